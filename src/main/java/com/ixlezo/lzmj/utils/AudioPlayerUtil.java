/*
 * Plays one sound at a time through a single static MediaPlayer, from a raw resource, a file path,
 * or Base64 data written to a temporary file. Each playAudio call stops and releases the earlier
 * player before creating the next. The completion and error listeners release the player and clear
 * the static field when playback ends. Start and completion are reported to the listener passed
 * in, or to the one set with setOnPlayStateListener if none is passed. currentAudioDuration keeps
 * the length of the last sound started.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioPlayerUtil {
    private static final String TAG = "AudioPlayerUtil";
    private static MediaPlayer mediaPlayer;
    private static long currentAudioDuration = 0;
    /**
     * Global listener, used only when a playAudio call passes null. It is read at call time, so
     * changing it later does not affect sounds already playing.
     */
    private static OnPlayStateListener playStateListener;
    
    // 播放状态监听器
    public interface OnPlayStateListener {
        void onPlayStart();
        void onPlayComplete();
    }
    
    // 设置播放状态监听器
    public static void setOnPlayStateListener(OnPlayStateListener listener) {
        playStateListener = listener;
    }

    public static void playAudio(Context context, int resId, String filePath) {
        playAudio(context, resId, filePath, false, null);
    }
    
    public static void playAudio(Context context, int resId, String filePath, OnPlayStateListener listener) {
        playAudio(context, resId, filePath, false, listener);
    }
    
    public static void playAudio(Context context, int resId, String filePath, boolean isLooping, OnPlayStateListener listener) {
        try {
            // 未传入监听器时使用全局监听器
            OnPlayStateListener activeListener = listener != null ? listener : playStateListener;
            // 如果已经在播放，先停止
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // 创建新的MediaPlayer实例
            mediaPlayer = new MediaPlayer();

            // A resId of -1 selects filePath instead of a resource.
            if (resId != -1) {
                // MediaPlayer.create builds and prepares its own player, so the instance made just
                // above is released first. create returns null on failure, which skips the setup
                // below.
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(context, resId);
            } else if (filePath != null) {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare runs synchronously, so this call blocks until the file is ready.
                mediaPlayer.prepare();
            }

            // 获取音频时长
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(isLooping);
                // The duration is in milliseconds and stays in currentAudioDuration after playback
                // ends or stops.
                currentAudioDuration = mediaPlayer.getDuration();
                Log.d(TAG, String.format("开始播放音频, 时长: %dms, 循环模式: %s", 
                    currentAudioDuration, isLooping));
                
                // 通知播放开始
                if (activeListener != null) {
                    // onPlayStart is called before start, on the calling thread.
                    activeListener.onPlayStart();
                }
                
                mediaPlayer.start();
                
                // 播放完成监听，只在非循环模式下触发
                // Releases the player and clears the static field on natural completion. Stopping
                // with stopAudio fires no onPlayComplete.
                mediaPlayer.setOnCompletionListener(mp -> {
                    if (!isLooping) {
                        Log.d(TAG, "音频播放完成");
                        if (activeListener != null) {
                            activeListener.onPlayComplete();
                        }
                        mp.release();
                        mediaPlayer = null;
                    } else {
                        Log.d(TAG, "音频循环播放中...");
                    }
                });

                // 错误处理
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    // An error releases the player without calling onPlayComplete, so
                    // playBase64Audio's temporary file is not deleted on this path.
                    Log.e(TAG, "音频播放错误: what=" + what + ", extra=" + extra);
                    mp.release();
                    mediaPlayer = null;
                    return true;
                });
            }

        } catch (IOException e) {
            Log.e(TAG, "IO异常: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "播放异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void stopAudio() {
        // Releases the player whether or not it is playing; stop is called only while it plays.
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                Log.d(TAG, "音频播放已停止");
            } catch (Exception e) {
                Log.e(TAG, "停止播放异常: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public static long getCurrentAudioDuration() {
        return currentAudioDuration;
    }
    
    public static boolean isPlaying() {
        // False both when no player exists and when one exists but is paused or done.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 播放Base64编码的音频
     * @param context 上下文
     * @param base64Audio Base64编码的音频数据
     * @param listener 播放状态监听器
     */
    public static void playBase64Audio(Context context, String base64Audio, final OnPlayStateListener listener) {
        if (base64Audio == null || base64Audio.isEmpty()) {
            Log.e(TAG, "Base64音频数据为空");
            return;
        }
        
        // Decoding uses Base64.DEFAULT; an invalid string throws IllegalArgumentException, which
        // the catch below logs.
        try {
            // 解码Base64音频数据
            byte[] audioData = Base64.decode(base64Audio, Base64.DEFAULT);
            
            // 创建临时文件
            final File tempFile = File.createTempFile("audio_", ".mp3", context.getCacheDir());
            // deleteOnExit covers files that onPlayComplete does not remove, such as after
            // stopAudio or an error.
            tempFile.deleteOnExit();
            
            // 写入数据
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(audioData);
            fos.close();
            
            Log.d(TAG, "Base64音频已解码并保存到临时文件: " + tempFile.getAbsolutePath());
            
            // 使用文件路径播放
            playAudio(context, -1, tempFile.getAbsolutePath(), false, new OnPlayStateListener() {
                @Override
                public void onPlayStart() {
                    if (listener != null) {
                        listener.onPlayStart();
                    }
                }
                
                @Override
                public void onPlayComplete() {
                    // 删除临时文件
                    if (tempFile.exists()) {
                        tempFile.delete();
                        Log.d(TAG, "临时音频文件已删除");
                    }
                    if (listener != null) {
                        listener.onPlayComplete();
                    }
                }
            });
            
        } catch (Exception e) {
            Log.e(TAG, "Base64音频播放异常: " + e.getMessage());
            e.printStackTrace();
        }
    }
}

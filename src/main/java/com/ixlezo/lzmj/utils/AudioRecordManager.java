/*
 * Records microphone audio into a WAV file in the cache directory. startRecording opens the
 * recorder and writes a blank 44-byte header. It then starts a thread whose writeAudio appends PCM
 * data until isRecording is cleared or the cap is reached, then seeks back and writes the real
 * header. stopRecording, cancelRecording and release all go through finishThread, which clears the
 * flag, joins the thread and frees the recorder. Only after that may the file be reported, read as
 * Base64 or deleted. The worker updates dataBytes, and the caller's thread reads it after the
 * join.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * 录音管理器
 * 从麦克风录制 8 kHz 单声道 16 位 PCM，写成缓存目录下的 WAV 文件，最长 30 秒。
 * 回调都在调用 start/stop 的线程上触发（界面调用时即主线程）。
 */
public class AudioRecordManager {
    private static final String TAG = "AudioRecordManager";
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * A canonical PCM header is 44 bytes: the RIFF id, size and WAVE tag take 12, the fmt chunk
     * takes 24 and the data chunk's id and length take 8.
     */
    private static final int HEADER_SIZE = 44;
    /**
     * 30 秒的数据量，超过后不再写入
     */
    private static final long MAX_DATA_BYTES = SAMPLE_RATE * 2L * 30;

    private final Context context;
    private final RecordListener listener;
    private AudioRecord audioRecord;
    private Thread recordingThread;
    /**
     * Volatile because the caller's thread clears it while the worker thread polls it in its loop.
     */
    private volatile boolean isRecording = false;
    private File audioFile;
    /**
     * PCM bytes written so far, not counting the header.
     */
    private long dataBytes;

    public interface RecordListener {
        void onRecordStart();

        void onRecordSuccess(String filePath);

        void onRecordFailed(String error);
    }

    public AudioRecordManager(Context context, RecordListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 开始录音，上一段录音文件被替换
     */
    public void startRecording() {
        if (isRecording) {
            return;
        }
        deleteFile();
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        RandomAccessFile out;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                releaseRecorder();
                listener.onRecordFailed("录音初始化失败");
                return;
            }
            audioFile = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".wav");
            out = new RandomAccessFile(audioFile, "rw");
            try {
                // Reserves the header space. The real header is written over it once the data
                // length is known.
                out.write(new byte[HEADER_SIZE]);
                audioRecord.startRecording();
            } catch (Exception e) {
                // Closes the file here because the worker that normally closes it never starts.
                // Rethrowing lets the outer catch release the recorder and delete the file.
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
        } catch (Exception e) {
            // 没有录音权限时 AudioRecord 会抛出 SecurityException
            Log.e(TAG, "启动录音失败", e);
            releaseRecorder();
            deleteFile();
            listener.onRecordFailed("启动录音失败");
            return;
        }
        // Set before the thread starts, and Thread.start makes these writes visible to the worker.
        dataBytes = 0;
        isRecording = true;
        recordingThread = new Thread(() -> writeAudio(out, bufferSize));
        recordingThread.start();
        listener.onRecordStart();
    }

    private void writeAudio(RandomAccessFile out, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        try {
            // Ends either when a stop call clears the flag or when the 30 s cap is reached. In the
            // second case isRecording stays true until stop is called.
            while (isRecording && dataBytes < MAX_DATA_BYTES) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    // Trims the last chunk to the cap. For example, with 479000 bytes written and
                    // 1600 read, only 1000 are written.
                    int length = (int) Math.min(read, MAX_DATA_BYTES - dataBytes);
                    out.write(buffer, 0, length);
                    dataBytes += length;
                }
            }
            // Rewinds and overwrites the placeholder so the header carries the final length.
            out.seek(0);
            out.write(wavHeader(dataBytes));
        } catch (IOException e) {
            Log.e(TAG, "写入录音失败", e);
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 停止录音；没有在录音时什么也不做
     */
    public void stopRecording() {
        // A second stop, or a stop without a start, returns here with no callback.
        if (!finishThread()) {
            return;
        }
        // A file with no audio data is removed and reported as too short.
        if (dataBytes > 0) {
            listener.onRecordSuccess(audioFile.getAbsolutePath());
        } else {
            deleteFile();
            listener.onRecordFailed("录音时间太短");
        }
    }

    /**
     * 取消录音并删除文件
     */
    public void cancelRecording() {
        // Unlike stopRecording, this fires no callback.
        finishThread();
        deleteFile();
    }

    /**
     * Stops the recorder but keeps any finished file.
     */
    public void release() {
        finishThread();
    }

    public String getAudioFilePath() {
        return audioFile != null && audioFile.exists() ? audioFile.getAbsolutePath() : null;
    }

    /**
     * @return 录音文件的 Base64（不换行），没有文件时为 null
     */
    public String getAudioBase64() {
        // Returns null while recording, because the file still holds the blank header and is still
        // being written.
        if (isRecording || audioFile == null || !audioFile.exists()) {
            return null;
        }
        try {
            return Base64.encodeToString(Files.readAllBytes(audioFile.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e(TAG, "读取录音文件失败", e);
            return null;
        }
    }

    /**
     * @return 之前是否在录音
     */
    private boolean finishThread() {
        if (!isRecording) {
            return false;
        }
        isRecording = false;
        try {
            // Joining guarantees the header is written and the file closed before callers use it.
            // It also makes the worker's dataBytes visible.
            recordingThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and carries on with the cleanup anyway.
            Thread.currentThread().interrupt();
        }
        recordingThread = null;
        releaseRecorder();
        return true;
    }

    private void releaseRecorder() {
        if (audioRecord != null) {
            try {
                // stop() runs only when recording has started, since this is also reached when
                // startup failed before startRecording.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
            } catch (Exception e) {
                Log.e(TAG, "释放录音失败", e);
            }
            audioRecord = null;
        }
    }

    private void deleteFile() {
        if (audioFile != null) {
            audioFile.delete();
            audioFile = null;
        }
    }

    /**
     * Builds the header: the RIFF size is data + 36, and the fmt chunk is 16 bytes. It holds
     * format 1 (PCM), 1 channel, 8000 Hz, a byte rate of 16000, a block align of 2 and 16 bits per
     * sample. The data length comes last.
     */
    private static byte[] wavHeader(long dataLength) {
        ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (dataLength + 36)).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
        b.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt((int) dataLength);
        return b.array();
    }
}

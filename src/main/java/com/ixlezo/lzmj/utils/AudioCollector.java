/*
 * Records 16 kHz mono 16-bit PCM from the microphone on its own thread and passes each read buffer
 * to one listener, together with its level in decibels relative to full scale. startRecording
 * opens the AudioRecord and starts the read loop. stopRecording clears the volatile isRecording
 * flag and waits for the loop to end; only then does it stop and release the recorder, so the loop
 * never reads from a released recorder. Listener calls run on the recording thread, not on the
 * caller's thread.
 */
package com.ixlezo.lzmj.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * 音频数据采集器
 * 单独负责音频录制和分贝计算
 */
public class AudioCollector {
    private static final String TAG = "AudioCollector";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    
    private AudioRecord audioRecord;
    private volatile boolean isRecording = false;
    private Thread recordingThread;
    /**
     * Minimum buffer size reported by AudioRecord for this format; the same size is used for the
     * recorder and for each read.
     */
    private int bufferSize;
    
    // 监听器
    private AudioListener listener;
    
    // 音频数据监听器
    public interface AudioListener {
        void onAudioData(byte[] audioData, int length);
        void onDecibelUpdate(double decibel);
    }
    
    public AudioCollector(AudioListener listener) {
        this.listener = listener;
        this.bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
    }
    
    /**
     * 开始录音
     */
    public void startRecording() {
        // A second start while recording is ignored.
        if (isRecording) {
            return;
        }
        
        try {
            audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                CHANNEL_CONFIG,
                AUDIO_FORMAT,
                bufferSize
            );
            
            // When setup fails, the recorder is released at once and isRecording stays false.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "AudioRecord初始化失败");
                audioRecord.release();
                audioRecord = null;
                return;
            }
            
            audioRecord.startRecording();
            isRecording = true;
            
            recordingThread = new Thread(this::processAudio);
            recordingThread.start();
            
            Log.d(TAG, "开始录音");
            
        } catch (Exception e) {
            Log.e(TAG, "启动录音失败", e);
        }
    }
    
    /**
     * 停止录音
     */
    public void stopRecording() {
        isRecording = false;
        
        if (recordingThread != null) {
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                Log.e(TAG, "等待线程结束失败", e);
            }
            recordingThread = null;
        }
        
        if (audioRecord != null) {
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception e) {
                Log.e(TAG, "停止录音失败", e);
            }
            audioRecord = null;
        }
        
        Log.d(TAG, "停止录音");
    }
    
    /**
     * 处理音频数据
     */
    private void processAudio() {
        // One buffer is reused for every read, so a listener that keeps data must copy it before
        // the next read overwrites it.
        byte[] buffer = new byte[bufferSize];
        
        while (isRecording) {
            try {
                int bytesRead = audioRecord.read(buffer, 0, buffer.length);
                
                if (bytesRead > 0) {
                    // 计算分贝
                    double decibel = calculateDecibel(buffer, bytesRead);
                    
                    // 回调监听器
                    if (listener != null) {
                        listener.onDecibelUpdate(decibel);
                        listener.onAudioData(buffer, bytesRead);
                    }
                }
                
            } catch (Exception e) {
                Log.e(TAG, "处理音频数据失败", e);
            }
        }
    }
    
    /**
     * 计算音频分贝
     */
    private double calculateDecibel(byte[] buffer, int length) {
        if (length <= 0) {
            return 0.0;
        }
        
        double sum = 0.0;
        for (int i = 0; i < length; i += 2) {
            if (i + 1 < length) {
                // Samples are little-endian: the low byte is masked to 0..255 and the signed high
                // byte is shifted up, so bytes 0x00, 0x80 give -32768. An odd final byte is
                // skipped. The square of a short is at most 1073741824, which fits in an int.
                short sample = (short) ((buffer[i] & 0xFF) | (buffer[i + 1] << 8));
                sum += sample * sample;
            }
        }
        
        double mean = sum / (length / 2);
        double rms = Math.sqrt(mean);
        // A full-scale RMS of 32767 gives 0 dB and an RMS of 3277 about -20 dB. Silence gives
        // log10(0), which is negative infinity and is clamped to -100 on the next line.
        double decibel = 20 * Math.log10(rms / 32767.0);
        
        return decibel < -100 ? -100 : decibel;
    }
    
    /**
     * 是否正在录音
     */
    public boolean isRecording() {
        return isRecording;
    }
    
    /**
     * 获取采样率
     */
    public int getSampleRate() {
        return SAMPLE_RATE;
    }
}

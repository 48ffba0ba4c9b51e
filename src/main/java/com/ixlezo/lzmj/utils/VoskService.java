/*
 * Wraps Vosk speech recognition. initialize copies the bundled model from the app assets into the
 * cache directory on a background thread, loads a Model and a 16 kHz Recognizer, and reports the
 * outcome through InitializationCallback. processAudio then takes audio chunks and passes final or
 * partial text to a RecognitionListener on the caller's thread. model, recognizer, isInitialized
 * and generation are shared between the loader thread and callers, and they change only under
 * recognizerLock. release increments generation so that a load still in progress throws away its
 * result, and processAudio returns false until a load has committed.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.vosk.LibVosk;
import org.vosk.LogLevel;
import org.vosk.Model;
import org.vosk.Recognizer;

/**
 * Vosk 语音识别服务
 * 负责模型加载、语音识别、资源管理
 */
public class VoskService {
    private static final String TAG = "VoskService";

    private Context context;
    private Model model;
    private Recognizer recognizer;
    private boolean isInitialized = false;
    /**
     * Guards model, recognizer, isInitialized and generation. Every call on the shared recognizer
     * runs inside this lock, so reset or release cannot close it in the middle of a call.
     */
    private final Object recognizerLock = new Object(); // 同步锁，防止并发访问
    /**
     * Lets a background load find out that release ran after it started: the value captured at the
     * start must still match when the result is committed.
     */
    private int generation = 0; // 每次 release 递增，由 recognizerLock 保护

    // 模型文件存储路径（外部存储）
    private static final String EXTERNAL_MODEL_PATH = "/storage/emulated/0/Android/data/com.lzmj.testvosk/files/vosk-model";

    // 备用路径：SD 卡根目录
    private static final String FALLBACK_MODEL_PATH = "/sdcard/vosk-model";
    
    // 识别回调接口
    public interface RecognitionListener {
        /**
         * 部分识别结果（实时）
         * @param text 识别到的文本
         */
        void onPartialResult(String text);
        
        /**
         * 最终识别结果
         * @param text 识别到的文本
         */
        void onResult(String text);
        
        /**
         * 识别错误
         * @param error 错误信息
         */
        void onError(String error);
    }
    
    // 初始化回调接口
    public interface InitializationCallback {
        void onSuccess();
        void onError(String error);
    }
    
    public VoskService(Context context) {
        this.context = context;
    }
    
    /**
     * 初始化Vosk实例（异步）
     * 将模型从 assets 复制到缓存目录，然后加载
     */
    public void initialize(InitializationCallback callback) {
        // Takes a snapshot of generation before the thread starts so it can be compared once
        // loading finishes.
        final int gen;
        synchronized (recognizerLock) {
            gen = generation;
        }
        new Thread(() -> {
            try {
                // 只输出 Vosk 库的警告及以上日志
                LibVosk.setLogLevel(LogLevel.WARNINGS);

                // 复制模型文件
                String modelPath = copyModelFromAssets();
                if (modelPath == null) {
                    Log.e(TAG, "模型文件复制失败");
                    if (callback != null) {
                        callback.onError("模型文件复制失败，请检查 assets 目录");
                    }
                    return;
                }

                Log.d(TAG, "开始加载模型: " + modelPath);
                // Loading runs outside the lock, so processAudio and release are not blocked while
                // the model loads.
                Model newModel = new Model(modelPath);
                // The recognizer is built for 16000 Hz audio, so callers must feed 16-bit PCM at
                // that rate.
                Recognizer newRecognizer = new Recognizer(newModel, 16000.0f);

                synchronized (recognizerLock) {
                    // Example: gen is captured as 0 and release runs during loading, raising
                    // generation to 1. Since 0 != 1, the new objects are closed instead of
                    // published, and neither callback fires.
                    if (gen != generation) {
                        newRecognizer.close();
                        newModel.close();
                        Log.d(TAG, "加载期间资源已释放，丢弃新模型");
                        return;
                    }
                    model = newModel;
                    recognizer = newRecognizer;
                    // All three fields are set in one locked step, so processAudio sees either the
                    // old state or the complete new one.
                    isInitialized = true;
                }
                Log.d(TAG, "Vosk模型初始化成功");

                if (callback != null) {
                    callback.onSuccess();
                }

            } catch (UnsatisfiedLinkError e) {
                // 本地库加载失败
                Log.e(TAG, "========================================");
                // UnsatisfiedLinkError is an Error rather than an Exception, so the general catch
                // below would not receive it. It signals that the native Vosk library failed to
                // load.
                Log.e(TAG, "本地库加载失败");
                Log.e(TAG, "错误: " + e.getMessage());
                Log.e(TAG, "========================================");
                Log.e(TAG, "请尝试以下解决方案:");
                Log.e(TAG, "1. Build -> Clean Project");
                Log.e(TAG, "2. File -> Invalidate Caches / Restart");
                Log.e(TAG, "3. 卸载手机上的旧版本APP");
                Log.e(TAG, "4. 重新编译并安装");
                Log.e(TAG, "========================================");

                String errorMsg = "本地库加载失败，请清理缓存后重试";
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            } catch (Exception e) {
                Log.e(TAG, "Vosk模型初始化失败", e);
                String errorMsg = "初始化失败: " + e.getMessage();
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        }).start();
    }

    /**
     * 从 assets 复制模型文件到应用缓存目录
     */
    private String copyModelFromAssets() {
        // Returns the absolute model directory path, or null on any failure; initialize treats
        // null as a failed copy.
        try {
            // 使用应用内部缓存目录（不需要存储权限）
            File targetDir = new File(context.getCacheDir(), "vosk-model");
            // The am subdirectory marks a finished copy. If it is present, copying is skipped, and
            // it is checked again after copying to confirm success.
            File amDir = new File(targetDir, "am");

            // 检查模型文件是否已存在
            if (amDir.exists() && amDir.isDirectory()) {
                Log.d(TAG, "模型文件已存在，跳过复制: " + targetDir.getAbsolutePath());
                return targetDir.getAbsolutePath();
            }

            // 创建目标目录
            if (!targetDir.exists()) {
                boolean created = targetDir.mkdirs();
                Log.d(TAG, "创建目标目录: " + created);
            }

            Log.d(TAG, "开始从 assets 复制模型文件...");
            Log.d(TAG, "assets 路径: vosk-model-small-cn-0.22");

            // 检查 assets 中是否有文件
            try {
                // An empty or null listing means the bundled model is absent, so null is returned
                // before anything is copied.
                String[] assetFiles = context.getAssets().list("vosk-model-small-cn-0.22");
                if (assetFiles == null || assetFiles.length == 0) {
                    Log.e(TAG, "assets 中未找到模型文件或为空");
                    return null;
                }

                Log.d(TAG, "assets 中找到 " + assetFiles.length + " 个文件/文件夹");
            } catch (Exception e) {
                Log.e(TAG, "检查 assets 失败", e);
                return null;
            }

            // 递归复制整个 vosk-model-small-cn-0.22 目录
            copyAssetFolder("vosk-model-small-cn-0.22", targetDir);

            // 验证复制结果
            if (amDir.exists() && amDir.isDirectory()) {
                Log.d(TAG, "模型文件复制成功: " + targetDir.getAbsolutePath());
                return targetDir.getAbsolutePath();
            } else {
                Log.e(TAG, "模型文件复制后不存在");
                Log.e(TAG, "目标目录: " + targetDir.getAbsolutePath());
                Log.e(TAG, "am 目录存在: " + amDir.exists());
                return null;
            }

        } catch (Exception e) {
            Log.e(TAG, "复制模型文件失败", e);
            return null;
        }
    }

    /**
     * 复制 assets 中的文件夹到目标目录
     * @param assetPath assets 中的路径
     * @param targetDir 目标目录
     */
    private void copyAssetFolder(String assetPath, File targetDir) throws Exception {
        // AssetManager.list returns an empty array for a plain file, which is how files are told
        // apart from directories here.
        String[] files = context.getAssets().list(assetPath);
        if (files == null || files.length == 0) {
            // 是文件，不是目录
            // 提取相对路径（去掉 vosk-model-small-cn-0.22/ 前缀）
            String relativePath = assetPath.substring("vosk-model-small-cn-0.22".length() + 1);
            File targetFile = new File(targetDir, relativePath);
            copyAssetFile(assetPath, targetFile);
            return;
        }

        // 是目录，递归复制
        if (!assetPath.isEmpty() && !assetPath.equals("vosk-model-small-cn-0.22")) {
            // 创建子目录
            String relativePath = assetPath.substring("vosk-model-small-cn-0.22".length() + 1);
            File dir = new File(targetDir, relativePath);
            dir.mkdirs();
            for (String file : files) {
                copyAssetFolder(assetPath + "/" + file, targetDir);
            }
        } else {
            for (String file : files) {
                String newAssetPath = file;
                if (!assetPath.isEmpty()) {
                    // 拼接上级路径
                    newAssetPath = assetPath + "/" + file;
                }
                copyAssetFolder(newAssetPath, targetDir);
            }
        }
    }

    /**
     * 复制单个文件从 assets 到目标路径
     * @param assetPath assets 中的文件路径
     * @param targetFile 目标文件
     */
    private void copyAssetFile(String assetPath, File targetFile) throws Exception {
        // 检查文件是否已存在
        if (targetFile.exists()) {
            // Existing files are kept, so running the copy again only fills in the missing ones.
            return; // 文件已存在，跳过
        }

        // 创建父目录
        if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }

        // 从 assets 复制文件
        try (InputStream input = context.getAssets().open(assetPath);
             OutputStream output = new FileOutputStream(targetFile)) {

            // Copies in 8 KB chunks, and totalBytes is used only for the log line. Both streams
            // close even if a read or write throws, and the exception propagates up to
            // copyModelFromAssets.
            byte[] buffer = new byte[8192];
            long totalBytes = 0;
            int bytesRead;

            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
                totalBytes += bytesRead;
            }

            Log.d(TAG, "复制文件: " + assetPath + " (" + totalBytes + " bytes)");
        }
    }
    
    /**
     * 处理音频数据
     * @param audioData 音频数据（16位PCM）
     * @param length 数据长度
     * @param listener 识别结果回调
     * @return 是否成功处理
     */
    public boolean processAudio(byte[] audioData, int length, RecognitionListener listener) {
        // The lock is held for the whole call, including the listener callbacks, so reset and
        // release wait until the listener returns.
        synchronized (recognizerLock) {
            if (!isInitialized || recognizer == null) {
                return false;
            }
            
            try {
                // Reads the first length bytes of audioData. A true return means a segment is
                // finished and its final result is fetched; otherwise the in-progress partial text
                // is reported.
                boolean hasResult = recognizer.acceptWaveForm(audioData, length);
                
                if (hasResult) {
                    // 获取最终结果
                    String result = recognizer.getResult();
                    if (listener != null && result != null) {
                        listener.onResult(result);
                    }
                } else {
                    // 获取部分结果
                    String partialResult = recognizer.getPartialResult();
                    if (listener != null && partialResult != null) {
                        listener.onPartialResult(partialResult);
                    }
                }
                
                // True means only that the chunk was accepted, not that any text was recognised.
                return true;
                
            } catch (Exception e) {
                // The listener gets onError and false is returned, and the recognizer stays in
                // place without a reset.
                Log.e(TAG, "处理音频数据失败", e);
                if (listener != null) {
                    listener.onError("识别失败: " + e.getMessage());
                }
                return false;
            }
        }
    }
    
    /**
     * 重置识别器
     */
    public void reset() {
        // Clears in-progress recognition but keeps the loaded model. Before initialization this
        // does nothing, and failures are only logged.
        synchronized (recognizerLock) {
            if (recognizer != null) {
                try {
                    // 调用 Vosk 的 reset 方法
                    recognizer.reset();
                    Log.d(TAG, "✅ Vosk识别器已安全重置");
                } catch (Exception e) {
                    Log.e(TAG, "❌ 重置Vosk识别器失败", e);
                }
            }
        }
    }
    
    /**
     * 释放资源
     */
    public void release() {
        // Closes the recognizer before the model it was created from. Each close is wrapped, so
        // one failure still lets the other close and both fields clear. A second call skips the
        // closes and only raises generation.
        synchronized (recognizerLock) {
            generation++;
            if (recognizer != null) {
                try {
                    recognizer.close();
                } catch (Exception e) {
                    Log.e(TAG, "关闭recognizer失败", e);
                }
                recognizer = null;
            }
            if (model != null) {
                try {
                    model.close();
                } catch (Exception e) {
                    Log.e(TAG, "关闭model失败", e);
                }
                model = null;
            }
            isInitialized = false;
            Log.d(TAG, "Vosk资源已释放");
        }
    }
    
    /**
     * 检查是否已初始化
     */
    public boolean isInitialized() {
        // Read without the lock, so the value can change right after it returns; processAudio
        // repeats the check under the lock.
        return isInitialized;
    }
}

/*
 * Scans QR codes from the live camera preview and hands the first decoded text back to the caller.
 * initView sets up a CameraX controller whose analyzer runs on one worker thread. For each frame,
 * analyze converts the frame to ARGB pixels, binarizes them and asks zxing for a QR code. A hit is
 * posted to the UI thread, where returnResult sets the result and finishes exactly once. onDestroy
 * detaches the analyzer, unbinds the camera and stops the worker.
 */
package com.ixlezo.lzmj.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.camera.core.ImageProxy;
import androidx.camera.view.LifecycleCameraController;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.databinding.ActivityCustomScannerViewBinding;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * QR scanner. Each camera frame is decoded with zxing on a worker thread. The first code found is
 * returned with RESULT_OK and the String extra "SCAN_RESULT"; the back button cancels.
 */
public class CustomScannerActivity extends BaseActivity<ActivityCustomScannerViewBinding> {
    private static final String TAG = "CustomScannerActivity";
    /**
     * TRY_HARDER makes zxing spend more time per frame looking for a code, in exchange for finding
     * harder ones.
     */
    private static final Map<DecodeHintType, ?> HINTS = Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE);

    private LifecycleCameraController cameraController;
    private ExecutorService analysisExecutor;
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Read and written only on the UI thread. Several frames can decode before finish() takes
     * effect, and this flag keeps later posts from setting the result again.
     */
    private boolean finished = false;

    @Override
    protected void initView() {
        super.initView();
        viewBinding.backButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        // A single thread means frames are analyzed one at a time, so the one QRCodeReader is
        // never used concurrently.
        analysisExecutor = Executors.newSingleThreadExecutor();
        cameraController = new LifecycleCameraController(this);
        cameraController.setImageAnalysisAnalyzer(analysisExecutor, this::analyze);
        cameraController.bindToLifecycle(this);
        viewBinding.viewFinder.setController(cameraController);
    }

    /**
     * Runs on the worker thread. A frame without a readable QR code is skipped.
     */
    private void analyze(ImageProxy image) {
        try {
            // Copies the frame into packed ARGB ints, one per pixel, which is the layout
            // RGBLuminanceSource reads.
            Bitmap bitmap = image.toBitmap();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            String text = reader.decode(binaryBitmap, HINTS).getText();
            // The text is captured here and delivered on the UI thread, because setResult and
            // finish belong to the activity's main thread.
            runOnUiThread(() -> returnResult(text));
        } catch (ReaderException e) {
            // 当前帧没有二维码
        } catch (Exception e) {
            Log.e(TAG, "解析图像失败", e);
        } finally {
            // Clears the reader's per-decode state so the next frame starts fresh.
            reader.reset();
            // The frame must be closed, even when decoding throws, or CameraX stops delivering new
            // frames to the analyzer.
            image.close();
        }
    }

    private void returnResult(String text) {
        if (finished) {
            return;
        }
        finished = true;
        Intent data = new Intent();
        data.putExtra("SCAN_RESULT", text);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraController != null) {
            // Detaches the analyzer before unbinding so no new frames are handed to the executor
            // that is about to shut down.
            cameraController.clearImageAnalysisAnalyzer();
            cameraController.unbind();
        }
        if (analysisExecutor != null) {
            analysisExecutor.shutdown();
        }
    }
}

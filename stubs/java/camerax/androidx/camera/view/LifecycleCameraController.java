// Stand-in for CameraX's LifecycleCameraController: the back camera, bound to a lifecycle, feeding an analyzer.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Executor;

public class LifecycleCameraController {
    private LifecycleOwner owner;
    private Executor executor;
    private ImageAnalysis.Analyzer analyzer;

    public LifecycleCameraController(Context context) {
    }

    public void bindToLifecycle(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void unbind() {
        owner = null;
    }

    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearImageAnalysisAnalyzer() {
        analyzer = null;
    }

    /** Passes a frame to the analyzer while the camera is bound to a started lifecycle; false if it went nowhere. */
    boolean deliver(Bitmap frame) {
        ImageAnalysis.Analyzer a = analyzer;
        if (a == null || owner == null || !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return false;
        }
        executor.execute(() -> a.analyze(new ImageProxy(frame)));
        return true;
    }
}

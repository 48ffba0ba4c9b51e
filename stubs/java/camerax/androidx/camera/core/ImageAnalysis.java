// Stand-in for CameraX's ImageAnalysis: only its Analyzer, which receives each camera frame.
package androidx.camera.core;

public final class ImageAnalysis {
    private ImageAnalysis() {
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}

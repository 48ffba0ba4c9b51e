// Stand-in for CameraX's ImageProxy: one camera frame, held as a Bitmap.
package androidx.camera.core;

import android.graphics.Bitmap;

public class ImageProxy implements AutoCloseable {
    private final Bitmap bitmap;

    public ImageProxy(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Bitmap toBitmap() {
        return bitmap;
    }

    /** Frees the frame for the next one; the analyzer calls it when it is done. */
    @Override
    public void close() {
    }
}

// Stand-in for CameraX's PreviewView: shows the last camera frame; the camera is a device, so frames are handed in.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class PreviewView extends FrameLayout {
    private final ImageView frameView;
    private LifecycleCameraController controller;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setController(LifecycleCameraController controller) {
        this.controller = controller;
    }

    public LifecycleCameraController getController() {
        return controller;
    }

    /** What the camera would deliver: shows the frame and passes it to the controller's analyzer. */
    public boolean deliverFrame(Bitmap frame) {
        frameView.setImageBitmap(frame);
        return controller != null && controller.deliver(frame);
    }
}

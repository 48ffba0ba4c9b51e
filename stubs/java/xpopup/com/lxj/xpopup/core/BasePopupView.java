// Stand-in for XPopup's BasePopupView: a dimmed overlay on the activity's content holding the popup's own layout.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public class BasePopupView extends FrameLayout {
    private View atView;
    private boolean dismissOnBackPressed = true;
    private boolean dismissOnTouchOutside = true;
    private View content;
    private boolean showing;
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            if (dismissOnBackPressed) dismiss();
        }
    };

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
    }

    public void setup(View atView, boolean dismissOnBackPressed, boolean dismissOnTouchOutside) {
        this.atView = atView;
        this.dismissOnBackPressed = dismissOnBackPressed;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Gravity of the popup's layout in the overlay; -1 places it below the atView anchor. */
    protected int getPopupGravity() {
        return -1;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    private Activity activity() {
        Context c = getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    /**
     * The popup shows at once, with no animation, straight into the activity's content view;
     * XPopup animates the popup and its dimmed background in.
     */
    public BasePopupView show() {
        if (showing) return this;
        Activity activity = activity();
        ViewGroup host = activity.findViewById(android.R.id.content);
        boolean first = content == null;
        if (first) {
            content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            content.setClickable(true); // touches inside the popup are not outside touches
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            int gravity = getPopupGravity();
            if (gravity == -1 && atView != null) {
                int[] a = new int[2], h = new int[2];
                atView.getLocationInWindow(a);
                host.getLocationInWindow(h);
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.topMargin = a[1] - h[1] + atView.getHeight();
            } else {
                lp.gravity = gravity == -1 ? Gravity.CENTER : gravity;
            }
            addView(content, lp);
        }
        host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (activity instanceof ComponentActivity) {
            backCallback.setEnabled(true);
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        if (first) onCreate();
        return this;
    }

    /**
     * This removes the popup and calls onDismiss and onDestroy at once; XPopup calls onDismiss
     * only after its closing animation.
     */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        backCallback.remove();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        onDestroy();
    }

    public boolean isShow() {
        return showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouchOutside) dismiss();
        return true; // the popup is modal: the screen beneath gets no touch
    }
}

package com.ixlezo.lzmj.utils;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixlezo.lzmj.R;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Chooses in the AreaPicker_StringList popup shown last, as a finger drags its wheel and taps 确定. */
public final class Picked {
    private Picked() {}

    public static void item(int index) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        PickerView wheel = content.findViewById(R.id.dpv_province);
        wheel.layout(0, 0, 400, 800);
        long t = SystemClock.uptimeMillis();
        float y = 800;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        while (wheel.getSelectedIndex() < index)
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y -= 4, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        content.findViewById(R.id.btn_submit).performClick();
    }
}

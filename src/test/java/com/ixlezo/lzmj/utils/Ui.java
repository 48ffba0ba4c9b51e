package com.ixlezo.lzmj.utils;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlezo.lzmj.R;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What a person reads and touches on a screen, for the job tests. */
public final class Ui {
    private Ui() {}

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets pending layout passes and fragment changes run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Row i of a list, laid out. */
    public static View row(RecyclerView list, int i) {
        settle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Chooses item index in the AreaPicker_StringList popup shown last: drags its wheel, then taps 确定. */
    public static void pick(int index) {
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

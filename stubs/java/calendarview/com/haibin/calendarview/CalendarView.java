// Stand-in for CalendarView's CalendarView: a month grid with marked days, moved a month at a time.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private int year = today.get(java.util.Calendar.YEAR);
    private int month = today.get(java.util.Calendar.MONTH) + 1;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The calendar's own styling attributes in `attrs` are never read here, unlike the library's
     * CalendarView, which takes its colours and sizes from them.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void scrollToNext() {
        moveTo(month == 12 ? year + 1 : year, month % 12 + 1);
    }

    public void scrollToPre() {
        moveTo(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    private void moveTo(int newYear, int newMonth) {
        boolean yearChanged = newYear != year;
        year = newYear;
        month = newMonth;
        invalidate();
        if (yearChanged && yearListener != null) yearListener.onYearChange(year);
        if (monthListener != null) monthListener.onMonthChange(year, month);
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int rows = MeasureSpec.getSize(widthMeasureSpec) / 7 * 6; // header and six weeks, rows shorter than wide
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(rows, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f, h = getHeight() / 7f;
        text.setTextSize(h * 0.4f);
        text.setTypeface(Typeface.DEFAULT);
        text.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) canvas.drawText(WEEK[i], w * i + w / 2, h * 0.65f, text);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int first = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            int cell = first + d - 1;
            float cx = w * (cell % 7) + w / 2, cy = h * (cell / 7 + 1) + h / 2;
            Calendar key = new Calendar();
            key.setYear(year);
            key.setMonth(month);
            key.setDay(d);
            Calendar scheme = schemes.get(key.toString());
            boolean isToday = year == getCurYear() && month == getCurMonth() && d == getCurDay();
            if (scheme != null) {
                mark.setColor(scheme.getSchemeColor());
                canvas.drawCircle(cx, cy, Math.min(w, h) * 0.42f, mark);
            }
            text.setColor(scheme != null ? Color.WHITE : isToday ? 0xFF489DFF : Color.BLACK);
            text.setTypeface(isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(String.valueOf(d), cx, cy + h * 0.15f, text);
            if (scheme != null && scheme.getScheme() != null && !scheme.getScheme().isEmpty()) {
                text.setTextSize(h * 0.22f);
                canvas.drawText(scheme.getScheme(), cx, cy + h * 0.42f, text);
                text.setTextSize(h * 0.4f);
            }
        }
    }
}

/*
 * Keeps a single progress value from 0 to 1 that both drawing and touch handling use. onDraw
 * places the thumb's left edge at progress times travel(), and onTouchEvent changes progress by
 * the finger's horizontal movement divided by travel(). A release at 95% or more snaps to 1 and
 * sets completed, after which touches are refused. Any other release, or a cancel, goes through
 * reset(), which also fires onReset.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动解锁：圆角轨道上一个圆形滑块，按住滑块拖到最右端即解锁。
 * 中途松手滑块回到起点。解锁后不再响应拖动，直到 reset()。
 */
public class SlideUnlockView extends View {
    /**
     * A release at or beyond this fraction counts as reaching the end, so the finger does not have
     * to hit the exact edge.
     */
    private static final float COMPLETE_PROGRESS = 0.95f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * 0 起点，1 终点
     */
    private float progress;
    private float downX;
    private float downProgress;
    private boolean dragging;
    /**
     * Once this is true, onTouchEvent returns false for every event until reset() clears it.
     */
    private boolean completed;
    private OnSlideCompleteListener onSlideCompleteListener;
    private OnSlideChangeListener onSlideChangeListener;

    public interface OnSlideCompleteListener {
        void onSlideComplete(SlideUnlockView view);
    }

    public interface OnSlideChangeListener {
        void onStart(SlideUnlockView view);

        void onSlideChanged(SlideUnlockView view, float progress);

        void onComplete(SlideUnlockView view);

        void onReset(SlideUnlockView view);
    }

    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33000000"));
        fillPaint.setColor(Color.parseColor("#6638B26B"));
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        onSlideCompleteListener = listener;
    }

    public void setOnSlideToActChangeListener(OnSlideChangeListener listener) {
        onSlideChangeListener = listener;
    }

    /**
     * 滑块回到起点，可以再次解锁
     */
    public void reset() {
        progress = 0;
        dragging = false;
        completed = false;
        invalidate();
        if (onSlideChangeListener != null) {
            onSlideChangeListener.onReset(this);
        }
    }

    private float thumbSize() {
        // The thumb is square, with the view height as its side, so it matches the rounded ends of
        // the track.
        return getHeight();
    }

    private float travel() {
        // This is the distance the thumb's left edge can move. The floor of 1 keeps the progress
        // division finite when the view is no wider than it is tall. For a 600 by 100 view, travel
        // is 500, and a 250 px drag adds 0.5 progress.
        return Math.max(1f, getWidth() - thumbSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float radius = h / 2f;
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float thumbLeft = progress * travel();
        // The fill runs from the left end to the thumb's right edge, so at progress 0 it covers
        // only the thumb's own area.
        rect.set(0, 0, thumbLeft + thumbSize(), h);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);

        textPaint.setTextSize(h * 0.36f);
        // The hint fades as the thumb moves: alpha is 255 at progress 0, 127 at 0.5 and 0 at the
        // end.
        textPaint.setAlpha((int) (255 * (1 - progress)));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The text centre sits a quarter of the height to the right of the view's middle, away
        // from the thumb's starting position at the left end.
        canvas.drawText(completed ? "已解锁" : "向右滑动解锁", getWidth() / 2f + radius / 2f,
                radius - (fm.ascent + fm.descent) / 2f, textPaint);

        float inset = h * 0.08f;
        canvas.drawCircle(thumbLeft + radius, radius, radius - inset, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (completed) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 只有按在滑块上才开始拖动
                float thumbLeft = progress * travel();
                if (event.getX() < thumbLeft || event.getX() > thumbLeft + thumbSize()) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                downX = event.getX();
                downProgress = progress;
                if (onSlideChangeListener != null) {
                    onSlideChangeListener.onStart(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Progress is measured from where the drag began, not from the previous move,
                    // and clamped to 0..1 so the thumb stays on the track.
                    progress = Math.max(0f, Math.min(1f, downProgress + (event.getX() - downX) / travel()));
                    invalidate();
                    if (onSlideChangeListener != null) {
                        onSlideChangeListener.onSlideChanged(this, progress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                // Only ACTION_UP can complete the slide; ACTION_CANCEL resets at any progress.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && progress >= COMPLETE_PROGRESS) {
                    progress = 1f;
                    completed = true;
                    invalidate();
                    if (onSlideChangeListener != null) {
                        onSlideChangeListener.onComplete(this);
                    }
                    if (onSlideCompleteListener != null) {
                        onSlideCompleteListener.onSlideComplete(this);
                    }
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }
}

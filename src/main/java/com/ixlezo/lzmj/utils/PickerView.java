/*
 * Selection state is selectedIndex plus a fractional offset. onTouchEvent feeds drag distance to
 * scrollBy, which moves selectedIndex by one item each time offset passes half a row. On release,
 * settle brings offset back to zero and calls onSelected only when the index differs from the one
 * at touch-down. onDraw places each item relative to selectedIndex and offset, and wraps indices
 * when looping is on.
 */
package com.ixlezo.lzmj.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：选中项居中放大，上下各两项逐渐变小变淡。
 * 上下拖动切换选中项，松手后对齐到最近的一项并回调 onSelect。
 * PickerView1、PickerViewMap 在它之上换了数据类型和回调。
 */
public class PickerView extends View {
    /**
     * The view height is split into this many rows, so itemHeight is getHeight()/5; a 500 px tall
     * view has 100 px rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    /**
     * 拖动产生的偏移，向下为正，绝对值不超过半个条目高度
     */
    private float offset;
    private float lastY;
    /**
     * Records the index at ACTION_DOWN. settle compares against it, so a drag that ends on the
     * starting item produces no callback.
     */
    private int downIndex;
    private boolean canScrollLoop = true;
    private boolean canShowAnim = true;
    private ValueAnimator settleAnimator;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /**
     * 设置显示的文字，选中项回到第一项
     */
    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // The old index and offset may not fit the new list, so both restart at the first item; a
        // null or empty list leaves nothing to draw and touches are refused.
        selectedIndex = 0;
        offset = 0;
        invalidate();
    }

    /**
     * 选中第 index 项，不回调
     */
    public void setSelected(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            offset = 0;
            invalidate();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setCanScrollLoop(boolean canScrollLoop) {
        this.canScrollLoop = canScrollLoop;
        invalidate();
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * 松手选定后调用；子类改为自己的回调
     */
    protected void onSelected(int index, String text) {
        if (onSelectListener != null) {
            onSelectListener.onSelect(this, text);
        }
    }

    private boolean loops() {
        // With a single item, wrapping would draw that item on every row, so looping starts only
        // from two items.
        return canScrollLoop && items.size() > 1;
    }

    private float itemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty() || getHeight() == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float maxSize = itemHeight * 0.5f;
        float centerY = getHeight() / 2f;
        // k runs from -3 to 3, one row past each visible edge, so an item sliding in under the
        // offset is already drawn.
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = selectedIndex + k;
            if (loops()) {
                // The double modulo keeps negative indices in range; with 5 items, selectedIndex 0
                // and k = -2 give -2, which wraps to 3.
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float distance = k * itemHeight + offset;
            // Scale falls linearly with distance from the centre: 1 at the centre, 0.6 one row
            // away, 0.2 two rows away, and clamped to 0 from 2.5 rows. Text size then ranges from
            // 70% to 100% of half a row, and alpha from 60 to 255.
            float scale = Math.max(0f, 1f - Math.abs(distance) / (itemHeight * 2.5f));
            paint.setTextSize(maxSize * (0.7f + 0.3f * scale));
            paint.setColor(Color.argb((int) (60 + 195 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on the row's y
            // position.
            float baseline = centerY + distance - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(items.get(index), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                downIndex = selectedIndex;
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            default:
                break;
        }
        return true;
    }

    private void scrollBy(float dy) {
        float itemHeight = itemHeight();
        offset += dy;
        // 越过半个条目就换到相邻一项
        while (offset > itemHeight / 2) {
            if (!loops() && selectedIndex == 0) {
                // Without looping, the first item is an end stop: offset is held at half a row
                // instead of moving past index 0.
                offset = Math.min(offset, itemHeight / 2);
                break;
            }
            // Dragging down reveals the previous item; adding the list size before the modulo
            // makes index 0 wrap to the last index.
            selectedIndex = (selectedIndex - 1 + items.size()) % items.size();
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2) {
            if (!loops() && selectedIndex == items.size() - 1) {
                offset = Math.max(offset, -itemHeight / 2);
                break;
            }
            selectedIndex = (selectedIndex + 1) % items.size();
            offset += itemHeight;
        }
        invalidate();
    }

    private void settle() {
        if (canShowAnim && offset != 0) {
            settleAnimator = ValueAnimator.ofFloat(offset, 0f).setDuration(150);
            settleAnimator.addUpdateListener(a -> {
                offset = (float) a.getAnimatedValue();
                invalidate();
            });
            settleAnimator.start();
        } else {
            offset = 0;
            invalidate();
        }
        // The callback fires at release, even while the settle animation is still running.
        if (selectedIndex != downIndex) {
            onSelected(selectedIndex, items.get(selectedIndex));
        }
    }
}

/*
 * Feeds City names into the base wheel and overrides onSelected, so this class's own listener
 * receives the release callback with the selected index. Because the override does not call super,
 * the base class's listener is never called.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixlezo.lzmj.utils.area.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区滚轮：显示 City 的名称，回调带上选中的下标。
 */
public class PickerView1 extends PickerView {
    /**
     * This field is separate from the base class's listener field; the setter below takes the
     * three-argument interface.
     */
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(View v, String selected, int index);
    }

    public PickerView1(Context context) {
        super(context);
    }

    public PickerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setDataList(List<City> list) {
        List<String> names = new ArrayList<>();
        for (City city : list) {
            names.add(city.getName());
        }
        setItems(names);
    }

    @Override
    protected void onSelected(int index, String text) {
        if (onSelectListener != null) {
            onSelectListener.onSelect(this, text, index);
        }
    }
}

/*
 * Turns each map's "title" into a wheel item in list order, so getSelectedIndex() points back at
 * the map at the same index in the caller's list.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列表滚轮：每一项是一个 Map，显示其 "title"。回调沿用 PickerView.OnSelectListener。
 */
public class PickerViewMap extends PickerView {

    public PickerViewMap(Context context) {
        super(context);
    }

    public PickerViewMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(List<Map<String, String>> list) {
        List<String> titles = new ArrayList<>();
        for (Map<String, String> map : list) {
            titles.add(map.get("title"));
        }
        setItems(titles);
    }
}

/*
 * Shows a bottom dialog of up to five linked picker columns for year, month, day, hour and minute,
 * limited to the range begin to end. show parses the starting time, clamps it into range and fills
 * selected. Then linkage rebuilds every column's items from selected. Each column's own select
 * listener writes back to selected and calls linkage again, so later columns follow earlier ones.
 * Confirm builds a timestamp from selected.
 */
package com.ixlezo.lzmj.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixlezo.lzmj.databinding.DialogDatePickerBinding;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期时间选择对话框（dialog_date_picker），可选范围为 beginTs 到 endTs。
 * 默认选到年月日；setCanShowPreciseTime(true) 到分钟，setCanShowPreciseTime1(true) 到小时，
 * setCanShowPreciseTimeYear(true) 只选年。隐藏的字段取所在范围内的最小值。
 * 每一列的范围随上一列变化，确认后回调所选时刻的时间戳。
 */
public class CustomDatePicker {
    private final Dialog dialog;
    private final DialogDatePickerBinding binding;
    private final Callback callback;
    private final Calendar begin = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /**
     * 年、月（1-12）、日、时、分
     */
    private final int[] selected = new int[5];
    /**
     * Index i of pickers, units and selected always refers to the same field.
     */
    private final PickerView[] pickers;
    /**
     * Each column's picker together with its unit label, so both are shown or hidden as a pair.
     */
    private final View[][] units;

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    public CustomDatePicker(Context context, Callback callback, long beginTs, long endTs) {
        this.callback = callback;
        begin.setTimeInMillis(beginTs);
        end.setTimeInMillis(endTs);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogDatePickerBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        pickers = new PickerView[]{binding.dpvYear, binding.dpvMonth, binding.dpvDay, binding.dpvHour, binding.dpvMinute};
        units = new View[][]{{binding.dpvYear, binding.tvNian}, {binding.dpvMonth, binding.tvYue},
                {binding.dpvDay, binding.tvRi}, {binding.dpvHour, binding.tvHourUnit}, {binding.dpvMinute, binding.tvMinuteUnit}};
        for (int i = 0; i < pickers.length; i++) {
            int field = i;
            pickers[i].setOnSelectListener((view, text) -> {
                // The items are plain numbers, zero-padded except for the year, so parseInt yields
                // the field value directly.
                selected[field] = Integer.parseInt(text);
                linkage();
            });
        }
        binding.tvCancel.setOnClickListener(v -> dialog.dismiss());
        // Like cancel, this closes the dialog without calling the callback.
        binding.imChongzhi.setOnClickListener(v -> dialog.dismiss());
        binding.tvConfirm.setOnClickListener(v -> {
            // Calendar months are 0-based, hence the −1. Seconds are left at zero.
            callback.onTimeSelected(new GregorianCalendar(selected[0], selected[1] - 1, selected[2],
                    selected[3], selected[4]).getTimeInMillis());
            dialog.dismiss();
        });
        // Defaults to year, month and day. A later setter call replaces the visible set, since
        // each one hides every column beyond its count.
        showFields(3);
    }

    /**
     * 显示前 count 列（年、月、日、时、分）
     */
    private void showFields(int count) {
        for (int i = 0; i < units.length; i++) {
            for (View view : units[i]) {
                view.setVisibility(i < count ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * 是否显示时分
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        showFields(canShowPreciseTime ? 5 : 3);
    }

    /**
     * 是否显示到小时
     */
    public void setCanShowPreciseTime1(boolean canShowPreciseTime) {
        showFields(canShowPreciseTime ? 4 : 3);
    }

    /**
     * false 时只具体到年月日
     */
    public void setCanShowPreciseTime2(boolean canShowPreciseTime) {
        setCanShowPreciseTime(canShowPreciseTime);
    }

    /**
     * 是否只选年
     */
    public void setCanShowPreciseTimeYear(boolean onlyYear) {
        showFields(onlyYear ? 1 : 3);
    }

    public void setScrollLoop(boolean canLoop) {
        for (PickerView picker : pickers) {
            picker.setCanScrollLoop(canLoop);
        }
    }

    public void setCanShowAnim(boolean canShowAnim) {
        for (PickerView picker : pickers) {
            picker.setCanShowAnim(canShowAnim);
        }
    }

    /**
     * @param time 初始时间，"yyyy-MM-dd HH:mm"、"yyyy-MM-dd" 或 "yyyy"；超出范围时取最近的边界
     */
    public void show(String time) {
        Calendar initial = Calendar.getInstance();
        // Patterns are tried from most to least precise, and the first that parses wins. A null or
        // unparseable string leaves the current time.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd", "yyyy-MM", "yyyy"}) {
            try {
                initial.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
                break;
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        // Clamps into range, so a time before begin opens at begin and a time after end opens at
        // end.
        long ts = Math.max(begin.getTimeInMillis(), Math.min(end.getTimeInMillis(), initial.getTimeInMillis()));
        initial.setTimeInMillis(ts);
        selected[0] = initial.get(Calendar.YEAR);
        selected[1] = initial.get(Calendar.MONTH) + 1;
        selected[2] = initial.get(Calendar.DAY_OF_MONTH);
        selected[3] = initial.get(Calendar.HOUR_OF_DAY);
        selected[4] = initial.get(Calendar.MINUTE);
        linkage();
        dialog.show();
    }

    /**
     * 按上一列的选择重算每一列的范围，并把选中值限制在范围内
     */
    private void linkage() {
        int[] low = {begin.get(Calendar.YEAR), begin.get(Calendar.MONTH) + 1, begin.get(Calendar.DAY_OF_MONTH),
                begin.get(Calendar.HOUR_OF_DAY), begin.get(Calendar.MINUTE)};
        int[] high = {end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH),
                end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)};
        // The free lower bounds when the range edge does not apply. The year always starts at
        // begin's year.
        int[] min = {low[0], 1, 1, 0, 0};
        boolean atBegin = true;
        boolean atEnd = true;
        for (int i = 0; i < pickers.length; i++) {
            // For the day column the month's real length is used. selected[1] has already been
            // clamped in this pass, so, for example, month 2 of a leap year gives 29.
            int max = i == 2 ? new GregorianCalendar(selected[0], selected[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
                    : new int[]{high[0], 12, 0, 23, 59}[i];
            int from = atBegin ? low[i] : min[i];
            int to = atEnd ? high[i] : max;
            // A hidden column takes its lowest allowed value, so a time picked only to the hour
            // gets the earliest minute in range.
            int value = pickers[i].getVisibility() == View.VISIBLE ? Math.max(from, Math.min(to, selected[i])) : from;
            List<String> items = new ArrayList<>();
            for (int v = from; v <= to; v++) {
                items.add(String.format(Locale.CHINA, i == 0 ? "%d" : "%02d", v));
            }
            pickers[i].setItems(items);
            // setSelected takes a position in the list, not the value: a value of 15 in a list
            // starting at 1 is position 14.
            pickers[i].setSelected(value - from);
            selected[i] = value;
            // Once a column leaves the range edge, every later column uses its free bounds.
            atBegin &= value == low[i];
            atEnd &= value == high[i];
        }
    }
}

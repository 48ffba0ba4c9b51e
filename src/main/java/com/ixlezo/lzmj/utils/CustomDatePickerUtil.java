/*
 * Builds and shows a non-cancelable CustomDatePicker whose range is set by two time strings, with
 * loop scrolling and animation turned off. initDatePicker picks the displayed precision from a
 * timeType code. initDatePickerYear parses its bounds with false every time and switches on the
 * year mode. Both pick the first shown value the same way: the current time when the time string
 * is empty, the string minus its last three characters when it is 18 long, otherwise the string as
 * given.
 */
package com.ixlezo.lzmj.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomDatePickerUtil {
    /**
     * @param callback 确认后回调
     * @param context
     * @param beginTime1  起始时间
     * @param endTime1    结束时间
     * @param time 初始显示时间，为空时显示当前时间
     */
    public static void initDatePicker(Boolean isCanTime,  Context context,String beginTime1,String endTime1,String time,String timeType, CustomDatePicker.Callback callback) {
        // isCanTime is handed to the parser unchanged. Callers must pass a non-null time and
        // timeType, because toString and equals are called on them directly.
        long beginTimestamp = DateFormatUtils.str2Long(beginTime1,isCanTime);
        long endTimestamp = DateFormatUtils.str2Long(endTime1, isCanTime);

        CustomDatePicker mTimerPicker = new CustomDatePicker(context, callback, beginTimestamp, endTimestamp);
        mTimerPicker.setCancelable(false);
        // Only the codes "1", "2" and "3" change precision, and with "1" the hour-minute display
        // follows isCanTime. Any other code leaves the picker's own default.
        if(timeType.equals("2")){
            mTimerPicker.setCanShowPreciseTime2(false);//只具体到年月日
        }
        else if (timeType.equals("1")){
            mTimerPicker.setCanShowPreciseTime(isCanTime);//是否显示时分
        }
        else if (timeType.equals("3")){
            mTimerPicker.setCanShowPreciseTime1(true);//具体到时
        }

        mTimerPicker.setScrollLoop(false); //不允许循环滚动
        mTimerPicker.setCanShowAnim(false); //不允许动画
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");    //基准时间
        Date date = new Date(System.currentTimeMillis());
        //根据基准时间是否有值来判断显示问题
        if(time.toString().equals("")){
            mTimerPicker.show(format.format(date));
        }
        else if(time.toString().length()==18){
            // 去掉末尾三位后显示
            mTimerPicker.show(time.substring(0, time.length() - 3));
        }
        else{
            mTimerPicker.show(time);
        }
    }

    /**
     * @param callback 确认后回调
     * @param context
     * @param beginTime1  起始时间
     * @param endTime1    结束时间
     * @param time 初始显示时间，为空时显示当前年份
     */
    public static void initDatePickerYear(Boolean isCanTime,  Context context,String beginTime1,String endTime1,String time, CustomDatePicker.Callback callback) {
        // Bounds are parsed with false here whatever isCanTime is; isCanTime only feeds the
        // year-mode flag below.
        long beginTimestamp = DateFormatUtils.str2Long(beginTime1,false);
        long endTimestamp = DateFormatUtils.str2Long(endTime1, false);

        CustomDatePicker mTimerPicker = new CustomDatePicker(context, callback, beginTimestamp, endTimestamp);
        mTimerPicker.setCancelable(false);
        mTimerPicker.setCanShowPreciseTimeYear(isCanTime);

        mTimerPicker.setScrollLoop(false); //不允许循环滚动
        mTimerPicker.setCanShowAnim(false); //不允许动画
        SimpleDateFormat format = new SimpleDateFormat("yyyy");    //基准时间
        Date date = new Date(System.currentTimeMillis());
        //根据基准时间是否有值来判断显示问题
        if(time.toString().equals("")){
            mTimerPicker.show(format.format(date));
        }
        else if(time.toString().length()==18){
            // 去掉末尾三位后显示
            mTimerPicker.show(time.substring(0, time.length() - 3));
        }
        else{
            mTimerPicker.show(time);
        }
    }
}

/*
 * Shows a month calendar of clock-in days for the record passed in as id. Opening the screen, and
 * any year or month change the calendar reports, lead to updateDateDisplay. It records the month
 * in mYear and mMonth and asks the server for that month's days. getYearDay then turns each
 * returned day number into a colored scheme entry on mCalendarView. mYear and mMonth are shared
 * state: the request reads them, and the response is used only if they still match.
 */
package com.ixlezo.lzmj.home.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityCalendarviewBinding;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.ToolUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself for year and month changes so each one refetches the marks.
 */
public class CalendarviewActivity extends BaseActivity<ActivityCalendarviewBinding> implements CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener{
    /**
     * Looked up by id in initData rather than through viewBinding, and its listeners are set
     * there.
     */
    CalendarView mCalendarView;
    /**
     * The year and month currently shown. They are updated before each fetch and compared in the
     * response to drop stale replies.
     */
    private int mYear;

    private int mMonth;

    /**
     * The record id sent with each request. It is empty unless initArgs provides one, and it
     * becomes null if the bundle lacks the key.
     */
    String id= "";
    /**
     * 获取传入参数
     * @param bundle
     */
    @Override
    protected boolean initArgs(Bundle bundle) {
        id= bundle.getString("id");
        return super.initArgs(bundle);
    }
    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        super.initView();
       viewBinding.mTitle.mTvtitleTitle.setText("打卡记录");

    }
    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        mCalendarView = findViewById(R.id.calendarView);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mCalendarView.getCurDay();
        // 初始化当前日期显示
        updateDateDisplay(mCalendarView.getCurYear(), mCalendarView.getCurMonth());

        // The arrows only move the calendar. Any refetch comes from the listeners registered
        // above.
        viewBinding.imZuo.setOnClickListener(v->{
            mCalendarView.scrollToPre();
        });
        viewBinding.imYou.setOnClickListener(v->{
            mCalendarView.scrollToNext();
        });
    }

    /**
     * Builds a bare date that carries the mark color and text for setSchemeDate to draw.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Fetches the marks again for the new year, using the month last shown.
     */
    @Override
    public void onYearChange(int year) {
        // 当年份改变时更新显示
        updateDateDisplay(year, mMonth);
    }

    /**
     * Fires for each month the calendar lands on, refreshing the title and the marks.
     */
    @Override
    public void onMonthChange(int year, int month) {
        // 当月份改变时更新显示
        updateDateDisplay(year, month);
    }

    /**
     * Stores year and month before fetching, because getYearDay reads mYear and mMonth rather than
     * taking arguments.
     */
    private void updateDateDisplay(int year, int month) {
        viewBinding.tvDate.setText(year+"年"+month+"月");
        mYear  = year;
        mMonth = month;

        getYearDay();
    }

    private void getYearDay(){
        // The month this request is for, kept to spot a reply that arrives after the user has
        // moved on.
        final int reqYear = mYear;
        final int reqMonth = mMonth;
        NetWorkManager.getRequest().postYearDay(NetWorkManager.getToken(),"1",mYear+"",mMonth+"",id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Replies for a month no longer shown are dropped, so their days are not marked on
                // the wrong month.
                if (reqYear != mYear || reqMonth != mMonth) {
                    return;
                }
                String body = response.body();
                Log.e("RetrofitLog", body != null ? body : "null");

                // 检查响应体是否为空
                if (body == null || body.isEmpty()) {
                    Log.e("RetrofitLog", "响应体为空");
                    ToolUtil.showTip(mContext, "服务器响应异常");
                    return;
                }

                // A missing code or msg, or a non-integer day, throws JSONException and ends in
                // the parse-failure tip.
                try {
                    JSONObject json = new JSONObject(body);
                    String code = json.getString("code");
                    String msg = json.getString("msg");

                    if (!"200".equals(code)) {
                        ToolUtil.showTip(mContext, msg);
                        return;
                    }

                    Object dataObj = json.opt("data");
                    // Only an object data holding a clockInDays array changes the marks. When data
                    // or the array is absent, marks set earlier stay on the calendar.
                    if(dataObj instanceof  JSONObject){
                        JSONArray jsonArray = ((JSONObject) json.opt("data")).optJSONArray("clockInDays");

                        if(jsonArray!=null){
                            Map<String, Calendar> map = new HashMap<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                int dayNumber = jsonArray.getInt(i);

                                // Each day is marked in mYear/mMonth as they are when the response
                                // arrives. The color is an opaque ARGB value.
                                Calendar calendar = getSchemeCalendar(mYear, mMonth, dayNumber, 0xFF489DFF, "");
                                // Entries are keyed by the calendar's string form, so a repeated
                                // day yields one entry.
                                map.put(calendar.toString(), calendar);
                            }
                            // 标记打卡日期
                            mCalendarView.setSchemeDate(map);

                        }
                    }else if(dataObj instanceof String){
                        // A string data is treated as having no records to show.
                        ToolUtil.showTip(mContext, "暂无排行数据");
                    }



                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                    e.printStackTrace();
                    ToolUtil.showTip(mContext, "数据解析失败");
                }
            }

            // Failures show a tip without the stale check, so the tip can appear after the user
            // has changed month.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                t.printStackTrace();
                ToolUtil.showTip(mContext, "网络请求失败");
            }
        });
    }

}

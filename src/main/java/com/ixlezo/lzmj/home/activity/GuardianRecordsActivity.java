/*
 * Lists the user's guardian records in pages of 30 inside a NestedScrollView, with pull-to-refresh
 * and bottom-scroll paging. Records arrive as a raw JSON string that getGuardianRecords parses by
 * hand into RowsDTO objects appended to listStr, the list the adapter shows. curPage and countItem
 * are shared by the scroll listener and the response handler: the listener advances curPage, and
 * each failure path steps it back. Tapping a record opens a calendar screen when its flagStatus is
 * 3 or 4 and a details screen otherwise.
 */
package com.ixlezo.lzmj.home.activity;

import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityGuardianRecordsBinding;
import com.ixlezo.lzmj.home.adapter.GuardianRecordsHolder;
import com.ixlezo.lzmj.home.bean.GuardianRecordBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 守护记录
 */
public class GuardianRecordsActivity extends BaseActivity<ActivityGuardianRecordsBinding> {

    /**
     * All rows loaded so far; the adapter holds this list, a page-1 response replaces it and later
     * pages append.
     */
    ArrayList<GuardianRecordBean.RowsDTO> listStr=new ArrayList<>();
    private RecyclerAdapter<GuardianRecordBean.RowsDTO> adapterTab;
    /**
     * 1-based page number sent with each request.
     */
    private int curPage = 1;
    /**
     * Total taken from the response's top-level total field; it stays 0 until a response sets it,
     * so an early bottom scroll only shows the no-more footer.
     */
    int countItem = 0;
    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("守护记录");

        viewBinding.refresh.setOnRefreshListener(this::refreshView);
        viewBinding.scrollLayout.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            hideInputKeyboard(viewBinding.scrollLayout);
            if (scrollY > oldScrollY) {
                // Only downward scrolls that reach the exact bottom of the content trigger paging.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (viewBinding.layLoading.getRoot().getVisibility() == View.VISIBLE) {
                        return;
                    } else {
                        // With total 45 and 30 loaded, page 2 is fetched; with 45 of 45 the
                        // no-more footer shows instead.
                        if (countItem <= listStr.size()) {
                            viewBinding.layLoading.getRoot().setVisibility(View.GONE);
                            viewBinding.layNoMore.getRoot().setVisibility(View.VISIBLE);
                            return;
                        }
                        // curPage is advanced before the request because getGuardianRecords reads
                        // it when building the call.
                        curPage++;
                        getGuardianRecords();
                        viewBinding.layLoading.getRoot().setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        viewBinding.empty.setView(viewBinding.recyclerView);
        refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resets to page 1 without clearing listStr; the response clears it once new rows arrive, so
     * old rows stay visible during the reload.
     */
    public void refreshView() {
        curPage = 1;
        getGuardianRecords();
    }


    @Override
    protected void initData() {
        super.initData();
        viewBinding.empty.setView(viewBinding.recyclerView);
        setAdapterTab();
        getGuardianRecords();
    }

    /**
     * flagStatus comes from optString, so it is never null; a missing value is empty and falls
     * into the details branch.
     */
    public void setAdapterTab() {
        viewBinding.recyclerView.setAdapter(adapterTab = new RecyclerAdapter<GuardianRecordBean.RowsDTO>() {
            @Override
            protected int getItemViewType(int position, GuardianRecordBean.RowsDTO item) {
                return R.layout.item_guardian_records;
            }

            @Override
            protected ViewHolder<GuardianRecordBean.RowsDTO> onCreateViewHolder(View root, int viewType) {
                return new GuardianRecordsHolder(root, new GuardianRecordsHolder.ItemOnClickListener() {
                    @Override
                    public void onClick(String id,String flagStatus) {
                      if (flagStatus.equals("3")||flagStatus.equals("4")){
                          Map<String, Object> params = new HashMap<>();
                          params.put("id", id);
                          startActivity(CalendarviewActivity.class, params);
                      }else{
                          Map<String, Object> params = new HashMap<>();
                          params.put("id", id);
                          startActivity(GuardianRecordsDetailsActivity.class, params);
                      }
                    }
                });
            }
        });
        adapterTab.setDataList(listStr);
    }



    private void getGuardianRecords()  {
        // Page number and page size are sent as strings, 30 rows per page.
        Call<String> stringCall = NetWorkManager.getRequest().getGuardianRecords(NetWorkManager.getToken(), curPage+"", "30");
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Hiding the footer and spinner first means every outcome below leaves the screen
                // idle and re-arms the scroll trigger.
                hideDialogLoading();
                String jsonData = response.body();
                Log.e("RetrofitLog", jsonData != null ? jsonData : "null");

                if (jsonData == null || jsonData.isEmpty()) {
                    Log.e("RetrofitLog", "响应体为空");
                    ToolUtil.showTip(mContext, "服务器响应异常");
                    // This path returns early after its own rollback, so the later rollback never
                    // runs twice.
                    if (curPage > 1) curPage--;
                    viewBinding.empty.error();
                    return;
                }

                // Set only after rows were appended; every other outcome is undone by the rollback
                // at the end.
                boolean loaded = false;
                try {
                    JSONObject json = new JSONObject(jsonData);
                    String code = json.getString("code");
                    String msg = json.getString("msg");
                    
                    if ("200".equals(code)) {
                        // 检查data字段是否为JSONObject（不检查是否为null）
                        if (json.opt("data") instanceof JSONObject) {
                            JSONObject data = (JSONObject) json.opt("data");
                            // The total is read from the top level of the response, not from
                            // inside data.
                            countItem = json.optInt("total");
                            // getJSONArray throws when data has no rows array, and the catch
                            // reports that as a parse failure.
                            JSONArray rows = data.getJSONArray("rows");
                            
                            // 检查rows数组是否非空
                            if (rows != null && rows.length() > 0) {
                                // Page 1 replaces the old rows only now that fresh rows exist.
                                if (curPage==1){
                                    listStr.clear();
                                }
                                for (int i = 0; i < rows.length(); i++) {
                                    // Each field is read with optString, so a missing key becomes
                                    // an empty string instead of throwing.
                                    JSONObject row = rows.getJSONObject(i);
                                    GuardianRecordBean.RowsDTO item = new GuardianRecordBean.RowsDTO();
                                    item.setId(row.optString("id"));
                                    item.setAlarmName(row.optString("alarmName"));
                                    item.setAlarmStatus(row.optString("alarmStatus"));
                                    item.setCreateTime(row.optString("createTime"));
                                    item.setSosType(row.optString("sosType"));
                                    item.setFlagStatus(row.optString("flagStatus"));
                                    listStr.add(item);
                                }
                                adapterTab.setDataList(listStr);
                                loaded = true;
                                viewBinding.empty.ok();
                                // Exact equality shows the no-more footer, e.g. 30 rows loaded of
                                // a total of 30.
                                if (countItem==listStr.size()){
                                    viewBinding.layNoMore.getRoot().setVisibility(View.VISIBLE);
                                }else{
                                    viewBinding.layNoMore.getRoot().setVisibility(View.GONE);
                                }
                            } else {
                                // rows为空时，显示无数据
                                viewBinding.empty.error();
                            }
                        }
                    } else {
                        // A non-200 code shows the server message and the error state.
                        ToolUtil.showTip(mContext, msg);
                        viewBinding.empty.error();
                    }

                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                    e.printStackTrace();
                    ToolUtil.showTip(mContext, "数据解析失败");
                    viewBinding.empty.error();
                }
                // One rollback covers a bad code, a non-object data, empty rows and a parse error;
                // e.g. a failed page 3 returns curPage to 2, so the next bottom scroll asks for
                // page 3 again.
                if (!loaded && curPage > 1) curPage--;
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                t.printStackTrace();
                ToolUtil.showTip(mContext, "网络请求失败");
                // A failed later page is retried on the next bottom scroll.
                if (curPage > 1) curPage--;
                viewBinding.empty.error();
                hideDialogLoading();
            }
        });
    }

    /**
     * Extends the base behaviour so the paging footer is hidden and the refresh spinner stopped on
     * every response path.
     */
    @Override
    public void hideDialogLoading() {
        super.hideDialogLoading();
        viewBinding.layLoading.getRoot().setVisibility(View.GONE);
        if (viewBinding.refresh.isRefreshing())
            viewBinding.refresh.setRefreshing(false);
    }


}

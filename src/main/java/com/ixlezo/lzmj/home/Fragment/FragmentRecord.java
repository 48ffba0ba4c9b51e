/*
 * Shows the current user's reward records, fetched by a single request that sends only the token.
 * initData puts the empty view into its error state, installs the adapter over listRecord, then
 * enqueues the request. A successful non-empty response refills listRecord in place, hands it to
 * the adapter and switches the empty view to ok().
 */
package com.ixlezo.lzmj.home.Fragment;

import android.util.Log;
import android.view.View;

import com.ixlezo.lzmj.BaseFragment;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.FragmentRecordBinding;
import com.ixlezo.lzmj.home.adapter.RecordsHolder;
import com.ixlezo.lzmj.home.bean.RecordBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.ToolUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRecord extends BaseFragment<FragmentRecordBinding> {

    private RecyclerAdapter<RecordBean> adapterTab;
    /**
     * Backing list shared by setAdapterTab and the request callback; it is cleared and refilled in
     * place, never replaced.
     */
    ArrayList<RecordBean> listRecord = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("奖励记录");
    }

    @Override
    protected void initData() {
        super.initData();
        // The error state stays as the default until a load returns at least one record; a success
        // with an empty array leaves it unchanged.
        viewBinding.empty.setView(viewBinding.recyclerView);
        viewBinding.empty.error();

        setAdapterTab();
        getRecord();
    }

    public void setAdapterTab() {
        // Every row uses the single item_reward layout, and the row click listener is empty.
        viewBinding.recyclerView.setAdapter(adapterTab = new RecyclerAdapter<RecordBean>() {
            @Override
            protected int getItemViewType(int position, RecordBean bean) {
                return R.layout.item_reward;
            }

            @Override
            protected ViewHolder<RecordBean> onCreateViewHolder(View root, int viewType) {
                return new RecordsHolder(root, new RecordsHolder.ItemOnClickListener() {
                    @Override
                    public void onClick(int position) {

                    }
                });
            }
        });
        adapterTab.setDataList(listRecord);
    }

    /**
     * Success requires code "200" and an array in data. Each entry's nine fields are copied as
     * strings with optString, so a missing field becomes "".
     */
    private void getRecord() {

        NetWorkManager.getRequest().getRecord(NetWorkManager.getToken())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String body = response.body();
                        Log.e("RetrofitLog", body != null ? body : "null");

                        // 响应体为空的情况
                        if (body == null || body.isEmpty()) {
                            Log.e("RetrofitLog", "响应体为空");
                            ToolUtil.showTip(mContext, "服务器响应异常");
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // 响应成功
                            if ("200".equals(code)) {
                                // data 是数组
                                Object data = jsonObject.opt("data");
                                if (data instanceof JSONArray) {
                                    JSONArray array = (JSONArray) jsonObject.opt("data");
                                    // An empty array changes nothing: listRecord is not cleared,
                                    // ok() is not called and no tip is shown.
                                    if (array != null && array.length() > 0) {

                                        listRecord.clear();

                                        for (int i = 0; i < array.length(); i++) {
                                            // getJSONObject throws for an entry that is not an
                                            // object. The outer catch receives it, so one bad
                                            // entry ends the whole load after listRecord has been
                                            // cleared and partly refilled, and before setDataList
                                            // and ok() run.
                                            JSONObject s = array.getJSONObject(i);

                                            RecordBean p = new RecordBean();
                                            p.setId(s.optString("id"));
                                            p.setUserId(s.optString("userId"));
                                            p.setPrice(s.optString("price"));
                                            p.setIsReceiveFee(s.optString("isReceiveFee"));
                                            p.setWxPackageInfo(s.optString("wxPackageInfo"));
                                            p.setFailReason(s.optString("failReason"));
                                            p.setCreateTime(s.optString("createTime"));
                                            p.setUpdateTime(s.optString("updateTime"));
                                            p.setIncomeDetails(s.optString("incomeDetails"));
                                            listRecord.add(p);
                                        }

                                        adapterTab.setDataList(listRecord);
                                        viewBinding.empty.ok();

                                    }
                                } else if (data instanceof String) {
                                    // A string in data shows the error state together with a tip.
                                    viewBinding.empty.error();
                                    ToolUtil.showTip(mContext, "暂无排行数据");
                                }

                            } else {
                                ToolUtil.showTip(mContext, msg);
                                viewBinding.empty.error();
                            }
                        } catch (JSONException e) {
                            Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                            e.printStackTrace();
                            ToolUtil.showTip(mContext, "数据解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Only transport failures reach here; server error codes are handled in
                        // onResponse.
                        Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                        t.printStackTrace();
                        ToolUtil.showTip(mContext, "网络请求失败");
                    }
                });
    }
}

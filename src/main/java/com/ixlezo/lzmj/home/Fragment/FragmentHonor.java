/*
 * Fetches and lists the certificates for one chosen year. initView builds the year choices and
 * puts the current year into tvYear. initData creates the adapter, links tvYear to a year picker
 * and sends the first request. getQueryCertificate posts the year text shown in tvYear, refills
 * the shared listStr from the reply and switches the empty view between its ok and error states,
 * while tapping a row opens ImageViewActivity with that row's image URL.
 */
package com.ixlezo.lzmj.home.Fragment;

import android.util.Log;
import android.view.View;

import com.ixlezo.lzmj.BaseFragment;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.FragmentHonorBinding;
import com.ixlezo.lzmj.home.activity.ImageViewActivity;
import com.ixlezo.lzmj.home.adapter.HonorHolder;
import com.ixlezo.lzmj.home.bean.HonorBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.AreaPicker_StringList;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.ToolUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHonor extends BaseFragment<FragmentHonorBinding> {

    /**
     * Created in setAdapterTab, and the array branch of getQueryCertificate calls setDataList on
     * it, so it must exist before a reply is handled.
     */
    private RecyclerAdapter<HonorBean> adapterTab;
    /**
     * This is the same list instance given to the adapter. It is cleared whenever a certificate
     * array arrives, so an empty result leaves no previous year's items.
     */
    ArrayList<HonorBean> listStr = new ArrayList<>();
    /**
     * Year choices for the picker, one map per year with the year string under the key "title";
     * the picker callback reads that same key back into tvYear.
     */
    ArrayList<Map<String,String>>  dataList = new ArrayList<>();
    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("我的荣誉");
        // 获取当前年份
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Runs from 2023 through the current year inclusive, so a current year of 2023 gives
        // exactly one entry; if the clock reports an earlier year the loop never runs and the
        // picker has nothing to offer.
        for (int i = 2023; i <= year; i++) {
            Map<String, String> yearData = new HashMap<>();
            yearData.put("title", String.valueOf(i));
            dataList.add(yearData);
        }
        // tvYear starts at the current year, and its text is what getQueryCertificate sends, so
        // the first request asks for this year.
        viewBinding.tvYear.setText(String.valueOf(year));

        // The empty view is tied to the list and starts in its error state, which stays until a
        // non-empty certificate array arrives.
        viewBinding.empty.setView(viewBinding.recyclerView);
        viewBinding.empty.error();
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is set up before the getQueryCertificate call below, because a successful
        // reply calls adapterTab.setDataList.
        setAdapterTab();
        viewBinding.tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AreaPicker_StringList(viewBinding.recyclerView, dataList, "选择年", new AreaPicker_StringList.CallBack() {
                    @Override
                    public void select(Map<String, String> map) {
                        // The picked year must be written into tvYear before re-querying, because
                        // the request reads the year from that text, not from the map.
                        viewBinding.tvYear.setText(map.get("title"));
                        getQueryCertificate();
                    }
                });
            }
        });
        getQueryCertificate();
    }

    public void setAdapterTab() {
        adapterTab = new RecyclerAdapter<HonorBean>() {

            @Override
            protected int getItemViewType(int position, HonorBean honorBean) {

                // Every row uses the same layout, so the item itself is not looked at.
                return R.layout.item_honor;
            }

            @Override
            protected ViewHolder<HonorBean> onCreateViewHolder(View root, int viewType) {
                return new HonorHolder(root, new HonorHolder.ItemOnClickListener() {
                    @Override
                    public void onClick(String url) {
                        // The tapped certificate's URL is handed to ImageViewActivity under the
                        // key "url".
                        Map<String,Object> map = new HashMap<>();
                        map.put("url",url);
                        startActivity(ImageViewActivity.class,map);
                    }
                });
            }
        };

        viewBinding.recyclerView.setAdapter(adapterTab);
        // Gives the adapter the same listStr instance that getQueryCertificate clears and refills.
        adapterTab.setDataList(listStr);
    }


    /*
     * 获取荣誉证书数据
     * */
    private void getQueryCertificate() {
        // The year sent is whatever tvYear shows at call time, and the second argument is the
        // fixed string "2".
        NetWorkManager.getRequest().postCertificate(NetWorkManager.getToken(),
                "2",viewBinding.tvYear.getText().toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String string = response.body();
                Log.e("RetrofitLog", string == null ? "null" : string);

                // A missing or empty body stops here with a tip, and the list and empty view keep
                // whatever they showed before.
                if (string == null || string.isEmpty()) {
                    Log.e("RetrofitLog", "响应体为空");
                    ToolUtil.showTip(mContext,"服务器响应异常");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // getString throws JSONException when "code" or "msg" is absent, so such a
                    // reply ends in the catch below rather than in the non-200 branch.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if("200".equals( code)){
                        // The runtime type of data picks the outcome. An array refreshes the list
                        // and a string shows the empty state. Anything else, including a missing
                        // key, changes nothing.
                        Object o = jsonObject.opt("data");
                        if(o instanceof JSONArray){
                            JSONArray array = (JSONArray) jsonObject.opt("data");
                            // An empty array clears the items and shows the error state.
                            listStr.clear();
                            if(array!=null&&array.length()>0){
                                for (int i = 0; i < array.length(); i++) {
                                    // getJSONObject throws if an element is not an object, which
                                    // ends the loop with listStr only partly refilled; optString
                                    // gives an empty string for a missing field.
                                    JSONObject object = array.getJSONObject(i);
                                    HonorBean honorBean = new HonorBean();
                                    honorBean.setCertificateType(object.optString("certificateType"));
                                    honorBean.setCertificateUrl(object.optString("certificateUrl"));
                                    listStr.add(honorBean);
                                }
                                adapterTab.setDataList(listStr);
                                viewBinding.empty.ok();
                            }else{
                                adapterTab.setDataList(listStr);
                                viewBinding.empty.error();
                            }
                        }else if(o instanceof String){
                            // A string in data switches to the error state but leaves listStr and
                            // the adapter as they were.
                            viewBinding.empty.error();
                            ToolUtil.showTip(mContext,"暂无排行数据");
                        }
                    }else{
                        // A reply whose code is not "200" shows the server's msg text as the tip.
                        ToolUtil.showTip(mContext,msg);
                        viewBinding.empty.error();
                    }
                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                    e.printStackTrace();
                    ToolUtil.showTip(mContext,"数据解析失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                t.printStackTrace();
                // A network failure only shows a tip, and the list and empty view are left
                // unchanged.
                ToolUtil.showTip(mContext,"网络请求失败");
            }
        });
    }
}

/*
 * Shows a points balance, a QR image and a list of point records. These appear only when the
 * user's openRescuer value is non-null and not "0"; otherwise lay1 is shown and no request is
 * sent. getDetails fetches the totals and the QR content. getListDetails fetches the records for
 * the current type, and the two tabs switch type between "1" and "2" and fetch again. Both
 * requests parse a JSON reply with code and msg, fill views only on code "200" and show msg
 * otherwise. listStr is shared between the list callback and the adapter, which is rebuilt after
 * each successful list load.
 */
package com.ixlezo.lzmj.home.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityPointsBinding;
import com.ixlezo.lzmj.home.adapter.PointsHolder;
import com.ixlezo.lzmj.home.bean.PointsBean;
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

public class PointsActivity extends BaseActivity<ActivityPointsBinding> implements View.OnClickListener {

    /**
     * Never changed in this class, so every list request asks for page 1, with the page size of
     * "10000" set in getListDetails.
     */
    private int curPage = 1;
    private RecyclerAdapter<PointsBean> adapterTab;
    /**
     * "1" is set by the tvGet tab and "2" by the tvTask tab. It is read when a list request is
     * built and read again when the reply arrives, to drop replies for a tab that is no longer
     * selected.
     */
    private String type = "1";

    /**
     * Reused across loads: cleared and refilled in getListDetails, then handed to a newly built
     * adapter.
     */
    ArrayList<PointsBean> listStr = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();

        settingWindowTransparent(viewBinding.mLnMineTop);
        viewBinding.mTitle.mTvtitleTitle.setText("爱心积分");
    }


    @Override
    protected void initData() {
        super.initData();
        viewBinding.tvGet.setOnClickListener(this);
        viewBinding.tvTask.setOnClickListener(this);
        // A null or "0" openRescuer shows lay1 and skips both requests; any other value shows lay2
        // and loads the totals and the list. The same test, inverted, guards the fetches in
        // onClick.
        if (AccountInfo.getUserInfoBean().getOpenRescuer() == null || AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")) {
            viewBinding.lay1.setVisibility(View.VISIBLE);
            viewBinding.lay2.setVisibility(View.GONE);

        } else {
            viewBinding.lay1.setVisibility(View.GONE);
            viewBinding.lay2.setVisibility(View.VISIBLE);
            getDetails();
            getListDetails();
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // In each branch, type is set before getListDetails runs, so the request and its
        // stale-reply check both use the newly selected tab. Tab colors and hint text change even
        // when no request is allowed.
        if (viewId == R.id.tv_get) {
            viewBinding.tvText.setText("仅展示1年的获得的积分记录");
            viewBinding.tvGet.setBackgroundColor(getResources().getColor(R.color.cFD6D21));
            viewBinding.tvTask.setBackgroundColor(getResources().getColor(R.color.c40000000));
            type = "1";
            if (AccountInfo.getUserInfoBean().getOpenRescuer() != null && !AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")) {
                getListDetails();
            }

        } else if (viewId == R.id.tv_task) {
            type = "2";
            viewBinding.tvText.setText("仅展示1年的使用记录");
            viewBinding.tvGet.setBackgroundColor(getResources().getColor(R.color.c40000000));
            viewBinding.tvTask.setBackgroundColor(getResources().getColor(R.color.cFD6D21));

            if (AccountInfo.getUserInfoBean().getOpenRescuer() != null && !AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")) {
                getListDetails();
            }
        }
    }

    public void setAdapterTab() {
        // A new adapter is built and set on every call, replacing the previous one. Every row uses
        // item_points, and the row click callback does nothing.
        adapterTab = new RecyclerAdapter<PointsBean>() {
            @Override
            protected int getItemViewType(int position, PointsBean bean) {
                return R.layout.item_points;
            }

            @Override
            protected ViewHolder<PointsBean> onCreateViewHolder(View root, int viewType) {
                return new PointsHolder(root, new PointsHolder.ItemOnClickListener() {
                    @Override
                    public void onClick(int pos) {


                    }

                });
            }
        };
        viewBinding.recyclerView.setAdapter(adapterTab);
        adapterTab.setDataList(listStr);
    }

    private void getDetails() {

        // Sends the token and the user id. On success, the earned count, used count and balance
        // are written into tvGet, tvTask and tvNum; for example, obtainPointsCount 120 shows as
        // "已获120".
        NetWorkManager.getRequest().postqueryTallyBalance(NetWorkManager.getToken(),AccountInfo.getUserInfoBean().getId()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String data = response.body();
                // Retrofit returns a null body for unsuccessful HTTP responses, so such replies
                // are dropped without a message.
                if (data == null) {
                    return;
                }
                Log.e("RetrofitLog", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws when code or msg is missing, and the reply then lands in
                    // the catch with only a log entry.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        JSONObject summary = jsonObject.getJSONObject("data");
                        String tallyBalance = summary.optString("tallyBalance");
                        // optString yields "" for a missing field, so a missing count shows as
                        // just "已获" or "已用".
                        String obtainPointsCount = summary.optString("obtainPointsCount");
                        String usePointsCount = summary.optString("usePointsCount");
                        String qrImg = summary.optString("qrImg");
                        viewBinding.tvGet.setText("已获"+obtainPointsCount);
                        viewBinding.tvTask.setText("已用"+usePointsCount);
                        viewBinding.tvNum.setText(""+tallyBalance);
                        Bitmap  qrCodeBitmap=  ToolUtil.getQRCode(qrImg);
                        if ( qrCodeBitmap!= null) {
                            //  如果生成成功，显示二维码
                            viewBinding.qrImg.setImageBitmap(qrCodeBitmap);

                        } else {

                            // When no bitmap comes back, the QR view is hidden. getDetails is
                            // called only from initData, so it stays hidden for the life of this
                            // screen.
                            viewBinding.qrImg.setVisibility(View.GONE);
                        }

                    } else {
                        ToolUtil.showTip(mContext,msg);
                    }
                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
    private void getListDetails() {

        // Copies type at request time so the reply can be checked against the tab selected when it
        // arrives.
        final String reqType = type;
        NetWorkManager.getRequest().postBalanceList(NetWorkManager.getToken(),type,""+curPage,"10000").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Drops replies that belong to a tab the user has left. For example, tap tvTask
                // (type "2"), then tvGet before the reply comes: the "2" reply sees type "1" and
                // returns, so it cannot overwrite the newer tab's list.
                if (!reqType.equals(type)) {
                    return;
                }
                String data = response.body();
                if (data == null) {
                    return;
                }
                Log.e("RetrofitLog", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        JSONObject page = jsonObject.getJSONObject("data");
                        // getJSONArray throws if rows is missing. That reply then goes to the
                        // catch, and the old list stays on screen.
                        JSONArray rows = page.getJSONArray("rows");
                        // Cleared before refilling, even for an empty page, so rows from the other
                        // tab do not stay.
                        listStr.clear();
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            PointsBean pointsBean = new PointsBean();
                            // Each field is read with optString, so a missing key becomes "" in
                            // the bean instead of failing the whole page.
                            pointsBean.setId(row.optString("id"));
                            pointsBean.setTransactionAmount(row.optString("transactionAmount"));
                            pointsBean.setFlowType(row.optString("flowType"));
                            pointsBean.setSourceIncome(row.optString("sourceIncome"));
                            pointsBean.setFlowContent(row.optString("flowContent"));
                            pointsBean.setAuditStatus(row.optString("auditStatus"));
                            pointsBean.setCreateTime(row.optString("createTime"));
                            listStr.add(pointsBean);
                        }
                        setAdapterTab();
                    } else {
                        ToolUtil.showTip(mContext,msg);
                    }
                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                }


            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {

            }
        });

    }
}

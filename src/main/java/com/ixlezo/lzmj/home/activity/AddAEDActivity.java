/*
 * Collects an AED's brand, model, contact name, phone, service start and end times and service
 * weekdays, then posts them as a JSON mark request. Seven weekday items live in listStr, and each
 * item's show flag is its selected state. Taps on an item, on the all radio button and on its
 * label flip those flags, redraw the list through adapterTab, and keep the all button in step
 * through isAll. The two date pickers write mStartTime and mEndTime, which the submit handler
 * reads after checking the form. postSubmit sends the payload off the main thread and closes the
 * screen when the server answers code 200.
 */
package com.ixlezo.lzmj.home.activity;

import android.view.View;

import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityAddAedactivityBinding;
import com.ixlezo.lzmj.home.adapter.IconHolder;
import com.ixlezo.lzmj.home.bean.IconBean;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.CustomDatePickerUtil;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.TimeUtils;
import com.ixlezo.lzmj.utils.ToolUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动AED标注
 */
public class AddAEDActivity extends BaseActivity<ActivityAddAedactivityBinding> {
    /**
     * Lower bound of the range that both date pickers allow: the current date-time.
     */
    String startTime = TimeUtils.getTodayDateTime();

    /**
     * Upper bound of the picker range, 365 days after today per the TimeUtils call.
     */
    String endTime = TimeUtils.getDateAfter365Days();

    /**
     * Selected start and end times. Both begin at today, set where each picker opens, and are the
     * values sent on submit. Each picker callback writes the field and its text view together, so
     * the text checked in validation matches what is sent.
     */
    String mStartTime =TimeUtils.getTodayDateTime();
    String mEndTime = TimeUtils.getTodayDateTime();

    /**
     * Assigned inside setAdapterTab. The listeners that call setDataList rely on it, and initData
     * builds it before wiring them.
     */
    private RecyclerAdapter<IconBean> adapterTab;

    /**
     * The seven weekdays in Monday-to-Sunday order. IconBean.isShow marks a day as selected, and
     * this order is the order of the days in serviceDay.
     */
    ArrayList<IconBean> listStr = new ArrayList<>();


    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("移动AED标注");
    }

    @Override
    protected void initData() {
        super.initData();
        // Ids run "1" to "7" from Monday to Sunday. Only the titles are sent; the ids are not read
        // here.
        IconBean iconBean = new IconBean();
        iconBean.setTitle("周一");
        iconBean.setId("1");

        IconBean iconBean1 = new IconBean();
        iconBean1.setTitle("周二");
        iconBean1.setId("2");

        IconBean iconBean2 = new IconBean();
        iconBean2.setTitle("周三");
        iconBean2.setId("3");

        IconBean iconBean3 = new IconBean();
        iconBean3.setTitle("周四");
        iconBean3.setId("4");

        IconBean iconBean4 = new IconBean();
        iconBean4.setTitle("周五");
        iconBean4.setId("5");

        IconBean iconBean5 = new IconBean();
        iconBean5.setTitle("周六");
        iconBean5.setId("6");

        IconBean iconBean6 = new IconBean();
        iconBean6.setTitle("周日");
        iconBean6.setId("7");

        listStr.add(iconBean);
        listStr.add(iconBean1);
        listStr.add(iconBean2);
        listStr.add(iconBean3);
        listStr.add(iconBean4);
        listStr.add(iconBean5);
        listStr.add(iconBean6);
        // Builds the adapter before the listeners below use adapterTab.
        setAdapterTab();

        viewBinding.rbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already checked the radio button: restore it from the days first.
                isAll();
                // Checked now means all seven days were selected, so the tap clears them all;
                // otherwise it selects all. Example: with Monday and Friday selected, isAll
                // unchecks the button, and the else branch selects all seven and checks it.
                if(viewBinding.rbAll.isChecked()){
                    for (int i = 0; i < listStr.size(); i++) {
                        listStr.get(i).setShow(false);
                    }
                    viewBinding.rbAll.setChecked(false);

                }else{
                    for (int i = 0; i < listStr.size(); i++) {
                        listStr.get(i).setShow(true);
                    }
                    viewBinding.rbAll.setChecked(true);
                }
                // Pushes the changed flags to the list so the items redraw.
                adapterTab.setDataList(listStr);
            }
        });
        viewBinding.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label does not change the button, so its current state can be read
                // directly with no isAll step. The toggle then matches the button's.
                if(viewBinding.rbAll.isChecked()){
                    for (int i = 0; i < listStr.size(); i++) {
                        listStr.get(i).setShow(false);
                    }
                    viewBinding.rbAll.setChecked(false);
                }else{
                    for (int i = 0; i < listStr.size(); i++) {
                        listStr.get(i).setShow(true);
                    }
                    viewBinding.rbAll.setChecked(true);
                }
                adapterTab.setDataList(listStr);
            }
        });

        viewBinding.tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is limited to startTime..endTime and opens at the last chosen start.
                // The chosen timestamp is formatted once for the field and once for the text.
                CustomDatePickerUtil.initDatePicker(false,v.getContext(), startTime,endTime, mStartTime,"3", timestamp -> {
                    mStartTime = TimeUtils.get_Time3(timestamp);
                    viewBinding.tvStartTime.setText(TimeUtils.get_Time3(timestamp));
                });
            }
        });
        viewBinding.tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the start picker, but for the end time, opening at the last chosen
                // end.
                CustomDatePickerUtil.initDatePicker(false,v.getContext(), startTime,endTime, mEndTime,"3", timestamp -> {
                    mEndTime = TimeUtils.get_Time3(timestamp);
                    viewBinding.tvEndTime.setText(TimeUtils.get_Time3(timestamp));
                });
            }
        });

        viewBinding.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in form order and stop at the first empty field, each with its
                // own tip.
                if(viewBinding.edPinpai.getText().toString().equals("")){
                    ToolUtil.showTip(mContext,"请输入AED品牌");
                    return;
                }
                if(viewBinding.edXinghao.getText().toString().equals("")){
                    ToolUtil.showTip(mContext,"请输入AED型号");
                    return;
                }
                if(viewBinding.edName.getText().toString().equals("")){
                    ToolUtil.showTip(mContext,"请输入姓名");
                    return;
                }
                if(viewBinding.edPhone.getText().toString().equals("")){
                    ToolUtil.showTip(mContext,"请输入手机号");
                    return;
                }
                if(viewBinding.tvStartTime.getText().toString().equals("")){
                    ToolUtil.showTip(mContext,"请选择开始时间");
                    return;
                }
                if(viewBinding.tvEndTime.getText().toString().equals("")){
                    ToolUtil.showTip(mContext,"请输入结束时间");
                    return;
                }
                // Joins the selected day titles in list order, each followed by a comma. For
                // example, Monday and Wednesday give "周一,周三,", and the trailing comma is sent as
                // is.
                String serviceDay ="";
                for (int i = 0; i < listStr.size(); i++) {
                    if(listStr.get(i).isShow()){
                        serviceDay=serviceDay+listStr.get(i).getTitle()+",";
                    }
                }
                // With nothing selected the string stays empty, which blocks submission.
                if(serviceDay.equals("")){
                    ToolUtil.showTip(mContext,"请输入服务日期");
                    return;
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("deviceBrand",viewBinding.edPinpai.getText().toString());
                    object.put("deviceModel",viewBinding.edXinghao.getText().toString());
                    object.put("contactName",viewBinding.edName.getText().toString());
                    object.put("contactMobile",viewBinding.edPhone.getText().toString());
                    object.put("serviceActionTime",mStartTime);
                    object.put("serviceEndTime",mEndTime);
                    object.put("serviceDay",serviceDay);
                    // The request goes out only after every put has succeeded. A JSONException is
                    // rethrown unchecked rather than shown as a tip.
                    postSubmit(object);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Binds listStr to rvTab with a single item layout. An item tap toggles that day's flag,
     * redraws, then calls isAll so the all button tracks the days. For example, selecting the last
     * unselected day checks it.
     */
    public void setAdapterTab() {

        // 适配器
        viewBinding.rvTab.setAdapter(adapterTab = new RecyclerAdapter<IconBean>() {
            @Override
            protected int getItemViewType(int position, IconBean data) {
                return  R.layout.item_aed;
            }

            @Override
            protected ViewHolder<IconBean> onCreateViewHolder(View root, int viewType) {
                return new IconHolder(root, new IconHolder.ItemOnClickListener() {
                    @Override
                    public void onClick(int position) {
                        listStr.get(position).setShow(!listStr.get(position).isShow());
                        adapterTab.setDataList(listStr);
                        isAll();
                    }
                });
            }
        });
        adapterTab.setDataList(listStr);
    }

    /**
     * Counts the selected days and checks the all button only when the count equals the list size,
     * that is, all seven. One unselected day unchecks it.
     */
    public void isAll(){
        int i=0;
        for (int j = 0; j < listStr.size(); j++) {
            if(listStr.get(j).isShow()){
                i++;
            }
        }
        if(i==listStr.size()){
            viewBinding.rbAll.setChecked(true);
        }else{
            viewBinding.rbAll.setChecked(false);
        }
    }

    private void postSubmit(JSONObject object) {
        // The request runs on an IO thread, and the result is handled on the main thread, where
        // the tip and finish happen. The token comes from NetWorkManager, and the JSON object
        // becomes the request body.
        NetWorkManager.getRequestRecord()
                .addMarkAED(NetWorkManager.getToken(), NetWorkManager.toRequestBody(object))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        // Code "200" means the mark was stored: show a tip and close the screen.
                        // Any other code shows the server's message and leaves the form open for
                        // another try.
                        if(baseBean.getCode().equals("200")){
                            ToolUtil.showTip(mContext,"标记成功");
                            finish();
                        }else{
                            ToolUtil.showTip(mContext,baseBean.getMessage());
                        }
                    }

                    // Errors are swallowed: no tip appears and the screen stays open.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}

/*
 * Edits the guard parameters: an assistance type, "1" or "2", and a sound sensitivity value. The
 * form is prefilled from the stored alarm info when it exists. Each option can be picked with its
 * radio button or its label. Submit checks that the sensitivity field is not empty, then sends the
 * type, the sensitivity and the user id as multipart parts. A "200" reply closes the screen.
 */
package com.ixlezo.lzmj.mine;

import android.view.View;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityParameterSettingBinding;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.ToolUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ParameterSettingActivity extends BaseActivity<ActivityParameterSettingBinding> implements View.OnClickListener {

    private static final int REQUEST_CODE_SCAN = 0;

    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("守护设置");
    }

    /**
     * This is the type sent on submit: "1" for the rbJiankang option and "2" for rbJkMiaoshu. It
     * stays "1" when there is no stored alarm info.
     */
    String typeAssistance = "1";
    /**
     * This is filled from the text field only when submit is pressed.
     */
    String soundSensitivity = "";
    int idnex = 1;

    @Override
    protected void initData() {
        super.initData();
        viewBinding.tvSubmit.setOnClickListener(this);
        viewBinding.rbJkMiaoshu.setOnClickListener(this);
        viewBinding.rbJiankang.setOnClickListener(this);
        viewBinding.tvJiankang.setOnClickListener(this);
        viewBinding.tvJkMiaoshu.setOnClickListener(this);
        // Listeners are attached before this check, so without stored alarm info the screen still
        // works, starting from the default type "1".
        if (AccountInfo.getUserInfoBean().getUserAlarmInfo() == null) {
            return;
        }
        viewBinding.edFenbei.setText(AccountInfo.getUserInfoBean().getUserAlarmInfo().getSoundSensitivity());
        // Any stored type other than "1" selects option "2".
        if (AccountInfo.getUserInfoBean().getUserAlarmInfo().getTypeAssistance().equals("1")) {

            viewBinding.rbJiankang.setChecked(true);
            viewBinding.rbJkMiaoshu.setChecked(false);
            typeAssistance = "1";

        } else {
            viewBinding.rbJiankang.setChecked(false);
            viewBinding.rbJkMiaoshu.setChecked(true);
            typeAssistance = "2";

        }

    }

    @Override
    public void onClick(View v) {
        // A radio button and its label select the same option. The other button is unchecked here,
        // so only one option shows as checked.
        if (v.getId() == R.id.rb_jiankang ||v.getId() == R.id.tv_jiankang) {
            typeAssistance = "1";
            viewBinding.rbJkMiaoshu.setChecked(false);
            viewBinding.rbJiankang.setChecked(true);

        } else if ( v.getId() == R.id.rb_jk_miaoshu ||v.getId() == R.id.tv_jk_miaoshu) {
            typeAssistance = "2";
            viewBinding.rbJkMiaoshu.setChecked(true);
            viewBinding.rbJiankang.setChecked(false);
        } else if (v.getId() == R.id.tv_submit) {
            // Only an empty field is rejected, and any other text is sent exactly as typed.
            if (viewBinding.edFenbei.getText().toString().equals("")) {
                ToolUtil.showTip(mContext, "请输入迟钝度");
                return;
            }
            soundSensitivity = viewBinding.edFenbei.getText().toString();
            WithFile();

        }
    }

    private void WithFile() {
        // Each value is sent as its own multipart part. They are passed to the request method in
        // the order: user id, type, sensitivity.
        RequestBody fileBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), typeAssistance);
        RequestBody fileBody2 = RequestBody.create(MediaType.parse("multipart/form-data"), soundSensitivity);

        RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), AccountInfo.getUserInfoBean().getId());


        // The request runs on the io scheduler, and callbacks return on the main thread so they
        // can update the loading dialog and finish the activity.
        NetWorkManager.getRequestRecord().postRegisterWithFile1(NetWorkManager.getToken(), name, fileBody1, fileBody2)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                    }

                    @Override
                    public void onNext(BaseBean<String> ret) {
                        hideDialogLoading();
                        // Only the code string "200" closes the screen. Any other code shows the
                        // server message and leaves the form open for another attempt.
                        if (ret.getCode().equals("200")) {
                            ToolUtil.showTip(mContext, "保存成功");
                            finish();

                        } else {
                            ToolUtil.showTip(mContext, ret.getMessage());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideDialogLoading();
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}

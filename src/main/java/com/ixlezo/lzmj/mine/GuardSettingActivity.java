/*
 * Holds the guard settings menu: it sets the title and routes taps on four rows to other screens
 * through one click handler. Each time the screen resumes, it requests the user's info again, and
 * a failed request shows the returned message as a tip.
 */
package com.ixlezo.lzmj.mine;

import android.view.View;

import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityGuardSettingBinding;
import com.ixlezo.lzmj.home.bean.GetUserInfo;
import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.login.WebAgreementActivity;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.utils.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class GuardSettingActivity extends BaseActivity<ActivityGuardSettingBinding> implements View.OnClickListener {


    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("手机智慧守护设置");
        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id.
        viewBinding.layExplanation.setOnClickListener(this);
        viewBinding.layAddress.setOnClickListener(this);
        viewBinding.laySetting.setOnClickListener(this);
        viewBinding.layHome.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including coming back from any screen opened in
        // onClick, so the user info request repeats each time.
        initializeData();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_Explanation) {
            // The agreement web screen gets a content key and a page title through the params map
            // passed to the base class's startActivity.
            Map<String, Object> params = new HashMap<>();
            params.put("key", "guardian.instructions");
            params.put("title", "守护说明");
            startActivity(WebAgreementActivity.class, params);
        } else if (v.getId() == R.id.lay_home) {
            startActivity(MineGuardActivity.class);
        } else if (v.getId() == R.id.lay_address) {
            startActivity(AddressActivity.class);

        } else if (v.getId() == R.id.lay_setting) {
            startActivity(ParameterSettingActivity.class);
        }
    }

    public void initializeData() {
        GetUserInfo getUserInfo = new GetUserInfo();
        getUserInfo.GetUserApi(new GetUserInfo.UserBack() {
            @Override
            public void erry(String message) {
                ToolUtil.showTip(mContext, message);
            }

            @Override
            public void sucss(BaseBean<UserInfoBean> ret) {
            }
        });
    }


}

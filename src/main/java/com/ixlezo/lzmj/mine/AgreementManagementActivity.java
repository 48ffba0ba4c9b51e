/*
 * Agreement list screen with three rows. Each row opens WebAgreementActivity with two extras: key,
 * naming the document to load, and title, for its header. onClick branches on the view id, and ids
 * that match no branch are ignored.
 */
package com.ixlezo.lzmj.mine;

import android.view.View;

import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityAgreementManagementBinding;
import com.ixlezo.lzmj.login.WebAgreementActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议管理页面
 * 用于展示应用的各类协议和说明文档
 */
public class AgreementManagementActivity extends BaseActivity<ActivityAgreementManagementBinding> implements View.OnClickListener {

    /**
     * 初始化视图
     * 设置页面标题和点击事件监听器
     */
    @Override
    protected void initView() {
        super.initView();
        // Only the three rows registered here reach onClick.
        viewBinding.mTitle.mTvtitleTitle.setText("协议管理");
        viewBinding.layUser.setOnClickListener(this);
        viewBinding.layPrivacy.setOnClickListener(this);
        viewBinding.layGuard.setOnClickListener(this);
    }

    /**
     * 初始化数据
     * 当前页面无需初始化数据
     */
    @Override
    protected void initData() {
        // Nothing is loaded here, because the rows are static and each document is fetched by
        // WebAgreementActivity from its key.
        super.initData();
    }

    /**
     * 点击事件分发方法
     * 根据不同的控件ID分发到相应的处理方法中
     * 
     * @param v 被点击的View对象
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.lay_user) {
            handleUserAgreementClick();
        } else if (viewId == R.id.lay_privacy) {
            handlePrivacyPolicyClick();
        } else if (viewId == R.id.lay_guard) {
            handleGuardAgreementClick();
        }
    }

    /**
     * 处理用户协议点击事件
     * 当用户点击用户协议时，跳转到用户协议页面
     */
    private void handleUserAgreementClick() {
        Map<String,Object> map = new HashMap<>();
        // 用户协议对应的KEY值
        String userAgreementKey = "service.agreement";
        map.put("key", userAgreementKey);
        map.put("title","用户协议");
        // Each handler builds a fresh map, so one row's key and title never carry over to another.
        // The three handlers differ only in the key value and the title.
        startActivity(WebAgreementActivity.class, map);
    }

    /**
     * 处理隐私政策点击事件
     * 当用户点击隐私政策时，跳转到隐私政策页面
     */
    private void handlePrivacyPolicyClick() {
        Map<String,Object> map = new HashMap<>();
        // 隐私政策对应的KEY值
        String privacyPolicyKey = "privacy.agreement";
        map.put("key", privacyPolicyKey);
        map.put("title","隐私政策");
        startActivity(WebAgreementActivity.class, map);
    }

    /**
     * 处理智慧守护协议点击事件
     * 当用户点击智慧守护协议时，跳转到智慧守护协议页面
     */
    private void handleGuardAgreementClick() {
        Map<String,Object> map = new HashMap<>();
        // 智慧守护协议对应的KEY值
        String guardAgreementKey = "guardian.instructions";
        map.put("key", guardAgreementKey);
        map.put("title","智慧守护协议");
        startActivity(WebAgreementActivity.class, map);
    }
}

/*
 * Shows the image at the "url" extra full screen with Glide and closes when either the image or
 * the background is tapped.
 */
package com.ixlezo.lzmj.home.activity;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.databinding.ActivityImageViewBinding;

public class ImageViewActivity extends BaseActivity<ActivityImageViewBinding> {
/**
 * Set from the launch extras in initArgs, which runs before initData loads it.
 */
String url = "";
    @Override
    protected boolean initArgs(Bundle bundle) {
        url = bundle.getString("url");
        return super.initArgs(bundle);
    }

    @Override
    protected void initData() {
        super.initData();
        settingWindow(viewBinding.mLnMineTop);

        viewBinding.mTitle.mTvtitleTitle.setText("");

Glide.with(mContext).load(url).into(viewBinding.imBg);

        viewBinding.imBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewBinding.layBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}

/*
 * Shows the static reward rules page; its only code sets the title bar text to 奖励规则.
 */
package com.ixlezo.lzmj.home.Fragment;

import com.ixlezo.lzmj.BaseFragment;
import com.ixlezo.lzmj.databinding.FragmentRewardBinding;

public class FragmentReward extends BaseFragment<FragmentRewardBinding> {

    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("奖励规则");
    }
}

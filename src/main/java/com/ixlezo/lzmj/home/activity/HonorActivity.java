/*
 * Switches one frame between four tab fragments by index 0 to 3, and initData opens tab 0. Each
 * tab click calls setChooseView, which first recovers any of the four fragments the
 * FragmentManager already holds. In one transaction it then hides every known fragment, resets all
 * tab icons and text colours, highlights the chosen tab, and adds the chosen fragment on first use
 * or shows it again. Fragments are hidden rather than replaced, so each keeps its state while
 * another tab is open.
 */
package com.ixlezo.lzmj.home.activity;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityHonorBinding;
import com.ixlezo.lzmj.home.Fragment.FragmentHonor;
import com.ixlezo.lzmj.home.Fragment.FragmentRanking;
import com.ixlezo.lzmj.home.Fragment.FragmentRecord;
import com.ixlezo.lzmj.home.Fragment.FragmentReward;

public class HonorActivity extends BaseActivity<ActivityHonorBinding> implements View.OnClickListener {
    /**
     * Each tab fragment is null until first opened or until found again in the FragmentManager.
     */
    FragmentRanking fragmentRanking;
    FragmentReward fragmentReward;
    FragmentHonor fragmentHonor;
    FragmentRecord fragmentRecord;

    FragmentManager manager;
    @Override
    protected void initView() {
        super.initView();
        settingWindowTransparent(viewBinding.mLnMineTop);
    }

    @Override
    protected void initData() {
        super.initData();
        viewBinding.layMap.setOnClickListener(this);
        viewBinding.layGongyi.setOnClickListener(this);
        viewBinding.layChushuang.setOnClickListener(this);
        viewBinding.layJilu.setOnClickListener(this);
        setChooseView(0);

    }

    @Override
    public void onClick(View v) {
        // Each tab's layout maps to an index that must match the cases in setChooseView and
        // setTabView.
        if (v.getId() == R.id.lay_map) {
            setChooseView(0);

        }else if (v.getId() == R.id.lay_gongyi) {
            setChooseView(1);

        }else if (v.getId() == R.id.lay_chushuang) {
            setChooseView(2);

        }else if (v.getId() == R.id.lay_jilu) {
            setChooseView(3);

        }
    }


    public void setChooseView(int position) {
        manager = getSupportFragmentManager();
        // Picks up fragments the manager still holds, for example after the activity is recreated,
        // so an existing tab is shown rather than added a second time; fields already set are left
        // alone.
        for (Fragment f : manager.getFragments()) {
            if (fragmentRanking == null && f instanceof FragmentRanking) {
                fragmentRanking = (FragmentRanking) f;
            } else if (fragmentReward == null && f instanceof FragmentReward) {
                fragmentReward = (FragmentReward) f;
            } else if (fragmentHonor == null && f instanceof FragmentHonor) {
                fragmentHonor = (FragmentHonor) f;
            } else if (fragmentRecord == null && f instanceof FragmentRecord) {
                fragmentRecord = (FragmentRecord) f;
            }
        }
        FragmentTransaction transaction = manager.beginTransaction();

        // Hiding runs before the switch, while a fragment about to be created is still null, so
        // the new one is added visible; opening tab 2 for the first time hides the existing
        // fragments, then adds FragmentHonor.
        setTabView(transaction, position);

        // An index outside 0 to 3 leaves every fragment hidden and no tab highlighted.
        switch (position) {
            case 0:
                if (fragmentRanking == null) {
                    fragmentRanking = new FragmentRanking();
                    transaction.add(viewBinding.mFlMain.getId(), fragmentRanking);
                } else {
                    transaction.show(fragmentRanking);
                }
                break;
            case 1:
                if (fragmentReward == null) {
                    fragmentReward = new FragmentReward();
                    transaction.add(viewBinding.mFlMain.getId(), fragmentReward);
                } else {
                    transaction.show(fragmentReward);
                }
                break;

            case 2:
                if (fragmentHonor == null) {
                    fragmentHonor = new FragmentHonor();
                    transaction.add(viewBinding.mFlMain.getId(), fragmentHonor);
                } else {
                    transaction.show(fragmentHonor);
                }
                break;

            case 3:
                if (fragmentRecord == null) {
                    fragmentRecord = new FragmentRecord();
                    transaction.add(viewBinding.mFlMain.getId(), fragmentRecord);
                } else {
                    transaction.show(fragmentRecord);
                }
                break;


        }

        // commitAllowingStateLoss commits even after the activity state has been saved, where
        // commit() would throw, though the change may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }
    /**
     * Hides, in the given transaction, every fragment created so far, then resets all four tabs to
     * the inactive icon and text colour before highlighting the tab at position.
     */
    private void setTabView(FragmentTransaction transaction, int position) {


        if (fragmentRanking != null) {
            transaction.hide(fragmentRanking);
        }
        if (fragmentReward != null) {
            transaction.hide(fragmentReward);
        }

        if (fragmentHonor != null) {
            transaction.hide(fragmentHonor);
        }

        if (fragmentRecord != null) {
            transaction.hide(fragmentRecord);
        }

        viewBinding.imPh.setImageResource(R.mipmap.rank);
        viewBinding.imJl.setImageResource(R.mipmap.rule);
        viewBinding.imRy.setImageResource(R.mipmap.honor);
        viewBinding.imJilu.setImageResource(R.mipmap.record1);

        viewBinding.tvPh.setTextColor(ContextCompat.getColor(mContext, R.color.c85000000));
        viewBinding.tvJl.setTextColor(ContextCompat.getColor(mContext, R.color.c85000000));
        viewBinding.tvRy.setTextColor(ContextCompat.getColor(mContext, R.color.c85000000));
        viewBinding.tvJilu.setTextColor(ContextCompat.getColor(mContext, R.color.c85000000));

        switch (position) {
            case 0:
                viewBinding.tvPh.setTextColor(ContextCompat.getColor(mContext, R.color.cFD6D21));
                viewBinding.imPh.setImageResource(R.mipmap.rank_active);
                break;
            case 1:
                viewBinding.tvJl.setTextColor(ContextCompat.getColor(mContext, R.color.cFD6D21));
                viewBinding.imJl.setImageResource(R.mipmap.rule_active);
                break;
            case 2:
                viewBinding.tvRy.setTextColor(ContextCompat.getColor(mContext, R.color.cFD6D21));
                viewBinding.imRy.setImageResource(R.mipmap.honor_active);
                break;
            case 3:
                viewBinding.tvJilu.setTextColor(ContextCompat.getColor(mContext, R.color.cFD6D21));
                viewBinding.imJilu.setImageResource(R.mipmap.record_active);
                break;

        }
    }


}

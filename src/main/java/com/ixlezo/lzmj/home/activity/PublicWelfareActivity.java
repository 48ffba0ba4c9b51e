/*
 * Collects a rescuer application (role, occupation, skills and agreement tick) and posts it with
 * the app's global coordinates, closing on a "200" reply. initData first builds the fixed role
 * list that the picker reads. For a stored record it then prefills the form from AccountInfo's
 * user bean and sets the button by status. The role id and name live in mid and mname, which are
 * written by the prefill and by the picker callback and read on submit. The status is re-read from
 * AccountInfo on each check rather than cached.
 */
package com.ixlezo.lzmj.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityPublicWelfareBinding;
import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.login.WebAgreementActivity;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.AreaPicker_StringList;
import com.ixlezo.lzmj.utils.ToolUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for applying as, or editing, a public-welfare rescuer. The openRescuer status decides the
 * mode: null or "0" is a new application, "1" is approved, "2" locks the form as under review and
 * "3" (rejected) can be edited and sent again.
 */
public class PublicWelfareActivity extends BaseActivity<ActivityPublicWelfareBinding> implements View.OnClickListener {


    private static final String TAG = "PublicWelfareActivity";

    /**
     * Role options for the picker, each map holding "title" (the shown name) and "id" (sent as
     * rescuerRole). setData appends without clearing, so calling it twice would duplicate every
     * entry.
     */
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    /**
     * Selected role id and name, sent as rescuerRole and rescuerRoleName. The role picker sets
     * both; fillRescuerData loads both from an existing record.
     */
    String mid = "", mname = "";

    @Override
    protected void initView() {
        super.initView();
        settingWindowTransparent(viewBinding.mLnMineTop);
        viewBinding.mTitle.mTvtitleTitle.setText("公益人申请");
    }

    @Override
    protected void initData() {
        super.initData();
        viewBinding.tvXy.setOnClickListener(this);
        viewBinding.tvYs.setOnClickListener(this);
        viewBinding.rbNan.setOnClickListener(this);
        viewBinding.tvText.setOnClickListener(this);
        viewBinding.tvSubmit.setOnClickListener(this);
        viewBinding.tvJiaose.setOnClickListener(this);
        // The list must be filled before the role label can be tapped, because the picker receives
        // it at click time.
        setData();

        // The null check guards the equals call. With null or "0" there is no prefill, and the
        // title and button keep their application wording.
        if (AccountInfo.getUserInfoBean().getOpenRescuer() != null && !AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")) {
            fillRescuerData();

            viewBinding.mTitle.mTvtitleTitle.setText("公益人编辑");
            // "保存" is the default for every stored record. The blocks below override it for "2"
            // and "1", so a rejected "3" record keeps an enabled save button with all fields
            // editable.
            viewBinding.tvSubmit.setText("保存");

            // Under review ("2") locks the button, both text fields and the role picker.
            if (AccountInfo.getUserInfoBean().getOpenRescuer().equals("2")) {
                viewBinding.tvSubmit.setText("审核中");
                viewBinding.tvSubmit.setTextColor(getResources().getColor(R.color.c73000000));
                viewBinding.tvSubmit.setBackground(getResources().getDrawable(R.drawable.ra6_blue_hui_line));
                viewBinding.tvSubmit.setEnabled(false);
                viewBinding.edJob.setEnabled(false);
                viewBinding.edSkill.setEnabled(false);
                viewBinding.tvJiaose.setEnabled(false);
            }
            // For an approved record only the button is locked. The text fields and role label
            // stay enabled, so an edit or tap can turn it back on through tg.
            if (AccountInfo.getUserInfoBean().getOpenRescuer().equals("1")) {
                viewBinding.tvSubmit.setText("已通过");
                viewBinding.tvSubmit.setTextColor(getResources().getColor(R.color.c73000000));
                viewBinding.tvSubmit.setBackground(getResources().getDrawable(R.drawable.ra6_blue_hui_line));
                viewBinding.tvSubmit.setEnabled(false);
            }

            // The watchers are added after fillRescuerData has set the texts, so prefilling does
            // not fire them and an approved form opens with its button disabled.
            viewBinding.edSkill.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AccountInfo.getUserInfoBean().getOpenRescuer().equals("1")) {
                        // 内容发生变化时，直接修改按钮可用
                        tg();
                    }
                }
            });

            viewBinding.edJob.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AccountInfo.getUserInfoBean().getOpenRescuer().equals("1")) {
                        // 内容发生变化时，直接修改按钮可用
                        tg();
                    }
                }
            });
        }
    }

    /**
     * Re-enables the button as "修改申请" without touching the stored status. For an approved record
     * it is the only way the button becomes usable, and the submit then posts the edited data
     * again.
     */
    public void tg() {
        viewBinding.tvSubmit.setText("修改申请");
        viewBinding.tvSubmit.setEnabled(true);
        viewBinding.tvSubmit.setBackground(getResources().getDrawable(R.drawable.ra6_hui_line));
        viewBinding.tvSubmit.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // This runs before the per-view action for every registered view, even the agreement links
        // and the checkbox. Any tap on an approved form therefore unlocks the button.
        if ("1".equals(AccountInfo.getUserInfoBean().getOpenRescuer())) {
            tg();
        }

        if (id == R.id.tv_xy) {
            Map<String, Object> parms1 = new HashMap<>();
            parms1.put("key", "service.agreement");
            parms1.put("title", "用户协议");
            startActivity(WebAgreementActivity.class, parms1);
        } else if (id == R.id.tv_ys) {
            Map<String, Object> parms2 = new HashMap<>();
            parms2.put("key", "privacy.agreement");
            parms2.put("title", "隐私政策");
            startActivity(WebAgreementActivity.class, parms2);
        } else if (id == R.id.tv_text) {
            // The box ticks itself when tapped; tapping the text beside it toggles it.
            if (viewBinding.rbNan.isChecked()) {
                viewBinding.rbNan.setChecked(false);
            } else {
                viewBinding.rbNan.setChecked(true);
            }
        } else if (id == R.id.tv_jiaose) {
            // The picker gets the role list and the occupation field. Choosing a role overwrites
            // any role loaded by fillRescuerData: picking 蓝天救援队, for example, sets the label and
            // mname to that name and mid to "7".
            new AreaPicker_StringList(viewBinding.edJob, list, "角色选择",
                    new AreaPicker_StringList.CallBack() {
                        @Override
                        public void select(Map<String, String> item) {
                            viewBinding.tvJiaose.setText(item.get("title"));
                            mid = item.get("id");
                            mname = item.get("title");
                        }
                    });
        } else if (id == R.id.tv_submit) {
            // Checks run in order: under review, role, occupation, skills, agreement. The first failing check
            // shows a tip and nothing is sent. The role check reads the displayed text, not mid.
            if ("2".equals(AccountInfo.getUserInfoBean().getOpenRescuer())) {
                ToolUtil.showTip(mContext, "审核中");
            } else if (viewBinding.tvJiaose.getText().toString().equals("")) {
                ToolUtil.showTip(mContext, "请选择角色");
            } else if (viewBinding.edJob.getText().toString().equals("")) {
                ToolUtil.showTip(mContext, "请输入从事职业");
            } else if (viewBinding.edSkill.getText().toString().equals("")) {
                ToolUtil.showTip(mContext, "请输入具备的救护技能");
            } else if (!viewBinding.rbNan.isChecked()) {
                ToolUtil.showTip(mContext, "请阅读并同意《公益人协议》");
            } else {
                // The same body serves a new application and an edit. The coordinates are read
                // from AppConfig when the button is pressed, not when the form opens.
                JSONObject json = new JSONObject();
                try {
                    json.put("rescuerRole", mid);
                    json.put("rescuerRoleName", mname);
                    json.put("volunteerOccupation", viewBinding.edJob.getText().toString());
                    json.put("volunteerIllustrate", viewBinding.edSkill.getText().toString());
                    json.put("rescuerLat", AppConfig.GLOBAL_LATITUDE);
                    json.put("rescuerLng", AppConfig.GLOBAL_LONGITUDE);
                } catch (JSONException e) {
                    // org.json's put throws for a null key or a non-finite number such as NaN
                    // coordinates. Rethrowing unchecked stops the click instead of sending a
                    // partial body.
                    throw new RuntimeException(e);
                }
                getApply(json);
            }
        }
    }

    /**
     * Copies the stored rescuer record into the form. Career goes to edJob and notes to edSkill;
     * these are sent back under the different keys volunteerOccupation and volunteerIllustrate.
     * With no record, every field stays blank.
     */
    private void fillRescuerData() {
        UserInfoBean.UserRescuerDTO bean = AccountInfo.getUserInfoBean().getUserRescuer();
        if (bean == null) return;

        // 保存 role id，便于提交时使用
        mid = bean.getRescuerRole();

        String roleId = bean.getRescuerRole();
        String roleName = bean.getRescuerRoleName();

        // 若角色ID不为空，显示角色名称
        if (roleId != null && !roleId.isEmpty()) {
            mid = roleId;
            viewBinding.tvJiaose.setText(roleName == null ? "" : roleName);
            // A null name becomes "" in both places. A record with an id but no name therefore
            // also shows a blank label and fails the role check.
            mname = roleName == null ? "" : roleName;
        }


        // 填充从事职业
        if (bean.getRescuerCareer() != null && !bean.getRescuerCareer().isEmpty()) {
            viewBinding.edJob.setText(bean.getRescuerCareer());
        }

        // 填充具备的救护技能 -> 使用 notes 字段作为技能描述
        if (bean.getRescuerNotes() != null && !bean.getRescuerNotes().isEmpty()) {
            viewBinding.edSkill.setText(bean.getRescuerNotes());
        }

    }


    /**
     * Builds the ten fixed roles with ids "1" to "10", appended in the order written. Only the
     * "title" and "id" keys are ever looked up.
     */
    public void setData() {
        Map<String, String> map = new HashMap<>();
        map.put("title", "社区居民");
        map.put("id", "1");

        Map<String, String> map1 = new HashMap<>();
        map1.put("title", "党员模范");
        map1.put("id", "2");

        Map<String, String> map2 = new HashMap<>();
        map2.put("title", "家庭医护");
        map2.put("id", "3");

        Map<String, String> map3 = new HashMap<>();
        map3.put("title", "物业保安");
        map3.put("id", "4");

        Map<String, String> map4 = new HashMap<>();
        map4.put("title", "社区社工");
        map4.put("id", "5");

        Map<String, String> map5 = new HashMap<>();
        map5.put("title", "红十字救援队");
        map5.put("id", "6");

        Map<String, String> map6 = new HashMap<>();
        map6.put("title", "蓝天救援队");
        map6.put("id", "7");

        Map<String, String> map7 = new HashMap<>();
        map7.put("title", "中华志愿者救援队");
        map7.put("id", "8");

        Map<String, String> map8 = new HashMap<>();
        map8.put("title", "蓝豹救援队");
        map8.put("id", "9");

        Map<String, String> map9 = new HashMap<>();
        map9.put("title", "其他救援队");
        map9.put("id", "10");

        list.add(map);
        list.add(map1);
        list.add(map2);
        list.add(map3);
        list.add(map4);
        list.add(map5);
        list.add(map6);
        list.add(map7);
        list.add(map8);
        list.add(map9);
    }


    /**
     * Sends the JSON with the user's token. The request runs on an IO thread and its reply is
     * handled on the main thread, where the views and finish are touched.
     */
    private void getApply(JSONObject json) {

        NetWorkManager.getRequestRecord().posteditUser(NetWorkManager.getToken(), NetWorkManager.toRequestBody(json))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<String> bean) {
                        // Only "200" closes the form. Any other code shows the server's message
                        // and leaves the entered values in place for another try.
                        if (bean.getCode().equals("200")) {
                            ToolUtil.showTip(mContext, "提交成功");
                            finish();
                        } else {
                            ToolUtil.showTip(mContext, bean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}

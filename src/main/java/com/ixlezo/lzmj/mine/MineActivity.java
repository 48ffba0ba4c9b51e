/*
 * Shows the signed-in user's profile, guard subscription state and rescuer (公益人) status, and lets
 * the user change the avatar, switch the rescuer online or offline, and open the guard purchase
 * page in WeChat. Every resume calls initializeData, which fetches user info and repaints the
 * name, ID and avatar, the guard button (via setGuardView and myIsExpire) and the rescuer button;
 * several server replies call it again afterwards. An avatar change runs picker or camera, then
 * onActivityResult, setImgData, uploadImg, uploadImage and finally registerWithAvatar. What the
 * guard button does on a tap depends on the label setGuardView last wrote, and the EventBus
 * registration in initView is paired with unregistering in onDestroy.
 */
package com.ixlezo.lzmj.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.adapter.PreviewVideoHolder;
import com.luck.picture.lib.config.MediaType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.language.Language;
import com.luck.picture.lib.model.PictureSelector;
import com.luck.picture.lib.model.SelectionCameraModel;
import com.luck.picture.lib.model.SelectionMainModel;
import com.lxj.xpopup.XPopup;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityMineBinding;
import com.ixlezo.lzmj.dialog.PopupErweimaMenu;
import com.ixlezo.lzmj.dialog.PopupUpdateImgMenu;
import com.ixlezo.lzmj.home.activity.CollectingServicesActivity;
import com.ixlezo.lzmj.home.activity.PublicWelfareActivity;
import com.ixlezo.lzmj.home.bean.Event;
import com.ixlezo.lzmj.home.bean.GetUserInfo;
import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.net.Request;
import com.ixlezo.lzmj.push.MiPushUtil;
import com.ixlezo.lzmj.utils.GlideEngine;
import com.ixlezo.lzmj.utils.MediaConverter;
import com.ixlezo.lzmj.utils.PermissionInterceptor;
import com.ixlezo.lzmj.utils.PictureSelectorUtil;
import com.ixlezo.lzmj.utils.StringUtil;
import com.ixlezo.lzmj.utils.TimeUtils;
import com.ixlezo.lzmj.utils.ToolUtil;
import com.ixlezo.lzmj.utils.WeChatUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.SubscribeRemindManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 守护设置
 */
public class MineActivity extends BaseActivity<ActivityMineBinding> implements View.OnClickListener {
    /**
     * Holds the image URL returned by uploadImage on a 200 reply, which registerWithAvatar then
     * sends to the server; it starts empty and is only ever overwritten, never reset.
     */
    String avatarPath = "";
    /**
     * Target rescuer state chosen in gongyi before the confirm dialog opens, always the opposite
     * of the current one: "0" becomes "1" and anything else becomes "0". The dialog's confirm
     * callback reads it later, so it carries the choice across the asynchronous dialog.
     */
    String onLine="0";
    @Override
    protected void initView() {
        super.initView();
        // Registered here so helloEventBus receives ExitLogin and InfoRefresh events for as long
        // as the activity lives; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        viewBinding.mTitle.mTvtitleTitle.setText("守护设置");
        viewBinding.layInformation.setOnClickListener(this);
        viewBinding.lay1.setOnClickListener(this);
        viewBinding.lay2.setOnClickListener(this);
        viewBinding.tvXufei.setOnClickListener(this);
        viewBinding.imErweima.setOnClickListener(this);
        viewBinding.ivHeadImg.setOnClickListener(this);
        viewBinding.layInit.setOnClickListener(this);
        viewBinding.tvShouhu.setOnClickListener(this);
        viewBinding.tvGongyi.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches user info on every resume, including the first start and each return from the
        // account, profile or purchase screens, so labels reflect changes made elsewhere.
        initializeData();
    }
    @Override
    protected void initData() {
        super.initData();
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's ID; every view given this listener in initView has a
        // branch here.
        int i = v.getId();
        if (i == R.id.lay_information) {
            startActivity(AccountActivity.class);
        } else if (i == R.id.lay_1) {
            startActivity(GuardSettingActivity.class);
        } else if (i == R.id.lay_2) {

        } else if (i == R.id.tv_xufei) {
            startActivity(CollectingServicesActivity.class);
        } else if (i == R.id.im_erweima) {
            QDClick();
        } else if (i == R.id.iv_head_img) {
            photo();
        }else if (i == R.id.lay_init) {
            startActivity(UserInformationActivity.class);
        }else if (i == R.id.tv_shouhu) {
            // The guard button acts on its current label, written by setGuardView or myIsExpire:
            // "免费体验" (pay type "0") opens CollectingServicesActivity, "基础守护" or "守护到期" opens the
            // WeChat purchase page, and any other label, such as "体验守护" for an unexpired trial,
            // does nothing. Example: pay type "1" past its end time is relabelled "守护到期", so a tap
            // reaches launchtaocan.
            if(viewBinding.tvShouhu.getText().toString().equals("免费体验")){
                startActivity(new Intent(this, CollectingServicesActivity.class));
            }else if(viewBinding.tvShouhu.getText().toString().equals("基础守护")||
                    viewBinding.tvShouhu.getText().toString().equals("守护到期")){
                launchtaocan();
            }
        }else if (i == R.id.tv_gongyi) {
            gongyi();
        }
    }
    /**
     * Handles the rescuer button: it opens the sign-up page, shows a tip when the rescuer record
     * is missing, or asks for confirmation before switching the online state.
     */
    public void gongyi(){
        // Rescuer data comes from the cached AccountInfo bean; without it no branch can be chosen,
        // so a retry tip is shown instead.
        if(AccountInfo.getUserInfoBean()==null){
            ToolUtil.showTip(mContext,"网络异常，稍后重试");
            return;
        }
        // A null or "0" openRescuer sends the user to the rescuer sign-up page; otherwise an
        // existing rescuer record is required before the state can be switched.
        if(AccountInfo.getUserInfoBean().getOpenRescuer()==null || AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")){
            startActivity(PublicWelfareActivity.class);
        }else{
            if(AccountInfo.getUserInfoBean().getUserRescuer()==null){
                ToolUtil.showTip(mContext,"请先申请公益人身份！");
            }else {
                String prompt = "";
                // Flips the current state: a rescuer now at "0" is asked to go online with "1",
                // and any other value is asked to go offline with "0".
                if (AccountInfo.getUserInfoBean().getUserRescuer().getOnLine().equals("0")) {
                    onLine = "1";
                    prompt = "公益人上线申请？";
                } else {
                    onLine = "0";
                    prompt = "公益人下线申请？";
                }
                // Only the no-argument confirm callback sends the request, reading the onLine
                // field set just above; the text overload does nothing.
                showDialog("温馨提示",prompt,"","text",new onDialogClick() {
                    @Override
                    public void onClick(String inputText) {

                    }
                    @Override
                    public void onClick() {
                        postRescuerOnline(onLine);
                    }
                });
            }
        }
    }
    private void QDClick() {
        // Opens the QR-code popup anchored at lay1; it closes on back or an outside touch, and its
        // item callback does nothing here.
        new XPopup.Builder(mContext).atView(viewBinding.lay1)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true).asCustom(new PopupErweimaMenu(mContext, new PopupErweimaMenu.ItemOnClickListener() {
                    @Override
                    public void isCheng(String name) {

                    }
                })).show();
    }

    public void myIsExpire(){
        // The paid-guard end time is a string of epoch milliseconds. A null or empty value returns
        // before any view is touched, which leaves whatever setGuardView already set.
        String guardPayEndTime=AccountInfo.getUserInfoBean().getGuardPayEndTime();
        if(guardPayEndTime==null||guardPayEndTime.isEmpty()){
            return;
        }
        long lingshis=Long.parseLong(guardPayEndTime);
        // Still valid while now is earlier than the end time: the end date is shown and the label
        // from setGuardView is kept. Otherwise the label becomes "守护到期", which onClick maps to
        // launchtaocan, and imTb2 switches to the renew icon. Example: with the end time 1000 ms
        // ahead the first branch runs, and once now reaches it the second branch runs.
        if (System.currentTimeMillis() < lingshis) {
            viewBinding.tvTime.setText("截止日期："+ TimeUtils.formatTime1(AccountInfo.getUserInfoBean().getGuardPayEndTime()));
            viewBinding.tvTime.setVisibility(View.VISIBLE);
            viewBinding.imTb1.setVisibility(View.VISIBLE);
            viewBinding.tvShouhu.setBackground(getResources().getDrawable(R.drawable.ra6_hui_line));
        } else {
            viewBinding.tvTime.setText("截止日期："+ TimeUtils.formatTime1(AccountInfo.getUserInfoBean().getGuardPayEndTime()));
            viewBinding.tvTime.setVisibility(View.VISIBLE);
            viewBinding.imTb1.setVisibility(View.VISIBLE);
            viewBinding.tvShouhu.setText("守护到期");
            viewBinding.tvShouhu.setBackground(getResources().getDrawable(R.drawable.ra6_white_bg2));
            viewBinding.imTb2.setImageDrawable(getResources().getDrawable(R.mipmap.icon_xufei));
        }
    }

    public void initializeData() {
        // Fetches user info. All view work in the success callback is wrapped in runOnUiThread so
        // it runs on the main thread whichever thread delivers the callback.
        new GetUserInfo().GetUserApi(new GetUserInfo.UserBack() {
            @Override
            public void sucss(BaseBean<UserInfoBean> data) {
                runOnUiThread(() -> {
                    // Name and ID come from the response itself, with empty text when missing; the
                    // guard and rescuer views below read AccountInfo.getUserInfoBean() instead.
                    viewBinding.tvName.setText(data.getData().getUserName()==null?"":data.getData().getUserName());
                    viewBinding.tvId.setText(data.getData().getId()!=null?"ID："+data.getData().getId():"");
                    String portrait = data.getData().getUserAlarmInfo().getHeadPortrait();
                    // A null or empty portrait leaves the current image in place, so a freshly
                    // previewed local avatar is not cleared; a failed load shows icon_stu_bg.
                    if(portrait!=null && !portrait.isEmpty()){
                        Glide.with(mContext).load(portrait).error(R.mipmap.icon_stu_bg).into(viewBinding.ivHeadImg);
                    }
                    setGuardView();

                    // When the rescuer feature is open, the apply icon imTb2 is hidden and the
                    // button shows online or offline, with a missing rescuer record treated like
                    // offline. When it is closed, the button invites the user to become a rescuer.
                    if(AccountInfo.getUserInfoBean().getOpenRescuer()!=null &&
                            !AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")){
                        viewBinding.imTb2.setVisibility(View.GONE);
                        if (AccountInfo.getUserInfoBean().getUserRescuer()==null ||
                                AccountInfo.getUserInfoBean().getUserRescuer().getOnLine().equals("0")) {
                            viewBinding.tvGongyi.setText("公益离线");
                            viewBinding.tvGongyi.setBackground(getResources().getDrawable(R.drawable.ra6_white_bg2));
                        }else{
                            viewBinding.tvGongyi.setText("公益在线");
                            viewBinding.tvGongyi.setBackground(getResources().getDrawable(R.drawable.ra6_hui_line));
                        }
                    }else{
                        viewBinding.tvGongyi.setBackground(getResources().getDrawable(R.drawable.ra6_white_bg2));
                        viewBinding.imTb2.setVisibility(View.VISIBLE);
                        viewBinding.tvGongyi.setText("点亮公益人");
                    }
                });
            }
            @Override
            public void erry(String errInfo) {
                ToolUtil.showTip(mContext,errInfo);
            }
        });
    }
    public void photo(){
        // Avatar source popup anchored at layHead; unlike the QR popup, an outside touch does not
        // close it, but back does.
        new XPopup.Builder(mContext).atView(viewBinding.layHead)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false).asCustom(new PopupUpdateImgMenu(mContext, new PopupUpdateImgMenu.ItemOnClickListener() {
                    @Override
                    public void isCheng(int num) {
                        // Item 1 opens the gallery and item 2 the camera. Both use request code
                        // 188, so onActivityResult routes the chosen image to setImgData the same
                        // way.
                        if(num==1){
                            SelectionMainModel selectionModel = PictureSelector.create(mContext)
                                    .openGallery(MediaType.IMAGE);
                            selectionModel.setImageSpanCount(4);
                            selectionModel.setMaxSelectNum(1,1,false);
                            selectionModel.isNewNumTemplate(false);
                            selectionModel.setStatusBarStyle(PictureSelectorUtil.buildStatusBar());
                            selectionModel.setWindowAnimStyle(PictureSelectorUtil.buildWindowAnim());
                            selectionModel.registry(PreviewVideoHolder.class);
                            selectionModel.setLanguage(Language.SYSTEM_LANGUAGE);
                            selectionModel.setPageSize(60);
                            selectionModel.setImageEngine(GlideEngine.create());
                            selectionModel.setMediaConverterEngine(MediaConverter.create());
                            // No crop engine and no editor listener are set, so the chosen file
                            // goes to the result without a crop or edit step.
                            selectionModel.setCropEngine(null);
                            selectionModel.setOnEditorMediaListener(null);
                            selectionModel.setOnPermissionDescriptionListener(ToolUtil.getPermissionDescriptionListener);
                            selectionModel.forResult(188);
                        } else if (num==2) {
                            // 拍照
                            XXPermissions.with(mContext)
                                    .permission("android.permission.CAMERA")
                                    .interceptor(new PermissionInterceptor())
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean allGranted) {
                                            // allGranted is false when any requested permission
                                            // was refused; since only CAMERA is requested here,
                                            // the camera is not opened.
                                            if (!allGranted) {
                                                Toast.makeText(mContext, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Camera capture uses the same request code 188 as the
                                            // gallery path, so a taken photo reaches setImgData
                                            // like a picked one.
                                            SelectionCameraModel selectionModel = PictureSelector.create(mContext)
                                                    .openCamera(MediaType.IMAGE);
                                            selectionModel.registry(PreviewVideoHolder.class);
                                            selectionModel.setLanguage(Language.SYSTEM_LANGUAGE);
                                            selectionModel.setMediaConverterEngine(MediaConverter.create());
                                            selectionModel.setCropEngine(null);
                                            selectionModel.setOnPermissionDescriptionListener(ToolUtil.getPermissionDescriptionListener);
                                            selectionModel.forResult(188);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // never is true when the permission was permanently
                                            // denied, so the system prompt cannot appear again and
                                            // the user is pointed to settings; otherwise a short
                                            // toast is shown and the user can try again from the
                                            // popup.
                                            if (never) {
                                                // 引导用户到应用设置页开启权限
                                                showCameraPermissionDialog();
                                            } else {
                                                Toast.makeText(mContext, "获取权限失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    }
                })).show();
    }
    /**
     * 显示相机权限申请弹窗
     */
    private void showCameraPermissionDialog() {
        // setCancelable(false) blocks back and outside touches, so the user has to choose either
        // 去设置 or 取消.
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("已拒绝相机权限申请，请前往设置页面获取权限。\n\n" +
                        "相机权限用于：拍摄头像照片、上传生活求助图片及视频等场景。" +
                        "我们承诺仅在您主动使用时访问相机，不会在后台私自开启相机。")
                .setPositiveButton("去设置", (dialog, which) -> {
                    dialog.dismiss();
                    openAppSettings();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    // 记录用户取消行为
                    Log.w("PermissionLog", "用户取消前往设置页面");
                })
                .setCancelable(false)
                .show();
    }
    /**
     * 打开应用设置页面
     */
    private void openAppSettings() {
        try {
            // 跳转到应用详情设置页面
            Intent intent = new Intent();
            // Targets this app's own details page in system settings through the package: URI, and
            // NEW_TASK lets that screen start as its own task.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // 记录操作日志
            Log.d("PermissionLog", "已跳转到应用设置页面");
        } catch (Exception e) {
            // 异常处理
            Log.e("PermissionLog", "跳转设置页面失败", e);
            // Any failure to start the settings screen, such as no matching activity, ends here
            // with a long toast instead of crashing.
            Toast.makeText(this, "无法打开设置页面，请手动进入应用设置", Toast.LENGTH_LONG).show();
        }
    }
    @Deprecated
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker and camera results are ignored; code 188 comes from photo(),
        // and 10000 is routed the same way.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                case 10000:
                    setImgData(data);
                    break;
                default:
                    break;
            }
        }
    }
    private void setImgData(Intent data) {
        if (data != null) {
            // The picker returns its selection under "extra_result_media"; a list that
            // StringUtil.listNotNull rejects stops here silently.
            List<LocalMedia> mSelectList = data.getParcelableArrayListExtra("extra_result_media");
            if (StringUtil.listNotNull(mSelectList)) {
                // 获取第一张图片
                LocalMedia media = mSelectList.get(0);
                String imgPath;
                // Only the first item's absolute path is used, and a null path means nothing is
                // uploaded.
                imgPath=media.getAbsolutePath();
                if(imgPath!=null){
                    uploadImg(imgPath);
                }
            }
        }
    }

    private void uploadImg(String pic){
        if (pic == null || pic.isEmpty()) {
            return;
        }
        // Decodes the file for an immediate preview before the upload finishes. If decodeFile
        // returns null, the preview is skipped but uploadImage still runs; an exception here stops
        // both and shows a toast.
        try {
            // 从文件路径加载图片
            Bitmap bitmap = BitmapFactory.decodeFile(pic);
            // 设置到 ImageView
            if (bitmap != null) {
                viewBinding.ivHeadImg.setImageBitmap(bitmap );
            }
            uploadImage(pic);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
    }
    private void registerWithAvatar() {
        // 提交头像地址到后端
        Map<String, String> param = NetWorkManager.getToken();
        // Second step of the avatar change: sends the URL that uploadImage stored in avatarPath,
        // so it runs only after a 200 upload reply.
        Call<String> call = NetWorkManager.getRequestRecord().postHeadFile(param,avatarPath);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = response.body();
                // Every outcome hides the loading dialog. A null body, a parse error or a
                // transport failure also calls initializeData, so the shown avatar falls back to
                // the server copy; a non-200 code only shows the server message.
                if (body == null) {
                    hideDialogLoading();
                    ToolUtil.showTip(mContext,"服务器响应异常");
                    initializeData();
                    return;
                }
                Log.e("RetrofitLog", body);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(body);
                    // Android's getString also returns a numeric value as text, turning 200 into
                    // "200", so the string comparison works whether the code arrives as a number
                    // or a string.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    hideDialogLoading();
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext,msg);
                    } else {
                        initializeData();
                    }
                } catch (JSONException e) {
                    hideDialogLoading();
                    ToolUtil.showTip(mContext,"数据解析失败");
                    initializeData();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialogLoading();
                ToolUtil.showTip(mContext,"网络请求失败");
                initializeData();
            }
        });
    }
    private void uploadImage(String localPath) {
        // First step of the avatar change; a missing file stops here with a toast and leaves the
        // local preview showing.
        File file = new File(localPath);
        if (!file.exists()) {
            Toast.makeText(mContext, "图片文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // 创建 RequestBody
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("image/*"), file);
        // 创建 MultipartBody.Part，参数名 avatarfile 需与后端一致
        MultipartBody.Part body = MultipartBody.Part.createFormData(
                "avatarfile",  // 后端接口定义的参数名
                file.getName(),// 文件名
                requestBody     // 文件内容
        );
        // 获取 token
        Map<String, String> token = NetWorkManager.getToken();
        // 获取接口对象
        Request uploadApi = NetWorkManager.getRequest();
        // A null API object abandons the upload with a toast before any request is built.
        if (uploadApi == null) {
            Toast.makeText(mContext, "网络初始化失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 发起上传请求
        Call<String> call = uploadApi.uploadAvatar(token, body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null or empty body stops here without refreshing, so the local preview stays
                // on screen.
                if (response.body() == null || response.body().isEmpty()) {
                    Log.e("UploadLog", "响应体为空");
                    Toast.makeText(mContext, "服务器响应异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("UploadLog", "上传响应: " + response.body());
                try {
                    // 使用 FastJSON 解析
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(response.body());
                    // getIntValue yields 0 for a missing code, which falls into the failure
                    // branch; only 200 stores imgUrl and hands off to registerWithAvatar.
                    int code = json.getIntValue("code");
                    String msg = json.getString("msg");
                    if (code == 200) {
                        avatarPath = json.getString("imgUrl");
                        registerWithAvatar();
                    } else {
                        Log.e("UploadLog", "上传失败: " + msg);
                        Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
                        // A rejected upload refreshes from the server so the stored avatar, if
                        // there is one, replaces the local preview.
                        initializeData();
                    }
                } catch (Exception e) {
                    Log.e("UploadLog", "JSON解析错误: " + e.getMessage());
                    e.printStackTrace();
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("UploadLog", "网络请求失败: " + t.getMessage());
                t.printStackTrace();
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(Event event) {
        // ExitLogin closes this screen, while InfoRefresh (posted, for example, by
        // postRescuerOnline) reloads user info; the annotation makes both run on the main thread.
        if (event.getEventType().equals(AppConfig.ExitLogin)) {
            finish();
        } else if (event.getEventType().equals(AppConfig.InfoRefresh)) {
            initializeData();
        }
    }

    /**
     * 公益人上下线
     */
    private void postRescuerOnline(String onLine) {
        Map<String, String> param = NetWorkManager.getToken();
        // The onLine parameter is the target state chosen in gongyi: "1" to go online, "0" to go
        // offline.
        Call<String> call = NetWorkManager.getRequest().postRescuerOnline(param,onLine);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = response.body();
                if (body == null) {
                    ToolUtil.showTip(mContext,"服务器响应异常");
                    return;
                }
                Log.e("RetrofitLog", body);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(body);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext,msg);
                    } else {
                        // With no rescuer record, a successful reply ends here without repainting
                        // or posting InfoRefresh.
                        if(AccountInfo.getUserInfoBean().getUserRescuer()==null){
                            return;
                        }
                        // The button background changes at once to match the new state; the label
                        // text is rewritten only when InfoRefresh reruns initializeData.
                        if(onLine.equals("0")){
                            viewBinding.tvGongyi.setBackground(getResources().getDrawable(R.drawable.ra6_white_bg2));
                        }else{
                            viewBinding.tvGongyi.setBackground(getResources().getDrawable(R.drawable.ra6_hui_line));
                            // The subscription prompt appears only on a Xiaomi phone, while
                            // subscribeCalled is "0".
                            if (!MiPushUtil.isXiaomiDevice()) {
                                Log.i("TAG","非小米设备，跳过小米订阅");
                            } else if(AccountInfo.getUserInfoBean().getSubscribeCalled().equals("0")){
                                showDialog("温馨提示","请订阅求助通知？","","text",new onDialogClick() {
                                    @Override
                                    public void onClick(String inputText) {
                                    }
                                    @Override
                                    public void onClick() {
                                        getMI();
                                    }
                                });
                            }
                        }
                        // This event also reaches this activity's own subscriber, so
                        // initializeData runs again and redraws the rescuer button.
                        EventBus.getDefault().post( new com.ixlezo.lzmj.home.bean.Event(AppConfig.InfoRefresh));
                    }
                } catch (JSONException e) {
                    ToolUtil.showTip(mContext,"数据解析失败");
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToolUtil.showTip(mContext,"网络请求失败");
            }
        });
    }

    public void setGuardView(){
        // tvTime starts hidden on every call; only pay type "0" and the myIsExpire paths with a
        // stored end time show it again. An unknown pay type leaves the label and icons as they
        // were.
        viewBinding.tvTime.setVisibility(View.GONE);
        // Pay type "0" offers the free trial, "1" is the trial and shows 体验守护, and "2" and "3" are
        // basic guard, differing only in which icon they set. After the three paid types,
        // myIsExpire shows the end date and relabels expired ones.
        if (AccountInfo.getUserInfoBean().getGuardPayType().equals("0")) {
            viewBinding.tvShouhu.setBackground(getResources().getDrawable(R.drawable.ra6_white_bg2));
            viewBinding.tvShouhu.setText("免费体验");
            viewBinding.tvShouhu.setTextColor(getResources().getColor(R.color.white));
            viewBinding.imTb2.setImageDrawable(getResources().getDrawable(R.mipmap.icon_shenqing));
            viewBinding.imTb2.setVisibility(View.VISIBLE);
            viewBinding.tvTime.setVisibility(View.VISIBLE);
            viewBinding.tvTime.setText("赶快点击去取领取30天免费体验智慧守护!");
        } else if (AccountInfo.getUserInfoBean().getGuardPayType().equals("1")) {
            viewBinding.tvShouhu.setText("体验守护");
            viewBinding.imTb1.setImageDrawable(getResources().getDrawable(R.mipmap.icon_shangji));
            myIsExpire();
        } else if (AccountInfo.getUserInfoBean().getGuardPayType().equals("2")) {
            viewBinding.imTb1.setImageDrawable(getResources().getDrawable(R.mipmap.icon_shangji));
            viewBinding.tvShouhu.setText("基础守护");
            myIsExpire();
        }else if (AccountInfo.getUserInfoBean().getGuardPayType().equals("3")) {
            viewBinding.imTb2.setImageDrawable(getResources().getDrawable(R.mipmap.icon_xufei));
            viewBinding.tvShouhu.setText("基础守护");
            myIsExpire();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void launchtaocan(){
        // 首先初始化微信API
        WeChatUtil.initWXAPI(mContext);
        // 检查微信是否安装
        if (!WeChatUtil.isWXAppInstalled(mContext)) {
            Log.w("TAG", "微信未安装");
            Toast.makeText(mContext, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // 检查微信版本是否支持小程序
        if (!WeChatUtil.isWXAppSupportMiniProgram(mContext)) {
            Log.w("TAG", "微信版本过低，不支持小程序");
            Toast.makeText(mContext, "微信版本过低，请升级到最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        String originId = "gh_YOUR_ORIGIN_ID";
        String path = "map-module/eProtect/buyPage";
        // Opens the guard purchase page at this path inside the mini program named by originId.
        launchMiniProgramWithPath(originId,path);
    }

    /**
     * 跳转小程序（带路径）
     * @param originId 小程序原始ID
     * @param path 小程序内部路径
     */
    private void launchMiniProgramWithPath(String originId, String path) {
        // 校验小程序原始ID
        if (originId == null || originId.trim().isEmpty()) {
            Log.e("TAG", "跳转小程序失败: 小程序原始ID为空");
            Toast.makeText(mContext, "小程序配置错误，请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        // 首先初始化微信API
        WeChatUtil.initWXAPI(mContext);
        // 检查微信是否安装
        if (!WeChatUtil.isWXAppInstalled(mContext)) {
            Log.w("TAG", "微信未安装");
            Toast.makeText(mContext, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查微信版本是否支持小程序
        if (!WeChatUtil.isWXAppSupportMiniProgram(mContext)) {
            Log.w("TAG", "微信版本过低，不支持小程序");
            Toast.makeText(mContext, "微信版本过低，请升级到最新版本", Toast.LENGTH_SHORT).show();
            return;
        }

        // 跳转小程序
        boolean success = WeChatUtil.launchMiniProgramWithPath(mContext, originId, path);
        // success only reflects whether WeChatUtil reported starting the launch; on false the user
        // gets a retry toast.
        if (success) {
            Log.d("TAG", "成功发起跳转小程序: " + originId + ", 页面: " + path);
        } else {
            Log.e("TAG", "跳转小程序失败: " + originId);
            Toast.makeText(mContext, "跳转失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }


    private void getMI(){
        // Request body that registers this device's push token with the server: user ID, vendor,
        // the stored DeviceToken and the same channel ID that is subscribed below.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userId",AccountInfo.getUserInfoBean().getId());
            jsonObject.put("vendor","XIAOMI");
            jsonObject.put("pushToken",AppConfig.DeviceToken);
            jsonObject.put("channelId","157997");
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so the request is never sent with a partial
            // body.
            throw new RuntimeException(e);
        }

        // The server call runs on the IO scheduler and its result arrives on the main thread,
        // where the tips and the Xiaomi subscription request are made.
        NetWorkManager.getRequest()
                .getMI(NetWorkManager.getToken(), NetWorkManager.toRequestBody(jsonObject))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(BaseBean<String> bean) {
                        // Only a "200" reply goes on to the Xiaomi subscription; any other code
                        // ends silently.
                        if(bean.getCode().equals("200")){
                            ArrayList<String> channelIds = new ArrayList<>();
                            channelIds.add("157997");
                            MiPushClient.requestSubscribeChannel(mContext, channelIds, new SubscribeRemindManager.Callback() {
                                @Override
                                public void onResult(int code, Bundle params) {
                                    String miChannel = "";
                                    Log.i("TAG","code: "+code+" bundle: "+params);
                                    // Result code 0 with a non-null open_channel_result shows
                                    // success, code 0 without that value shows nothing, and any
                                    // other code shows failure.
                                    if (code == 0) {
                                        if (params != null && params.containsKey("open_channel_result")) {
                                            miChannel = params.getString("open_channel_result");
                                            if(miChannel!=null){
                                                ToolUtil.showTip(mContext,"订阅成功");
                                            }
                                        }
                                    }else {
                                        ToolUtil.showTip(mContext,"订阅失败");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Transport or conversion errors in the server call show the same failure
                        // tip as a refused subscription.
                        ToolUtil.showTip(mContext,"订阅失败");
                    }
                    @Override
                    public void onComplete() {}
                });

    }
}

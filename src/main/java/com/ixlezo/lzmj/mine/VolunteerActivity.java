/*
 * Runs a volunteer welfare application form: on start it fetches the welfare categories for the
 * community, then fetches the user's existing application record. If a record exists it fills and
 * locks the form; otherwise the user picks an ID front image, an ID back image and a personal
 * photo, each from the gallery or camera. Each picked image is uploaded, and the ID front URL is
 * then sent for recognition, which fills the name, ID number and birth fields. On submit the form
 * is checked and posted as JSON. The shared field imType decides which slot the next picked image
 * fills, and a non-empty recordId turns every click into a no-op.
 */
package com.ixlezo.lzmj.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.adapter.PreviewVideoHolder;
import com.luck.picture.lib.config.MediaType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.language.Language;
import com.luck.picture.lib.model.PictureSelector;
import com.luck.picture.lib.model.SelectionCameraModel;
import com.luck.picture.lib.model.SelectionMainModel;
import com.lxj.xpopup.XPopup;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityVolunteerBinding;
import com.ixlezo.lzmj.dialog.PopupUpdateImgMenu;
import com.ixlezo.lzmj.login.WebAgreementActivity;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.net.Request;
import com.ixlezo.lzmj.utils.AreaPicker_StringList;
import com.ixlezo.lzmj.utils.GlideEngine;
import com.ixlezo.lzmj.utils.MediaConverter;
import com.ixlezo.lzmj.utils.PermissionInterceptor;
import com.ixlezo.lzmj.utils.PictureSelectorUtil;
import com.ixlezo.lzmj.utils.StringUtil;
import com.ixlezo.lzmj.utils.ToolUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 志愿公益
 */
public class VolunteerActivity extends BaseActivity<ActivityVolunteerBinding> implements View.OnClickListener {
    /**
     * Selects the image slot for the next pick: "1" is tvSfz1 and idCardFrontUrl, "2" is tvSfz2
     * and idCardBackUrl, "3" is imAdd and personalPhotoUrl; onClick sets it before photo() and the
     * upload path reads it afterwards.
     */
    String imType = "1";
    /**
     * Each URL stays empty until its upload returns code 200 or getRecordDetails loads it, and
     * submit refuses to post while any of the three is empty.
     */
    String idCardFrontUrl = "";
    String idCardBackUrl = "";
    String personalPhotoUrl = "";
    /**
     * Filled from the launch bundle in initArgs and used both to fetch categories and in the
     * submitted JSON; Bundle.getString gives null if the key is absent.
     */
    String communityId = "";
    /**
     * The category fields are set in three ways: by auto-selection when the server returns exactly
     * one category, by the picker callback, or from a loaded record.
     */
    String applyTypeId = "";
    String applyTypeName = "";
    String applyDay = "";
    String applyContent = "";
    /**
     * Empty means no existing application; once getRecordDetails sets it, onClick returns at once
     * for every view, so the form becomes read-only. It is also sent as "id" on submit.
     */
    String recordId = "";
    /**
     * Toggled together with the rbNan checkbox, but submit checks rbNan.isChecked() rather than
     * this value.
     */
    int agreeState = 1; //1未同意  2已同意

    /**
     * Each entry maps the keys title, id, applyDay and applyContent for one category; the whole
     * list is replaced on each successful category response.
     */
    List<Map<String, String>> typeList = new ArrayList<>();//公益类别

    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("助老公益");
    }

    @Override
    protected boolean initArgs(Bundle mbundle) {
        // Runs before initData, so communityId is already set when the category request is built.
        communityId = mbundle.getString("communityId");
        return super.initArgs(mbundle);
    }

    @Override
    protected void initData() {
        super.initData();
        // All listeners route to this activity's onClick; the category fetch started below chains
        // into getRecordDetails when it succeeds.
        viewBinding.imAdd.setOnClickListener(this);
        viewBinding.tvSfz1.setOnClickListener(this);
        viewBinding.tvSfz2.setOnClickListener(this);
        viewBinding.tvType.setOnClickListener(this);
        viewBinding.tvSubmit.setOnClickListener(this);
        viewBinding.rbNan.setOnClickListener(this);
        viewBinding.tvYuedu.setOnClickListener(this);
        viewBinding.tvText1.setOnClickListener(this);
        getTypeWelfareReliefBy();
    }

    @Override
    public void onClick(View v) {
        // An existing record locks every control, including submit and the category picker.
        if (!recordId.equals("")) return;
        // imType must be set before photo(), because the image result arrives later through
        // onActivityResult and is routed by the field's value at that time.
        if (v.getId() == R.id.tv_sfz1) {
            imType = "1";
            photo();
        } else if (v.getId() == R.id.tv_sfz2) {
            imType = "2";
            photo();
        } else if (v.getId() == R.id.im_add) {
            imType = "3";
            photo();
        } else if (v.getId() == R.id.rb_nan || v.getId() == R.id.tv_yuedu) {
            if (agreeState == 2) {
                agreeState = 1;
                viewBinding.rbNan.setChecked(false);
            } else {
                agreeState = 2;
                viewBinding.rbNan.setChecked(true);
            }
        } else if (v.getId() == R.id.tv_text1) {
            // Opens the agreement page with a content key and a title passed as extras.
            Map<String, Object> map = new HashMap<>();
            map.put("key", "guardian.elderlyCareGuardian");
            map.put("title", "助老守护公益告知书");
            startActivity(WebAgreementActivity.class, map);

        } else if (v.getId() == R.id.tv_submit) {
            // Checks run in order: agreement, ID front, recognised name, ID back, personal photo.
            // The first failure shows a tip and stops, so only one message appears per tap.
            if (!viewBinding.rbNan.isChecked()) {
                ToolUtil.showTip(mContext, "请选择并同意助老守护公益告知书");
                return;
            }
            if (idCardFrontUrl.equals("")) {
                ToolUtil.showTip(mContext, "请上传身份证正面");
                return;
            }
            // A front URL with an empty name means recognition did not fill tvName, so the user is
            // asked for a clearer image.
            if (viewBinding.tvName.getText().toString().equals("") && !idCardFrontUrl.equals("")) {
                ToolUtil.showTip(mContext, "请上传清晰身份证正面");
                return;
            }
            if (idCardBackUrl.equals("")) {
                ToolUtil.showTip(mContext, "请上传身份证反面");
                return;
            }
            if (personalPhotoUrl.equals("")) {
                ToolUtil.showTip(mContext, "请上传个人照片");
                return;
            }

            // The category id and applyDay are sent as currently held, and isFaceRecognized is
            // always "1"; name and ID number come from the text fields that recognition or the
            // record filled.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", recordId);
                jsonObject.put("applyName", viewBinding.tvName.getText().toString());
                jsonObject.put("idCardFront", idCardFrontUrl);
                jsonObject.put("idCardBack", idCardBackUrl);
                jsonObject.put("isFaceRecognized", "1");
                jsonObject.put("personalPhoto", personalPhotoUrl);
                jsonObject.put("communityId", communityId);
                jsonObject.put("applyType", applyTypeId);
                jsonObject.put("applyDay", applyDay);
                jsonObject.put("idCard", viewBinding.tvId.getText().toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            setData(jsonObject);
        } else if (v.getId() == R.id.tv_type) {
            // With one category, getTypeWelfareReliefBy has already selected it, so the picker is
            // skipped and the tip shows the current tvType text.
            if (typeList.size() == 0) {
                ToolUtil.showTip(mContext, "公益类别为空");
                return;
            }
            if (typeList.size() == 1) {
                ToolUtil.showTip(mContext, "当前只有" + viewBinding.tvType.getText());
                return;
            }
            // The picker is anchored to tvComment; the callback copies all four values of the
            // chosen map into the fields and shows its applyContent.
            new AreaPicker_StringList(viewBinding.tvComment, typeList, "公益类别", new AreaPicker_StringList.CallBack() {
                @Override
                public void select(Map<String, String> data) {
                    viewBinding.tvType.setText(data.get("title"));
                    applyTypeId = data.get("id");
                    applyTypeName = data.get("title");
                    applyContent = data.get("applyContent");
                    applyDay = data.get("applyDay");
                    viewBinding.tvComment.setText(applyContent);
                }
            });
        }
    }

    /**
     * Shows a menu where choice 1 opens a single-image gallery and choice 2 opens the camera after
     * a permission check; both paths end in forResult(188), which returns through
     * onActivityResult.
     */
    public void photo() {
        new XPopup.Builder(mContext)
                .atView(viewBinding.tvSfz1)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(new PopupUpdateImgMenu(mContext, choice -> {
                    if (choice == 1) {
                        // Gallery setup: images only, one selection at most, four columns, pages
                        // of 60, no crop engine and no editor listener.
                        SelectionMainModel selectionModel = PictureSelector.create(mContext)
                                .openGallery(MediaType.IMAGE);
                        selectionModel.setImageSpanCount(4);
                        selectionModel.setMaxSelectNum(1, 1, false);
                        selectionModel.isNewNumTemplate(false);
                        selectionModel.setStatusBarStyle(PictureSelectorUtil.buildStatusBar());
                        selectionModel.setWindowAnimStyle(PictureSelectorUtil.buildWindowAnim());
                        selectionModel.registry(PreviewVideoHolder.class);
                        selectionModel.setLanguage(Language.SYSTEM_LANGUAGE);
                        selectionModel.setPageSize(60);
                        selectionModel.setImageEngine(GlideEngine.create());
                        selectionModel.setMediaConverterEngine(MediaConverter.create());
                        selectionModel.setCropEngine(null);
                        //设置编辑或跳转拦截回调
                        selectionModel.setOnEditorMediaListener(null);
                        selectionModel.setOnPermissionDescriptionListener(ToolUtil.getPermissionDescriptionListener);
                        selectionModel.forResult(188);
                    } else if (choice == 2) {
                        // 请求权限
                        XXPermissions.with(mContext)
                                .permission(new String[]{Permission.CAMERA})
                                .interceptor(new PermissionInterceptor())
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                        // Partial grants stop with a toast; the camera opens only
                                        // when all requested permissions are granted.
                                        if (!all) {
                                            Toast.makeText(mContext, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else {
                                            SelectionCameraModel cameraModel = PictureSelector.create(mContext)
                                                    .openCamera(MediaType.IMAGE);
                                            cameraModel.registry(PreviewVideoHolder.class);
                                            cameraModel.setLanguage(Language.SYSTEM_LANGUAGE);
                                            cameraModel.setMediaConverterEngine(MediaConverter.create());
                                            cameraModel.setCropEngine(null);
                                            cameraModel.setOnPermissionDescriptionListener(ToolUtil.getPermissionDescriptionListener);
                                            cameraModel.forResult(188);
                                        }
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean bl) {

                                        // When bl is true a dialog offers a route to the app
                                        // settings page; otherwise only a short toast is shown.
                                        if (bl) {
                                            showCameraPermissionDialog();
                                        } else {
                                            Toast.makeText(mContext, "获取权限失败", Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                });
                    }

                }))
                .show();
    }


    @Deprecated
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and request codes 188 and 10000 are both handled the same
        // way.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188||requestCode==10000) {
                setImgData(data);
            }
        }
    }

    private void setImgData(Intent data) {
        if (data != null) {
            // Only the first item of the selector's result list under "extra_result_media" is
            // used; a null intent, empty list or null path does nothing.
            ArrayList<LocalMedia> result = data.getParcelableArrayListExtra("extra_result_media");
            if (StringUtil.listNotNull(result)) {
                String imagePath = result.get(0).getAbsolutePath();
                if (imagePath != null) {
                    uploadImg(imagePath);
                }
            }
        }
    }

    private void uploadImg(String imagePath) {

        if (imagePath == null || imagePath.isEmpty()) {

            return;
        }

        try {
            // decodeFile returns null for unreadable files, and then neither a preview nor an
            // upload happens; on success the bitmap is shown in the slot chosen by imType before
            // the upload starts.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                if (imType.equals("1")) {
                    viewBinding.tvSfz1.setImageBitmap(bitmap);
                } else if (imType.equals("2")) {
                    viewBinding.tvSfz2.setImageBitmap(bitmap);
                } else if (imType.equals("3")) {
                    viewBinding.imAdd.setImageBitmap(bitmap);
                }
                uploadImage(imagePath);

            }
        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(mContext, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void showCameraPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("已拒绝相机权限申请，请前往设置页面获取权限。\n\n相机权限用于：拍摄头像照片、上传生活求助图片及视频等场景。我们承诺仅在您主动使用时访问相机，不会在后台私自开启相机。")
                .setPositiveButton("去设置", (dialog, which) -> {
                    dialog.dismiss();
                    openAppSettings();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    Log.w("PermissionLog", "用户取消前往设置页面");
                })
                .setCancelable(false)
                .show();
    }

    private void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Log.d("PermissionLog", "已跳转到应用设置页面");
        } catch (Exception e) {
            Log.e("PermissionLog", "跳转设置页面失败", e);
            Toast.makeText(this, "无法打开设置页面，请手动进入应用设置", Toast.LENGTH_LONG).show();
        }
    }

    private void uploadImage(String imagePath) {
        // The loading indicator is shown before the existence check, and its hide calls are in the
        // response callback.
        showLoading();
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            Toast.makeText(mContext, "图片文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // imType is copied so the response writes to the slot that was active when the upload
        // began, even if the user starts picking another slot before it returns.
        String imType1 = imType;

        // 创建 MultipartBody.Part
        RequestBody requestFile =
                RequestBody.create(okhttp3.MediaType.parse("image/*"), imageFile);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("avatarfile", imageFile.getName(), requestFile);
        Map<String, String> map = NetWorkManager.getToken();
        Request request = NetWorkManager.getRequest();
        if (request == null) {
            Toast.makeText(mContext, "网络初始化失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 调用接口
        retrofit2.Call<String> call = request.uploadAvatar(map, body);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call,
                                   retrofit2.Response<String> response) {
                // The response is parsed with fastjson; on code 200 the returned imgUrl is stored
                // for the copied slot, and only the ID front URL goes on to recognition.
                String responseData = response.body();
                if (responseData == null || responseData.isEmpty()) {
                    Log.e("UploadLog", "响应体为空");
                    Toast.makeText(mContext, "服务器响应异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("UploadLog", "上传响应: " + responseData);
                try {
                    // 解析 JSON 响应
                    com.alibaba.fastjson.JSONObject jsonObject =
                            com.alibaba.fastjson.JSONObject.parseObject(responseData);
                    int code = jsonObject.getIntValue("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 200) {
                        String imgUrl = jsonObject.getString("imgUrl");
                        if (imType1.equals("1")) {
                            idCardFrontUrl = imgUrl;
                            // Recognition runs only after the front URL is stored, because the
                            // request sends that URL rather than the local file.
                            getIdCard(idCardFrontUrl);
                        } else if (imType1.equals("2")) {
                            idCardBackUrl = imgUrl;
                        } else if (imType1.equals("3")) {
                            personalPhotoUrl = imgUrl;
                        }
                    } else {
                        Log.e("UploadLog", "上传失败: " + msg);
                        Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("UploadLog", "JSON解析错误: " + e.getMessage());
                    e.printStackTrace();
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                    hideDialogLoading();
                }
                hideDialogLoading();
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                Log.e("UploadLog", "网络请求失败: " + t.getMessage());
                t.printStackTrace();
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the front image URL with a fixed "1" and, on code 200, copies the "words" value of the
     * data object's 姓名, 公民身份号码 and 出生 entries into tvName, tvId and tvDay.
     */
    private void getIdCard(String idCardFrontUrl) {
        retrofit2.Call<String> call =
                NetWorkManager.getRequest().getIdCard(NetWorkManager.getToken(), idCardFrontUrl, "1");
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call,
                                   retrofit2.Response<String> response) {
                String responseData = response.body();
                if (responseData == null) {
                    return;
                }
                Log.e("RetrofitLog", responseData);
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // A non-200 code shows the server message and leaves the fields unchanged.
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, msg);
                    } else {
                        //返回成功
                        if (jsonObject.getJSONObject("data") == null) {
                            ToolUtil.showTip(mContext, "未识别到身份证信息");
                            return;
                        }
                        // org.json getJSONObject throws on a missing key, so a reply without one
                        // of these entries goes to the catch below, is only logged, and leaves the
                        // remaining fields as they were.
                        viewBinding.tvName.setText(jsonObject.getJSONObject("data").getJSONObject("姓名").getString("words"));
                        viewBinding.tvId.setText(jsonObject.getJSONObject("data").getJSONObject("公民身份号码").getString("words"));
                        viewBinding.tvDay.setText(jsonObject.getJSONObject("data").getJSONObject("出生").getString("words"));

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

    /**
     * Fetches the categories for communityId, rebuilds typeList from the data array, and calls
     * getRecordDetails only after a successful parse, so the record lookup can match its category
     * against the new list.
     */
    private void getTypeWelfareReliefBy() {
        retrofit2.Call<String> call =
                NetWorkManager.getRequest().getTypeWelfareReliefBy(NetWorkManager.getToken(), communityId);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call,
                                   retrofit2.Response<String> response) {
                String responseData = response.body();
                if (responseData == null) {
                    return;
                }
                Log.e("RetrofitLog", responseData);
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, msg);
                    } else {
                        //返回成功
                        typeList = new ArrayList<>();
                        JSONArray typeArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < typeArray.length(); i++) {
                            JSONObject item = typeArray.getJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            map.put("title", item.getString("name"));
                            map.put("id", item.getString("id"));
                            map.put("applyDay", item.getString("applyDay"));
                            map.put("applyContent", item.getString("applyContent"));
                            typeList.add(map);
                        }
                        // Example: a reply with one item whose id is "5" shows its name in tvType
                        // and sets applyTypeId to "5" without the picker, and the tv_type click
                        // then only shows a tip.
                        if (typeList.size() == 1) {
                            viewBinding.tvType.setText(typeList.get(0).get("title"));
                            applyTypeId = typeList.get(0).get("id");
                            applyTypeName = typeList.get(0).get("title");
                            applyDay = typeList.get(0).get("applyDay");
                            applyContent = typeList.get(0).get("applyContent");
                            viewBinding.tvComment.setText(applyContent);
                        }
                        // Called only on the success path, so a failed or rejected category
                        // request also skips loading the existing record.
                        getRecordDetails();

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

    //提交
    private void setData(JSONObject jsonObject) {
        Observable<BaseBean<String>> observable = NetWorkManager.getRequestRecord().geteditElderly
                (NetWorkManager.getToken(), NetWorkManager.toRequestBody(jsonObject.toString()));
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean<String>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseBean<String> bean) {
                // The loading indicator is hidden on both a reply and an error, but an error shows
                // no message.
                hideDialogLoading();
                if (bean.getCode().equals("200")) {
                    ToolUtil.showTip(mContext, "提交成功");
                    finish();
                } else {
                    ToolUtil.showTip(mContext, bean.getMessage());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                hideDialogLoading();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Loads the user's existing application; this request sends only the token, with no community
     * or category filter.
     */
    private void getRecordDetails() {
        retrofit2.Call<String> call =
                NetWorkManager.getRequest().getWelfareReliefByRecordDetails(NetWorkManager.getToken());
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call,
                                   retrofit2.Response<String> response) {
                String responseData = response.body();
                if (responseData == null) {
                    return;
                }
                Log.e("RetrofitLog", responseData);
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, msg);
                    } else {
                        //返回成功
                        if (jsonObject.optString("data", "") == null || jsonObject.optString("data", "").isEmpty() || jsonObject.optString("data", "").equals("")) {
                            return;
                        }
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Setting recordId here locks all clicks from now on, since onClick checks
                        // it first.
                        recordId = data.getString("id");
                        viewBinding.tvName.setText(data.getString("applyName"));
                        viewBinding.tvId.setText(data.getString("idCard"));
                        idCardFrontUrl = data.getString("idCardFront");
                        idCardBackUrl = data.getString("idCardBack");
                        personalPhotoUrl = data.getString("personalPhoto");
                        applyTypeId = data.getString("applyType");
                        applyDay = data.getString("applyDay");
                        viewBinding.tvDay.setText(applyDay);
                        // Finds the category whose id equals the record's applyType. Example:
                        // applyType "5" matching entry id "5" sets tvType and tvComment from that
                        // entry and replaces applyDay with the category's value, while tvDay keeps
                        // the value from the record.
                        for (int c = 0; c < typeList.size(); c++) {
                            if (typeList.get(c).get("id").equals(applyTypeId)) {
                                applyDay = typeList.get(c).get("applyDay");
                                applyContent = typeList.get(c).get("applyContent");
                                viewBinding.tvComment.setText(applyContent);
                                applyTypeName = typeList.get(c).get("title");
                                viewBinding.tvType.setText(applyTypeName);
                            }
                        }
                        // Images are loaded from their stored URLs, falling back to the
                        // placeholder on error, and the agreement layout is hidden because a
                        // submitted record needs no new consent.
                        Glide.with(mContext).load(personalPhotoUrl).error(R.mipmap.icon_stu_bg).into(viewBinding.imAdd);
                        Glide.with(mContext).load(idCardFrontUrl).error(R.mipmap.icon_stu_bg).into(viewBinding.tvSfz1);
                        Glide.with(mContext).load(idCardBackUrl).error(R.mipmap.icon_stu_bg).into(viewBinding.tvSfz2);
                        viewBinding.layXieyi.setVisibility(View.GONE);
                        // Status maps to the button text: "0" pending review, "1" second review
                        // passed, "2" first review passed, "3" rejected; any other value keeps the
                        // current text.
                        String status = data.getString("status");
                        if (status.equals("0")) {
                            viewBinding.tvSubmit.setText("待审核");
                        } else if (status.equals("1")) {
                            viewBinding.tvSubmit.setText("复审通过");
                        } else if (status.equals("2")) {
                            viewBinding.tvSubmit.setText("初审通过");
                        } else if (status.equals("3")) {
                            viewBinding.tvSubmit.setText("审核被拒");
                        }
                        // Grey styling marks the submit button as inactive; the click itself is
                        // already blocked by the recordId check.
                        viewBinding.tvSubmit.setBackgroundResource(R.drawable.ra6_blue_hui_line);
                        viewBinding.tvSubmit.setTextColor(getResources().getColor(R.color.cBBBBBB));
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

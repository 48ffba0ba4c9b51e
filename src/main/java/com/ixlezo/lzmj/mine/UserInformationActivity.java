/*
 * Shows the cached user profile in an editable form and sends the edited form to the server as one
 * multipart request. initView wires the clicks and starts the area tree download, and initData
 * fills the form through setData. The region can be chosen in the area picker or filled from a
 * location fix; both write the shared provinceName, cityName, districtName and streetName fields
 * that registerWithAvatar sends. A gallery or camera pick returns with request code 188 through
 * onActivityResult, setImgData and uploadImg, which store avatarPath and show a downsampled
 * preview. On submit the path is attached as a file part only if it names an existing local file.
 */
package com.ixlezo.lzmj.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.adapter.PreviewVideoHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.language.Language;
import com.luck.picture.lib.model.PictureSelector;
import com.luck.picture.lib.model.SelectionCameraModel;
import com.luck.picture.lib.model.SelectionMainModel;
import com.lxj.xpopup.XPopup;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityUserInformationBinding;
import com.ixlezo.lzmj.dialog.PopareaPick;
import com.ixlezo.lzmj.dialog.PopupUpdateImgMenu;
import com.ixlezo.lzmj.home.bean.AreaBean;
import com.ixlezo.lzmj.home.bean.CityBean;
import com.ixlezo.lzmj.home.bean.ProvinceBean;
import com.ixlezo.lzmj.home.bean.StreetBean;
import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.net.Request;
import com.ixlezo.lzmj.utils.CustomDatePicker;
import com.ixlezo.lzmj.utils.CustomDatePickerUtil;
import com.ixlezo.lzmj.utils.GlideEngine;
import com.ixlezo.lzmj.utils.ILocationManager;
import com.ixlezo.lzmj.utils.MediaConverter;
import com.ixlezo.lzmj.utils.PermissionInterceptor;
import com.ixlezo.lzmj.utils.PictureSelectorUtil;
import com.ixlezo.lzmj.utils.StringUtil;
import com.ixlezo.lzmj.utils.TianDiTuLocationAdapter;
import com.ixlezo.lzmj.utils.TimeUtils;
import com.ixlezo.lzmj.utils.ToolUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInformationActivity extends BaseActivity<ActivityUserInformationBinding> implements View.OnClickListener{
    /**
     * Lower bound of the birthday picker; endTime (today, from TimeUtils) is the upper bound. Both
     * are fixed once, when the activity object is created.
     */
    String startTime = "1940-01-01";
    String endTime = TimeUtils.getTodayDateTime();
    /**
     * The picker opens on this value. It is replaced by each pick and by a parseable stored birthday.
     */
    String selectedTime = TimeUtils.getTodayDateTime();

    // 地址信息
    String provinceName = "";
    /**
     * These region names start empty and are overwritten by setData, by the area picker's confirm
     * and by autoFillLocation, whichever ran last. registerWithAvatar sends them as separate form
     * fields, independent of what tvRegion shows.
     */
    String cityName = "";
    String districtName = "";
    String streetName = "";
    String streetCode = "";

    // 头像路径
    String avatarPath = "";

    /**
     * Province tree built by getAreaDataFromApi: provinces hold cities, cities hold districts and
     * districts hold streets. It is cleared and refilled in place, so the list reference never
     * changes; getArea opens the picker only when the list is non-empty.
     */
    private ArrayList<ProvinceBean> areaList = new ArrayList<>();

    // 定位相关变量
    private ILocationManager locationManager;
    /**
     * Kept in a field so the same callback instance can be unregistered when initLocation replaces
     * the manager and in onDestroy.
     */
    private ILocationManager.LocationCallback locationCallback;

    // SharedPreferences
    private static final String PREFS_NAME = "location_prefs";
    /**
     * This flag records that the user pressed the accept button in the guide dialog, not the
     * system permission state. It is only ever written as true, and the default on read is false.
     */
    private static final String KEY_LOCATION_PERMISSION_GRANTED = "location_permission_granted";

    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("用户信息");
        viewBinding.layHead.setOnClickListener(this);
        viewBinding.rbNan.setOnClickListener(this);
        viewBinding.rbNv.setOnClickListener(this);
        viewBinding.tvNan.setOnClickListener(this);
        viewBinding.tvNv.setOnClickListener(this);
        viewBinding.tvData.setOnClickListener(this);
        viewBinding.rbJiankang.setOnClickListener(this);
        viewBinding.rbJkMiaoshu.setOnClickListener(this);
        viewBinding.tvJiankang.setOnClickListener(this);
        viewBinding.tvJkMiaoshu.setOnClickListener(this);
        viewBinding.tvRegion.setOnClickListener(this);
        viewBinding.tvSubmit.setOnClickListener(this);
        viewBinding.imData.setOnClickListener(this);
        viewBinding.imRegion.setOnClickListener(this);
        // The area tree is requested while the view is set up, so the region picker usually has
        // data by the time it is tapped; if it has not arrived yet, getArea starts another request
        // instead of opening.
        getAreaDataFromApi();
    }

    @Override
    protected void initData() {
        super.initData();
        // Fills the form from the cached user once the views are wired.
        setData();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. Each radio button shares its handler with the label
        // beside it, and every pair handler sets both buttons explicitly, so after any of these
        // clicks exactly one button of the pair is checked.
        int id = v.getId();
        if (id == R.id.lay_head) {
            photo();
        } else if (id == R.id.rb_nan || id == R.id.tv_nan) {
            viewBinding.rbNan.setChecked(true);
            viewBinding.rbNv.setChecked(false);
        } else if (id == R.id.rb_nv || id == R.id.tv_nv) {
            viewBinding.rbNan.setChecked(false);
            viewBinding.rbNv.setChecked(true);
        } else if (id == R.id.tv_data || id == R.id.im_data) {
            // The picker is bounded by startTime and endTime and opens on selectedTime. The
            // callback stores the full date-time so the next opening starts there, but shows only
            // the date in tvData, and that displayed text is what submit sends as the birthday.
            CustomDatePickerUtil.initDatePicker(false, v.getContext(), startTime, endTime, selectedTime, "1", new CustomDatePicker.Callback() {
                @Override
                public void onTimeSelected(long l) {
                    selectedTime = TimeUtils.getTimeYMDHMS(l);
                    viewBinding.tvData.setText(TimeUtils.getTimeYMD(l));
                }
            });
        } else if (id == R.id.rb_jiankang || id == R.id.tv_jiankang) {
            viewBinding.rbJiankang.setChecked(true);
            viewBinding.rbJkMiaoshu.setChecked(false);
            // Hiding the description box does not clear it; while rbJiankang is checked,
            // registerWithAvatar ignores edJkMiaoshu.
            viewBinding.layMiaoshu.setVisibility(View.GONE);
        } else if (id == R.id.rb_jk_miaoshu || id == R.id.tv_jk_miaoshu) {
            viewBinding.rbJiankang.setChecked(false);
            viewBinding.rbJkMiaoshu.setChecked(true);
            viewBinding.layMiaoshu.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_region) {
            getArea();
        } else if (id == R.id.im_region) {
            // Only the saved flag from the guide dialog is checked here; the system location
            // permission itself is not queried on this path.
            if (isLocationPermissionGranted()) {
                // 用户之前已授权定位，直接初始化定位
                Log.d("LocationLog", "用户之前已授权定位，直接初始化定位");
                initLocation();
            } else {
                // 用户未授权，显示引导对话框
                showLocationGuideDialog();
            }
        } else if (id == R.id.tv_submit) {
            submitRegister();
        }
    }

    /**
     * Returns without touching the form when there is no cached user. Alarm info is a nested
     * object that may be null, so each read of it is guarded, and null strings become empty text.
     */
    public void setData(){
        UserInfoBean userInfoBean = AccountInfo.getUserInfoBean();
        if(userInfoBean == null){
            return;
        }
        //昵称
        viewBinding.edNickname.setText(userInfoBean.getUserName() == null ? "":userInfoBean.getUserName());
        //姓名
        if(userInfoBean.getUserAlarmInfo() != null){
            viewBinding.edName.setText(userInfoBean.getUserAlarmInfo().getAlarmName() == null ? "":userInfoBean.getUserAlarmInfo().getAlarmName());
        }else{
            viewBinding.edName.setText("");
        }

        // When alarm info is null, tvData and edAddress keep whatever text they already had.
        if(userInfoBean.getUserAlarmInfo() != null){
            viewBinding.tvData.setText(userInfoBean.getUserAlarmInfo().getAlarmBirthday() == null ? "":userInfoBean.getUserAlarmInfo().getAlarmBirthday());
            viewBinding.edAddress.setText(userInfoBean.getUserAlarmInfo().getAlarmAddress() == null ? "":userInfoBean.getUserAlarmInfo().getAlarmAddress());
        }

        // 性别
        String userSex = userInfoBean.getUserSex();
        // "1" checks rbNan and "2" checks rbNv; any other value, including null, leaves both
        // buttons as they were.
        if("1".equals(userSex)){
            viewBinding.rbNan.setChecked(true);
            viewBinding.rbNv.setChecked(false);
        }else if("2".equals(userSex)){
            viewBinding.rbNan.setChecked(false);
            viewBinding.rbNv.setChecked(true);
        }
        String birthday = userInfoBean.getUserAlarmInfo() == null ? null : userInfoBean.getUserAlarmInfo().getAlarmBirthday();
        // A birthday stored as a full "yyyy-MM-dd HH:mm:ss" time is shown as its date and also
        // becomes selectedTime. A plain date stays as filled above.
        if(birthday != null && !birthday.isEmpty()){
            try{
                Long time = TimeUtils.getTime(birthday);
                // A null or non-positive parse result leaves the text filled above and
                // selectedTime unchanged.
                if(time != null && time > 0){
                    selectedTime = TimeUtils.getTimeYMDHMS(time);
                    viewBinding.tvData.setText(TimeUtils.getTimeYMD(time));
                }
            }catch (Exception e){
                // If parsing throws, the stored text is shown exactly as stored, and selectedTime
                // keeps its earlier value.
                viewBinding.tvData.setText(birthday);
            }
        }
        viewBinding.edPhone.setText(userInfoBean.getUserMobile() == null ? "":userInfoBean.getUserMobile());
        // 省份
        provinceName = userInfoBean.getProvinceName() == null ? "" : userInfoBean.getProvinceName();
        // 城市
        cityName = userInfoBean.getCityName() == null ? "" : userInfoBean.getCityName();
        // 区县
        districtName = userInfoBean.getDistrictName() == null ? "" : userInfoBean.getDistrictName();
        // 街道
        streetName = userInfoBean.getStreetName() == null ? "" : userInfoBean.getStreetName();
        // Joins the non-empty parts with one space each; trim removes the trailing space left when
        // the street is empty. Example: province "福建省", city "福州市", empty district and street give
        // "福建省 福州市 " and then "福建省 福州市".
        String regionText = "";
        if(!provinceName.isEmpty()){regionText += provinceName + " ";}
        if(!cityName.isEmpty()){regionText += cityName + " ";}
        if(!districtName.isEmpty()){regionText += districtName + " ";}
        if(!streetName.isEmpty()){regionText += streetName;}
        viewBinding.tvRegion.setText(regionText.trim());
        // 健康描述
        String personalInfo = "";
        if(userInfoBean.getUserAlarmInfo() != null){
            personalInfo = userInfoBean.getUserAlarmInfo().getAlarmPersonalInfo();
        }
        // Null or empty info and the exact text "健康" both select rbJiankang and hide the box; any
        // other text selects rbJkMiaoshu and fills the box with it.
        if(personalInfo != null && !personalInfo.isEmpty()){
            if("健康".equals(personalInfo)){
                viewBinding.rbJiankang.setChecked(true);
                viewBinding.rbJkMiaoshu.setChecked(false);
                viewBinding.layMiaoshu.setVisibility(View.GONE);
            }else{
                viewBinding.rbJiankang.setChecked(false);
                viewBinding.rbJkMiaoshu.setChecked(true);
                viewBinding.layMiaoshu.setVisibility(View.VISIBLE);
                viewBinding.edJkMiaoshu.setText(personalInfo);
            }
        }else{
            viewBinding.rbJiankang.setChecked(true);
            viewBinding.rbJkMiaoshu.setChecked(false);
            viewBinding.layMiaoshu.setVisibility(View.GONE);
        }
        String headPortrait = userInfoBean.getUserAlarmInfo() == null ? null : userInfoBean.getUserAlarmInfo().getHeadPortrait();
        // Glide loads the stored path, whether remote or local, and shows the fallback mipmap on
        // error. The same path goes into avatarPath, so a later submit attaches it only if it
        // resolves to an existing local file.
        if(headPortrait != null && !headPortrait.isEmpty()){
            Glide.with(this)
                    .load(headPortrait)
                    .error(R.mipmap.icon_stu_bg)
                    .into(viewBinding.ivHeadImg);
            avatarPath = headPortrait;
        }
    }

    private void submitRegister() {
        // Fields are checked in form order and the first empty one stops with a tip. Only text
        // exactly equal to "" fails, so input made only of spaces passes. The region check reads
        // the displayed tvRegion text, not the name fields.
        if (viewBinding.edNickname.getText().toString().equals("")) {
            ToolUtil.showTip(mContext, "请输入昵称");
            return;
        }
        if (viewBinding.edName.getText().toString().equals("")) {
            ToolUtil.showTip(mContext, "请输入真实姓名");
            return;
        }
        if (viewBinding.tvData.getText().toString().equals("")) {
            ToolUtil.showTip(mContext, "请选择出生日期");
            return;
        }
        if (viewBinding.edPhone.getText().toString().equals("")) {
            ToolUtil.showTip(mContext, "请输入手机号");
            return;
        }
        if (viewBinding.tvRegion.getText().toString().equals("")) {
            ToolUtil.showTip(mContext, "请选择地区");
            return;
        }
        if (viewBinding.edAddress.getText().toString().equals("")) {
            ToolUtil.showTip(mContext, "请输入详细地址");
            return;
        }
        // 调用注册接口
        registerWithAvatar();
    }

    private void registerWithAvatar() {
        // 准备头像文件
        MultipartBody.Part avatarPart = null;
        // avatarPart stays null when the path is empty or does not name an existing file, for
        // example the path kept by setData when it is not a local file; the request is then built
        // with a null file part.
        if (avatarPath != null && !avatarPath.isEmpty()) {
            // 本地文件，需要上传
            File avatarFile = new File(avatarPath);
            if (avatarFile.exists()) {
                okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(
                        MediaType.parse("image/*"),
                        avatarFile
                );
                avatarPart = MultipartBody.Part.createFormData(
                        "avatar",
                        avatarFile.getName(),
                        requestBody
                );
            }
        }
        // 准备其他表单字段
        RequestBody alarmBirthday = RequestBody.create(MediaType.parse("multipart/form-data"), viewBinding.tvData.getText().toString());
        // The region parts come from the shared name fields, not from tvRegion, so they reflect
        // the last of setData, the picker or a location fill.
        RequestBody provinceNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), this.provinceName);
        RequestBody cityNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), this.cityName);
        RequestBody districtNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), this.districtName);
        RequestBody streetNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), this.streetName);
        RequestBody alarmAddress = RequestBody.create(MediaType.parse("multipart/form-data"), viewBinding.edAddress.getText().toString());
        RequestBody alarmMobile = RequestBody.create(MediaType.parse("multipart/form-data"), viewBinding.edPhone.getText().toString());
        RequestBody userName = RequestBody.create(MediaType.parse("multipart/form-data"), viewBinding.edNickname.getText().toString());
        RequestBody alarmName = RequestBody.create(MediaType.parse("multipart/form-data"), viewBinding.edName.getText().toString());
        RequestBody id = RequestBody.create(MediaType.parse("multipart/form-data"), AccountInfo.getUserInfoBean().getId());
        // Any state other than rbNan checked, including neither button checked, sends "2".
        String _userSex = viewBinding.rbNan.isChecked() ? "1" : "2";
        RequestBody userSex = RequestBody.create(MediaType.parse("multipart/form-data"), _userSex);
        // With rbJiankang checked this sends "健康". Otherwise it sends the description text, and
        // falls back to "健康" when that text is empty.
        String _alarmPersonalInfo = viewBinding.rbJiankang.isChecked() ? "健康" : (viewBinding.edJkMiaoshu.getText().toString().equals("") ? "健康" : viewBinding.edJkMiaoshu.getText().toString());
        RequestBody alarmPersonalInfo = RequestBody.create(MediaType.parse("multipart/form-data"), _alarmPersonalInfo);
        // 调用注册接口
        NetWorkManager.getRequestRecord()
                .postRegisterWithFile(NetWorkManager.getToken(),
                        avatarPart, id, alarmBirthday,
                        provinceNameBody, cityNameBody, districtNameBody,
                        streetNameBody, alarmAddress, alarmMobile,
                        userName, alarmName, userSex, alarmPersonalInfo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The request runs on the io scheduler and these callbacks run on the main
                        // thread, so views and dialogs can be touched here. The loading dialog
                        // shown here is hidden in both onNext and onError; onComplete does
                        // nothing.
                        showLoading();
                    }

                    @Override
                    public void onNext(BaseBean<String> model) {
                        hideDialogLoading();
                        // Only code "200" closes the screen; any other code keeps the form open
                        // and shows the server's message.
                        if(model.getCode().equals("200")){
                            finish();
                        } else {
                            ToolUtil.showTip(mContext, model.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideDialogLoading();
                        ToolUtil.showTip(mContext, "注册失败：" + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    // 获取地区
    public void getArea(){
        // If the tree has not loaded yet, this starts another download and returns without opening
        // anything, so the user has to tap again once the data arrives.
        if (areaList == null || areaList.isEmpty()) {
            getAreaDataFromApi();
            return;
        }

        // The picker is modal: back presses and outside taps do not dismiss it. On confirm it
        // joins all four names with spaces, even empty ones, and overwrites every region field
        // including streetCode.
        new XPopup.Builder(mContext)
                .atView(viewBinding.layHead)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new PopareaPick(mContext, areaList, new PopareaPick.ItemOnClickListener() {
                    @Override
                    public void onConfirm(String selectedProvince, String selectedCity, String selectedDistrict, String selectedStreet, String streetCode) {
                        // 调试日志
                        Log.d("AreaSelect", "省: " + selectedProvince + ", 市: " + selectedCity +
                                ", 区: " + selectedDistrict + ", 街道: " + selectedStreet +
                                ", 街道ID: " + streetCode);

                        // 更新TextView显示
                        viewBinding.tvRegion.setText(selectedProvince + " " + selectedCity + " " + selectedDistrict + " " + selectedStreet);
                        // 更新地址信息
                        provinceName = selectedProvince;
                        cityName = selectedCity;
                        districtName = selectedDistrict;
                        streetName = selectedStreet;
                        UserInformationActivity.this.streetCode = streetCode;
                    }
                }))
                .show();
    }
    // 头像图片
    public void photo(){
        // Menu id 1 opens the gallery and id 2 asks for the camera permission first. Both paths
        // open the selector for a single image and deliver it to onActivityResult under request
        // code 188.
        new XPopup.Builder(mContext)
                .atView(viewBinding.layHead)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(new PopupUpdateImgMenu(mContext, id -> {
                        // Gallery set-up: four images per row, 60 items per page, Glide for
                        // thumbnails, and no crop or editor.
                        if(id == 1){
                            SelectionMainModel selectionMainModel = PictureSelector.create(mContext)
                                    .openGallery(com.luck.picture.lib.config.MediaType.IMAGE);
                            selectionMainModel.setImageSpanCount(4); // 每行显示图片数量
                            selectionMainModel.setMaxSelectNum(1, 1, false); // 最大选择数量
                            selectionMainModel.isNewNumTemplate(false);
                            selectionMainModel.setStatusBarStyle(PictureSelectorUtil.buildStatusBar()); // 设置状态栏颜色
                            selectionMainModel.setWindowAnimStyle(PictureSelectorUtil.buildWindowAnim());// 窗口动画
                            selectionMainModel.registry(PreviewVideoHolder.class); // 注册自定义适配器
                            selectionMainModel.setLanguage(Language.SYSTEM_LANGUAGE);
                            selectionMainModel.setPageSize(60);
                            selectionMainModel.setImageEngine(GlideEngine.create());
                            selectionMainModel.setMediaConverterEngine(MediaConverter.create()); // MediaConverter Engine
                            selectionMainModel.setCropEngine(null); // 裁剪功能
                            selectionMainModel.setOnEditorMediaListener(null); // 编辑功能
                            selectionMainModel.setOnPermissionDescriptionListener(ToolUtil.getPermissionDescriptionListener); // 权限说明
                            // This code has to match the one accepted in onActivityResult, or the
                            // picked image is dropped.
                            selectionMainModel.forResult(188);
                        }
                        if(id == 2){
                            XXPermissions.with(mContext)
                                    // 申请单个权限
                                    .permission("android.permission.CAMERA")
                                    // 申请权限
                                    .interceptor(new PermissionInterceptor())
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                                            // A partial grant is treated as a failure, and the
                                            // camera is not opened.
                                            if (!all) {
                                                Toast.makeText(mContext, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            SelectionCameraModel selectionCameraModel = PictureSelector.create(mContext)
                                                    .openCamera(com.luck.picture.lib.config.MediaType.IMAGE);
                                            selectionCameraModel.registry(PreviewVideoHolder.class); // 注册自定义适配器
                                            selectionCameraModel.setLanguage(Language.SYSTEM_LANGUAGE);
                                            selectionCameraModel.setMediaConverterEngine(MediaConverter.create()); // MediaConverter Engine
                                            selectionCameraModel.setCropEngine(null); // 裁剪功能
                                            selectionCameraModel.setOnPermissionDescriptionListener(ToolUtil.getPermissionDescriptionListener); // 权限说明
                                            selectionCameraModel.forResult(188);
                                        }

                                        @Override
                                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                                            // When never is true the permission was denied
                                            // permanently and only the settings page can change
                                            // it, so that dialog is shown instead of a toast.
                                            if (never) {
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

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int code, int resultcode, Intent data) {
        super.onActivityResult(code, resultcode, data);
        // Only a RESULT_OK result with request code 188 or 10000 is handled; cancels and other
        // codes are ignored.
        if (resultcode == RESULT_OK && (code == 188 || code == 10000)) {
            setImgData(data);
        }
    }
    private void setImgData(Intent data) {
        if (data != null) {
            // The selector's list is read under the key "extra_result_media", and only its first
            // item's absolute path is used. A null intent, an empty list or a null path leaves the
            // avatar unchanged.
            List<LocalMedia> result = data.getParcelableArrayListExtra("extra_result_media");
            if (StringUtil.listNotNull(result)) {
                String avatar = result.get(0).getAbsolutePath();
                if(avatar != null){
                    uploadImg(avatar);
                }
            }
        }
    }

    private void uploadImg(String avatar) {
        // Despite the name, nothing is sent here: the path is stored for the next submit and shown
        // as a local preview.
        if(avatar != null && !avatar.isEmpty()){
            try{
                // 保存头像路径
                avatarPath = avatar;
                // 直接加载本地图片到ImageView
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode reads only the image size into outWidth and outHeight and
                // allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(avatar, options);
                int reqWidth = viewBinding.ivHeadImg.getWidth();
                int reqHeight = viewBinding.ivHeadImg.getHeight();
                // Before layout the view reports a zero size, so the screen width is used for both
                // sides instead.
                if (reqWidth <= 0 || reqHeight <= 0) {
                    reqWidth = getResources().getDisplayMetrics().widthPixels;
                    reqHeight = getResources().getDisplayMetrics().widthPixels;
                }
                // The second decode uses the computed power-of-two factor, so a large photo is
                // loaded at a fraction of its full size.
                options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(avatar, options);
                if(bitmap != null){
                    viewBinding.ivHeadImg.setImageBitmap(bitmap);
                }
            }catch (Exception | OutOfMemoryError e){
                e.printStackTrace();
                Toast.makeText(mContext, "图片加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Doubles the factor for as long as the image, halved once more, would still cover both
     * requested sides. The result is the largest power of two that keeps the decoded image at
     * least the requested size.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        // Example: a 4000x3000 image into 1080x1080. With sample 1, 2000 and 1500 both pass and
        // sample becomes 2; then 1000 is below 1080, so 2 is returned. If the size is unknown (0),
        // the test fails at once and 1 is returned.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
    // 显示定位权限引导对话框
    private void showLocationGuideDialog(){
        // The dialog cannot be cancelled, so one of its two buttons must be chosen. Accepting
        // saves the flag before starting location, so later taps skip this dialog. Cancelling
        // saves nothing, so the dialog appears again on the next tap.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("定位服务")
                .setMessage("为了自动获取您的省市区街道信息，方便快速填写注册资料；同时在紧急求助时提供精准位置信息，帮助救援人员快速找到您。\n\n我们仅在您使用相关功能时获取位置信息，保障您的隐私安全。\n\n是否允许获取定位权限？")
                .setPositiveButton("允许", (dialog, which) -> {
                    dialog.dismiss();
                    // 记录用户已授权
                    setLocationPermissionGranted(true);
                    initLocation();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    Log.w("LocationLog", "用户取消定位权限申请");
                    ToolUtil.showTip(mContext, "您可以稍后手动选择地区");
                })
                .setCancelable(false)
                .show();
    }
    //------------------------------------------- 天地图定位 ----------------------------------  //
    private void getAreaDataFromApi() {
        Request requestRecord = NetWorkManager.getRequestRecord();
        // Without a request object no call is made and only a tip is shown, so areaList keeps
        // whatever it held before.
        if (requestRecord == null) {
            ToolUtil.showTip(mContext, "网络初始化失败，请重试");
            return;
        }
        Log.e("AreaLog", "开始请求地区数据...");
        // The body is delivered as a raw String and parsed by hand with org.json.
        requestRecord.postTipImg().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // 提前获取响应体，避免重复调用
                String responseBody = response.body();
                if (responseBody != null && !responseBody.isEmpty()) {
                    Log.e("AreaLog", "接口返回数据长度: " + responseBody.length());
                    try {
                        JSONObject root = new JSONObject(responseBody);
                        // getString throws JSONException when "code" is missing, which ends in the
                        // parse-failure tip; msg defaults to an empty string.
                        String code = root.getString("code");
                        String msg = root.optString("msg", "");
                        if ("200".equals(code)) {
                            JSONArray dataArray = root.getJSONArray("data");

                            if (dataArray != null && dataArray.length() > 0) {
                                // The list is cleared only once a non-empty data array has
                                // arrived, so an error code, an empty array or a failed call keeps
                                // any earlier tree.
                                areaList.clear();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject provinceObj = dataArray.getJSONObject(i);
                                    ProvinceBean province = new ProvinceBean();

                                    // At every level areaCode is copied into both areaCode and id,
                                    // and each child links to its parent through the parent's
                                    // areaCode; provinces get the parent "0". A missing children
                                    // array just leaves that level empty.
                                    province.setAreaCode(provinceObj.optString("areaCode", ""));
                                    province.setAreaName(provinceObj.optString("areaName", ""));
                                    province.setId(provinceObj.optString("areaCode", ""));
                                    province.setParentId("0");

                                    JSONArray cityArray = provinceObj.optJSONArray("children");
                                    if (cityArray != null) {
                                        for (int j = 0; j < cityArray.length(); j++) {
                                            JSONObject cityObj = cityArray.getJSONObject(j);
                                            CityBean city = new CityBean();

                                            city.setAreaCode(cityObj.optString("areaCode", ""));
                                            city.setAreaName(cityObj.optString("areaName", ""));
                                            city.setId(cityObj.optString("areaCode", ""));
                                            // Example: a city under province areaCode "350000"
                                            // gets parentId "350000"; its districts get the city's
                                            // own areaCode in the same way.
                                            city.setParentId(province.getAreaCode());

                                            JSONArray districtArray = cityObj.optJSONArray("children");
                                            if (districtArray != null) {
                                                for (int k = 0; k < districtArray.length(); k++) {
                                                    JSONObject districtObj = districtArray.getJSONObject(k);
                                                    AreaBean district = new AreaBean();

                                                    district.setAreaCode(districtObj.optString("areaCode", ""));
                                                    district.setAreaName(districtObj.optString("areaName", ""));
                                                    district.setId(districtObj.optString("areaCode", ""));
                                                    district.setParentId(city.getAreaCode());

                                                    JSONArray streetArray = districtObj.optJSONArray("children");
                                                    if (streetArray != null) {
                                                        for (int l = 0; l < streetArray.length(); l++) {
                                                            JSONObject streetObj = streetArray.getJSONObject(l);
                                                            StreetBean street = new StreetBean();

                                                            street.setAreaCode(streetObj.optString("areaCode", ""));
                                                            street.setAreaName(streetObj.optString("areaName", ""));
                                                            street.setId(streetObj.optString("areaCode", ""));
                                                            street.setParentId(district.getAreaCode());

                                                            district.getChildren().add(street);
                                                        }
                                                    }

                                                    city.getChildren().add(district);
                                                }
                                            }

                                            province.getChildren().add(city);
                                        }
                                    }

                                    areaList.add(province);
                                }

                                Log.e("AreaLog", "地区数据加载成功，省份数量: " + areaList.size());
                            } else {
                                Log.e("AreaLog", "data 数组为空");
                                ToolUtil.showTip(mContext, "地区数据为空");
                            }
                        } else {
                            Log.e("AreaLog", "接口返回错误: " + msg);
                            ToolUtil.showTip(mContext, "获取地区数据失败: " + msg);
                        }
                    } catch (JSONException e) {
                        // A parse failure partway through leaves areaList holding the provinces
                        // that had been fully added before the failure.
                        Log.e("AreaLog", "JSON解析错误: " + e.getMessage());
                        e.printStackTrace();
                        ToolUtil.showTip(UserInformationActivity.this.mContext, "数据解析失败");
                    }
                } else {
                    Log.e("AreaLog", "响应体为空");
                    ToolUtil.showTip(mContext, "服务器响应异常");
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("AreaLog", "网络请求失败: " + t.getMessage());
                t.printStackTrace();
                ToolUtil.showTip(mContext, "网络请求失败");
            }
        });
    }
    /**
     * 初始化定位
     */
    private void initLocation() {
        // Any earlier manager is stopped, unregistered and destroyed before a new one is created,
        // so repeated taps do not leave several managers reporting into the form.
        Log.e("LocationLog", "开始初始化天地图定位...");
        // The manager is registered with its callback before startLocation is called, so the first
        // result has a listener to reach.
        if (locationManager != null) {
            locationManager.stopLocation();
            if (locationCallback != null) {
                locationManager.removeListener(locationCallback);
            }
            locationManager.onDestroy();
        }
        // 创建定位管理器
        locationManager = new TianDiTuLocationAdapter(this);
        // 注册定位回调
        locationCallback = new ILocationManager.LocationCallback() {
            @Override
            public void onLocationSuccess(ILocationManager.LocationInfo locationInfo) {
                // 定位成功，自动填充地址
                autoFillLocation(locationInfo);
                // 停止定位
                if (locationManager != null) {
                    // After the first success the manager is stopped and the callback removed, so
                    // one tap fills the form once. On failure only a log line is written and
                    // nothing is stopped.
                    locationManager.stopLocation();
                    locationManager.removeListener(locationCallback);
                }
            }

            @Override
            public void onLocationFailed(int errorCode, String errorMsg) {
                Log.e("LocationLog", "定位失败: errorCode=" + errorCode + ", errorMsg=" + errorMsg);
            }
        };
        locationManager.registerListener(locationCallback);
        // 开始定位
        locationManager.startLocation(this);
    }
    /**
     * 自动填充地址信息
     */
    private void autoFillLocation(ILocationManager.LocationInfo locationInfo) {
        // 获取定位信息
        String province = locationInfo.getProvince();
        // Nulls become empty strings, and then the province is formatted before the city, because
        // formatCityName compares the city with the already formatted province. streetCode is not
        // changed here.
        String city = locationInfo.getCity();
        String district = locationInfo.getDistrict();
        String street = locationInfo.getStreet();
        // 设置默认值避免null
        if (province == null) province = "";
        if (city == null) city = "";
        if (district == null) district = "";
        if (street == null) street = "";
        // 格式化省份名称（补全"省"后缀）
        province = formatProvinceName(province);
        // 格式化城市名称
        city = formatCityName(city, province);

        // 构建完整地址
        String fullAddress = province + " " + city + " " + district;
        // Province, city and district are always joined with spaces even when empty; the street is
        // appended only when present.
        if (!street.isEmpty()) {
            fullAddress += " " + street;
        }
        // 更新TextView显示
        viewBinding.tvRegion.setText(fullAddress);
        // 更新地址信息
        provinceName = province;
        cityName = city;
        districtName = district;
        streetName = street;

        Log.e("LocationLog", "已自动填充地址: " + fullAddress);
        Log.e("LocationLog", "格式化后 - 省份: " + province + ", 城市: " + city +
                ", 区县: " + district + ", 街道: " + street);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理资源
        if (locationManager != null) {
            // Same teardown as in initLocation, so the adapter stops reporting once the screen is
            // gone.
            locationManager.stopLocation();
            if (locationCallback != null) {
                locationManager.removeListener(locationCallback);
            }
            locationManager.onDestroy();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only codes 1004 and 11011 are handled, and in each case only the first grant result is
        // checked; an empty result array counts as a denial.
        if (requestCode == 1004) {
            Log.e("LocationLog", "权限请求结果: " + (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? "已授予" : "已拒绝"));
            // On a grant the existing manager is restarted; if no manager exists yet, nothing
            // starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，重新启动定位
                Log.e("LocationLog", "权限已授予，重新启动定位...");
                if (locationManager != null) {
                    locationManager.startLocation(this);
                }
            } else {
                // 检查是否被永久拒绝
                boolean isPermanentDenial = !ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION);

                // A denial for which shouldShowRequestPermissionRationale for fine location
                // returns false is treated as permanent and leads to the settings dialog;
                // otherwise only a tip is shown.
                if (isPermanentDenial) {
                    // 权限被永久拒绝
                    showLocationPermissionDialog();
                } else {
                    // 普通拒绝
                    Log.e("LocationLog", "定位权限被拒绝，无法自动获取地址");
                    ToolUtil.showTip(mContext, "定位权限被拒绝，请手动选择地区");
                }
            }
        }else if (requestCode == 11011) {
            // 振动权限请求结果
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("PermissionLog", "振动权限已授予");
            } else {
                // 振动权限被拒绝，弹窗提示
                showVibratePermissionDialog();
            }
        }
    }
    /**
     * 显示振动权限拒绝提示弹窗
     */
    private void showVibratePermissionDialog() {
        // Like the other two permission dialogs below, this one cannot be dismissed by back or
        // outside taps; the positive button opens the app's settings page.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("已拒绝振动权限申请，请前往设置页面获取权限。\n\n振动权限用于相册选择功能的反馈提示。")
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

    /**
     * 显示相机权限拒绝提示弹窗
     */
    private void showCameraPermissionDialog() {
        // Shown by the camera request's denial callback when that denial is permanent.
        new androidx.appcompat.app.AlertDialog.Builder(this)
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

    /**
     * 显示定位权限拒绝提示弹窗
     */
    private void showLocationPermissionDialog() {
        // Reached from onRequestPermissionsResult for request code 1004 when the denial looks
        // permanent.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("已拒绝定位权限申请，请前往设置页面获取权限。\n\n定位权限用于：自动获取您的省市区街道信息，方便快速填写个人资料；同时在紧急求助时提供精准位置信息，帮助救援人员快速找到您。我们仅在您使用相关功能时获取位置信息，保障您的隐私安全。")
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
    /**
     * 跳转到应用设置页面
     */
    private void openAppSettings() {
        try {
            // Builds a "package:" URI for this app so the system opens its details page; NEW_TASK
            // is added, and any exception falls back to a long toast asking the user to open
            // settings by hand.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Log.d("PermissionLog", "已跳转到应用设置页面");
        } catch (Exception e) {
            Log.e("PermissionLog", "跳转设置页面失败", e);
            Toast.makeText(this, "无法打开设置页面，请手动进入应用设置", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 格式化省份名称
     * 将"福建"格式化为"福建省"
     * 将"内蒙古自治区"格式化为"内蒙古自治区"（不变）
     *
     * @param province 原始省份名称
     * @return 格式化后的省份名称
     */
    private String formatProvinceName(String province) {
        // Null or empty is returned unchanged. Any name containing "省" or "自治区", or a
        // municipality ending in "市", is kept; everything else gets "省". Example: "福建" becomes
        // "福建省".
        if (province == null || province.isEmpty()) {
            return province;
        }
        // 如果已经包含"省"、"自治区"等后缀，直接返回
        if (province.contains("内蒙古自治区") ||
                province.contains("广西壮族自治区") ||
                province.contains("西藏自治区") ||
                province.contains("宁夏回族自治区") ||
                province.contains("新疆维吾尔自治区") ||
                province.contains("省") ||
                province.contains("自治区") ||
                province.endsWith("市")) {
            // Every named region above also contains "自治区", so the "自治区" test alone would
            // return the same result.
            return province;
        }

        // 其他省份添加"省"字
        return province + "省";
    }
    /**
     * 格式化城市名称
     * 直辖市显示"直辖市"，其他城市缺少后缀时补全"市"
     *
     * @param city 原始城市名称
     * @param province 省份名称（用于判断是否为直辖市）
     * @return 格式化后的城市名称
     */
    private String formatCityName(String city, String province) {
        // A null or empty city is returned unchanged.
        if (city == null || city.isEmpty()) {
            return city;
        }
        // 判断是否为直辖市（城市名称和省份名称相同）
        if (province != null && !province.isEmpty()) {
            // 去除省份名称中的"省"、"自治区"后缀进行比较
            String cleanProvince = province.replace("省", "").replace("自治区", "");
            if (cleanProvince.equals(city)) {
                // 直辖市显示"直辖市"
                return "直辖市";
            }
        }
        // 如果城市名称已经包含"市"、"地区"等后缀，直接返回
        if (city.contains("市") || city.contains("地区") ||
                city.contains("自治州") || city.contains("盟") ||
                city.contains("旗")) {
            // Reached when the city contains "市", "地区", "自治州", "盟" or "旗" anywhere, not only at
            // the end; otherwise "市" is appended, so "福州" becomes "福州市".
            return city;
        }
        // 添加"市"字
        return city + "市";
    }
    /**
     * 检查是否已授权定位权限
     */
    private boolean isLocationPermissionGranted() {
        // Defaults to false, so on a fresh install the first tap on the location icon shows the
        // guide dialog.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_LOCATION_PERMISSION_GRANTED, false);
    }
    /**
     * 保存定位权限授权状态
     */
    private void setLocationPermissionGranted(boolean granted) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the new value is visible to the next
        // getBoolean at once.
        prefs.edit().putBoolean(KEY_LOCATION_PERMISSION_GRANTED, granted).apply();
        Log.d("LocationLog", "定位权限授权状态已保存: " + granted);
    }
}

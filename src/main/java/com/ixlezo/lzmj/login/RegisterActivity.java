/*
 * Collects the elder's profile on one screen and posts it in one multipart call. initView wires
 * every clickable view to onClick and starts loading the area tree, and initData prefills the
 * phone and binds the guardian list. onClick routes each tap: radio pairs are kept exclusive by
 * hand, while the date picker, region popup and location result write both the visible text and
 * the fields sent later. The avatar comes back through onActivityResult, and submitRegister
 * validates before registerWithAvatar builds the request.
 */
package com.ixlezo.lzmj.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.ixlezo.lzmj.databinding.ActivityRegisterBinding;
import com.ixlezo.lzmj.dialog.PopareaPick;
import com.ixlezo.lzmj.dialog.PopupGuardMenu;
import com.ixlezo.lzmj.dialog.PopupUpdateImgMenu;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.ixlezo.lzmj.home.adapter.ItemHolder;
import com.ixlezo.lzmj.home.bean.ProvinceBean;
import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.CustomDatePickerUtil;
import com.ixlezo.lzmj.utils.GlideEngine;
import com.ixlezo.lzmj.utils.ILocationManager;
import com.ixlezo.lzmj.utils.MediaConverter;
import com.ixlezo.lzmj.utils.PermissionInterceptor;
import com.ixlezo.lzmj.utils.PictureSelectorUtil;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First-time profile of the elder: avatar, nickname, real name, gender, birth date, phone, region,
 * address, health and up to three guardian numbers, sent as one multipart request. On success the
 * user goes on to HomeActivity.
 */
public class RegisterActivity extends BaseActivity<ActivityRegisterBinding> implements View.OnClickListener {
    /**
     * The overload of postRegisterWithFile has three guardian parts.
     */
    private static final int MAX_GUARDIANS = 3;

    /**
     * startTime and endTime bound the date picker from a fixed earliest birth date to today,
     * evaluated when the activity object is created; selectedTime starts at today and follows each
     * pick.
     */
    String startTime = "1940-01-01";
    String endTime = TimeUtils.getTodayDateTime();
    String selectedTime = TimeUtils.getTodayDateTime();

    // 地址信息
    String provinceName = "";
    /**
     * These four names are what the request sends as the region; the region popup and a location
     * result each overwrite all four together, so tvRegion and these fields stay in step.
     */
    String cityName = "";
    String districtName = "";
    String streetName = "";

    // 头像路径（本地文件）
    String avatarPath = "";

    /**
     * Stays empty until getAreaDataFromApi succeeds; getArea treats empty as not loaded yet.
     */
    private ArrayList<ProvinceBean> areaList = new ArrayList<>();
    // 守护人手机号
    ArrayList<String> listStr = new ArrayList<>();
    /**
     * Shows listStr; every change to listStr is followed by setDataList so the list on screen
     * matches what will be sent.
     */
    RecyclerAdapter<String> adapterTab;

    /**
     * Created on the first tap of the location icon and reused afterwards; onDestroy stops it only
     * if it was created.
     */
    private ILocationManager locationManager;
    private ILocationManager.LocationCallback locationCallback;

    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("完善资料");
        viewBinding.layHead.setOnClickListener(this);
        viewBinding.rbNan.setOnClickListener(this);
        viewBinding.rbNv.setOnClickListener(this);
        viewBinding.tvNan.setOnClickListener(this);
        viewBinding.tvNv.setOnClickListener(this);
        viewBinding.tvData.setOnClickListener(this);
        viewBinding.imData.setOnClickListener(this);
        viewBinding.rbJiankang.setOnClickListener(this);
        viewBinding.rbJkMiaoshu.setOnClickListener(this);
        viewBinding.tvJiankang.setOnClickListener(this);
        viewBinding.tvJkMiaoshu.setOnClickListener(this);
        viewBinding.tvRegion.setOnClickListener(this);
        viewBinding.imRegion.setOnClickListener(this);
        viewBinding.laySh.setOnClickListener(this);
        viewBinding.tvSubmit.setOnClickListener(this);
        getAreaDataFromApi();
    }

    @Override
    protected void initData() {
        super.initData();
        // The phone number is prefilled from the stored account when one is present; the user can
        // still edit it before submitting.
        UserInfoBean userInfoBean = AccountInfo.getUserInfoBean();
        if (userInfoBean != null && userInfoBean.getUserMobile() != null) {
            viewBinding.edPhone.setText(userInfoBean.getUserMobile());
        }
        viewBinding.rvTab.setAdapter(adapterTab = new RecyclerAdapter<String>() {
            @Override
            protected int getItemViewType(int position, String s) {
                return R.layout.item_guard;
            }

            @Override
            protected ViewHolder<String> onCreateViewHolder(View root, int viewType) {
                // The holder reports the tapped row's position; removing that index from listStr
                // and rebinding shifts later guardians up, so the next submit sends them in the
                // new order.
                return new ItemHolder(root, position -> {
                    listStr.remove(position);
                    adapterTab.setDataList(listStr);
                });
            }
        });
        adapterTab.setDataList(listStr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_head) {
            photo();
        } else if (id == R.id.rb_nan || id == R.id.tv_nan) {
            // Each gender tap sets both buttons so the pair stays exclusive; registerWithAvatar
            // reads only rbNan, sending "1" when it is checked and "2" otherwise.
            viewBinding.rbNan.setChecked(true);
            viewBinding.rbNv.setChecked(false);
        } else if (id == R.id.rb_nv || id == R.id.tv_nv) {
            viewBinding.rbNan.setChecked(false);
            viewBinding.rbNv.setChecked(true);
        } else if (id == R.id.tv_data || id == R.id.im_data) {
            // The picker limits choices to startTime through endTime and opens at selectedTime, so
            // reopening it starts from the last pick.
            CustomDatePickerUtil.initDatePicker(false, v.getContext(), startTime, endTime, selectedTime, "1", l -> {
                // selectedTime keeps the full date-time for the picker, while tvData shows just
                // the date, and it is this date text that the request sends as the birth date.
                selectedTime = TimeUtils.getTimeYMDHMS(l);
                viewBinding.tvData.setText(TimeUtils.getTimeYMD(l));
            });
        } else if (id == R.id.rb_jiankang || id == R.id.tv_jiankang) {
            // Choosing healthy hides the description box but keeps any text in it;
            // registerWithAvatar ignores that text while rbJiankang is checked.
            viewBinding.rbJiankang.setChecked(true);
            viewBinding.rbJkMiaoshu.setChecked(false);
            viewBinding.layMiaoshu.setVisibility(View.GONE);
        } else if (id == R.id.rb_jk_miaoshu || id == R.id.tv_jk_miaoshu) {
            viewBinding.rbJiankang.setChecked(false);
            viewBinding.rbJkMiaoshu.setChecked(true);
            // Showing the box lets the user describe a condition; an empty description is still
            // sent as the healthy value.
            viewBinding.layMiaoshu.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_region) {
            // tvRegion opens the manual picker and imRegion fills the region from the device
            // location; both write the same four name fields.
            getArea();
        } else if (id == R.id.im_region) {
            initLocation();
        } else if (id == R.id.lay_sh) {
            addGuardian();
        } else if (id == R.id.tv_submit) {
            submitRegister();
        }
    }

    /**
     * A guardian is added through PopupGuardMenu, which checks the number and its SMS code.
     */
    private void addGuardian() {
        // The check runs before the popup opens, so a full list never shows the dialog.
        if (listStr.size() >= MAX_GUARDIANS) {
            ToolUtil.showTip(mContext, "最多添加" + MAX_GUARDIANS + "位守护人");
            return;
        }
        new XPopup.Builder(mContext)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(new PopupGuardMenu(mContext, listStr, phone -> {
                    // Cancel reports "".
                    if (phone.isEmpty() || listStr.contains(phone)) {
                        return;
                    }
                    // A duplicate number is dropped silently, so the same guardian can never fill
                    // two of the three slots.
                    listStr.add(phone);
                    adapterTab.setDataList(listStr);
                }))
                .show();
    }

    private void submitRegister() {
        // Checks run top to bottom and stop at the first empty field, whose tip is shown; avatar,
        // gender, health and guardians are not required. Comparison is with an exact empty string,
        // so a field of only spaces passes.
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
        registerWithAvatar();
    }

    /**
     * Wraps one text value as a form part; null becomes an empty string, so every text field is
     * sent, as empty when it has no value.
     */
    private RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value == null ? "" : value);
    }

    private void registerWithAvatar() {
        // Retrofit leaves out a null part, so without a picked avatar only the text parts go.
        MultipartBody.Part avatarPart = null;
        // The file is attached only when a path was picked and still exists; a file deleted after
        // picking leaves avatarPart null.
        File avatarFile = new File(avatarPath);
        if (!avatarPath.isEmpty() && avatarFile.exists()) {
            avatarPart = MultipartBody.Part.createFormData("avatar", avatarFile.getName(),
                    RequestBody.create(MediaType.parse("image/*"), avatarFile));
        }
        UserInfoBean userInfoBean = AccountInfo.getUserInfoBean();
        // Without a stored account the user id part is sent empty rather than the request stopping
        // here.
        String userId = userInfoBean == null ? "" : userInfoBean.getId();
        String gender = viewBinding.rbNan.isChecked() ? "1" : "2";
        // Example: with rbJkMiaoshu checked and "asthma" typed, "asthma" is sent; with it checked
        // but the box empty, or with rbJiankang checked, the fixed healthy string is sent.
        String health = viewBinding.rbJiankang.isChecked() || viewBinding.edJkMiaoshu.getText().toString().equals("")
                ? "健康" : viewBinding.edJkMiaoshu.getText().toString();
        // Parts are positional, so their order must match the parameters of postRegisterWithFile:
        // user id, birth date, the four region names, address, phone, nickname, real name, gender,
        // health, then three guardians.
        NetWorkManager.getRequestRecord()
                .postRegisterWithFile(NetWorkManager.getToken(), avatarPart, part(userId),
                        part(viewBinding.tvData.getText().toString()),
                        part(provinceName), part(cityName), part(districtName), part(streetName),
                        part(viewBinding.edAddress.getText().toString()),
                        part(viewBinding.edPhone.getText().toString()),
                        part(viewBinding.edNickname.getText().toString()),
                        part(viewBinding.edName.getText().toString()),
                        part(gender), part(health),
                        part(guardian(0)), part(guardian(1)), part(guardian(2)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens as the subscription starts, and both onNext and
                        // onError close it.
                        showLoading();
                    }

                    @Override
                    public void onNext(BaseBean<String> model) {
                        hideDialogLoading();
                        // Only code "200" counts as success; the form is finished after starting
                        // HomeActivity so back does not return to it. Any other code keeps the
                        // form open and shows the server message.
                        if (model.getCode().equals("200")) {
                            startActivity(new Intent(mContext, HomeActivity.class));
                            finish();
                        } else {
                            ToolUtil.showTip(mContext, model.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideDialogLoading();
                        // The form stays filled on a transport error, so the user can submit again
                        // without re-entering data.
                        ToolUtil.showTip(mContext, "注册失败：" + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private String guardian(int index) {
        // Example: with two guardians, index 2 returns "" so the third part is sent empty; with
        // none, all three are empty.
        return index < listStr.size() ? listStr.get(index) : "";
    }

    // 获取地区
    public void getArea() {
        // The tree may still be loading: a new fetch starts and the user taps again later.
        if (areaList.isEmpty()) {
            getAreaDataFromApi();
            return;
        }
        // The popup is anchored to the head layout and closes only through its own buttons, since
        // back and outside taps are disabled.
        new XPopup.Builder(mContext)
                .atView(viewBinding.layHead)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new PopareaPick(mContext, areaList, new PopareaPick.ItemOnClickListener() {
                    @Override
                    public void onConfirm(String selectedProvince, String selectedCity, String selectedDistrict, String selectedStreet, String streetCode) {
                        // The shown text joins the four names with spaces, while the street code
                        // passed to the callback is not kept.
                        viewBinding.tvRegion.setText(selectedProvince + " " + selectedCity + " " + selectedDistrict + " " + selectedStreet);
                        provinceName = selectedProvince;
                        cityName = selectedCity;
                        districtName = selectedDistrict;
                        streetName = selectedStreet;
                    }
                }))
                .show();
    }

    /**
     * The area tree (province, city, district, street) maps field by field onto the beans.
     */
    private void getAreaDataFromApi() {
        NetWorkManager.getRequestRecord().postTipImg().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A body that is not a JSON object, or one lacking code, or lacking data when
                    // the code is "200", throws into the catch below, which logs and shows a tip.
                    JSONObject root = new JSONObject(response.body());
                    if ("200".equals(root.getString("code"))) {
                        ArrayList<ProvinceBean> list = new Gson().fromJson(root.getJSONArray("data").toString(),
                                new TypeToken<ArrayList<ProvinceBean>>() {
                                }.getType());
                        // The list is replaced only after parsing has succeeded, so a failed fetch
                        // leaves any earlier tree intact.
                        areaList.clear();
                        areaList.addAll(list);
                    } else {
                        ToolUtil.showTip(mContext, "获取地区数据失败: " + root.optString("msg", ""));
                    }
                } catch (Exception e) {
                    Log.e("AreaLog", "地区数据解析失败", e);
                    ToolUtil.showTip(mContext, "数据解析失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure leaves areaList as it was; getArea fetches again on the next
                // tap if it is still empty.
                ToolUtil.showTip(mContext, "网络请求失败");
            }
        });
    }

    /**
     * One fix fills the region, then location stops. Without permission, startLocation asks for it
     * with request code 1004.
     */
    private void initLocation() {
        // Manager and callback are built once; later taps reuse them and just register and start
        // again.
        if (locationManager == null) {
            locationManager = new TianDiTuLocationAdapter(this);
            locationCallback = new ILocationManager.LocationCallback() {
                @Override
                public void onLocationSuccess(ILocationManager.LocationInfo locationInfo) {
                    // Unregistering here means a later tap must register again, which initLocation
                    // does before each start.
                    locationManager.stopLocation();
                    locationManager.removeListener(locationCallback);
                    // Null parts become empty strings so the request never carries the text null
                    // for them.
                    provinceName = locationInfo.getProvince() == null ? "" : locationInfo.getProvince();
                    cityName = locationInfo.getCity() == null ? "" : locationInfo.getCity();
                    districtName = locationInfo.getDistrict() == null ? "" : locationInfo.getDistrict();
                    streetName = locationInfo.getStreet() == null ? "" : locationInfo.getStreet();
                    // trim removes only outer spaces: with only a province known the text is that
                    // name alone, but an empty middle part leaves two spaces inside.
                    viewBinding.tvRegion.setText((provinceName + " " + cityName + " " + districtName + " " + streetName).trim());
                }

                @Override
                public void onLocationFailed(int errorCode, String errorMsg) {
                    // A failure only logs; the region fields keep their previous values and the
                    // user can pick a region by hand.
                    Log.e("LocationLog", "定位失败: errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                }
            };
        }
        locationManager.registerListener(locationCallback);
        locationManager.startLocation(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. When granted, location restarts with the
        // callback still registered by initLocation; when refused, the tip points the user to the
        // manual picker.
        if (requestCode == 1004) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationManager != null) {
                    locationManager.startLocation(this);
                }
            } else {
                ToolUtil.showTip(mContext, "定位权限被拒绝，请手动选择地区");
            }
        }
    }

    // 头像图片
    public void photo() {
        new XPopup.Builder(mContext)
                .atView(viewBinding.layHead)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(new PopupUpdateImgMenu(mContext, num -> {
                    // 1 opens the gallery and 2 the camera; both return with request code 188.
                    if (num == 1) {
                        // The gallery allows exactly one image and has no crop engine, so the
                        // result carries one picked file whose path is used as is.
                        SelectionMainModel selectionMainModel = PictureSelector.create(mContext)
                                .openGallery(com.luck.picture.lib.config.MediaType.IMAGE);
                        selectionMainModel.setImageSpanCount(4);
                        selectionMainModel.setMaxSelectNum(1, 1, false);
                        selectionMainModel.isNewNumTemplate(false);
                        selectionMainModel.setStatusBarStyle(PictureSelectorUtil.buildStatusBar());
                        selectionMainModel.setWindowAnimStyle(PictureSelectorUtil.buildWindowAnim());
                        selectionMainModel.registry(PreviewVideoHolder.class);
                        selectionMainModel.setLanguage(Language.SYSTEM_LANGUAGE);
                        selectionMainModel.setPageSize(60);
                        selectionMainModel.setImageEngine(GlideEngine.create());
                        selectionMainModel.setMediaConverterEngine(MediaConverter.create());
                        selectionMainModel.setCropEngine(null);
                        selectionMainModel.setOnEditorMediaListener(null);
                        selectionMainModel.setOnPermissionDescriptionListener(ToolUtil.getPermissionDescriptionListener);
                        // onActivityResult matches this code and reads the picked media from the
                        // result intent.
                        selectionMainModel.forResult(188);
                    } else if (num == 2) {
                        XXPermissions.with(mContext)
                                .permission("android.permission.CAMERA")
                                .interceptor(new PermissionInterceptor())
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                        if (!all) {
                                            Toast.makeText(mContext, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        SelectionCameraModel selectionCameraModel = PictureSelector.create(mContext)
                                                .openCamera(com.luck.picture.lib.config.MediaType.IMAGE);
                                        selectionCameraModel.registry(PreviewVideoHolder.class);
                                        selectionCameraModel.setLanguage(Language.SYSTEM_LANGUAGE);
                                        selectionCameraModel.setMediaConverterEngine(MediaConverter.create());
                                        selectionCameraModel.setCropEngine(null);
                                        selectionCameraModel.setOnPermissionDescriptionListener(ToolUtil.getPermissionDescriptionListener);
                                        selectionCameraModel.forResult(188);
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                        Toast.makeText(mContext, "获取权限失败", Toast.LENGTH_SHORT).show();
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
        // A cancelled pick gives a result other than RESULT_OK and is ignored, so the earlier
        // avatar stays.
        if (resultcode == RESULT_OK && code == 188 && data != null) {
            List<LocalMedia> result = data.getParcelableArrayListExtra("extra_result_media");
            if (StringUtil.listNotNull(result) && result.get(0).getAbsolutePath() != null) {
                // Only the first item is used. The path is stored even when decoding fails, so the
                // file can still upload though the preview is unchanged.
                avatarPath = result.get(0).getAbsolutePath();
                // decodeFile returns null for a file it cannot decode, which skips the preview
                // update.
                Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
                if (bitmap != null) {
                    viewBinding.ivHeadImg.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here ends updates if the screen closes before a location result arrives; the
        // null check covers screens where location was never used.
        if (locationManager != null) {
            locationManager.stopLocation();
            locationManager.removeListener(locationCallback);
        }
    }
}

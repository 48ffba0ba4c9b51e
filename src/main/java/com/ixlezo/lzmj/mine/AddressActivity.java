/*
 * Lets the user edit a guarded address: a region chosen from a four-level area tree or filled from
 * a location fix, then a community and a housing estate, then typed area, building, unit and room
 * numbers. initData starts three things: an async load of the area tree into areaList, a
 * synchronous fill of the region text from cached user info, and an async fetch of the saved guard
 * address. When that saved address has a room, it overwrites the form and locks the pickers. The
 * steps chain: choosing a region resets the later choices and calls getshequ to fill listsq, and
 * picking a community calls getXiaoqu to fill listxq. The name and id fields are shared by all
 * these callbacks and by submitGuardAddress, which writes them into the first room of
 * guardAddressBean and posts it; a successful post closes the screen.
 */
package com.ixlezo.lzmj.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityAddressBinding;
import com.ixlezo.lzmj.dialog.PopareaPick;
import com.ixlezo.lzmj.home.bean.AreaBean;
import com.ixlezo.lzmj.home.bean.CityBean;
import com.ixlezo.lzmj.home.bean.GuardAddress;
import com.ixlezo.lzmj.home.bean.ProvinceBean;
import com.ixlezo.lzmj.home.bean.StreetBean;
import com.ixlezo.lzmj.home.bean.UserInfoBean;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.net.NetWorkManagerJSON;
import com.ixlezo.lzmj.net.Request;
import com.ixlezo.lzmj.utils.AreaPicker_StringList;
import com.ixlezo.lzmj.utils.ILocationManager;
import com.ixlezo.lzmj.utils.TianDiTuLocationAdapter;
import com.ixlezo.lzmj.utils.ToolUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressActivity extends BaseActivity<ActivityAddressBinding> implements View.OnClickListener{
    /**
     * Region names kept alongside the shown region text, and copied into the room by
     * submitGuardAddress. Whichever of setData, the area popup, a location fix or the saved
     * address ran last decides their values.
     */
    String provinceName = "";
    String cityName = "";
    String districtName = "";
    String streetName = "";
    /**
     * Street area code sent to getshequ. The area popup, a matching location fix or the saved
     * address sets it; setData leaves it unchanged.
     */
    String streetId = "";
    /**
     * Selected estate id. It is cleared whenever the region or community changes, so it does not
     * carry over from an earlier community.
     */
    String housingId = "";
    /**
     * Selected community id. It is null until a community is picked or restored from the saved
     * address, and getXiaoqu sends it as text.
     */
    Long communityId;
    /**
     * Community choices from getshequ and estate choices from getXiaoqu. Each entry has a "title"
     * key for display and an "id" key, and both lists are replaced, not appended to, on each
     * successful load.
     */
    List<Map<String, String>> listsq = new ArrayList<>();
    List<Map<String, String>> listxq = new ArrayList<>();

    /**
     * Province, city, district and street tree filled by getAreaDataFromApi. getArea shows it in a
     * popup and autoFillLocation searches it for a street id.
     */
    private ArrayList<ProvinceBean> areaList = new ArrayList<>();
    /**
     * Location manager and its callback; initLocation replaces both and onDestroy releases them.
     */
    private ILocationManager locationManager;
    private ILocationManager.LocationCallback locationCallback;
    /**
     * Preferences file and key holding whether the user accepted the location guide dialog. The
     * flag reflects that dialog answer, not the system permission state.
     */
    private static final String PREFS_NAME = "location_prefs";
    private static final String KEY_LOCATION_PERMISSION_GRANTED = "location_permission_granted";

    /**
     * Saved guard address from getGuardAddress. It stays null until that call returns code 200,
     * and submitGuardAddress refuses to post while it is null.
     */
    GuardAddress guardAddressBean=null;

    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("守护地址");

    }

    @Override
    protected void initData() {
        super.initData();
        // Only setData acts at once; the area tree and the saved address arrive later in their
        // callbacks. When a saved room exists, its values overwrite what setData showed.
        getAreaDataFromApi();
        setData();
        getGuardAddress();
        viewBinding.tvDiqu.setOnClickListener(this);
        viewBinding.imRegion.setOnClickListener(this);
        viewBinding.tvSubmit.setOnClickListener(this);
        viewBinding.tvXiaoquAddress.setOnClickListener(this);
        viewBinding.tvShequ.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_diqu) {
            // Region picker; it shows the popup only once the area tree has loaded.
            getArea();
        } else if (id == R.id.im_region) {
            // 检查是否已经授权过定位权限
            if (isLocationPermissionGranted()) {
                Log.d("LocationLog", "用户之前已授权定位，直接初始化定位");
                // 已授权，直接初始化定位
                initLocation();
            } else {
                // 未授权，弹框引导用户授权
                showLocationGuideDialog();
            }
        }
        else if (id == R.id.tv_submit) {
            submitGuardAddress();
        }
        else if (id == R.id.tv_xiaoquAddress){
            // An estate can be picked only after a region. listxq is filled only after a community
            // pick triggers getXiaoqu, so an early tap finds it empty.
            if (viewBinding.tvDiqu.getText().toString().equals("")){
                ToolUtil.showTip(mContext,"请先选择地区");
                return;
            }
            if (listxq.size()==0){
                ToolUtil.showTip(mContext,"该小区没有开通");
                return;
            }
            new AreaPicker_StringList(viewBinding.tvShequ, listxq, "小区列表", new AreaPicker_StringList.CallBack() {
                @Override
                public void select(Map<String, String> item) {
                    viewBinding.tvXiaoquAddress.setText(item.get("title"));//小区
                    // The id stored here is what submitGuardAddress sends as the housing id.
                    housingId = item.get("id");
                }
            });
        }
        else if (id == R.id.tv_shequ){
            // The region text can come from setData or the saved address without
            // getshequ having run. listsq can therefore still be empty here even when a region is
            // shown.
            if (viewBinding.tvDiqu.getText().toString().equals("")){
                ToolUtil.showTip(mContext,"请先选择社区");
                return;
            }
            if (listsq.size()==0){
                ToolUtil.showTip(mContext,"该区域没有开通");
                return;
            }
            new AreaPicker_StringList(viewBinding.tvShequ, listsq, "社区列表", new AreaPicker_StringList.CallBack() {
                @Override
                public void select(Map<String, String> item) {
                    // Changing community clears the estate text, id and list before loading the
                    // new community's estates, so the old estate does not stay on screen while the
                    // new list loads.
                    viewBinding.tvShequ.setText(item.get("title"));
                    viewBinding.tvXiaoquAddress.setText("");
                    housingId = "";
                    listxq = new ArrayList<>();
                    // Community ids must be numeric strings; a non-numeric id from the server
                    // makes parseLong throw here.
                    communityId = Long.parseLong(item.get("id"));
                    getXiaoqu();
                }
            });
        }
    }
    public void setData() {

        // Cached user info supplies a default region. Returning early keeps whatever the fields
        // already hold, which are empty strings at start.
        UserInfoBean userInfoBean = AccountInfo.getUserInfoBean();
        if (userInfoBean == null) {
            // 用户信息尚未加载
            return;
        }
        // Null names become empty strings so the checks below can skip them.
        provinceName  = userInfoBean.getProvinceName()==null?"":userInfoBean.getProvinceName();
        cityName  = userInfoBean.getCityName()==null?"":userInfoBean.getCityName();
        districtName  = userInfoBean.getDistrictName()==null?"":userInfoBean.getDistrictName();
        streetName  = userInfoBean.getStreetName()==null?"":userInfoBean.getStreetName();

        // Only non-empty parts are joined, each followed by one space, and trim drops the trailing
        // space. Example: province "P", city "C", empty district and street gives "P C " and then
        // "P C".
        StringBuilder addressBuilder = new StringBuilder();

        if (!provinceName.isEmpty()) {
            addressBuilder.append(provinceName).append(" ");
        }
        if (!cityName.isEmpty()) {
            addressBuilder.append(cityName).append(" ");
        }
        if (!districtName.isEmpty()) {
            addressBuilder.append(districtName).append(" ");
        }
        if (!streetName.isEmpty()) {
            addressBuilder.append(streetName);
        }

        String fullAddress = addressBuilder.toString().trim();
        // streetId is not taken from the user info, so it keeps its current value.
        viewBinding.tvDiqu.setText(fullAddress);
    }

    /**
     * 提交守护地址
     */
    private void submitGuardAddress() {
        // guardAddressBean comes only from a successful getGuardAddress; without it there is no
        // object to update.
        if(guardAddressBean == null){
            ToolUtil.showTip(mContext,"参数异常");
            return;
        }
        // Checks run in screen order and stop at the first empty field, so each tap shows one tip
        // at most.
        if (viewBinding.tvDiqu.getText().toString().equals("")){
            ToolUtil.showTip(mContext,"请选择地区");
            return;
        }
        if (viewBinding.tvShequ.getText().toString().equals("")){
            ToolUtil.showTip(mContext,"请选择社区");
            return;
        }
        if (viewBinding.tvXiaoquAddress.getText().toString().equals("")){
            ToolUtil.showTip(mContext,"请选择小区");
            return;
        }
        if (viewBinding.edXiaoqu.getText().toString().equals("")){
            ToolUtil.showTip(mContext,"请输入区");
            return;
        }
        if (viewBinding.edDong.getText().toString().equals("")){
            ToolUtil.showTip(mContext,"请输入栋");
            return;
        }
        if (viewBinding.edDanyuan.getText().toString().equals("")){
            ToolUtil.showTip(mContext,"请输入单元");
            return;
        }
        if (viewBinding.edShi.getText().toString().equals("")){
            ToolUtil.showTip(mContext,"请输入室");
            return;
        }

        // Only the first room is updated. A first save, with no list or an empty one, adds that
        // room.
        if(guardAddressBean.getHousingRoomList() == null) guardAddressBean.setHousingRoomList(new ArrayList<>());
        if(guardAddressBean.getHousingRoomList().isEmpty()) guardAddressBean.getHousingRoomList().add(new GuardAddress.HousingRoomListDTO());
        // The two lines above add a room when none exists, so this branch fills the first room.
        if(guardAddressBean.getHousingRoomList().size()>0){
            GuardAddress.HousingRoomListDTO housingRoomListDTO = guardAddressBean.getHousingRoomList().get(0);
            // Names come from the fields, not from the region text, so after a location fix the
            // room gets the formatted province and city.
            housingRoomListDTO.setProvinceName(provinceName);
            housingRoomListDTO.setCityName(cityName);
            housingRoomListDTO.setCountyName(districtName);
            housingRoomListDTO.setStreetName(streetName);
            housingRoomListDTO.setCommunityName(viewBinding.tvShequ.getText().toString());
            housingRoomListDTO.setHousingName(viewBinding.tvXiaoquAddress.getText().toString());


            housingRoomListDTO.setRoomNum(viewBinding.edShi.getText().toString());
            housingRoomListDTO.setBuildingNum(viewBinding.edDong.getText().toString());
            housingRoomListDTO.setUnitNum(viewBinding.edDanyuan.getText().toString());
            housingRoomListDTO.setAreaNum(viewBinding.edXiaoqu.getText().toString());


            // These ids are the values last set by a region or community pick, an estate pick, a
            // location fix or the saved address.
            housingRoomListDTO.setHousingId(housingId);
            housingRoomListDTO.setCommunityId(communityId);
            housingRoomListDTO.setStreetId(streetId);
        }

        // Round-tripping through a JSON string turns the bean, including the edited room, into a
        // fastjson object for the request body; the other fields of the saved address are sent
        // back as they were received.
        JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(guardAddressBean));
        postGuardAddress(jsonObject);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for request code 1004 are handled; other codes go only to the superclass.
        if (requestCode == 1004) {
            Log.e("LocationLog", "权限请求结果: " + (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? "已授予" : "已拒绝"));

            // On grant the existing manager is restarted. If initLocation has not run yet there is
            // no manager, and nothing starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("LocationLog", "权限已授予，重新启动定位...");
                if (locationManager != null) {
                    locationManager.startLocation(this);
                }
            } else {
                // 检查权限是否被永久拒绝
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // 权限被永久拒绝，引导用户到设置页面
                    showLocationPermissionDialog();
                } else {
                    Log.e("LocationLog", "定位权限被拒绝，无法自动获取地址");
                    ToolUtil.showTip(mContext, "定位权限被拒绝，请手动选择地区");
                }
            }
        }
    }

    // 获取地区数据
    private void getAreaDataFromApi() {
        // Without a request client the load is abandoned; getArea starts it again when the list is
        // still empty.
        Request requestRecord = NetWorkManager.getRequestRecord();
        if (requestRecord == null) {
            ToolUtil.showTip(mContext, "网络初始化失败，请重试");
            return;
        }

        Log.e("AreaLog", "开始请求地区数据...");

        // The reply is the raw body as a string, so it can be parsed level by level below.
        Call<String> call = requestRecord.postTipImg();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                String jsonString = response.body();
                // A missing or empty body leaves areaList as it was.
                if (jsonString == null || jsonString.isEmpty()) {
                    Log.e("AreaLog", "响应体为空");
                    ToolUtil.showTip(mContext, "服务器响应异常");
                    return;
                }

                Log.e("AreaLog", "接口返回数据长度: " + jsonString.length());

                try {
                    org.json.JSONObject jsonRoot = new org.json.JSONObject(jsonString);
                    // A missing code, or a missing data array below, throws JSONException; the
                    // catch shows a tip.
                    String code = jsonRoot.getString("code");
                    String msg = jsonRoot.optString("msg", "");

                    if ("200".equals(code)) {
                        JSONArray dataArray = jsonRoot.getJSONArray("data");
                        // areaList is cleared only when new data is present, so an empty reply
                        // keeps any earlier tree.
                        if (dataArray != null && dataArray.length() > 0) {
                            areaList.clear();

                            for (int i = 0; i < dataArray.length(); i++) {
                                org.json.JSONObject provinceJson = dataArray.getJSONObject(i);
                                // Each level uses its own areaCode as id and its parent's areaCode
                                // as parentId, with "0" for provinces. A missing children array
                                // just leaves that node without children.
                                ProvinceBean province = new ProvinceBean();
                                province.setAreaCode(provinceJson.optString("areaCode", ""));
                                province.setAreaName(provinceJson.optString("areaName", ""));
                                province.setId(provinceJson.optString("areaCode", ""));
                                province.setParentId("0");

                                // 解析市级数据
                                JSONArray cityArray = provinceJson.optJSONArray("children");
                                if (cityArray != null) {
                                    for (int j = 0; j < cityArray.length(); j++) {
                                        org.json.JSONObject cityJson = cityArray.getJSONObject(j);
                                        CityBean city = new CityBean();
                                        city.setAreaCode(cityJson.optString("areaCode", ""));
                                        city.setAreaName(cityJson.optString("areaName", ""));
                                        city.setId(cityJson.optString("areaCode", ""));
                                        city.setParentId(province.getAreaCode());

                                        // 解析县区级数据
                                        JSONArray districtArray = cityJson.optJSONArray("children");
                                        if (districtArray != null) {
                                            for (int k = 0; k < districtArray.length(); k++) {
                                                org.json.JSONObject districtJson = districtArray.getJSONObject(k);
                                                AreaBean district = new AreaBean();
                                                district.setAreaCode(districtJson.optString("areaCode", ""));
                                                district.setAreaName(districtJson.optString("areaName", ""));
                                                district.setId(districtJson.optString("areaCode", ""));
                                                district.setParentId(city.getAreaCode());

                                                // 解析街道级数据
                                                JSONArray streetArray = districtJson.optJSONArray("children");
                                                if (streetArray != null) {
                                                    for (int l = 0; l < streetArray.length(); l++) {
                                                        org.json.JSONObject streetJson = streetArray.getJSONObject(l);
                                                        StreetBean street = new StreetBean();
                                                        street.setAreaCode(streetJson.optString("areaCode", ""));
                                                        street.setAreaName(streetJson.optString("areaName", ""));
                                                        street.setId(streetJson.optString("areaCode", ""));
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
                                // A province is added only after all its cities, districts and
                                // streets are attached.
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
                } catch (org.json.JSONException e) {
                    Log.e("AreaLog", "JSON解析错误: " + e.getMessage());
                    e.printStackTrace();
                    ToolUtil.showTip(mContext, "数据解析失败");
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

    // 权限被永久拒绝时，引导用户前往设置页面
    private void showLocationPermissionDialog() {
        // Back and outside touches do not close this dialog, so the user must choose one of its
        // two buttons.
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("已拒绝定位权限申请，请前往设置页面获取权限。\n\n定位权限用于：自动获取您的省市区街道信息，方便快速填写个人资料；同时在紧急求助时提供精准位置信息，帮助救援人员快速找到您。我们仅在您使用相关功能时获取位置信息，保障您的隐私安全。")
                .setPositiveButton("去设置", (dialog, which) -> {
                    dialog.dismiss();
                    openAppSettings();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    // 用户选择取消，记录日志
                    Log.w("PermissionLog", "用户取消前往设置页面");
                })
                .setCancelable(false)
                .show();
    }

    // 跳转到应用设置页面
    private void openAppSettings() {
        try {
            // The package URI opens this app's detail page in settings. NEW_TASK is added, and any
            // failure to start it falls back to a long toast.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // 记录跳转日志
            Log.d("PermissionLog", "已跳转到应用设置页面");
        } catch (Exception e) {
            Log.e("PermissionLog", "跳转设置页面失败", e);
            // 如果跳转失败，显示备用提示
            Toast.makeText(this, "无法打开设置页面，请手动进入应用设置", Toast.LENGTH_LONG).show();
        }
    }

    // 格式化省份名称
    private String formatProvinceName(String province) {
        // Null or empty input is returned as it is; autoFillLocation passes an empty string, never
        // null.
        if (province == null || province.isEmpty()) {
            return province;
        }

        // 处理特殊情况（含直辖市，如"北京市"）
        if (province.contains("内蒙古自治区") ||
                province.contains("广西壮族自治区") ||
                province.contains("西藏自治区") ||
                province.contains("宁夏回族自治区") ||
                province.contains("新疆维吾尔自治区") ||
                province.endsWith("市")) {
            // Names ending in 市 and names containing 省 or 自治区 are kept; any other name gains 省, so
            // "广东" becomes "广东省".
            return province;
        }

        // 一般省份：未带后缀时加上"省"
        if (province.contains("省")) {
            return province; // 已经包含"省"字，直接返回
        } else if (province.contains("自治区")) {
            return province; // 已经包含"自治区"，直接返回
        } else {
            // 直接加上"省"字
            return province + "省";
        }
    }

    // 格式化城市名称
    private String formatCityName(String city, String province) {
        // Null or empty input is returned as it is.
        if (city == null || city.isEmpty()) {
            return city;
        }

        // 处理直辖市：省份去掉后缀后与城市相同，显示为"直辖市"
        if (province != null && !province.isEmpty()) {
            // The raw province is compared after 省 and 自治区 are removed; a city equal to it is
            // shown as 直辖市. Example: province "北京市" and city "北京市" match, so the city becomes
            // "直辖市".
            String provinceWithoutSuffix = province.replace("省", "").replace("自治区", "");
            if (provinceWithoutSuffix.equals(city)) {
                return "直辖市";
            }
        }

        // 已带行政区划后缀的直接返回
        if (city.contains("市")) {
            // Otherwise a name with any of these suffixes is kept and any other name gains 市, so
            // "杭州" becomes "杭州市".
            return city; // 已经包含"市"字，直接返回
        } else if (city.contains("地区")) {
            return city; // 已经包含"地区"，直接返回
        } else if (city.contains("自治州")) {
            return city; // 已经包含"自治州"，直接返回
        } else if (city.contains("盟")) {
            return city; // 已经包含"盟"，直接返回
        } else if (city.contains("旗")) {
            return city; // 已经包含"旗"，直接返回
        } else {
            // 其余城市添加"市"字
            return city + "市";
        }
    }

    /**
     * 检查定位权限是否已授权（从本地存储）
     */
    private boolean isLocationPermissionGranted() {
        android.content.SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to false, so the guide dialog appears on the first tap of the location icon.
        return prefs.getBoolean(KEY_LOCATION_PERMISSION_GRANTED, false);
    }

    /**
     * 保存定位权限授权状态到本地
     */
    private void setLocationPermissionGranted(boolean granted) {
        android.content.SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // apply writes in the background. The only caller here passes true, after the user accepts
        // the guide dialog.
        prefs.edit().putBoolean(KEY_LOCATION_PERMISSION_GRANTED, granted).apply();
        Log.d("LocationLog", "定位权限授权状态已保存: " + granted);
    }


    public void getArea(){
        // The popup needs the tree. When it is missing, a reload starts and this tap shows
        // nothing, so the user must tap again after the tree loads.
        if (areaList == null || areaList.isEmpty()) {
            // 地区数据未加载，重新请求
            getAreaDataFromApi();
            return;
        }
        // The popup is anchored to the top bar and closes only through its own buttons.
        new XPopup.Builder(mContext)
                .atView(viewBinding.mLnMineTop)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new PopareaPick(mContext,areaList, new PopareaPick.ItemOnClickListener(){
                    @Override
                    public void onConfirm(  String provinceName,String cityName,
                                            String districtName,String streetName,
                                            String streetId) {
                        Log.d("AreaSelect", "省: " + provinceName +
                                ", 市: " + cityName + ", 区: " + districtName +
                                ", 街道: " + streetName + ", 街道ID: " + streetId);

                        // 更新UI显示
                        viewBinding.tvDiqu.setText(provinceName + " " + cityName + " " + districtName + " " +streetName);

                        // 保存选中的数据
                        AddressActivity.this.provinceName = provinceName;
                        AddressActivity.this.cityName = cityName;
                        AddressActivity.this.districtName = districtName;
                        AddressActivity.this.streetName = streetName;
                        AddressActivity.this.streetId = streetId;
                        // A new region invalidates the community and estate, so their ids, estate
                        // list and texts are cleared before getshequ loads communities for the new
                        // street. listsq keeps its old entries until that reply arrives.
                        AddressActivity.this.communityId = null;
                        AddressActivity.this.housingId = "";
                        AddressActivity.this.listxq = new ArrayList<>();
                        viewBinding.tvShequ.setText("");
                        viewBinding.tvXiaoquAddress.setText("");
                        getshequ();
                    }
                }))
                .show();
    }

    /**
     * 初始化天地图定位
     */
    private void initLocation() {
        Log.e("LocationLog", "开始初始化天地图定位...");
        // Any earlier manager is stopped, detached and destroyed first, so repeated taps never
        // leave two managers reporting into the form.
        if (locationManager != null) {
            locationManager.stopLocation();
            if (locationCallback != null) {
                locationManager.removeListener(locationCallback);
            }
            locationManager.onDestroy();
        }
        locationManager = new TianDiTuLocationAdapter(this);

        // The callback reads locationManager at call time, so it stops whichever manager is
        // current.
        locationCallback = new ILocationManager.LocationCallback() {
            @Override
            public void onLocationSuccess(ILocationManager.LocationInfo locationInfo) {
                // 定位成功，自动填充地址
                autoFillLocation(locationInfo);

                // 定位成功后停止定位
                if (locationManager != null) {
                    // Stopping after the first fix fills the form once per tap instead of on every
                    // update.
                    locationManager.stopLocation();
                    locationManager.removeListener(locationCallback);
                }
            }

            @Override
            public void onLocationFailed(int errorCode, String errorMsg) {
                // 定位失败，记录错误信息
                Log.e("LocationLog", "定位失败: errorCode=" + errorCode + ", errorMsg=" + errorMsg);
            }
        };

        locationManager.registerListener(locationCallback);
        locationManager.startLocation(this);
    }

    /**
     * 自动填充定位信息
     */
    private void autoFillLocation(ILocationManager.LocationInfo locationInfo) {
        // 获取定位信息
        String province = locationInfo.getProvince();
        String city = locationInfo.getCity();
        String district = locationInfo.getDistrict();
        String street = locationInfo.getStreet();

        // 处理null值
        if (province == null) province = "";
        if (city == null) city = "";
        if (district == null) district = "";
        if (street == null) street = "";

        // 添加行政区划后缀
        String formattedProvince = formatProvinceName(province);
        // The city check gets the raw province, before 省 is added.
        String formattedCity = formatCityName(city, province);

        // 构建地址字符串
        StringBuilder addressBuilder = new StringBuilder();
        // Province, city and district are joined with spaces even when empty; the street is added
        // only when present. Example: "广东省", "广州市", "天河区" and no street give "广东省 广州市 天河区".
        addressBuilder.append(formattedProvince).append(" ")
                .append(formattedCity).append(" ")
                .append(district);

        if (!street.isEmpty()) {
            addressBuilder.append(" ").append(street);
        }

        String fullAddress = addressBuilder.toString();

        // 更新UI显示
        viewBinding.tvDiqu.setText(fullAddress);

        // 保存到成员变量
        this.provinceName = formattedProvince;
        this.cityName = formattedCity;
        this.districtName = district;
        this.streetName = street;
        // A fix carries names only: the street id comes from the area tree, then the communities
        // load as after a manual pick.
        streetId = "";
        // Each district and street pair in the tree is matched by name only, without comparing
        // province or city. The last match in tree order wins, and with no match or an empty tree
        // streetId stays empty. getshequ still runs and sends the names and coordinates.
        for (ProvinceBean p : areaList)
            for (CityBean c : p.getChildren())
                for (AreaBean d : c.getChildren())
                    for (StreetBean s : d.getChildren())
                        if (d.getAreaName().equals(district) && s.getAreaName().equals(street)) streetId = s.getAreaCode();
        getshequ();

        Log.e("LocationLog", "已自动填充地址: " + fullAddress);
        Log.e("LocationLog", "格式化后 - 省份: " + formattedProvince + ", 城市: " + formattedCity + ", 区县: " + district + ", 街道: " + street);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same teardown as in initLocation, so the manager and its listener are released when the
        // screen closes.
        if (locationManager != null) {
            locationManager.stopLocation();
            if (locationCallback != null) {
                locationManager.removeListener(locationCallback);
            }
            locationManager.onDestroy();
        }
    }

    /**
     * 显示定位权限引导弹框
     */
    private void showLocationGuideDialog() {
        // Accepting stores the flag and starts location; because of the flag, later taps skip this
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle("定位服务")
                .setMessage("为了自动获取您的省市区街道信息，方便快速填写注册资料；同时在紧急求助时提供精准位置信息，帮助救援人员快速找到您。\n\n我们仅在您使用相关功能时获取位置信息，保障您的隐私安全。\n\n是否允许获取定位权限？")
                .setPositiveButton("允许", (dialog, which) -> {
                    dialog.dismiss();
                    // 保存授权状态
                    setLocationPermissionGranted(true);
                    // 初始化定位
                    initLocation();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    // 用户选择取消，记录日志
                    Log.w("LocationLog", "用户取消定位权限申请");
                    ToolUtil.showTip(mContext, "您可以稍后手动选择地区");
                })
                .setCancelable(false)
                .show();
    }

    private void postGuardAddress(JSONObject jsonObject) {

        // The edited address goes to posteditUser with the token, and the body is the fastjson
        // object built by submitGuardAddress.
        Observable<BaseBean<String>> observable =
                NetWorkManager.getRequestRecord().posteditUser(
                        NetWorkManager.getToken(),
                        NetWorkManagerJSON.toRequestBody(jsonObject));

        // The request runs on an IO thread and results come back on the main thread, where the
        // tips and finish can touch the UI.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<String> registerBeanBaseBean) {
                        // Only code "200" counts as success and closes the screen; any other code
                        // shows the server message and keeps the form for another try.
                        if (registerBeanBaseBean.getCode().equals("200")) {
                            ToolUtil.showTip(mContext, "提交成功");
                            finish();
                        } else {
                            ToolUtil.showTip(mContext, registerBeanBaseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and conversion errors show a generic tip, and the form stays as
                        // entered.
                        ToolUtil.showTip(mContext, "提交失败，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * On code 200, guardAddressBean is set even when the room list is empty or missing.
     * submitGuardAddress then adds the room it fills. With rooms, the form is filled from the
     * first room. The stored ids are restored so a later submit reuses them.
     */
    private void getGuardAddress() {
        // The raw body is parsed with fastjson so that data can be bound straight to GuardAddress.
        Call<String> call = NetWorkManager.getRequestRecord().getGuardAddress(NetWorkManager.getToken());


        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseBody = response.body();
                Log.e("FadeMove", "获取地区详情"+response.body());

                // A null body or a parse failure is logged and a non-200 code is ignored. In each
                // case guardAddressBean stays null, so submit shows its parameter tip.
                if (responseBody != null) {
                    try {
                        // 解析 JSON 对象
                        com.alibaba.fastjson.JSONObject jsonResponse = com.alibaba.fastjson.JSONObject.parseObject(responseBody);

                        // 提取 code、message
                        String code = jsonResponse.getString("code");
                        String message = jsonResponse.getString("msg");

                        // 提取 data 中的所有内容
                        if ("200".equals(code)) {
                            guardAddressBean=com.alibaba.fastjson.JSONObject.parseObject(jsonResponse.getString("data"),GuardAddress.class);
                            if(guardAddressBean!=null && guardAddressBean.getHousingRoomList()!=null&&guardAddressBean.getHousingRoomList().size()>0){
                                GuardAddress.HousingRoomListDTO housingRoomListDTO = guardAddressBean.getHousingRoomList().get(0);
                                provinceName = housingRoomListDTO.getProvinceName();
                                cityName = housingRoomListDTO.getCityName();
                                districtName = housingRoomListDTO.getCountyName();
                                streetName = housingRoomListDTO.getStreetName();
                                // Saved names are joined without separators, unlike the spaced
                                // text from setData and the popup.
                                viewBinding.tvDiqu.setText(provinceName+cityName+districtName+streetName);
                                viewBinding.tvShequ.setText(housingRoomListDTO.getCommunityName());
                                viewBinding.tvXiaoquAddress.setText(housingRoomListDTO.getHousingName());


                                viewBinding.edShi.setText(housingRoomListDTO.getRoomNum());
                                viewBinding.edDong.setText(housingRoomListDTO.getBuildingNum());
                                viewBinding.edDanyuan.setText(housingRoomListDTO.getUnitNum());
                                viewBinding.edXiaoqu.setText(housingRoomListDTO.getAreaNum());



                                // Restored ids replace any set earlier, so a submit without
                                // changes sends the saved ones back.
                                housingId = housingRoomListDTO.getHousingId();
                                communityId = housingRoomListDTO.getCommunityId();
                                streetId = housingRoomListDTO.getStreetId();
                                // Once a room exists the region, community and estate pickers and
                                // the location icon are disabled; the area, building, unit and
                                // room fields stay editable.
                                viewBinding.tvDiqu.setEnabled(false);
                                viewBinding.tvShequ.setEnabled(false);
                                viewBinding.tvXiaoquAddress.setEnabled(false);
                                viewBinding.imRegion.setEnabled(false);
                            }
                        }

                    } catch (com.alibaba.fastjson.JSONException e) {
                        Log.e("FadeMove", "解析响应失败", e);
                    }
                } else {
                    Log.e("FadeMove", "❌ 获取地区详情");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("FadeMove", "❌ 获取地区详情", t);
            }
        });
    }

    //    获取小区接口
    private void getXiaoqu() {
        // communityId is set by the community pick just before this call and is sent as text.
        Call<String> call = NetWorkManager.getRequest().getXiaoqu(NetWorkManager.getToken(), communityId + "");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String json = response.body();
                // A null body shows a tip and leaves listxq as the empty list set by the community
                // pick.
                if (json == null) {
                    ToolUtil.showTip(mContext, "服务器响应异常");
                    return;
                }
                Log.e("RetrofitLog", json);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("msg");

                    // A non-200 code shows the server message and leaves the list unchanged.
                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, message);
                    } else {
                        // The list is replaced before parsing. If an item lacks housingEstatesName
                        // or id, parsing stops and the items read so far are kept.
                        listxq = new ArrayList<>();
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                            org.json.JSONObject dataObject = dataArray.getJSONObject(i);
                            Map<String, String> dataMap = new HashMap<>();
                            dataMap.put("title", dataObject.getString("housingEstatesName"));
                            dataMap.put("id", dataObject.getString("id"));
                            listxq.add(dataMap);
                        }

                    }
                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                    ToolUtil.showTip(mContext, "数据解析失败");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                ToolUtil.showTip(mContext, "网络请求失败");
            }
        });
    }



    private void getshequ() {
        // The request carries the street id, the app-wide latitude and longitude as strings and
        // all four names, so it still has names and coordinates when streetId is empty after a
        // location fix.
        Call<String> call = NetWorkManager.getRequest().getShequ(NetWorkManager.getToken(), streetId, AppConfig.GLOBAL_LATITUDE + "", AppConfig.GLOBAL_LONGITUDE + "", provinceName, cityName, districtName, streetName);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String json = response.body();
                // A null body shows a tip and leaves listsq unchanged.
                if (json == null) {
                    ToolUtil.showTip(mContext, "服务器响应异常");
                    return;
                }
                Log.e("RetrofitLog", json);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("msg");

                    if (!code.equals("200")) {
                        ToolUtil.showTip(mContext, message);
                    } else {
                        // Replaced on each successful reply, with communitiesName as title and
                        // communitiesId as id. A missing field stops parsing, and the entries read
                        // so far are kept.
                        listsq = new ArrayList<>();
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                            org.json.JSONObject dataObject = dataArray.getJSONObject(i);
                            Map<String, String> dataMap = new HashMap<>();
                            dataMap.put("title", dataObject.getString("communitiesName"));
                            dataMap.put("id", dataObject.getString("communitiesId"));
                            listsq.add(dataMap);
                        }

                    }
                } catch (JSONException e) {
                    Log.e("RetrofitLog", "JSON解析错误: " + e.getMessage());
                    ToolUtil.showTip(mContext, "数据解析失败");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed request leaves listsq as it was, so the community picker keeps any
                // earlier entries.
                Log.e("RetrofitLog", "网络请求失败: " + t.getMessage());
                ToolUtil.showTip(mContext, "网络请求失败");
            }
        });
    }

}

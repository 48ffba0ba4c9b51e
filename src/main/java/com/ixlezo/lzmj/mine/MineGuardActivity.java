/*
 * Keeps a list of guardian phone numbers, holding at most 20 when added by scanning, and submits
 * it. The list starts with the stored emergency mobiles, which are read as a JSON array. A tap on
 * the scan row checks the cap, asks for camera permission and opens the scanner. The scan result
 * comes back through onActivityResult into getQRcode, which validates it and appends it. Deleting
 * a row removes it from the same listStr. On submit, listStr is serialized and sent with the user
 * id, and a "200" reply closes the screen.
 */
package com.ixlezo.lzmj.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityMineGuardBinding;
import com.ixlezo.lzmj.home.adapter.ItemHolder;
import com.ixlezo.lzmj.net.BaseBean;
import com.ixlezo.lzmj.net.NetWorkManager;
import com.ixlezo.lzmj.utils.PermissionInterceptor;
import com.ixlezo.lzmj.utils.RecyclerAdapter;
import com.ixlezo.lzmj.utils.ToolUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

public class MineGuardActivity extends BaseActivity<ActivityMineGuardBinding> implements View.OnClickListener {

    int idnex = 1;
    /**
     * This array is rebuilt from listStr on each submit, and WithFile sends its text as the
     * request body.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * The adapter, the row delete callback, getQRcode and onClick all read or change this one
     * list, so it is the only record of the numbers to submit.
     */
    ArrayList<String> listStr = new ArrayList<>();
    /**
     * The subscription is kept so that onDestroy can dispose a save request that is still pending.
     */
    private Disposable saveDisposable;

    @Override
    protected void initView() {
        super.initView();
        viewBinding.mTitle.mTvtitleTitle.setText("智慧守护");
    }


    @Override
    protected void initData() {
        super.initData();
        viewBinding.tvSubmit.setOnClickListener(this);
        viewBinding.laySaoma.setOnClickListener(this);
        setAdapterTab();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            // A fresh array is built on each tap so that numbers deleted since an earlier failed
            // attempt are not sent again.
            jsonArray = new JSONArray();
            for (int i = 0; i < listStr.size(); i++) {
                jsonArray.put(listStr.get(i));
            }
            if (jsonArray.length() == 0) {
                ToolUtil.showTip(mContext, "请先添加手机号码");
                return;
            }
            WithFile();

        } else if (v.getId() == R.id.lay_saoma) {

            // The limit is enforced here, before the permission request and the scanner, rather
            // than when a scan result arrives.
            if (listStr.size() == 20) {
                ToolUtil.showTip(mContext, "最多设置20个");
                return;
            } else {
                scanPermissions();
            }
        }
    }


    private void WithFile() {
        // For example, two numbers in the list become a two-element JSON string array, sent as one
        // multipart part. The user id goes as a second part, so AccountInfo must already hold a
        // user info bean.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), jsonArray.toString());
        RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), AccountInfo.getUserInfoBean().getId());


        // The request runs on the io scheduler, and callbacks are delivered on the main thread so
        // they can show tips and finish the activity.
        NetWorkManager.getRequestRecord().postRegisterWithFile(NetWorkManager.getToken(), name, fileBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        saveDisposable = d;
                        showLoading();
                    }

                    @Override
                    public void onNext(BaseBean<String> ret) {
                        hideDialogLoading();
                        // Only the code string "200" counts as saved. Any other code shows the
                        // server message and keeps the screen open, so the user can retry.
                        if (ret.getCode().equals("200")) {
                            ToolUtil.showTip(mContext, "保存成功");
                            finish();

                        } else {
                            ToolUtil.showTip(mContext, ret.getMessage());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideDialogLoading();
                        e.printStackTrace();
                        ToolUtil.showTip(mContext, "保存失败，请检查网络后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops callbacks from reaching this activity after it is destroyed.
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
        super.onDestroy();
    }

    RecyclerAdapter<String> adapterTab;

    /**
     * A null at any level of the stored user info, or an empty string, leaves listStr unchanged.
     * Text that fails to parse is logged and skipped. Each call appends to listStr, so it is meant
     * to run once, from initData.
     */
    public void setAdapterTab() {
        if (AccountInfo.getUserInfoBean() != null) {
            if (AccountInfo.getUserInfoBean().getUserAlarmInfo() != null) {
                if (AccountInfo.getUserInfoBean().getUserAlarmInfo().getAlarmEmergencyMobiles() != null) {
                    String alarmEmergencyMobiles = AccountInfo.getUserInfoBean().getUserAlarmInfo().getAlarmEmergencyMobiles();
                    if (alarmEmergencyMobiles.length() > 0) {
                        try {
                            JSONArray jsonArray1 = new JSONArray(alarmEmergencyMobiles);
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                listStr.add(jsonArray1.getString(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Every row uses item_guard. The adapter is assigned inside this call so that the delete
        // callback below can refer to adapterTab.
        viewBinding.rvTab.setAdapter(adapterTab = new RecyclerAdapter<String>() {
            @Override
            protected int getItemViewType(int position, String s) {
                return R.layout.item_guard;
            }

            @Override
            protected ViewHolder<String> onCreateViewHolder(View root, int viewType) {
                return new ItemHolder(root, new ItemHolder.ItemOnClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The position indexes listStr directly, because every setDataList call in
                        // this class passes this same list. Hiding laySh when the list is empty
                        // mirrors getQRcode showing it.
                        listStr.remove(position);
                        adapterTab.setDataList(listStr);
                        if (listStr.size() == 0) {
                            viewBinding.laySh.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        adapterTab.setDataList(listStr);

    }


    /**
     * This request code tells onActivityResult that a result came from the scanner started in
     * goScan.
     */
    private static final int REQUEST_CODE_SCAN = 0;


    /**
     * A scan is accepted only if its text, URL-decoded as UTF-8, is exactly 11 characters long;
     * only the length is checked. A duplicate of an existing entry is rejected with a tip. A
     * malformed percent escape makes decode throw IllegalArgumentException, which is reported as
     * an invalid code.
     */
    public void getQRcode(String s) {
        try {
            String decode = URLDecoder.decode(s, "UTF-8");
            Log.e("TAG", "onActivityResult: " + decode + "内容: " + s);
            if (decode.length() == 11) {
                boolean isData = false;
                for (int i = 0; i < listStr.size(); i++) {
                    if (listStr.get(i).equals(decode)) {
                        isData = true;
                        break;
                    }
                }
                if (isData) {
                    ToolUtil.showTip(mContext, "二维码手机号已添加");
                    return;
                }
                listStr.add(decode);
                adapterTab.setDataList(listStr);
                // This reveals the list section once it holds at least one number.
                if (listStr.size() > 0) {
                    viewBinding.laySh.setVisibility(View.VISIBLE);
                }
            } else {
                ToolUtil.showTip(mContext, "二维码无效");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            ToolUtil.showTip(mContext, "二维码无效");
        }
    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        Log.e("WebActivity", "111111:" + RESULT_OK);
        Log.e("WebActivity", "111111:" + requestCode);
        Log.e("WebActivity", "111111:" + resultCode);


        // Only a successful scan with this request code and a non-null SCAN_RESULT extra reaches
        // getQRcode. A cancelled scan or missing data is ignored without a tip.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SCAN) {
            if (null != data) {
                String result = data.getStringExtra("SCAN_RESULT");
                if (result != null) {
                    getQRcode(result);
                }
            }
        }
    }

    /**
     * Camera permission goes through XXPermissions with the project's interceptor, and the scanner
     * opens only when the callback reports that all requested permissions were granted.
     */
    private void scanPermissions() {
        XXPermissions.with(mContext)
                .permission(Permission.CAMERA)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            Toast.makeText(mContext, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        } else {
                            goScan();

                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // After a permanent denial, the library opens the app's permission
                        // settings, so the user can grant the camera there.
                        if (never) {
                            Toast.makeText(mContext, "被永久拒绝授权，请手动授予相机权限", Toast.LENGTH_SHORT).show();
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            Toast.makeText(mContext, "获取相机权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    private void goScan() {
        // 跳转到扫码界面扫码
        Intent intent = new Intent(mContext, CustomScannerActivity.class);
        // The scan result returns through onActivityResult, matched by REQUEST_CODE_SCAN.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }
}

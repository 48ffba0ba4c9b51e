/*
 * Base class for the app's screens. In onCreate it builds the subclass's ViewBinding through
 * reflection, then runs initArgs, kuangao, initWidget, initView and initData in that order, and
 * after that opens a MyWebSocket and fetches the RealTimeLocationManager from MyApplocation. A
 * static list of weak references records each instance as it is created; closeActivityIfExists and
 * isTopActivity read that list, and isTopActivity limits the SOS help popup to the newest live
 * screen. onResume and onPause register the screen with SOSGuardianManager and start or stop
 * location updates, and onDestroy dismisses the popup, disconnects the socket and drops the list
 * entry. The class also offers hooks for socket events, throttled navigation, loading and confirm
 * dialogs, and status bar styling.
 */
package com.ixlezo.lzmj;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.ixlezo.lzmj.dialog.PopHelpPlayMenu;
import com.ixlezo.lzmj.home.activity.MapActivity;
import com.ixlezo.lzmj.utils.AudioPlayerUtil;
import com.ixlezo.lzmj.utils.HelpConfirmDialogManager;
import com.ixlezo.lzmj.utils.LoadingDialog;
import com.ixlezo.lzmj.utils.RealTimeLocationManager;
import com.ixlezo.lzmj.utils.SOSGuardianManager;
import com.ixlezo.lzmj.utils.StatusBarUtil;
import com.ixlezo.lzmj.utils.StringUtil;
import com.ixlezo.lzmj.utils.ToolUtil;
import com.ixlezo.lzmj.webSocket.MyWebSocket;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * T must be a ViewBinding class with a static inflate(LayoutInflater) method, and each subclass
 * must extend BaseActivity<SomeBinding> directly, because onCreate reads T from the direct generic
 * superclass.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    /**
     * Entries are added in creation order by onCreate and removed by onDestroy, so the last live
     * entry is the most recently created screen. Weak references let a destroyed activity be
     * collected even if its entry was never removed.
     */
    private static final List<WeakReference<BaseActivity>> activities = new Vector<>();

    /**
     * Returns the shared list itself, so callers see and change the same entries that onCreate and
     * onDestroy maintain.
     */
    public static List<WeakReference<BaseActivity>> getActivities() {
        return activities;
    }
    /**
     * Smallest gap in milliseconds that canClick requires between two launches of the same target
     * class.
     */
    private static final long CLICK_INTERVAL = 500;

    /**
     * Set to this in onCreate. It is then the Context for the loading dialog, the help popup, the
     * audio player and the status bar height lookup.
     */
    protected BaseActivity mContext;
    /**
     * Class name of the last target that canClick allowed. canClick compares each new target
     * against it to choose between the same-target and new-target cases.
     */
    private String lastTargetActivity = "";
    /**
     * Screen size in pixels, filled by kuangao during onCreate. Both values stay 0 before that and
     * are not refreshed after rotation unless kuangao is called again.
     */
    protected int mWidth = 0;
    protected int mHeight = 0;

    /**
     * Holds the most recent dialog from showDialogtext or showEditDialog. Each call overwrites it,
     * and the button listeners dismiss whatever it holds at the moment of the click.
     */
    public Dialog dialog = null;

    private final String[] arrayPermission = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };


    /**
     * Text dialogs call onClick() from the left button and onClick("") from the right button. Edit
     * dialogs call onClick(text) with the typed input from the right button and onClick() from the
     * left button.
     */
    public interface onDialogClick {
        void onClick(String str);
        void onClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** 让Activity没有ActionBar*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This sets the default night mode for the whole app, not only for this screen. It is
        // called before super.onCreate so the delegate applies the light theme before this
        // activity is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // 设置应用不使用暗黑模式
        super.onCreate(savedInstanceState);
// 确保状态栏内容可见
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // 设置沉浸式状态栏
        StatusBarUtil.transparencyBar(this);
        // 设置浅色状态栏风格
        StatusBarUtil.StatusBarLightMode(this);
        // The screen stays on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Called before setContentView below, because window features cannot be requested once
        // content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;

        // The entry is registered before initArgs runs, so a screen that initArgs rejects is still
        // listed until its onDestroy removes it.
        activities.add(new WeakReference<>(this));
        // Example: for class LoginActivity extends BaseActivity<ActivityLoginBinding>, this yields
        // ActivityLoginBinding.class. The cast sits outside the try below, so a subclass without a
        // direct type argument fails here with ClassCastException.
        Class mType = (Class) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            Method inflate = mType.getDeclaredMethod("inflate", LayoutInflater.class);
            // inflate is static, so the receiver is null. If any reflective step throws, the
            // exception is only printed, viewBinding stays null and no content view is set.
            viewBinding = (T) inflate.invoke(null, getLayoutInflater());
            setContentView(this.viewBinding.getRoot());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getExtras() is null when the intent carries no extras, so overrides of initArgs must
        // handle a null bundle. A false result finishes the screen, and none of the hooks, the
        // socket or the location setup run.
        if (initArgs(getIntent().getExtras())) {
            // Runs first so that mWidth and mHeight are set before any subclass hook reads them.
            kuangao();
            initWidget();
            initView();
            initData();

            // 初始化WebSocket（对所有Activity生效）
            if (isWebSocketEnabled) {
                // This branch runs only if isWebSocketEnabled is still true after initData, so a
                // subclass can turn the socket off in its field initializer or in any earlier
                // hook.
                Log.d("BaseActivity", "开始初始化WebSocket: " + this.getClass().getSimpleName());
                initWebSocket();
            } else {
                Log.d("BaseActivity", "WebSocket未启用: " + this.getClass().getSimpleName());
            }

            // 初始化全局定位管理器（对所有Activity生效）
            initGlobalLocationManager();
        } else {
            finish();
        }
    }

    /**
     * 获取当前页面可用的 ViewBinding 作用域对象
     */
    protected T viewBinding;

    //定位监听
    LocationListener locationListener = location -> {
    };


    // WebSocket相关属性
    protected MyWebSocket webSocket;
    /**
     * Read only once, in onCreate. Changing it after onCreate has no effect on whether the socket
     * is created.
     */
    protected boolean isWebSocketEnabled = true;  // 控制是否启用WebSocket

    /**
     * 是否显示求助弹窗
     */
    private boolean isHelpPopupShowing = false;
    /**
     * Set together with isHelpPopupShowing in handleHelpPlayClick. Both are cleared by the popup's
     * onConfirm callback and by onDestroy.
     */
    private BasePopupView helpPopup;


    /**
     * Looks up the framework dimen by name at run time. If the resource is not found, the id is 0
     * and the method returns 0. settingWindow uses the result to size its spacer view.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Teardown order: dismiss the help popup, close this screen's socket, then remove this
        // screen's entry from the shared list.
        super.onDestroy();

        // 清理求助弹窗
        isHelpPopupShowing = false;
        // isShow() is checked first so that a popup which was never shown, or is already closed,
        // is not dismissed again.
        if (helpPopup != null && helpPopup.isShow()) {
            helpPopup.dismiss();
        }
        helpPopup = null;

        // 清理当前页面的求助弹窗状态
        isHelpPopupShowing = false;
        // Each screen owns its own MyWebSocket from initWebSocket, so closing it here does not
        // touch the connections of other screens.
        disconnectWebSocket();

        // 清理Activity引用
        for (WeakReference<BaseActivity> activityWeakReference : activities) {
            if (activityWeakReference.get() == this) {
                // The loop must stop right after this remove, because continuing a for-each loop
                // after changing the list throws ConcurrentModificationException.
                activities.remove(activityWeakReference);
                break;
            }
        }
    }
    /**
     * 初始化全局定位管理器（对所有Activity生效）
     */
    private void initGlobalLocationManager() {
        try {
            // If this returns null or throws, realTimeLocationManager stays null, and
            // startLocationUpdates and stopLocationUpdates then do nothing.
            realTimeLocationManager = MyApplocation.getRealTimeLocationManager();
            if (realTimeLocationManager != null) {
                Log.d("BaseActivity", "全局定位管理器初始化成功: " + this.getClass().getSimpleName());
            } else {
                Log.w("BaseActivity", "全局定位管理器为null");
            }
        } catch (Exception e) {
            Log.e("BaseActivity", "初始化全局定位管理器失败", e);
        }
    }

    /**
     * 设置当前Activity到管理器（onResume时设置）
     */
    @Override
    protected void onResume() {
        // When one screen opens another, Android runs the old screen's onPause before the new
        // screen's onResume. The guardian manager and the location updates therefore move from the
        // old screen to the new one.
        super.onResume();

        // 设置当前Activity到SOSGuardianManager
        try {
            // Any exception from the manager is logged and ignored, so resuming the screen never
            // fails because of it.
            SOSGuardianManager guardianManager = SOSGuardianManager.getInstance();
            guardianManager.setCurrentActivity(this);
            Log.d("BaseActivity", "已设置当前Activity到SOSGuardianManager: " + this.getClass().getSimpleName());
        } catch (Exception e) {
            Log.e("BaseActivity", "设置SOSGuardianManager失败", e);
        }

        // 定位监听逻辑
        startLocationUpdates();
    }
    /**
     * onPause时清除Activity引用
     */
    @Override
    protected void onPause() {
        super.onPause();

        // 清除Activity引用

        try {
            SOSGuardianManager guardianManager = SOSGuardianManager.getInstance();
            guardianManager.clearCurrentActivity();
            Log.d("BaseActivity", "已清除SOSGuardianManager的Activity引用: " + this.getClass().getSimpleName());
        } catch (Exception e) {
            Log.e("BaseActivity", "清除SOSGuardianManager失败", e);
        }
        // Updates are stopped on every pause, so they run only while this screen is in the
        // foreground.
        stopLocationUpdates();
    }

    /**
     * 全局实时定位管理器
     */
    protected RealTimeLocationManager realTimeLocationManager;


    /**
     * 启动位置更新（供子类调用）
     */
    protected void startLocationUpdates() {
        // Does nothing when the manager is missing or already running. A logged-out user gets no
        // updates, and a later resume after login starts them.
        if (realTimeLocationManager != null && !realTimeLocationManager.isRunning()) {
            // 检查用户是否已登录
            String token = AccountInfo.getToken();
            if (token != null && !token.isEmpty()) {
                // 用户已登录，启动定位
                realTimeLocationManager.start();
                Log.d("BaseActivity", "已启动定位更新: " + this.getClass().getSimpleName());
            } else {
                // 用户未登录，不启动定位
                Log.d("BaseActivity", "用户未登录，跳过定位更新: " + this.getClass().getSimpleName());
            }
        }
    }
    /**
     * 停止位置更新（供子类调用）
     */
    protected void stopLocationUpdates() {
        // The isRunning check makes repeated calls, as in successive onPause calls, do nothing.
        if (realTimeLocationManager != null && realTimeLocationManager.isRunning()) {
            realTimeLocationManager.stop();
            Log.d("BaseActivity", "已停止定位更新: " + this.getClass().getSimpleName());
        }
    }


    /**
     * Matches the exact runtime class, so instances of subclasses of clazz are not closed. Every
     * matching live instance is finished, and instances already finishing or already collected are
     * skipped.
     */
    public static void closeActivityIfExists(Class<?> clazz) {
        for (WeakReference<BaseActivity> ref : activities) {
            BaseActivity activity = ref.get();
            if (activity != null && !activity.isFinishing() && activity.getClass().equals(clazz)) {
                activity.finish();
            }
        }
    }

    /**
     * The view must be attached to a window, because its window token identifies the keyboard's
     * target.
     */
    protected void hideInputKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showInputMethodManager(EditText edittext) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Takes a View so that it can serve as an XML onClick handler. It finishes this screen through
     * mContext, which onCreate sets to this.
     */
    public void blck(View v) {
        mContext.finish();
    }


    /**
     * 初始化相关参数
     *
     * @param bundle bundle
     * @return 如果参数正确返回True , 错误返回False
     */
    protected boolean initArgs(Bundle bundle) {
        // The default accepts any extras, including a null bundle. An override returns false to
        // make onCreate finish the screen.
        return true;
    }

    /**
     * 初始化控件
     */
    protected void initWidget() {
    }

    /**
     * 绑定控件
     */
    protected void initView() {
    }

    /**
     * 加载数据
     */
    protected void initData() {
    }

    /**
     * Shared by showLoading, showLoading2 and hideDialogLoading. Only hideDialogLoading sets it
     * back to null.
     */
    protected LoadingDialog mLoadingDialog;

    public interface onPerss {
        void onPerssSuss();
        void onPerssErr();
    }

    public void onPerSuccess() {
    }


    /**
     * Time in milliseconds of the last launch that canClick allowed.
     */
    private long lastClickTime = 0;

    private void addTransition() {
    }

    /**
     * Every startActivity and startActivityForResult overload here goes through canClick first, so
     * a rejected call starts nothing and returns silently.
     */
    protected void startActivity(Class<?> clazz) {
        if (!canClick(clazz)) return;
        startActivity(new Intent(this, clazz));
        addTransition();
    }

    /**
     * The map entries become intent extras through addParamsToIntent; a null or empty map adds no
     * extras.
     */
    protected void startActivity(Class<?> clazz, Map<String, Object> map) {
        if (!canClick(clazz)) return;
        Intent intent = new Intent(this, clazz);
        addParamsToIntent(intent, map);
        startActivity(intent);
        addTransition();
    }

    // 带返回值的跳转
    protected void startActivityForResult(Class<?> clazz, int requestCode) {
        if (!canClick(clazz)) return;
        startActivityForResult(new Intent(this, clazz), requestCode);
        addTransition();
    }

    protected void startActivityForResult(Class<?> clazz, Map<String, Object> map, int requestCode) {
        if (!canClick(clazz)) return;
        Intent intent = new Intent(this, clazz);
        addParamsToIntent(intent, map);
        startActivityForResult(intent, requestCode);
        addTransition();
    }

    /**
     * Example with a 500 ms gap: target A at t=0 is allowed, A at t=300 is rejected, and A at
     * t=600 is allowed. Target B at t=650 is allowed at once because the target changed, and its
     * timestamp restarts the gap. A gap of exactly 500 ms is rejected, because the test is
     * strictly greater than.
     */
    private boolean canClick(Class<?> clazz) {
        long currentTime = System.currentTimeMillis();
        String targetName = clazz.getName();

        if (!targetName.equals(lastTargetActivity)) {
            lastTargetActivity = targetName;
            lastClickTime = currentTime;
            return true;
        }

        if (currentTime - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTime;
            return true;
        }

        return false;
    }

    /**
     * Order matters: String and the boxed numbers are also Serializable, so they are tested first
     * to get their typed putExtra overloads. Receivers then read them with getStringExtra,
     * getIntExtra and so on. Null values and values of any other type are dropped silently. A
     * value that is both Serializable and Parcelable is sent as Serializable.
     */
    private void addParamsToIntent(Intent intent, Map<String, Object> map) {
        if (map == null || map.isEmpty()) return;

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            }
        }
    }

    /**
     * Uses its own 3000 ms window through ToolUtil, separate from the 500 ms window in canClick.
     */
    public boolean clickLogic(View view) {
        return !ToolUtil.isFastClick(3000L);
    }


    /**
     * 显示加载对话框
     */
    @UiThread
    public void showLoading() {
        // Reuses the existing dialog: it dismisses it and shows it again, so repeated calls never
        // stack several loading dialogs. The catch keeps a failed show, such as on a closing
        // window, from crashing the caller.
        LoadingDialog form = mLoadingDialog;
        if (form == null && mContext != null) {
            form = new LoadingDialog(mContext);
            form.setCanceledOnTouchOutside(false);
            // The dialog can be cancelled with Back, and the cancel listener then finishes the
            // whole screen, not just the dialog.
            form.setCancelable(true);//设置点击Dialog以外是否可取消
            form.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            mLoadingDialog = form;
        } else {
            form.dismiss();
        }
        if (form != null && mContext != null) {
            try {
                form.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @UiThread
    public void showLoading2() {
        // Same as showLoading but not cancellable, so only hideDialogLoading closes it. If
        // showLoading built mLoadingDialog earlier, that instance is reused here and keeps its
        // cancellable setting and its finish-on-cancel listener.
        LoadingDialog form = mLoadingDialog;
        if (form == null && mContext != null) {
            form = new LoadingDialog(mContext);
            form.setCanceledOnTouchOutside(false);
            form.setCancelable(false);//设置点击Dialog以外是否可取消
            mLoadingDialog = form;
        } else {
            form.dismiss();
        }
        if (form != null && mContext != null) {
            try {
                form.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @UiThread
    public void hideDialogLoading() {
        // The field is cleared before dismissing, so the next showLoading or showLoading2 call
        // builds a fresh dialog with its own settings.
        LoadingDialog loadingDialog = mLoadingDialog;
        if (loadingDialog != null) {
            mLoadingDialog = null;
            loadingDialog.dismiss();
        }
    }

    /**
     * The from argument picks the dialog. "text" gives a two-button text dialog, "text1" gives a
     * text dialog with one button, and "edit1" gives an edit dialog limited to 15 characters. Any
     * other value gives an edit dialog with no limit. from must not be null, because a switch on a
     * null String throws NullPointerException.
     */
    public void showDialog(String title, String content, String leftText, String from,
                           onDialogClick clickListener) {
        switch (from) {
            case "text":
                this.showDialogtext(title, content, null, null, "", clickListener, null);
                break;
            case "edit1":
                this.showEditDialog(title, content, leftText, null, null, 15, clickListener, null);
                break;
            case "text1":
                this.showDialogtext(title, content, null, null, "1", clickListener, null);
                break;
            default:
                this.showEditDialog(title, content, leftText, null, null, clickListener, null);
                break;
        }
    }

    /**
     * Same routing as above. clickListener2 reaches the right button only for "text" and "text1";
     * the edit variants always receive null for it.
     */
    public void showDialog(String title, String content, String leftText, String from,
                           onDialogClick clickListener, onDialogClick clickListener2) {
        switch (from) {
            case "text":
                this.showDialogtext(title, content, null, null, "", clickListener, clickListener2);
                break;
            case "edit1":
                this.showEditDialog(title, content, leftText, null, null, 15, clickListener, null);
                break;
            case "text1":
                this.showDialogtext(title, content, null, null, "1", clickListener, clickListener2);
                break;
            default:
                this.showEditDialog(title, content, leftText, null, null, clickListener, null);
                break;
        }
    }

    @SuppressLint("MissingInflatedId")
    public void showDialogtext(String title, String content, String leftText, String rightText, String from,
                               onDialogClick clickListener, onDialogClick clickListener2) {
        // 检查Activity状态
        if (isFinishing() || isDestroyed()) {
            Log.w("BaseActivity", "Activity已销毁，不显示对话框");
            return;
        }

        // 创建布局
        View layout = getLayoutInflater().inflate(R.layout.public_dialog_confirm, null);
        // Goes through setTextView, so a null or empty title or content becomes an empty label.
        setTextView(R.id.txtTitle, title, layout);
        setTextView(R.id.txtContent, content, layout);
        // from must not be null. The value "1" hides the right button and its divider, which
        // leaves a single left button.
        if (from.equals("1")) {
            ((TextView) layout.findViewById(R.id.btnRight)).setVisibility(View.GONE);
            layout.findViewById(R.id.line).setVisibility(View.GONE);
        }
        // Custom labels are applied only when both texts are present; otherwise both buttons keep
        // the labels from the layout.
        if (StringUtil.stringNotNull(leftText) && StringUtil.stringNotNull(rightText)) {
            ((TextView) layout.findViewById(R.id.btnLeft)).setText(leftText);
            ((TextView) layout.findViewById(R.id.btnRight)).setText(rightText);
        }
        layout.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog held in the shared field at click time, then calls the
                // listener. A null listener just closes the dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
        layout.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (clickListener2 != null) {
                    clickListener2.onClick("");
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setInverseBackgroundForced(true);
        builder.setView(layout);

        // 捕获显示对话框时的异常
        try {
            // show() both builds and displays the dialog. Storing the result is what lets the
            // button listeners above dismiss it.
            dialog = builder.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e("BaseActivity", "显示对话框失败: Activity可能已销毁", e);
            return;
        } catch (Exception e) {
            Log.e("BaseActivity", "显示对话框异常", e);
            return;
        }

        // Looks up the custom layout's contentDialog view inside the dialog window and paints its
        // grandparent transparent, so the default frame behind the custom layout does not show.
        // Any failure, such as a missing id or a null parent, is ignored and the dialog keeps its
        // default background.
        try {
            View message = dialog.getWindow().getDecorView()
                    .findViewById(R.id.contentDialog);
            View parentPanel = (View) message.getParent();
            parentPanel = (View) parentPanel.getParent();
            parentPanel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        } catch (Exception e) {
        }
    }

    /**
     * 提示对话框
     */
    @SuppressLint("MissingInflatedId")
    public void showEditDialog(String title, String content, String leftText, String rightText, String from,
                               onDialogClick clickListener, onDialogClick clickListener2) {
        // 检查Activity状态
        if (isFinishing() || isDestroyed()) {
            Log.w("BaseActivity", "Activity已销毁，不显示对话框");
            return;
        }

        View layout = getLayoutInflater().inflate(R.layout.public_dialog_confirm2, null);
        // In this dialog leftText becomes the hint and content becomes the starting text of the
        // input.
        setTextView(R.id.txtTitle, title, layout);
        ((EditText) layout.findViewById(R.id.txtContent)).setHint(leftText);
        ((EditText) layout.findViewById(R.id.txtContent)).setText(content);
        // The right button sends the current input text to clickListener. The left button below
        // calls clickListener.onClick() with no argument.
        layout.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (clickListener != null) {
                    clickListener.onClick(((EditText) layout.findViewById(R.id.txtContent)).getText().toString());
                }
            }
        });
        layout.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setInverseBackgroundForced(true);
        builder.setView(layout);

        // 捕获显示对话框时的异常
        try {
            dialog = builder.show();
            // Touching outside does not close the dialog, but Back still can, because the dialog
            // stays cancellable.
            dialog.setCanceledOnTouchOutside(false);
        } catch (WindowManager.BadTokenException e) {
            Log.e("BaseActivity", "显示对话框失败: Activity可能已销毁", e);
            return;
        } catch (Exception e) {
            Log.e("BaseActivity", "显示对话框异常", e);
            return;
        }

        try {
            View message = dialog.getWindow().getDecorView()
                    .findViewById(R.id.contentDialog);
            View parentPanel = (View) message.getParent();
            parentPanel = (View) parentPanel.getParent();
            parentPanel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        } catch (Exception e) {
        }
    }

    /**
     * 提示对话框 带长度限制
     */
    @SuppressLint("MissingInflatedId")
    public void showEditDialog(String title, String content, String leftText, String rightText, String from,
                               int size,
                               onDialogClick clickListener, onDialogClick clickListener2) {
        // 检查Activity状态
        if (isFinishing() || isDestroyed()) {
            Log.w("BaseActivity", "Activity已销毁，不显示对话框");
            return;
        }

        // Same as the overload above, with a LengthFilter of size characters on the input. Text
        // set by setText is filtered too, so longer content is cut to size.
        View layout = getLayoutInflater().inflate(R.layout.public_dialog_confirm2, null);
        setTextView(R.id.txtTitle, title, layout);
        ((EditText) layout.findViewById(R.id.txtContent)).setHint(leftText);
        ((EditText) layout.findViewById(R.id.txtContent)).setText(content);
        ((EditText) layout.findViewById(R.id.txtContent)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
        // Same button wiring as the overload without a limit: right sends the input text, which is
        // limited to size characters, and left calls onClick().
        layout.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (clickListener != null) {
                    clickListener.onClick(((EditText) layout.findViewById(R.id.txtContent)).getText().toString());
                }
            }
        });
        layout.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setInverseBackgroundForced(true);
        builder.setView(layout);

        // 捕获显示对话框时的异常
        try {
            // Stored in the shared field, which replaces any dialog shown earlier.
            dialog = builder.show();
            dialog.setCanceledOnTouchOutside(false);
        } catch (WindowManager.BadTokenException e) {
            Log.e("BaseActivity", "显示对话框失败: Activity可能已销毁", e);
            return;
        } catch (Exception e) {
            Log.e("BaseActivity", "显示对话框异常", e);
            return;
        }

        // Same transparent-frame adjustment as in showDialogtext; a failure leaves the default
        // background.
        try {
            View message = dialog.getWindow().getDecorView()
                    .findViewById(R.id.contentDialog);
            View parentPanel = (View) message.getParent();
            parentPanel = (View) parentPanel.getParent();
            parentPanel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        } catch (Exception e) {
        }
    }

    /**
     * 设置textView
     *
     * @param ID        id
     * @param text      内容
     * @param container 这个view是在动态改变view时候需要传入这个view
     */
    public void setTextView(int ID, String text, View container) {

        // Any exception, for example when ID is missing from container or is not a TextView, is
        // printed and the label is left unchanged.
        try {
            if (StringUtil.stringNotNull(text)) {

                // Removes every occurrence of the substring "null", not only a whole value.
                // "null元" becomes "元", and "nullable" becomes "able".
                text = text.replaceAll("null", "");
                ((TextView) container.findViewById(ID)).setText(text);
            } else {
                ((TextView) container.findViewById(ID)).setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the size of the default display into mWidth and mHeight as pixels at the moment of the
     * call.
     */
    public void kuangao() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }

    public void setScreenOrientation() {
        // Locks the screen to portrait. Calling setRequestedOrientation can make the system
        // recreate the activity if it is currently in landscape.
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 判断横屏状态
     *
     * @param context 上下文
     * @return boolean true为横屏 false为竖屏
     */
    public boolean isLandscapeOrientation(Context context) {
        // Uses the configuration of the context passed in, which may be a different context from
        // this activity.
        int orientation = context.getResources().getConfiguration().orientation;
        return Configuration.ORIENTATION_LANDSCAPE == orientation;
    }


    /**
     * 设置Window标题栏颜色
     *
     * @param v 需要设置为状态栏颜色的View对象
     */
    public void settingWindow(LinearLayout v) {
        // Clears the translucent flags, lays content out under the status bar, and lets the window
        // draw a white bar with dark icons.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //由Window绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(Color.WHITE);
        // Turns v into a spacer 20 px wide with the status bar's height, which pushes the content
        // below the bar. The params are LinearLayout.LayoutParams, so v must sit inside a
        // LinearLayout.
        v.setLayoutParams(new LinearLayout.LayoutParams(20, getStatusBarHeight(mContext)));
    }

    /**
     * 设置Window为全透明模式
     *
     * @param v 需要设置为状态栏颜色的View对象
     */
    public void settingWindowTransparent(LinearLayout v) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //由Window绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(Color.TRANSPARENT);
        v.setLayoutParams(new LinearLayout.LayoutParams(20, getStatusBarHeight(mContext)));
    }
    /**
     * 透明状态栏，黑色底部导航栏
     */
    public void setBlackStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //由Window绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is left out here, so status bar icons switch to their
        // light form over the transparent bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        //设置底部虚拟按键的颜色
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
    }

    protected View getAtView() {
        // Returns a new, empty View on every call.
        return new View(this);
    }

    /**
     * WebSocket回调方法 - 子类可重写
     */
    protected void onWebSocketMessage(String message) {
        // 子类重写此方法来处理消息
    }

    /**
     * WebSocket连接成功回调
     */
    protected void onWebSocketConnected() {
        // 子类重写
    }

    /**
     * WebSocket连接关闭回调
     */
    protected void onWebSocketClosed(int code, String reason) {
        // 子类重写
    }

    /**
     * WebSocket连接失败回调
     */
    protected void onWebSocketFailure(Throwable t) {
        // 子类重写
    }

    /**
     * SOS新增成功回调
     */
    protected void onSOSNewSuccess(int alarmId) {
        // 子类重写
    }

    /**
     * 志愿者收到求助回调
     */
    protected void onVolunteerReceiveSOS(JSONArray maps) {
        // 子类重写
    }

    /**
     * 志愿者接警成功回调
     */
    protected void onVolunteerAnswerSuccess(JSONArray maps) {
        // 子类重写
    }

    /**
     * 求助人收到救助员信息回调
     */
    protected void onUserReceiveRescuerInfo(JSONObject info) {
        // 子类重写
    }

    /**
     * 志愿者到达回调
     */
    protected void onVolunteerArrive() {
        // 子类重写
    }

    /**
     * 志愿者提交报告回调
     */
    protected void onVolunteerSubmitReport(JSONArray info) {
        // 子类重写
    }

    /**
     * 求助人确认完成回调
     */
    protected void onUserConfirmComplete(String info) {
        // Unlike the other hooks, this default is not empty: it shows the global confirm dialog.
        // An override that does not call super drops that dialog.
        Log.d("BaseActivity", "收到code:900消息，准备显示全局确认弹窗，alarmId: " + info);

        // 使用HelpConfirmDialogManager显示弹窗
        HelpConfirmDialogManager.getInstance().showConfirmDialog(mContext, info);
        // The shared AppConfig flag is cleared right after the dialog request has been handed to
        // HelpConfirmDialogManager.
        AppConfig.isPopupShowing =false;
    }

    /**
     * 求助人取消SOS回调
     */
    protected void onUserCancelSOS(int info) {
        // 子类重写
    }

    /**
     * 志愿者收到取消通知回调
     */
    protected void onVolunteerCancelNotify() {
        // 子类重写
    }

    /**
     * 志愿者位置更新回调
     */
    protected void onVolunteerLocationUpdate(JSONArray locations) {
        // 子类重写
    }

    /**
     * 操作成功回调
     */
    protected void onOperationSuccess(int code, String msg, Object data) {
        // 子类重写
    }

    // 操作失败回调
    protected void onOperationFailed(int code, String msg) {
        // 子类重写
    }

    /**
     * 发送WebSocket消息
     */
    protected boolean sendWebSocketMessage(String message) {
        // Returns false when no socket was ever created, for example when isWebSocketEnabled was
        // off or initArgs rejected the screen. Otherwise it returns the result of
        // MyWebSocket.sendMessage.
        if (webSocket != null) {
            return webSocket.sendMessage(message);
        }
        Log.e("BaseActivity", "WebSocket未初始化");
        return false;
    }

    /**
     * 检查WebSocket连接状态
     */
    protected boolean isWebSocketConnected() {
        // Null-safe: false when no socket was created.
        return webSocket != null && webSocket.isConnected();
    }

    /**
     * 手动断开WebSocket连接
     */
    protected void disconnectWebSocket() {
        // Leaves the webSocket field set, so reconnectWebSocket can still use the same object
        // afterwards.
        if (webSocket != null) {
            webSocket.disconnect();
        }
    }

    /**
     * 手动重连WebSocket
     */
    protected void reconnectWebSocket() {
        // Does nothing when no socket was created, so it cannot start a first connection; use
        // initWebSocket for that.
        if (webSocket != null) {
            webSocket.reconnect();
        }
    }


    protected void initWebSocket() {
        // Each call builds a new MyWebSocket and replaces the field, closing the one it replaces, and
        // the callbacks go to this activity's hooks.
        disconnectWebSocket();
        // The callback is an inner class holding BaseActivity.this, so every event goes to this
        // screen's hook methods. Each callback logs first and then forwards to the matching hook.
        webSocket = new MyWebSocket(new MyWebSocket.ExtendedWebSocketCallback() {

            @Override
            public void onConnected() {
                Log.d("BaseActivity", "WebSocket连接成功: " + getClass().getSimpleName());
                BaseActivity.this.onWebSocketConnected();
            }

            @Override
            public void onMessage(String message) {
                Log.d("BaseActivity", "收到WebSocket消息: " + message);

                // 转发给子类处理
                BaseActivity.this.onWebSocketMessage(message);
            }

            @Override
            public void onClosed(int code, String reason) {
                Log.d("BaseActivity", "WebSocket关闭: code=" + code + ", reason=" + reason);
                BaseActivity.this.onWebSocketClosed(code, reason);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("BaseActivity", "WebSocket失败: " + t.getMessage());
                BaseActivity.this.onWebSocketFailure(t);
            }

            @Override
            public void onSOSNewSuccess(int alarmId) {
                Log.d("BaseActivity", "求助成功，alarmId: " + alarmId);
                BaseActivity.this.onSOSNewSuccess(alarmId);
            }

            @Override
            public void onVolunteerReceiveSOS(JSONArray maps) {
                Log.d("BaseActivity", "志愿者收到求助，数量: " + (maps != null ? maps.length() : 0));
                // 弹出求助窗口
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleHelpPlayClick();
                    }
                });
                BaseActivity.this.onVolunteerReceiveSOS(maps);

            }

            @Override
            public void onVolunteerAnswerSuccess(JSONArray maps) {
                Log.d("BaseActivity", "志愿者接警成功");
                BaseActivity.this.onVolunteerAnswerSuccess(maps);
            }

            @Override
            public void onUserReceiveRescuerInfo(JSONObject info) {
                Log.d("BaseActivity", "求助人收到救助员信息");
                // Stops any audio playing through AudioPlayerUtil, such as the alert sound started
                // by handleHelpPlayClick, before the hook runs.
                AudioPlayerUtil.stopAudio();
                BaseActivity.this.onUserReceiveRescuerInfo(info);
            }

            @Override
            public void onVolunteerArrive() {
                Log.d("BaseActivity", "志愿者已到达");
                BaseActivity.this.onVolunteerArrive();
            }

            @Override
            public void onVolunteerSubmitReport(JSONArray info) {
                Log.d("BaseActivity", "志愿者提交报告");
                BaseActivity.this.onVolunteerSubmitReport(info);
            }

            @Override
            public void onUserConfirmComplete(String info) {
                Log.d("BaseActivity", "求助人确认完成，alarmId: " + info);
                // Forwards to the hook whose default implementation shows the global confirm
                // dialog.
                BaseActivity.this.onUserConfirmComplete(info);
            }

            @Override
            public void onUserCancelSOS(int info) {
                Log.d("BaseActivity", "求助人取消SOS，code: " + info);
                BaseActivity.this.onUserCancelSOS(info);
            }

            @Override
            public void onVolunteerCancelNotify() {
                Log.d("BaseActivity", "志愿者收到取消通知");
                BaseActivity.this.onVolunteerCancelNotify();
            }

            @Override
            public void onVolunteerLocationUpdate(JSONArray locations) {
                Log.d("BaseActivity", "志愿者位置更新，数量: " + (locations != null ? locations.length() : 0));
                BaseActivity.this.onVolunteerLocationUpdate(locations);
            }

            @Override
            public void onOperationSuccess(int code, String msg, Object data) {
                Log.d("BaseActivity", "操作成功 - code: " + code);
                BaseActivity.this.onOperationSuccess(code, msg, data);

            }

            @Override
            public void onOperationFailed(int code, String msg) {
                Log.e("BaseActivity", "操作失败 - code: " + code + ", msg: " + msg);
                BaseActivity.this.onOperationFailed(code, msg);

            }
        });

        // 连接WebSocket
        webSocket.connect();
    }

    /**
     * 仅在需要时初始化WebSocket（避免重复连接）
     */
    protected void initWebSocketIfNeeded() {
        // Builds a new socket when none exists or when the current one is not connected. Otherwise
        // it keeps the existing connection, which avoids the disconnect and reconnect that
        // initWebSocket always performs.
        if (webSocket == null || !webSocket.isConnected()) {
            Log.d("BaseActivity", "initWebSocketIfNeeded: 创建新的WebSocket连接");
            initWebSocket();
        } else {
            Log.d("BaseActivity", "initWebSocketIfNeeded: WebSocket已存在且已连接");
        }
    }


    /**
     * True when this is the most recently created activity in the list that is not finishing.
     */
    private boolean isTopActivity() {
        // Locks the Vector on its own monitor, the same lock its add and remove use, so the list
        // cannot change during the scan.
        synchronized (activities) {
            // Scans from the newest entry and skips collected or finishing ones. Example: for
            // [Home, Detail] where Detail is finishing, the first survivor is Home, so only Home
            // returns true. The order is creation order, not resume order.
            for (int i = activities.size() - 1; i >= 0; i--) {
                BaseActivity activity = activities.get(i).get();
                if (activity != null && !activity.isFinishing()) {
                    return activity == this;
                }
            }
        }
        // An empty list, or a list where every entry is collected or finishing, means no screen
        // counts as top.
        return false;
    }

    /**
     * 处理求助播放点击（显示求助弹窗）
     */
    private void handleHelpPlayClick() {
        // Every open activity receives the push, so only the topmost one plays the sound and
        // shows the popup.
        if (!isTopActivity()) {
            return;
        }

        // 如果当前已经在地图页，不弹窗
        if (mContext instanceof MapActivity) {
            // MapActivity is the screen the popup leads to, so the popup is skipped when the top
            // screen is already MapActivity.
            Log.d("BaseActivity", "当前已在MapActivity，不显示求助弹窗");
            return;
        }

        // 检查是否已经在显示，避免重复推送
        if (isHelpPopupShowing && helpPopup != null && helpPopup.isShow()) {
            // All three must hold. If the popup was closed without going through onConfirm,
            // helpPopup.isShow() is false and a new popup is shown.
            Log.d("BaseActivity", "求助弹窗已在显示，忽略重复推送");
            return;
        }

        // 检查登录状态
        if (AccountInfo.getToken().equals("")) {
            // An empty token means the user is logged out, so no popup is shown.
            return;
        }

        // 检查用户是否是救助员且在线
        if (AccountInfo.getUserInfoBean().getOpenRescuer() == null ||
                AccountInfo.getUserInfoBean().getOpenRescuer().equals("0")) {
            // A null or "0" OpenRescuer value means the user is not a rescuer, so no popup is
            // shown.
            return;
        }

        // A rescuer whose online status is "0" gets no popup.
        if (AccountInfo.getUserInfoBean().getUserRescuer().getOnLine().equals("0")) {
            return;
        }

        // 播放音频
        AudioPlayerUtil.playAudio(mContext, R.raw.mcxl15, null);

        // 创建并显示求助弹窗
        helpPopup = new XPopup.Builder(mContext)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new PopHelpPlayMenu(mContext, new PopHelpPlayMenu.ItemOnClickListener() {
                    // Back and outside taps are disabled, so onConfirm is the only path, besides
                    // onDestroy, that resets the popup state.
                    @Override
                    public void onConfirm(int pos) {
                        // 弹窗关闭时重置状态
                        isHelpPopupShowing = false;
                        helpPopup = null;

                        // Position 2 opens MapActivity through the throttled startActivity. Any
                        // other position only closes the popup.
                        if (pos == 2) {
                            // 跳转到地图页
                            startActivity(MapActivity.class);
                        }
                    }
                }))
                .show();

        // Set after show(). A second push arriving before this line cannot get in, because both
        // calls are posted to the same UI thread and run one after the other.
        isHelpPopupShowing = true;
        Log.d("BaseActivity", "求助弹窗已显示");
    }
}

/*
 * Shows a "has the rescue been completed?" confirmation dialog for one alarm id and reports the
 * yes or no answer to the server. showConfirmDialog first closes any earlier dialog through
 * forceCleanup. It then builds the new dialog on the UI thread. The two buttons and the dismiss
 * listener all clear the shared state (currentDialog, the isShowing flag and the activity
 * reference) that the other methods read. "Yes" sends flag "1" and "no" sends flag "0" through
 * confirmAlarm, which posts the answer asynchronously. dismissDialog, cleanupOnActivityResume and
 * cleanup let callers close the dialog from outside, and cleanup also drops the singleton.
 */
package com.ixlezo.lzmj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.net.NetWorkManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 求助确认对话框管理器（单例模式）
 * 用于管理求助确认对话框的显示和关闭
 */
public class HelpConfirmDialogManager {
    private static final String TAG = "HelpConfirmDialog";
    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-constructed manager.
     */
    private static volatile HelpConfirmDialogManager instance;
    private AlertDialog currentDialog;
    private WeakReference<Activity> currentActivityRef; // 使用弱引用，防止内存泄漏
    /**
     * Set to true as soon as a show is requested, before the dialog exists; every close path, the
     * failure paths and the dismiss listener set it back to false.
     */
    private boolean isShowing = false;

    private HelpConfirmDialogManager() {
    }

    public static HelpConfirmDialogManager getInstance() {
        // The unsynchronized check avoids locking on every call. The second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HelpConfirmDialogManager.class) {
                if (instance == null) {
                    instance = new HelpConfirmDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示确认对话框
     *
     * @param activity 当前Activity
     * @param alarmId  警报ID
     */
    public void showConfirmDialog(final Activity activity, final String alarmId) {
        // 检查参数有效性
        if (activity == null || alarmId == null) {
            // Invalid arguments return before any cleanup, so a dialog that is already shown stays
            // open.
            Log.e(TAG, "参数无效: activity=" + activity + ", alarmId=" + alarmId);
            return;
        }
        
        // 检查Activity状态
        if (activity.isFinishing() || activity.isDestroyed()) {
            // Even though nothing new is shown, a stale dialog is still closed so that none
            // outlives the call.
            Log.w(TAG, "Activity已销毁，无法显示弹窗");
            // 清理现有弹窗
            forceCleanup();
            return;
        }
        
        // 先强制清理旧的弹窗（如果存在）
        forceCleanup();
        
        // 设置新的引用
        isShowing = true;
        // The flag and the reference are set on the calling thread before the UI task runs. Until
        // that task assigns currentDialog, the isShowing() method still reports false.
        currentActivityRef = new WeakReference<>(activity);
        
        // 使用runOnUiThread确保在UI线程中执行
        activity.runOnUiThread(() -> {
            // runOnUiThread runs this at once when already on the UI thread and otherwise posts
            // it. Any exception while building the dialog reaches the outer catch, which resets
            // the flag and the reference.
            try {
                // 再次检查Activity状态（防止在runOnUiThread执行时Activity已销毁）
                if (activity.isFinishing() || activity.isDestroyed()) {
                    // The activity can finish between posting and running, and showing a dialog on
                    // a finished activity would fail.
                    Log.w(TAG, "Activity在UI线程中已销毁");
                    isShowing = false;
                    return;
                }

                // 创建新的对话框
                View mView = activity.getLayoutInflater().inflate(R.layout.public_dialog_confirm, null);
                TextView tvTitle = mView.findViewById(R.id.txtTitle);
                TextView tvTxt = mView.findViewById(R.id.txtContent);
                TextView btnLeft = mView.findViewById(R.id.btnLeft);
                TextView btnRight = mView.findViewById(R.id.btnRight);
                tvTitle.setText("温馨提示");
                tvTxt.setText("请确认救助是否完成？");
                btnLeft.setText("是");
                btnRight.setText("否");

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
                mBuilder.setInverseBackgroundForced(true);
                mBuilder.setView(mView);
                // show() both creates and displays the dialog, so it is already visible before the
                // button and dismiss listeners are attached.
                currentDialog = mBuilder.show();

                // 检查对话框是否成功创建
                if (currentDialog == null) {
                    Log.e(TAG, "对话框创建失败，currentDialog为null");
                    isShowing = false;
                    currentActivityRef = null;
                    return;
                }

                // Touching outside does not close the dialog; the buttons, the back key or an
                // outside dismiss call still can.
                currentDialog.setCanceledOnTouchOutside(false);
                try {
                    // Makes the grandparent of the layout's contentDialog view transparent so only
                    // the layout's own background shows. getWindow() or the view lookup can fail;
                    // the inner catch only logs, so the buttons still get their listeners.
                    View decorView = currentDialog.getWindow().getDecorView();
                    View contentDialog = decorView.findViewById(R.id.contentDialog);
                    if (contentDialog != null && contentDialog.getParent() != null && contentDialog.getParent().getParent() instanceof View) {
                        View mView0 = (View) contentDialog.getParent().getParent();
                        mView0.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "设置对话框背景失败", e);
                }

                // 使用局部变量捕获currentDialog，防止在回调中被清理
                final AlertDialog dialogRef = currentDialog;

                // Both buttons use the captured dialogRef instead of the field, because a later
                // show or dismiss may already have cleared or replaced currentDialog. Clearing the
                // shared state before dismiss() means the dismiss listener then finds nothing to
                // reset.
                btnLeft.setOnClickListener(v -> {
                    // 先清理对话框引用，防止重复触发
                    currentDialog = null;
                    isShowing = false;
                    currentActivityRef = null;
                    
                    if (dialogRef != null) {
                        try {
                            if (dialogRef.isShowing()) {
                                dialogRef.dismiss();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "关闭对话框异常", e);
                        }
                    }
                    // "Yes" reports the rescue as completed with flag "1".
                    confirmAlarm(activity, alarmId, "1");
                });
                
                btnRight.setOnClickListener(v -> {
                    // 先清理对话框引用，防止重复触发
                    currentDialog = null;
                    isShowing = false;
                    currentActivityRef = null;
                    
                    if (dialogRef != null) {
                        try {
                            if (dialogRef.isShowing()) {
                                dialogRef.dismiss();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "关闭对话框异常", e);
                        }
                    }
                    // "No" reports it as not completed with flag "0".
                    confirmAlarm(activity, alarmId, "0");
                });
                
                // 设置对话框关闭监听，清理引用
                currentDialog.setOnDismissListener(dialog -> {
                    Log.d(TAG, "对话框onDismiss回调触发");
                    // currentDialog is cleared only if it still refers to this dialog, so a late
                    // dismiss of an old dialog keeps a newer reference; the flag and the activity
                    // reference are cleared in every case.
                    if (currentDialog == dialog) {
                        currentDialog = null;
                    }
                    isShowing = false;
                    currentActivityRef = null;
                });

                Log.d(TAG, "求助确认弹窗已显示，alarmId: " + alarmId + ", dialog hashCode: " + currentDialog.hashCode());
            } catch (Exception e) {
                Log.e(TAG, "显示对话框异常", e);
                isShowing = false;
                currentActivityRef = null;
            }
        });
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        // The dialog is captured and the state is cleared before dismissing. The dismiss
        // listener's identity check then finds currentDialog already null, and a repeat call only
        // logs a warning.
        Log.d(TAG, "dismissDialog被调用, currentDialog=" + (currentDialog != null ? "非空" : "null") + ", isShowing=" + isShowing);
        
        // 先保存dialog引用，再清理状态
        AlertDialog dialogToDismiss = currentDialog;
        
        // 立即清理状态，防止重复调用
        currentDialog = null;
        isShowing = false;
        currentActivityRef = null;
        
        if (dialogToDismiss != null) {
            try {
                if (dialogToDismiss.isShowing()) {
                    Log.d(TAG, "正在关闭对话框, hashCode: " + dialogToDismiss.hashCode());
                    dialogToDismiss.dismiss();
                } else {
                    Log.d(TAG, "对话框存在但未显示");
                }
            } catch (Exception e) {
                Log.e(TAG, "关闭对话框异常", e);
            }
        } else {
            Log.w(TAG, "currentDialog为null，无法关闭对话框");
        }
    }

    /**
     * 确认警报
     */
    private void confirmAlarm(Activity activity, String alarmId, String flag) {
        // 再次检查Activity有效性
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "Activity无效，无法提交确认");
            return;
        }
        
        // Sends the token, the alarm id and the flag asynchronously. Retrofit on Android delivers
        // these callbacks on the main thread, so the tips below touch the UI from that thread.
        NetWorkManager.getRequest()
                .getConfirmAlarm(NetWorkManager.getToken(), alarmId, flag)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // body() is null for an unsuccessful HTTP response as well as an empty
                        // one, and both are reported as a network failure.
                        String result = response.body();
                        Log.d(TAG, "确认求助响应: " + result);
                        if (result == null) {
                            ToolUtil.showTip(activity, "网络请求失败");
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject(result);
                            // Both "code" and "msg" must be present, or a JSONException shows the
                            // parse-error tip. Any code other than "200", for example "500", shows
                            // msg to the user; success is only logged.
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            if (!"200".equals(code)) {
                                ToolUtil.showTip(activity, msg);
                            } else {
                                Log.d(TAG, "求助确认成功，alarmId: " + alarmId + ", flag: " + flag);
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "解析响应失败", e);
                            ToolUtil.showTip(activity, "数据解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e(TAG, "网络请求失败", t);
                        // In the failure path, a tip is shown only while the activity is still
                        // usable.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            ToolUtil.showTip(activity, "网络请求失败: " + t.getMessage());
                        }
                    }
                });
    }

    /**
     * 在Activity onResume时调用，确保弹窗不会残留
     */
    public void cleanupOnActivityResume() {
        Log.d(TAG, "cleanupOnActivityResume被调用");
        // Closes any dialog left over when the activity comes back to the foreground.
        forceCleanup();
    }
    
    /**
     * 强制清理对话框
     */
    private void forceCleanup() {
        // Works like dismissDialog but stays quiet when there is no dialog; it is used both before
        // showing a new dialog and on resume.
        Log.d(TAG, "forceCleanup被调用, currentDialog=" + (currentDialog != null ? "非空" : "null") + ", isShowing=" + isShowing);
        
        // 先保存dialog引用，再清理状态
        AlertDialog dialogToDismiss = currentDialog;
        
        // 清理状态
        currentDialog = null;
        isShowing = false;
        currentActivityRef = null;
        
        // 关闭对话框
        if (dialogToDismiss != null) {
            try {
                if (dialogToDismiss.isShowing()) {
                    Log.d(TAG, "强制关闭旧对话框, hashCode: " + dialogToDismiss.hashCode());
                    dialogToDismiss.dismiss();
                } else {
                    Log.d(TAG, "旧对话框存在但未显示");
                }
            } catch (Exception e) {
                Log.e(TAG, "强制关闭对话框异常", e);
            }
        }
    }

    /**
     * 清理资源
     */
    public void cleanup() {
        dismissDialog();
        // Once this is cleared, the next getInstance() builds a new manager; a reference a caller
        // still holds keeps using this old instance's state.
        instance = null;
        Log.d(TAG, "HelpConfirmDialogManager已清理");
    }

    /**
     * 检查对话框是否正在显示
     */
    public boolean isShowing() {
        // The flag and a non-null dialog are both required, and then the dialog's own visibility
        // decides; an exception from the check is treated as not showing.
        if (isShowing && currentDialog != null) {
            try {
                return currentDialog.isShowing();
            } catch (Exception e) {
                Log.e(TAG, "检查对话框状态异常", e);
                return false;
            }
        }
        return false;
    }
}

/*
 * Shows toasts and log lines for SOS events that BaseActivity delivers through its WebSocket, for
 * either a person asking for help or a volunteer answering. initArgs turns the WebSocket on and
 * reads the role into isUser. Each callback calls its super implementation first and then acts
 * only for the matching role, except the location update, which runs for both. UI work is posted
 * with runOnUiThread, and currentAlarmId is the one piece of shared state, written when a user's
 * SOS succeeds or when a volunteer receives a non-empty request list.
 */
package com.ixlezo.lzmj.home;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.databinding.ActivityHomeBinding;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SOS求助和志愿者接警Activity示例
 * 用户身份：发起求助（使用BaseActivity的WebSocket）
 * 志愿者身份：接警（使用BaseActivity的WebSocket）
 */
public class SOSActivity extends BaseActivity<ActivityHomeBinding> {

    private static final String TAG = "SOSActivity";

    /**
     * Set once in initArgs from the bundle's "isUser" value; true, the default, enables the
     * help-seeker callbacks and false the volunteer callbacks.
     */
    private boolean isUser = true; // true=用户身份, false=志愿者身份
    /**
     * Last alarm ID this screen has seen, taken from onSOSNewSuccess for a user and from the first
     * SOS entry for a volunteer; it stays 0 until one of those runs.
     */
    private int currentAlarmId = 0;

    @Override
    protected boolean initArgs(Bundle bundle) {
        // 启用WebSocket
        isWebSocketEnabled = true;

        // 获取用户类型参数
        if (bundle != null) {
            // With no bundle, or no such key, the activity behaves as a user.
            isUser = bundle.getBoolean("isUser", true);
        }

        // The WebSocket flag has already been set to true by the time super.initArgs runs.
        return super.initArgs(bundle);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    // ========== 用户端回调方法 ==========

    /**
     * 求助发送成功
     */
    @Override
    protected void onSOSNewSuccess(int alarmId) {
        super.onSOSNewSuccess(alarmId);
        if (isUser) {
            // The ID is stored before the toast is posted to the UI thread.
            currentAlarmId = alarmId;
            runOnUiThread(() -> {
                Toast.makeText(this, "求助成功！报警ID: " + alarmId, Toast.LENGTH_SHORT).show();
            });
            Log.d(TAG, "求助成功，等待志愿者接警...");
        }
    }

    /**
     * 用户收到志愿者信息
     */
    @Override
    protected void onUserReceiveRescuerInfo(JSONObject rescuerInfo) {
        super.onUserReceiveRescuerInfo(rescuerInfo);
        if (isUser) {
            runOnUiThread(() -> {
                try {
                    // optString with an empty default keeps a missing field from throwing, so the
                    // toast still shows, with blank values.
                    String rescuerName = rescuerInfo.optString("rescuerName", "");
                    String mobile = rescuerInfo.optString("mobile", "");
                    String distance = rescuerInfo.optString("distance", "");

                    // Distance gets "km" appended, so a distance of "1.2" reads "距离: 1.2km", and
                    // an absent distance reads "距离: km".
                    Toast.makeText(this, "救助员已接警\n姓名: " + rescuerName + "\n电话: " + mobile + "\n距离: " + distance + "km", Toast.LENGTH_LONG).show();

                    Log.d(TAG, "救助员信息: " + rescuerInfo.toString());
                } catch (Exception e) {
                    Log.e(TAG, "解析救助员信息失败", e);
                }
            });
        }
    }

    /**
     * 用户收到救助完成通知
     */
    @Override
    protected void onUserConfirmComplete(String alarmId) {
        super.onUserConfirmComplete(alarmId);
        if (isUser) {
            runOnUiThread(() -> {
                Toast.makeText(this, "救助已完成，感谢您的评价！", Toast.LENGTH_SHORT).show();
            });
            Log.d(TAG, "救助完成，alarmId: " + alarmId);
        }
    }

    /**
     * 用户收到取消求助通知
     */
    @Override
    protected void onUserCancelSOS(int code) {
        super.onUserCancelSOS(code);
        if (isUser) {
            runOnUiThread(() -> {
                Toast.makeText(this, "已取消求助", Toast.LENGTH_SHORT).show();
            });
            Log.d(TAG, "取消求助，code: " + code);
        }
    }

    /**
     * 操作成功回调
     */
    @Override
    protected void onOperationSuccess(int code, String message, Object data) {
        super.onOperationSuccess(code, message, data);
        // Only code 400 produces a toast here, and only for a user; any other code gets just the
        // base handling.
        if (isUser && code == 400) {
            runOnUiThread(() -> {
                Toast.makeText(this, "已确认救助完成", Toast.LENGTH_SHORT).show();
            });
        }
    }

    // ========== 志愿者端回调方法 ==========

    /**
     * 志愿者收到新求助
     */
    @Override
    protected void onVolunteerReceiveSOS(JSONArray sosList) {
        super.onVolunteerReceiveSOS(sosList);
        // Only the first entry is shown even when several requests arrive; a list of three shows
        // index 0 and ignores the other two.
        if (!isUser && sosList != null && sosList.length() > 0) {
            runOnUiThread(() -> {
                try {
                    JSONObject firstSOS = sosList.getJSONObject(0);
                    String userName = firstSOS.optString("userName", "");
                    String mobile = firstSOS.optString("userMobile", "");
                    double lat = firstSOS.optDouble("lat", 0);
                    double lng = firstSOS.optDouble("lng", 0);
                    // A missing userAlarmId gives 0, and that 0 then replaces currentAlarmId.
                    int alarmId = firstSOS.optInt("userAlarmId", 0);
                    String distance = firstSOS.optString("distance", "");

                    currentAlarmId = alarmId;

                    String message = "收到新的求助！\n求助人: " + userName + "\n电话: " + mobile + "\n距离: " + distance + "km";

                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();

                    Log.d(TAG, "收到求助，alarmId: " + alarmId);
                } catch (Exception e) {
                    Log.e(TAG, "解析求助信息失败", e);
                }
            });
        } else if (!isUser && (sosList == null || sosList.length() == 0)) {
            runOnUiThread(() -> {
                Log.d(TAG, "没有待处理的求助");
            });
        }
    }

    /**
     * 接警成功
     */
    @Override
    protected void onVolunteerAnswerSuccess(JSONArray alarmData) {
        super.onVolunteerAnswerSuccess(alarmData);
        if (!isUser && alarmData != null && alarmData.length() > 0) {
            runOnUiThread(() -> {
                try {
                    JSONObject alarm = alarmData.getJSONObject(0);
                    // This ID comes from the "id" key, not the "userAlarmId" key read for a new
                    // SOS, and it is only logged; currentAlarmId is left as it was.
                    int alarmId = alarm.optInt("id", 0);
                    double lat = alarm.optDouble("lat", 0);
                    double lng = alarm.optDouble("lng", 0);

                    Toast.makeText(this, "接警成功！请前往救助点", Toast.LENGTH_SHORT).show();

                    Log.d(TAG, "接警成功，alarmId: " + alarmId);
                } catch (Exception e) {
                    Log.e(TAG, "解析接警数据失败", e);
                }
            });
        }
    }

    /**
     * 志愿者已到达
     */
    @Override
    protected void onVolunteerArrive() {
        super.onVolunteerArrive();
        if (!isUser) {
            runOnUiThread(() -> {
                Toast.makeText(this, "您已到达救助点，请开始救助", Toast.LENGTH_SHORT).show();
            });
            Log.d(TAG, "志愿者已到达");
        }
    }

    /**
     * 志愿者提交报告成功
     */
    @Override
    protected void onVolunteerSubmitReport(JSONArray data) {
        super.onVolunteerSubmitReport(data);
        if (!isUser) {
            runOnUiThread(() -> {
                Toast.makeText(this, "报告提交成功", Toast.LENGTH_SHORT).show();
            });
            Log.d(TAG, "提交报告成功");
        }
    }

    /**
     * 求助人取消求助
     */
    @Override
    protected void onVolunteerCancelNotify() {
        super.onVolunteerCancelNotify();
        if (!isUser) {
            runOnUiThread(() -> {
                Toast.makeText(this, "求助人已取消求助", Toast.LENGTH_SHORT).show();
            });
            Log.d(TAG, "求助人取消求助");
        }
    }

    /**
     * 志愿者位置更新回调
     */
    @Override
    protected void onVolunteerLocationUpdate(JSONArray list) {
        super.onVolunteerLocationUpdate(list);
        // There is no role check here, so users and volunteers both log every location entry.
        if (list != null) {
            // The count is logged on the calling thread, before the per-entry logging is posted.
            Log.d(TAG, "收到志愿者位置更新，数量: " + list.length());
            runOnUiThread(() -> {
                // The try wraps the whole loop, so one element that is not a JSON object stops the
                // logging of every entry after it.
                try {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject locationInfo = list.getJSONObject(i);
                        String rescuerName = locationInfo.optString("rescuerName", "");
                        double lat = locationInfo.optDouble("lat", 0);
                        double lng = locationInfo.optDouble("lng", 0);
                        int rescuerRole = locationInfo.optInt("rescuerRole", 0);

                        Log.d(TAG, "志愿者: " + rescuerName + ", 位置: (" + lat + ", " + lng + ")");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "解析志愿者位置失败", e);
                }
            });
        }
    }

    // ========== 示例业务方法 ==========

    /**
     * 用户发起求助
     */
    private void sendSOS() {
        Log.d(TAG, "发送求助请求...");
    }

    /**
     * 取消求助
     */
    private void cancelSOS() {
        Log.d(TAG, "取消求助...");
    }

    /**
     * 确认救助完成
     */
    private void confirmAlarm() {
        Log.d(TAG, "确认救助完成...");
    }

    /**
     * 志愿者接警
     */
    private void answerTheAlarm(int alarmId) {
        // The ID arrives as a parameter rather than being read from currentAlarmId, and it is only
        // written to the log.
        Log.d(TAG, "志愿者接警，alarmId: " + alarmId);
    }

    /**
     * 志愿者到达
     */
    private void arrive(int alarmId) {
        Log.d(TAG, "志愿者到达，alarmId: " + alarmId);
    }

    /**
     * 提交救助报告
     */
    private void submitReport() {
        Log.d(TAG, "提交报告...");
    }
}

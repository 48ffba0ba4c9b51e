/*
 * Parses JSON text messages from the WebSocket connection and turns each one into a call on a
 * MessageCallback. handleMessage drops empty and non-JSON text, reads the integer code and the
 * string msg, and switches on code to one private handler. That handler pulls the data field in
 * the shape it expects and forwards it. Codes 600 and 601 carry several events, so their handlers
 * choose the callback by whether data is an empty array or by which keys its first element has.
 * The callback is set in the constructor or by setCallback and may be null, so each forwarding
 * step checks it first.
 */
package com.ixlezo.lzmj.webSocket;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketMessageHandler {
    private static final String TAG = "WSMessageHandler";
    /**
     * Receives every parsed event; when it is null, messages are still parsed and logged but
     * nothing is forwarded.
     */
    private MessageCallback callback;

    /**
     * Has one method per recognised event; onOperationSuccess also receives code 400 and every
     * code without its own case, and nothing in this class calls onOperationFailed.
     */
    public interface MessageCallback {
        void onSOSNewSuccess(int alarmId);
        void onVolunteerReceiveSOS(JSONArray alarmData);
        void onVolunteerAnswerSuccess(JSONArray volunteerData);
        void onVolunteerSubmitReport(JSONArray reportData);
        void onVolunteerCancelNotify();
        void onVolunteerArrive();
        void onUserReceiveRescuerInfo(JSONObject rescuerInfo);
        void onUserConfirmComplete(String alarmId);
        void onUserCancelSOS(int code);
        void onVolunteerLocationUpdate(JSONArray volunteerLocations);
        void onOperationSuccess(int code, String msg, Object data);
        void onOperationFailed(int code, String msg);
    }

    public WebSocketMessageHandler(MessageCallback callback) {
        this.callback = callback;
    }

    /**
     * JSON parse errors are caught and logged here, but a runtime exception thrown by the callback
     * on the default path is not caught and leaves this method.
     */
    public void handleMessage(String message) {
        if (message == null || message.isEmpty()) {
            Log.w(TAG, "收到空消息");
            return;
        }

        // Only text whose first non-blank character is a brace or bracket goes on; for example, a
        // plain "pong" string is logged and dropped.
        if (!(message.trim().startsWith("{") || message.trim().startsWith("["))) {
            Log.d(TAG, "收到非JSON消息，忽略: " + message);
            return;
        }

        try {
            if (!message.trim().startsWith("{") && !message.trim().startsWith("[")) {
                Log.d(TAG, "消息不是有效的JSON格式，忽略: " + message);
                return;
            }

            // Text starting with a bracket passes the check above but is not an object, so this
            // constructor throws JSONException and the message ends in the catch block.
            JSONObject jsonObject = new JSONObject(message);
            // A missing or non-numeric code yields -1, which matches no case and goes to
            // handleDefaultMessage.
            int code = jsonObject.optInt("code", -1);
            String msg = jsonObject.optString("msg", "");

            Log.d(TAG, "处理消息 - code: " + code + ", msg: " + msg);

            switch (code) {
                case 201:
                    handleSOSNewSuccess(jsonObject);
                    break;

                case 600:
                    handleCode600(jsonObject);
                    break;

                case 501:
                    handleVolunteerLocationUpdate(jsonObject);
                    break;

                case 601:
                    handleCode601(jsonObject);
                    break;

                case 800:
                    handleUserReceiveRescuerInfo(jsonObject);
                    break;

                case 900:
                    handleUserConfirmComplete(jsonObject);
                    break;

                case 202:
                    handleUserCancelSOS(jsonObject);
                    break;

                case 400:
                    handleUserConfirmAlarm(jsonObject);
                    break;

                default:
                    handleDefaultMessage(code, msg, jsonObject.opt("data"));
                    break;
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSON解析失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void handleSOSNewSuccess(JSONObject jsonObject) {
        try {
            // A missing or non-numeric data field gives alarmId 0, which is still forwarded.
            int alarmId = jsonObject.optInt("data", 0);
            Log.d(TAG, "求助成功，alarmId: " + alarmId);
            if (callback != null) {
                callback.onSOSNewSuccess(alarmId);
            }
        } catch (Exception e) {
            Log.e(TAG, "处理求助成功消息失败", e);
        }
    }

    private void handleCode600(JSONObject jsonObject) {
        try {
            Object dataObj = jsonObject.opt("data");

            // Data that is not an array, such as an object or null, matches neither branch, and
            // nothing is forwarded.
            if (dataObj instanceof JSONArray) {
                JSONArray dataArray = (JSONArray) dataObj;

                if (dataArray.length() > 0) {
                    JSONObject firstItem = dataArray.optJSONObject(0);
                    // Only the first element is inspected; if item 0 has userAlarmId, the whole
                    // array is passed on as alarm data.
                    if (firstItem != null && firstItem.has("userAlarmId")) {
                        // data 是警报数组，志愿者收到求助信息
                        Log.d(TAG, "志愿者收到求助信息");
                        if (callback != null) {
                            callback.onVolunteerReceiveSOS(dataArray);
                        }
                        return;
                    }
                    // 注意：如果 code:600 真的有 rescuerName 等字段，
                    // 可能是服务器发错了，应该是 code:501
                    if (firstItem != null && firstItem.has("rescuerName") && firstItem.has("lat")) {
                        // 志愿者位置更新（但 code 应该是 501）
                        Log.d(TAG, "可能是志愿者位置数据（但code应该是501）");
                    }
                }

                // data 是空数组，收到其他通知（到达、取消等）
                if (dataArray.length() == 0) {
                    Log.d(TAG, "收到空数组通知（到达/取消/其他）");
                    if (callback != null) {
                        // Every empty data array under code 600 is reported as arrival, whatever
                        // msg says.
                        callback.onVolunteerArrive();
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "处理code:600消息失败", e);
        }
    }

    private void handleCode601(JSONObject jsonObject) {
        try {
            Object dataObj = jsonObject.opt("data");

            // data: [{lng:  经度, lat: 纬度}] - 志愿者接警成功
            if (dataObj instanceof JSONArray) {
                JSONArray dataArray = (JSONArray) dataObj;

                if (dataArray.length() > 0) {
                    JSONObject firstItem = dataArray.optJSONObject(0);
                    // Item 0 must have both lng and lat; otherwise a non-empty array is ignored
                    // without a callback.
                    if (firstItem != null && firstItem.has("lng") && firstItem.has("lat")) {
                        Log.d(TAG, "志愿者接警成功");
                        if (callback != null) {
                            callback.onVolunteerAnswerSuccess(dataArray);
                        }
                        return;
                    }
                }
                //  data: [] - 志愿者提交报告成功
                if (dataArray.length() == 0) {
                    Log.d(TAG, "志愿者提交报告成功");
                    if (callback != null) {
                        callback.onVolunteerSubmitReport(dataArray);
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "处理code:601消息失败", e);
        }
    }
    private void handleUserReceiveRescuerInfo(JSONObject jsonObject) {
        try {
            // data: 救助员信息对象
            JSONObject rescuerInfo = jsonObject.optJSONObject("data");
            if (rescuerInfo != null) {
                Log.d(TAG, "求救人收到救助员信息");
                if (callback != null) {
                    callback.onUserReceiveRescuerInfo(rescuerInfo);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "处理救助员信息失败", e);
        }
    }

    private void handleUserConfirmComplete(JSONObject jsonObject) {
        try {
            // data: 警报编号 String
            String alarmId = jsonObject.optString("data", "");
            Log.d(TAG, "求助人确认完成，alarmId: " + alarmId);
            if (callback != null) {
                callback.onUserConfirmComplete(alarmId);
            }
        } catch (Exception e) {
            Log.e(TAG, "处理确认完成消息失败", e);
        }
    }

    private void handleUserCancelSOS(JSONObject jsonObject) {
        try {
            // data: int
            int code = jsonObject.optInt("data", 0);
            Log.d(TAG, "求助人取消SOS，code: " + code);
            if (callback != null) {
                callback.onUserCancelSOS(code);
            }
        } catch (Exception e) {
            Log.e(TAG, "处理取消SOS消息失败", e);
        }
    }

    private void handleUserConfirmAlarm(JSONObject jsonObject) {
        try {
            Log.d(TAG, "求助人确认救助完成");
            if (callback != null) {
                // Code 400 has no dedicated callback method, so it goes to onOperationSuccess with
                // the raw msg and data.
                callback.onOperationSuccess(400, jsonObject.optString("msg", ""), jsonObject.opt("data"));
            }
        } catch (Exception e) {
            Log.e(TAG, "处理确认救助完成消息失败", e);
        }
    }

    private void handleVolunteerLocationUpdate(JSONObject jsonObject) {
        try {
            // data: 志愿者位置信息列表
            JSONArray volunteerLocations = jsonObject.optJSONArray("data");
            if (volunteerLocations != null) {
                Log.d(TAG, "收到志愿者位置更新，数量: " + volunteerLocations.length());
                if (callback != null) {
                    callback.onVolunteerLocationUpdate(volunteerLocations);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "处理志愿者位置更新失败", e);
        }
    }

    /**
     * Unrecognised codes, including -1 for a missing code, are reported as successes with data
     * passed on untyped; unlike the other handlers, this one has no try block.
     */
    private void handleDefaultMessage(int code, String msg, Object data) {
        Log.d(TAG, "收到未定义的消息类型 - code: " + code);
        if (callback != null) {
            callback.onOperationSuccess(code, msg, data);
        }
    }

    /**
     * The new receiver applies to all later messages; passing null stops forwarding but not
     * parsing.
     */
    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }
}

// Stand-in for OPPO Push's ICallBackResultService: answers to the push manager's calls.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    /** code 0 is success; the token comes second. */
    void onRegister(int code, String token, String regId, String packageName);

    void onUnRegister(int code, String reason, String packageName);

    void onSetPushTime(int code, String reason);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int code, String message, String detail1, String detail2);
}

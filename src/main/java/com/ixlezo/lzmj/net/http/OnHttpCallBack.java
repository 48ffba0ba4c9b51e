/*
 * Result callback for an HTTP call: typed data on success, a message on failure.
 */
package com.ixlezo.lzmj.net.http;

public interface OnHttpCallBack<T> {
    /**
     * 成功
     */
    void onSuccessful(T data);

    /**
     * 失败
     */
    void onFailed(String msg);
}

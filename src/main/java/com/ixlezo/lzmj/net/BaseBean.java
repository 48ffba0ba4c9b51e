/*
 * Holds a parsed server reply: a string code, a message and a typed payload, exposed through
 * getters only.
 */
package com.ixlezo.lzmj.net;

/**
 * Reply envelope {"code":200,"msg":"…","data":…}; code 200 means success.
 */
public class BaseBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

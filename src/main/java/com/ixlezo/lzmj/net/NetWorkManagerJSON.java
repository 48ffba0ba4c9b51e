/*
 * Turns a fastjson object into an OkHttp JSON body by serialising it and reusing NetWorkManager's
 * media type.
 */
package com.ixlezo.lzmj.net;

import com.alibaba.fastjson.JSONObject;

import okhttp3.RequestBody;

/**
 * JSON request bodies from fastjson objects.
 */
public class NetWorkManagerJSON {
    public static RequestBody toRequestBody(JSONObject jsonObject) {
        return NetWorkManager.toRequestBody(jsonObject.toJSONString());
    }
}

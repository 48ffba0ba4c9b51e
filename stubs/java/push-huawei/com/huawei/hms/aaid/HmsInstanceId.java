// Stand-in for HMS Core's HmsInstanceId: hands out this app's push token, which the stand-in makes.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public final class HmsInstanceId {
    private static final HmsInstanceId INSTANCE = new HmsInstanceId();
    private String token;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    /** The same token until deleteToken; scope must be "HCM", the push scope. */
    public synchronized String getToken(String appId, String scope) throws ApiException {
        if (!"HCM".equals(scope)) throw new ApiException("unknown scope: " + scope);
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }

    public synchronized void deleteToken(String appId, String scope) throws ApiException {
        if (!"HCM".equals(scope)) throw new ApiException("unknown scope: " + scope);
        token = null;
    }
}

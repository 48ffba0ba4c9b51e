/*
 * Makes the WeChat Open SDK believe WeChat is installed and lets a test play WeChat's reply to a
 * sign-in request. `install` registers a com.tencent.mm package with the signature the SDK keeps
 * in its own private constant, plus the SDK-version metadata. `answers` serialises a SendAuth
 * response, sends it through the SDK's messaging channel as if it came from WeChat, then runs the
 * activity the resulting intent targets. Call `install` before the app sends its auth request and
 * `answers` after it.
 */
package com.ixlezo.lzmj.wxapi;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat app, a sign-in host that can't be had here: installed as the SDK checks it, answering through the SDK. */
public final class WeChatApp {
    private WeChatApp() {}

    /** A WeChat app that supports mini programs, signed as the SDK expects it. */
    public static void install() throws Exception {
        // Reading the SDK's own constant by reflection guarantees the package signature matches
        // what the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer to the auth request, sent through the SDK's own channel to the app's WXEntryActivity. */
    public static void answers(int errCode, String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // `toBundle` writes the response fields into the form the entry activity reads back.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // This context reports WeChat's package name, so the message is sent as coming from
        // com.tencent.mm.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The SDK delivers by starting an activity. The test takes that intent, checks its target,
        // and runs WXEntryActivity with it so the app handles the code.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        // Runs work that the entry activity posted while handling the answer.
        ShadowLooper.idleMainLooper();
    }
}

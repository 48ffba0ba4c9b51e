package com.ixlezo.lzmj.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.ixlezo.lzmj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2–4 on the login screen: the consent dialog, SMS login and WeChat login, each routed by registration. */
public class LoginActivityTest extends AppTest {

    private static LoginActivity open(boolean agree) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (agree) ShadowDialog.getLatestDialog().findViewById(R.id.mTv_agreeDia).performClick();
        return login;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view and returns the first toast it brings (waiting for the server where it asks one). */
    private static String tapToast(Activity a, int id) throws InterruptedException {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Class<?> nextScreen(Activity a) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentDialogStoresChoiceAndGatesLogin() throws Exception {
        LoginActivity login = open(false);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.mTv_agreeDia).performClick();
        assertFalse(consent.isShowing());
        assertTrue(AccountInfo.getIsfirst());
        RadioButton box = login.findViewById(R.id.rb_nan);
        assertTrue("agreeing ticks the box", box.isChecked());

        box.performClick();
        assertFalse(box.isChecked());
        type(login, R.id.ed_phone, "13800001111");
        type(login, R.id.ed_code, "123456");
        assertEquals("请选择并同意协议", tapToast(login, R.id.tv_login));
        assertEquals("请选择并同意协议", tapToast(login, R.id.tv_vx));
        login.findViewById(R.id.tv_comment).performClick();
        assertTrue(box.isChecked());

        LoginActivity declined = open(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTv_disDia).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(AccountInfo.getIsfirst());
    }

    @Test
    public void smsLoginOpensRegisterForNewUserAndHomeForRegistered() throws Exception {
        LoginActivity login = open(true);
        type(login, R.id.ed_phone, "1380000123");
        assertEquals("请输入有效的手机号", tapToast(login, R.id.tv_code));
        type(login, R.id.ed_phone, "13800001234");
        assertEquals("验证码已发送", tapToast(login, R.id.tv_code));
        TextView send = login.findViewById(R.id.tv_code);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(send.isEnabled());
        String code = server.smsCode("13800001234");

        assertEquals("请输入验证码", tapToast(login, R.id.tv_login));
        type(login, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", tapToast(login, R.id.tv_login));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());
        assertEquals("重新发送", send.getText().toString());

        type(login, R.id.ed_code, code);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(RegisterActivity.class, nextScreen(login));
        assertTrue(login.isFinishing());
        assertFalse(AccountInfo.getToken().isEmpty());
        assertNotNull("location starts after login", MyApplocation.getRealTimeLocationManager());

        loggedIn("13900005678", "王建国");
        login = open(true);
        assertEquals("13800001234", ((EditText) login.findViewById(R.id.ed_phone)).getText().toString());
        type(login, R.id.ed_phone, "13900005678");
        tapToast(login, R.id.tv_code);
        type(login, R.id.ed_code, server.smsCode("13900005678"));
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(HomeActivity.class, nextScreen(login));
        assertEquals("王建国", AccountInfo.getUserInfoBean().getUserAlarmInfo().getAlarmName());
    }

    @Test
    public void wechatLoginThroughTheSdkRoutesTheBoundUser() throws Exception {
        String token = loggedIn("13700007777", "李桂兰");
        new OkHttpClient().newCall(new Request.Builder().header("Authorization", token)
                .url(server.url() + "/app/user/wechatBindingUserMobile?mobile=13700007777&code="
                        + server.wechatCode("union-7")).build()).execute().close();
        AccountInfo.setToken("");

        LoginActivity login = open(true);
        assertEquals("请先安装微信", tapToast(login, R.id.tv_vx));
        installWeChat();
        login.findViewById(R.id.tv_vx).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);

        ShadowToast.reset();
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("用户取消授权", ShadowToast.getTextOfLatestToast());
        weChatAnswers(BaseResp.ErrCode.ERR_OK, server.wechatCode("union-unbound"));
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("该微信未绑定账号"));

        weChatAnswers(BaseResp.ErrCode.ERR_OK, server.wechatCode("union-7"));
        assertEquals(HomeActivity.class, nextScreen(login));
        assertEquals("13700007777", AccountInfo.getUserInfoBean().getUserMobile());
    }

    /** Puts a WeChat app on the device, signed as the SDK expects it. */
    private static void installWeChat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer to the auth request, sent through the SDK's channel to the app's WXEntryActivity. */
    private static void weChatAnswers(int errCode, String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_login_state";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.send(wechat, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        ShadowLooper.idleMainLooper();
    }
}

/*
 * Drives LoginActivity under Robolectric through its consent dialog, SMS-code login, WeChat login
 * and update prompt. Each test checks toasts, the next started activity, and what the fake server
 * and AccountInfo hold afterward. The helpers open the screen (optionally agreeing), type into
 * fields, tap and read the toast, and wait for the next started activity, because server-backed
 * taps finish off the main thread. Tests rely on users seeded with loggedIn and on AccountInfo
 * carrying values across screens opened in one test, such as the phone prefilled on a later login.
 */
package com.ixlezo.lzmj.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.ixlezo.lzmj.wxapi.WeChatApp;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: consent, SMS login, WeChat login (each routed by registration), app update. */
public class LoginActivityTest extends AppTest {
    /**
     * The WeChat request is read from the application's shadow, not the activity's, because the
     * SDK starts it through the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Setup shows the consent dialog, so when agree is true its agree view is clicked at once; the
     * first test shows this also ticks the agreement box.
     */
    private static LoginActivity open(boolean agree) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (agree) ShadowDialog.getLatestDialog().findViewById(R.id.mTv_agreeDia).performClick();
        return login;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view and returns the toast it brings, waiting for the server where it asks one. */
    private static String tapToast(Activity a, int id) throws InterruptedException {
        // Resetting first keeps a toast left by an earlier tap from satisfying the wait below.
        ShadowToast.reset();
        press(a.findViewById(id));
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waiting uses peek so the intent stays queued; the pop that follows removes it, so the next
     * call sees the following launch.
     */
    private static Intent next(Activity a) throws InterruptedException {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String nextScreen(Activity a) throws InterruptedException {
        return next(a).getComponent().getClassName();
    }

    @Test
    public void consentDialogStoresChoiceAndGatesLogin() throws Exception {
        // Agreeing closes the dialog, sets the first-run flag and ticks the box; unticking then
        // blocks login with the agreement toast even with phone and code filled.
        LoginActivity login = open(false);
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.mTv_agreeDia).performClick();
        assertFalse(consent.isShowing());
        assertTrue(AccountInfo.getIsfirst());
        RadioButton box = login.findViewById(R.id.rb_nan);
        assertTrue("agreeing ticks the box", box.isChecked());

        press(box);
        assertFalse(box.isChecked());
        type(login, R.id.ed_phone, "13800001111");
        type(login, R.id.ed_code, "123456");
        assertEquals("请选择并同意协议", tapToast(login, R.id.tv_login));

        // Declining on a fresh screen finishes it and leaves the flag false.
        LoginActivity declined = open(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.mTv_disDia).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(AccountInfo.getIsfirst());
    }

    @Test
    public void smsLoginOpensRegisterForNewUserAndHomeForRegistered() throws Exception {
        LoginActivity login = open(true);
        // The ten-digit number fails the phone check; the eleven-digit one gets a code sent.
        type(login, R.id.ed_phone, "1380000123");
        assertEquals("请输入有效的手机号", tapToast(login, R.id.tv_code));
        type(login, R.id.ed_phone, "13800001234");
        assertEquals("验证码已发送", tapToast(login, R.id.tv_code));
        TextView send = login.findViewById(R.id.tv_code);
        // One second in, the send view is disabled while its countdown runs; sixty seconds later
        // it shows the resend label and is enabled again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(send.isEnabled());
        String code = server.smsCode("13800001234");

        assertEquals("请输入验证码", tapToast(login, R.id.tv_login));
        // The server's issued code is read so a surely wrong one can be typed: 111111 if the code
        // is 000000, otherwise 000000.
        type(login, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", tapToast(login, R.id.tv_login));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());

        // This phone was never seeded as a user, so the correct code leads to RegisterActivity,
        // finishes the login screen and starts location tracking.
        type(login, R.id.ed_code, code);
        press(login.findViewById(R.id.tv_login));
        assertEquals(RegisterActivity.class.getName(), nextScreen(login));
        assertTrue(login.isFinishing());
        assertNotNull("location starts after login", MyApplocation.getRealTimeLocationManager());

        // A seeded user with an alarm name goes to Home instead; the reopened screen first shows
        // the last phone used before it is overwritten.
        loggedIn("13900005678", "王建国");
        login = open(true);
        assertEquals("13800001234", ((EditText) login.findViewById(R.id.ed_phone)).getText().toString());
        type(login, R.id.ed_phone, "13900005678");
        tapToast(login, R.id.tv_code);
        type(login, R.id.ed_code, server.smsCode("13900005678"));
        press(login.findViewById(R.id.tv_login));
        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        assertEquals("王建国", AccountInfo.getUserInfoBean().getUserAlarmInfo().getAlarmName());
    }

    @Test
    public void wechatLoginThroughTheSdkRoutesTheBoundUser() throws Exception {
        String token = loggedIn("13700007777", "李桂兰");
        // Binds the union id to the mobile through the server API with the user's token, then the
        // token is cleared so the screen starts logged out.
        new OkHttpClient().newCall(new Request.Builder().header("Authorization", token).url(server.url()
                + "/app/user/wechatBindingUserMobile?mobile=13700007777&code=" + server.wechatCode("union-7")).build()).execute().close();
        AccountInfo.setToken("");

        LoginActivity login = open(true);
        // Before WeChatApp.install() the WeChat tap only toasts; afterwards it starts an activity
        // in the WeChat package whose SendAuth request asks for the snsapi_userinfo scope.
        assertEquals("请先安装微信", tapToast(login, R.id.tv_vx));
        WeChatApp.install();
        press(login.findViewById(R.id.tv_vx));
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);

        ShadowToast.reset();
        // A cancel toasts at once, so no wait is needed; an OK with an unbound code needs a server
        // round trip, hence waitFor on the toast prefix.
        WeChatApp.answers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("用户取消授权", ShadowToast.getTextOfLatestToast());
        WeChatApp.answers(BaseResp.ErrCode.ERR_OK, server.wechatCode("union-unbound"));
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("该微信未绑定账号"));

        // The bound union id logs in and routes to Home with the bound mobile stored in
        // AccountInfo.
        WeChatApp.answers(BaseResp.ErrCode.ERR_OK, server.wechatCode("union-7"));
        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        assertEquals("13700007777", AccountInfo.getUserInfoBean().getUserMobile());
    }

    /**
     * Sets the server's version reply before opening, then waits for a VersionCheck log so the
     * check has finished before the caller looks for the update views.
     */
    private LoginActivity withVersion(int versionCode, boolean force) throws InterruptedException {
        JsonObject version = server.data().getAsJsonObject("version");
        version.addProperty("versionCode", versionCode);
        version.addProperty("forceUpdate", force);
        ShadowLog.clear();
        LoginActivity login = open(false);
        waitFor(() -> !ShadowLog.getLogsForTag("VersionCheck").isEmpty());
        return login;
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        // Version 1 shows no update view; version 2 is optional and closes; version 3 is forced,
        // so closing only toasts and the popup stays.
        assertNull("installed version 1 is current", withVersion(1, false).findViewById(R.id.tv_gengxin));
        LoginActivity optional = withVersion(2, false); // an optional update closes
        optional.findViewById(R.id.lay_guanbi).performClick();
        assertNull(optional.findViewById(R.id.tv_gengxin));

        LoginActivity login = withVersion(3, true);
        login.findViewById(R.id.lay_guanbi).performClick();
        assertEquals("版本太低，必须更新后使用", ShadowToast.getTextOfLatestToast());
        assertNotNull("a forced update stays open", login.findViewById(R.id.tv_gengxin));
        login.findViewById(R.id.tv_liulanqi).performClick();
        // The browser button starts an intent whose data is the download URL, kept to fetch the
        // expected bytes.
        String url = next(login).getDataString();

        // Storage is marked mounted before downloading; afterwards the install intent points at
        // the provider URI for file 1.0.1, progress reads 100%, and the saved file must match the
        // bytes the server serves at that URL.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login.findViewById(R.id.tv_gengxin).performClick();
        Intent install = next(login);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.ixlezo.lzmj.fileprovider/download/1.0.1", install.getDataString());
        assertEquals("100%", ((TextView) login.findViewById(R.id.tv_jindu)).getText().toString());
        File apk = new File(login.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "1.0.1");
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(served.body().bytes(), Files.readAllBytes(apk.toPath()));
        }
    }
}

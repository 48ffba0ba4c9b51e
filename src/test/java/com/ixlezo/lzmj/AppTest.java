package com.ixlezo.lzmj;

import android.view.View;

import com.ixlezo.lzmj.server.FakeServer;
import com.ixlezo.lzmj.utils.ToolUtil;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: the backend stand-in on a loopback port with the app pointed at it, and the
 * saved account state that AccountInfo caches in statics cleared, as on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected FakeServer server;

    @Before
    public void startServer() throws Exception {
        server = new FakeServer().start();
        AppConfig.BASE_URL = server.url();
        for (String name : new String[]{"mSharedPreferences", "token", "refreshToken"}) {
            Field field = AccountInfo.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("mSharedPreferences") ? null : "");
        }
        Field lastTap = ToolUtil.class.getDeclaredField("lastClickTime");   // a tap of an earlier test is no double tap
        lastTap.setAccessible(true);
        lastTap.set(null, 0L);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * A user who logged in and registered the elder as realName on the server, saved on the device as the app
     * saves it after login (token and user info). An empty realName leaves the user unregistered.
     */
    protected String loggedIn(String mobile, String realName) throws Exception {
        String token = server.login(mobile);
        if (!realName.isEmpty()) {
            Request request = new Request.Builder().url(server.url() + "/app/login/editAlarmInfo")
                    .header("Authorization", token)
                    .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("id", server.user(mobile).get("id").getAsString())
                            .addFormDataPart("realName", realName).addFormDataPart("nickName", realName).build())
                    .build();
            new OkHttpClient().newCall(request).execute().close();
        }
        AccountInfo.setToken(token);
        AccountInfo.setUserinfo(server.user(mobile).toString());
        return token;
    }

    /** Taps a second after the last tap, as a person does: the screens drop a quicker second tap. */
    public static void press(View view) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}

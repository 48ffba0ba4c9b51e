package com.ixlezo.lzmj.login;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher's three routes after its 2 s wait. */
public class SplashActivityTest extends AppTest {

    private Class<?> route() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void routesByTokenAndAlarmName() throws Exception {
        assertEquals(LoginActivity.class, route());

        AccountInfo.setToken(server.login("13800000001"));
        JsonObject user = server.user("13800000001");
        AccountInfo.setUserinfo(user.toString());
        assertEquals(RegisterActivity.class, route());

        user.getAsJsonObject("userAlarmInfo").addProperty("alarmName", "张秀英");
        AccountInfo.setUserinfo(user.toString());
        assertEquals(HomeActivity.class, route());
    }
}

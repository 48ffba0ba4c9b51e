/*
 * Checks which screen SplashActivity opens after its wait: LoginActivity with no login,
 * RegisterActivity for a user with an empty alarm name, and HomeActivity once the name is set.
 * route builds a fresh splash each time, idles the main looper past the delay and turns the
 * started intent's class name back into a Class.
 */
package com.ixlezo.lzmj.login;

import android.app.Activity;
import android.content.Intent;

import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's three routes after its 2 s wait. */
public class SplashActivityTest extends AppTest {

    private Class<?> route() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds is longer than the splash delay, so the routing intent has been started
        // when it is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void routesByTokenAndAlarmName() throws Exception {
        assertEquals(LoginActivity.class, route());

        loggedIn("13800000001", "");
        assertEquals(RegisterActivity.class, route());

        loggedIn("13800000002", "张秀英");
        assertEquals(HomeActivity.class, route());
    }
}

/*
 * Drives the home dashboard through the fake server and Robolectric shadows. Helpers read the
 * private view binding, check for the tip popup, fake a finger on the unlock slider, and set up
 * accounts whose free trial was claimed a chosen number of days ago by moving the server clock.
 * The tests check the dashboard text and the socket count per open screen, and that the plan
 * banner and rescuer status follow the account. They also check that location fixes reach the
 * server in GCJ-02, that clock-in works once per server day, and that lock mode blocks taps until
 * a full slide.
 */
package com.ixlezo.lzmj.home.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.BaseActivity;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityHome2Binding;
import com.ixlezo.lzmj.dialog.PopupTipMenu;
import com.ixlezo.lzmj.utils.ILocationManager;
import com.ixlezo.lzmj.utils.SlideUnlockView;
import com.ixlezo.lzmj.utils.TianDiTuLocationAdapter;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home dashboard, live location, daily clock-in, dim and lock. */
public class HomeActivityTest extends AppTest {

    /**
     * Pulls the binding out of BaseActivity's private viewBinding field, through which the tests
     * read every view.
     */
    static ActivityHome2Binding views(HomeActivity home) throws Exception {
        Field f = BaseActivity.class.getDeclaredField("viewBinding");
        f.setAccessible(true);
        return (ActivityHome2Binding) f.get(home);
    }

    static boolean tipShown(HomeActivity home) {
        ViewGroup content = home.findViewById(android.R.id.content);
        // Only the topmost child of the content frame counts, so a tip covered by a later view
        // reads as not shown.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof PopupTipMenu && ((PopupTipMenu) last).isShow();
    }

    /** A finger drags the slider's knob over the given share of its track and lifts. */
    private static void slide(SlideUnlockView slider, float share) {
        // Runs pending main-thread work before the slider's size is read below.
        ShadowLooper.idleMainLooper();
        // The press starts half the height in from the left edge, and the lift point moves share
        // of the free track, width minus height; for a 600 by 100 slider and share 0.6, y = 50 and
        // x1 = 50 + 0.6 × 500 = 350.
        float y = slider.getHeight() / 2f, x1 = y + share * (slider.getWidth() - slider.getHeight());
        long t = SystemClock.uptimeMillis();
        // DOWN lands at x = y, MOVE and UP at x1, all stamped with the same time.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? y : x1, y, 0));
    }

    /** A logged-in user who claimed the free trial claimedDaysAgo days ago, saved on the device; returns the token. */
    private String withTrial(String mobile, int claimedDaysAgo) throws Exception {
        String token = loggedIn(mobile, "王桂兰");
        // Binds the mobile through the server's wechat binding call, with a code the server
        // issues, before the plan is claimed.
        call(token, "/app/user/wechatBindingUserMobile?mobile=" + mobile + "&code=" + server.wechatCode("wx-" + mobile), null);
        // Claims rule 1 with the server clock moved claimedDaysAgo days back, then restores the
        // real clock, so the claim date alone decides whether the trial has run out.
        server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-claimedDaysAgo));
        call(token, "/app/guard/setServiceRecordByServiceUser", "{\"guardPayRuleIds\":[\"1\"]}");
        server.clock = Clock.systemDefaultZone();
        // Stores the server's current user record on the device as the saved user info.
        AccountInfo.setUserinfo(server.user(mobile).toString());
        return token;
    }

    private void call(String token, String path, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(server.url() + path).header("Authorization", token);
        // A non-null body makes a JSON POST, otherwise a GET; the response is closed unread.
        if (json != null) b.post(RequestBody.create(MediaType.get("application/json"), json));
        new OkHttpClient().newCall(b.build()).execute().close();
    }

    @Test
    public void dashboardLoadsAccountTipsAndOneSocketPerScreen() throws Exception {
        String mobile = "13800000011";
        loggedIn(mobile, "张秀英");
        ActivityController<HomeActivity> controller;
        synchronized (server) { // the socket handshake is held back until after onResume, as on a slow network
            controller = Robolectric.buildActivity(HomeActivity.class).setup();
        }
        HomeActivity home = controller.get();
        ActivityHome2Binding v = views(home);
        // Waits for three children in the tip flipper and the 申请 label, then checks the unclaimed
        // banner and that no tip popup is up.
        waitFor(() -> v.vfTip.getChildCount() == 3 && "申请".equals(v.tvOnLine.getText().toString()));
        assertEquals("去免费体验家庭智慧守护", v.tvStart.getText().toString());
        assertFalse(tipShown(home));

        // an unclaimed plan sends every tap but Settings to the free-trial page, which has its own socket
        press(v.layDaka);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CollectingServicesActivity.class.getName(), next.getComponent().getClassName());
        // The tap did not clock in: the server flag is still 0.
        assertEquals("0", server.user(mobile).get("clockInFlag").getAsString());
        ActivityController<CollectingServicesActivity> page = Robolectric.buildActivity(CollectingServicesActivity.class, next).setup();
        // The trial page opens a second socket for the same mobile and closes it on destroy,
        // bringing the count back to one.
        waitFor(() -> server.sockets(mobile) == 2);
        page.pause().stop().destroy();
        waitFor(() -> server.sockets(mobile) == 1);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast; the second finishes the activity, and
        // destroying it closes the last socket.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再次按下退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        controller.pause().stop().destroy();
        waitFor(() -> server.sockets(mobile) == 0);
    }

    @Test
    public void planBannerAndRescuerLabelFollowTheAccount() throws Exception {
        String token = withTrial("13800000012", 0);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityHome2Binding v = views(controller.get());
        // A trial claimed today gives the authorisation banner, the tip popup and the GIF.
        waitFor(() -> "去授权智慧和语言守护权限".equals(v.tvStart.getText().toString()));
        assertTrue(tipShown(controller.get()));
        assertEquals(View.VISIBLE, v.imGif.getVisibility());
        call(token, "/app/assistApply/editUserSetting", "{\"rescuerRole\":\"1\"}");
        server.reviewRescuer("13800000012", true);
        // The rescuer role and approval only show after a pause and resume, when the label reads
        // 离线; confirming the online request turns it to 在线.
        controller.pause().resume();
        waitFor(() -> "离线".equals(v.tvOnLine.getText().toString()));
        MapActivityHelpTest.confirm(controller.get(), R.id.lay_gongyi, "公益人上线申请？");   // not a Xiaomi phone
        waitFor(() -> "在线".equals(v.tvOnLine.getText().toString()));
        controller.pause().stop().destroy();

        // A trial claimed 31 days ago has run out: the renewal banner shows, the tip doesn't, and
        // a dialog explains why.
        withTrial("13800000013", 31);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityHome2Binding expired = views(controller.get());
        waitFor(() -> "守护已停止 请点击去续费".equals(expired.tvStart.getText().toString()));
        assertFalse(tipShown(controller.get()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("体验期已到\n已无法提供守护\n请及时续费", ((TextView) dialog.findViewById(R.id.txtContent)).getText().toString());
    }

    @Test
    public void liveLocationReachesServerAndAedBadge() throws Exception {
        String mobile = "13800000014";
        loggedIn(mobile, "李淑珍");
        AccountInfo.setIsfirst(true);
        Application app = RuntimeEnvironment.getApplication();
        LocationManager device = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5416); // WGS-84, beside the AED at GCJ-02 30.5392,114.3347
        fix.setLongitude(114.3290);
        shadowOf(device).simulateLocation(fix);

        // no fix is taken without the location permission
        ActivityHome2Binding v = views(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // The screen connects its socket, yet without the permission no position reaches the
        // server.
        waitFor(() -> server.sockets(mobile) > 0);
        // Advances the main looper's clock by ten seconds so delayed work, location requests
        // included, gets its turn.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(server.position(mobile));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // After the grant, the next idle lets the simulated fix through, and the server receives
        // it converted to GCJ-02.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(() -> server.position(mobile) != null);
        assertEquals(30.53922, server.position(mobile)[0], 1e-4); // GCJ-02
        assertEquals(114.33448, server.position(mobile)[1], 1e-4);
        assertEquals(30.53922, AppConfig.GLOBAL_LATITUDE, 1e-4);
        int orange = app.getColor(R.color.cFD6D21);
        // The AED badge turns orange because the first fix sits beside an AED.
        waitFor(() -> v.tvAed.getCurrentTextColor() == orange);

        // another screen's adapter, released as the profile and address screens release theirs, leaves these fixes running
        new TianDiTuLocationAdapter(app).onDestroy();
        fix.setLatitude(39.9042); // Beijing, far from any AED
        fix.setLongitude(116.4074);
        shadowOf(device).simulateLocation(fix);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(() -> server.position(mobile)[0] > 39);
        // The Beijing fix arrives converted as well, about 0.0014 north and 0.0062 east of the
        // device reading.
        assertEquals(39.90560, server.position(mobile)[0], 1e-4);
        assertEquals(116.41364, server.position(mobile)[1], 1e-4);
        assertEquals(orange, v.tvAed.getCurrentTextColor()); // the badge is set at the first fix only

        // a listener registered twice hears each fix once
        AtomicInteger heard = new AtomicInteger();
        ILocationManager.LocationCallback counter = new ILocationManager.LocationCallback() {
            public void onLocationSuccess(ILocationManager.LocationInfo info) { heard.incrementAndGet(); }
            public void onLocationFailed(int code, String msg) { }
        };
        // Registering the same callback twice must not double it: one idle period yields exactly
        // one call.
        MyApplocation.getLocationManager().registerListener(counter);
        MyApplocation.getLocationManager().registerListener(counter);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(() -> heard.get() > 0);
        assertEquals(1, heard.get());
        // Removes the counter so it hears no later fixes.
        MyApplocation.getLocationManager().removeListener(counter);
    }

    @Test
    public void clockInOncePerDay() throws Exception {
        String mobile = "13800000015";
        withTrial(mobile, 0);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityHome2Binding v = views(controller.get());
        // A blue background marks clock-in as open and grey marks it done; on success the server
        // flag moves from 0 to 1.
        waitFor(() -> shadowOf(v.layDaka.getBackground()).getCreatedFromResId() == R.drawable.ra10_blue_bg);
        press(v.layDaka);
        waitFor(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ra10_hui_bg, shadowOf(v.layDaka.getBackground()).getCreatedFromResId());
        assertEquals("1", server.user(mobile).get("clockInFlag").getAsString());
        // A second press on the same server day only shows the already-clocked-in toast.
        press(v.layDaka);
        waitFor(() -> "今天已经打过卡了".equals(ShadowToast.getTextOfLatestToast()));

        // Moving the server clock a day ahead and resuming the screen reloads its state, turning
        // the button blue again.
        server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1));
        controller.pause().resume();
        waitFor(() -> shadowOf(v.layDaka.getBackground()).getCreatedFromResId() == R.drawable.ra10_blue_bg);
        press(v.layDaka);
        waitFor(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dimAndLockUntilSlidToTheEnd() throws Exception {
        String mobile = "13800000016";
        withTrial(mobile, 0);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ActivityHome2Binding v = views(home);
        waitFor(() -> "去授权智慧和语言守护权限".equals(v.tvStart.getText().toString()));
        press(v.laySp);
        // Confirming the dialog locks the screen and dims the window to 5% brightness.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick(); // 确定
        assertEquals("已锁屏", v.tvSuo.getText().toString());
        assertEquals(0.05f, home.getWindow().getAttributes().screenBrightness, 1e-6);
        controller.pause().resume();                         // back on the screen, still locked
        assertEquals("已锁屏", v.tvSuo.getText().toString());

        // While locked, a tap on clock-in is blocked: it asks for a slide and shows the slider.
        press(v.layDaka);
        assertEquals("请滑动解锁", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, v.slideUnlock.getVisibility());
        slide(v.slideUnlock, 0.6f); // let go before the end: still locked
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("已锁屏", v.tvSuo.getText().toString());
        assertEquals(0.05f, home.getWindow().getAttributes().screenBrightness, 1e-6);

        // A full slide unlocks at once, with its toast and 80% brightness; the label and the
        // slider's visibility update after one second of idling.
        slide(v.slideUnlock, 1f);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0.8f, home.getWindow().getAttributes().screenBrightness, 1e-6);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("未锁屏", v.tvSuo.getText().toString());
        assertEquals(View.GONE, v.slideUnlock.getVisibility());
        assertEquals("0", server.user(mobile).get("clockInFlag").getAsString()); // the blocked tap did nothing
        press(v.layDaka);
        waitFor(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}

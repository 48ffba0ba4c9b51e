/*
 * Tests push set-up per phone maker and the routing of notification taps. Before each test a user
 * is logged in, the stored token is cleared and sticky EventBus events are removed, so a message
 * from an earlier test cannot route a later home screen. The token test restarts the application
 * as different makers and waits for the server to record a token under each vendor. The tap tests
 * deliver messages as each vendor's service or receiver would. They then hand the intent the app
 * starts to opened(), which checks it targets HomeActivity and reports the single page that home
 * opens.
 */
package com.ixlezo.lzmj.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.MyApplocation;
import com.ixlezo.lzmj.home.activity.GuardianRecordsActivity;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.ixlezo.lzmj.home.activity.HonorActivity;
import com.ixlezo.lzmj.home.activity.MapActivity;
import com.ixlezo.lzmj.login.SplashActivity;
import com.ixlezo.lzmj.mine.MineActivity;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Each vendor's push token reported for the user, and notification taps opening their page. */
public class PushTest extends AppTest {
    private static final String MOBILE = "13800000033";
    /**
     * The application the services, receivers and broadcasts run against.
     */
    private Application app;

    @Before
    public void user() throws Exception {
        loggedIn(MOBILE, "张秀英");
        app = RuntimeEnvironment.getApplication();
        // Cleared so that the first check can tell no token was obtained.
        AppConfig.DeviceToken = "";
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The app starting on a phone of this maker. */
    private void startOn(String maker) {
        // The maker is set before onCreate runs again, since that is where the vendor push set-up
        // is chosen.
        ShadowBuild.setManufacturer(maker);
        ((MyApplocation) app).onCreate();
    }

    @Test
    public void eachVendorsTokenIsReportedForTheUser() throws Exception {
        // A home screen stays alive through the token test and is destroyed at its end.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        startOn("samsung");                                  // no vendor push service
        waitFor(() -> true);
        assertEquals("", AppConfig.DeviceToken);

        ShadowBuild.setManufacturer("HUAWEI");
        // The Huawei set-up is started here, as when guarding starts, rather than by the app
        // restart; the token it obtains must be the one reported.
        HmsPushUtil.enablePushAndRequestPermission(app);     // as guarding starts
        waitFor(() -> server.pushToken(MOBILE, "HUAWEI") != null);
        assertEquals(AppConfig.DeviceToken, server.pushToken(MOBILE, "HUAWEI"));
        // Starts the service with a new token, as on a renewal, and the server's record must
        // follow it.
        Robolectric.buildService(HmsPushService.class, new Intent().putExtra("token", "hms-2")).create().startCommand(0, 1);
        waitFor(() -> "hms-2".equals(server.pushToken(MOBILE, "HUAWEI")));   // a renewed token

        for (String maker : new String[]{"HONOR", "OPPO", "vivo", "Xiaomi"}) {
            // The server keys tokens by the upper-cased maker, for example "vivo" becomes "VIVO".
            String vendor = maker.toUpperCase();
            startOn(maker);
            waitFor(() -> server.pushToken(MOBILE, vendor) != null);
            // The vendor name is the assertion message, so a failure shows which maker broke.
            assertEquals(vendor, AppConfig.DeviceToken, server.pushToken(MOBILE, vendor));
        }
        home.destroy();
    }

    @Test
    public void huaweiAndHonorTapsOpenTheirPageOnce() throws Exception {
        // noticeType picks the page; here 2 opens the records and 4 opens honor, and the next test
        // shows 3 opening mine and 1 the map.
        deliver(HmsPushService.class, "{\"noticeType\":\"2\",\"title\":\"守护提醒\",\"content\":\"有新的守护记录\"}");
        assertEquals(GuardianRecordsActivity.class, opened(tap("守护提醒")));

        deliver(HonorPushService.class, "{\"noticeType\":\"4\",\"title\":\"荣誉上榜\",\"content\":\"您上榜了\"}");
        assertEquals(HonorActivity.class, opened(tap("荣誉上榜")));
        // A plain home start after the honor tap opens nothing, so the message was routed only
        // once.
        assertNull(opened(new Intent(app, HomeActivity.class)));          // the next home screen opens nothing again
        // Without a noticeType, the tap opens no page and the content is shown as a toast.
        deliver(HonorPushService.class, "{\"title\":\"通知\",\"content\":\"明天社区义诊\"}");   // no page: its text
        assertNull(opened(tap("通知")));
        assertEquals("明天社区义诊", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void xiaomiVivoAndOppoTapsOpenTheirPage() throws Exception {
        Bundle extra = new Bundle();
        extra.putString("noticeType", "3");
        // Sent as the Mi SDK delivers a pass-through message; the extra Bundle carries noticeType.
        Intent mi = new Intent(PushMessageReceiver.RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra("title", "守护设置").putExtra("description", "请完善资料").putExtra("extra", extra);
        app.sendBroadcast(mi);
        waitFor(() -> !notifications().isEmpty());
        // For a pass-through message the app itself posts the notification that is tapped here.
        assertEquals(MineActivity.class, opened(tap("守护设置")));        // pass-through message shown by the app
        extra.putString("noticeType", "1");
        // The same broadcast marked clicked stands for a tap on a notification Mi showed; the
        // Bundle is changed to type 1 and put again.
        app.sendBroadcast(mi.putExtra("clicked", true).putExtra("extra", extra));
        waitFor(() -> true);
        assertEquals(MapActivity.class, opened(shadowOf(app).getNextStartedActivity()));   // notification shown by Mi

        // The vivo receiver is called directly, with noticeType as a plain extra.
        new VivoPushReceiver().onReceive(app, new Intent().putExtra("title", "记录").putExtra("noticeType", "2"));
        assertEquals(GuardianRecordsActivity.class, opened(shadowOf(app).getNextStartedActivity()));

        // OPPO's (and HMS's own) notifications start the launcher with the message's parameters
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("noticeType", "4")).setup().get();
        // Idling three seconds lets the splash screen's delay pass before its next activity is
        // read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(HonorActivity.class, opened(shadowOf(splash).getNextStartedActivity()));
    }

    /** The vendor's push host hands a data message to the app's service. */
    private void deliver(Class<? extends android.app.Service> service, String data) {
        Robolectric.buildService(service, new Intent().putExtra("data", data)).create().startCommand(0, 1);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the shown notification with this title and returns the activity the tap started. */
    private Intent tap(String title) throws Exception {
        // The first notification whose title matches is tapped by sending its content intent.
        for (Notification n : notifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                n.contentIntent.send();
                waitFor(() -> true);
                return shadowOf(app).getNextStartedActivity();
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /** Starts the home screen with the intent it was sent and returns the one page it opens, or null. */
    private Class<?> opened(Intent toHome) throws Exception {
        // Every route must pass through HomeActivity, or this assertion fails.
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        Intent page = shadowOf(home.get()).getNextStartedActivity();
        // A second started activity would mean that home opened a page twice.
        assertNull("opened twice", shadowOf(home.get()).getNextStartedActivity());
        home.destroy();
        // Null when home opened no page.
        return page == null ? null : Class.forName(page.getComponent().getClassName());
    }
}

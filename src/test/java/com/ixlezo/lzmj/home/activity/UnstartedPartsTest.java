/*
 * Starts screens and popups that no other screen opens, each as its host would, and checks the job
 * each one does. The tests cover the wait, lock and SDK screens; the web screens and their
 * JavaScript bridges; the websocket screens with their toasts and the area-data update through a
 * rerouted https handler; and popups whose listeners get what was entered. Toasts and page loads
 * are awaited with waitFor because they arrive from background work.
 */
package com.ixlezo.lzmj.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.dialog.PopLifeMenu;
import com.ixlezo.lzmj.dialog.PopPillBoxMenu;
import com.ixlezo.lzmj.dialog.PopSosMenu;
import com.ixlezo.lzmj.home.SOSActivity;
import com.ixlezo.lzmj.home.WebSocketExampleActivity;
import com.ixlezo.lzmj.login.WaitActivity;
import com.ixlezo.lzmj.mine.ThirdPartySDKActivity;
import com.ixlezo.lzmj.utils.AreaDataUpdateActivity;
import com.ixlezo.lzmj.utils.JsInterface;
import com.ixlezo.lzmj.utils.SlideUnlockView;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens and popups no other screen starts, each started as its host would and doing its job. */
public class UnstartedPartsTest extends AppTest {
    private static final String MOBILE = "13800000034";

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Waits until the newest toast has exactly this text.
     */
    private static void toast(String text) throws InterruptedException { waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())); }

    @Test
    public void waitLockAndSdkScreens() throws Exception {
        WaitActivity wait = Robolectric.buildActivity(WaitActivity.class).setup().get();
        ImageView image = wait.findViewById(R.id.im_bg);
        // Waits for the popup layer and for the image to be loaded as a bitmap.
        waitFor(() -> wait.findViewById(R.id.lay_popw).getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable);
        // The bitmap is not the error placeholder, so the image loaded.
        assertNotEquals(R.mipmap.default_error, shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
        // The time reads as year, month and day followed by hours, minutes and seconds.
        assertTrue(text(wait, R.id.tv_time).matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}:\\d{2}"));
        wait.findViewById(R.id.im_close).performClick();
        assertEquals(View.GONE, wait.findViewById(R.id.lay_popw).getVisibility());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        assertTrue(text(lock, R.id.tvLockTime).matches("\\d{2}:\\d{2}"));
        SlideUnlockView slider = lock.findViewById(R.id.slideUnlock);
        float y = slider.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Presses at half the slider's height from the left edge, then moves and lifts at its
            // full width, which drags the handle all the way across.
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? y : slider.getWidth(), y, 0));
        }
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        // The lock screen finishes after a delay, so the looper is advanced one second first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(lock.isFinishing());

        RecyclerView sdks = Robolectric.buildActivity(ThirdPartySDKActivity.class).setup().get().findViewById(R.id.rv_sdk_list);
        // The SDK list has twelve entries, and its first row is checked by name.
        assertEquals(12, sdks.getAdapter().getItemCount());
        assertEquals("📦 天地图 SDK", ((TextView) sdks.getChildAt(0).findViewById(R.id.tv_sdk_name)).getText().toString());
    }

    @Test
    public void webScreensAndTheirBridges() throws Exception {
        String token = loggedIn(MOBILE, "张秀英");
        HomeWebActivity h5 = Robolectric.buildActivity(HomeWebActivity.class).setup().get();
        WebView page = h5.findViewById(R.id.webView);
        assertEquals("https://h5.app.example/", shadowOf(page).getLastLoadedUrl());
        // Two keywords are loaded for the page.
        waitFor(() -> h5.KeyWordList.size() == 2);
        JsInterface bridge = (JsInterface) shadowOf(page).getJavascriptInterface("AndroidBridge");
        // getToken is answered by loading a javascript: URL that calls window.getToken with the
        // user's token.
        bridge.callNativeAsync("{\"method\":\"getToken\",\"callbackId\":\"1\"}");
        waitFor(() -> ("javascript:window.getToken('" + token + "');").equals(shadowOf(page).getLastLoadedUrl()));
        // The number is sent with spaces, and the dial intent carries it with the spaces removed.
        bridge.callNativeAsync("{\"method\":\"makePhoneCall\",\"phoneNumber\":\"138 0000 0001\"}");
        waitFor(() -> true);
        Intent dial = shadowOf(h5).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000001", dial.getAction() + " " + dial.getData());

        // Location is granted before the map screen is built, so it can request fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MapWebActivity map = Robolectric.buildActivity(MapWebActivity.class).setup().get();
        WebView mapPage = map.findViewById(R.id.webView);
        assertEquals("file:///android_asset/tianditu_map.html", shadowOf(mapPage).getLastLoadedUrl());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5386);
        fix.setLongitude(114.3339);
        fix.setTime(System.currentTimeMillis());
        shadowOf(map.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Coordinates are written with six decimals, so 30.5386 becomes 30.538600.
        waitFor(() -> "javascript:updateLocation(30.538600, 114.333900);".equals(shadowOf(mapPage).getLastEvaluatedJavascript()));
        map.findViewById(R.id.lay_jilu).performClick();
        assertEquals(GuardianRecordsActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void socketScreensAndAreaDataUpdate() throws Exception {
        loggedIn(MOBILE, "张秀英");
        Robolectric.buildActivity(WebSocketExampleActivity.class).setup();
        Robolectric.buildActivity(SOSActivity.class).setup();
        Robolectric.buildActivity(SOSActivity.class, new Intent().putExtra("isUser", false)).setup();
        // Each of the three screens opens its own socket, so a single push reaches all of them.
        waitFor(() -> server.sockets(MOBILE) == 3);                  // each screen its own socket
        server.push(MOBILE, 201, "求助成功", 42);
        // A 201 push is shown as a toast that includes its alarm id, here 42.
        toast("求助成功！报警ID: 42");
        server.push(MOBILE, 600, "新求助", new JsonParser().parse(
                "[{\"userAlarmId\":7,\"userName\":\"王秀兰\",\"userMobile\":\"13800000011\",\"distance\":\"0.8\"}]"));
        // A 600 push lists the caller's name, phone and distance, with the distance shown in km.
        toast("收到新的求助！\n求助人: 王秀兰\n电话: 13800000011\n距离: 0.8km");

        // the area data set comes from its public host, which the backend stand-in serves here
        int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
        // The JVM accepts this factory once per run; returning null for any protocol other than
        // https keeps its default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override protected URLConnection openConnection(URL u) throws IOException {
                // Only the data host is served; any other https host fails as if offline.
                if (!u.getHost().equals("data.example")) throw new IOException("no internet");
                // Sends the request over plain http to the local server, keeping the path and
                // query that getFile returns.
                return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
            }
        });
        AreaDataUpdateActivity update = Robolectric.buildActivity(AreaDataUpdateActivity.class).setup().get();
        // Saving before any fetch gives only a toast.
        update.findViewById(R.id.btn_convert_save).performClick();      // nothing fetched yet
        toast("请先点击'从网络获取数据'");
        update.findViewById(R.id.btn_check_current).performClick();
        // The data currently in use has no street level, so an update is suggested.
        toast("当前数据没有街道信息，建议更新");
        update.findViewById(R.id.btn_fetch_network).performClick();
        toast("数据获取成功，请点击'转换并保存'");
        update.findViewById(R.id.btn_convert_save).performClick();
        toast("数据更新成功！");
        // The converted data set is saved in the app's files directory.
        String saved = new String(Files.readAllBytes(new File(update.getFilesDir(), "area_updated.json").toPath()), "UTF-8");
        // The saved JSON escapes each slash as \/, so the street path is matched in that form.
        assertTrue(saved.contains("武汉市 \\/ 武昌区 \\/ 中南路街道"));
    }

    @Test
    public void popupsHandOnWhatWasEntered() throws Exception {
        // WaitActivity serves only as a host for the popups.
        WaitActivity host = Robolectric.buildActivity(WaitActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        View sos = new XPopup.Builder(host).asCustom(new PopSosMenu(host, new PopSosMenu.ItemOnClickListener() {
            @Override public void onSubmit(String type, String text, String audio) { got.add(type + "|" + text + "|" + audio); }
        })).show();
        ((EditText) sos.findViewById(R.id.ed_wenzi)).setText(" 我摔倒了 ");
        sos.findViewById(R.id.btn_submit).performClick();
        View life = new XPopup.Builder(host).asCustom(new PopLifeMenu(host, new PopLifeMenu.ItemOnClickListener() {
            @Override public void onSubmit(String type, String text, String fee, String audio) { got.add(type + "|" + text + "|" + fee + "|" + audio); }
        })).show();
        // Voice mode with nothing recorded sends empty text and a null audio.
        life.findViewById(R.id.im_wenzi).performClick();               // voice, but nothing recorded
        ((EditText) life.findViewById(R.id.ed_feiyong)).setText("10");
        life.findViewById(R.id.btn_submit).performClick();
        View pill = new XPopup.Builder(host).asCustom(new PopPillBoxMenu(host, new PopPillBoxMenu.ItemOnClickListener() {
            @Override public void onConfirm(int which) { got.add("pill" + which); }
        })).show();
        // Confirming without a choice hands on 2.
        pill.findViewById(R.id.tv_submit).performClick();
        assertEquals("[1|我摔倒了|null, 2||10|null, pill2]", got.toString());
    }
}

/*
 * Checks the AED map screen against the fake server. Two other phones become approved, online
 * rescuers, one with a registered AED, and the logged-in user opens the map. openMap plays the
 * page's ready call through the JavaScript bridge and decodes the AED list the app sends back. tap
 * feeds marker clicks into the same bridge, and popup finds the resulting XPopup views, so the
 * test can check each marker's popup, the dial intent, a removed device and the legend.
 */
package com.ixlezo.lzmj.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.dialog.PopAEDtipMenu;
import com.ixlezo.lzmj.dialog.PopIconMenu;
import com.ixlezo.lzmj.server.FakeServer;
import com.ixlezo.lzmj.utils.CoordinateTransform;
import com.lxj.xpopup.core.BasePopupView;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AED map — fixed and mobile AEDs handed to the page, a tap's details and call, the legend. */
public class MapActivityAedTest extends AppTest {

    /** Calls the server as another phone would; a null body makes a GET. */
    static void call(FakeServer server, String token, String path, String json) throws IOException {
        Request.Builder rq = new Request.Builder().url(server.url() + path).header("Authorization", token);
        if (json != null) rq.post(RequestBody.create(MediaType.parse("application/json"), json));
        // The response is closed unread; only the effect on the server matters.
        new OkHttpClient().newCall(rq.build()).execute().close();
    }

    /** Makes the user an approved rescuer, online at the GCJ-02 position. */
    static void rescuer(FakeServer server, String mobile, String token, double lat, double lng) throws IOException {
        call(server, token, "/app/assistApply/editUserSetting", "{\"rescuerRole\":\"1\",\"rescuerLat\":" + lat + ",\"rescuerLng\":" + lng + "}");
        server.reviewRescuer(mobile, true);
        call(server, token, "/app/publicAreas/rescuerOnline?onLine=1", null);
    }

    static <T extends BasePopupView> T popup(Activity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Returns the first child of the content frame of that type, or null when none is
        // attached.
        for (int i = 0; i < content.getChildCount(); i++)
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        return null;
    }

    /** Opens the map as the logged-in user, lets the page report ready, and returns the AED list the app hands it. */
    static JSONArray openMap(MapActivity[] opened) throws InterruptedException {
        AccountInfo.setIsfirst(true);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // opened is an out parameter: its first slot receives the activity so the caller can keep
        // using it.
        opened[0] = map;
        WebView web = map.findViewById(R.id.webView);
        // The screen must load the bundled map page; calling onMapReady through the AndroidBridge
        // object stands in for the page finishing loading, after which the app sends the AEDs.
        assertEquals("file:///android_asset/tianditu_map.html", shadowOf(web).getLastLoadedUrl());
        ((MapActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("AndroidBridge")).onMapReady();
        String prefix = "javascript:showAEDMarkersFromBase64('";
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(prefix));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The Base64 text runs from the end of the prefix to the next single quote; it decodes
        // with default flags to UTF-8 JSON, and its data array is returned.
        String json = new String(Base64.decode(js.substring(prefix.length(), js.indexOf('\'', prefix.length())), 0), StandardCharsets.UTF_8);
        return JSONObject.parseObject(json).getJSONArray("data");
    }

    static JSONObject marker(JSONArray aeds, String type, String id) {
        // Linear search matching both type and id; returns null when no marker matches.
        for (int i = 0; i < aeds.size(); i++)
            if (aeds.getJSONObject(i).getString("type").equals(type) && aeds.getJSONObject(i).getString("id").equals(id))
                return aeds.getJSONObject(i);
        return null;
    }

    /** Taps a marker as the page does: the marker's data plus where and when it was tapped. */
    static void tap(MapActivity map, JSONObject marker) {
        // The copy keeps the marker's own fields and adds latitude and longitude from its lat and
        // lng, plus the current time, before going to onMarkerClick as a JSON string.
        JSONObject data = new JSONObject(marker);
        data.put("latitude", marker.getDouble("lat"));
        data.put("longitude", marker.getDouble("lng"));
        data.put("timestamp", System.currentTimeMillis());
        WebView web = map.findViewById(R.id.webView);
        ((MapActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("AndroidBridge")).onMarkerClick(data.toJSONString());
    }

    @Test
    public void showsFixedAndMobileAedsAndTheirDetails() throws Exception {
        String withAed = "13800000052", without = "13800000053";
        String token = loggedIn(withAed, "赵建国");
        // This rescuer also registers an AED with a contact number, so its marker leads to a dial
        // of that number; the second rescuer registers none.
        rescuer(server, withAed, token, 30.5445, 114.3402);
        call(server, token, "/app/AED/applyMark", "{\"deviceBrand\":\"飞利浦\",\"deviceModel\":\"HS1\",\"contactName\":\"赵建国\","
                + "\"contactMobile\":\"13912345678\",\"serviceActionTime\":\"\",\"serviceEndTime\":\"\",\"serviceDay\":\"周一,\"}");
        rescuer(server, without, server.login(without), 30.5380, 114.3300);
        loggedIn("13800000051", "周玉梅");
        // The user's own position is set straight into the global coordinates before the map
        // opens.
        AppConfig.GLOBAL_LATITUDE = 30.5405;
        AppConfig.GLOBAL_LONGITUDE = 114.3361;
        MapActivity[] opened = new MapActivity[1];
        JSONArray aeds = openMap(opened);
        MapActivity map = opened[0];
        try (InputStream page = map.getAssets().open("tianditu_map.html")) {                 // the page defines what the app calls
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            for (String f : new String[]{"updateLocation", "showAEDMarkersFromBase64", "showSOSMarkers", "clearSOSMarkers",
                    "showResidentSOSMarkers", "clearResidentSOSMarkers"})
                assertTrue(f, html.contains("function " + f + "("));
        }
        // Four AEDs are expected: fixed ones with ids 1 and 2, and one mobile marker for each
        // rescuer, keyed by user id.
        assertEquals(4, aeds.size());
        JSONObject fixed = marker(aeds, "fixed", "1");
        String gcj = CoordinateTransform.wgs84ToGcj02(fixed.getDouble("lat"), fixed.getDouble("lng"));
        assertEquals(30.5392, Double.parseDouble(gcj.split(",")[0]), 1e-5);   // handed over in WGS-84
        assertEquals(114.3347, Double.parseDouble(gcj.split(",")[1]), 1e-5);
        assertNotNull(marker(aeds, "fixed", "2"));

        tap(map, fixed);
        waitFor(() -> popup(map, PopAEDtipMenu.class) != null);
        PopAEDtipMenu tip = popup(map, PopAEDtipMenu.class);
        assertEquals("固定AED", ((TextView) tip.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("求助地址：湖北省武汉市武昌区中南路街道中南路社区服务中心一楼", ((TextView) tip.findViewById(R.id.tv_address)).getText().toString());
        // Submitting on the fixed AED starts a dial intent for its contact number rather than
        // placing the call.
        tip.findViewById(R.id.btn_submit).performClick();
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13871000001", dial.getDataString());
        tip.findViewById(R.id.btn_close).performClick();

        tap(map, marker(aeds, "mobile", server.user(without).get("id").getAsString()));    // a rescuer without an AED
        // Idling gives any popup time to appear; none does for a rescuer without an AED.
        ShadowLooper.idleMainLooper();
        assertNull(popup(map, PopAEDtipMenu.class));
        tap(map, marker(aeds, "mobile", server.user(withAed).get("id").getAsString()));
        waitFor(() -> popup(map, PopAEDtipMenu.class) != null);
        tip = popup(map, PopAEDtipMenu.class);
        assertEquals("移动AED", ((TextView) tip.findViewById(R.id.tv_type)).getText().toString());
        tip.findViewById(R.id.btn_submit).performClick();
        assertEquals("tel:13912345678", shadowOf(map).getNextStartedActivity().getDataString());
        tip.findViewById(R.id.btn_close).performClick();

        // The same marker data with an unknown id: the server reports that the device does not
        // exist, and no popup opens.
        JSONObject gone = new JSONObject(fixed);                                          // a device since removed
        gone.put("id", "99");
        tap(map, gone);
        waitFor(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(popup(map, PopAEDtipMenu.class));

        // tv_icon opens the legend popup.
        map.findViewById(R.id.tv_icon).performClick();
        assertNotNull(popup(map, PopIconMenu.class));
    }
}

/*
 * Tests AddressActivity, which saves the guarded address: region, community, estate and room
 * number fields. The first test blanks each fake-server user's guard data through reflection so
 * the screen behaves as for a first-time user. It fills the form, checks the stored room and
 * community ids, then reopens the screen to find the fields prefilled, region and community
 * locked, and the room still editable. The second test feeds a fixed location and geocoder result
 * so the region comes from a location fix and the street's communities are listed.
 */
package com.ixlezo.lzmj.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.dialog.PopareaPick;
import com.ixlezo.lzmj.server.FakeServer;
import com.ixlezo.lzmj.utils.TianDiTuLocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import static com.ixlezo.lzmj.R.id.*;
import static com.ixlezo.lzmj.mine.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The guarded address: region, community, estate and room saved at the first try, then shown locked and still editable. */
public class AddressActivityTest extends AppTest {
    private static final String MOBILE = "13800000028";

    /** Opens a list picker once its list has arrived and takes the first entry, which it preselects. */
    private static void pickFirst(AddressActivity a, int id) throws Exception {
        // The click is retried until a popup window shows, since the list arrives from the server;
        // btn_submit then accepts the preselected first entry.
        waitFor(() -> {
            a.findViewById(id).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(btn_submit).performClick();
    }

    private String savedRoom(String token, String... keys) throws Exception {
        // Reads the first housingRoomList entry from the user's settings and joins the requested
        // keys with single spaces; substring(1) drops the leading space.
        JsonObject room = new JsonParser().parse(new String(call(server, token, "/app/assistApply/queryUserSetting", null), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("housingRoomList").get(0).getAsJsonObject();
        StringBuilder s = new StringBuilder();
        for (String k : keys) s.append(' ').append(room.get(k).getAsString());
        return s.substring(1);
    }

    @Test
    public void firstSaveStoresTheAddressThenItIsPrefilledLockedAndEditable() throws Exception {
        String token = loggedIn(MOBILE, "张秀英");
        // The reflected field names must match FakeServer and its user class, or getDeclaredField
        // throws.
        Field users = FakeServer.class.getDeclaredField("users");     // a first-time user's reply carries no room list
        users.setAccessible(true);
        for (Object user : ((Map<?, ?>) users.get(server)).values()) {
            Field guardAddress = user.getClass().getDeclaredField("guard");
            guardAddress.setAccessible(true);
            guardAddress.set(user, new JsonObject());
        }
        GuardSettingActivity guard = Robolectric.buildActivity(GuardSettingActivity.class).setup().get();
        click(guard, lay_address);
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, shadowOf(guard).getNextStartedActivity()).setup().get();
        // Submit is retried until it gives the region toast, which shows the screen is ready.
        waitFor(() -> {
            click(address, tv_submit);
            return "请选择地区".equals(toast());
        });
        waitFor(() -> {
            click(address, tv_diqu);
            return address.findViewById(rv_tab) != null;
        });
        // Taps each label in the area picker in turn, ending with its confirm entry.
        for (String name : new String[]{"湖北省", "武汉市", "武昌区", "中南路街道", "确定"}) tap(popup(address, PopareaPick.class), name);
        pickFirst(address, tv_shequ);
        pickFirst(address, tv_xiaoquAddress);
        type(address, ed_xiaoqu, "A区");
        type(address, ed_dong, "3");
        type(address, ed_shi, "501");
        // Without a unit number, submit only toasts; once it is typed, the save goes through and
        // the screen finishes.
        click(address, tv_submit);
        assertEquals("请输入单元", toast());
        type(address, ed_danyuan, "2");
        click(address, tv_submit);
        waitFor(address::isFinishing);
        assertEquals("提交成功", toast());
        // The expected values follow the order of the keys passed; the saved community id, 3, is
        // also added to the user's communityIds.
        assertEquals("武昌区 中南路街道 420106001 中南路社区 3 丽岛花园小区 7 A区 3 2 501", savedRoom(token, "countyName", "streetName",
                "streetId", "communityName", "communityId", "housingName", "housingId", "areaNum", "buildingNum", "unitNum", "roomNum"));
        assertEquals("[3]", server.user(MOBILE).get("communityIds").toString());

        // Reopened, the screen prefills from the server, so the wait is on the room field; region,
        // community and the locate icon are disabled, but the room can still be changed and saved.
        AddressActivity again = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitFor(() -> text(again, ed_shi).equals("501"));
        assertEquals("湖北省武汉市武昌区中南路街道 中南路社区 丽岛花园小区", text(again, tv_diqu) + " " + text(again, tv_shequ) + " " + text(again, tv_xiaoquAddress));
        assertFalse(again.findViewById(tv_shequ).isEnabled() || again.findViewById(tv_diqu).isEnabled() || again.findViewById(im_region).isEnabled());
        type(again, ed_shi, "502");
        click(again, tv_submit);
        waitFor(again::isFinishing);
        assertEquals("丽岛花园小区 502", savedRoom(token, "housingName", "roomNum"));
    }

    @Test
    public void regionFromALocationFixListsTheStreetsCommunities() throws Exception {
        loggedIn(MOBILE, "张秀英");
        // Fine location is granted, GPS enabled, and the geocoder inside the
        // TianDiTuLocationManager singleton is set to return one fixed address for the last known
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Field geocoder = TianDiTuLocationManager.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        Address fix = new Address(Locale.CHINA);
        fix.setAdminArea("湖北省");
        fix.setLocality("武汉市");
        fix.setSubLocality("武昌区");
        fix.setThoroughfare("水果湖街道");
        shadowOf((Geocoder) geocoder.get(TianDiTuLocationManager.getInstance(RuntimeEnvironment.getApplication()))).setFromLocation(Collections.singletonList(fix));
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitFor(() -> {   // the area tree is in once the picker opens; closed, the fix is taken instead
            click(address, tv_diqu);
            return address.findViewById(rv_tab) != null;
        });
        // Cancelling the picker and confirming the locate dialog fills the region from the fix,
        // joined with spaces, and the lists then offer that street's community and estate.
        popup(address, PopareaPick.class).findViewById(tv_cancel).performClick();
        click(address, im_region);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(address, tv_diqu).equals("湖北省 武汉市 武昌区 水果湖街道"));
        pickFirst(address, tv_shequ);
        pickFirst(address, tv_xiaoquAddress);
        assertEquals("水果湖社区 东亭小区", text(address, tv_shequ) + " " + text(address, tv_xiaoquAddress));
    }
}

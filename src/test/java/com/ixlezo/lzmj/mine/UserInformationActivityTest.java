/*
 * Tests the personal-info form end to end. The first test walks the validation order (name,
 * birthday, region), fills each field through its real widget and saves. The year wheel is set by
 * a synthetic drag, the area popup by tapping names and the avatar by an album pick. It then
 * checks the server fields, reopens the form from the mine page to see the stored values and saves
 * an edit. The second test feeds geocoder results into a location reading and checks the region
 * text built from them.
 */
package com.ixlezo.lzmj.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.dialog.PopareaPick;
import com.ixlezo.lzmj.dialog.PopupUpdateImgMenu;
import com.ixlezo.lzmj.utils.TianDiTuLocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import static com.ixlezo.lzmj.R.id.*;
import static com.ixlezo.lzmj.mine.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Personal info: the form checked, filled, saved, and shown again from the saved user. */
public class UserInformationActivityTest extends AppTest {
    private static final String MOBILE = "13800000027";

    /**
     * Joins the values of the given keys with spaces, reading each from the top-level user if it
     * has the key and from its alarm info otherwise; substring(1) drops the leading space.
     */
    private String saved(String... keys) {
        JsonObject user = server.user(MOBILE);
        StringBuilder s = new StringBuilder();
        for (String k : keys) s.append(' ').append((user.has(k) ? user : user.getAsJsonObject("userAlarmInfo")).get(k).getAsString());
        return s.substring(1);
    }

    @Test
    public void profileIsSubmittedThenShownAgain() throws Exception {
        loggedIn(MOBILE, "张秀英");
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        assertEquals("张秀英 " + MOBILE, text(info, ed_name) + " " + text(info, ed_phone));
        // Validation runs name, then birthday, then region, each with its own toast.
        type(info, ed_name, "");
        click(info, tv_submit);
        assertEquals("请输入真实姓名", toast());
        type(info, ed_name, "张秀英");
        click(info, tv_submit);
        assertEquals("请选择出生日期", toast());

        click(info, tv_data);   // the year wheel dragged up to its first year
        Dialog picker = ShadowDialog.getLatestDialog();
        View year = picker.findViewById(dpv_year);
        // Gives the wheel a size so that the touch points fall inside it.
        year.layout(0, 0, 300, 500);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            year.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 100000, 0));
        picker.findViewById(tv_confirm).performClick();
        String birthday = text(info, tv_data);
        // Only the year is fixed; month and day are whatever the wheels held.
        assertTrue(birthday, birthday.matches("1940-\\d\\d-\\d\\d"));
        click(info, tv_submit);
        assertEquals("请选择地区", toast());

        // Clicks again until the area popup's list exists, since the area data may not be ready at
        // the first click.
        waitFor(() -> {
            click(info, tv_region);
            return info.findViewById(rv_tab) != null;
        });
        // Each name picks one level and brings up the next list; the last tap confirms.
        for (String name : new String[]{"湖北省", "武汉市", "武昌区", "中南路街道", "确定"}) tap(popup(info, PopareaPick.class), name);
        type(info, ed_address, "中南路8号");
        // Chooses female and the option that opens the description field.
        click(info, tv_nv, tv_jk_miaoshu);
        type(info, ed_jk_miaoshu, "高血压");
        click(info, lay_head);
        tap(popup(info, PopupUpdateImgMenu.class), "从相册选择");
        pick(info, "photo".getBytes(), false);
        click(info, tv_submit);
        waitFor(info::isFinishing);
        // Values follow the key order; userSex is "2" after choosing tv_nv.
        assertEquals(birthday + " 湖北省 武汉市 武昌区 中南路街道 中南路8号 高血压 2", saved("alarmBirthday", "provinceName", "cityName",
                "districtName", "streetName", "alarmAddress", "alarmPersonalInfo", "userSex"));
        // Downloading the stored avatar path returns the bytes the gallery gave.
        assertArrayEquals("photo".getBytes(), call(server, "", saved("headPortrait"), null));

        // A new MineActivity fetches the user, and the wait confirms that the saved birthday
        // reached the cache before the form is reopened.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();   // it fetches the saved user on resume
        waitFor(() -> birthday.equals(AccountInfo.getUserInfoBean().getUserAlarmInfo().getAlarmBirthday()));
        click(mine, lay_init);
        UserInformationActivity again = Robolectric.buildActivity(UserInformationActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // The region shows four levels without the street address, and the description and the
        // female choice are restored.
        assertEquals(birthday + " 湖北省 武汉市 武昌区 中南路街道 高血压 true", text(again, tv_data) + " " + text(again, tv_region) + " "
                + text(again, ed_jk_miaoshu) + " " + ((RadioButton) again.findViewById(rb_nv)).isChecked());
        type(again, ed_nickname, "秀英奶奶");
        // Choosing tv_jiankang replaces the earlier description with the healthy value in
        // alarmPersonalInfo.
        click(again, tv_jiankang, tv_submit);
        waitFor(again::isFinishing);
        assertEquals("秀英奶奶 健康 " + birthday, saved("userName", "alarmPersonalInfo", "alarmBirthday"));
    }

    @Test
    public void regionFromALocationFixKeepsProvinceAndMunicipalityNames() throws Exception {
        loggedIn(MOBILE, "张秀英");
        // The permission and an enabled GPS provider let the location manager return a last known
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Reflection reaches the Geocoder held by the singleton, so that its shadow can be given
        // results.
        Field field = TianDiTuLocationManager.class.getDeclaredField("geocoder");
        field.setAccessible(true);
        Geocoder geocoder = (Geocoder) field.get(TianDiTuLocationManager.getInstance(RuntimeEnvironment.getApplication()));
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        // Each row holds the admin area, locality, sub-locality, thoroughfare and expected text.
        // In the first row province and city are the same, and the second level shows as 直辖市. The
        // second row gains the 省 and 市 suffixes, and its null street is left out.
        String[][] fixes = {{"北京市", "北京市", "东城区", "东华门街道", "北京市 直辖市 东城区 东华门街道"}, {"浙江", "杭州", "西湖区", null, "浙江省 杭州市 西湖区"}};
        for (String[] fix : fixes) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea(fix[0]);
            address.setLocality(fix[1]);
            address.setSubLocality(fix[2]);
            address.setThoroughfare(fix[3]);
            shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
            // A fresh location each round, so that each tap resolves a new address.
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
            click(info, im_region);
            // Only the first tap raises a confirmation dialog, which is accepted through its
            // positive button.
            if (fix == fixes[0]) ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> text(info, tv_region).equals(fix[4]));
        }
    }
}

package com.ixlezo.lzmj.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.dialog.PopareaPick;
import com.ixlezo.lzmj.utils.TianDiTuLocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: personal info — names, birth date, phone, region, address, health and avatar, saved and shown again. */
public class UserInformationActivityTest extends AppTest {
    private static final String MOBILE = "13800000027";

    /** Taps the list entry or button showing text, as a finger would. */
    static void tap(View root, String text) {
        ShadowLooper.idleMainLooper();
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(UserInformationActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void submitExpecting(UserInformationActivity info, String tip) {
        info.findViewById(R.id.tv_submit).performClick();
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileIsSubmittedThenShownAgainAndEdited() throws Exception {
        loggedIn(MOBILE, "张秀英");
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        assertEquals("张秀英", text(info, R.id.ed_name));
        assertEquals(MOBILE, text(info, R.id.ed_phone));
        ((EditText) info.findViewById(R.id.ed_name)).setText("");
        submitExpecting(info, "请输入真实姓名");
        ((EditText) info.findViewById(R.id.ed_name)).setText("张秀英");
        submitExpecting(info, "请选择出生日期");

        info.findViewById(R.id.tv_data).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View year = picker.findViewById(R.id.dpv_year);
        year.layout(0, 0, 300, 500);
        long t = SystemClock.uptimeMillis();
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100000, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100000, 0));
        picker.findViewById(R.id.tv_confirm).performClick();
        String birthday = text(info, R.id.tv_data);
        assertTrue(birthday, birthday.matches("1940-\\d\\d-\\d\\d"));
        submitExpecting(info, "请选择地区");

        waitFor(() -> {
            info.findViewById(R.id.tv_region).performClick();
            return find(info.getWindow().getDecorView(), "湖北省") != null;
        });
        View area = MineActivityTest.popup(info, PopareaPick.class);
        for (String name : new String[]{"湖北省", "武汉市", "武昌区", "中南路街道", "确定"}) tap(area, name);
        assertEquals("湖北省 武汉市 武昌区 中南路街道", text(info, R.id.tv_region));
        ((EditText) info.findViewById(R.id.ed_address)).setText("中南路8号");
        info.findViewById(R.id.tv_nv).performClick();
        info.findViewById(R.id.tv_jk_miaoshu).performClick();
        ((EditText) info.findViewById(R.id.ed_jk_miaoshu)).setText("高血压");
        byte[] photo = MineActivityTest.jpeg(0xFF22AA44);
        info.findViewById(R.id.lay_head).performClick();
        tap(MineActivityTest.popup(info, com.ixlezo.lzmj.dialog.PopupUpdateImgMenu.class), "从相册选择");
        MineActivityTest.pick(info, photo, false);
        info.findViewById(R.id.tv_submit).performClick();
        waitFor(info::isFinishing);

        JsonObject user = server.user(MOBILE), alarm = user.getAsJsonObject("userAlarmInfo");
        assertEquals(birthday, alarm.get("alarmBirthday").getAsString());
        assertEquals("湖北省/武汉市/武昌区/中南路街道", user.get("provinceName").getAsString() + "/" + user.get("cityName").getAsString()
                + "/" + user.get("districtName").getAsString() + "/" + user.get("streetName").getAsString());
        assertEquals("中南路8号 高血压 2", alarm.get("alarmAddress").getAsString() + " " + alarm.get("alarmPersonalInfo").getAsString()
                + " " + user.get("userSex").getAsString());
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(alarm.get("headPortrait").getAsString()).build()).execute()) {
            assertArrayEquals(photo, r.body().bytes());
        }

        // The app refreshes the saved user when My page resumes, then opens the form from there.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor(() -> birthday.equals(com.ixlezo.lzmj.AccountInfo.getUserInfoBean().getUserAlarmInfo().getAlarmBirthday()));
        mine.findViewById(R.id.lay_init).performClick();
        UserInformationActivity again = Robolectric.buildActivity(UserInformationActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals(birthday, text(again, R.id.tv_data));
        assertEquals("湖北省 武汉市 武昌区 中南路街道", text(again, R.id.tv_region));
        assertEquals("高血压", text(again, R.id.ed_jk_miaoshu));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_nv)).isChecked());
        ((EditText) again.findViewById(R.id.ed_nickname)).setText("秀英奶奶");
        again.findViewById(R.id.tv_jiankang).performClick();
        again.findViewById(R.id.tv_submit).performClick();
        waitFor(again::isFinishing);
        user = server.user(MOBILE);
        assertEquals("秀英奶奶 健康 " + birthday, user.get("userName").getAsString() + " "
                + user.getAsJsonObject("userAlarmInfo").get("alarmPersonalInfo").getAsString() + " "
                + user.getAsJsonObject("userAlarmInfo").get("alarmBirthday").getAsString());
    }

    @Test
    public void regionFromALocationFixKeepsProvinceAndMunicipalityNames() throws Exception {
        loggedIn(MOBILE, "张秀英");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Field field = TianDiTuLocationManager.class.getDeclaredField("geocoder");
        field.setAccessible(true);
        Geocoder geocoder = (Geocoder) field.get(TianDiTuLocationManager.getInstance(RuntimeEnvironment.getApplication()));
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();

        String[][] fixes = {{"北京市", "北京市", "东城区", "东华门街道", "北京市 直辖市 东城区 东华门街道"},
                {"浙江", "杭州", "西湖区", "", "浙江省 杭州市 西湖区"}};
        for (String[] fix : fixes) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea(fix[0]);
            address.setLocality(fix[1]);
            address.setSubLocality(fix[2]);
            address.setThoroughfare(fix[3].isEmpty() ? null : fix[3]);
            shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(39.91);
            location.setLongitude(116.40);
            location.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
            info.findViewById(R.id.im_region).performClick();
            if (fix == fixes[0]) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            waitFor(() -> text(info, R.id.tv_region).equals(fix[4]));
        }
    }
}

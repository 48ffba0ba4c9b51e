/*
 * Fills RegisterActivity's profile form as a user would: nickname and name, birthday dialog, sex,
 * a four-level region picker, street address, two guardian phones and an album avatar. It then
 * submits and checks that Home opens and that the server stored every field. Popups are reached by
 * walking up from an id inside them to the enclosing XPopup view. Values cross the asynchronous
 * area list and the picker's activity result, so both are waited on or answered explicitly.
 */
package com.ixlezo.lzmj.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.core.BasePopupView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The elder's first profile, with avatar and region, stored by the server; then Home. */
public class RegisterActivityTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The XPopup that holds the view with this id. */
    private static View popup(Activity a, int id) {
        // The loop climbs parents until it reaches a BasePopupView; an id not found leaves v null
        // and the loop throws.
        View v = a.findViewById(id);
        while (!(v instanceof BasePopupView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void firstProfileIsStoredAndOpensHome() throws Exception {
        // A user seeded with an empty alarm name still needs a profile; the form prefills that
        // phone, and submitting with no nickname only toasts.
        loggedIn("13600006666", "");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("13600006666", text(reg, R.id.ed_phone));
        reg.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.ed_nickname)).setText("小兰");
        ((EditText) reg.findViewById(R.id.ed_name)).setText("王秀兰");

        // The birthday dialog is confirmed with its default date, so the stored birthday is later
        // compared with whatever tv_data shows, not a fixed date.
        reg.findViewById(R.id.tv_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        reg.findViewById(R.id.tv_nv).performClick();
        // The region tap is retried until the picker holding btn_submit exists, since the area
        // tree loads asynchronously.
        waitFor(() -> {
            reg.findViewById(R.id.tv_region).performClick();
            return reg.findViewById(R.id.btn_submit) != null;
        });
        View area = popup(reg, R.id.btn_submit);
        RecyclerView list = area.findViewById(R.id.rv_tab);
        // Each click moves the list to the next level, so it is measured and laid out again before
        // view holders exist; positions 0, 0, 0, 1 give the province, city, district and street
        // expected in the assertion below.
        for (int position : new int[]{0, 0, 0, 1}) {
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 1200);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        area.findViewById(R.id.btn_submit).performClick();
        ((EditText) reg.findViewById(R.id.ed_address)).setText("中南路12号3栋");
        // Each guardian is added through its own popup, and the server keeps them in entry order
        // as a JSON array string.
        for (String guardian : new String[]{"13955556666", "15066667777"}) {
            reg.findViewById(R.id.lay_sh).performClick();
            View add = popup(reg, R.id.tv_submet);
            ((EditText) add.findViewById(R.id.ed_phone)).setText(guardian);
            ((EditText) add.findViewById(R.id.ed_code)).setText("123456");
            add.findViewById(R.id.tv_submet).performClick();
        }

        // A 16×16 PNG in the cache directory serves as the picked image; the album tap starts the
        // picker, and its result is delivered directly with the extra_result_media list.
        File face = new File(reg.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(face)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        reg.findViewById(R.id.lay_head).performClick();
        popup(reg, R.id.layout_album).findViewById(R.id.layout_album).performClick();
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(new LocalMedia(face.getPath(), face.getPath())));
        shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", picked));

        reg.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = server.user("13600006666"), alarm = user.getAsJsonObject("userAlarmInfo");
        // Sex is stored as 2 after tv_nv was chosen, alongside the fixed health text and the typed
        // address.
        assertEquals("小兰 王秀兰 2 健康 中南路12号3栋 " + text(reg, R.id.tv_data), String.join(" ", user.get("userName").getAsString(),
                alarm.get("alarmName").getAsString(), alarm.get("alarmSex").getAsString(), alarm.get("alarmPersonalInfo").getAsString(),
                alarm.get("alarmAddress").getAsString(), alarm.get("alarmBirthday").getAsString()));
        assertEquals("[\"13955556666\",\"15066667777\"]", alarm.get("alarmEmergencyMobiles").getAsString());   // what 守护人管理 lists
        assertEquals("湖北省 武汉市 武昌区 水果湖街道", String.join(" ", user.get("provinceName").getAsString(),
                user.get("cityName").getAsString(), user.get("districtName").getAsString(), user.get("streetName").getAsString()));
        // The stored headPortrait URL must serve exactly the bytes of the uploaded file.
        try (Response avatar = new OkHttpClient().newCall(new Request.Builder().url(alarm.get("headPortrait").getAsString()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(face.toPath()), avatar.body().bytes());
        }
    }
}

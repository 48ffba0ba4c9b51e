package com.ixlezo.lzmj.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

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

/** Job 5: the elder's first profile, with avatar, region and a guardian, stored by the server; then Home. */
public class RegisterActivityTest extends AppTest {

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String submit(Activity a) {
        ShadowToast.reset();
        a.findViewById(R.id.tv_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The XPopup that holds the view with this id. */
    private static View popup(Activity a, int id) {
        View v = a.findViewById(id);
        while (!(v instanceof BasePopupView)) v = (View) v.getParent();
        return v;
    }

    private static void pick(View popup, int position) {
        RecyclerView list = popup.findViewById(R.id.rv_tab);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void firstProfileIsStoredAndOpensHome() throws Exception {
        loggedIn("13600006666", "");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("13600006666", ((EditText) reg.findViewById(R.id.ed_phone)).getText().toString());
        assertEquals("请输入昵称", submit(reg));
        type(reg.getWindow().getDecorView(), R.id.ed_nickname, "小兰");
        type(reg.getWindow().getDecorView(), R.id.ed_name, "王秀兰");
        assertEquals("请选择出生日期", submit(reg));

        reg.findViewById(R.id.tv_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        reg.findViewById(R.id.tv_nv).performClick();
        waitFor(() -> {
            reg.findViewById(R.id.tv_region).performClick();
            return reg.findViewById(R.id.btn_submit) != null;
        });
        View area = popup(reg, R.id.btn_submit);
        for (int level = 0; level < 4; level++) pick(area, level == 3 ? 1 : 0);
        area.findViewById(R.id.btn_submit).performClick();
        type(reg.getWindow().getDecorView(), R.id.ed_address, "中南路12号3栋");

        reg.findViewById(R.id.lay_sh).performClick();
        View guard = popup(reg, R.id.tv_submet);
        type(guard, R.id.ed_phone, "13600007777");
        guard.findViewById(R.id.tv_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(guard, R.id.ed_code, server.smsCode("13600007777"));
        guard.findViewById(R.id.tv_submet).performClick();

        File face = new File(reg.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(face)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        reg.findViewById(R.id.lay_head).performClick();
        popup(reg, R.id.layout_album).findViewById(R.id.layout_album).performClick();
        Intent picker = shadowOf(reg).getNextStartedActivity();
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(new LocalMedia(face.getPath(), face.getPath())));
        shadowOf(reg).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));

        reg.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

        JsonObject user = server.user("13600006666"), alarm = user.getAsJsonObject("userAlarmInfo");
        assertEquals("小兰", user.get("userName").getAsString());
        assertEquals("王秀兰", alarm.get("alarmName").getAsString());
        assertEquals("2", alarm.get("alarmSex").getAsString());
        assertEquals(((android.widget.TextView) reg.findViewById(R.id.tv_data)).getText().toString(),
                alarm.get("alarmBirthday").getAsString());
        assertEquals("湖北省 武汉市 武昌区 水果湖街道", user.get("provinceName").getAsString() + " " + user.get("cityName").getAsString()
                + " " + user.get("districtName").getAsString() + " " + user.get("streetName").getAsString());
        assertEquals("中南路12号3栋", alarm.get("alarmAddress").getAsString());
        assertEquals("健康", alarm.get("alarmPersonalInfo").getAsString());
        assertEquals("13600007777", alarm.get("alarmEmergencyPhoneOne").getAsString());
        try (Response avatar = new OkHttpClient().newCall(new Request.Builder()
                .url(alarm.get("headPortrait").getAsString()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(face.toPath()), avatar.body().bytes());
        }
    }
}

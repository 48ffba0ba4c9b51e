/*
 * Drives the add-AED form from the rescuer map. A logged-in rescuer taps the AED button on
 * MapActivity and gets AddAEDActivity. The test then checks the all-days toggle and the order of
 * the submit checks, and finally that a second user's map lists the marker with the entered
 * contact phone. The type helper fills fields, and days reads the day rows back.
 */
package com.ixlezo.lzmj.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A rescuer marks a mobile AED from the map; the map then shows it to others. */
public class AddAEDActivityTest extends AppTest {

    /**
     * setText fills the field directly, without focus or key events; any TextWatcher on the field
     * still runs.
     */
    void type(AddAEDActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The day rows' check marks, Monday first. */
    static boolean[] days(AddAEDActivity form) {
        RecyclerView rows = form.findViewById(R.id.rv_tab);
        // Counts only the attached child views, so all seven day rows are seen only while the
        // RecyclerView lays them all out at once.
        boolean[] on = new boolean[rows.getChildCount()];
        for (int i = 0; i < on.length; i++) on[i] = ((RadioButton) rows.getChildAt(i).findViewById(R.id.rb_true)).isChecked();
        return on;
    }

    @Test
    public void marksAMobileAed() throws Exception {
        String mobile = "13800000062";
        // The rescuer's position and the map centre set below differ by about 0.004 degrees in
        // each axis.
        MapActivityAedTest.rescuer(server, mobile, loggedIn(mobile, "孙志强"), 30.5445, 114.3402);
        AppConfig.GLOBAL_LATITUDE = 30.5405;
        AppConfig.GLOBAL_LONGITUDE = 114.3361;
        AccountInfo.setIsfirst(true);
        MapActivity rescuersMap = Robolectric.buildActivity(MapActivity.class).setup().get();
        rescuersMap.findViewById(R.id.tv_AED).performClick();
        Intent next = shadowOf(rescuersMap).getNextStartedActivity();
        assertEquals(AddAEDActivity.class.getName(), next.getComponent().getClassName());
        AddAEDActivity form = Robolectric.buildActivity(AddAEDActivity.class, next).setup().get();

        RadioButton all = form.findViewById(R.id.rb_all);
        all.performClick();                                  // every day
        ShadowLooper.idleMainLooper();
        assertTrue(all.isChecked());
        assertEquals("[true, true, true, true, true, true, true]", Arrays.toString(days(form)));
        all.performClick();                                  // and none again
        ShadowLooper.idleMainLooper();
        assertFalse(all.isChecked());
        assertEquals("[false, false, false, false, false, false, false]", Arrays.toString(days(form)));

        type(form, R.id.ed_pinpai, "迈瑞");
        type(form, R.id.ed_xinghao, "BeneHeart C1A");
        type(form, R.id.ed_name, "孙志强");
        type(form, R.id.ed_phone, "1391234");
        form.findViewById(R.id.tv_startTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_confirm).performClick();
        // The first 13 characters are the date and the hour in yyyy-MM-dd HH, so the check still
        // passes if the minute changes between the pick and this call.
        assertEquals(TimeUtils.getTodayDateTime().substring(0, 13), ((TextView) form.findViewById(R.id.tv_startTime)).getText().toString().substring(0, 13));
        form.findViewById(R.id.tv_endTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        form.findViewById(R.id.tv_submit).performClick();
        // With both times picked but no day chosen, the day check fails first, so the short phone
        // number is not reported yet.
        assertEquals("请输入服务日期", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = form.findViewById(R.id.rv_tab);
        // A day can be toggled by tapping either its radio button or its text, as the next
        // assertion shows for Monday and Wednesday.
        rows.getChildAt(0).findViewById(R.id.rb_true).performClick();    // 周一
        rows.getChildAt(2).findViewById(R.id.tv_text).performClick();    // 周三
        ShadowLooper.idleMainLooper();
        assertEquals("[true, false, true, false, false, false, false]", Arrays.toString(days(form)));
        form.findViewById(R.id.tv_submit).performClick();
        // Once a day is chosen, the short phone number is the next check to fail, and the form
        // stays open.
        waitFor(() -> "联系电话格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        type(form, R.id.ed_phone, "13912345678");
        form.findViewById(R.id.tv_submit).performClick();
        // The success toast comes asynchronously, so waitFor runs the looper until it appears; the
        // form then finishes.
        waitFor(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());

        // loggedIn saves this second user's token, so the map opened below loads as the neighbour,
        // not the rescuer.
        loggedIn("13800000061", "钱淑芬");                   // a neighbour's map shows it
        JSONArray aeds = MapActivityAedTest.openMap(new MapActivity[1]);
        // The marker is found by its type and the rescuer's server id. Its contactMobile is the
        // number typed into the form, not the account's mobile.
        JSONObject mine = MapActivityAedTest.marker(aeds, "mobile", server.user(mobile).get("id").getAsString());
        assertEquals("1", mine.getString("aedFlag"));
        assertEquals("13912345678", mine.getString("contactMobile"));
    }
}

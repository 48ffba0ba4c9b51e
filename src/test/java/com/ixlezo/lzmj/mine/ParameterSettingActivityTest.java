package com.ixlezo.lzmj.mine;

import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 29: guard parameters — assistance type and sensitivity saved, then read back where the guard reads it. */
public class ParameterSettingActivityTest extends AppTest {
    private static final String MOBILE = "13800000029";

    @Test
    public void typeAndSensitivityAreSavedAndReachTheCachedUser() throws Exception {
        loggedIn(MOBILE, "张秀英");
        ActivityController<GuardSettingActivity> guard = Robolectric.buildActivity(GuardSettingActivity.class).setup();
        String[][] inputs = {{"2", "45"}, {"1", "80"}};
        for (String[] input : inputs) {
            guard.get().findViewById(R.id.lay_setting).performClick();
            ParameterSettingActivity page = Robolectric.buildActivity(ParameterSettingActivity.class,
                    shadowOf(guard.get()).getNextStartedActivity()).setup().get();
            EditText sensitivity = page.findViewById(R.id.ed_fenbei);
            assertEquals(AccountInfo.getUserInfoBean().getUserAlarmInfo().getSoundSensitivity(), sensitivity.getText().toString());
            assertEquals(input[0].equals("2"), ((RadioButton) page.findViewById(R.id.rb_jiankang)).isChecked());

            sensitivity.setText("");
            page.findViewById(R.id.tv_submit).performClick();
            assertEquals("请输入迟钝度", ShadowToast.getTextOfLatestToast());
            sensitivity.setText("很灵敏");
            page.findViewById(R.id.tv_submit).performClick();
            waitFor(() -> "灵敏度须为数字".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(page.isFinishing());

            page.findViewById(input[0].equals("2") ? R.id.tv_jk_miaoshu : R.id.tv_jiankang).performClick();
            sensitivity.setText(input[1]);
            page.findViewById(R.id.tv_submit).performClick();
            waitFor(page::isFinishing);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            JsonObject alarm = server.user(MOBILE).getAsJsonObject("userAlarmInfo");
            assertEquals(input[0] + " " + input[1], alarm.get("typeAssistance").getAsString() + " " + alarm.get("soundSensitivity").getAsString());

            // Back on the guard settings the user is fetched again; the voice guard reads the sensitivity from that copy.
            guard.pause().resume();
            waitFor(() -> input[1].equals(AccountInfo.getUserInfoBean().getUserAlarmInfo().getSoundSensitivity()));
            assertTrue(input[0].equals(AccountInfo.getUserInfoBean().getUserAlarmInfo().getTypeAssistance()));
        }
    }
}

/*
 * Checks the parameter screen opened from guard settings, over two rounds. In each round the form
 * first mirrors the cached user and refuses an empty or non-numeric sensitivity. It then saves a
 * type and a number, and once guard settings fetch the user again, the cache holds both values.
 * The second round uses different values, so it proves that stored values are replaced.
 */
package com.ixlezo.lzmj.mine;

import android.widget.RadioButton;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.home.bean.UserInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.ixlezo.lzmj.R.id.*;
import static com.ixlezo.lzmj.mine.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Guard parameters: type and sensitivity saved, then back in the cached user the voice guard reads. */
public class ParameterSettingActivityTest extends AppTest {
    @Test
    public void typeAndSensitivityAreSavedAndReachTheCachedUser() throws Exception {
        loggedIn("13800000029", "张秀英");
        ActivityController<GuardSettingActivity> guard = Robolectric.buildActivity(GuardSettingActivity.class).setup();
        // Each pair is {typeAssistance, sensitivity}; type 2 is chosen by tapping tv_jk_miaoshu
        // and type 1 by tv_jiankang.
        for (String[] input : new String[][]{{"2", "45"}, {"1", "80"}}) {
            click(guard.get(), lay_setting);
            ParameterSettingActivity page = Robolectric.buildActivity(ParameterSettingActivity.class, shadowOf(guard.get()).getNextStartedActivity()).setup().get();
            UserInfoBean.UserAlarmInfoDTO cached = AccountInfo.getUserInfoBean().getUserAlarmInfo();
            // The form must mirror the cache: the sensitivity text, and rb_jiankang checked
            // exactly when the type is "1".
            assertEquals(cached.getSoundSensitivity() + " " + cached.getTypeAssistance().equals("1"),
                    text(page, ed_fenbei) + " " + ((RadioButton) page.findViewById(rb_jiankang)).isChecked());
            type(page, ed_fenbei, "");
            click(page, tv_submit);
            assertEquals("请输入迟钝度", toast());
            type(page, ed_fenbei, "很灵敏");
            click(page, tv_submit);
            // The non-numeric entry is refused with its toast, and the page stays open.
            waitFor(() -> "灵敏度须为数字".equals(toast()));
            assertFalse(page.isFinishing());

            type(page, ed_fenbei, input[1]);
            click(page, input[0].equals("2") ? tv_jk_miaoshu : tv_jiankang, tv_submit);
            waitFor(page::isFinishing);
            assertEquals("保存成功", toast());
            guard.pause().resume();   // guard settings fetch the user again; SOSGuardianManager reads the sensitivity from that copy
            // Waits for the fetch triggered by resume to bring the saved sensitivity into the
            // cache before the type is compared.
            waitFor(() -> input[1].equals(AccountInfo.getUserInfoBean().getUserAlarmInfo().getSoundSensitivity()));
            assertEquals(input[0], AccountInfo.getUserInfoBean().getUserAlarmInfo().getTypeAssistance());
        }
    }
}

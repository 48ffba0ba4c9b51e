/*
 * Runs the volunteer rescuer form through each validation toast until the application is accepted,
 * checking the fields the server stored. The form is then reopened in review and found locked,
 * rejected through the server, and sent again with new values. open() reloads the user info saved
 * on the phone from the server before each build, so the screen always shows the latest status.
 */
package com.ixlezo.lzmj.home.activity;

import android.widget.EditText;
import android.widget.RadioButton;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.ixlezo.lzmj.utils.Ui.*;
import static org.junit.Assert.*;

/** Applying as a volunteer rescuer (公益人); the form locked under review, open again once rejected. */
public class PublicWelfareActivityTest extends AppTest {
    static final String ME = "13800000041";
    PublicWelfareActivity a;

    /** Opens the form with the user info as the app last saved it. */
    private void open() {
        AccountInfo.setUserinfo(server.user(ME).toString());
        a = Robolectric.buildActivity(PublicWelfareActivity.class).setup().get();
    }

    private void submit(String toast) throws Exception {
        // Clears toasts first, so a toast with the same text from an earlier step cannot satisfy
        // the wait.
        ShadowToast.reset();
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String rescuer(String key) {
        return server.user(ME).getAsJsonObject("userRescuer").get(key).getAsString();
    }

    @Test
    public void appliesWaitsForReviewAndAppliesAgainWhenRejected() throws Exception {
        loggedIn(ME, "王建国");
        open();
        submit("请选择角色");
        RadioButton box = a.findViewById(R.id.rb_nan);
        // Both the box and its text toggle the agreement, so the second tap unchecks it again.
        box.performClick();
        assertTrue(box.isChecked());
        a.findViewById(R.id.tv_text).performClick();
        assertFalse(box.isChecked());
        a.findViewById(R.id.tv_jiaose).performClick();
        // The second choice in the role list is stored as the role name checked below.
        pick(2);
        submit("请输入从事职业");
        ((EditText) a.findViewById(R.id.ed_job)).setText("社区医生");
        ((EditText) a.findViewById(R.id.ed_skill)).setText("心肺复苏");
        submit("请阅读并同意《公益人协议》");
        box.performClick();
        submit("提交成功");
        assertTrue(a.isFinishing());
        // openRescuer "2" marks an application waiting for review.
        assertEquals("2", server.user(ME).get("openRescuer").getAsString());
        assertEquals("家庭医护", rescuer("rescuerRoleName"));
        assertEquals("社区医生", rescuer("rescuerCareer"));

        open();
        assertEquals("审核中", text(a, R.id.tv_submit));
        // Under review neither the submit button nor the job field can be used, but the saved
        // values are still shown.
        assertFalse(a.findViewById(R.id.tv_submit).isEnabled() || a.findViewById(R.id.ed_job).isEnabled());
        assertEquals("心肺复苏", text(a, R.id.ed_skill));

        server.reviewRescuer(ME, false);
        open();
        // After a rejection the title changes to the edit form.
        assertEquals("公益人编辑", text(a, R.id.mTvtitle_title));
        a.findViewById(R.id.tv_jiaose).performClick();
        // The sixth choice is stored as role "7".
        pick(6);
        ((EditText) a.findViewById(R.id.ed_skill)).setText("急救员证");
        a.findViewById(R.id.rb_nan).performClick();
        submit("提交成功");
        assertEquals("2", server.user(ME).get("openRescuer").getAsString());
        assertEquals("7", rescuer("rescuerRole"));
        assertEquals("急救员证", rescuer("rescuerNotes"));
    }
}

package com.ixlezo.lzmj.mine;

import android.app.Activity;
import android.content.Intent;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.ixlezo.lzmj.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Clock;

import static com.ixlezo.lzmj.R.id.*;
import static com.ixlezo.lzmj.mine.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 31 and 32: mini-programs and WeChat binding with no WeChat app on the device; version, log out and cancel. */
public class AccountActivityTest extends AppTest {
    private static final String MOBILE = "13800000032";

    /** Taps a row that asks first, then the dialog's 确定 or 取消. */
    private static void confirm(Activity a, int id, boolean yes) {
        click(a, id);
        ShadowDialog.getLatestDialog().findViewById(yes ? btnLeft : btnRight).performClick();
    }

    private static boolean wentToLogin(Activity home) {
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; )
            if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) return home.isFinishing();
        return false;
    }

    @Test
    public void versionAndWeChatEntriesWithoutTheWeChatApp() throws Exception {
        String token = loggedIn(MOBILE, "张秀英");
        ActivityController<AccountActivity> page = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = page.get();
        assertEquals("1.0", text(account, tv_version));
        waitFor(() -> text(account, tv_vx).equals("未绑定"));
        confirm(account, lay_vx, true);
        assertEquals("请先安装微信", toast());
        org.robolectric.shadows.ShadowToast.reset();
        click(account, lay_contact);
        assertEquals("请先安装微信", toast());

        claimTrial(server, token, MOBILE, Clock.systemDefaultZone());   // binds WeChat, and lets Home's tiles through
        page.pause().resume();
        waitFor(() -> text(account, tv_vx).equals("已绑定"));
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(account, lay_vx);
        assertEquals("已绑定微信 " + dialogs, toast() + " " + ShadowDialog.getShownDialogs().size());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> "1".equals(AccountInfo.getUserInfoBean().getGuardPayType()));
        for (int tile : new int[]{lay_shenghuo, lay_jlb, lay_box, tv_qiangwang}) {
            org.robolectric.shadows.ShadowToast.reset();
            click(home, tile);
            assertEquals("请先安装微信", toast());
        }
    }

    @Test
    public void logOutThenCancelAnotherAccount() throws Exception {
        loggedIn(MOBILE, "张秀英");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        confirm(account, tv_submit, false);
        assertFalse(account.isFinishing() || AccountInfo.getToken().isEmpty());
        confirm(account, tv_submit, true);
        assertTrue(account.isFinishing() && wentToLogin(home) && AccountInfo.getToken().isEmpty() && server.user(MOBILE) != null);

        String other = "13800000033", token = loggedIn(other, "李桂兰");
        HomeActivity home2 = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AccountActivity account2 = Robolectric.buildActivity(AccountActivity.class).setup().get();
        confirm(account2, lay_cance, false);
        assertTrue(server.user(other) != null);
        confirm(account2, lay_cance, true);
        waitFor(account2::isFinishing);
        assertEquals("注销成功", toast());
        assertNull(server.user(other));
        assertTrue(new String(call(server, token, "/app/user/queryUserToApp", ""), StandardCharsets.UTF_8).contains("\"code\":401"));
        assertTrue(wentToLogin(home2) && AccountInfo.getToken().isEmpty());
    }
}

package com.ixlezo.lzmj.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.ixlezo.lzmj.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 31 and 32: the account page (WeChat binding, version, log out, cancel) and the mini-program entries, with no WeChat on the device. */
public class AccountActivityTest extends AppTest {
    private static final String MOBILE = "13800000032";

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row that asks first, then the dialog's 确定 (or 取消). */
    private static void confirm(Activity a, int id, boolean yes) {
        a.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(yes ? R.id.btnLeft : R.id.btnRight).performClick();
    }

    private static boolean wentToLogin(Activity home) {
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; )
            if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) return true;
        return false;
    }

    @Test
    public void versionShownAndWeChatBindingAndServiceNeedTheWeChatApp() throws Exception {
        String token = loggedIn(MOBILE, "张秀英");
        ActivityController<AccountActivity> page = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = page.get();
        assertEquals("1.0", text(account, R.id.tv_version));
        waitFor(() -> text(account, R.id.tv_vx).equals("未绑定"));
        confirm(account, R.id.lay_vx, true);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        account.findViewById(R.id.lay_contact).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // Bound meanwhile (as the free-trial page binds it): the page says so and asks nothing.
        MineActivityTest.call(server, token, "/app/user/wechatBindingUserMobile?mobile=" + MOBILE + "&code=" + server.wechatCode("wx-1"), null);
        page.pause().resume();
        waitFor(() -> text(account, R.id.tv_vx).equals("已绑定"));
        int dialogs = ShadowDialog.getShownDialogs().size();
        account.findViewById(R.id.lay_vx).performClick();
        assertEquals("已绑定微信", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void homeTilesOpenMiniProgramsOnlyThroughTheWeChatApp() throws Exception {
        String token = loggedIn(MOBILE, "张秀英");
        MineActivityTest.claimTrial(server, token, MOBILE, Clock.systemDefaultZone());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> "1".equals(AccountInfo.getUserInfoBean().getGuardPayType()));
        for (int tile : new int[]{R.id.lay_shenghuo, R.id.lay_jlb, R.id.lay_box, R.id.tv_qiangwang}) {
            ShadowToast.reset();
            home.findViewById(tile).performClick();
            assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void logOutThenCancelAnotherAccount() throws Exception {
        loggedIn(MOBILE, "张秀英");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        confirm(account, R.id.tv_submit, false);
        assertFalse(account.isFinishing() || AccountInfo.getToken().isEmpty());
        confirm(account, R.id.tv_submit, true);
        assertTrue(account.isFinishing() && home.isFinishing() && wentToLogin(home));
        assertEquals("", AccountInfo.getToken());
        assertTrue(server.user(MOBILE) != null);

        String other = "13800000033", token = loggedIn(other, "李桂兰");
        HomeActivity home2 = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AccountActivity account2 = Robolectric.buildActivity(AccountActivity.class).setup().get();
        confirm(account2, R.id.lay_cance, false);
        assertTrue(server.user(other) != null);
        confirm(account2, R.id.lay_cance, true);
        waitFor(account2::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.user(other));
        assertTrue(MineActivityTest.call(server, token, "/app/user/queryUserToApp", "").contains("\"code\":401"));
        assertTrue(home2.isFinishing() && wentToLogin(home2) && AccountInfo.getToken().isEmpty());
    }
}

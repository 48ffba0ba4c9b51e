/*
 * Exercises AccountActivity for one seeded user: WeChat binding and contact without, then with,
 * the WeChat app, the version label, and the mini-program launches from this screen and from
 * Home's tiles. A second test confirms log out and account cancellation, each after first
 * declining the dialog. confirm taps a row and answers its dialog; wentToLogin drains intents
 * started from a Home built earlier to see whether it was sent to LoginActivity and finished.
 */
package com.ixlezo.lzmj.mine;

import android.app.Activity;
import android.content.Intent;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.ixlezo.lzmj.login.LoginActivity;
import com.ixlezo.lzmj.wxapi.WeChatApp;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.ixlezo.lzmj.R.id.*;
import static com.ixlezo.lzmj.mine.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Mini-programs and WeChat binding without, then with the WeChat app; version, log out and cancel. */
public class AccountActivityTest extends AppTest {
    private static final String MOBILE = "13800000032";

    /** Taps a row that asks first, then the dialog's 确定 or 取消. */
    private static void confirm(Activity a, int id, boolean yes) {
        // In this dialog the left button confirms and the right one cancels.
        click(a, id);
        ShadowDialog.getLatestDialog().findViewById(yes ? btnLeft : btnRight).performClick();
    }

    private static boolean wentToLogin(Activity home) {
        // Intents are popped until one targets LoginActivity; the result is false if the queue
        // empties without one.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; )
            if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) return home.isFinishing();
        return false;
    }

    @Test
    public void weChatBindAndMiniProgramsWithoutThenWithTheWeChatApp() throws Exception {
        loggedIn(MOBILE, "张秀英");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("1.0", text(account, tv_version));
        waitFor(() -> text(account, tv_vx).equals("未绑定"));
        confirm(account, lay_vx, true);
        assertEquals("请先安装微信", toast());
        // Resetting ensures the second identical toast comes from the contact row, not the binding
        // attempt.
        ShadowToast.reset();
        click(account, lay_contact);
        assertEquals("请先安装微信", toast());

        WeChatApp.install();
        // The first round answers cancel and the second OK; answer == 0 is ERR_OK, which alone
        // carries a code for union id "wx" plus the mobile.
        for (int answer : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK}) {
            confirm(account, lay_vx, true);
            assertEquals("snsapi_userinfo", new SendAuth.Req(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras()).scope);
            WeChatApp.answers(answer, answer == 0 ? server.wechatCode("wx" + MOBILE) : null);
        }
        waitFor(() -> text(account, tv_vx).equals("已绑定"));
        assertEquals("wx" + MOBILE, server.user(MOBILE).get("unionId").getAsString());
        assertTrue(ShadowToast.showedToast("用户取消授权") && ShadowToast.showedToast("绑定成功"));
        // Once bound, tapping the row only toasts and opens no dialog, so the shown-dialog count
        // stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(account, lay_vx);
        assertEquals("已绑定微信 " + dialogs, toast() + " " + ShadowDialog.getShownDialogs().size());

        // the mini-programs: the SDK hands each launch to WeChat
        List<String> launched = miniPrograms();
        click(account, lay_contact);
        call(server, AccountInfo.getToken(), "/app/guard/setServiceRecordByServiceUser", "{\"guardPayRuleIds\":[\"1\"]}");  // the trial lets Home's tiles through
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home's tiles are pressed only after AccountInfo reflects pay type 1, so they are not
        // blocked.
        waitFor(() -> "1".equals(AccountInfo.getUserInfoBean().getGuardPayType()));
        for (int tile : new int[]{lay_shenghuo, lay_jlb, lay_box, tv_qiangwang}) press(home.findViewById(tile));
        // Five launches in order: the contact row first, then the four Home tiles, each as id,
        // path and a trailing 0.
        assertEquals("[YOUR_MINI_PROGRAM_ORIGINAL_ID pages/tabs/mine/mine 0, gh_xxxxxxxxxxxx customer-module/convenientLife/index 0, "
                + "gh_xxxxxxxxxxxx pages/tabs/benefit/benefit 0, gh_xxxxxxxxxxxx map-module/pillBox/index 0, "
                + "gh_xxxxxxxxxxxx customer-module/convenientLife/index 0]", launched.toString());
    }

    @Test
    public void logOutThenCancelAnotherAccount() throws Exception {
        loggedIn(MOBILE, "张秀英");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Declining keeps the screen and the token; confirming logs out, sends Home to login and
        // clears the token while the server still keeps the user.
        confirm(account, tv_submit, false);
        assertFalse(account.isFinishing() || AccountInfo.getToken().isEmpty());
        confirm(account, tv_submit, true);
        assertTrue(account.isFinishing() && wentToLogin(home) && AccountInfo.getToken().isEmpty() && server.user(MOBILE) != null);

        String other = "13800000033", token = loggedIn(other, "李桂兰");
        HomeActivity home2 = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AccountActivity account2 = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Cancelling the account deletes the server user, and the old token is rejected with code
        // 401.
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

/*
 * Follows a user from Home's trial banner into CollectingServicesActivity. A claim first fails
 * without WeChat installed; once WeChat is installed, it starts a WeChat auth request, which the
 * test answers with a code from FakeServer. After the claim, the server holds the WeChat id and
 * the guard type, the saved token is replaced, and Home shows the guard tip and a new banner. A
 * second claim page, now bound, is refused by the server.
 */
package com.ixlezo.lzmj.home.activity;

import android.content.Intent;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.databinding.ActivityHome2Binding;
import com.ixlezo.lzmj.wxapi.WeChatApp;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Claiming the free 30-day guard trial from Home, binding WeChat first. */
public class CollectingServicesActivityTest extends AppTest {

    @Test
    public void trialIsClaimedOnceAfterBindingWeChat() throws Exception {
        String mobile = "13800000021", token = loggedIn(mobile, "赵玉梅");
        // The controller is kept so Home can be paused while the claim page runs and resumed
        // afterwards, as when the user returns to it.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityHome2Binding v = HomeActivityTest.views(home.get());
        waitFor(() -> "去免费体验家庭智慧守护".equals(v.tvStart.getText().toString()));
        v.layMap.performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        home.pause();
        CollectingServicesActivity page = Robolectric.buildActivity(CollectingServicesActivity.class, next).setup().get();

        // no WeChat on the device: the binding cannot start
        page.findViewById(R.id.tv_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        WeChatApp.install();
        page.findViewById(R.id.tv_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        // The auth request is rebuilt from the extras of the activity started on the application,
        // which is how the request is checked to carry the userinfo scope.
        assertEquals("snsapi_userinfo", new SendAuth.Req(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras()).scope);
        // Answering ERR_OK with a code the server issued for the union id wx-zhao lets the claim
        // finish; the server then stores that id on the user.
        WeChatApp.answers(BaseResp.ErrCode.ERR_OK, server.wechatCode("wx-zhao"));
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.isFinishing());
        assertNotEquals(token, AccountInfo.getToken());
        assertEquals("wx-zhao", server.user(mobile).get("unionId").getAsString());
        assertEquals("1", server.user(mobile).get("guardPayType").getAsString());

        // back on Home: the guard tip shows, the banner offers the guard permissions
        home.resume();
        // Resuming Home is what makes it refresh, so the tip and the banner text reflect the
        // claim.
        assertTrue(HomeActivityTest.tipShown(home.get()));
        waitFor(() -> "去授权智慧和语言守护权限".equals(v.tvStart.getText().toString()));

        // a second claim, now bound, goes straight to the server, which refuses it
        CollectingServicesActivity again = Robolectric.buildActivity(CollectingServicesActivity.class, next).setup().get();
        again.findViewById(R.id.tv_comment).performClick();
        waitFor(() -> "您已领取过免费体验，不能重复领取".equals(ShadowToast.getTextOfLatestToast()));
        // A refused claim leaves the page open, unlike the first claim, which finished it.
        assertFalse(again.isFinishing());
    }
}

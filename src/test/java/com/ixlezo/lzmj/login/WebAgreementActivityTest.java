package com.ixlezo.lzmj.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.mine.AgreementManagementActivity;
import com.ixlezo.lzmj.mine.GuardSettingActivity;
import com.ixlezo.lzmj.mine.VolunteerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: each agreement link opens WebAgreementActivity, which shows the text the server holds for its key. */
public class WebAgreementActivityTest extends AppTest {

    /** Follows the link the tap started and returns the HTML the agreement page loaded. */
    private String follow(Activity from, Runnable tap) throws Exception {
        Thread.sleep(600); // back from the last page, past the screen's 500 ms guard against double taps
        tap.run();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebAgreementActivity.class.getName(), next.getComponent().getClassName());
        WebAgreementActivity page = Robolectric.buildActivity(WebAgreementActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String key = next.getStringExtra("key");
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(key, html.contains(server.data().getAsJsonObject("agreements").get(key).getAsString()));
        return key + ":" + ((TextView) page.findViewById(R.id.mTvtitle_title)).getText();
    }

    @Test
    public void everyLinkShowsItsAgreement() throws Exception {
        List<String> shown = new ArrayList<>();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[]{R.id.tv_text1, R.id.tv_text2, R.id.tv_text3})
            shown.add(follow(login, () -> login.findViewById(id).performClick()));
        TextView consent = ShadowDialog.getLatestDialog().findViewById(R.id.mTv_context);
        for (ClickableSpan link : ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class))
            shown.add(follow(login, () -> link.onClick(consent)));
        assertEquals(List.of("service.agreement:用户协议", "privacy.agreement:隐私政策", "guardian.instructions:守护说明",
                "service.agreement:用户协议", "privacy.agreement:隐私政策", "guardian.instructions:守护说明"), shown.subList(0, 6));

        loggedIn("13500003333", "赵淑芬");
        Activity manage = Robolectric.buildActivity(AgreementManagementActivity.class).setup().get();
        for (int id : new int[]{R.id.lay_user, R.id.lay_privacy, R.id.lay_guard})
            shown.add(follow(manage, () -> manage.findViewById(id).performClick()));
        Activity guard = Robolectric.buildActivity(GuardSettingActivity.class).setup().get();
        shown.add(follow(guard, () -> guard.findViewById(R.id.lay_Explanation).performClick()));
        Activity volunteer = Robolectric.buildActivity(VolunteerActivity.class).setup().get();
        shown.add(follow(volunteer, () -> volunteer.findViewById(R.id.tv_text1).performClick()));
        assertEquals(List.of("service.agreement:用户协议", "privacy.agreement:隐私政策", "guardian.instructions:智慧守护协议",
                "guardian.instructions:守护说明", "guardian.elderlyCareGuardian:助老守护公益告知书"), shown.subList(6, 11));

        server.data().getAsJsonObject("agreements").remove("privacy.agreement");
        ShadowToast.reset();
        Robolectric.buildActivity(WebAgreementActivity.class, new Intent()
                .putExtra("key", "privacy.agreement").putExtra("title", "隐私政策")).setup();
        waitFor(() -> "协议不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}

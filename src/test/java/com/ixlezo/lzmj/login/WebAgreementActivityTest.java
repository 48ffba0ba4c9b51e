/*
 * Follows every agreement link on the login screen, its consent dialog, agreement management,
 * guard setting and volunteer screens. Each link's started intent is used to build
 * WebAgreementActivity, and the loaded page must contain the server's text for the intent's key
 * extra. follow records each key in shown, so the final comparison checks which links were
 * followed and in what order. Removing a key from the server data then must produce the not-found
 * toast.
 */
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each agreement link opens WebAgreementActivity, which shows the text the server holds for its key. */
public class WebAgreementActivityTest extends AppTest {
    /**
     * Holds each followed key followed by a space, in tap order.
     */
    private final StringBuilder shown = new StringBuilder();

    /** Taps a link, opens the page it starts and checks the page loaded the server's text for its key. */
    private void follow(Activity from, Runnable tap) throws Exception {
        Thread.sleep(1000); // back from the last page, past the screens' guards against double taps (500 ms, on login 1 s)
        tap.run();
        Intent next = shadowOf(from).getNextStartedActivity();
        WebView web = Robolectric.buildActivity(WebAgreementActivity.class, next).setup().get().findViewById(R.id.webview);
        // The page's data arrives only after the server replies, so the load is waited for.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String key = next.getStringExtra("key");
        assertTrue(key, shadowOf(web).getLastLoadDataWithBaseURL().data
                .contains(server.data().getAsJsonObject("agreements").get(key).getAsString()));
        shown.append(key).append(' ');
    }

    private void tapEach(Activity a, int... ids) throws Exception {
        for (int id : ids) follow(a, () -> a.findViewById(id).performClick());
    }

    @Test
    public void everyLinkShowsItsAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The consent dialog shown on setup stays open while the tv_text links are tapped; its
        // clickable spans are then followed by calling onClick on the dialog's text view.
        tapEach(login, R.id.tv_text1, R.id.tv_text2, R.id.tv_text3);
        TextView consent = ShadowDialog.getLatestDialog().findViewById(R.id.mTv_context);
        for (ClickableSpan link : ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class))
            follow(login, () -> link.onClick(consent));

        loggedIn("13500003333", "赵淑芬");
        tapEach(Robolectric.buildActivity(AgreementManagementActivity.class).setup().get(), R.id.lay_user, R.id.lay_privacy, R.id.lay_guard);
        tapEach(Robolectric.buildActivity(GuardSettingActivity.class).setup().get(), R.id.lay_Explanation);
        tapEach(Robolectric.buildActivity(VolunteerActivity.class, new Intent().putExtra("communityId", "1")).setup().get(), R.id.tv_text1);
        // The same three keys come from the login links, the consent spans and agreement
        // management, followed by the guard setting and volunteer keys.
        String three = "service.agreement privacy.agreement guardian.instructions ";
        assertEquals(three + three + three + "guardian.instructions guardian.elderlyCareGuardian ", shown.toString());

        // Without its entry on the server, the page for that key shows the missing-agreement
        // toast.
        server.data().getAsJsonObject("agreements").remove("privacy.agreement");
        Robolectric.buildActivity(WebAgreementActivity.class, new Intent().putExtra("key", "privacy.agreement")).setup();
        waitFor(() -> "协议不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}

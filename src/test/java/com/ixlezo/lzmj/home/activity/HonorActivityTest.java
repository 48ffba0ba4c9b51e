/*
 * Creates two rescuers and a caller on the fake server, with two rescues for the logged-in rescuer
 * (one paid 5) and one for the other, then opens the honour screen. It checks the ranking rows and
 * fund text and the switch to the reward tab. It also opens a certificate full-screen, picks a
 * year that has none, and finds the paid rescue's thank-you record.
 */
package com.ixlezo.lzmj.home.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.ixlezo.lzmj.utils.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The honour pages — community ranking, rules, certificates by year, reward records — built from rescues. */
public class HonorActivityTest extends AppTest {
    HonorActivity a;

    /** The list on a tab's page once it holds n rows. */
    private static RecyclerView rows(View page, int n) throws Exception {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Waits for exactly n rows, not at least n.
        waitFor(() -> list.getAdapter().getItemCount() == n);
        return list;
    }

    private void tab(int id) {
        a.findViewById(id).performClick();
        settle();
    }

    @Test
    public void showsRankingRulesCertificatesAndRewards() throws Exception {
        Others o = new Others(server);
        String me = o.rescuer("13800000071", "赵强"), other = o.rescuer("13800000072", "孙丽"), caller = o.user("13800000073", "周大爷");
        // The fifth argument, 5, is money paid on this rescue; it yields the 5.00 fund and the
        // single reward record, whose title carries the returned help id.
        String paid = o.rescue(caller, me, "1", "胸口疼", "5", "");
        o.rescue(caller, me, "1", "摔倒了", "", "");
        o.rescue(caller, other, "1", "头晕", "", "");
        loggedIn("13800000071", "赵强");
        a = Robolectric.buildActivity(HonorActivity.class).setup().get();

        View ranking = a.fragmentRanking.getView();
        RecyclerView list = rows(ranking, 2);
        // The rescuer with two rescues is expected above the one with a single rescue.
        assertEquals("赵强", text(row(list, 0), R.id.tv_Craftsman));
        assertEquals("孙丽", text(row(list, 1), R.id.tv_Craftsman));
        assertEquals("守护奖励基金池5.00元", text(ranking, R.id.tv_issue));
        assertEquals("中南路社区救援表彰", text(ranking, R.id.tv_name));

        tab(R.id.lay_gongyi);
        assertTrue(a.fragmentReward.isVisible() && a.fragmentRanking.isHidden());

        tab(R.id.lay_chushuang);
        View honours = a.fragmentHonor.getView();
        row(rows(honours, 1), 0).findViewById(R.id.im_bg).performClick();
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(server.url() + "/files/certificate.png", image.getStringExtra("url"));
        ImageViewActivity full = Robolectric.buildActivity(ImageViewActivity.class, image).setup().get();
        full.findViewById(R.id.im_bg).performClick();
        assertTrue(full.isFinishing());
        honours.findViewById(R.id.tv_year).performClick();
        // Picking the first year in the picker finds no certificates, so the page shows its empty
        // view and a toast.
        pick(0);
        waitFor(() -> "暂无排行数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, honours.findViewById(R.id.empty).getVisibility());

        tab(R.id.lay_jilu);
        assertEquals("求助编号" + paid + "的感谢金", text(row(rows(a.fragmentRecord.getView(), 1), 0), R.id.tv_Craftsman));
    }
}

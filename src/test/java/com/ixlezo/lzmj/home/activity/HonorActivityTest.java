package com.ixlezo.lzmj.home.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.Picked;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: the honour pages — community ranking, rules, certificates by year, reward records — built from rescues. */
public class HonorActivityTest extends AppTest {
    static final String ME = "13800000071";
    HonorActivity a;

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list of a tab's page once it holds n rows, laid out. */
    private RecyclerView rows(View page, int n) throws Exception {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return list;
    }

    private void tab(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void showsRankingRulesCertificatesAndRewards() throws Exception {
        Others o = new Others(server);
        String me = o.rescuer(ME, "赵强"), other = o.rescuer("13800000072", "孙丽"), caller = o.user("13800000073", "周大爷");
        String paid = o.rescue(caller, me, "1", "胸口疼", "5", "");
        o.rescue(caller, me, "1", "摔倒了", "", "");
        o.rescue(caller, other, "1", "头晕", "", "");
        loggedIn(ME, "赵强");
        a = Robolectric.buildActivity(HonorActivity.class).setup().get();

        View ranking = a.fragmentRanking.getView();
        RecyclerView list = rows(ranking, 2);
        assertEquals("赵强", text(row(list, 0), R.id.tv_Craftsman));
        assertEquals("2", text(row(list, 0), R.id.tv_points));
        assertEquals("孙丽", text(row(list, 1), R.id.tv_Craftsman));
        assertEquals("守护奖励基金池5.00元", text(ranking, R.id.tv_issue));
        assertEquals("守护奖励已发放0.00元", text(ranking, R.id.tv_fund));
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
        Picked.item(0);
        waitFor(() -> "暂无排行数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2023", text(honours, R.id.tv_year));
        assertEquals(View.VISIBLE, honours.findViewById(R.id.empty).getVisibility());

        tab(R.id.lay_jilu);
        View rewards = a.fragmentRecord.getView();
        View reward = row(rows(rewards, 1), 0);
        assertEquals("求助编号" + paid + "的感谢金", text(reward, R.id.tv_Craftsman));
        assertEquals("5元", text(reward, R.id.tv_points));
    }
}

/*
 * Adds ten copies of the third article so the video list spans more than one page, then logs in
 * and opens the first-aid video screen. It checks that the featured player starts the server's
 * video with its title, and that a scroll to the bottom fetches the next page. It then taps the
 * first row and checks that VideoPlayActivity plays the same video with its title and body text.
 */
package com.ixlezo.lzmj.home.activity;

import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.ixlezo.lzmj.utils.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** First-aid videos — the featured video, the paged list, and an item's page with its video and text. */
public class CommonSenseVideoActivityTest extends AppTest {
    @Test
    public void showsFeaturedVideoPagedListAndAnItem() throws Exception {
        JsonArray articles = server.data().getAsJsonArray("articles");
        for (int i = 1; i <= 10; i++) {
            JsonObject more = articles.get(2).getAsJsonObject().deepCopy();
            // Each copy gets its own id, "301" up to "3010", so the server counts them as separate
            // articles.
            more.addProperty("id", "30" + i);
            articles.add(more);
        }
        loggedIn("13800000091", "王秀兰");
        CommonSenseVideoActivity a = Robolectric.buildActivity(CommonSenseVideoActivity.class).setup().get();
        StandardGSYVideoPlayer featured = a.findViewById(R.id.video_player);
        waitFor(featured::isPlaying);
        assertEquals(server.url() + "/files/cpr.mp4", featured.getUrl());
        assertEquals("心肺复苏（CPR）操作要领", text(a, R.id.tv_name));

        waitFor(() -> a.listStr.size() == 10);
        settle();
        NestedScrollView scroll = a.findViewById(R.id.scrollLayout);
        // Scrolls to the largest offset, content height minus viewport height (say 2400 − 800 =
        // 1600), and reaching the bottom is what makes the screen ask for the next page; the list
        // then grows to 13.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor(() -> a.listStr.size() == 13);

        row(a.findViewById(R.id.recyclerView), 0).findViewById(R.id.lay_item).performClick();
        VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        StandardGSYVideoPlayer player = page.findViewById(R.id.video_player);
        waitFor(player::isPlaying);
        assertEquals(featured.getUrl(), player.getUrl());
        assertEquals("心肺复苏（CPR）操作要领", text(page, R.id.mTvtitle_title));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("胸外按压"));
    }
}

package com.ixlezo.lzmj.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: first-aid videos — the featured video, the paged list, and an item's page (image or video, with its text). */
public class CommonSenseVideoActivityTest extends AppTest {
    CommonSenseVideoActivity a;

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the list row titled so, opens what it starts and waits for its page to load. */
    private VideoPlayActivity open(String title) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        int i = 0;
        while (!a.listStr.get(i).getTittle().equals(title)) i++;
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lay_item).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
        waitFor(() -> !text(page, R.id.tv_time).isEmpty());
        assertEquals(title, text(page, R.id.mTvtitle_title));
        return page;
    }

    @Test
    public void showsFeaturedVideoPagedListAndItems() throws Exception {
        JsonArray articles = server.data().getAsJsonArray("articles");
        for (int i = 1; i <= 10; i++) {
            JsonObject more = articles.get(2).getAsJsonObject().deepCopy();
            more.addProperty("id", "30" + i);
            more.addProperty("tittle", "急救常识" + i);
            articles.add(more);
        }
        loggedIn("13800000091", "王秀兰");
        a = Robolectric.buildActivity(CommonSenseVideoActivity.class).setup().get();
        StandardGSYVideoPlayer featured = a.findViewById(R.id.video_player);
        waitFor(featured::isPlaying);
        assertEquals(server.url() + "/files/cpr.mp4", featured.getUrl());
        assertEquals("心肺复苏（CPR）操作要领", text(a, R.id.tv_name));

        waitFor(() -> a.listStr.size() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        NestedScrollView scroll = a.findViewById(R.id.scrollLayout);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor(() -> a.listStr.size() == 13);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_no_more).getVisibility());

        VideoPlayActivity image = open("AED使用方法");
        assertEquals("来源：急救中心", text(image, R.id.tv_source));
        assertEquals(View.VISIBLE, image.findViewById(R.id.im_bg).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.video_player).getVisibility());
        assertTrue(shadowOf((WebView) image.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("打开AED电源"));

        VideoPlayActivity video = open("心肺复苏（CPR）操作要领");
        StandardGSYVideoPlayer player = video.findViewById(R.id.video_player);
        assertTrue(player.isPlaying());
        assertEquals(server.url() + "/files/cpr.mp4", player.getUrl());
        assertEquals(View.GONE, video.findViewById(R.id.im_bg).getVisibility());
    }
}

/*
 * Builds a history for an elder on the fake server: a guardian's number on the elder's alarm
 * settings, 31 raised-and-cancelled help calls, one rescued call with two photos, and clock-ins on
 * two days of last month and on today. It then logs in as that guardian and pages the records
 * list. From a clock-in row it opens the calendar and steps back a month, and from the rescued
 * call it opens the details and plays the audio. The helpers tap rows by flag and read private
 * calendar and player state through reflection.
 */
package com.ixlezo.lzmj.home.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Base64;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.utils.AudioPlayerUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.ixlezo.lzmj.utils.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A guardian pages through the elder's help calls and clock-ins, opens the clock-in calendar and a call's details. */
public class GuardianRecordsActivityTest extends AppTest {
    GuardianRecordsActivity records;

    /**
     * Reads a private field by reflection; pass null as of for a static field, and any lookup
     * failure becomes an AssertionError that fails the test.
     */
    private static Object field(Class<?> type, String name, Object of) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the first row with this flagStatus (2 finished call, 3 clocked in today); returns what it starts. */
    private Intent tap(String flag) {
        int i = 0;
        while (!records.listStr.get(i).getFlagStatus().equals(flag)) i++;
        row(records.findViewById(R.id.recyclerView), i).findViewById(R.id.lay_item).performClick();
        return shadowOf(records).getNextStartedActivity();
    }

    /** The days marked on the calendar equal these. */
    private static boolean marks(CalendarviewActivity c, LocalDate... days) {
        Set<String> want = new HashSet<>();
        // Turns each date into its ISO text with the dashes removed, eight digits, to match the
        // scheme keys; the check is set equality, so an extra mark fails it too.
        for (LocalDate d : days) want.add(d.toString().replace("-", ""));
        return ((Map<?, ?>) field(CalendarView.class, "schemes", c.findViewById(R.id.calendarView))).keySet().equals(want);
    }

    private void clockIn(String elder, LocalDate day) throws Exception {
        // Pins the server clock to 08:00 of that day in the device zone so the clock-in is stored
        // under that date; the clock stays pinned after the call.
        server.clock = Clock.fixed(day.atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
        new Others(server).call(elder, "/app/clockIn/doClockIn");
    }

    @Test
    public void pagesRecordsOpensCalendarAndDetails() throws Exception {
        Others o = new Others(server);
        String elder = o.user("13800000061", "李桂兰"), rescuer = o.rescuer("13800000063", "赵强");
        // Putting the guardian's number among the elder's emergency mobiles is what lets the
        // guardian who logs in later see these records.
        o.call(elder, "/app/login/editAlarmInfo", "id", server.user("13800000061").get("id").getAsString(),
                "alarmEmergencyMobiles", "[\"13800000062\"]");
        for (int i = 0; i < 31; i++) {
            o.call(elder, "/app/callHelp/sosNew", "lat", "30.5", "lng", "114.3", "helpTextContent", "摔倒了");
            o.call(elder, "/app/callHelp/residentCancelSOS");
        }
        String photo = server.url() + "/files/aed.png";
        o.rescue(elder, rescuer, "2", Base64.encodeToString(new byte[]{7, 3}, Base64.NO_WRAP), "", photo + "," + photo);
        LocalDate today = LocalDate.now(), before = today.minusMonths(1);
        clockIn(elder, before.withDayOfMonth(10));
        clockIn(elder, before.withDayOfMonth(20));
        clockIn(elder, today);

        loggedIn("13800000062", "陈明");
        records = Robolectric.buildActivity(GuardianRecordsActivity.class).setup().get();
        waitFor(() -> records.listStr.size() == 30);
        settle();
        NestedScrollView scroll = records.findViewById(R.id.scrollLayout);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor(() -> records.listStr.size() == 33);

        CalendarviewActivity calendar = Robolectric.buildActivity(CalendarviewActivity.class, tap("3")).setup().get();
        waitFor(() -> marks(calendar, today));
        calendar.findViewById(R.id.im_zuo).performClick();
        // im_zuo moves the calendar back one month, where only the two clock-ins from last month
        // should be marked.
        waitFor(() -> marks(calendar, before.withDayOfMonth(10), before.withDayOfMonth(20)));

        GuardianRecordsDetailsActivity voice = Robolectric.buildActivity(GuardianRecordsDetailsActivity.class, tap("2")).setup().get();
        RecyclerView photos = voice.findViewById(R.id.recyclerView);
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);
        assertEquals("李桂兰", text(voice, R.id.tv_name));
        // Gives the shadow player a 1000 ms duration and no preparation delay for any source, so
        // the audio tap can reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        voice.findViewById(R.id.lay_audio).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) field(AudioPlayerUtil.class, "mediaPlayer", null)).getState());
    }
}

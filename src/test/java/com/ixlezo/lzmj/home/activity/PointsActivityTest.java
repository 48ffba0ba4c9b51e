/*
 * Shows a rescuer's love-point balance and records on PointsActivity, after two completed rescues
 * made through the Others client. A user who is not a rescuer opens the screen first and sees the
 * rescuer section hidden. The two tabs each filter the record list.
 */
package com.ixlezo.lzmj.home.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.ixlezo.lzmj.utils.Ui.text;
import static org.junit.Assert.*;

/** Love points — a rescuer's balance, its QR code and the records earned or used; others see an invitation. */
public class PointsActivityTest extends AppTest {
    PointsActivity a;

    /**
     * Counts the adapter's items instead of child views, so rows not yet laid out are counted too.
     */
    private int rows() {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void rescuerSeesBalanceAndRecordsByType() throws Exception {
        loggedIn("13800000081", "刘芳");
        a = Robolectric.buildActivity(PointsActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.lay_2).getVisibility());

        Others o = new Others(server);
        String me = o.rescuer("13800000082", "赵强"), caller = o.user("13800000083", "周大爷");
        String first = o.rescue(caller, me, "1", "胸口疼", "", "");
        o.rescue(caller, me, "1", "摔倒了", "", "");
        loggedIn("13800000082", "赵强");
        a = Robolectric.buildActivity(PointsActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_2).getVisibility());
        // Two rescues add up to a balance of 20 and two records.
        waitFor(() -> text(a, R.id.tv_num).equals("20") && a.listStr.size() == 2);
        assertEquals("已获20", text(a, R.id.tv_get));
        assertNotNull(((ImageView) a.findViewById(R.id.qrImg)).getDrawable());
        // The first rescue is the record at index 1, after the later one.
        assertEquals("完成救援（求助编号" + first + "）", a.listStr.get(1).getFlowContent());

        a.findViewById(R.id.tv_task).performClick();
        // The first tab shows no records for this rescuer, and the earned tab shows both.
        waitFor(() -> rows() == 0);
        a.findViewById(R.id.tv_get).performClick();
        waitFor(() -> rows() == 2);
    }
}

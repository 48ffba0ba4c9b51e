package com.ixlezo.lzmj.home.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Job 24: love points — a rescuer's balance with its QR code and the records earned or used; others see an invitation. */
public class PointsActivityTest extends AppTest {
    PointsActivity a;

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int rows() {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void rescuerSeesBalanceQrAndRecordsByType() throws Exception {
        loggedIn("13800000081", "刘芳");
        a = Robolectric.buildActivity(PointsActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lay_2).getVisibility());

        Others o = new Others(server);
        String me = o.rescuer("13800000082", "赵强"), caller = o.user("13800000083", "周大爷");
        String first = o.rescue(caller, me, "1", "胸口疼", "", "");
        o.rescue(caller, me, "1", "摔倒了", "", "");
        loggedIn("13800000082", "赵强");
        a = Robolectric.buildActivity(PointsActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_2).getVisibility());
        waitFor(() -> text(R.id.tv_num).equals("20") && a.listStr.size() == 2);
        assertEquals("已获20", text(R.id.tv_get));
        assertEquals("已用0", text(R.id.tv_task));
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qrImg)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("lzmj:points:" + server.user("13800000082").get("id").getAsString() + ":20", new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        assertEquals("完成救援（求助编号" + first + "）", a.listStr.get(1).getFlowContent());

        a.findViewById(R.id.tv_task).performClick();
        waitFor(() -> rows() == 0);
        assertEquals("仅展示1年的使用记录", text(R.id.tv_text));
        a.findViewById(R.id.tv_get).performClick();
        waitFor(() -> rows() == 2);
    }
}

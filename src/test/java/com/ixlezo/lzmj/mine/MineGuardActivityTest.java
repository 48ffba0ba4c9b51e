package com.ixlezo.lzmj.mine;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 30: family guardians added by scanning the QR of their mobile, at most 20, saved to the server. */
public class MineGuardActivityTest extends AppTest {
    private static final String MOBILE = "13800000030";

    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int i = 0; i < pixels.length; i++) pixels[i] = m.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    /** Taps 扫码, then the camera sees a blank frame and then the code; the scanner's answer goes back to the list. */
    private static void scan(MineGuardActivity page, String code) throws Exception {
        page.findViewById(R.id.lay_saoma).performClick();
        ShadowActivity.IntentForResult toScanner = scannerStarted(page);
        CustomScannerActivity scanner = Robolectric.buildActivity(CustomScannerActivity.class, toScanner.intent).setup().get();
        PreviewView camera = scanner.findViewById(R.id.viewFinder);
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertTrue(camera.deliverFrame(blank));
        assertTrue(camera.deliverFrame(qr(code)));
        waitFor(scanner::isFinishing);
        assertEquals(code, shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
        shadowOf(page).receiveResult(toScanner.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The scanner started for a result since the last look, or null; other starts are passed over. */
    private static ShadowActivity.IntentForResult scannerStarted(MineGuardActivity page) {
        ShadowActivity.IntentForResult started;
        do started = shadowOf(page).getNextStartedActivityForResult();
        while (started != null && !started.intent.getComponent().getClassName().equals(CustomScannerActivity.class.getName()));
        return started;
    }

    private static int shown(MineGuardActivity page) {
        return ((RecyclerView) page.findViewById(R.id.rv_tab)).getAdapter().getItemCount();
    }

    /** The guardian list as the app last fetched it, then the page opened on it. */
    private MineGuardActivity open() throws Exception {
        GuardSettingActivity guard = Robolectric.buildActivity(GuardSettingActivity.class).setup().get();
        String stored = server.user(MOBILE).getAsJsonObject("userAlarmInfo").get("alarmEmergencyMobiles").getAsString();
        waitFor(() -> stored.equals(AccountInfo.getUserInfoBean().getUserAlarmInfo().getAlarmEmergencyMobiles()));
        guard.findViewById(R.id.lay_home).performClick();
        return Robolectric.buildActivity(MineGuardActivity.class, shadowOf(guard).getNextStartedActivity()).setup().get();
    }

    @Test
    public void scannedMobilesAreListedCheckedAndSaved() throws Exception {
        loggedIn(MOBILE, "张秀英");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MineGuardActivity page = open();
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先添加手机号码", ShadowToast.getTextOfLatestToast());

        scan(page, "13912345678");
        scan(page, "15071234567");
        assertEquals(2, shown(page));
        scan(page, "13912345678");
        assertEquals("二维码手机号已添加", ShadowToast.getTextOfLatestToast());
        scan(page, "https://example.com/x");
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shown(page));
        page.findViewById(R.id.tv_submit).performClick();
        waitFor(page::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"13912345678\",\"15071234567\"]",
                server.user(MOBILE).getAsJsonObject("userAlarmInfo").get("alarmEmergencyMobiles").getAsString());

        MineGuardActivity again = open();
        assertEquals(2, shown(again));
        scan(again, "18627000001");
        again.findViewById(R.id.tv_submit).performClick();
        waitFor(again::isFinishing);
        assertEquals("[\"13912345678\",\"15071234567\",\"18627000001\"]",
                server.user(MOBILE).getAsJsonObject("userAlarmInfo").get("alarmEmergencyMobiles").getAsString());
    }

    @Test
    public void aFullListOfTwentyStartsNoScan() throws Exception {
        String token = loggedIn(MOBILE, "张秀英");
        List<String> twenty = new ArrayList<>();
        for (int i = 0; i < 20; i++) twenty.add("\"139000000" + (10 + i) + "\"");
        Request save = new Request.Builder().url(server.url() + "/app/login/editAlarmInfo").header("Authorization", token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("id", server.user(MOBILE).get("id").getAsString())
                        .addFormDataPart("alarmEmergencyMobiles", twenty.toString().replace(" ", "")).build()).build();
        new OkHttpClient().newCall(save).execute().close();
        MineGuardActivity page = open();
        assertEquals(20, shown(page));
        page.findViewById(R.id.lay_saoma).performClick();
        assertEquals("最多设置20个", ShadowToast.getTextOfLatestToast());
        assertNull(scannerStarted(page));
        assertFalse(page.isFinishing());
    }
}

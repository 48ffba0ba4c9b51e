/*
 * Tests the guardian-mobile list. The list page is reached from guard settings, each mobile comes
 * from a scanner activity fed synthetic camera frames, and the list is saved in the server's alarm
 * info as a JSON array string. scan() chains the tap, the scanner's start, frame delivery and the
 * hand-back of the scanner's result. open() waits until the cached user matches the server before
 * navigating, so the list starts from the stored mobiles. The tests cover an empty submit,
 * duplicates, a non-mobile code, reopening with stored entries and the cap of 20.
 */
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.ixlezo.lzmj.R.id.*;
import static com.ixlezo.lzmj.mine.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Guardians by QR: mobiles scanned by the camera, checked, at most 20, saved. */
public class MineGuardActivityTest extends AppTest {
    /**
     * The test user whose stored guardian list is read and written.
     */
    private static final String MOBILE = "13800000030";

    /**
     * Builds a 240x240 ARGB frame: all white when qr is null, otherwise the QR modules drawn
     * black.
     */
    private static Bitmap frame(String qr) throws Exception {
        BitMatrix m = qr == null ? null : new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        // Index i maps to column i % 240 and row i / 240, the row-major order createBitmap reads;
        // for example, i = 481 is column 1, row 2.
        for (int i = 0; i < pixels.length; i++) pixels[i] = m != null && m.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    /** The scanner started since the last look, or null. */
    private static ShadowActivity.IntentForResult scanner(MineGuardActivity page) {
        // Skips other activities started for result until it reaches the scanner; it returns null
        // once none remain, which the full-list test relies on.
        ShadowActivity.IntentForResult started;
        do started = shadowOf(page).getNextStartedActivityForResult();
        while (started != null && !started.intent.getComponent().getClassName().equals(CustomScannerActivity.class.getName()));
        return started;
    }

    /** Taps 扫码; the camera sees a blank frame, then the code; the scanner's answer goes back to the list. */
    private static void scan(MineGuardActivity page, String code) throws Exception {
        click(page, lay_saoma);
        ShadowActivity.IntentForResult started = scanner(page);
        CustomScannerActivity scanner = Robolectric.buildActivity(CustomScannerActivity.class, started.intent).setup().get();
        PreviewView camera = scanner.findViewById(viewFinder);
        // The blank frame comes first, so the scanner must keep going past a frame with no code;
        // both deliveries must be accepted.
        assertTrue(camera.deliverFrame(frame(null)) && camera.deliverFrame(frame(code)));
        // The scanner finishes once it has read a code; its result code and intent are then handed
        // to the list page as the platform would.
        waitFor(scanner::isFinishing);
        shadowOf(page).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private String saved() {
        // Stored as a string that holds a JSON array, for example ["13912345678"].
        return server.user(MOBILE).getAsJsonObject("userAlarmInfo").get("alarmEmergencyMobiles").getAsString();
    }

    /** Guard settings fetch the user on resume; the list opens from there. */
    private MineGuardActivity open() throws Exception {
        GuardSettingActivity guard = Robolectric.buildActivity(GuardSettingActivity.class).setup().get();
        // Read before the lambda so that the wait compares against a fixed value.
        String stored = saved();
        // Waits until guard settings' fetch has reached the cached user; otherwise the list could
        // open from an older copy.
        waitFor(() -> stored.equals(AccountInfo.getUserInfoBean().getUserAlarmInfo().getAlarmEmergencyMobiles()));
        click(guard, lay_home);
        return Robolectric.buildActivity(MineGuardActivity.class, shadowOf(guard).getNextStartedActivity()).setup().get();
    }

    @Test
    public void scannedMobilesAreCheckedListedAndSaved() throws Exception {
        loggedIn(MOBILE, "张秀英");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MineGuardActivity page = open();
        // Submitting an empty list only toasts.
        click(page, tv_submit);
        assertEquals("请先添加手机号码", toast());
        scan(page, "13912345678");
        scan(page, "15071234567");
        // Repeats the first mobile, which is refused with a toast and not added.
        scan(page, "13912345678");
        assertEquals("二维码手机号已添加", toast());
        // A URL is not a mobile, so the code is refused.
        scan(page, "https://example.com/x");
        assertEquals("二维码无效", toast());
        click(page, tv_submit);
        waitFor(page::isFinishing);
        // Only the two distinct valid mobiles are saved, in the order they were scanned.
        assertEquals("保存成功 [\"13912345678\",\"15071234567\"]", toast() + " " + saved());

        MineGuardActivity again = open();
        // The reopened list starts with the two stored entries.
        assertEquals(2, ((RecyclerView) again.findViewById(rv_tab)).getAdapter().getItemCount());
        scan(again, "18627000001");
        click(again, tv_submit);
        waitFor(again::isFinishing);
        // The new scan is appended after the stored entries.
        assertEquals("[\"13912345678\",\"15071234567\",\"18627000001\"]", saved());
    }

    @Test
    public void aFullListOfTwentyStartsNoScan() throws Exception {
        String token = loggedIn(MOBILE, "张秀英"), twenty = "";
        // Builds 20 entries, 13900000010 to 13900000029, with escaped quotes because the array
        // travels as a string inside the JSON body; substring(1) drops the leading comma.
        for (int i = 10; i < 30; i++) twenty += ",\\\"139000000" + i + "\\\"";
        // Writes the list straight to the server through the edit endpoint the app uses.
        call(server, token, "/app/login/editAlarmInfo", "{\"id\":\"" + server.user(MOBILE).get("id").getAsString()
                + "\",\"alarmEmergencyMobiles\":\"[" + twenty.substring(1) + "]\"}");
        MineGuardActivity page = open();
        assertEquals(20, ((RecyclerView) page.findViewById(rv_tab)).getAdapter().getItemCount());
        // With 20 entries, the scan tap toasts and starts no scanner.
        click(page, lay_saoma);
        assertEquals("最多设置20个", toast());
        assertNull(scanner(page));
    }
}

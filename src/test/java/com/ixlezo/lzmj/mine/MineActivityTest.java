/*
 * Drives the "mine" screen under Robolectric against the test server that AppTest provides. Each
 * test logs a user in, builds MineActivity and acts through the shared Ui helpers, then checks
 * both the widgets and the user record the server holds. The avatar test picks from the camera and
 * then from the gallery, waiting each round for the stored avatar to change. The QR test decodes
 * the popup's bitmap with ZXing. The plan test moves the server clock back so one trial has
 * already ended, and records WeChat mini-program launches through a fake provider.
 */
package com.ixlezo.lzmj.mine;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.dialog.PopupErweimaMenu;
import com.ixlezo.lzmj.dialog.PopupUpdateImgMenu;
import com.ixlezo.lzmj.home.activity.CollectingServicesActivity;
import com.ixlezo.lzmj.utils.TimeUtils;
import com.ixlezo.lzmj.wxapi.WeChatApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Clock;
import java.time.Duration;
import java.util.List;

import static com.ixlezo.lzmj.R.id.*;
import static com.ixlezo.lzmj.mine.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My page: avatar from camera or gallery, the QR of the user's mobile, the plan and its renewal. */
public class MineActivityTest extends AppTest {
    /**
     * The test user's mobile; every server record read in this class is looked up by it.
     */
    private static final String MOBILE = "13800000026";

    /**
     * Reads the avatar path kept in the user's alarm info; it fails if the field is absent, which
     * is why the wait below checks has() before calling it.
     */
    private String avatar() {
        return server.user(MOBILE).getAsJsonObject("userAlarmInfo").get("headPortrait").getAsString();
    }

    @Test
    public void avatarFromCameraThenGalleryIsUploadedAndSaved() throws Exception {
        loggedIn(MOBILE, "张秀英");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Holds the avatar path stored by the previous round, so each round waits for a new path
        // rather than accepting the old one.
        String before = "";
        // The first round uses the camera entry and the second the album; the bytes differ per
        // round ("phototrue", then "photofalse"), so the download proves which upload was stored.
        for (boolean camera : new boolean[]{true, false}) {
            byte[] photo = ("photo" + camera).getBytes();
            click(mine, iv_head_img);
            popup(mine, PopupUpdateImgMenu.class).findViewById(camera ? layout_camera : layout_album).performClick();
            pick(mine, photo, camera);
            // A final copy for the lambda, because before is reassigned below.
            String last = before;
            waitFor(() -> server.user(MOBILE).getAsJsonObject("userAlarmInfo").has("headPortrait") && !avatar().equals(last));
            // Downloads the stored path with a GET (null json) and compares it byte for byte; the
            // assignment also keeps that path for the next round's wait.
            assertArrayEquals(photo, call(server, "", before = avatar(), null));
        }
        // After both rounds the top-level headPortrait must equal the last alarm-info avatar, so
        // the save reached both fields.
        assertEquals(before, server.user(MOBILE).get("headPortrait").getAsString());
    }

    @Test
    public void qrPopupHoldsTheUsersMobile() throws Exception {
        loggedIn(MOBILE, "张秀英");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        click(mine, im_erweima);
        PopupErweimaMenu qr = popup(mine, PopupErweimaMenu.class);
        // The popup's image view reuses the id im_erweima of the page's button; qr.findViewById
        // searches only inside the popup.
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(im_erweima)).getDrawable()).getBitmap();
        // Pixels are copied row by row with stride equal to the width, the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        assertEquals(MOBILE, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText());
        qr.findViewById(tv_cancel).performClick();
        assertFalse(qr.isShow());
    }

    @Test
    public void planShowsOfferThenTrialEndThenExpiryWithRenewal() throws Exception {
        String token = loggedIn(MOBILE, "张秀英");
        ActivityController<MineActivity> page = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = page.get();
        // Before any trial, the plan button offers the free trial, and tapping it starts the
        // collecting-services page.
        waitFor(() -> text(mine, tv_shouhu).equals("免费体验"));
        click(mine, tv_shouhu);
        assertEquals(CollectingServicesActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // The trial is claimed at the current time; pause and resume then make the page fetch the
        // user again.
        claimTrial(server, token, MOBILE, Clock.systemDefaultZone());
        page.pause().resume();
        waitFor(() -> text(mine, tv_shouhu).equals("体验守护"));
        assertEquals("截止日期：" + TimeUtils.formatTime1(server.user(MOBILE).get("guardPayEndTime").getAsString()), text(mine, tv_time));
        click(mine, tv_shouhu);
        // While the trial runs, tapping shows no toast.
        assertNull(toast());

        String other = "13800000126";
        // A second user claims with the server clock 31 days back, so by now that trial has
        // already ended.
        claimTrial(server, loggedIn(other, "李桂兰"), other, Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-31)));
        MineActivity expired = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor(() -> text(expired, tv_shouhu).equals("守护到期"));
        click(expired, tv_shouhu);
        // Without WeChat installed, the renewal tap only toasts.
        assertEquals("请先安装微信", toast());
        WeChatApp.install();
        // Registered before the tap so that the launch query is recorded; the list fills as
        // launches arrive.
        List<String> launched = miniPrograms();
        click(expired, tv_shouhu);
        // The recorded user name, path and type of the single mini-program launch.
        assertEquals("[gh_YOUR_ORIGIN_ID map-module/eProtect/buyPage 0]", launched.toString());
    }
}

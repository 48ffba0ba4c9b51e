package com.ixlezo.lzmj.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.dialog.PopupErweimaMenu;
import com.ixlezo.lzmj.home.activity.CollectingServicesActivity;
import com.ixlezo.lzmj.server.FakeServer;
import com.luck.picture.lib.model.PickerActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Clock;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26: my page — avatar from camera or gallery, the QR of the user's mobile, the plan. */
public class MineActivityTest extends AppTest {
    private static final String MOBILE = "13800000026";

    static <T extends View> T popup(Activity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Runs the picker the screen started, as the device would answer it, and hands its result back. */
    static void pick(Activity screen, byte[] image, boolean camera) throws Exception {
        ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, toPicker.intent).setup().get();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent answer = null;
        if (camera) {
            try (OutputStream out = picker.getContentResolver().openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(image);
            }
        } else {
            File file = new File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gallery.jpg");
            Files.write(file.toPath(), image);
            answer = new Intent().setData(FileProvider.getUriForFile(picker, picker.getPackageName() + ".fileprovider", file));
        }
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, answer);
        shadowOf(screen).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static byte[] jpeg(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("img", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Files.readAllBytes(file.toPath());
    }

    private String avatar() {
        return server.user(MOBILE).getAsJsonObject("userAlarmInfo").get("headPortrait").getAsString();
    }

    @Test
    public void avatarFromCameraThenGalleryIsUploadedAndSaved() throws Exception {
        loggedIn(MOBILE, "张秀英");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor(() -> ((TextView) mine.findViewById(R.id.tv_name)).getText().toString().equals("张秀英"));

        byte[] photo = jpeg(0xFF3366CC);
        mine.findViewById(R.id.iv_head_img).performClick();
        popup(mine, com.ixlezo.lzmj.dialog.PopupUpdateImgMenu.class).findViewById(R.id.layout_camera).performClick();
        pick(mine, photo, true);
        waitFor(() -> server.user(MOBILE).getAsJsonObject("userAlarmInfo").has("headPortrait"));
        String first = avatar();
        assertArrayEquals(photo, download(first));

        byte[] picked = jpeg(0xFFCC6633);
        mine.findViewById(R.id.iv_head_img).performClick();
        popup(mine, com.ixlezo.lzmj.dialog.PopupUpdateImgMenu.class).findViewById(R.id.layout_album).performClick();
        pick(mine, picked, false);
        waitFor(() -> !avatar().equals(first));
        assertArrayEquals(picked, download(avatar()));
        assertEquals(avatar(), server.user(MOBILE).get("headPortrait").getAsString());
    }

    @Test
    public void qrPopupHoldsTheUsersMobile() throws Exception {
        loggedIn(MOBILE, "张秀英");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.im_erweima).performClick();
        PopupErweimaMenu qr = popup(mine, PopupErweimaMenu.class);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.im_erweima)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(MOBILE, text);
        qr.findViewById(R.id.tv_cancel).performClick();
        assertTrue(!qr.isShow());
    }

    @Test
    public void planShowsOfferThenTrialEndThenExpiryWithRenewal() throws Exception {
        String token = loggedIn(MOBILE, "张秀英");
        ActivityController<MineActivity> page = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = page.get();
        TextView plan = mine.findViewById(R.id.tv_shouhu), time = mine.findViewById(R.id.tv_time);
        waitFor(() -> plan.getText().toString().equals("免费体验"));
        mine.findViewById(R.id.tv_shouhu).performClick();
        assertEquals(CollectingServicesActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        claimTrial(server, token, MOBILE, Clock.systemDefaultZone());
        page.pause().resume();
        waitFor(() -> plan.getText().toString().equals("体验守护"));
        String end = com.ixlezo.lzmj.utils.TimeUtils.formatTime1(server.user(MOBILE).get("guardPayEndTime").getAsString());
        assertEquals("截止日期：" + end, time.getText().toString());
        mine.findViewById(R.id.tv_shouhu).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        String other = loggedIn("13800000027", "李桂兰");
        claimTrial(server, other, "13800000027", Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-31)));
        MineActivity expired = Robolectric.buildActivity(MineActivity.class).setup().get();
        TextView plan2 = expired.findViewById(R.id.tv_shouhu);
        waitFor(() -> plan2.getText().toString().equals("守护到期"));
        plan2.performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** The free trial claimed for the token's user on a server whose clock reads clock, as CollectingServicesActivity claims it after binding WeChat. */
    static void claimTrial(FakeServer server, String token, String mobile, Clock clock) throws Exception {
        server.clock = clock;
        call(server, token, "/app/user/wechatBindingUserMobile?mobile=" + mobile + "&code=" + server.wechatCode("wx-" + mobile), null);
        call(server, token, "/app/guard/setServiceRecordByServiceUser", "{\"autoRenew\":\"1\",\"guardPayRuleIds\":[\"1\"],\"payMethod\":\"0\",\"preferential\":\"0\"}");
        server.clock = Clock.systemDefaultZone();
    }

    static String call(FakeServer server, String token, String path, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(server.url() + path).header("Authorization", token);
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        }
    }

    private static byte[] download(String url) throws Exception {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }
}

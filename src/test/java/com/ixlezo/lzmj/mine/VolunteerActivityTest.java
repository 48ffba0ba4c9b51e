/*
 * Tests the assistance application opened from the account page. It sets a location, opens
 * VolunteerActivity from the account entry and chooses a type. It then submits through each
 * validation toast in turn, adding the agreement, ID front, ID back and personal photo. Photos
 * arrive as picker results pointing to one temp PNG, rewritten with a QR code of "name|id" so
 * recognition fills the name, id and birth date. After submission the account shows the pending
 * state, and the reopened page is read-only.
 */
package com.ixlezo.lzmj.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.ixlezo.lzmj.utils.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Applying for elderly free assistance (助老公益) from the account page, then seeing the application. */
public class VolunteerActivityTest extends AppTest {
    /**
     * The page under test; it is replaced when the application is reopened, and the helpers act on
     * whichever is current.
     */
    VolunteerActivity a;
    /**
     * One temp image serves every slot; it is overwritten with the QR code before the second front
     * pick.
     */
    File png;

    private void submit(String toast) throws Exception {
        // Reset so that the wait sees only a toast raised by this submit, even if the same text
        // was shown before.
        ShadowToast.reset();
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps an image slot, chooses the album in the menu and picks the photo there. */
    private void photo(int slot) {
        a.findViewById(slot).performClick();
        // The slot's menu offers the album; the result carries one LocalMedia with the PNG path
        // under "extra_result_media".
        a.findViewById(R.id.layout_album).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(new LocalMedia(png.getPath(), png.getPath())));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
    }

    @Test
    public void appliesWithRecognisedCardFieldsThenShowsTheApplication() throws Exception {
        loggedIn("13800000051", "张秀英");
        png = File.createTempFile("card", ".png");
        // A blank 8x8 image: recognition fails, the page asks for manual entry and then demands a
        // clear front.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // The location is set before the account page opens.
        AppConfig.GLOBAL_LATITUDE = 30.5386;
        AppConfig.GLOBAL_LONGITUDE = 114.3339;
        ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class).setup();
        View entry = account.get().findViewById(R.id.lay_volunteer);
        // The entry becomes visible only once the account data has loaded.
        waitFor(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        Intent open = shadowOf(account.get()).getNextStartedActivity();
        a = Robolectric.buildActivity(VolunteerActivity.class, open).setup().get();
        // Waits until both assistance types have loaded.
        waitFor(() -> a.typeList.size() == 2);
        a.findViewById(R.id.tv_type).performClick();
        pick(1);
        assertEquals("每季度上门清洁服务", text(a, R.id.tv_comment));

        submit("请选择并同意助老守护公益告知书");
        a.findViewById(R.id.tv_yuedu).performClick();
        submit("请上传身份证正面");
        photo(R.id.tv_sfz1);
        waitFor(() -> "无法识别身份证信息，请手动填写".equals(ShadowToast.getTextOfLatestToast()));
        submit("请上传清晰身份证正面");
        // The UTF-8 hint lets the Chinese name be encoded; the loop below paints the modules black
        // on white.
        BitMatrix code = new QRCodeWriter().encode("张秀英|420106195001011234", BarcodeFormat.QR_CODE, 120, 120,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage front = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) front.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        ImageIO.write(front, "png", png);
        photo(R.id.tv_sfz1);
        waitFor(() -> text(a, R.id.tv_id).equals("420106195001011234"));
        // The birth date comes from the id's digits 7 to 14: 420106 19500101 1234 gives 19500101.
        assertEquals("张秀英 19500101", text(a, R.id.tv_name) + " " + text(a, R.id.tv_day));
        submit("请上传身份证反面");
        photo(R.id.tv_sfz2);
        // The back and personal-photo uploads finish asynchronously; submitting waits until both
        // URLs are set.
        waitFor(() -> !a.idCardBackUrl.isEmpty());
        photo(R.id.im_add);
        waitFor(() -> !a.personalPhotoUrl.isEmpty());
        submit("提交成功");
        assertTrue(a.isFinishing());

        // Resuming makes the account page fetch the application state again.
        account.pause().resume();
        waitFor(() -> text(account.get(), R.id.tv_zhulao_state).equals("（待审核）"));
        a = Robolectric.buildActivity(VolunteerActivity.class, open).setup().get();
        waitFor(() -> text(a, R.id.tv_submit).equals("待审核"));
        assertEquals("上门助洁", text(a, R.id.tv_type));
        a.findViewById(R.id.tv_sfz1).performClick();
        // The pending page is read-only: tapping a slot opens no menu, so there is no album entry
        // to find.
        assertNull(a.findViewById(R.id.layout_album));
    }
}

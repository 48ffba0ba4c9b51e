/*
 * Small helpers shared by the app's screens: toasts, a tap guard, a mobile-number check, dp
 * conversion, QR-code bitmaps built with ZXing, a permission-description hook for the picture
 * picker and a plain-coloured clickable span. The only mutable state is lastClickTime, which
 * isFastClick reads and writes under the class lock, so every screen that calls isFastClick shares
 * one window.
 */
package com.ixlezo.lzmj.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;

import java.util.HashMap;
import java.util.Map;

public class ToolUtil {
    /**
     * Starts at 0, so the first call to isFastClick goes through.
     */
    private static long lastClickTime;

    /**
     * Shows the picker's permission reasons in the same bar PermissionInterceptor uses.
     */
    public static OnPermissionDescriptionListener getPermissionDescriptionListener = new OnPermissionDescriptionListener() {
        @Override
        public void onPermissionDescription(Activity activity, String[] permissions) {
            // Both callbacks hand off to PermissionInterceptor, so showing and hiding the
            // description use the same code as the app's other permission requests.
            PermissionInterceptor.showDescription(activity, permissions);
        }

        @Override
        public void onDismiss(Activity activity) {
            PermissionInterceptor.dismissDescription(activity);
        }
    };

    public static void showTip(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when called again within ms of the last call that went through; only a call that goes
     * through restarts the window.
     */
    public static synchronized boolean isFastClick(long ms) {
        long now = System.currentTimeMillis();
        // With ms 1000: a call at 5000 passes and sets the mark; a call at 5600 is blocked and
        // leaves the mark at 5000, so a call at 6000 passes again.
        if (now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(1000);
    }

    // 中国大陆手机号
    public static boolean isValidPhoneNumber(String phone) {
        // matches needs the whole text to fit: 11 digits, a 1 and then 3 to 9. For example,
        // 13912345678 passes, while 1391234 and 12912345678 fail.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static float dp2px(Context context, int dp) {
        // Scales by the display density and does not round. For example, 10 dp at density 3.0
        // gives 30.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Bitmap getQRCode(String content) {
        return createQRCodeBitmap(content, 400, 400);
    }

    /**
     * Black-on-white QR code of content, or null when content is empty or cannot be encoded.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        // A width or height of zero or less also gives null, before any encoding is tried.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-Latin text be encoded. MARGIN 1 keeps the quiet zone to one module,
            // narrower than ZXing's default of 4.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The writer scales the matrix to the requested size, so each pixel reads one matrix
            // cell. The array is row-major at index y*width+x; for example, x 3 and y 2 at width
            // 400 is index 803.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * A clickable span in its own colours, without underline; a click goes to onSpanClick.
     * LinkMovementMethod gives spans no pressed state, so the normal colours are the ones drawn.
     */
    public static abstract class QMUITouchableSpan extends ClickableSpan {
        private final int mNormalTextColor;
        private final int mNormalBgColor;

        public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
            mNormalTextColor = normalTextColor;
            mNormalBgColor = normalBgColor;
        }

        public abstract void onSpanClick(View widget);

        @Override
        public void onClick(@NonNull View widget) {
            onSpanClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(mNormalTextColor);
            // bgColor is a public TextPaint field with no setter. A value of 0 is transparent and
            // draws no background.
            ds.bgColor = mNormalBgColor;
            ds.setUnderlineText(false);
        }
    }
}

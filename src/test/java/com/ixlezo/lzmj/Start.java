/*
 * Walks the running app from launch. It points the app at a FakeServer and builds SplashActivity
 * from a launcher intent. Then, for each screen, it lets the main looper run three seconds, saves
 * a PNG of the screen and of any dialog showing, and builds the activity that screen started. The
 * walk ends when a screen starts nothing or after ten screens. The server is shut down only if the
 * walk finishes without throwing.
 */
package com.ixlezo.lzmj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixlezo.lzmj.login.SplashActivity;
import com.ixlezo.lzmj.server.FakeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as its host runs it: the backend stand-in, MyApplocation from the manifest, the launcher
 * SplashActivity and each activity a screen starts, with a PNG of every screen under target/screens.
 * Run with `mvn test -Dtest=Start`; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        FakeServer server = new FakeServer().start();
        AppConfig.BASE_URL = server.url();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        // The limit of ten stops two screens that start each other from looping forever.
        for (int n = 1; activity != null && n <= 10; n++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
            shoot(activity.getWindow().getDecorView(), png);
            System.out.println("screen " + n + ": " + activity.getClass().getName() + " -> " + png);
            // getLatestDialog returns the last dialog shown in the whole run, so a dialog still
            // showing from an earlier screen is saved again under this screen's name.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                File d = new File(dir, n + "-" + activity.getClass().getSimpleName() + "-dialog.png");
                shoot(dialog.getWindow().getDecorView(), d);
                System.out.println("  its dialog -> " + d);
            }
            // Only the most recently started intent is followed. Its component must name an
            // Activity class; otherwise forName or asSubclass throws and the test fails.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null
                    : (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        server.shutdown();
    }

    private static void shoot(View view, File png) throws Exception {
        // A view that has not been laid out has a width or height of 0, and createBitmap rejects
        // 0, so each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

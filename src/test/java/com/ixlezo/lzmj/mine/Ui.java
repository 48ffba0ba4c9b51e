/*
 * Static steps shared by the mine tests: reading and typing in views by id, finding the latest
 * popup of a class, tapping by visible text, answering the image picker as a camera or gallery
 * would, raw HTTP calls to the test server, claiming a trial at a chosen server time, and
 * recording WeChat mini-program launches. pick expects the screen to have just started the picker
 * for result. miniPrograms must be called before the tap whose launch it should record.
 */
package com.ixlezo.lzmj.mine;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixlezo.lzmj.server.FakeServer;
import com.luck.picture.lib.model.PickerActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Clock;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the my-page tests share: reading and typing in views, popups, the device's picker, calls other screens make. */
final class Ui {
    /**
     * Clicks the ids in the given order, so one call can choose an option and then submit.
     */
    static void click(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    /**
     * The text of the most recent toast; tests assert null here when they expect no toast at all.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Popups are added as children of the content frame; searching from the last child returns the
     * most recently added one of the class, and an AssertionError is thrown if there is none.
     */
    static <T extends View> T popup(Activity a, Class<T> type) {
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the list entry or button that shows text. */
    static void tap(View root, String text) {
        // Idles the main looper first, so posted list updates are in place before the search.
        ShadowLooper.idleMainLooper();
        // Climbs from the matching text to the first ancestor that has a click listener and
        // handles the click, so text inside a list row taps the row.
        for (View v = find(root, text); ; v = (View) v.getParent()) if (v.hasOnClickListeners() && v.performClick()) return;
    }

    static View find(View v, String text) {
        // Depth-first, with children in order; the first shown TextView whose text matches exactly
        // wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The picker the screen started, answered as the camera app (writing to the given file) or the gallery (a content Uri) would. */
    static void pick(Activity screen, byte[] image, boolean camera) throws Exception {
        // The screen's request to the picker library's activity.
        ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, toPicker.intent).setup().get();
        // The request that the picker then sent on to the camera or gallery.
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        File pictures = picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // For the camera, the file is named after the last segment of the EXTRA_OUTPUT Uri under
        // camera/, where the picker expects the photo; for the gallery, a fixed file is returned
        // below as a content Uri.
        File file = camera ? new File(pictures, "camera/" + ((android.net.Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment())
                : new File(pictures, "gallery.jpg");
        Files.write(file.toPath(), image);
        // The camera answers with no data intent, as a camera app does after writing to
        // EXTRA_OUTPUT; the gallery answers with a FileProvider Uri.
        Intent answer = camera ? null : new Intent().setData(FileProvider.getUriForFile(picker, picker.getPackageName() + ".fileprovider", file));
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, answer);
        // Forwards the picker's own result back to the screen, which closes the chain.
        shadowOf(screen).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A request as another screen (or any client) makes it; json null makes a GET. */
    static byte[] call(FakeServer server, String token, String path, String json) throws Exception {
        // Absolute URLs, such as a stored avatar path, are used as they are; other paths are
        // appended to the server's base URL.
        Request.Builder b = new Request.Builder().url(path.startsWith("http") ? path : server.url() + path).header("Authorization", token);
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            // Returns the body bytes whatever the status code.
            return r.body().bytes();
        }
    }

    /** The free trial claimed on a server whose clock reads clock, as the trial page claims it after binding WeChat. */
    static void claimTrial(FakeServer server, String token, String mobile, Clock clock) throws Exception {
        // The clock is set only for these two calls and is restored afterwards, so later requests
        // see real time again; binding WeChat comes before the service claim.
        server.clock = clock;
        call(server, token, "/app/user/wechatBindingUserMobile?mobile=" + mobile + "&code=" + server.wechatCode("wx" + mobile), null);
        call(server, token, "/app/guard/setServiceRecordByServiceUser", "{\"guardPayRuleIds\":[\"1\"]}");
        server.clock = Clock.systemDefaultZone();
    }

    /** WeChat's provider, which the SDK asks to launch a mini-program (app id, user name, path, type …): the launches asked. */
    static List<String> miniPrograms() {
        List<String> asked = new ArrayList<>();
        // Registers a provider under that authority in Robolectric's resolver; the SDK's launch
        // query lands here.
        ShadowContentResolver.registerProviderInternal("com.tencent.mm.sdk.comm.provider", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Records arguments 1 to 3 joined by spaces, for example "gh_YOUR_ORIGIN_ID
                // map-module/eProtect/buyPage 0"; the null cursor is all the SDK receives.
                if (uri.getPath().equals("/launchWXMiniprogram")) asked.add(args[1] + " " + args[2] + " " + args[3]);
                return null;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        return asked;
    }
}

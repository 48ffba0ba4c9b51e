package com.ixlezo.lzmj.dialog;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.login.LoginActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the version check on the login screen, the update popup, the download and the install hand-off. */
public class PopUpdateAppMenuTest extends AppTest {

    private LoginActivity openWithVersion(int versionCode, boolean force) throws InterruptedException {
        JsonObject version = server.data().getAsJsonObject("version");
        version.addProperty("versionCode", versionCode);
        version.addProperty("forceUpdate", force);
        ShadowLog.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> !ShadowLog.getLogsForTag("VersionCheck").isEmpty());
        return login;
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        assertNull("installed version 1 is current", openWithVersion(1, false).findViewById(R.id.tv_gengxin));

        LoginActivity optional = openWithVersion(2, false);
        optional.findViewById(R.id.lay_guanbi).performClick();
        assertNull(optional.findViewById(R.id.tv_gengxin));

        LoginActivity login = openWithVersion(3, true);
        login.findViewById(R.id.lay_guanbi).performClick();
        assertEquals("版本太低，必须更新后使用", ShadowToast.getTextOfLatestToast());
        assertNotNull("a forced update stays open", login.findViewById(R.id.tv_gengxin));

        login.findViewById(R.id.tv_liulanqi).performClick();
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getDataString();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login.findViewById(R.id.tv_gengxin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.ixlezo.lzmj.fileprovider/download/1.0.1", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("100%", ((TextView) login.findViewById(R.id.tv_jindu)).getText().toString());
        File apk = new File(login.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "1.0.1");
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(served.body().bytes(), Files.readAllBytes(apk.toPath()));
        }
    }
}

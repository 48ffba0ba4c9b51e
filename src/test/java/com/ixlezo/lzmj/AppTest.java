package com.ixlezo.lzmj;

import com.ixlezo.lzmj.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: the backend stand-in on a loopback port with the app pointed at it, and the
 * saved account state that AccountInfo caches in statics cleared, as on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected FakeServer server;

    @Before
    public void startServer() throws Exception {
        server = new FakeServer().start();
        AppConfig.BASE_URL = server.url();
        for (String name : new String[]{"mSharedPreferences", "token", "refreshToken"}) {
            Field field = AccountInfo.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("mSharedPreferences") ? null : "");
        }
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}

/*
 * Robolectric tests that drive Home's guarding through simulated devices and check what the user
 * sees and what reaches the test server. The setup gives the app several inputs: a microphone
 * source that outputs a square wave of `amplitude`, an accelerometer that `shake` feeds, a media
 * player whose clips last 400 ms, and in the voice test a recogniser that reads from the `said`
 * queue. Before Home is built, setup clears the `SOSGuardianManager` singleton and prepares a
 * logged-in trial user on the server, and teardown releases the manager. The microphone is read on
 * its own thread while the tests idle the main looper by hand. For that reason `listen`, `say` and
 * `waitFor` wait in real time, and `amplitude` and `said` are shared between the threads.
 */
package com.ixlezo.lzmj.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.dialog.PopupQiZhuMenu;
import com.ixlezo.lzmj.dialog.PopupTipMenu;
import com.ixlezo.lzmj.home.activity.GuardianRecordsActivity;
import com.ixlezo.lzmj.home.activity.HomeActivity;
import com.ixlezo.lzmj.home.activity.HonorActivity;
import com.ixlezo.lzmj.home.activity.MapActivity;
import com.ixlezo.lzmj.mine.MineActivity;
import com.lxj.xpopup.core.BasePopupView;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart guarding started from Home's tip (falls and noise, without a voice model) and voice commands. */
public class SOSGuardianManagerTest extends AppTest {
    /**
     * The same number is used for the login, the WeChat binding, the plan claim and every user and
     * alarm lookup on the server.
     */
    static final String MOBILE = "13800000031";
    final Application app = RuntimeEnvironment.getApplication();
    /** Peak of the square wave the microphone hears. */
    volatile int amplitude;
    /** Phrases said, one per recogniser result. */
    final Queue<String> said = new ConcurrentLinkedQueue<>();
    /**
     * Setup registers this sensor with the SensorManager, so events that `shake` sends reach the
     * listeners guarding registered for the accelerometer.
     */
    Sensor accelerometer;
    HomeActivity home;
    /**
     * `started` adds to this set across calls because each started intent can be taken only once.
     */
    final Set<String> screens = new HashSet<>();

    /** Stands in for Vosk, whose model no registry ships: hands each phrase said to the app's listener as Vosk's result JSON. */
    class Recogniser extends VoskService {
        Recogniser() { super(app); }
        @Override public boolean isInitialized() { return true; }
        @Override public boolean processAudio(byte[] audio, int length, RecognitionListener listener) {
            String words = said.poll();
            // When nothing is queued, an audio chunk yields only an empty partial result, so no
            // words reach Home.
            if (words == null) listener.onPartialResult("{\n  \"partial\" : \"\"\n}");
            else listener.onResult("{\n  \"text\" : \"" + words + "\"\n}");
            return true;
        }
    }

    @Before
    public void devices() throws Exception {
        // Every AudioRecord read comes from here: each read waits 20 ms, and an interrupt during
        // that wait returns 0 bytes.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
                try { Thread.sleep(20); } catch (InterruptedException e) { return 0; }
                // Writes 16-bit little-endian samples that alternate between +amplitude and
                // -amplitude. For example, amplitude 8000 (0x1F40) gives bytes 0x40, 0x1F, then
                // -8000 (0xE0C0) gives 0xC0, 0xE0.
                for (int i = 0; i + 1 < size; i += 2) {
                    int s = (i / 2) % 2 == 0 ? amplitude : -amplitude;
                    b[offset + i] = (byte) s;
                    b[offset + i + 1] = (byte) (s >> 8);
                }
                // Reports the full size even when an odd last byte was left unwritten.
                return size;
            }
        });
        // Every clip reports a 400 ms duration and no preparation delay, so a spoken reply ends
        // within the two seconds of looper time that `say` lets pass.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        AppConfig.GLOBAL_LATITUDE = 30.5405;
        AppConfig.GLOBAL_LONGITUDE = 114.3361;
        // AppConfig fields are static and survive between tests, so they are reset before Home
        // starts.
        AppConfig.isPopupShowing = false;
        // Nulling the static instance makes `getInstance` create a new manager, so listening state
        // and a recogniser set by the other test do not carry over.
        Field instance = SOSGuardianManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // A user on the free trial (WeChat bound, trial claimed) sees the guard tip on Home.
        String token = loggedIn(MOBILE, "李桂兰");
        // Binding WeChat and claiming plan 1 go straight to the server with the login token,
        // outside the UI.
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().header("Authorization", token).url(server.url() + "/app/user/wechatBindingUserMobile?mobile="
                + MOBILE + "&code=" + server.wechatCode("wx-" + MOBILE)).build()).execute().close();
        http.newCall(new Request.Builder().header("Authorization", token).url(server.url() + "/app/guard/setServiceRecordByServiceUser")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"guardPayRuleIds\":[\"1\"]}")).build()).execute().close();
        // Reloads the cached profile after those calls; without this, Home would read the
        // login-time profile, which has neither the binding nor the plan.
        AccountInfo.setUserinfo(server.user(MOBILE).toString());
        AccountInfo.setIsfirst(true);                    // the privacy agreement was accepted at login
        // `setup()` takes Home through create, start and resume, so the guard tip is already shown
        // when a test begins.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void stopGuarding() {
        // Stops the guarding that the test started. The next setup also discards this instance.
        SOSGuardianManager.getInstance().release();
    }

    /**
     * Checks only the direct children of the content view, returning the first popup of the
     * requested type or null.
     */
    static <T extends BasePopupView> T popup(Activity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        return null;
    }

    /** True once Home has started the screen. */
    boolean started(Class<?> screen) {
        // `getNextStartedActivity` removes each intent it returns, so every started screen is
        // drained into `screens` here. This way, checking for one screen does not lose the intents
        // of the others. Intents without a component are skipped.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; )
            if (i.getComponent() != null) screens.add(i.getComponent().getClassName());
        return screens.contains(screen.getName());
    }

    void shake(float... magnitudes) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Each magnitude becomes one event with the value on the z axis only, so it equals the
        // total acceleration: 9.8 is rest, 0.5 is near free fall, 40 is a hard impact.
        for (float m : magnitudes)
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, m}).build());
    }

    /** Listens for a while (real time, the microphone thread's pace) while the main looper runs. */
    static void listen(long ms) throws InterruptedException {
        // Idles the main looper every 20 ms, matching the microphone's read pace, so results
        // posted from the recording thread are handled during the wait.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20))
            ShadowLooper.idleMainLooper();
    }

    @Test
    public void guardingWithoutVoiceModelWatchesFallsAndNoise() throws Exception {
        PopupTipMenu tip = popup(home, PopupTipMenu.class);
        assertNotNull("guard tip shown for an active plan", tip);
        tip.findViewById(R.id.tv_submet).performClick();
        // Tapping start asks for both permissions in one request. The test grants them in the
        // shadow and passes the result back to Home.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(2, asked.requestedPermissions.length);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("语音模型加载中，请稍候...", ShadowToast.getTextOfLatestToast());
        // No model in the assets: the load reports its error, and fall and noise guarding start anyway.
        waitFor(() -> ShadowToast.showedToast("语音模型加载失败，请检查网络后重试"));
        SOSGuardianManager guardian = SOSGuardianManager.getInstance();
        assertFalse(guardian.isVoskInitialized());
        assertTrue(guardian.isListening());
        // the screen shows it guarding: orange labels, the tips instead of the banner
        assertEquals(home.getColor(R.color.cFD6D21), ((TextView) home.findViewById(R.id.tv_tieshen)).getCurrentTextColor());
        assertEquals(View.GONE, home.findViewById(R.id.tv_start).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.vf_tip).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.tv_start)).getText().toString().startsWith("我是小乐"));   // what the help check reads

        shake(9.8f, 40f, 9.8f);                          // a knock without a drop
        assertNull(popup(home, PopupQiZhuMenu.class));
        // Only a low reading followed by a high one counts as a fall, so the same 40 after 9.8
        // above raised nothing.
        shake(9.8f, 0.5f, 40f);                          // free fall, then the impact
        PopupQiZhuMenu ask = popup(home, PopupQiZhuMenu.class);
        assertNotNull("fall asks whether help is needed", ask);
        // Cancelling closes the dialog, and the next check confirms that no alarm reached the
        // server.
        ask.findViewById(R.id.tv_cancel).performClick();
        assertNull(popup(home, PopupQiZhuMenu.class));
        assertNull(server.alarmStatus(MOBILE));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // 20 / 32768 ≈ 0.00061, and 20·log10 of that ≈ -64 dB. For 8000: 8000 / 32768 ≈ 0.244,
        // which gives ≈ -12 dB.
        amplitude = 20;                                  // about -64 dBFS: a quiet room raises nothing
        listen(1200);
        assertNull(popup(home, PopupQiZhuMenu.class));
        amplitude = 8000;                                // about -12 dBFS: a loud noise
        waitFor(() -> popup(home, PopupQiZhuMenu.class) != null);
        // Silence from here on, so the only thing that can close the dialog is its own timeout.
        amplitude = 0;
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);  // nobody answers: it confirms by itself
        waitFor(() -> "0".equals(server.alarmStatus(MOBILE)));
        waitFor(() -> started(MapActivity.class));
    }

    /** Says a phrase; Home handles what the recogniser made of it, and the spoken reply plays out. */
    void say(String words) throws InterruptedException {
        // The recording thread's next read passes the phrase to the recogniser, so an empty queue
        // means the result has been delivered. Two seconds of looper time then let Home act on it
        // and play the 400 ms reply.
        said.add(words);
        waitFor(said::isEmpty);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void voiceCommandsAfterTheWakeWords() throws Exception {
        // The recogniser is set on the new singleton before guarding starts, so it reports itself
        // as initialised and commands work without loading a model.
        Field vosk = SOSGuardianManager.class.getDeclaredField("voskService");
        vosk.setAccessible(true);
        vosk.set(SOSGuardianManager.getInstance(), new Recogniser());
        // Because the permissions are granted before the tap, no request is shown and listening
        // starts at once.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        popup(home, PopupTipMenu.class).findViewById(R.id.tv_submet).performClick();
        assertTrue(SOSGuardianManager.getInstance().isListening());
        TextView reply = home.findViewById(R.id.tv_startText);
        TextView lock = home.findViewById(R.id.tv_suo);

        say("打卡");                                     // before the wake words nothing happens
        ShadowLooper.idleMainLooper();
        assertEquals("0", server.user(MOBILE).get("clockInFlag").getAsString());
        say("小王来了 下午 要去 公园了 记得打卡");          // ordinary speech holding the wake words' letters in order
        // Gives late handling a second of real time, so the unchanged flag shows that the phrase
        // was ignored.
        listen(1000);
        assertEquals("0", server.user(MOBILE).get("clockInFlag").getAsString());
        say("小乐 小乐");
        // After the wake words, Home waits for a command and shows this in the reply label.
        assertEquals("小乐，等待指令中...", reply.getText().toString());
        say("打卡");
        assertEquals("我是小乐，已经为您完成手动打卡！", reply.getText().toString());
        waitFor(() -> "1".equals(server.user(MOBILE).get("clockInFlag").getAsString()));
        say("锁屏");
        assertEquals("已锁屏", lock.getText().toString());
        // Locking dims the window to 0.05 brightness, checked within 0.001.
        assertEquals(0.05f, home.getWindow().getAttributes().screenBrightness, 0.001f);
        say("解锁");
        assertEquals("未锁屏", lock.getText().toString());
        say("今天 天气 不错");                           // no command in it: nothing changes
        assertEquals("我是小乐，已经为您开启亮屏守护！", reply.getText().toString());
        say("好的");                                     // with no help dialog there is nothing to confirm
        listen(1000);
        assertNull(server.alarmStatus(MOBILE));
        String[] words = {"荣誉", "地图", "记录", "我的"};
        Class<?>[] opens = {HonorActivity.class, MapActivity.class, GuardianRecordsActivity.class, MineActivity.class};
        // Each word must start its own screen. Because `started` accumulates, an earlier intent is
        // not lost while checking the next one.
        for (int i = 0; i < words.length; i++) {
            say(words[i]);
            assertTrue(words[i], started(opens[i]));
        }

        // 地图 already opened the map above, so without clearing, the map check after the help
        // confirmation would pass without a new start.
        screens.clear();
        say("救命");                                     // a help word asks first
        assertNotNull(popup(home, PopupQiZhuMenu.class));
        // Confirming the dialog closes it, sets the alarm status to "0" and opens the map.
        say("需要");
        waitFor(() -> "0".equals(server.alarmStatus(MOBILE)));
        assertNull(popup(home, PopupQiZhuMenu.class));
        waitFor(() -> started(MapActivity.class));
        // Saying 取消 after the alarm was sent closes the request: a toast appears and the status
        // becomes "4".
        say("取消");
        waitFor(() -> "求助已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", server.alarmStatus(MOBILE));
    }
}

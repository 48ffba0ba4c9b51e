/*
 * Drives help calls end to end on this phone's map screen while a second client plays the other
 * party through the server's HTTP API and its own websocket. device() runs before each test and
 * sets permissions, the global location and a 3000 ms duration for every media file. Each test
 * logs in its accounts, opens the screen with openMap or HomeActivity, and then alternates taps on
 * this phone with calls through the Others client. Results are checked in three places: the views
 * and sounds here, the frames heard on the listening socket, and the server's stored records.
 * waitFor polls until asynchronous network and UI work has settled.
 */
package com.ixlezo.lzmj.home.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlezo.lzmj.AccountInfo;
import com.ixlezo.lzmj.AppConfig;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.dialog.PopHelpPlayMenu;
import com.ixlezo.lzmj.dialog.PopHelpUnified;
import com.ixlezo.lzmj.dialog.PopOverSosMenu;
import com.ixlezo.lzmj.dialog.PopSosDetailsMenu;
import com.ixlezo.lzmj.mine.MineActivity;
import com.ixlezo.lzmj.push.MiPushUtil;
import com.ixlezo.lzmj.utils.AudioPlayerUtil;
import com.luck.picture.lib.model.PickerActivity;
import com.lxj.xpopup.core.BasePopupView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help calls and rescuers, mostly on the map. The other person of a call uses another phone: HTTP and his own websocket. */
public class MapActivityHelpTest extends AppTest {
    /**
     * RESIDENT is the account that calls for help and RESCUER is the account that answers; the
     * same numbers also name websocket connections in server.sockets.
     */
    static final String RESIDENT = "13800000011", RESCUER = "13900000021";
    /**
     * listen() fills this list from OkHttp's listener thread while heard() streams it on the test
     * thread, so it uses a copy-on-write list.
     */
    final List<String> frames = new CopyOnWriteArrayList<>();   // the other phone's websocket
    /**
     * Made fresh for each test in device(); it sends requests with whichever token it is given.
     */
    Others o;

    /**
     * Runs before every test, so each test starts with the permissions granted and a known last
     * location.
     */
    @Before
    public void device() {
        o = new Others(server);
        AccountInfo.setIsfirst(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES);
        AppConfig.GLOBAL_LATITUDE = 30.52;            // the last fix HomeActivity converted
        AppConfig.GLOBAL_LONGITUDE = 114.31;
        // Gives every media source a 3000 ms duration and no preparation delay, so
        // AudioPlayerUtil's players can prepare and run without real audio files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void sosByTextIsAnsweredAndConfirmed() throws Exception {
        // The rescuer is approved and online before the resident logs in, so the resident is the
        // user this phone's map is opened for.
        String rescuer = rescuer(true, true);
        // The rescuer's socket must be open before the call is sent, or the 400 frame checked at
        // the end would never be collected.
        listen(RESCUER);
        String token = loggedIn(RESIDENT, "王秀兰");
        MapActivity map = openMap(RESIDENT);
        PopHelpUnified pop = popup(map, R.id.lay_sos, PopHelpUnified.class);
        assertTrue(pop.findViewById(R.id.ed_wenzi).isShown());   // text input comes first
        ((EditText) pop.findViewById(R.id.ed_wenzi)).setText("我在家摔倒了");
        ((EditText) pop.findViewById(R.id.ed_feiyong)).setText("20");
        pop.findViewById(R.id.btn_submit).performClick();

        // Sending succeeds once the help layout shows and the page has been told to draw SOS
        // markers.
        waitFor(() -> visible(map, R.id.lay_qiuzhu) && js(map).contains("showSOSMarkers"));
        JsonObject alarm = o.call(token, "/app/callHelp/queryHelpToApp").getAsJsonObject("data");
        // Joins four fields into one string, so a failure shows them all at once: text content,
        // help type 1, distress type 1 and the fee of 20.
        assertEquals("我在家摔倒了 1 1 20", alarm.get("helpContent").getAsString() + " " + alarm.get("helpType").getAsString()
                + " " + alarm.get("distressType").getAsString() + " " + alarm.get("payMoney").getAsString());
        // After a call is sent the mc6 sound keeps looping.
        assertSound(R.raw.mc6, true);
        String id = alarm.get("id").getAsString();

        o.call(rescuer, "/app/callHelp/answerTheAlarm?userAlarmId=" + id);   // 800 to this phone
        waitFor(() -> visible(map, R.id.layout_answeaccept));
        assertEquals("李医生已应答", text(map.findViewById(R.id.tv_name)));
        // The distance is whole metres followed by "m", for example "312m".
        assertTrue(map.findViewById(R.id.tv_km).isShown() && text(map.findViewById(R.id.tv_km)).matches("\\d+m"));
        // The answer sound mc7 plays once and does not loop.
        assertSound(R.raw.mc7, false);
        press(map.findViewById(R.id.lay_phoneaccept));
        // Tapping the phone area dials the rescuer's number.
        assertEquals(Uri.parse("tel:" + RESCUER), shadowOf(map).getNextStartedActivity().getData());

        o.call(rescuer, "/app/member/submitReportToApp", "{\"report\":\"已送医\",\"id\":\"" + id + "\"}");   // 900
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The 900 report brings up the dialog that asks the resident to confirm the help is
        // finished.
        assertEquals("请确认救助是否完成？", text(ShadowDialog.getLatestDialog().findViewById(R.id.txtContent)));
        // The answer panel closes and the resident's markers are cleared before the resident
        // confirms anything.
        assertEquals(View.GONE, map.findViewById(R.id.layout_answeaccept).getVisibility());
        assertTrue(js(map).contains("clearResidentSOSMarkers"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();   // 是
        // Confirming is pushed to the rescuer's socket as a 400 frame that carries the
        // confirmation text.
        waitFor(() -> heard(400, "求助人已确认救助完成"));
    }

    @Test
    public void lifeHelpByVoiceIsSentAndCancelled() throws Exception {
        rescuer(true, true);
        listen(RESCUER);
        String token = loggedIn(RESIDENT, "王秀兰");
        byte[] tone = {1, 2, 3, 4};
        // Every read fills all the requested bytes with the repeating pattern 1,2,3,4 and returns
        // the full length, so recording never waits for data.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                for (int i = 0; i < len; i++) b[off + i] = tone[i % 4];
                return len;
            }
        });
        MapActivity map = openMap(RESIDENT);
        PopHelpUnified pop = popup(map, R.id.lay_shenghuo, PopHelpUnified.class);
        assertTrue(pop.findViewById(R.id.im_wenzi).isShown());
        pop.findViewById(R.id.im_wenzi).performClick();          // voice input
        // Tapping play before anything is recorded only shows a toast.
        pop.findViewById(R.id.tv_time).performClick();           // play before recording
        assertEquals("请先录制音频", ShadowToast.getTextOfLatestToast());
        pop.findViewById(R.id.tv_audio).performClick();
        Thread.sleep(500);                                        // far more than 30 s of samples come in
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);        // the countdown ends the recording
        // When recording ends the button goes back to its start label and the delete icon appears.
        assertEquals("开始录音", text(pop.findViewById(R.id.tv_audio)));
        assertTrue(pop.findViewById(R.id.im_shanchu).isShown());
        pop.findViewById(R.id.lay_sh).performClick();

        waitFor(() -> visible(map, R.id.lay_qiuzhu));
        JsonObject alarm = o.call(token, "/app/callHelp/queryHelpToApp").getAsJsonObject("data");
        // Help type 2 and distress type 2 are joined into "22".
        assertEquals("22", alarm.get("helpType").getAsString() + alarm.get("distressType").getAsString());
        // A voice call stores the recording as Base64 WAV in helpContent.
        byte[] wav = Base64.getDecoder().decode(alarm.get("helpContent").getAsString());
        // The 44-byte WAV header plus 30 s × 8000 samples/s × 2 bytes gives 480044 bytes, so the
        // countdown cut the recording at exactly 30 s.
        assertEquals(44 + 8000 * 2 * 30, wav.length);            // at most 30 s at 8 kHz, 16 bit
        // The first audio bytes after the header are the pattern the source produced.
        assertArrayEquals(tone, Arrays.copyOfRange(wav, 44, 48));

        confirm(map, R.id.tv_guanbi, "确定要取消求助嘛？");
        // Status "4" is what the server holds for a call the resident cancelled.
        waitFor(() -> "4".equals(server.alarmStatus(RESIDENT)) && "求助已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, map.findViewById(R.id.lay_qiuzhu).getVisibility());
        assertTrue(AudioPlayerUtil.isPlaying() && !sound().isLooping());   // mc5 once, the loop stopped
        // The rescuer is told of the cancellation by a 600 frame whose data is an empty list.
        waitFor(() -> heard(600, "[]"));
    }

    @Test
    public void rescuerGoesOnlineAndOffline() throws Exception {
        // The resident's token is used only to query which rescuers are online near the map's
        // location.
        String resident = loggedIn(RESIDENT, "王秀兰");
        rescuer(false, false);                                    // applied, still under review
        MapActivity map = openMap(RESCUER);
        // A rescuer who is still under review starts with the offline label.
        waitFor(() -> "离线".equals(text(map.findViewById(R.id.tv_onLine))));
        confirm(map, R.id.lay_gongyi, "公益人上线申请？");
        // Asking to go online while under review gives only the review toast and does not change
        // the state.
        waitFor(() -> "救援人员申请审核中".equals(ShadowToast.getTextOfLatestToast()));

        server.reviewRescuer(RESCUER, true);                      // not a Xiaomi phone: no prompt, each screen refreshes
        confirm(map, R.id.lay_gongyi, "公益人上线申请？");
        // Going online is checked in the user info saved on this phone, where onLine switches
        // between "1" and "0".
        waitFor(() -> "1".equals(AccountInfo.getUserInfoBean().getUserRescuer().getOnLine()));
        confirm(map, R.id.lay_gongyi, "公益人下线申请？");
        waitFor(() -> "0".equals(AccountInfo.getUserInfoBean().getUserRescuer().getOnLine()));
        // MineActivity shows and toggles the same online state with its own labels.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor(() -> "公益离线".equals(text(mine.findViewById(R.id.tv_gongyi))));
        confirm(mine, R.id.tv_gongyi, "公益人上线申请？");
        waitFor(() -> "公益在线".equals(text(mine.findViewById(R.id.tv_gongyi))));
        confirm(mine, R.id.tv_gongyi, "公益人下线申请？");
        waitFor(() -> "公益离线".equals(text(mine.findViewById(R.id.tv_gongyi))));

        ShadowBuild.setManufacturer("Xiaomi");
        // With the manufacturer changed, push is initialised again so the next online switch asks
        // the user to subscribe.
        MiPushUtil.init(RuntimeEnvironment.getApplication());    // as the app's start does on a Xiaomi phone
        confirm(map, R.id.lay_gongyi, "公益人上线申请？");
        // Going online now shows the online label and the subscribe question together.
        waitFor(() -> "在线".equals(text(map.findViewById(R.id.tv_onLine))) && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请订阅求助通知？", text(ShadowDialog.getLatestDialog().findViewById(R.id.txtContent)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting the prompt is recorded by the server in the user's subscribeCalled flag.
        assertEquals("1", server.user(RESCUER).get("subscribeCalled").getAsString());
        // The query uses the same coordinates as GLOBAL_LATITUDE and GLOBAL_LONGITUDE, and the
        // rescuer's saved position 30.523/114.312 is close to them.
        String near = "/app/assistApply/queryOnLineRescuer?lat=30.52&lng=114.31";
        // While online the rescuer is the one result of the query.
        assertEquals(1, o.call(resident, near).getAsJsonArray("data").size());

        confirm(map, R.id.lay_gongyi, "公益人下线申请？");
        waitFor(() -> "离线".equals(text(map.findViewById(R.id.tv_onLine))));
        // After going offline the rescuer no longer appears.
        assertEquals(0, o.call(resident, near).getAsJsonArray("data").size());
    }

    @Test
    public void rescuerAcceptsAndReports() throws Exception {
        String resident = loggedIn(RESIDENT, "王秀兰");
        // The resident's socket collects the 800 and 900 frames that the rescuer's actions push.
        listen(RESIDENT);
        rescuer(true, true);
        MapActivity map = openMap(RESCUER);

        // a call comes in (600 with the call) and is cancelled (600 with []): the red markers follow
        o.call(resident, "/app/callHelp/sosNew", "lat", "30.52", "lng", "114.31", "helpTextContent", "快来人");
        waitFor(() -> js(map).contains("showResidentSOSMarkers"));
        o.call(resident, "/app/callHelp/residentCancelSOS");
        // Exact equality proves the last script run was only the clear call, with no markers drawn
        // again afterwards.
        waitFor(() -> js(map).equals("javascript:clearResidentSOSMarkers();"));

        // The voice content is any Base64 text; the details popup only needs something it can
        // play.
        String voice = Base64.getEncoder().encodeToString("RIFF-voice".getBytes(UTF_8));
        String id = o.call(resident, "/app/callHelp/sosNew", "lat", "30.52", "lng", "114.31", "helpType", "2", "distressType", "2",
                "helpTextContent", voice).get("data").getAsString();
        waitFor(() -> js(map).contains("showResidentSOSMarkers"));
        // The last script has the form fn('<Base64>'); the regex removes everything up to "('" and
        // from "')" on, and the Base64 decodes to a JSON array of markers whose first element is
        // this call.
        JsonObject marker = new JsonParser().parse(new String(Base64.getDecoder().decode(js(map).replaceAll(".*\\('|'\\).*", "")), UTF_8))
                .getAsJsonArray().get(0).getAsJsonObject();
        marker.addProperty("type", "sos");                        // what the page hands back on a tap
        // Calls the bridge directly with the marker, as the page would when the marker is tapped.
        bridge(map).onMarkerClick(marker.toString());
        // A tap of 0 presses nothing; the marker click has already opened the details popup.
        PopSosDetailsMenu details = popup(map, 0, PopSosDetailsMenu.class);
        assertEquals("王秀兰 生活求助", text(details.findViewById(R.id.tv_name)) + " " + text(details.findViewById(R.id.tv_title)));
        details.findViewById(R.id.lay_audio).performClick();      // the voice note plays
        assertTrue(AudioPlayerUtil.isPlaying());
        details.findViewById(R.id.btn_submit).performClick();
        // Accepting opens the answer panel and shows a toast.
        waitFor(() -> visible(map, R.id.lay_answe) && "成功接受求助".equals(ShadowToast.getTextOfLatestToast()));
        // The answer panel shows the resident's number.
        assertEquals(RESIDENT, text(map.findViewById(R.id.tv_phone)));
        // The resident hears an 800 frame that carries the rescuer's name.
        waitFor(() -> heard(800, "李医生"));

        press(map.findViewById(R.id.tv_over));           // the notice must be closed first
        assertEquals("请阅读重要通知后关闭通知！", ShadowToast.getTextOfLatestToast());
        press(map.findViewById(R.id.tv_closetip));
        PopOverSosMenu over = popup(map, R.id.tv_over, PopOverSosMenu.class);
        RecyclerView photos = over.findViewById(R.id.recyclerView);
        // The photo list starts with a single item; tapping its image opens the picker.
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.im_image).performClick();
        // The picker is built from the intent the map started, so it receives the same extras.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        File photo = File.createTempFile("scene", ".jpg");
        // The file starts with the JPEG start-of-image bytes 0xFF 0xD8 and has only a few bytes
        // after them.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        // Answers the picker's own gallery request with the temporary file, as a gallery app
        // would.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo adds a second item to the list.
        waitFor(() -> photos.getChildCount() == 2);
        ((EditText) over.findViewById(R.id.ed_context)).setText("已扶起送医");
        over.findViewById(R.id.btn_submit).performClick();

        waitFor(() -> "求助完成".equals(ShadowToast.getTextOfLatestToast()) && !visible(map, R.id.lay_answe));
        // Status "3" is what the server stores once the rescuer has reported.
        assertEquals("3", server.alarmStatus(RESIDENT));
        waitFor(() -> heard(900, id));
        JsonObject record = o.call(resident, "/app/callHelp/queryAlarmById?id=" + id).getAsJsonObject("data");
        assertEquals("已扶起送医", record.get("report").getAsString());
        // The photo must have been uploaded first, since the record holds a server file URL and
        // not the local file.
        assertTrue(record.get("alarmResultImg").getAsString().matches("http.*/files/f\\d+\\.jpg"));   // the picked photo, uploaded
    }

    @Test
    public void newCallOnAnotherScreenCallsTheRescuerToTheMap() throws Exception {
        String resident = loggedIn(RESIDENT, "王秀兰");
        rescuer(true, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The call is pushed only over a socket that is already open, so the test waits for it.
        waitFor(() -> server.sockets(RESCUER) > 0);
        String[] call = {"lat", "30.52", "lng", "114.31", "helpTextContent", "救命"};
        o.call(resident, "/app/callHelp/sosNew", call);           // 600 to the rescuer
        // The popup shows on HomeActivity itself, without the map screen being opened.
        waitFor(() -> popup(home, 0, PopHelpPlayMenu.class) != null);
        assertSound(R.raw.mcxl15, false);
        popup(home, 0, PopHelpPlayMenu.class).findViewById(R.id.tv_cancel).performClick();   // not now
        // Cancelling the popup starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Each round cancels the previous call before sending a new one, so every round pushes a
        // fresh 600.
        o.call(resident, "/app/callHelp/residentCancelSOS");
        o.call(resident, "/app/callHelp/sosNew", call);
        waitFor(() -> popup(home, 0, PopHelpPlayMenu.class) != null);
        popup(home, 0, PopHelpPlayMenu.class).findViewById(R.id.tv_submit).performClick();
        // Accepting the popup starts MapActivity.
        assertEquals(MapActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        o.call(resident, "/app/callHelp/residentCancelSOS");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();   // a screen over home
        // Home and Mine each hold a socket for the rescuer, so both receive the next 600.
        waitFor(() -> server.sockets(RESCUER) == 2);
        o.call(resident, "/app/callHelp/sosNew", call);
        waitFor(() -> popup(mine, 0, PopHelpPlayMenu.class) != null);
        // The sleep and the idle give a late popup on home time to appear before the check that
        // none did.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull("only the screen in front calls", popup(home, 0, PopHelpPlayMenu.class));
    }

    /** The rescuer: applied (approved, online as asked); saved on this phone as the app's next user refresh does. */
    String rescuer(boolean approved, boolean online) throws Exception {
        String token = loggedIn(RESCUER, "李医生");
        // Role 3 and a position close to GLOBAL_LATITUDE and GLOBAL_LONGITUDE are set, so the
        // rescuer is found by the nearby query.
        o.call(token, "/app/assistApply/editUserSetting", "{\"rescuerRole\":\"3\",\"rescuerLat\":30.523,\"rescuerLng\":114.312}");
        if (approved) server.reviewRescuer(RESCUER, true);
        if (online) o.call(token, "/app/publicAreas/rescuerOnline?onLine=1");
        // The local copy is taken after approval and the online switch, so this phone starts with
        // those states.
        AccountInfo.setUserinfo(server.user(RESCUER).toString());
        return token;
    }

    void listen(String mobile) throws Exception {
        // Replacing "http" with "ws" turns the server URL into a websocket URL, and the path is
        // built from the server's user id for that number.
        String url = server.url().replace("http", "ws") + "/websocket/" + server.user(mobile).get("id").getAsString() + "-1";
        new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override public void onMessage(WebSocket s, String text) { frames.add(text); }
        });
        // Returns only once the server counts the socket, so no push is lost to a connection that
        // is not yet open.
        waitFor(() -> server.sockets(mobile) > 0);
    }

    boolean heard(int code, String data) {
        // Both checks are substring matches on the raw frame text: the code as written in the
        // JSON, and the data anywhere in the same frame.
        return frames.stream().anyMatch(f -> f.contains("\"code\":" + code) && f.contains(data));
    }

    /** The map as the app opens it, with the page reporting ready through its bridge. */
    MapActivity openMap(String mobile) throws Exception {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // Waits for the map's own socket, so pushes made after this call reach the screen.
        waitFor(() -> server.sockets(mobile) > 0);
        bridge(map).onMapReady();
        // The sleep and the wait let the data loaded on ready come back and be drawn as markers
        // before the test goes on.
        Thread.sleep(500);                                    // what the ready map loads comes back
        waitFor(() -> js(map).contains("Markers"));
        return map;
    }

    static String js(MapActivity map) {
        // String.valueOf turns a missing script into "null", so calls to contains never fail on
        // null.
        return String.valueOf(shadowOf((WebView) map.findViewById(R.id.webView)).getLastEvaluatedJavascript());
    }

    static MapActivity.WebAppInterface bridge(MapActivity map) {
        // The page reaches the activity through the interface registered as "AndroidBridge".
        return (MapActivity.WebAppInterface) shadowOf((WebView) map.findViewById(R.id.webView)).getJavascriptInterface("AndroidBridge");
    }

    /**
     * Presses the button, checks that the newest dialog asks the expected question, and answers
     * with its left button, the yes answer.
     */
    static void confirm(Activity a, int button, String question) {
        press(a.findViewById(button));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, text(d.findViewById(R.id.txtContent)));
        d.findViewById(R.id.btnLeft).performClick();
    }

    /** Taps the view (0: none) and returns the popup showing, or null. */
    static <T extends BasePopupView> T popup(Activity a, int tap, Class<T> type) {
        // Children are searched from last to first, so the popup on top is found first; only a
        // popup that reports isShow() is returned.
        if (tap != 0) press(a.findViewById(tap));
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--)
            if (type.isInstance(content.getChildAt(i)) && type.cast(content.getChildAt(i)).isShow()) return type.cast(content.getChildAt(i));
        return null;
    }

    static boolean visible(Activity a, int id) { return a.findViewById(id).getVisibility() == View.VISIBLE; }

    static String text(View v) { return ((TextView) v).getText().toString(); }

    /** The one sound AudioPlayerUtil plays. */
    static MediaPlayer sound() throws Exception {
        // The static mediaPlayer field is read through reflection with get(null), since
        // AudioPlayerUtil keeps a single player.
        Field f = AudioPlayerUtil.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(null);
    }

    static void assertSound(int raw, boolean looping) throws Exception {
        // Resource id and looping are compared as one string, so a failure shows both values.
        assertEquals(raw + " " + looping, shadowOf(sound()).getSourceResId() + " " + sound().isLooping());
    }
}

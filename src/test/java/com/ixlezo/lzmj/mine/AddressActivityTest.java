package com.ixlezo.lzmj.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlezo.lzmj.AppTest;
import com.ixlezo.lzmj.R;
import com.ixlezo.lzmj.dialog.PopareaPick;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: the guarded home address — region, community, housing estate and room, saved, then shown locked. */
public class AddressActivityTest extends AppTest {
    private static final String MOBILE = "13800000028";

    private static void type(AddressActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(AddressActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens a list picker once its list has arrived and takes the entry it preselects, the first. */
    private static void pickFirst(AddressActivity a, int id) throws Exception {
        waitFor(() -> {
            a.findViewById(id).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_submit).performClick();
    }

    private JsonObject savedRoom(String token) throws Exception {
        Request request = new Request.Builder().url(server.url() + "/app/assistApply/queryUserSetting").header("Authorization", token).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonArray("housingRoomList").get(0).getAsJsonObject();
        }
    }

    @Test
    public void firstSaveStoresTheChosenAddressThenItIsPrefilledLockedAndEditable() throws Exception {
        String token = loggedIn(MOBILE, "张秀英");
        GuardSettingActivity guard = Robolectric.buildActivity(GuardSettingActivity.class).setup().get();
        guard.findViewById(R.id.lay_address).performClick();
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, shadowOf(guard).getNextStartedActivity()).setup().get();
        waitFor(() -> {
            address.findViewById(R.id.tv_submit).performClick();
            return "请选择地区".equals(ShadowToast.getTextOfLatestToast());
        });

        waitFor(() -> {
            address.findViewById(R.id.tv_diqu).performClick();
            return address.findViewById(R.id.rv_tab) != null;
        });
        View area = MineActivityTest.popup(address, PopareaPick.class);
        for (String name : new String[]{"湖北省", "武汉市", "武昌区", "中南路街道", "确定"}) UserInformationActivityTest.tap(area, name);
        pickFirst(address, R.id.tv_shequ);
        assertEquals("中南路社区", text(address, R.id.tv_shequ));
        pickFirst(address, R.id.tv_xiaoquAddress);
        assertEquals("丽岛花园小区", text(address, R.id.tv_xiaoquAddress));
        type(address, R.id.ed_xiaoqu, "A区");
        type(address, R.id.ed_dong, "3");
        type(address, R.id.ed_shi, "501");
        address.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入单元", ShadowToast.getTextOfLatestToast());
        type(address, R.id.ed_danyuan, "2");
        address.findViewById(R.id.tv_submit).performClick();
        waitFor(address::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject room = savedRoom(token);
        assertEquals("湖北省 武汉市 武昌区 中南路街道 420106001 中南路社区 3 丽岛花园小区 7 A区 3 2 501",
                String.join(" ", new String[]{room.get("provinceName").getAsString(), room.get("cityName").getAsString(),
                        room.get("countyName").getAsString(), room.get("streetName").getAsString(), room.get("streetId").getAsString(),
                        room.get("communityName").getAsString(), room.get("communityId").getAsString(), room.get("housingName").getAsString(),
                        room.get("housingId").getAsString(), room.get("areaNum").getAsString(), room.get("buildingNum").getAsString(),
                        room.get("unitNum").getAsString(), room.get("roomNum").getAsString()}));
        assertEquals("[3]", server.user(MOBILE).get("communityIds").toString());

        AddressActivity again = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitFor(() -> text(again, R.id.ed_shi).equals("501"));
        assertEquals("湖北省武汉市武昌区中南路街道 中南路社区 丽岛花园小区", text(again, R.id.tv_diqu) + " "
                + text(again, R.id.tv_shequ) + " " + text(again, R.id.tv_xiaoquAddress));
        assertFalse(again.findViewById(R.id.tv_shequ).isEnabled() || again.findViewById(R.id.tv_diqu).isEnabled());
        type(again, R.id.ed_shi, "502");
        again.findViewById(R.id.tv_submit).performClick();
        waitFor(again::isFinishing);
        room = savedRoom(token);
        assertEquals("丽岛花园小区 502", room.get("housingName").getAsString() + " " + room.get("roomNum").getAsString());
    }
}

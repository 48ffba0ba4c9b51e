// Stands in for the backend's help-call, rescuer and AED endpoints and its websocket pushes (api.md §3.3, §3.4, §4, §5).
package com.ixlezo.lzmj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.ixlezo.lzmj.server.FakeServer.*;

final class Help {
    private Help() {}

    /** A help call. status: 0 报警中 · 1 已接警 · 2 已到达 · 3 已处理 · 4 已取消. */
    static final class Alarm {
        int id;
        U owner, rescuer;
        String status = "0", createTime, receptionTime = "", payType, payMoney, helpType, helpContent, distressType;
        String report = "", reportImg = "", confirm;
        double lat, lng;
        boolean open() { return status.matches("[012]"); }
    }

    static Alarm active(FakeServer s, U owner) {
        for (Alarm a : s.alarms) if (a.owner == owner && a.open()) return a;
        return null;
    }

    static Alarm held(FakeServer s, U rescuer) {
        for (Alarm a : s.alarms) if (a.rescuer == rescuer && a.open()) return a;
        return null;
    }

    static Alarm byId(FakeServer s, String id) {
        for (Alarm a : s.alarms) if (String.valueOf(a.id).equals(id)) return a;
        throw fail("求助记录不存在");
    }

    static boolean near(FakeServer s, U x, double lat, double lng) {
        return x.lat == null || dist(x.lat, x.lng, lat, lng) <= s.data.get("nearMetres").getAsLong();
    }

    /** Sends code/data to every online rescuer except the given users. */
    static void toRescuers(FakeServer s, int code, Object data, U... except) {
        outer:
        for (U x : s.users.values()) {
            for (U e : except) if (x == e) continue outer;
            if (x.online()) s.push(x.id, code, code == 600 ? "求助列表更新" : "", data);
        }
    }

    static JsonObject position(U x) {
        return jo("rescuerName", x.name(), "lat", x.lat, "lng", x.lng, "rescuerRole", x.rescuer("rescuerRole"));
    }

    /** The alarm as rescuers see it (C4 rows, C6). */
    static JsonObject entry(FakeServer s, U me, Alarm a) {
        U o = a.owner;
        String phone = o.as("alarmMobile").isEmpty() ? o.mobile() : o.as("alarmMobile");
        return jo("id", a.id + "", "userId", o.id + "", "userAlarmId", a.id, "distance", s.distance(me, a.lat, a.lng),
                "payType", a.payType, "payMoney", a.payMoney, "distressType", a.distressType, "helpType", a.helpType,
                "helpContent", a.helpContent, "userLat", a.lat, "userLng", a.lng, "userName", o.name(),
                "provinceName", o.s("provinceName"), "cityName", o.s("cityName"), "districtName", o.s("districtName"),
                "streetName", o.s("streetName"), "address", o.as("alarmAddress"),
                "userAlarmInfo", jo("alarmAddress", o.as("alarmAddress"), "alarmEmergencyPhoneOne", o.as("alarmEmergencyPhoneOne"),
                        "alarmPersonalInfo", o.as("alarmPersonalInfo"), "headPortrait", o.as("headPortrait"), "createTime", a.createTime,
                        "alarmSex", o.as("alarmSex"), "alarmBirthday", o.as("alarmBirthday"), "alarmMobile", phone));
    }

    static U rescuer(FakeServer.Req r) {
        String st = r.user.s("openRescuer");
        if (st.equals("2")) throw fail("救援人员申请审核中");
        if (!st.equals("1")) throw fail("您还不是救援人员");
        return r.user;
    }

    static void routes(FakeServer s) {
        s.auth.put("/app/callHelp/sosNew", r -> {
            U u = r.user;
            if (active(s, u) != null) throw fail("您已有进行中的求助");
            Double lat = r.coord("lat"), lng = r.coord("lng");
            if (lat == null || lng == null) { lat = u.lat; lng = u.lng; }
            if (lat == null || lng == null) throw fail("定位失败，请稍后重试");
            Alarm a = new Alarm();
            a.id = s.nextId++;
            a.owner = u;
            a.lat = lat;
            a.lng = lng;
            a.createTime = s.now();
            a.payType = r.opt("payType");
            a.payMoney = r.opt("payMoney");
            a.helpType = r.q("helpType") == null ? "1" : r.q("helpType");
            a.helpContent = r.opt("helpTextContent");
            a.distressType = r.q("distressType") == null ? "1" : r.q("distressType");
            s.alarms.add(a);
            s.push(u.id, 201, "求助已发出", a.id);
            for (U x : s.users.values())
                if (x != u && x.online() && near(s, x, a.lat, a.lng)) {
                    JsonObject sum = jo("userAlarmId", a.id, "userName", u.name(), "userMobile", u.mobile(), "lat", a.lat,
                            "lng", a.lng, "distance", s.distance(x, a.lat, a.lng));
                    s.push(x.id, 600, "附近有新的求助", js(List.of(sum)));
                }
            return ok(a.id);
        });
        s.auth.put("/app/callHelp/queryHelpToApp", r -> {
            Alarm a = active(s, r.user);
            if (a == null) return ok("");
            U o = a.owner;
            JsonObject v = jo("id", a.id, "userId", o.id + "", "userLat", a.lat, "userLng", a.lng, "alarmStatus", a.status,
                    "distressType", a.distressType, "distance", s.distance(a.rescuer, a.lat, a.lng), "payType", a.payType,
                    "payMoney", a.payMoney, "helpType", a.helpType, "helpContent", a.helpContent, "address", o.as("alarmAddress"),
                    "userName", o.name(), "userMobile", o.mobile(), "alarmReceptionTime", a.receptionTime,
                    "headPortrait", o.as("headPortrait"), "createTime", a.createTime);
            if (a.rescuer != null)
                v.add("userRescuer", jo("rescuerName", a.rescuer.name(), "rescuerMobile", a.rescuer.mobile(),
                        "headPortrait", a.rescuer.as("headPortrait")));
            return ok(v);
        });
        s.auth.put("/app/callHelp/residentCancelSOS", r -> {
            Alarm a = active(s, r.user);
            if (a == null) throw fail("当前没有进行中的求助");
            a.status = "4";
            s.push(r.user.id, 202, "求助已取消", a.id);
            toRescuers(s, 600, new JsonArray(), r.user);
            return ok(null);
        });
        s.auth.put("/app/member/queryResidentSOS", r -> {
            U me = rescuer(r);
            List<Alarm> open = new ArrayList<>();
            for (Alarm a : s.alarms) if (a.status.equals("0") && a.owner != me) open.add(a);
            if (me.lat != null) open.sort(Comparator.comparingLong(a -> dist(me.lat, me.lng, a.lat, a.lng)));
            JsonArray out = new JsonArray();
            for (Alarm a : open) out.add(entry(s, me, a));
            return ok(out);
        });
        s.auth.put("/app/callHelp/answerTheAlarm", r -> {
            U me = rescuer(r);
            Alarm a = byId(s, r.opt("userAlarmId"));
            if (a.owner == me) throw fail("不能接受自己的求助");
            if (!a.status.equals("0")) throw fail("该求助已被接受或已结束");
            if (held(s, me) != null) throw fail("您还有未完成的救援");
            a.status = "1";
            a.rescuer = me;
            a.receptionTime = s.now();
            s.push(a.owner.id, 800, me.name() + "已应答", jo("alarmId", a.id, "rescuerName", me.name(), "mobile", me.mobile(),
                    "distance", s.distance(me, a.lat, a.lng), "headPortrait", me.as("headPortrait"), "lat", me.lat, "lng", me.lng));
            s.push(me.id, 601, "接警成功", js(List.of(jo("id", a.id, "lat", a.lat, "lng", a.lng))));
            toRescuers(s, 600, new JsonArray(), me, a.owner);
            return ok(null);
        });
        s.auth.put("/app/member/querySOS", r -> {
            Alarm a = held(s, r.user);
            return ok(a == null ? "" : entry(s, r.user, a));
        });
        s.auth.put("/app/member/submitReportToApp", r -> {
            Alarm a = held(s, r.user);
            if (a == null || !String.valueOf(a.id).equals(r.opt("id"))) throw fail("没有进行中的救援");
            a.report = r.need("report", "请填写救援情况");
            a.reportImg = r.opt("reportImg").replaceAll("^,+|,+$", "");
            a.status = "3";
            r.user.points.add(jo("id", s.nextId++ + "", "transactionAmount", s.data.get("rescuePoints").getAsString(),
                    "flowType", "1", "sourceIncome", "救援", "flowContent", "完成救援（求助编号" + a.id + "）",
                    "auditStatus", "1", "createTime", s.now()));
            s.push(a.owner.id, 900, "请确认救助是否完成", String.valueOf(a.id));
            s.push(a.owner.id, 601, "救援已完成", new JsonArray());
            s.push(r.user.id, 601, "报告已提交", new JsonArray());
            return ok(null);
        });
        s.auth.put("/app/callHelp/confirmAlarm", r -> {
            Alarm a = byId(s, r.opt("alarmId"));
            String flag = r.opt("flag");
            if (a.owner != r.user) throw fail("无权确认该求助");
            if (!a.status.equals("3")) throw fail("救援尚未完成");
            if (a.confirm != null) throw fail("该求助已确认");
            if (!flag.matches("[01]")) throw fail("参数错误");
            a.confirm = flag;
            if (flag.equals("1") && a.payMoney.matches("\\d+(\\.\\d+)?") && Double.parseDouble(a.payMoney) > 0)
                a.rescuer.rewards.add(jo("id", s.nextId++ + "", "userId", a.rescuer.id + "", "price", a.payMoney,
                        "isReceiveFee", "2", "wxPackageInfo", "", "failReason", "", "createTime", s.now(), "updateTime", s.now(),
                        "incomeDetails", "求助编号" + a.id + "的感谢金"));
            s.push(a.rescuer.id, 400, flag.equals("1") ? "求助人已确认救助完成" : "求助人反馈救助未完成", String.valueOf(a.id));
            return ok(null);
        });
        s.auth.put("/app/publicAreas/rescuerOnline", r -> {
            U me = rescuer(r);
            String on = r.opt("onLine");
            if (!on.matches("[01]")) throw fail("参数错误");
            me.o.getAsJsonObject("userRescuer").addProperty("onLine", on);
            return ok(null);
        });

        // AED
        s.auth.put("/app/AED/queryMapMarkAED", r -> {
            Double lat = r.coord("lat"), lng = r.coord("lng");
            long radius = s.data.get("aedRadius").getAsLong();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("aeds")) {
                JsonObject d = e.getAsJsonObject();
                if (lat == null || lng == null || dist(lat, lng, dbl(d, "lat"), dbl(d, "lng")) <= radius)
                    out.add(jo("id", str(d, "id"), "deviceLat", d.get("lat"), "deviceLng", d.get("lng"), "aedFlag", "1"));
            }
            return ok(out);
        });
        s.auth.put("/app/AED/queryNearbyAED", r -> {
            Double lat = r.coord("lat"), lng = r.coord("lng");
            boolean any = false;
            if (lat != null && lng != null) for (JsonElement e : s.data.getAsJsonArray("aeds"))
                any |= dist(lat, lng, dbl(e.getAsJsonObject(), "lat"), dbl(e.getAsJsonObject(), "lng")) <= s.data.get("nearbyAedMetres").getAsLong();
            return ok(any);
        });
        s.auth.put("/app/AED/queryDetailAED", r -> {
            JsonObject d = find(s.data.getAsJsonArray("aeds"), "id", r.opt("id"));
            if (d == null) throw fail("设备不存在");
            Double lat = r.coord("lat"), lng = r.coord("lng");
            return ok(jo("deviceProvinceName", str(d, "provinceName"), "deviceCityName", str(d, "cityName"),
                    "deviceDistrictName", str(d, "districtName"), "deviceStreetName", str(d, "streetName"),
                    "deviceLocation", str(d, "location"), "contactMobile", str(d, "contactMobile"),
                    "distance", lat == null || lng == null ? "" : String.valueOf(dist(lat, lng, dbl(d, "lat"), dbl(d, "lng")))));
        });
        s.auth.put("/app/AED/applyMark", r -> {
            r.need("deviceBrand", "请填写设备品牌");
            r.need("contactName", "请填写联系人");
            if (!r.opt("contactMobile").matches(MOBILE)) throw fail("联系电话格式错误");
            JsonObject aed = jo("aedFlag", "1");
            for (String k : new String[]{"deviceBrand", "deviceModel", "contactName", "contactMobile", "serviceActionTime", "serviceEndTime", "serviceDay"})
                aed.addProperty(k, r.opt(k));
            r.user.aed = aed;
            return ok(null);
        });
        s.auth.put("/app/assistApply/queryOnLineRescuer", r -> {
            Double lat = r.coord("lat"), lng = r.coord("lng");
            JsonArray out = new JsonArray();
            for (U x : s.users.values())
                if (x != r.user && x.online() && x.lat != null) {
                    String d = lat == null || lng == null ? "" : String.valueOf(dist(lat, lng, x.lat, x.lng));
                    out.add(jo("id", x.id + "", "lat", x.lat, "lng", x.lng, "aedFlag", x.aed == null ? "0" : "1",
                            "rescuerProvinceName", x.s("provinceName"), "rescuerCityName", x.s("cityName"),
                            "rescuerDistrictName", x.s("districtName"), "rescuerStreetName", x.s("streetName"),
                            "contactMobile", x.aed == null ? x.mobile() : str(x.aed, "contactMobile"), "distance", d));
                }
            return ok(out);
        });
    }

    /** Client → server websocket frames: type 2 is a live position, type 3 asks for the rescuer's position. */
    static void onSocket(FakeServer s, int uid, JsonObject m) {
        U u = s.users.get(uid);
        if (u == null) return;
        String type = str(m, "type");
        if (type.equals("2")) {
            try {
                u.lat = Double.parseDouble(str(m, "lat"));
                u.lng = Double.parseDouble(str(m, "lng"));
            } catch (NumberFormatException e) {
                return;
            }
            Alarm a = held(s, u);
            if (a != null) s.push(a.owner.id, 501, "救援人员位置", js(List.of(position(u))));
        } else if (type.equals("3")) {
            Alarm a = active(s, u);
            JsonArray l = new JsonArray();
            if (a != null && a.rescuer != null && a.rescuer.lat != null) l.add(position(a.rescuer));
            s.push(uid, 501, "救援人员位置", l);
        }
    }
}

// Stands in for the backend's guardian, welfare, honour, points, article, area, agreement and update endpoints (api.md §3.1 A6, §3.2 B8-B10, §3.5-§3.9, §3.11).
package com.ixlezo.lzmj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.ixlezo.lzmj.server.FakeServer.*;

final class Services {
    private Services() {}

    static final String[] ROLES = {"", "社区居民", "党员模范", "家庭医护", "物业保安", "社区社工", "红十字救援队", "蓝天救援队",
            "中华志愿者救援队", "蓝豹救援队", "其他救援队"};

    static JsonArray arr(FakeServer s, String key) { return s.data.getAsJsonArray(key); }

    /** The area tree as the public division data set pcas.json has it ({code, name, children}), which AreaDataUpdater fetches. */
    static JsonArray pcas(JsonArray areas) {
        JsonArray out = new JsonArray();
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject(), p = jo("code", str(a, "areaCode"), "name", str(a, "areaName"));
            if (a.has("children")) p.add("children", pcas(a.getAsJsonArray("children")));
            out.add(p);
        }
        return out;
    }

    /** The served community whose area holds the point, or null. */
    static JsonObject communityAt(FakeServer s, Double lat, Double lng) {
        if (lat == null || lng == null) return null;
        for (JsonElement e : arr(s, "communities")) {
            JsonObject c = e.getAsJsonObject();
            if (dist(lat, lng, dbl(c, "lat"), dbl(c, "lng")) <= c.get("radius").getAsLong()) return c;
        }
        return null;
    }

    static JsonObject article(FakeServer.Req r, JsonObject a) {
        return jo("id", str(a, "id"), "tittle", str(a, "tittle"), "source", str(a, "source"), "isLike", "0",
                "readNum", str(a, "readNum"), "createTime", str(a, "createTime"), "type", str(a, "type"),
                "showImg", r.url(str(a, "showImg")), "pics", r.url(str(a, "pics")));
    }

    static int completed(FakeServer s, U u) {
        int n = 0;
        for (Help.Alarm a : s.alarms) if (a.rescuer == u && a.status.equals("3")) n++;
        return n;
    }

    static void routes(FakeServer s) {
        s.open.put("/app/bbs/queryAgreement", r -> {
            JsonElement html = s.data.getAsJsonObject("agreements").get(r.opt("key"));
            if (html == null) throw fail("协议不存在");
            return ok(html);
        });
        s.open.put("/app/login/queryInfoAndroid", r -> {
            JsonObject v = s.data.getAsJsonObject("version").deepCopy();
            String file = v.remove("file").getAsString();
            v.addProperty("downloadUrl", r.url(file));
            v.addProperty("fileSize", s.files.get(file).length);
            return ok(v);
        });
        s.auth.put("/app/notice/queryRescueBroadcasting", r -> ok(arr(s, "broadcasts")));
        s.open.put("/app/user/queryKeywords", r -> ok(arr(s, "keywords")));
        s.open.put("/app/user/queryHomePageNew", r -> {
            JsonElement img = s.data.getAsJsonObject("homePage").get(r.opt("showPosition"));
            if (img == null) throw fail("暂无首页图片");
            return ok(jo("imgUrl", r.url(img.getAsString())));
        });

        // Area, communities and housing
        s.open.put("/app/user/queryAreaToAndroid", r -> ok(arr(s, "areas")));
        s.auth.put("/app/eow/searchCommunitiesUnderStreet", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(s, "communities"))
                if (str(e.getAsJsonObject(), "streetId").equals(r.opt("streetId")))
                    out.add(jo("communitiesId", e.getAsJsonObject().get("id"), "communitiesName", str(e.getAsJsonObject(), "name")));
            return ok(out);
        });
        s.auth.put("/app/housing/queryHousingByCommunitiesId", r -> {
            JsonObject c = find(arr(s, "communities"), "id", r.opt("communitiesId"));
            JsonArray out = new JsonArray();
            if (c != null) for (JsonElement e : c.getAsJsonArray("housing"))
                out.add(jo("id", str(e.getAsJsonObject(), "id"), "housingEstatesName", str(e.getAsJsonObject(), "name")));
            return ok(out);
        });

        // Guardian service
        s.auth.put("/app/guard/queryGuardPayRules", r -> {
            JsonObject c = communityAt(s, r.coord("lat"), r.coord("lng"));
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(s, "guardPayRules")) {
                String cid = str(e.getAsJsonObject(), "communityId");
                if (cid.equals("0") || c != null && cid.equals(str(c, "id"))) out.add(e);
            }
            return ok(out);
        });
        s.auth.put("/app/guard/setServiceRecordByServiceUser", r -> {
            U u = r.user;
            JsonArray ids = r.json == null ? null : r.json.getAsJsonArray("guardPayRuleIds");
            if (ids == null || ids.size() == 0) throw fail("请选择服务");
            JsonObject rule = find(arr(s, "guardPayRules"), "id", ids.get(0).getAsString());
            if (rule == null) throw fail("服务不存在");
            if (!str(rule, "freeFlag").equals("1")) throw fail("付费服务请在小程序中购买");
            if (u.s("unionId").isEmpty()) throw fail("请先绑定微信");
            if (u.trialUsed) throw fail("您已领取过免费体验，不能重复领取");
            u.trialUsed = true;
            u.o.addProperty("guardPayType", str(rule, "guardPayType"));
            u.o.addProperty("guardPayEndTime", String.valueOf(s.clock.millis() + Long.parseLong(str(rule, "guardPayNum")) * 86_400_000L));
            return ok(null);
        });
        s.auth.put("/app/assistApply/queryUserSetting", r -> ok(r.user.guard));
        s.auth.put("/app/assistApply/editUserSetting", r -> {
            U u = r.user;
            if (r.json != null && r.json.has("rescuerRole")) {
                String role = r.opt("rescuerRole"), st = u.s("openRescuer");
                if (!role.matches("[1-9]|10")) throw fail("请选择救援角色");
                if (st.equals("2")) throw fail("申请审核中，请耐心等待");
                u.o.add("userRescuer", jo("onLine", st.equals("1") ? u.rescuer("onLine") : "0", "rescuerRole", role,
                        "rescuerRoleName", ROLES[Integer.parseInt(role)], "rescuerCareer", r.opt("volunteerOccupation"),
                        "rescuerNotes", r.opt("volunteerIllustrate")));
                if (!st.equals("1")) u.o.addProperty("openRescuer", "2");
                Double lat = r.coord("rescuerLat"), lng = r.coord("rescuerLng");
                if (lat != null && lng != null && u.lat == null) { u.lat = lat; u.lng = lng; }
                return ok(null);
            }
            JsonArray rooms = r.json == null ? null : r.json.getAsJsonArray("housingRoomList");
            if (rooms == null || rooms.size() == 0) throw fail("请填写守护地址");
            JsonObject room = rooms.get(0).getAsJsonObject();
            JsonObject c = find(arr(s, "communities"), "id", str(room, "communityId"));
            if (c == null) throw fail("请选择社区");
            if (find(c.getAsJsonArray("housing"), "id", str(room, "housingId")) == null) throw fail("请选择小区");
            u.guard = r.json.deepCopy();
            u.o.add("communityIds", js(List.of(c.get("id").getAsLong())));
            return ok(null);
        });
        s.auth.put("/app/guard/queryCommunityAndDistrict", r -> {
            JsonObject c = communityAt(s, r.coord("lat"), r.coord("lng"));
            return ok(c == null ? null : c.get("id"));
        });
        s.auth.put("/app/callHelp/comprehensiveInquiryOfHelpSeekingInformation", r -> {
            List<U> people = s.guardedBy(r.user);
            people.add(0, r.user);
            List<JsonObject> rows = new ArrayList<>();
            for (Help.Alarm a : s.alarms)
                if (people.contains(a.owner))
                    rows.add(jo("id", a.id + "", "alarmName", a.owner.name(), "alarmStatus", a.status, "createTime", a.createTime,
                            "sosType", a.distressType.equals("2") ? "生活求助" : "紧急求助", "flagStatus", a.status.equals("3") ? "2" : "1"));
            for (U p : people)
                if (!p.clockIns.isEmpty())
                    rows.add(jo("id", p.id + "", "alarmName", p.name(), "alarmStatus", "3", "createTime", p.clockIns.lastEntry().getValue(),
                            "sosType", "打卡记录", "flagStatus", p.clockIns.containsKey(s.today()) ? "3" : "4"));
            rows.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
            JsonObject out = ok(jo("rows", page(rows, r.q("pageNum"), r.q("pageSize")), "total", rows.size()));
            out.addProperty("total", rows.size());
            return out;
        });
        s.auth.put("/app/callHelp/queryAlarmById", r -> {
            Help.Alarm a = Help.byId(s, r.opt("id"));
            U o = a.owner;
            if (o != r.user && a.rescuer != r.user && !o.guardedBy(r.user)) throw fail("无权查看该记录");
            StringBuilder imgs = new StringBuilder();
            for (String u : a.reportImg.split(",")) if (!u.isEmpty()) imgs.append(imgs.length() > 0 ? "," : "").append(r.url(u));
            return ok(jo("distressType", a.distressType, "userName", o.name(), "headPortrait", o.as("headPortrait"),
                    "address", o.as("alarmAddress"), "alarmPersonalInfo", o.as("alarmPersonalInfo"), "alarmSex", o.as("alarmSex"),
                    "createTimeStr", a.createTime, "alarmBirthday", o.as("alarmBirthday"), "helpContent", a.helpContent,
                    "helpType", a.helpType, "alarmResultImg", imgs.toString(), "report", a.report));
        });
        s.auth.put("/app/clockIn/getCalendar", r -> {
            U who = r.user;
            String q = r.q("queryUserId");
            if (q != null && !q.equals(who.id + "")) {
                who = s.users.get(Integer.parseInt(q));
                if (who == null || !who.guardedBy(r.user)) throw fail("无权查看该用户的打卡记录");
            }
            int year = Integer.parseInt(r.need("year", "缺少年份")), month = Integer.parseInt(r.need("month", "缺少月份"));
            List<Integer> days = new ArrayList<>();
            for (LocalDate d : who.clockIns.keySet()) if (d.getYear() == year && d.getMonthValue() == month) days.add(d.getDayOfMonth());
            return ok(jo("clockInDays", days));
        });

        // Welfare
        s.auth.put("/app/assistApply/queryTypeWelfareReliefByCommunityId", r -> {
            String cid = r.q("communityId");
            JsonArray ids = r.user.o.getAsJsonArray("communityIds");
            if (cid == null && ids.size() > 0) cid = ids.get(0).getAsString();
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(s, "welfareTypes")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "communityId").equals(cid))
                    out.add(jo("id", str(t, "id"), "name", str(t, "name"), "applyDay", str(t, "applyDay"), "applyContent", str(t, "applyContent")));
            }
            return ok(out);
        });
        s.auth.put("/app/assistApply/queryElderlyFreeAssistance", r -> ok(r.user.welfare));
        s.auth.put("/app/assistApply/editElderlyFreeAssistance", r -> {
            U u = r.user;
            if (u.welfare != null && !str(u.welfare, "status").equals("3")) throw fail("您已提交过申请");
            String name = r.need("applyName", "请填写姓名");
            if (!r.opt("idCard").matches("\\d{17}[\\dXx]")) throw fail("身份证号格式错误");
            if (find(arr(s, "welfareTypes"), "id", r.opt("applyType")) == null) throw fail("请选择申请类型");
            JsonObject w = jo("id", s.nextId++ + "", "applyName", name, "status", "0");
            for (String k : new String[]{"idCard", "idCardFront", "idCardBack", "personalPhoto", "applyType", "applyDay", "communityId"})
                w.addProperty(k, r.opt(k));
            u.welfare = w;
            return ok(null);
        });
        // The stand-in for ID-card recognition, which no served package does here: it reads the QR code on the uploaded
        // front, whose text is "姓名|公民身份号码", and fails on a picture without one.
        s.auth.put("/app/wx/applyment/getIdCardInfo", r -> {
            String[] card = {};
            try {
                String url = r.opt("imgUrl");
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(s.files.get(url.substring(url.lastIndexOf('/') + 1))));
                int w = img.getWidth(), h = img.getHeight();
                LuminanceSource px = new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w));
                card = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(px))).getText().split("\\|");
            } catch (Exception e) {
                // no picture, or no code on it
            }
            if (card.length != 2 || !card[1].matches("\\d{17}[\\dXx]")) throw fail("无法识别身份证信息，请手动填写");
            return ok(jo("姓名", jo("words", card[0]), "公民身份号码", jo("words", card[1]), "出生", jo("words", card[1].substring(6, 14))));
        });

        // Points and honours
        s.auth.put("/app/publicAreas/queryTallyBalance", r -> {
            long got = 0, used = 0;
            for (JsonObject p : r.user.points)
                if (str(p, "flowType").equals("1")) got += Long.parseLong(str(p, "transactionAmount"));
                else used += Long.parseLong(str(p, "transactionAmount"));
            return ok(jo("tallyBalance", got - used + "", "obtainPointsCount", got + "", "usePointsCount", used + "",
                    "qrImg", "lzmj:points:" + r.user.id + ":" + (got - used)));
        });
        s.auth.put("/app/publicAreas/queryPointsDetails", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int i = r.user.points.size() - 1; i >= 0; i--)
                if (str(r.user.points.get(i), "flowType").equals(r.opt("type"))) rows.add(r.user.points.get(i));
            JsonObject out = ok(jo("rows", page(rows, r.q("pageNum"), r.q("pageSize")), "total", rows.size()));
            out.addProperty("total", rows.size());
            return out;
        });
        s.auth.put("/app/bbs/queryCommunityListByUser", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : r.user.o.getAsJsonArray("communityIds")) {
                JsonObject c = find(arr(s, "communities"), "id", id.getAsString());
                out.add(jo("communityId", id.getAsString(), "communityName", c == null ? "" : str(c, "name")));
            }
            return ok(out);
        });
        s.auth.put("/app/honorList/queryListNew", r -> {
            String cid = r.need("communityId", "缺少社区");
            List<U> ranked = new ArrayList<>();
            double fund = 0, granted = 0;
            for (U u : s.users.values())
                if (u.isRescuer() && u.o.getAsJsonArray("communityIds").toString().matches(".*\\b" + cid + "\\b.*")) {
                    ranked.add(u);
                    for (JsonObject w : u.rewards) {
                        fund += Double.parseDouble(str(w, "price"));
                        if (str(w, "isReceiveFee").equals("1")) granted += Double.parseDouble(str(w, "price"));
                    }
                }
            ranked.sort(Comparator.comparingInt((U u) -> completed(s, u)).reversed());
            JsonArray list = new JsonArray();
            for (U u : ranked)
                list.add(jo("id", u.id + "", "communityId", cid, "headPortrait", u.as("headPortrait"), "userName", u.name(),
                        "rescueFrequency", completed(s, u) + ""));
            return ok(jo("rewardFundGrantedTotal", String.format("%.2f", granted), "rewardFundTotal", String.format("%.2f", fund),
                    "honorListVOList", list));
        });
        s.auth.put("/app/honorList/queryScreenByCommunity", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(s, "articles"))
                if (str(e.getAsJsonObject(), "communityId").equals(r.opt("communityId"))) out.add(article(r, e.getAsJsonObject()));
            return ok(out);
        });
        s.auth.put("/app/honorList/queryRewardRecord", r -> ok(r.user.rewards.isEmpty() ? "" : js(r.user.rewards)));
        s.auth.put("/app/honorList/queryCertificateToApp", r -> {
            int n = 0;
            for (Help.Alarm a : s.alarms)
                if (a.rescuer == r.user && a.status.equals("3") && a.createTime.startsWith(r.opt("year"))) n++;
            if (n == 0) return ok("");
            return ok(js(List.of(jo("certificateType", r.opt("type"), "certificateUrl", r.url(s.data.get("certificate").getAsString()),
                    "rescueFrequency", n + ""))));
        });

        // First-aid articles and videos
        s.auth.put("/app/bbs/getChild", r -> {
            Map<String, JsonObject> first = new LinkedHashMap<>();
            for (JsonElement e : arr(s, "articles")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "typeId").equals(r.opt("id"))) first.putIfAbsent(str(a, "typeChildId"), a);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonObject> c : first.entrySet()) out.add(jo("id", c.getKey(), "bbs", article(r, c.getValue())));
            return ok(out);
        });
        s.auth.put("/app/bbs/queryDetailByIdNew", r -> {
            JsonObject a = find(arr(s, "articles"), "id", r.opt("id"));
            if (a == null) throw fail("文章不存在");
            a.addProperty("readNum", Integer.parseInt(str(a, "readNum")) + 1 + "");
            JsonObject v = article(r, a);
            v.addProperty("content", str(a, "content"));
            return ok(v);
        });
        s.auth.put("/app/bbs/queryToApp", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : arr(s, "articles")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "typeId").equals(r.opt("typeId")) && (r.q("typeChildId") == null || str(a, "typeChildId").equals(r.opt("typeChildId"))))
                    rows.add(article(r, a));
            }
            return ok(jo("total", rows.size(), "rows", page(rows, r.q("limitNum"), r.q("limitSize"))));
        });
    }
}

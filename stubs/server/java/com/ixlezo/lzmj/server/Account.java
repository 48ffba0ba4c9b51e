// Stands in for the backend's login, registration, user, push-token, clock-in and upload endpoints (api.md §3.1, §3.2, §3.10 J1).
package com.ixlezo.lzmj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static com.ixlezo.lzmj.server.FakeServer.*;

final class Account {
    private Account() {}

    /** Multipart part → user object field (u.) or userAlarmInfo field (a.), api.md A5. */
    static final String[][] ALARM_INFO = {
            {"nickName", "u.userName"}, {"provinceName", "u.provinceName"}, {"cityName", "u.cityName"},
            {"districtName", "u.districtName"}, {"streetName", "u.streetName"}, {"gender", "u.userSex"},
            {"gender", "a.alarmSex"}, {"realName", "a.alarmName"}, {"birthDate", "a.alarmBirthday"},
            {"detailedAddress", "a.alarmAddress"}, {"mobile", "a.alarmMobile"}, {"physicalCondition", "a.alarmPersonalInfo"},
            {"alarmEmergencyMobiles", "a.alarmEmergencyMobiles"}, {"typeAssistance", "a.typeAssistance"},
            {"soundSensitivity", "a.soundSensitivity"}, {"alarmEmergencyPhoneOne", "a.alarmEmergencyPhoneOne"},
            {"alarmEmergencyPhoneTwo", "a.alarmEmergencyPhoneTwo"}, {"alarmEmergencyPhoneThree", "a.alarmEmergencyPhoneThree"}};

    static String mobile(FakeServer.Req r) {
        String m = r.opt("mobile").trim();
        if (!m.matches(MOBILE)) throw fail("手机号格式错误");
        return m;
    }

    /**
     * The six-digit code is only printed to standard output and kept in codes, where tests read it
     * through FakeServer.smsCode; no SMS is sent, as a real login service would do.
     */
    static void sendCode(FakeServer s, String mobile) {
        String c = String.format("%06d", s.rnd.nextInt(1_000_000));
        s.codes.put(mobile, c);
        System.out.println("[FakeServer] SMS code for " + mobile + ": " + c);
    }

    static void routes(FakeServer s) {
        s.open.put("/app/login/smsCode", r -> {
            sendCode(s, mobile(r));
            return ok(null);
        });
        s.open.put("/app/login/userLogin", r -> {
            String m = mobile(r), want = s.codes.get(m);
            if (want == null) throw fail("请先获取验证码");
            if (!want.equals(r.opt("code").trim())) throw fail("验证码错误");
            s.codes.remove(m);
            return ok(jo("token", s.tokenFor(s.userByMobile(m, true))));
        });
        s.open.put("/app/login/wechatLoginToApp", r -> {
            // The code is looked up in wxCodes, which only FakeServer.wechatCode fills; it is not
            // exchanged with WeChat's OAuth service. An unknown code and a code that has already
            // been used both give null here.
            String union = s.wxCodes.remove(r.opt("code"));
            if (union == null) throw fail("微信授权失败，请重试");
            for (U u : s.users.values()) if (union.equals(u.s("unionId"))) return ok(jo("token", s.tokenFor(u)));
            throw fail("该微信未绑定账号，请先用手机号登录");
        });
        s.auth.put("/app/login/smsCodeAndCheckUserMobile", r -> {
            String m = mobile(r);
            if (m.equals(r.user.mobile())) throw fail("不能添加自己的手机号");
            sendCode(s, m);
            return ok(null);
        });
        s.auth.put("/app/login/editAlarmInfo", r -> editAlarmInfo(r));
        s.auth.put("/app/user/queryUserToApp", r -> ok(s.view(r.user)));
        s.auth.put("/app/user/editUserHeadPortraitOrNickName", r -> {
            String url = r.need("headPortrait", "请上传头像");
            r.user.o.addProperty("headPortrait", url);
            r.user.a.addProperty("headPortrait", url);
            return ok(null);
        });
        s.auth.put("/app/user/cancelUser", r -> {
            s.users.remove(r.user.id);
            s.tokens.values().removeIf(id -> id == r.user.id);
            return ok(null);
        });
        s.auth.put("/app/user/wechatBindingUserMobile", r -> {
            String union = s.wxCodes.remove(r.opt("code"));
            if (union == null) throw fail("微信授权失败，请重试");
            if (!r.opt("mobile").equals(r.user.mobile())) throw fail("手机号与当前账号不一致");
            for (U u : s.users.values())
                if (u != r.user && union.equals(u.s("unionId"))) throw fail("该微信已绑定其他账号");
            r.user.o.addProperty("unionId", union);
            return ok(jo("token", s.tokenFor(r.user)));
        });
        s.auth.put("/app/pushToken/report", r -> {
            r.user.pushTokens.addProperty(r.need("vendor", "缺少厂商"), r.need("pushToken", "缺少推送令牌"));
            return ok(null);
        });
        s.auth.put("/app/pushToken/subscribe/markCalled", r -> {
            r.user.o.addProperty("subscribeCalled", "1");
            return ok(null);
        });
        s.auth.put("/app/clockIn/doClockIn", r -> {
            if (r.user.clockIns.containsKey(s.today())) throw fail("今天已经打过卡了");
            r.user.clockIns.put(s.today(), s.now());
            return ok(null);
        });
        s.auth.put("/system/user/profile/registerUpload", r -> {
            String url = r.store("avatarfile");
            if (url == null) throw fail("请选择要上传的图片");
            JsonObject o = ok(url);
            o.addProperty("imgUrl", url);
            return o;
        });
    }

    static JsonObject editAlarmInfo(FakeServer.Req r) {
        U u = r.user;
        if (!String.valueOf(u.id).equals(r.opt("id").trim())) throw fail("用户信息不匹配");
        String real = r.q("realName"), gender = r.q("gender"), type = r.q("typeAssistance"), sens = r.q("soundSensitivity");
        if (real != null && real.trim().isEmpty()) throw fail("请填写真实姓名");
        if (gender != null && !gender.matches("[12]")) throw fail("性别参数错误");
        if (type != null && !type.matches("[12]")) throw fail("辅助类型参数错误");
        if (sens != null && !sens.trim().matches("\\d{1,3}")) throw fail("灵敏度须为数字");
        String guards = r.q("alarmEmergencyMobiles");
        if (guards == null && r.q("alarmEmergencyPhoneOne") != null) {   // registration names up to three, one by one
            JsonArray given = new JsonArray();
            for (String k : new String[]{"alarmEmergencyPhoneOne", "alarmEmergencyPhoneTwo", "alarmEmergencyPhoneThree"})
                if (!r.opt(k).trim().isEmpty()) given.add(r.opt(k).trim());
            guards = given.toString();
        }
        if (guards != null) {
            JsonArray arr;
            try {
                arr = new JsonParser().parse(guards).getAsJsonArray();
            } catch (RuntimeException e) {
                throw fail("监护人号码格式错误");
            }
            if (arr.size() > 20) throw fail("监护人最多20个");
            for (JsonElement e : arr) if (!e.getAsString().matches(MOBILE)) throw fail("监护人号码格式错误：" + e.getAsString());
        }
        for (String[] m : ALARM_INFO) {
            String v = r.q(m[0]);
            if (v != null) (m[1].startsWith("u.") ? u.o : u.a).addProperty(m[1].substring(2), v.trim());
        }
        if (guards != null) u.a.addProperty("alarmEmergencyMobiles", guards);
        String avatar = r.store("avatar");
        if (avatar != null) {
            u.o.addProperty("headPortrait", avatar);
            u.a.addProperty("headPortrait", avatar);
        }
        return ok(null);
    }
}

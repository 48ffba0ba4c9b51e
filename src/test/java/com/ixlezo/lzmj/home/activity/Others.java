package com.ixlezo.lzmj.home.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlezo.lzmj.server.FakeServer;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Other users' phones: through the server stand-in's API they make the help calls, rescues and rewards a job shows. */
final class Others {
    private final FakeServer server;

    Others(FakeServer server) {
        this.server = server;
    }

    /** GET without kv, else POST of form fields (key, value, …) or of one JSON body. */
    JsonObject call(String token, String path, String... kv) throws Exception {
        Request.Builder rq = new Request.Builder().url(server.url() + path).header("Authorization", token);
        if (kv.length == 1) rq.post(RequestBody.create(MediaType.parse("application/json"), kv[0]));
        else if (kv.length > 0) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
            rq.post(form.build());
        }
        try (Response r = new OkHttpClient().newCall(rq.build()).execute()) {
            JsonObject o = new JsonParser().parse(r.body().string()).getAsJsonObject();
            if (o.get("code").getAsInt() != 200) throw new AssertionError(o);
            return o;
        }
    }

    /** A registered user; returns the token. */
    String user(String mobile, String name) throws Exception {
        String token = server.login(mobile);
        call(token, "/app/login/editAlarmInfo", "id", server.user(mobile).get("id").getAsString(), "realName", name);
        return token;
    }

    /** An approved rescuer living in community 3; returns the token. */
    String rescuer(String mobile, String name) throws Exception {
        String token = user(mobile, name);
        call(token, "/app/assistApply/editUserSetting", "{\"rescuerRole\":\"1\"}");
        call(token, "/app/assistApply/editUserSetting", "{\"housingRoomList\":[{\"communityId\":3,\"housingId\":\"7\"}]}");
        server.reviewRescuer(mobile, true);
        return token;
    }

    /** A help call answered, reported with these photo URLs and confirmed by the caller; returns its id. */
    String rescue(String caller, String rescuer, String helpType, String content, String fee, String photos) throws Exception {
        String id = call(caller, "/app/callHelp/sosNew", "lat", "30.5386", "lng", "114.3339", "helpType", helpType,
                "helpTextContent", content, "payMoney", fee, "distressType", "1").get("data").getAsString();
        call(rescuer, "/app/callHelp/answerTheAlarm?userAlarmId=" + id);
        call(rescuer, "/app/member/submitReportToApp", "{\"reportImg\":\"" + photos + "\",\"report\":\"已送医\",\"id\":" + id + "}");
        call(caller, "/app/callHelp/confirmAlarm?flag=1&alarmId=" + id);
        return id;
    }
}

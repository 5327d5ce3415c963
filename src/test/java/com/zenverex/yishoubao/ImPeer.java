package com.zenverex.yishoubao;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A second user on another device: signs in on the server (AppServer.session) and sends and receives chat
 * messages through the IM relay's endpoints (/im/connect, /im/poll, /im/send), as the IM SDK on that device would.
 */
public final class ImPeer {
    private static final OkHttpClient HTTP = new OkHttpClient();
    public final String rongId;
    private final String imToken;
    private String conn, ack = "";

    public ImPeer(String mobile) throws Exception {
        JsonObject rong = JsonParser.parseString(AppHost.server().session(mobile)).getAsJsonObject().getAsJsonObject("rongcloud");
        rongId = rong.get("rong_id").getAsString();
        imToken = rong.get("token").getAsString();
    }

    /** Sends a message of a registered type to a user; returns the relay's error (0 sent, 405 verification required). */
    public int send(String toRongId, MessageContent content) throws Exception {
        return call("im/send", "to", toRongId, "objectName", RongIMClient.getObjectName(content),
                "content", Base64.getEncoder().encodeToString(content.encode())).get("error").getAsInt();
    }

    /** The messages relayed to this user since the last call, rebuilt from their bytes (the first call connects). */
    public List<MessageContent> receive() throws Exception {
        JsonObject reply = conn == null ? call("im/connect") : call("im/poll", "conn", conn, "ack", ack, "wait", "0");
        JsonObject data = reply.getAsJsonObject("data");
        if (conn == null) conn = data.get("conn").getAsString();
        List<MessageContent> out = new ArrayList<>();
        List<String> uids = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            uids.add(m.get("uid").getAsString());
            out.add(RongIMClient.decode(m.get("objectName").getAsString(), Base64.getDecoder().decode(m.get("content").getAsString())));
        }
        ack = String.join(",", uids);
        return out;
    }

    private JsonObject call(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request request = new Request.Builder().url(AppHost.server().baseUrl() + path).header("x-im-token", imToken).post(body.build()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}

package com.zenverex.yishoubao;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A user signed in on another device (AppServer.session): calls the server's endpoints as that user. */
public final class OtherUser {
    private static final OkHttpClient HTTP = new OkHttpClient();
    public final JsonObject session;
    public final String token;

    public OtherUser(String mobile) throws Exception {
        session = JsonParser.parseString(AppHost.server().session(mobile)).getAsJsonObject();
        token = session.get("token").getAsString();
    }

    public String rongId() {
        return session.getAsJsonObject("rongcloud").get("rong_id").getAsString();
    }

    /** This user's contacts_id for the friend with this yid (/contacts/list), or null. */
    public String contactsId(String yid) throws Exception {
        for (com.google.gson.JsonElement c : post("/contacts/list").getAsJsonArray("list")) {
            if (c.getAsJsonObject().get("yid").getAsString().equals(yid)) return c.getAsJsonObject().get("contacts_id").getAsString();
        }
        return null;
    }

    /** POSTs the form (name, value, …) and returns the reply's data; fails on a business error. */
    public JsonObject post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request request = new Request.Builder().url(AppHost.server().baseUrl() + path.substring(1))
                .header("x-ysb-token", token).post(body.build()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (reply.get("error").getAsInt() != 0) throw new IllegalStateException(path + ": " + reply);
            return reply.has("data") ? reply.getAsJsonObject("data") : new JsonObject();
        }
    }
}

// Stand-in for RongCloud IMLib's MessageContent: base of every message type (encode() to bytes, a (byte[]) constructor back).
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    protected MessageContent() {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() { return userInfo; }

    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }

    /** The sender as the "user" JSON object the built-in types carry, or null. */
    protected JSONObject getJSONUserInfo() throws JSONException {
        if (userInfo == null) return null;
        JSONObject user = new JSONObject();
        user.put("id", userInfo.getUserId());
        user.put("name", userInfo.getName());
        if (userInfo.getPortraitUri() != null) user.put("portrait", userInfo.getPortraitUri().toString());
        return user;
    }

    protected UserInfo parseJsonToUserInfo(JSONObject user) {
        if (user == null) return null;
        String portrait = user.optString("portrait");
        return new UserInfo(user.optString("id"), user.optString("name"), TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
    }
}

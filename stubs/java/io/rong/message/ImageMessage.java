// Stand-in for RongCloud's ImageMessage ("RC:ImgMsg"): a picture with local/thumbnail/remote URIs; the remote URI travels as JSON.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private boolean full;
    private String extra;

    protected ImageMessage() {
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        message.full = isFull;
        return message;
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            remoteUri = toUri(json.optString("imageUri"));
            thumUri = toUri(json.optString("thumUri"));
            full = json.optBoolean("isFull");
            extra = json.optString("extra", null);
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        } catch (Exception e) {
        }
    }

    public ImageMessage(Parcel in) {
        thumUri = toUri(ParcelUtils.readFromParcel(in));
        localUri = toUri(ParcelUtils.readFromParcel(in));
        remoteUri = toUri(ParcelUtils.readFromParcel(in));
        full = in.readInt() == 1;
        extra = ParcelUtils.readFromParcel(in);
    }

    private static Uri toUri(String s) {
        return TextUtils.isEmpty(s) ? null : Uri.parse(s);
    }

    private static String str(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            json.putOpt("imageUri", str(remoteUri));
            // Only a thumbnail URI that is not a local file goes out, as "thumUri"; RongCloud's
            // ImageMessage instead sends the thumbnail picture itself, Base64-encoded, under
            // "content", which the byte[] constructor here does not read either.
            if (thumUri != null && !"file".equals(thumUri.getScheme())) json.put("thumUri", str(thumUri));
            json.put("isFull", full);
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
            return json.toString().getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public Uri getThumUri() { return thumUri; }
    public Uri getLocalUri() { return localUri; }
    public void setLocalUri(Uri localUri) { this.localUri = localUri; }
    public Uri getRemoteUri() { return remoteUri; }
    public void setRemoteUri(Uri remoteUri) { this.remoteUri = remoteUri; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, str(thumUri));
        ParcelUtils.writeToParcel(dest, str(localUri));
        ParcelUtils.writeToParcel(dest, str(remoteUri));
        dest.writeInt(full ? 1 : 0);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) { return new ImageMessage(in); }

        @Override
        public ImageMessage[] newArray(int size) { return new ImageMessage[size]; }
    };
}

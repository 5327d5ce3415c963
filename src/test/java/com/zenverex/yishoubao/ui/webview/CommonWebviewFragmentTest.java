package com.zenverex.yishoubao.ui.webview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.MediaHost;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.event.ModifyUserInfoEvent;
import com.zenverex.yishoubao.event.ReceiveMessageEvent;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.model.message.GoodsMessage;
import com.zenverex.yishoubao.ui.login.LoginActivity;
import com.zenverex.yishoubao.ui.message.activity.ChatDetailActivity;
import com.zenverex.yishoubao.ui.message.activity.ShowImageActivity;
import com.zenverex.yishoubao.ui.selectpicture.MultiPictureSelectorActivity;
import com.zenverex.yishoubao.utils.FileUtil;
import com.zenverex.yishoubao.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonWebviewFragmentTest extends AppTest {
    /**
     * The bridge answers by loading this prefix followed by the message JSON and two closing
     * characters.
     */
    private static final String REPLY = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
    /**
     * The counter is never reset, so call ids keep growing across all tests in one JVM. As a
     * result, reply never mistakes an answer to an earlier call for the current one.
     */
    private static int calls;

    /** Plays the page: loads the bridge's yy:// message for the handler; returns the call's id. */
    static String send(WebView view, String handler, String data) {
        String id = "cb_" + (++calls);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "yy://call/" + handler + "/" + id + "?data=" + Uri.encode(data));
        AppHost.idle(0);
        return id;
    }

    /** The page's answer to call id (null while none), as the bridge loads it into the page. */
    static JSONObject reply(WebView view, String id) {
        // Only the last loaded URL is read, so any later load hides an earlier answer.
        String url = shadowOf(view).getLastLoadedUrl();
        try {
            // When the last URL is not a bridge answer, such as the page URL itself or one shorter
            // than the prefix, the substring or the JSON parse throws and the result is null.
            JSONObject message = new JSONObject(url.substring(REPLY.length(), url.length() - 2));
            // responseData is itself a JSON string, so it is parsed a second time. When it is
            // missing, the result is an empty object.
            return id.equals(message.getString("responseId")) ? new JSONObject(message.optString("responseData", "{}")) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This only works for handlers that answer before send's idle call returns. Slower handlers
     * need send, then waitFor, then reply.
     */
    static JSONObject call(WebView view, String handler, String data) {
        return reply(view, send(view, handler, data));
    }

    /** The Discovery tab's page after signing in. */
    static WebView discovery() {
        Activity main = AppHost.signIn("13800000001", "123456");
        main.findViewById(R.id.ft_find).performClick();
        AppHost.idle(0);
        return main.findViewById(R.id.common_webview);
    }

    /**
     * With EventBus's default thread mode, these handlers run on whichever thread posts the event.
     * That is why tests poll the fields with waitFor instead of reading them at once.
     */
    public static class Events {
        int modified;
        List<Message> sent = new ArrayList<>();

        @Subscribe
        public void on(ReceiveMessageEvent event) {
            sent.add(event.message);
        }

        @Subscribe
        public void on(ModifyUserInfoEvent event) {
            modified++;
        }
    }

    /** A picture in the phone's library, as the picker hands it on. */
    static String picture(String name) throws Exception {
        // The picture is created in the library under DCIM/Camera, and its file path is handed on
        // the way the picker's "bitmapUrls" extra carries paths.
        return MediaHost.picture("DCIM/Camera", name, 1, 800, 600).getPath();
    }

    @Test
    public void uploadAnswersFilenamesOfPickedPicturesOnce() throws Exception {
        WebView page = discovery();
        Activity main = AppHost.top();
        // The page's maxNum reaches the picker as its max_count extra.
        String id = send(page, "uploadWithCallback", "{\"maxNum\":3}");
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MultiPictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(3, picker.getIntExtra("max_count", 0));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("bitmapUrls", new String[]{picture("a.jpg"), picture("b.jpg")}));
        // The upload runs in the background, so the test polls until an answer with this id
        // appears.
        assertTrue(AppHost.waitFor(() -> reply(page, id) != null));
        JSONArray names = reply(page, id).getJSONObject("data").getJSONArray("filenames");
        assertEquals(2, names.length());
        // The test server's private map of stored files is read by reflection. Its size of 3,
        // together with both returned filenames being in it, shows that each picture went up once.
        Map<String, byte[]> files = ReflectionHelpers.getField(AppHost.server(), "files");
        assertTrue(files.containsKey(names.getString(0)) && files.containsKey(names.getString(1)));
        assertEquals("uploaded once: the app's package and the two pictures", 3, files.size());
    }

    /**
     * rong3 is the chat target that the chat test expects the product card to reach.
     */
    private static final String PRODUCT = "{\"product\":{\"product_id\":7,\"name\":\"王者账号\",\"rong_id\":\"rong3\"}}";

    @Test
    public void shareSendsTheCardToPickedContactsAndAnswers() throws Exception {
        Activity web = CommonWebViewActivityTest.openWebScreen();
        WebView page = CommonWebViewActivityTest.webView(web);
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Sharing opens a contact picker. The page is answered only after the picker's result
        // reaches the web screen, and the card is then posted to the chosen contact's Rong id as a
        // ReceiveMessageEvent.
        String id = send(page, "shareWithCallback", PRODUCT);
        Activity pick = AppHost.follow();
        ListView contacts = pick.findViewById(R.id.contacts_listview);
        assertTrue(AppHost.waitFor(() -> contacts.getCount() > 0));
        String to = ((ContactsModel) contacts.getItemAtPosition(0)).getRong_id();
        contacts.performItemClick(null, 0, 0);
        pick.findViewById(R.id.confirm).performClick();
        // Confirming only sets the picker's result, so no answer exists yet.
        assertNull(reply(page, id));
        MediaHost.returnResult(web, pick);
        assertEquals(0, reply(page, id).getInt("code"));
        assertTrue(AppHost.waitFor(() -> !events.sent.isEmpty()));
        assertEquals(to, events.sent.get(0).getTargetId());
        assertEquals("王者账号", ((GoodsMessage) events.sent.get(0).getContent()).getContent().getName());
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void chatToClosesTheOpenChatAndOpensOneWithTheCard() throws Exception {
        Activity web = CommonWebViewActivityTest.openWebScreen();
        WebView page = CommonWebViewActivityTest.webView(web);
        // The first call uses store data and opens a chat. The second uses the product data, so it
        // must finish that chat and open a new one with rong3.
        send(page, "chatToWithCallback", "{\"store\":{\"store_id\":1,\"name\":\"小店\",\"rong_id\":\"rong4\"}}");
        Activity first = AppHost.follow();
        assertEquals(ChatDetailActivity.class, first.getClass());
        send(page, "chatToWithCallback", PRODUCT);
        assertTrue(first.isFinishing());
        Activity chat = AppHost.follow();
        assertTrue(chat != first && chat instanceof ChatDetailActivity);
        assertEquals("rong3", chat.getIntent().getStringExtra("targetId"));
        List<Message> history = new ArrayList<>();
        // Each poll asks Rong IM again for up to 10 messages of the private conversation. The
        // condition reads whatever list the callback stored last, and passes once the first
        // message in it is the goods card.
        assertTrue(AppHost.waitFor(() -> {
            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "rong3", -1, 10,
                    new RongIMClient.ResultCallback<List<Message>>() {
                        public void onSuccess(List<Message> list) {
                            history.clear();
                            history.addAll(list);
                        }

                        public void onError(RongIMClient.ErrorCode code) {
                        }
                    });
            return !history.isEmpty() && history.get(0).getContent() instanceof GoodsMessage;
        }));
    }

    @Test
    public void bridgeDispatchesByNameAndAnswersTheCallingId() throws Exception {
        WebView page = discovery();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text includes &, =, ?, a space, Chinese characters and escaped quotes. These
        // survive the Uri encoding in send and come out on the clipboard exactly as written.
        String id = send(page, "copyWithCallback", "{\"copyString\":\"a&b=c?d 中文 \\\"q\\\"\"}");
        assertEquals("a&b=c?d 中文 \"q\"", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(0, reply(page, id).getInt("code"));
        // The answer URL is saved here. Neither the unknown handler nor the call without an id may
        // load anything after it.
        String answered = shadowOf(page).getLastLoadedUrl();
        send(page, "noSuchWithCallback", "{}");
        assertTrue("a message with no callback id is not answered",
                shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://call/copyWithCallback?data=%7B%22copyString%22%3A%22x%22%7D"));
        AppHost.idle(0);
        assertEquals("x", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(answered, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void handlersAnsweringAtOnce() throws Exception {
        WebView page = discovery();
        assertEquals(Client.getInstance().currentUserToken(),
                call(page, "getLoginInfoWithCallback", "").getJSONObject("data").getString("token"));
        JSONObject version = call(page, "getVersionWithCallback", "").getJSONObject("data");
        // The version answer comes as two fields, version and platform, here "1.0.0" and
        // "android".
        assertEquals("1.0.0 android", version.getString("version") + " " + version.getString("platform"));

        // The handler opens ShowImageActivity with the urls list, and fromIndex becomes its
        // position extra, here 1.
        send(page, "browsePhotosWithCallback", "{\"urls\":[\"a.png\",\"b.png\"],\"fromIndex\":1}");
        Intent photos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(Arrays.asList("a.png", "b.png"), photos.getStringArrayListExtra("urls"));
        assertEquals(1, photos.getIntExtra("position", 0));

        Events events = new Events();
        EventBus.getDefault().register(events);
        send(page, "notifyStatInfoChangedWithCallback", "");
        // Waiting for exactly 1 also shows that the handler posts the event only once.
        assertTrue("the user centre is read again", AppHost.waitFor(() -> events.modified == 1));
        EventBus.getDefault().unregister(events);
    }

    /** A page of another site, reached by a link, gets no session: neither from the bridge nor in its request. */
    @Test
    public void onlyTheAppsOwnPagesGetTheToken() throws Exception {
        WebView page = discovery();
        assertEquals("no http content in a secure page", WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        String foreign = "https://example.com/page";
        // Pushing a foreign URL makes it the WebView's current entry. The bridge then answers
        // getLoginInfo with an empty token, and openurl loads the same site without the header.
        shadowOf(page).pushEntryToHistory(foreign);
        assertEquals("", call(page, "getLoginInfoWithCallback", "").getJSONObject("data").getString("token"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yishoubao://openurl?url=" + Uri.encode(foreign));
        WebView opened = AppHost.follow().findViewById(R.id.common_webview);
        assertEquals(foreign, shadowOf(opened).getLastLoadedUrl());
        assertNull(shadowOf(opened).getLastAdditionalHttpHeaders().get("x-ysb-token"));
    }

    @Test
    public void tokenExpiredLogsOutWithTheMessage() {
        send(discovery(), "notifyTokenExpiredWithCallback", "");
        AppHost.follow();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The expired-token dialog must show the server-session message. Its positive button leads
        // to the login screen.
        assertEquals("登录状态已过期或已在其他地方登录了", message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class, AppHost.follow().getClass());
    }

    @Test
    public void savePhotoPutsThePictureInTheGallery() throws Exception {
        // The media host is installed before the page opens. savePhoto takes a bare URL rather
        // than JSON, and the saved file's path is read from MediaHost.paths.
        MediaHost.install();
        WebView page = discovery();
        String id = send(page, "savePhotoWithCallback", AppHost.server().fileUrl("product.png"));
        assertTrue(AppHost.waitFor(() -> reply(page, id) != null));
        assertEquals(0, reply(page, id).getInt("code"));
        File saved = new File(MediaHost.paths().get(0));
        assertEquals(FileUtil.getAlbumPath(), saved.getParent());
        assertTrue(saved.length() > 0);
    }

    /** WeChat as on a phone: its package, signed as the WeChat SDK checks, with its pay entry. */
    static void installWeChat() {
        // The SDK's class file is read as ISO-8859-1 so that every byte becomes one character, and
        // the \A delimiter reads the whole stream as one token. The first hex run of at least 206
        // characters matching the pattern is used as WeChat's signature, so the SDK's signature
        // check on the installed package passes.
        String sdk = new Scanner(IWXAPI.class.getResourceAsStream("WXApiImplComm.class"), "ISO-8859-1").useDelimiter("\\A").next();
        Matcher cert = Pattern.compile("308202[0-9a-f]{200,}").matcher(sdk);
        assertTrue(cert.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(cert.group())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // The pay intent is expected to target the class named in this meta-data entry.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The user leaves for another app's screen and comes back. */
    static void leaveAndReturn(Activity screen) {
        // Pausing and then resuming the screen is what releases a pending pay answer, which the
        // tests read as "payrefresh".
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        AppHost.idle(0);
    }

    @Test
    public void weChatBindAndPayGoThroughTheWeChatSdk() throws Exception {
        installWeChat();
        Activity web = CommonWebViewActivityTest.openWebScreen();
        WebView page = CommonWebViewActivityTest.webView(web);
        send(page, "bindWXWithCallback", "");
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", auth.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", auth.getStringExtra("_wxapi_sendauth_req_scope"));

        // The inner order carries its package value percent-encoded. The bridge's own decoding
        // still leaves Sign%3DWXPay in the JSON, and the intent extra holds Sign=WXPay, so the
        // value is decoded once more before it reaches WeChat.
        String id = send(page, "payWithCallback", "{\"payment_order\":{\"channel\":\"wxpay\",\"payment_order\":"
                + "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"package\":\"Sign%3DWXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1\",\"sign\":\"s1\"}}}");
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.Pay", pay.getComponent().getClassName());
        assertEquals("pp1", pay.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("Sign=WXPay", pay.getStringExtra("_wxapi_payreq_packagevalue"));
        // The page gets no answer while the user is away in WeChat.
        assertNull(reply(page, id));
        leaveAndReturn(web);
        assertEquals("payrefresh", reply(page, id).getString("msg"));
    }

    /** WeChat answers the page's bind as it answers an app: its SendAuth.Resp to the app's .wxapi.WXEntryActivity. */
    @Test
    public void weChatsAuthAnswerReachesThePageWaitingToBind() throws Exception {
        WebView page = discovery();
        String id = send(page, "bindWXWithCallback", "");
        assertNull(reply(page, id));
        // This builds WeChat's reply the way WeChat sends it: the response is packed into a bundle
        // with its token and addressed to the app's package. MMessageActV2.send then starts the
        // app's WXEntryActivity, which passes the code to the page that is waiting and finishes
        // itself.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-code";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = AppHost.PACKAGE;
        answer.token = "com.tencent.mm.openapi.token";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", answer.token);
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), answer));
        AppHost.follow();
        // The entry screen is the last activity opened, and it finishes right away.
        Activity entry = AppHost.opened().get(AppHost.opened().size() - 1);
        assertEquals(WXEntryActivity.class, entry.getClass());
        assertTrue(entry.isFinishing());
        assertEquals("wx-auth-code", reply(page, id).getJSONObject("data").getString("code"));
    }

    /**
     * The order's tn is "T" plus the method number, so each log line shows which method produced
     * it.
     */
    private static String pay(WebView page, String channel, int method) {
        return send(page, "payWithCallback", "{\"payment_order\":{\"channel\":\"" + channel + "\",\"method\":" + method
                + ",\"payment_order\":{\"tn\":\"T" + method + "\"}}}");
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void payChannelChoice() throws Exception {
        Activity web = CommonWebViewActivityTest.openWebScreen();
        WebView page = CommonWebViewActivityTest.webView(web);
        // Method 3 of the alipay channel is sent first. Even after the screen resumes, no answer
        // arrives for it.
        String other = pay(page, "alipay", 3);
        leaveAndReturn(web);
        assertNull("an unknown channel pays nothing and is not answered", reply(page, other));
        // Clearing the log means the checks below see only the unionpay calls.
        ShadowLog.clear();
        // Methods 1, 3 and 4 go through the plugin with channels 03, 02 and 01. Method 2 goes to
        // UPPayAssistEx with mode 00. Each of the three plugin requests receives the stub's cancel
        // result, which PayManager logs once per request, so it appears three times.
        for (int method = 1; method <= 4; method++) {
            pay(page, "unionpay", method);
        }
        assertEquals(Arrays.asList("sendPayRequest payChannel=03 payData={\"tn\":\"T1\"}",
                "sendPayRequest payChannel=02 payData={\"tn\":\"T3\"}",
                "sendPayRequest payChannel=01 payData={\"tn\":\"T4\"}"), logs("UnifyPayPlugin"));
        assertEquals(Arrays.asList("startPay tn=T2 mode=00"), logs("UPPayAssistEx"));
        assertEquals(3, Collections.frequency(logs("PayManager"), "onResult resultCode=1000, resultInfo=支付取消"));
    }
}

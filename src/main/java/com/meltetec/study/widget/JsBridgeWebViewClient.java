/*
 * Connects a page in a WebView to native code in two ways: a message bridge, and interface methods
 * the page calls directly. Native calls become BridgeMessage objects held in pendingMessages until
 * onPageFinished injects the bridge script from assets; after that they go to the page as escaped
 * JSON. The page signals its own queued messages by navigating to a wvjbscheme URL, and the client
 * evaluates the page's fetch function and gets the JSON back through onResultForScript. The
 * interface methods parse the page's JSON and open screens, post EventBus events, share, download
 * or drive audio playback.
 */
package com.meltetec.study.widget;

import android.annotation.SuppressLint;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.util.JsonUtils;
import com.lorsavan.support.util.LogUtils;
import com.lorsavan.support.util.TextFormatter;
import com.meltetec.study.MainActivity;
import com.meltetec.study.appcore.Analytics;
import com.meltetec.study.base.PlaybackState;
import com.meltetec.study.entity.AudioBridgeData;
import com.meltetec.study.entity.AudioPlayMedia;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.entity.VipStatusEntity;
import com.meltetec.study.entity.chat.MsgChat;
import com.meltetec.study.entity.live.WebShareChatEntity;
import com.meltetec.study.entity.live.WebShareEntity;
import com.meltetec.study.entity.msgevent.ChangeTabEvent;
import com.meltetec.study.entity.msgevent.GlobalEvent;
import com.meltetec.study.entity.msgevent.PlayAudioMusicEvent;
import com.meltetec.study.entity.msgevent.VipStatusEvent;
import com.meltetec.study.ui.FeedBackActivity;
import com.meltetec.study.ui.SummaryActivity;
import com.meltetec.study.ui.VideoRecordActivity;
import com.meltetec.study.ui.audio.common.MusicServiceConnection;
import com.meltetec.study.ui.chat.ChatActivity;
import com.meltetec.study.ui.others.PersonHomePageActivity;
import com.meltetec.study.ui.qa.QuestionEditActivity;
import com.meltetec.study.ui.setting.MessageSettingActivity;
import com.meltetec.study.ui.setting.account.NotReceivedCodeActivity;
import com.meltetec.study.ui.share.ShareActivity;
import com.meltetec.study.ui.shortvideo.side.VideoSideActivity;
import com.meltetec.study.util.ShareUtils;
import com.meltetec.study.widget.photoview.extension.utils.ImageDownloader;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on the WebView client so that page-load and navigation events can drive the bridge. The
 * constructor turns on JavaScript and installs the interface object on the WebView it is given.
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class JsBridgeWebViewClient extends WebViewClient {

    // Static, so calling enableLogging on any instance turns on logMessage output for every
    // instance in the process; nothing here switches it back off.
    private static boolean debugLogging = false;

    // Set through setShopCartCallBack; shoppingCart reads it and skips the call while it is null.
    private ShopCartCallback shopCartCallback;
    // Set through setWebHandlerCallBack; handleBridge reports every non-empty action to it after
    // the switch, including actions the switch does not handle.
    private WebHandlerCallback webHandlerCallback;

    // Sends one message to the page by calling the page-side bridge function with the message
    // inlined as a single-quoted JavaScript string literal. For example, JSON containing it's is
    // sent as it\'s, so the apostrophe cannot end the literal early.
    private void dispatchMessage(BridgeMessage m) {
        String messageJSON = toJson(m).toString();
        // In regex and replacement syntax these patterns turn one backslash into two. Running this
        // step first keeps the backslashes added by the later steps from being doubled again.
        messageJSON = messageJSON.replaceAll("\\\\", "\\\\\\\\");
        messageJSON = messageJSON.replaceAll("\"", "\\\\\"");
        messageJSON = messageJSON.replaceAll("'", "\\\\'");
        // Newline, carriage return and form feed each get a backslash placed in front of them; the
        // control character itself stays after the backslash.
        messageJSON = messageJSON.replaceAll("\n", "\\\\\n");
        messageJSON = messageJSON.replaceAll("\r", "\\\\\r");
        messageJSON = messageJSON.replaceAll("\f", "\\\\\f");

        logMessage("SEND", messageJSON);
        // The script is posted to the WebView rather than run here, so it runs after any script
        // already posted, such as the bridge script injected in onPageFinished.
        executeJavascript("WebViewJavascriptBridge._handleMessageFromObjC('" + messageJSON + "');");
    }

    // Pulls the messages the page has queued. The page's result is expected to be JSON array text;
    // a null or empty result means there is nothing to process. Called from
    // shouldOverrideUrlLoading when the page signals a queued message.
    private void fetchQueue() {
        String js = "WebViewJavascriptBridge._fetchQueue()";
        executeJavascript(js, new JsValueCallback() {
            @Override
            public void onReceiveValue(String value) {
                if (value == null || value.length() == 0) { return; }
                processReceivedMessages(value);
            }
        });
    }

    // The script text is placed as the second argument without quoting, so the page evaluates it
    // and passes the result, together with the numeric key, to onResultForScript on the Java side.
    // The key lets that method find the JsValueCallback stored by executeJavascript.
    private void sendScriptResult(String key, String value) {
        webView.loadUrl("javascript:window.WVJBInterface.onResultForScript(" + key + "," + value + ")");
    }

    private void loadJavascript(String js) {
        // A javascript: URL makes the WebView run the text in the current page instead of
        // navigating.
        webView.loadUrl("javascript:" + js);
    }

    // Only non-null fields are written. A request therefore carries just callbackId, data and
    // handlerName, and a reply just responseId and responseData. If a JSONException occurs, the
    // fields written so far are kept.
    private JSONObject toJson(BridgeMessage bm) {
        JSONObject obj = new JSONObject();

        try {
            String callbackId = bm.callbackId;
            if (callbackId != null) {
                obj.put("callbackId", callbackId);
            }
            Object data = bm.data;
            if (data != null) {
                obj.put("data", data);
            }
            String handlerName = bm.handlerName;
            if (handlerName != null) {
                obj.put("handlerName", handlerName);
            }
            String responseId = bm.responseId;
            if (responseId != null) {
                obj.put("responseId", responseId);
            }
            Object responseData = bm.responseData;
            if (responseData != null) {
                obj.put("responseData", responseData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    // Reverse of toJson. Keys absent from the object leave the field null, which
    // processReceivedMessages uses to tell replies (responseId set) from requests. data and
    // responseData keep whatever JSON type the page sent.
    private BridgeMessage parseMessage(JSONObject jo) {
        BridgeMessage m = new BridgeMessage();

        try {
            if (jo.has("callbackId")) {

                m.callbackId = jo.getString("callbackId");
            }
            if (jo.has("data")) {

                m.data = jo.get("data");
            }
            if (jo.has("handlerName")) {

                m.handlerName = jo.getString("handlerName");
            }
            if (jo.has("responseId")) {

                m.responseId = jo.getString("responseId");
            }
            if (jo.has("responseData")) {

                m.responseData = jo.get("responseData");
            }
        } catch (JSONException e) {
            // If reading one key fails, the later keys are skipped and the partly filled message
            // is still returned.
            e.printStackTrace();
        }
        return m;
    }

    // Takes the JSON array returned by the page's fetch function and handles the elements in
    // order. An element with a responseId answers an earlier native call. Its callback is removed
    // from responseCallbacks, so it runs at most once, and an unknown id is ignored. Any other
    // element is a request from the page. A malformed array or element stops processing at that
    // point.
    private void processReceivedMessages(String messages) {
        try {
            JSONArray messageJSONObjects = new JSONArray(messages);
            for (int i = 0; i < messageJSONObjects.length(); ++i) {
                JSONObject messageJSON = messageJSONObjects.getJSONObject(i);
                logMessage("RCVD", messageJSON);

                BridgeMessage message = parseMessage(messageJSON);
                String responseId = message.responseId;
                ResponseCallback responseCallback = null;


                // When responseCallbacks is null, as after clear(), a message with a responseId
                // falls to the else branch and goes through the handler lookup like a request.
                if (responseId != null && responseCallbacks != null) {
                    responseCallback = responseCallbacks.remove(responseId);
                    if (responseCallback != null) {
                        responseCallback.callback(message.responseData);
                    }
                } else {
                    final String callbackId = message.callbackId;
                    if (callbackId != null) {
                        // The page asked for an answer, so the handler gets a callback that sends
                        // back a reply whose responseId is the page's callbackId. If the handler
                        // never calls it, the page gets no reply. Without a callbackId the handler
                        // receives null.
                        responseCallback = new ResponseCallback() {
                            @Override
                            public void callback(Object data) {
                                BridgeMessage msg = new BridgeMessage();
                                msg.responseId = callbackId;
                                msg.responseData = data;
                                queueOrDispatch(msg);
                            }
                        };
                    }

                    String handlerName = message.handlerName;
                    // A name that was never registered yields null, and the message is dropped.
                    // The default handler is used only for messages with no name, or for every
                    // message once messageHandlers is null after clear().
                    RequestHandler handler = (handlerName != null && messageHandlers != null) ? messageHandlers
                            .get(handlerName) : defaultHandler;
                    if (handler != null) {
                        handler.request(message.data, responseCallback);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // pendingMessages is non-null from construction until the first onPageFinished or until
    // clear(). Messages sent before the page and the bridge script are ready are held and sent in
    // order afterwards.
    private void queueOrDispatch(BridgeMessage message) {
        if (pendingMessages != null) {
            pendingMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    // A message with neither data nor a non-empty handler name is dropped. A given callback is
    // stored under a new id. For example, with uniqueId at 0 the first such call stores it as
    // objc_cb_1 and sends that id as callbackId, so a reply carrying responseId objc_cb_1 reaches
    // it.
    private void enqueueMessage(Object data, ResponseCallback responseCallback, String handlerName) {

        if (data == null && (handlerName == null || handlerName.length() == 0)) {
            return;
        }
        BridgeMessage message = new BridgeMessage();

        if (data != null) {
            message.data = data;
        }

        if (responseCallback != null && responseCallbacks != null) {
            // uniqueId also supplies the script-result keys in executeJavascript. Both kinds of id
            // share one counter, so the numbers seen here can skip values.
            String callbackId = "objc_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
            message.callbackId = callbackId;
        }

        if (handlerName != null) {
            message.handlerName = handlerName;
        }

        queueOrDispatch(message);
    }

    // Messages waiting for the page to finish loading; null means send immediately.
    private ArrayList<BridgeMessage> pendingMessages = null;
    // Callbacks for native calls still waiting for a reply from the page, keyed by the callbackId
    // sent with the call. It is synchronized because callHandler and send fill it, while
    // processReceivedMessages drains it from the script-result path.
    private Map<String, ResponseCallback> responseCallbacks = null;
    // Handlers for page requests, keyed by handler name and filled by registerHandler.
    private Map<String, RequestHandler> messageHandlers = null;
    // Counter shared by callback ids and script-result keys. It is incremented before use, so the
    // first value is 1.
    private long uniqueId = 0;
    // Receives page requests that carry no handler name.
    private RequestHandler defaultHandler;
    // Installed on the WebView as WVJBInterface. It holds the pending script-result callbacks and
    // the methods the page calls directly.
    private BridgeJsInterface jsInterface = new BridgeJsInterface();

    // Weak reference, so the bridge does not keep the context alive; get() returns null once the
    // context is collected.
    private WeakReference<Context> contextRef = null;
    protected WeakReference<WebView> webViewRef;
    // Held directly as well as through webViewRef; every script, post and interface call in this
    // class goes through this field.
    protected WebView webView;

    // Registers the interface object under the name WVJBInterface, which is the name the script
    // from sendScriptResult calls through window. pendingMessages starts non-null, so calls made
    // before the first onPageFinished are queued.
    public JsBridgeWebViewClient(Context context, WebView webView, RequestHandler defaultHandler) {
        this.contextRef = new WeakReference<Context>(context);
        this.webViewRef = new WeakReference<WebView>(webView);
        this.webView = this.webViewRef.get();
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(jsInterface, "WVJBInterface");
        this.responseCallbacks = Collections.synchronizedMap(new HashMap<String, ResponseCallback>());
        this.messageHandlers = new HashMap<String, RequestHandler>();
        this.pendingMessages = new ArrayList<BridgeMessage>();
        this.defaultHandler = defaultHandler;
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    // Asks the page to run its handler named handlerName with data. If responseCallback is given,
    // it receives the page's responseData once.
    public void callHandler(String handlerName, Object data, ResponseCallback responseCallback) {
        enqueueMessage(data, responseCallback, handlerName);
    }

    // Tears the bridge down. Queued messages are discarded. With the maps null, new callbacks are
    // not stored and registerHandler stores nothing. Because pendingMessages becomes null, later
    // sends go straight to the page. Removing WVJBInterface stops the page from calling the
    // interface methods or returning script results.
    public void clear() {
        if (pendingMessages != null) {
            pendingMessages.clear();
            pendingMessages = null;
        }
        responseCallbacks = null;
        messageHandlers = null;
        webView.removeJavascriptInterface("WVJBInterface");
    }

    /**
     * 开启调试模式
     */
    public void enableLogging() {
        debugLogging = true;
    }

    public void executeJavascript(final String js) {
        executeJavascript(js, null);
    }

    // With a callback, the script is evaluated and its result is delivered through
    // onResultForScript under a new numeric key; without one, it is just run. Both are posted to
    // the WebView, so the script runs later, in posting order, and this method returns first. The
    // contextRef check returns early only if the reference itself is null, not if its context has
    // been collected.
    public void executeJavascript(final String js, JsValueCallback callback) {

        if (contextRef == null) { return; }

        if (callback != null) {
            final String key = "" + (++uniqueId);
            jsInterface.addCallback(key, callback);
            webView.post(() -> sendScriptResult(key, js));
        } else {
            webView.post(() -> loadJavascript(js));
        }
    }

    public void registerHandler(String handlerName, RequestHandler handler) {
        // Null or empty names and null handlers are ignored. A second registration under the same
        // name replaces the first.
        if (handlerName == null || handlerName.length() == 0 || handler == null) {
            return;
        }
        if (messageHandlers != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void send(Object data) {
        send(data, null);
    }

    public void send(Object data, ResponseCallback responseCallback) {
        // Sends data with no handler name; null data is then dropped by enqueueMessage.
        enqueueMessage(data, responseCallback, null);
    }

    /**
     * 设置购物车回调
     */
    public void setShopCartCallBack(ShopCartCallback shopCartCallback) {
        this.shopCartCallback = shopCartCallback;
    }

    /**
     * 设置网页桥接回调
     */
    public void setWebHandlerCallBack(WebHandlerCallback webHandlerCallback) {
        this.webHandlerCallback = webHandlerCallback;
    }

    void logMessage(String action, Object message) {

        // Writes only while debugLogging is on. A message longer than 500 characters is cut, so an
        // 800-character message logs its first 500 characters followed by [...].
        if (!debugLogging) return;

        String messageString = String.valueOf(message);
        if (messageString.length() > 500) {
            Log.i("WVJB", action + ": " + messageString.substring(0, 500) + " [...]");
        } else {
            Log.i("WVJB", action + ": " + messageString);
        }
    }


    // Runs after each page load. It injects the bridge script from the app's assets, then sends
    // any messages queued before the first load. The queued messages are posted after the script,
    // so the page-side bridge exists when they arrive. pendingMessages becomes null after the
    // flush, so later loads only re-inject the script. If the asset cannot be read, the queue is
    // still flushed without the script.
    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            InputStream is = webView.getContext().getAssets().open("WebViewJavascriptBridge.js.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String js = new String(buffer);
            executeJavascript(js);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (pendingMessages != null) {
            for (int i = 0; i < pendingMessages.size(); ++i) {
                dispatchMessage(pendingMessages.get(i));
            }
            pendingMessages = null;
        }

        super.onPageFinished(view, url);
    }

    // Navigations whose URL starts with wvjbscheme are intercepted and never load. Only those
    // containing the queue marker after position 0 trigger fetchQueue. Other URLs are handled by
    // the base client.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("wvjbscheme")) {
            if (url.indexOf("__WVJB_QUEUE_MESSAGE__") > 0) {
                fetchQueue();
            }

            return true;

        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    // One bridge message in either direction. A request carries handlerName, data and optionally
    // callbackId; a reply carries responseId and responseData.
    private static class BridgeMessage {
        Object data = null;
        String callbackId = null;
        String handlerName = null;
        String responseId = null;
        Object responseData = null;
    }

    // One-shot result channel for a bridge call. It receives the responseData of the matching
    // reply, or a handler calls it to answer the page.
    public interface ResponseCallback {
        void callback(Object data);
    }

    // Handles one request from the page; responseCallback is null when the page did not ask for an
    // answer.
    public interface RequestHandler {
        void request(Object data, ResponseCallback responseCallback);
    }

    /** H5购物车回调 */
    public interface ShopCartCallback {

        /**
         * The values come from the shopNum, refresh and show fields of the JSON passed to
         * shoppingCart, each 0 when missing or not numeric.
         */
        void onReceive(int nums, int refresh, int show);
    }

    public interface JsValueCallback {

        /**
         * Receives the string the page returns for a script run through executeJavascript(js,
         * callback).
         */
        void onReceiveValue(String value);
    }

    // Exposed to the page as WVJBInterface. The page can call only the methods marked
    // JavascriptInterface; addCallback is for Java callers.
    private class BridgeJsInterface {

        /**
         * Callbacks waiting for a script result, keyed by the numeric key from executeJavascript.
         * It is synchronized because Java callers add entries while page calls remove them.
         */
        Map<String, JsValueCallback> callbacks = Collections.synchronizedMap(new HashMap<String, JsValueCallback>());

        public void addCallback(String key, JsValueCallback callback) {
            callbacks.put(key, callback);
        }

        @JavascriptInterface
        public void onResultForScript(String key, String value) {
            Log.i("WVJB", "onResultForScript: " + value);
            // The callback is removed before it runs, so each key is answered once. A key with no
            // callback, or a second result under the same key, is ignored.
            JsValueCallback callback = callbacks.remove(key);
            if (callback != null) {
                callback.onReceiveValue(value);
            }
        }

        @JavascriptInterface
        public void shoppingCart(String json) {
            try {
                // Parses the cart counts from the page's JSON and passes them on; invalid JSON is
                // only printed.
                JSONObject jsonObject = new JSONObject(json);
                int nums = jsonObject.optInt("shopNum");
                int refresh = jsonObject.optInt("refresh");
                int show = jsonObject.optInt("show");
                if (shopCartCallback != null) {
                    shopCartCallback.onReceive(nums, refresh, show);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void webViewBoardEvent(String json) {
            // Forwards the raw JSON text as a GlobalEvent on the default EventBus. Text that
            // TextFormatter does not accept as JSON is dropped.
            if (TextFormatter.INSTANCE.isJson(json)) {
                EventBus.getDefault().post(new GlobalEvent(json));
            }
        }

        @JavascriptInterface
        public void handleBridge(String params) {
            LogUtils.INSTANCE.i("桥接的数据: " + params);
            try {
                // The page sends an action name and a data field. data is read with optString,
                // which turns a nested object into its JSON text and a missing field into an empty
                // string, so each case parses it again. A JSONException from any case jumps to the
                // catch below and also skips the webHandlerCallback call.
                JSONObject jsonObject = new JSONObject(params);
                String action = jsonObject.optString("action");
                String data = jsonObject.optString("data");
                switch (action) {
                    case "toAppSummaryDetail":
                        if (contextRef.get() != null) {
                            try {
                                JSONObject summary = new JSONObject(data);
                                // A missing id opens the summary for id 0.
                                int id = summary.optInt("id", 0);
                                SummaryActivity.Companion.startSummaryActivity(contextRef.get(), id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "toAppStudyRecord":
                        // This parse has no inner try, so empty or invalid data ends the whole
                        // method here.
                        JSONObject videoObject = new JSONObject(data);
                        int tabIndex = videoObject.optInt("tab");
                        if (contextRef != null && contextRef.get() != null) {
                            VideoRecordActivity.Companion.launchActivity(contextRef.get(), tabIndex);
                        }
                        break;
                    case "openVideoDetails":
                        if (contextRef.get() != null) {
                            try {
                                JSONObject openVideoObject = new JSONObject(data);
                                // id defaults to -1, so a missing id opens the video screen with
                                // no target. Data of {"id":12} opens it with from 0, id "12" and
                                // home uid "0".
                                int id = openVideoObject.optInt("id", -1);
                                int from = openVideoObject.optInt("from", 0);
                                String homeUid = openVideoObject.optString("home_uid", "0");
                                if (id < 0) {
                                    VideoSideActivity.Companion.startActivity(contextRef.get());
                                } else {
                                    VideoSideActivity.Companion.startActivity(contextRef.get(), from, id + "", homeUid);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "toAppChat":
                        MsgChat msgChat = JsonUtils.parseObject(data, MsgChat.class);
                        if (msgChat != null) {
                            String chatNickname = msgChat.getNickname();
                            // A chat without a nickname is opened with an empty string rather than
                            // null.
                            String nickname = "";
                            if (!TextFormatter.INSTANCE.isEmpty(chatNickname)) {
                                nickname = chatNickname;
                            }
                            if (contextRef != null && contextRef.get() != null) {
                                ChatActivity.Companion.launchActivity(contextRef.get(), msgChat.getGid(), msgChat.getToUid(), nickname);
                            }
                        }
                        break;
                    case "personHomePage":
                        JSONObject pageObj = new JSONObject(data);
                        int uid = pageObj.optInt("uid");
                        if (contextRef != null && contextRef.get() != null) {
                            PersonHomePageActivity.Companion.startThis(contextRef.get(), uid);
                        }
                        break;
                    case "appPublishQuestion":
                        // Runs only for a logged-in user with non-empty data. A from value of 0,
                        // including a missing one, uses the overload without from.
                        if (contextRef.get() != null && UserInfo.isLogin(contextRef.get()) && !TextFormatter.INSTANCE.isEmpty(data)) {
                            JSONObject questionJSONObject = new JSONObject(data);
                            int from = questionJSONObject.optInt("from", 0);
                            if (from == 0) {
                                QuestionEditActivity.Launcher.startActivity(contextRef.get(), true);
                            } else {
                                QuestionEditActivity.Launcher.startActivity(contextRef.get(), true, from);
                            }
                        }
                        break;
                    case "saveImage":
                        if (!TextFormatter.INSTANCE.isEmpty(data)) {
                            JSONObject imageObject = new JSONObject(data);
                            String imageUrl = imageObject.optString("image");
                            if (!TextFormatter.INSTANCE.isEmpty(imageUrl)) {
                                // With write permission the image at that URL is downloaded now.
                                // Without it, permission is requested with request code 1 when the
                                // context is an Activity, and this call downloads nothing.
                                if (PermissionChecker.checkSelfPermission(contextRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ImageDownloader.INSTANCE.downloadPicture(contextRef.get(), imageUrl);
                                } else {
                                    if (contextRef.get() instanceof Activity) {
                                        PermissionChecker.requestPermissions((Activity) contextRef.get(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    }
                                }
                            }
                        }
                        break;
                    case "appShare":
                        if (!TextFormatter.INSTANCE.isEmpty(data)) {
                            JSONObject shareObject = new JSONObject(data);
                            // data holds its own nested action, naming the share target, and
                            // nested data with the content. An unknown target or empty content
                            // does nothing.
                            String shareAction = shareObject.optString("action");
                            String shareData = shareObject.optString("data");
                            if (!TextFormatter.INSTANCE.isEmpty(shareData)) {
                                if (contextRef.get() != null) {
                                    switch (shareAction) {
                                        case "toChat"://分享到聊天
                                            WebShareChatEntity webShareChatEntity = JsonUtils.parseObject(shareData, WebShareChatEntity.class);
                                            if (webShareChatEntity != null) {
                                                // Shares to an in-app chat with two empty lists,
                                                // plus the id, type and title sent by the page.
                                                ShareActivity.Companion.startActivity(contextRef.get(), new ArrayList<>(), new ArrayList<>(), webShareChatEntity.getDataId(), webShareChatEntity.getType(), webShareChatEntity.getTitle());
                                            }
                                            break;
                                        case "toWX"://分享到微信
                                            WebShareEntity shareEntity = JsonUtils.parseObject(shareData, WebShareEntity.class);
                                            // Every external target parses the same entity type,
                                            // and the target name is passed to ShareUtils
                                            // unchanged.
                                            ShareUtils.bridgeWebShare(contextRef.get(), shareEntity, "toWX");
                                            break;
                                        case "toWXMoment"://分享到微信朋友圈
                                            WebShareEntity shareCircle = JsonUtils.parseObject(shareData, WebShareEntity.class);
                                            ShareUtils.bridgeWebShare(contextRef.get(), shareCircle, "toWXMoment");
                                            break;
                                        case "toQQ"://分享到QQ
                                            WebShareEntity qqShareEntity = JsonUtils.parseObject(shareData, WebShareEntity.class);
                                            ShareUtils.bridgeWebShare(contextRef.get(), qqShareEntity, "toQQ");
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    case "verifyCodeRulePage":
                        if (contextRef != null && contextRef.get() != null) {
                            NotReceivedCodeActivity.Launcher.startActivity(contextRef.get(), true);
                        }
                        break;
                    case "notifyAppVipChange":
                        if (!TextFormatter.INSTANCE.isEmpty(data)) {
                            // Broadcasts the parsed VIP status as a VipStatusEvent through
                            // EventBusHelper.
                            VipStatusEntity vipStatusEntity = JsonUtils.parseObject(data, VipStatusEntity.class);
                            if (vipStatusEntity != null) {
                                EventBusHelper.sendEvent(new VipStatusEvent(vipStatusEntity));
                            }
                        }
                        break;
                    case "notifyOrStartPlayAudio":
                        // Compares the page's request with the media PlaybackState holds as
                        // current. A status of 1 means play, 2 means pause and any other value
                        // means stop. If the request names the current item, the status is applied
                        // to the connection; otherwise a LAUNCH_AUDIO_PLAY event is sent. Take
                        // current bid 5, cId 3, audioId 9, type 1. Data with bId 5, cId 3, audioId
                        // 9, audioType 1 and status 2 pauses; cId 4, audioId 0 and status 1 sends
                        // the launch event.
                        MusicServiceConnection connectionInstance = MusicServiceConnection.Companion.getConnectionInstance();
                        AudioPlayMedia musiceEntity = PlaybackState.INSTANCE.getMusiceEntity();
                        AudioBridgeData audioData = JsonUtils.parseObject(data, AudioBridgeData.class);

                        // Without a service connection or current media there is nothing to
                        // compare, so any parsed request goes straight to the launch event below.
                        if (connectionInstance != null && musiceEntity != null) {

                            if (audioData == null) {
                                // break leaves only the switch; the webHandlerCallback call after
                                // it still runs.
                                break;
                            }

                            // A positive bId is checked against the current bid. Otherwise only
                            // cId, audioId and type are compared, in the same way as for a
                            // different bid.
                            if (audioData.getBId() > 0) {
                                if (audioData.getBId() == musiceEntity.getBid()) {
                                    if (audioData.getCId() != musiceEntity.getCId()) { /*通知跳转到相应的CId*/
                                        // Within the same bid but a new cId, status 1 sends the
                                        // launch event so playback moves to that cId instead of
                                        // resuming the current item; pause and stop still act on
                                        // the current connection.
                                        if (audioData.getAudioId() == 0) { /*只切换CId*/
                                            if (audioData.getStatus() == 1) {/*通知播放*/
                                                EventBusHelper.sendEvent(new PlayAudioMusicEvent(PlayAudioMusicEvent.LAUNCH_AUDIO_PLAY, audioData));
                                            } else if (audioData.getStatus() == 2) {/*通知暂停*/
                                                connectionInstance.pause();
                                            } else {/*通知停止*/
                                                connectionInstance.stop();
                                            }
                                        } else { /*跳转CId 指定播放视频或者音频*/
                                            EventBusHelper.sendEvent(new PlayAudioMusicEvent(PlayAudioMusicEvent.LAUNCH_AUDIO_PLAY, audioData));
                                        }
                                    } else { /*相同的CId，判断状态*/
                                        if (audioData.getAudioId() != 0) { /*再次判断ID是否相同*/
                                            // A different audioId or type under the same cId
                                            // starts that item; the break skips the status
                                            // handling below.
                                            if (audioData.getAudioId() != musiceEntity.getAudioId() || audioData.getAudioType() != musiceEntity.getType()) {/*跳转*/
                                                EventBusHelper.sendEvent(new PlayAudioMusicEvent(PlayAudioMusicEvent.LAUNCH_AUDIO_PLAY, audioData));
                                                break;
                                            }
                                        }
                                        if (audioData.getStatus() == 1) {
                                            connectionInstance.play();
                                        } else if (audioData.getStatus() == 2) {
                                            connectionInstance.pause();
                                        } else {
                                            connectionInstance.stop();
                                        }
                                    }
                                } else {

                                    if (audioData.getAudioId() == 0) { /*切换CId*/
                                        if (audioData.getCId() == musiceEntity.getCId()) { /*同一个CId*/
                                            if (audioData.getStatus() == 1) {
                                                connectionInstance.play();
                                            } else if (audioData.getStatus() == 2) {
                                                connectionInstance.pause();
                                            } else {
                                                connectionInstance.stop();
                                            }
                                        } else {/*通知跳转到相应的CId*/
                                            EventBusHelper.sendEvent(new PlayAudioMusicEvent(PlayAudioMusicEvent.LAUNCH_AUDIO_PLAY, audioData));
                                        }
                                    } else { /*跳转指定的视频或者音频*/
                                        if (audioData.getAudioId() != musiceEntity.getAudioId() || audioData.getAudioType() != musiceEntity.getType()) {
                                            EventBusHelper.sendEvent(new PlayAudioMusicEvent(PlayAudioMusicEvent.LAUNCH_AUDIO_PLAY, audioData));
                                        } else {
                                            if (audioData.getStatus() == 1) {
                                                connectionInstance.play();
                                            } else if (audioData.getStatus() == 2) {
                                                connectionInstance.pause();
                                            } else {
                                                connectionInstance.stop();
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (audioData.getAudioId() == 0) { /*切换CId*/
                                    if (audioData.getCId() == musiceEntity.getCId()) {
                                        if (audioData.getStatus() == 1) {
                                            connectionInstance.play();
                                        } else if (audioData.getStatus() == 2) {
                                            connectionInstance.pause();
                                        } else {
                                            connectionInstance.stop();
                                        }
                                    } else {
                                        EventBusHelper.sendEvent(new PlayAudioMusicEvent(PlayAudioMusicEvent.LAUNCH_AUDIO_PLAY, audioData));
                                    }
                                } else { /*选择播放视频或者音频*/
                                    if (audioData.getAudioId() == musiceEntity.getAudioId() && audioData.getAudioType() == musiceEntity.getType()) {
                                        if (audioData.getStatus() == 1) {
                                            connectionInstance.play();
                                        } else if (audioData.getStatus() == 2) {
                                            connectionInstance.pause();
                                        } else {
                                            connectionInstance.stop();
                                        }
                                    } else {
                                        EventBusHelper.sendEvent(new PlayAudioMusicEvent(PlayAudioMusicEvent.LAUNCH_AUDIO_PLAY, audioData));
                                    }
                                }
                            }
                        } else {
                            if (audioData == null) {
                                break;
                            }
                            EventBusHelper.sendEvent(new PlayAudioMusicEvent(PlayAudioMusicEvent.LAUNCH_AUDIO_PLAY, audioData));
                        }
                        break;
                    case "vipTitleBarSwitch":
                        if (!TextFormatter.INSTANCE.isEmpty(data)) {
                            // The identifier from data selects the sub-tab sent with the tab_vip
                            // ChangeTabEvent; a missing identifier is sent as an empty string.
                            String identifier = new JSONObject(data).optString("identifier");
                            EventBus.getDefault().post(new ChangeTabEvent("tab_vip", identifier));
                        }
                        break;
                    case "messageSetting":
                        // Uses the UserInfo.isLogin overload without a context argument, unlike
                        // appPublishQuestion.
                        if (UserInfo.isLogin() && contextRef != null && contextRef.get() != null) {
                            MessageSettingActivity.Companion.launchActivity(contextRef.get());
                        }
                        break;
                }

                // Runs after every action, handled or not, unless the switch threw a
                // JSONException. A JSONException thrown by the callback itself is caught below.
                if (webHandlerCallback != null && !TextUtils.isEmpty(action)) {
                    webHandlerCallback.onReceiveValue(action, data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void localJumpMethod(String params) {
            try {
                // Posts a ChangeTabEvent chosen by key. key comes from optString, so a missing key
                // is an empty string, never null, and matches none of the branches.
                JSONObject json = new JSONObject(params);
                String key = json.optString("key");
                LogUtils.INSTANCE.d("localJumpMethod: " + json.toString());
                if (key.equals("VIPPage")) {
                    EventBus.getDefault().post(new ChangeTabEvent("tab_vip"));
                } else if (key.equals("CoursePage")) {
                    String data = json.optString("data");
                    int id = 0;
                    if (!TextFormatter.INSTANCE.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        // A missing data or group_id gives id 0, which is sent as the text "0".
                        id = obj.optInt("group_id");
                    }
                    EventBus.getDefault().post(new ChangeTabEvent("tab_two", "tab_course", id + ""));
                } else if (key.equals("IndexPage")) {
                    String data = json.optString("data");
                    String tabName = null;
                    if (!TextFormatter.INSTANCE.isEmpty(data)) {
                        JSONObject obj = new JSONObject(data);
                        String name = obj.optString("name");
                        // Only the name tab_hot is passed on; any other name, or none, sends a
                        // null sub-tab.
                        if (!TextFormatter.INSTANCE.isEmpty(name) && name.equals("tab_hot")) {
                            tabName = "tab_hot";
                        }
                    }
                    EventBus.getDefault().post(new ChangeTabEvent("tab_index", tabName));
                }

                // Runs for any key that parsed, including unrecognised ones, so the main screen is
                // started even when no tab event was posted.
                if (contextRef != null && contextRef.get() != null) {
                    Intent intent = new Intent(contextRef.get(), MainActivity.class);
                    contextRef.get().startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /*客户端收集事件打点*/
        @JavascriptInterface
        public void onBuriedPoint(String params) {
            LogUtils.INSTANCE.d("onBuriedPoint: " + params);
            try {
                // The key and value strings go to Analytics unchanged. A parse error is only
                // logged, and nothing is recorded.
                JSONObject jsonObject = new JSONObject(params);
                String key = jsonObject.optString("key");
                String value = jsonObject.optString("value");
                if (contextRef.get() != null) {
                    Analytics.webBuriedPoint(contextRef.get(), key, value);
                }
            } catch (JSONException jsonException) {
                LogUtils.INSTANCE.d("网页埋点解析出错!!!");
            }
        }

        @JavascriptInterface
        public void appFeedback(String params) {
            // The params text is not read; this call only opens the feedback screen.
            if (contextRef != null && contextRef.get() != null) {
                FeedBackActivity.launchActivity(contextRef.get());
            }
        }
    }

    // handleBridge calls this with the action and the data text. A JSONException thrown here is
    // caught and printed there.
    public interface WebHandlerCallback {
        void onReceiveValue(String action, String data) throws JSONException;
    }

}

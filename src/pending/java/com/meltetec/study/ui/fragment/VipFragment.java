/*
 * Hosts a web page in an MWebView and connects it to native screens through a JavaScript bridge.
 * initView finds the view, registers every bridge handler, then loads a URL picked from config.
 * Most handlers turn the page's payload into JSON with AppBridgeUtil.base64Str2Json and parse it
 * into a Result. Depending on the result, they open an activity, show a toast, update the host's
 * title bar or post an EventBus event. Two EventBus subscribers send status back into the page
 * with evaluateJavascript, so webView is the shared state that both directions rely on.
 */
package com.meltetec.study.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.util.JsonUtils;
import com.meltetec.sevenfish.CustomerServiceLauncher;
import com.meltetec.study.MApplication;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseBuyPointFragment;
import com.meltetec.study.base.TitleBarListener;
import com.meltetec.study.commons.AppBridgeUtil;
import com.meltetec.study.entity.Article;
import com.meltetec.study.entity.AudioBean;
import com.meltetec.study.entity.BatchDownloadBean;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.WebAudioBean;
import com.meltetec.study.entity.msgevent.AudioPlayBridgeEvent;
import com.meltetec.study.entity.msgevent.EventArticle;
import com.meltetec.study.entity.msgevent.GlobalEvent;
import com.meltetec.study.entity.msgevent.ResultLoginOut;
import com.meltetec.study.entity.user.CustomerConfigBean;
import com.meltetec.study.floatui.FloatWindowManager;
import com.meltetec.study.ui.ArticleDetailsActivity;
import com.meltetec.study.ui.BatchDownloadActivity;
import com.meltetec.study.ui.PunchBeforeActivity;
import com.meltetec.study.ui.audio.AudioPlayActivity;
import com.meltetec.study.ui.discuss.DiscussActivity;
import com.meltetec.study.ui.user.IncAndExpDetailActivity;
import com.meltetec.study.ui.user.LoginActivity;
import com.meltetec.study.ui.user.MaoDouCashOutActivity;

import com.lorsavan.support.util.LogUtils;
import com.meltetec.study.util.ToastUtil;
import com.meltetec.study.util.AppLinkUtil;
import com.meltetec.study.widget.MWebView;
import com.meltetec.study.widget.WvjbWebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends BaseBuyPointFragment, which supplies the layout through getLayoutId and the view through
 * initView.
 */
public class VipFragment extends BaseBuyPointFragment {

    /**
     * Set in initView. Every bridge handler and the JavaScript push methods go through it, so it
     * must be assigned before registerBridgeHandlers runs.
     */
    private MWebView webView;
    /**
     * Read from the fragment arguments. It only decides whether bridge-driven loading is turned
     * on; the page that loads comes from loadDefaultUrl.
     */
    private String   url;

    /**
     * Each string key is the handler name the page calls through the bridge. Handlers run only
     * once webView's bridge client exists, so this is called after findViewById.
     */
    private void registerBridgeHandlers() {
        WvjbWebViewClient client = webView.getWVJBWebViewClient();
        client.registerHandler("getBaseInfo", new WvjbWebViewClient.MessageHandler() {
            @Override
            public void request(Object data, WvjbWebViewClient.ResponseCallback responseCallback) {
                // The only handler here that answers the page through responseCallback; the others
                // act natively and do not reply.
                String baseInfo = AppBridgeUtil.getBaseInfo();
                LogUtils.log("registerHandler--getBaseInfo.getBaseInfo=" +baseInfo);
                responseCallback.callback(baseInfo);
            }
        });

        client.registerHandler("getNRItem", new WvjbWebViewClient.MessageHandler() {

            @Override
            public void request(Object data, WvjbWebViewClient.ResponseCallback responseCallback) {
                // The raw bridge data is turned back into a JSON string, converted by
                // base64Str2Json, then parsed into a Result. A payload that fails to parse gives
                // null and is dropped without a toast.
                String retData = AppBridgeUtil.base64Str2Json(JsonUtils.toJSONString(data));
                LogUtils.log("registerHandler--getNRItem.retData=" + retData);
                Result result = JsonUtils.parseObject(retData, Result.class);
                if (null == result) {
                    return;
                }
                // On success, the Result's data is parsed again as an Article. On failure, the
                // server-style msg is shown as a toast.
                if (result.isResult()) {
                    Article article = JsonUtils.parseObject(result.getData(), Article.class);
                    if (null != article) {
                        ArticleDetailsActivity.start(getActivity(), EventArticle.ARTICLE_TYPE_SUMMARY, article);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), result.getMsg());
                }
            }
        });

        client.registerHandler("getNRList", new WvjbWebViewClient.MessageHandler() {

            @Override
            public void request(Object data, WvjbWebViewClient.ResponseCallback responseCallback) {
                // The payload is ignored; any call just opens the punch screen.
                PunchBeforeActivity.Companion.startThis(getActivity());
            }
        });

        client.registerHandler("getComment", new WvjbWebViewClient.MessageHandler() {

            @Override
            public void request(Object data, WvjbWebViewClient.ResponseCallback responseCallback) {
                String retData = AppBridgeUtil.base64Str2Json(JsonUtils.toJSONString(data));
                LogUtils.log("registerHandler--getComment.retData=" + retData);
                Result result = JsonUtils.parseObject(retData, Result.class);
                if (null == result) {
                    return;
                }
                if (result.isResult()) {
                    // All four fields come from the Result's data object. The type abbreviation is
                    // turned into the numeric form DiscussActivity expects by typeAbb2num.
                    String type = result.getDataStr("type");
                    String id = result.getDataStr("cid");
                    String pid = result.getDataStr("pid");
                    String title = result.getDataStr("title");
                    LogUtils.log(String.format("type=%s, cid=%s, pid=%s, title=%s", type, id, pid, title));
                    DiscussActivity.start(getActivity(), id, pid, AppBridgeUtil.typeAbb2num(type), title);
                } else {
                    ToastUtil.showToast(getActivity(), result.getMsg());
                }
            }
        });

        client.registerHandler("showMsgToUser", new WvjbWebViewClient.MessageHandler() {

            @Override
            public void request(Object data, WvjbWebViewClient.ResponseCallback responseCallback) {
                String retData = AppBridgeUtil.base64Str2Json(JsonUtils.toJSONString(data));
                LogUtils.log("registerHandler--showMsgToUser.retData=" + retData);
                Result result = JsonUtils.parseObject(retData, Result.class);
                if (null == result) {
                    return;
                }

                // The message is shown whenever it is non-empty, whatever the result flag says.
                if (!TextUtils.isEmpty(result.getMsg())) {
                    ToastUtil.showToast(getActivity(), result.getMsg());
                }
                // This check also ignores isResult, so a result code of "100" posts ResultLoginOut
                // even on a failed result.
                if (result.getResultCode() != null && "100".equals(result.getResultCode())) {
                    EventBusHelper.sendEvent(new ResultLoginOut());
                }
            }
        });

        client.registerHandler("clickRelatedQos", new WvjbWebViewClient.MessageHandler() {
            @Override
            public void request(Object data, WvjbWebViewClient.ResponseCallback responseCallback) {
                String retData = AppBridgeUtil.base64Str2Json(JsonUtils.toJSONString(data));
                LogUtils.log("registerHandler--goInsidePageWvjbHandler.retData=" + retData);
                Result result = JsonUtils.parseObject(retData, Result.class);
                if (null == result) {
                    return;
                }
                // The target url is taken from the data object and routed by AppLinkUtil.goUrl.
                if (result.isResult()) {
                    String url = result.getDataStr("url");
                    AppLinkUtil.goUrl(getActivity(), url);
                } else {
                    ToastUtil.showToast(getActivity(), result.getMsg());
                }
            }
        });
        // Handles the page's payload the same way as clickRelatedQos, under a different handler
        // name.
        client.registerHandler("clickRelatedNew", new WvjbWebViewClient.MessageHandler() {
            @Override
            public void request(Object data, WvjbWebViewClient.ResponseCallback responseCallback) {
                String retData = AppBridgeUtil.base64Str2Json(JsonUtils.toJSONString(data));
                LogUtils.log("registerHandler--goInsidePageWvjbHandler.retData=" + retData);
                Result result = JsonUtils.parseObject(retData, Result.class);
                if (null == result) {
                    return;
                }
                if (result.isResult()) {
                    String url = result.getDataStr("url");
                    AppLinkUtil.goUrl(getActivity(), url);
                } else {
                    ToastUtil.showToast(getActivity(), result.getMsg());
                }
            }
        });

        client.registerHandler("getShareInfo", new WvjbWebViewClient.MessageHandler() {
            @Override
            public void request(Object data, WvjbWebViewClient.ResponseCallback responseCallback) {
                String retData = AppBridgeUtil.base64Str2Json(JsonUtils.toJSONString(data));
                LogUtils.log("registerHandler--getShareInfo.retData=" + retData);
                Result result = JsonUtils.parseObject(retData, Result.class);
                if (null == result) {
                    return;
                }
                if (result.isResult()) {
                    // The whole decoded payload is passed on, not just its data part, and nothing
                    // happens if the host activity doesn't implement TitleBarListener.
                    if(titleBarListener != null) {
                        titleBarListener.onTitleRight(retData);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), result.getMsg());
                }
            }
        });

        client.registerHandler("showWebTitle", new WvjbWebViewClient.MessageHandler() {

            @Override
            public void request(Object data, WvjbWebViewClient.ResponseCallback responseCallback) {
                String retData = AppBridgeUtil.base64Str2Json(JsonUtils.toJSONString(data));
                LogUtils.log("registerHandler--WVJB_NAME_SHOWWEBTITLE.retData=" + retData);
                Result result = JsonUtils.parseObject(retData, Result.class);
                if (result == null) {
                    return;
                }

                // Forwards the page title to the host; this is skipped when onAttach found no
                // listener.
                if (result.isResult()) {
                    String title = result.getDataStr("title");
                    LogUtils.log(String.format("title=%s", title));
                    if(titleBarListener != null) {
                        titleBarListener.onTitle(title);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), result.getMsg());
                }
            }
        });

        client.registerHandler("startLoading", new WvjbWebViewClient.MessageHandler() {

            @Override
            public void request(Object data, WvjbWebViewClient.ResponseCallback responseCallback) {
                LogUtils.log("registerHandler--WVJB_NAME_STARTLOADING");
                // The loading view is shown before the payload is parsed, so it appears even when
                // parsing fails. The title is only logged.
                webView.loadingView();

                String retData = AppBridgeUtil.base64Str2Json(JsonUtils.toJSONString(data));
                LogUtils.log("registerHandler--WVJB_NAME_STARTLOADING.retData=" + retData);
                Result result = JsonUtils.parseObject(retData, Result.class);
                if (result == null) {
                    return;
                }

                if (result.isResult()) {
                    String title = result.getDataStr("title");
                    LogUtils.log(String.format("title=%s", title));
                } else {
                    ToastUtil.showToast(getActivity(), result.getMsg());
                }
            }
        });

        client.registerHandler("stopLoading", new WvjbWebViewClient.MessageHandler() {

            @Override
            public void request(Object data, WvjbWebViewClient.ResponseCallback responseCallback) {
                LogUtils.log("registerHandler--WVJB_NAME_STOPLOADING");
                // Counterpart to startLoading; it switches the view back to its loaded state.
                webView.loadSuccessView();
            }
        });

        client.registerHandler("backToLastView", new WvjbWebViewClient.MessageHandler() {

            @Override
            public void request(Object data, WvjbWebViewClient.ResponseCallback responseCallback) {
                String retData = AppBridgeUtil.base64Str2Json(JsonUtils.toJSONString(data));
                LogUtils.log("registerHandler--WVJB_NAME_BACKTOLASTVIEW.retData=" + retData);
                // These are substring checks on the raw JSON text before parsing. For example,
                // {"data":{"action":"member/center"}} passes both checks and reloads the default
                // page, while any other action does nothing.
                if (!TextUtils.isEmpty(retData) && retData.contains("data")) {
                    String dataStr = JsonUtils.getDataStr(retData, "data");
                    if (!TextUtils.isEmpty(dataStr) && retData.contains("action")) {
                        String action = JsonUtils.getDataStr(dataStr, "action");
                        if ("member/center".equals(action)) {
                            // The flag is cleared before the reload.
                            reloadRequested = false;
                            loadDefaultUrl();
                        }
                    }
                }
            }
        });

        // Dispatches on the data.action string. An unknown or empty action does nothing.
        client.registerHandler("openurl", (data, responseCallback) -> {
            String retData = AppBridgeUtil.base64Str2Json(JsonUtils.toJSONString(data));
            LogUtils.log("registerHandler--WVJB_NAME_OPENURL.retData=" + retData);
            if (!TextUtils.isEmpty(retData) && retData.contains("data")) {
                String dataStr = JsonUtils.getDataStr(retData, "data");
                if (!TextUtils.isEmpty(dataStr) && retData.contains("action")) {
                    String action = JsonUtils.getDataStr(dataStr, "action");
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }

                    switch (action) {
                        case "meltetec://audio/download":
                            // The "info" check looks at the whole decoded text, while the value is
                            // read from the data object, so a missing info there gives an empty
                            // string and returns.
                            if (!retData.contains("info")) {
                                return;
                            }
                            String strInfo = JsonUtils.getDataStr(dataStr, "info");
                            if (TextUtils.isEmpty(strInfo)) {
                                return;
                            }
                            if (strInfo.contains("item")) {
                                String strItem = JsonUtils.getDataStr(strInfo, "item");
                                if (TextUtils.isEmpty(strItem)) {
                                    return;
                                }
                                // A null or empty array means no download screen opens.
                                ArrayList<WebAudioBean> list = JsonUtils.parseArray(strItem, WebAudioBean.class);
                                if (null != list && list.size() > 0) {
                                    List<BatchDownloadBean> temp = new ArrayList<>();
                                    for (WebAudioBean bean : list) {
                                        AudioBean audioBean = new AudioBean();
                                        audioBean.setId(bean.getId());
                                        audioBean.setTitle(bean.getName());
                                        audioBean.setPlay_count(bean.getPlay_num());
                                        // Only non-empty all-digit text is parsed: "12" becomes
                                        // 12, while "" or "1a" leaves audio_count at its default.
                                        // A digit string too large for an int makes parseInt
                                        // throw.
                                        if (!TextUtils.isEmpty(bean.getAudio_count()) && TextUtils.isDigitsOnly(bean.getAudio_count())) {
                                            audioBean.setAudio_count(Integer.parseInt(bean.getAudio_count()));
                                        }
                                        audioBean.setContent(bean.getContent());
                                        audioBean.setDesc(bean.getDesc());
                                        audioBean.setPlay_url(bean.getPlay_url());
                                        audioBean.setAllow_play(bean.isAllow_play());
                                        audioBean.setLenght(bean.getLenght());
                                        audioBean.setType(bean.getType());
                                        audioBean.setCover_img(bean.getCover_img());
                                        audioBean.setCategory_url(bean.getCategory_url());
                                        // Each item is wrapped with the same value, 8, that is
                                        // also passed to BatchDownloadActivity.start.
                                        temp.add(new BatchDownloadBean(8, audioBean));
                                    }
                                    // The list travels through the static
                                    // MApplication.batchDownloadList rather than the start call's
                                    // arguments, so it is set before the activity starts.
                                    MApplication.batchDownloadList = temp;
                                    BatchDownloadActivity.Companion
                                            .start(requireActivity(), 8);
                                }
                            }
                            break;
                        case "meltetec://audio/play":
                            if (!retData.contains("info")) {
                                return;
                            }
                            String stringInfo = JsonUtils.getDataStr(dataStr, "info");
                            if (!TextUtils.isEmpty(stringInfo) && stringInfo.contains("item")) {
                                String strItem = JsonUtils.getDataStr(stringInfo, "item");
                                if (TextUtils.isEmpty(strItem)) {
                                    return;
                                }
                                // A single item is expected here, not an array. Its id and type
                                // are turned into strings by concatenation for AudioPlayActivity.
                                WebAudioBean bean = JsonUtils.parseObject(strItem, WebAudioBean.class);
                                if (null == bean) {
                                    return;
                                }
                                AudioPlayActivity.Companion
                                        .start(requireActivity(), bean.getId() + "", bean.getType() + "");
                            }
                            break;

                        case "meltetec://app/login":
                            LoginActivity.Companion.startActivity(getContext());
                            break;
                    }
                }
            }
        });

        // A second channel for actions the bridge client hands over as an action name plus a raw
        // data string; these do not go through base64Str2Json.
        client.setWebHandlerCallBack((action, data) -> {
            LogUtils.INSTANCE.d("data: "+data);
            switch (action) {
                case  "startCustomerService":{
                    // The data string is parsed directly into the customer-service config, and a
                    // parse failure skips the launch.
                    CustomerConfigBean bean = JsonUtils.parseObject(data,CustomerConfigBean.class);
                    if (bean != null) {
                        CustomerServiceLauncher.consultService(requireContext(),
                                bean.getSourceUrl(),
                                bean.getTitle(),
                                bean.getStaffId(),
                                bean.getGroupId());
                    }
                }
                break;
                case "cashOut":{
                    // Ignores the data and opens the cash-out screen.
                    MaoDouCashOutActivity.Companion.startActivity(requireContext());
                    break;
                }
                case "incomeHistory":{
                    IncAndExpDetailActivity.Companion.startActivity(requireContext(),0);
                }
                break;
                // The posted event comes back to onEvent(AudioPlayBridgeEvent) below, which pushes
                // the status into the page.
                case "audioPlayStatus": {
                    //根据悬浮窗是否存在回传音频播放状态
                    EventBusHelper.sendEvent(FloatWindowManager.getInstance().windowIsExist() ?
                                               new AudioPlayBridgeEvent(AudioPlayBridgeEvent.Companion.getAUDIO_PLAY_EXIST()) :
                                               new AudioPlayBridgeEvent(AudioPlayBridgeEvent.Companion.getAUDIO_PLAY_NO()));
                    break;
                }
            }
        });
    }


    /**
     * Set in onAttach only when the host activity implements TitleBarListener; otherwise it stays
     * null and the title handlers skip it.
     */
    private TitleBarListener titleBarListener;

    /**
     * Creates the fragment without arguments, so url stays null and bridge-driven loading is not
     * turned on.
     */
    public static VipFragment getInstance() {
        return new VipFragment();
    }

    private boolean reloadRequested;

    /**
     * The message is placed unquoted as the argument of window.appCallback.globalEvent, so it must
     * be a valid JavaScript expression. For example, {"a":1} gives
     * javascript:window.appCallback.globalEvent({"a":1}). The null check covers events that arrive
     * before initView.
     */
    private void dispatchGlobalEvent(String data) {
        if (webView == null) return;
        String url = "javascript:window.appCallback.globalEvent(" + data + ")";
        webView.webView.evaluateJavascript(url, value -> {
        });
    }

    /**
     * A non-empty "vip_url" config value wins. Otherwise the boolean "is_vip" config picks one of
     * two fixed pages.
     */
    private void loadDefaultUrl() {
        String vipUrlValue = ConfigUtil.getConfigValue("vip_url");
        String vipUrl;
        if (TextUtils.isEmpty(vipUrlValue)) {
            if (ConfigUtil.getBooleanConfigValue("is_vip")) {
                vipUrl = "https://www.study-app.example/tga/kduAo2zk";
            } else {
                vipUrl = "https://www.study-app.example/tga/tWbdokky";
            }
        } else {
            vipUrl = vipUrlValue;
        }
        if (!TextUtils.isEmpty(vipUrl)) {
            webView.loadUrl(vipUrl);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_vip;
    }

    @Override
    protected void initView(View view) {
        // If arguments exist but lack "url", the fixed default is used. With no arguments at all,
        // url stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url", "http://www.study-app.example/");
        }

        // The view must be found before registerBridgeHandlers, which reads its bridge client.
        webView = view.findViewById(R.id.webView);
        registerBridgeHandlers();
        // Bridge-driven loading is turned on only when the argument URL contains one of these
        // three h5/target page paths.
        if (!TextUtils.isEmpty(this.url) && (this.url.contains("h5/target/news.html") ||
                this.url.contains("h5/target/punch.html") || this.url.contains("h5/target/comment.html"))
        ) {
            webView.setLoadingEndByWVJB(true);
        }

        // Loads the config-chosen page; the url argument is not loaded here.
        loadDefaultUrl();
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        if (context instanceof TitleBarListener) {
            this.titleBarListener = (TitleBarListener) context;
        }
    }

    /**
     * Runs on the main thread because WebView JavaScript evaluation must happen on the UI thread.
     * The status is inserted unquoted into audioPlayStatus(...).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioPlayBridgeEvent event) {
        if (event == null) {
            return;
        }
        String url = "javascript:window.appCallback.audioPlayStatus(" + event.getStatus() + ")";
        webView.webView.evaluateJavascript(url, value -> {
        });
    }

    /**
     * Events with an empty message are dropped. Otherwise the message goes to dispatchGlobalEvent,
     * which also guards against a missing webView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GlobalEvent event) {
        if (event == null) return;
        String msg = event.getMsg();
        if (TextUtils.isEmpty(msg)) return;
        dispatchGlobalEvent(msg);
    }

}

/*
 * Wraps an X5 web view, a loading/error overlay and a fullscreen container in one frame layout,
 * and routes navigations through custom handling. init inflates the layout, and initWebSettings
 * configures the engine, a chrome client for popups, titles, progress and fullscreen video, and a
 * JsBridgeWebViewClient subclass. That subclass's handleUrl decides whether a URL goes to an app
 * scheme handler, a payment flow, a system intent or a signed in-view load. loadUrl and retry show
 * the loading overlay and clear pageErrored; onReceivedError sets it, and onProgressChanged
 * reports success only while it is false.
 */
package com.meltetec.study.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lorsavan.support.util.LogUtils;
import com.lorsavan.support.util.NetworkUtils;
import com.lorsavan.support.util.ToastHelper;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.ui.BrowserActivity;
import com.meltetec.study.util.AppLinkUtil;
import com.meltetec.study.util.AppUtil;
import com.lorsavan.support.util.NetworkUtils;
import com.meltetec.study.util.RequestSigner;
import com.meltetec.study.util.UrlInterceptRuleUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.sdk.stat.MttLoader;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MWebView extends FrameLayout {

    Context context;
    MLoadingView loadingView;
    private JsBridgeWebViewClient wvjbClient;
    /**
     * Set by onReceivedError and cleared by loadingView(). While it is true, reaching 100%
     * progress neither hides the overlay nor notifies webClientListener, so the error view stays
     * up.
     */
    boolean pageErrored;
    public ComX5WebView webView;
    TitleBar titleBar;
    private WebSettings webSettings;
    /**
     * When true, every URL that gets past the scheme, payment, tel/sms/mailto, startapp and tenpay
     * checks in handleUrl goes to AppLinkUtil.goUrl instead of loading here.
     */
    private boolean jumpOtherPage;
    /**
     * When true, http(s) navigations that handleUrl declines open in a new BrowserActivity instead
     * of this view. The request-based overload also requires a user gesture.
     */
    private boolean startNewPage = false;

    /**
     * Weak, so the view does not keep the activity alive. It stays null until setActivity is
     * called; until then getActivity returns null and getUserfulContext falls back to the
     * constructor context.
     */
    private WeakReference<Activity> activityRef = null;

    public MWebView(Context context) {
        super(context);
        init(context);
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setErrorView() {
        showErrorView();
    }

    /**
     * Chooses the failure state by connectivity: offline, it sets a fixed tip label and the
     * failure state; online, it uses the default failure state. In both cases the button retries
     * by showing the loading state and reloading the current page.
     */
    private void showErrorView() {
        hideLoadingView();
        if (!NetworkUtils.isNetworkConnected(context)) {
            loadingView.setTipsLabel("\u7f51\u7edc\u5df2\u65ad\u5f00");
            loadingView.loadingFailure();
        } else {
            loadingView.defaultLoadingFailure();
        }
        loadingView.setBtnListener(() -> retry());
    }

    /**
     * Used both to clear the overlay and as a reset step before showErrorView and loadingView()
     * switch it to another state.
     */
    private void hideLoadingView() {
        loadingView.loadingSucced();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout's children directly to this frame,
        // so the views looked up below are its own children.
        View v = LayoutInflater.from(context).inflate(R.layout.m_web_view_layout, this);
        loadingView = v.findViewById(R.id.loadingView);
        webView = v.findViewById(R.id.wv_web_view);
        fullscreenContainer = v.findViewById(R.id.fullscreen_custom_content);
        // Runs only after the views are looked up, because it configures webView and may switch
        // loadingView to the error state.
        initWebSettings();
    }

    private PageFinishedListener wvjbClientListener;
    private WebClientListener webClientListener;
    private FrameLayout fullscreenContainer;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        // The layout editor preview has no working engine, so settings, clients and listeners are
        // skipped there, leaving webSettings and wvjbClient null.
        if (isInEditMode()) {
            return;
        }

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置JavaScript可用
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setDisplayZoomControls(false);// 不显示缩放按钮
        webSettings.setBuiltInZoomControls(false); // 不启用内置缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1024 * 1024 * 8 = 8388608 bytes, i.e. 8 MB.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setDatabaseEnabled(true);
        String dbPath = context.getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dbPath);
        webSettings.setAppCacheEnabled(true);
        String appCachePath = context.getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Images are held back while the page loads. onPageFinished turns automatic image loading
        // back on and unblocks network images.
        webSettings.setLoadsImagesAutomatically(false);
        webSettings.setBlockNetworkImage(true);
        // Needed so that onCreateWindow below is called when a page opens a new window.
        webSettings.setSupportMultipleWindows(true);
        // Appends the app's agent part after a slash: a default agent X becomes "X/" followed by
        // the value from AppUtil.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "/" + AppUtil.getUserAgentInRequest(context, false));
        // 去掉滚动条
        webView.setEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollBarSize(0);
        // Downloads are not handled in this view; onDownloadStart opens the URL in an outside
        // browser.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength));
        webView.setWebChromeClient(new WebChromeClient() {

            /**
             * 处理多窗口的问题
             */
            @Override
            public boolean onCreateWindow(WebView view, boolean inDialog, boolean userGesture, Message resultMsg) {
                // The popup view is never shown. It only captures the first URL the popup
                // navigates to; shouldOverrideUrlLoading then routes that URL elsewhere and
                // destroys the view.
                WebView newWebView = new WebView(view.getContext());

                newWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Destruction is posted, so it runs after this callback returns rather
                        // than while the engine is still inside the view's call.
                        view.post(view::destroy);
                        if (url.startsWith("hrlooapp://")) {
                            UrlInterceptRuleUtils.Companion.getInstance().interceptIntent(context, url);
                            return true;
                        }

                        //拦截链接调起其他应用
                        if (url.contains("platformapi/startapp")) {
                            openExternalIntent(url);
                            return true;
                        }

                        if (url.startsWith("weixin://wap/pay?")) {
                            boolean mark = AppUtil.isWXAppInstalled(getUserfulContext());

                            if (mark) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.parse(url));
                                if (getUserfulContext() != null)
                                    getUserfulContext().startActivity(intent);
                            } else {
                                ToastHelper.INSTANCE.showRemindSmall(getUserfulContext().getString(R.string.txt_pay_no_wx));
                            }
                            return true;
                        }

                        // Tenpay URLs open in a new browser page, with the site address passed as
                        // the referer argument.
                        if (url.contains("wx.tenpay.com") && !TextUtils.isEmpty("https://www.learning-site.example")) {
                            BrowserActivity.Launcher.startBrowser(url, "https://www.learning-site.example", context);
                            return true;
                        }

                        // Any other popup URL opens in BrowserActivity, so a popup never loads
                        // inside this view.
                        BrowserActivity.Launcher.startBrowser(url, context);
                        return true;
                    }

                });
                // Setting the new view on the transport and sending the message tells the engine
                // which view receives the popup. Returning true confirms that a window was
                // created.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }


            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: it locks the orientation to portrait, then empties
                // and hides the fullscreen container.
                super.onHideCustomView();
                if (getActivity() != null)
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullscreenContainer.removeAllViews();
                fullscreenContainer.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // Progress 100 is treated as load completion. While pageErrored is set, the error
                // view from onReceivedError stays visible and webClientListener is not told the
                // page finished.
                if (progress == 100 && !pageErrored) {
                    loadSuccessView();
                    if (webClientListener != null) {
                        webClientListener.onPageFinished(webView, webView.getUrl());
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String titile) {
                super.onReceivedTitle(webView, titile);
                if (titleBar != null) {
                    titleBar.setTitle(titile);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // The container is shown and the orientation forced to landscape before the video
                // view is added. removeAllViews drops any earlier custom view.
                super.onShowCustomView(view, callback);
                fullscreenContainer.setVisibility(View.VISIBLE);
                if (getActivity() != null)
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullscreenContainer.removeAllViews();
                fullscreenContainer.addView(view);
            }
        });
        // The bridge handler ignores every message from the page. The navigation and error logic
        // lives in the overrides below.
        wvjbClient = new JsBridgeWebViewClient(context, webView, (data, callback) -> {
        }) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Set first, so that onProgressChanged will not replace the error view; it is
                // reset below when the error is not treated as fatal.
                pageErrored = true;
                LogUtils.INSTANCE.i("Web", "errorCode: " + errorCode + " ,description: " + description + " ,failingUrl: " + failingUrl);
                // For error code -1, the error view appears only when offline, with a button that
                // reloads the failing URL. Online, the error is ignored and pageErrored is cleared
                // so the page can still complete. Any other code uses the generic error view.
                if (errorCode == -1) {
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        hideLoadingView();
                        loadingView.setTipsLabel("\u7f51\u7edc\u5df2\u65ad\u5f00");
                        loadingView.loadingFailure();
                        loadingView.setBtnListener(() -> loadErrorUrl(failingUrl));
                    } else {
                        pageErrored = false;
                    }
                } else {
                    setErrorView();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Undoes the image deferral from initWebSettings once the page has finished. It
                // then notifies the optional listener before the bridge client's own handling
                // runs.
                webSettings.setBlockNetworkImage(false);
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }

                if (wvjbClientListener != null) {
                    wvjbClientListener.onPageFinished(webView, s);
                }
                super.onPageFinished(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // Both overloads share handleUrl. This one can tell gestures apart, so with
                // startNewPage only user-started http(s) navigations open a new page, while
                // redirects stay in this view.
                String url = request.getUrl().toString();
                if (handleUrl(webView, url)) return true;
                if (url.startsWith("http")) {
                    if (startNewPage && request.hasGesture()) {
                        BrowserActivity.Launcher.startBrowser(url, context);
                    } else {
                        // Loading through loadWithHeaders instead of returning false makes every
                        // in-page http(s) navigation carry the signed headers.
                        loadWithHeaders(webView, url);
                    }
                    return true;
                }
                // Non-http URLs that handleUrl declined fall back to the bridge client's default
                // handling.
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (handleUrl(webView, url)) return true;
                if (url.startsWith("http")) {
                    // This overload has no gesture information, so with startNewPage every http(s)
                    // navigation, redirects included, opens a new browser page.
                    if (startNewPage) {
                        BrowserActivity.Launcher.startBrowser(url, context);
                    } else {
                        loadWithHeaders(webView, url);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            private boolean handleUrl(WebView webView, String s) {
                if (s.startsWith("hrlooapp://")) {
                    UrlInterceptRuleUtils.Companion.getInstance().interceptIntent(context, s);
                    return true;
                }
                // startsWith("http") already matches https URLs.
                if (s.startsWith("http") || s.startsWith("https")) {
                    // Needs an activity; without one, tryPayIntercept returns false and the URL
                    // continues down the chain.
                    boolean b = tryPayIntercept(webView, s);
                    if (b) return true;
                }

                // Hands the URI to whichever app handles dialing, messaging or mail; the URL is
                // always consumed.
                if (s.startsWith("tel:") || s.startsWith("sms:") || s.startsWith("mailto:")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(s));
                    getUserfulContext().startActivity(intent);
                    return true;
                }

                //拦截链接调起其他应用
                if (s.contains("platformapi/startapp")) {
                    // Parsed as an intent URI and launched; parse or launch failures are printed
                    // and the URL still counts as handled.
                    openExternalIntent(s);
                    return true;
                }

                if (s.startsWith("weixin://wap/pay?")) {
                    boolean mark = AppUtil.isWXAppInstalled(getUserfulContext());
                    // If the app is not installed, a toast is shown instead; the URL is consumed
                    // either way.
                    if (mark) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(s));
                        if (getUserfulContext() != null)
                            getUserfulContext().startActivity(intent);
                    } else {
                        ToastHelper.INSTANCE.showRemindSmall(getUserfulContext().getString(R.string.txt_pay_no_wx));
                    }
                    return true;
                }
                if (s.contains("wx.tenpay.com") && !TextUtils.isEmpty("https://www.learning-site.example")) {
                    // Loaded in this view with the site address as the Referer header. This path
                    // does not add the signed headers from loadWithHeaders.
                    HashMap<String, String> extraHeaders = new HashMap<>(1);
                    if (!TextUtils.isEmpty("https://www.learning-site.example")) {
                        extraHeaders.put("Referer", "https://www.learning-site.example");
                    }
                    webView.loadUrl(s, extraHeaders);
                    return true;
                }

                //原来回调
                if (webClientListener != null) {
                    // The listener is only notified; its callback cannot stop the checks below.
                    webClientListener.shouldOverrideUrlLoading(webView, s);
                }

                // With jumpOtherPage set, every URL reaching this point, http ones included, goes
                // to AppLinkUtil and is not loaded here.
                if (s.startsWith("meltetec://") || jumpOtherPage) {
                    AppLinkUtil.goUrl(getUserfulContext(), s);
                    return true;
                }

                try {
                    // 以下固定写法
                    if (s.startsWith("intent://")) {
                        try {
                            Intent intent = Intent.parseUri(s,
                                    Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            // Clearing the component and selector leaves only the action, data and
                            // categories, including the added BROWSABLE category, to pick the
                            // target.
                            intent.setComponent(null);
                            // 防止打开其他应用
                            intent.setSelector(null);
                            PackageManager packageManager = context.getPackageManager();
                            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                            // Launched only when some activity resolves it and an activity is set;
                            // otherwise the URL is consumed with no effect. A request code of -1
                            // asks for no result.
                            if (list.size() > 0 && getActivity() != null) {
                                getActivity().startActivityIfNeeded(intent, -1);
                            }
                            return true;
                        } catch (URISyntaxException e) {
                            // A malformed intent URI falls through to the checks below, where it
                            // is offered as an ordinary ACTION_VIEW scheme.
                            e.printStackTrace();
                        }
                    }
                    // handle normal url case
                    if (s.startsWith("http") || s.startsWith("wvjbscheme://__WVJB_QUEUE_MESSAGE__")) {
                        // Plain web URLs and the bridge's queue message return false, so the
                        // caller decides how they load.
                        return false;
                    } else {
                        // handle schemes激活第三方应用打开
                        try {
                            // Any other scheme is offered to the system. If no app takes it, the
                            // exception is printed and false is returned.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            // Retry action for the offline -1 error: it shows the loading state, which clears
            // pageErrored, and reloads the failed URL with signed headers.
            private void loadErrorUrl(String failingUrl) {
                loadingView();
                loadWithHeaders(webView, failingUrl);
            }

        };
        wvjbClient.enableLogging();

        // The client is installed only after it is fully built. If the device is offline at
        // creation, the error view is shown at once.
        webView.setWebViewClient(wvjbClient);
        if (!NetworkUtils.isConnected(context)) {
            setErrorView();
        }
    }

    /**
     * Resets the overlay and pageErrored through loadingView() before reloading, so a successful
     * reload can reach loadSuccessView.
     */
    private void retry() {
        this.loadingView();
        this.reload();
    }

    /**
     * 加载支付
     */
    private boolean tryPayIntercept(WebView webView, String s) {
        // Hands the URL to the Alipay PayTask, which returns true when it takes over the payment.
        // When the payment ends with a non-empty return URL, that URL is posted to the view and
        // loaded there. Any Throwable from the SDK yields false, so normal handling continues.
        try {
            Activity activity = getActivity();
            if (activity == null) return false;
            return new PayTask(activity).payInterceptorWithUrl(s, true, (H5PayResultModel result) -> {
                final String url = result.getReturnUrl();
                if (!TextUtils.isEmpty(url)) {
                    webView.post(() -> webView.loadUrl(url));
                }
            });
        } catch (Throwable t) {
            return false;
        }
    }


    /**
     * Only the URL is used. It opens in the X5 browser when MttLoader reports that browser
     * installed, otherwise through a browsable ACTION_VIEW intent. Nothing happens while there is
     * no usable context.
     */
    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (getUserfulContext() != null) {
            if (MttLoader.isBrowserInstalled(webView.getContext())) {
                MttLoader.loadUrl(getUserfulContext(), url, null, null);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                getUserfulContext().startActivity(intent);
            }
        }
    }

    /**
     * Parses intent-scheme URIs and clears the component and selector, so the system resolves the
     * target through the BROWSABLE category. Any failure is printed and ignored.
     */
    private void openExternalIntent(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            getUserfulContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from the signer's official header map and overlays the per-URL headers, so a per-URL
     * value wins when both have the same key.
     */
    private void loadWithHeaders(WebView webView, String url) {
        RequestSigner signer = RequestSigner.INSTANCE;
        ConcurrentHashMap<String, String> httpHeaders = signer.getOfficialWebHeaders();
        httpHeaders.putAll(signer.builderWebHeader(url));
        webView.loadUrl(url, httpHeaders);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void clearCache() {
        webView.clearCache(true);
    }

    public void clearFormData() {
        webView.clearFormData();
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    /**
     * Tears down in order: stop and clear data, clear the bridge client, detach both clients,
     * remove from the parent and destroy. Afterwards webView and wvjbClient are null, so goBack,
     * reload, loadUrl and similar methods must not be called again.
     */
    public void destroyView() {
        if (webView != null) {
            webView.stopLoading();
            clearCache();
            clearFormData();
            clearHistory();
            webView.removeAllViews();
            webView.removeAllViewsInLayout();
            wvjbClient.clear();
            wvjbClient = null;
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    public Activity getActivity() {
        return this.activityRef == null ? null : this.activityRef.get();
    }

    /**
     * Returns the constructor context only when setActivity was never called. Once set, it returns
     * the activity, or null after the activity has been collected.
     */
    public Context getUserfulContext() {
        return this.activityRef == null ? context : this.activityRef.get();
    }

    public JsBridgeWebViewClient getWVJBWebViewClient() {
        return this.wvjbClient;
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * No base URL is given, so relative links in the HTML have nothing to resolve against.
     */
    public void loadDataWithBaseURL(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void loadSuccessView() {
        loadingView.loadingSucced();
    }

    /**
     * Shows the loading state and clears pageErrored before loading the URL with signed headers.
     */
    public void loadUrl(String url) {
        loadingView();
        loadWithHeaders(webView, url);
    }

    /**
     * Same as loadUrl(String), but a non-empty referer is put last, so it replaces any Referer the
     * signer supplied.
     */
    public void loadUrl(String url, String referer) {
        loadingView();
        RequestSigner signer = RequestSigner.INSTANCE;
        ConcurrentHashMap<String, String> httpHeaders = signer.getOfficialWebHeaders();
        httpHeaders.putAll(signer.builderWebHeader(url));
        if (!TextUtils.isEmpty(referer)) {
            httpHeaders.put("Referer", referer);
        }
        webView.loadUrl(url, httpHeaders);
    }

    /**
     * Clearing pageErrored here is what lets the next 100% progress hide the overlay.
     */
    public void loadingView() {
        hideLoadingView();
        pageErrored = false;
        loadingView.loading();
    }

    public void reload() {
        webView.reload();
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setCacheMode(int cacheMode) {
        webView.getSettings().setCacheMode(cacheMode);
    }

    public void setIsJumpOtherPage(boolean str) {
        jumpOtherPage = str;
    }

    public void setLoadingViewColor(int color) {
        loadingView.setLoadingBackgroundColor(color);
    }

    public void setScrollBarFadingEnabled(boolean enable) {
        // Does nothing when the X5 extension is null.
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().setScrollBarFadingEnabled(enable);
        }
    }

    public void setStartNewPage(boolean b) {
        startNewPage = b;
    }

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void setWVJBWebViewClientListener(PageFinishedListener listener) {
        wvjbClientListener = listener;
    }

    public void setWebOnScrollListener(ScrollListener l) {
        webView.setOnScrollListener(l);
    }

    /**
     * wvjbClientListener fires from the client's onPageFinished. This listener fires at 100%
     * progress and from handleUrl.
     */
    public void setWebViewClientListener(WebClientListener listener) {
        webClientListener = listener;
    }


    /**
     * The return type of shouldOverrideUrlLoading is void, so an implementation cannot change how
     * the URL is routed.
     */
    public interface WebClientListener {
        void shouldOverrideUrlLoading(WebView webView, String url);

        void onPageFinished(WebView webView, String url);
    }

    public interface PageFinishedListener {
        void onPageFinished(WebView webView, String url);
    }
}

/*
 * Wraps a WebView with a loading view and an error text inflated from one layout. Every show
 * method first hides all three children through showWebView, then reveals its own, so after
 * showError, showLoading or showContent exactly one is visible. Loading a URL shows the loading
 * view, and the package-private final showContent lets same-package code such as the client
 * helpers, which receive this instance, reveal the page. Without a network connection at
 * construction, the error view is shown at once.
 */
package com.meltetec.mobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.lorsavan.support.util.NetworkUtils;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

import java.lang.reflect.Field;
import java.util.Map;

public class MWebView extends FrameLayout {
    Context context;
    LoadingView loadingView;
    boolean pageLoaded;
    TextView errorView;
    TitleBar titleBar;
    WebView webView;
    WebViewClientListener webViewClientListener;

    /**
     * All constructors end in init, so the children exist however the view is built.
     */
    public MWebView(Context context) {
        super(context);
        init(context);
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    public MWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void initWebSettings() {
        // Skipped in the layout editor preview, so there the WebView keeps default settings and no
        // network check runs.
        if (!isInEditMode()) {
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            // setDisplayZoomControls exists from API 11, so older platforms fall back to the
            // reflection helper below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                settings.setDisplayZoomControls(false);
            } else {
                setZoomControlGone(this.webView);
            }
            // The WebView is kept hidden until showContent; loadUrl first switches it to GONE
            // behind the loading view.
            this.webView.setVisibility(INVISIBLE);
            this.webView.setEnabled(true);
            this.webView.requestFocus();
            this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            this.webView.setWebChromeClient(new WebChromeClientImpl(this));
            this.webView.setWebViewClient(new WebViewClientImpl(this));
            // During construction titleBar is still null, so an offline start shows only the error
            // view and leaves the title alone.
            if (!NetworkUtils.isConnected(context)) {
                setErrorView();
            }
        }
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.web_view, this);
        this.loadingView = ((LoadingView) view.findViewById(R.id.v_loading));
        this.webView = ((WebView) view.findViewById(R.id.web_view));
        this.errorView = ((TextView) view.findViewById(R.id.tv_error));
        this.errorView.setOnClickListener(new ErrorClickListener(this));
        initWebSettings();
    }

    // Hides the zoom buttons on old platforms by injecting a controller via reflection
    private static void setZoomControlGone(View view) {
        // Any failure, such as the field not existing on the running platform, is printed and
        // ignored, leaving the default zoom controls.
        try {
            Field field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController zoomButtonsController = new ZoomButtonsController(view);
            zoomButtonsController.getZoomControls().setVisibility(GONE);
            try {
                field.set(view, zoomButtonsController);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showError() {
        showWebView();
        this.errorView.setVisibility(VISIBLE);
    }

    private void showLoading() {
        showWebView();
        this.loadingView.setVisibility(VISIBLE);
    }

    final void showContent() {
        showWebView();
        this.webView.setVisibility(VISIBLE);
    }

    /**
     * Hides all three children, so no earlier state stays visible when one of the other show
     * methods reveals its own.
     */
    final void showWebView() {
        this.loadingView.setVisibility(GONE);
        this.webView.setVisibility(GONE);
        this.errorView.setVisibility(GONE);
    }

    public boolean canGoBack() {
        return this.webView.canGoBack();
    }

    public void goBack() {
        this.webView.goBack();
    }

    public void loadUrl(String url) {
        showLoading();
        // The page stays hidden after this call; only a later showContent call reveals it.
        this.webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        showLoading();
        this.webView.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Unlike loadUrl, this leaves the current visibility as it is.
     */
    public void reload() {
        this.webView.reload();
    }

    /**
     * Callers can use this to force the error state; the title bar, if one is set, gets a fixed
     * load-failure title.
     */
    public void setErrorView() {
        showError();
        if (this.titleBar != null) {
            this.titleBar.setTitle("加载失败");
        }
    }

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void setWebViewClientListener(WebViewClientListener listener) {
        this.webViewClientListener = listener;
    }
}

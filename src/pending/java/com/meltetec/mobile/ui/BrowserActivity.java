/*
 * Shows a URL from the url extra in an MWebView under a title bar. The left title button steps
 * back through page history, and the right one closes the screen. When
 * AppInitializer.isOfficialUrl accepts the URL, the request carries ApiClient's official web
 * headers; otherwise it loads plainly. A title extra sets the title, otherwise it is blank. A
 * failed page shows a toast.
 */
package com.meltetec.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseActivity2;
import com.meltetec.mobile.util.AppInitializer;
import com.meltetec.mobile.widget.MWebView;
import com.meltetec.mobile.widget.MWebViewClientListener;
import com.meltetec.study.R;

/**
 * 跳转到浏览器页面
 */
public class BrowserActivity extends BaseActivity2 {

    TitleBar titleBar;
    MWebView webView;
    String url;

    /**
     * Does nothing for a null or empty url, so the screen is never opened from here without one.
     * This starter sets no title extra.
     */
    public static void startBrowser(String url, Activity activity) {
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(activity, BrowserActivity.class);
            i.putExtra("url", url);
            activity.startActivity(i);
        }
    }

    @Override
    public int getViewRes() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        titleBar = getTitleBar();
        webView = (MWebView) $(R.id.webview);
        webView.setTitleBar(titleBar);

        if (getIntent().hasExtra("title")) {
            titleBar.setTitle(getIntent().getStringExtra("title"));
        } else
            titleBar.setTitle("");

        url = getIntent().getStringExtra("url");
        // Behaves like the system Back key: it steps back in history first, and only when there is
        // none does it hide the keyboard and finish.
        titleBar.setLeftButton(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    DisplayUtils.hideKb(context);
                    finish();
                }
            }
        });
        titleBar.setRightButton("关闭", new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only URLs that isOfficialUrl accepts receive the extra headers; any other URL is loaded
        // without them.
        if (AppInitializer.isOfficialUrl(url)) {
            webView.loadUrl(url, ApiClient.getInstance(context).getOfficialWebHeaders());
        } else {
            webView.loadUrl(url);
        }

        webView.setWebViewClientListener(new MWebViewClientListener() {
            @Override
            public void pageStarted() {
            }

            @Override
            public void pageFailed() {
                toast("网页加载失败");
            }

            @Override
            public void pageFinished() {

            }
        });
    }

    /**
     * Hides the soft keyboard before leaving, as the left title button does.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            DisplayUtils.hideKb(context);
            super.onBackPressed();
        }
    }
}

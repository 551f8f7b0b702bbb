package com.meltetec.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meltetec.study.api.ApiUrls;
import com.meltetec.study.util.AppLinkUtil;
import com.meltetec.study.widget.MWebView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A web link opens the app's browser on that page; what the page asks of the app through its bridge
 * (under Robolectric no page script runs: the test calls the bridge as the page would) opens app screens
 * and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void aLinkOpensThePageAndThePageBridgeDrivesTheApp() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String page = ApiUrls.webBaseUrl + "rz/14578748.html";
        assertTrue(AppLinkUtil.goUrl(host, page));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        MWebView web = (MWebView) browser.getBinding().content.getChildAt(0);
        assertEquals(page, web.webView.getUrl());

        Object bridge = shadowOf((android.webkit.WebView) web.webView.getView()).getJavascriptInterface("WVJBInterface");
        Method handle = bridge.getClass().getMethod("handleBridge", String.class);
        handle.setAccessible(true);
        handle.invoke(bridge, "{\"action\":\"toAppIndexSearch\",\"data\":\"\"}");
        Intent search = shadowOf(browser).getNextStartedActivity();
        assertEquals(IndexSearchWebActivity.class.getName(), search.getComponent().getClassName());

        handle.invoke(bridge, "{\"action\":\"closeWebPage\",\"data\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isFinishing());
    }
}

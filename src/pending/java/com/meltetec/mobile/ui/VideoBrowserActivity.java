/*
 * Shows a web page in an MVideoWebView tied to this activity and its title bar, which has back and
 * close buttons. URLs that AppInitializer accepts as official are loaded with the API client's
 * extra headers. A back press goes first to the web chrome client, then to the page history, and
 * only then closes the activity. onPause and onResume are forwarded to the inner WebView.
 */
package com.meltetec.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseActivity2;
import com.meltetec.mobile.util.AppInitializer;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.mobile.widget.videoweb.MVideoWebView;
import com.meltetec.study.R;

public class VideoBrowserActivity extends BaseActivity2{

	MVideoWebView webView;
	
	TitleBar titleBar;
	String url;
	boolean paused;

    public static void startBrowser(String url,Activity activity){
    	// TextUtils.isEmpty covers both null and empty, so such URLs start nothing.
    	if(!TextUtils.isEmpty(url)){
		    Intent intent=new Intent(activity, VideoBrowserActivity.class);
		    intent.putExtra("url", url);
		    activity.startActivity(intent);
    	}
	  }
	
	@Override
	public int getViewRes() {
		return R.layout.activity_video_browser;
	}

	@Override
	protected void initView() {
		titleBar=getTitleBar();
    	webView=$(R.id.webview);
    	webView.setActivity(this);
    	webView.setTitleBar(titleBar);
    	
    	// set web title from intent
    	if(getIntent().hasExtra("title"))titleBar.setTitle(getIntent().getStringExtra("title"));
    	else titleBar.setTitle("");
    	
    	url=getIntent().getStringExtra("url");
    	titleBar.setLeftButton(new BackButtonListener(this));
    	titleBar.setRightButton("关闭", new CloseButtonListener(this));
    	
    	if(AppInitializer.isOfficialUrl(url)) webView.loadUrl(url,
    			ApiClient.getInstance(context).getOfficialWebHeaders());
    	else webView.loadUrl(url);
    	
    	webView.setWebViewClientListener(new WebClientListener(this));
	}

	@Override
	public void onBackPressed(){
		// The chrome client gets the first chance to consume the press; only when it returns false
		// do the page history or the activity handle it.
		if(!webView.getWebChromeClient().onBackPressed()){
			if(webView.canGoBack())webView.goBack();
			else {
				DisplayUtils.hideKb(context);
				super.onBackPressed();	
			}
		}
	}
	
	@Override
	protected void onPause(){
		LogUtils.log("vba.onPause");
		webView.getWebView().onPause();
		paused=true;
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// The paused flag keeps the WebView from being resumed on the first onResume after
		// creation, when it was never paused.
		if(paused){
			webView.getWebView().onResume();
			paused=false;
		}
	}
}

/*
 * Decides the first step after launch. With no network it waits 1.5 s. With a network, it
 * activates the device through the server when no stored keys value exists; otherwise it registers
 * that value as the push alias and waits 1.2 s. SplashHandlerCallback handles the delayed message
 * 0.
 */
package com.meltetec.mobile.ui;

import android.os.Handler;
import android.text.TextUtils;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.util.NetworkUtils;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseActivity2;
import com.meltetec.mobile.push.PushManager;
import com.lorsavan.support.util.LogUtils;

public class SplashActivity extends BaseActivity2 {

	Handler splashHandler=new Handler(new SplashHandlerCallback(this));
	
	@Override
	public int getViewRes() {
		return 0;
	}

	@Override
	protected void initView() {
		if(NetworkUtils.isConnected(this)){
			initUserData();
		}
		else splashHandler.sendEmptyMessageDelayed(0, 1500);
	}
	
	private void	 initUserData(){
		String alias=ConfigUtil.getConfigValue("keys");//use keys as alias for push
		LogUtils.log("initUserData.KEYS="+alias);
		if(TextUtils.isEmpty(alias)){
			ApiClient.getInstance(this).activate(new ActivateCallback(this));
		} else {
			PushManager.setAlias(alias);
			splashHandler.sendEmptyMessageDelayed(0, 1200);
		}
	}
}

/*
 * Runs the first registration step, or the first step of completing a profile: the user enters a
 * phone number, requests an SMS code and submits it. The get-code button and the next button both
 * go through checkPhoneExists, which calls checkMobileExist and passes the result to the
 * PhoneCheckListener chosen by that button. The state field drives updateSendButton. Entering
 * stateCountdown starts a java.util.Timer with a CountdownTask, and resetCountdownLater stops that
 * timer and posts a ResetRunnable. stopTimer runs before each new countdown and on destroy, so no
 * timer outlives the screen.
 */
package com.meltetec.mobile.ui;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavan.support.util.DisplayUtils;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseActivity2;
import com.meltetec.mobile.widget.ToastUtil;
import com.meltetec.study.R;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterPhoneActivity extends BaseActivity2 {

	EditText phoneEdit;
	Button getCodeButton;
	ImageView phoneClearIcon;
	EditText codeEdit;
	Button nextButton;
	TextView protocolText;
	TextView bindTipText;
	boolean supplementMode;//完善信息模式
	
	TimerTask timerTask;
	Timer timer;
	/**
	 * Seconds left on the resend countdown; startCountdown sets it to 60 and shows it on the
	 * button as 已发送（60s）.
	 */
	int countdownSeconds;
	
	/**
	 * These are compile-time constants, which lets updateSendButton use them as switch case
	 * labels.
	 */
	final private int stateIdle=0;//初始
	final private int stateSending=1;//发送中
	final private int stateReady=2;//可获取验证码
	final private int stateCountdown=3;//获取验证码后，倒计时准备开始
	final private int stateResend=4;//可重新获取
	/**
	 * Current send-button state, one of the five constants above; resendVerifyCode sends only when
	 * it is stateReady or stateResend.
	 */
	int state;

	@Override
	public int getViewRes() {
		return R.layout.activity_register_phone;
	}

	@Override
	protected void initView() {
		phoneEdit=$(R.id.et_phone);
		getCodeButton=$(R.id.btn_get_code);
		phoneClearIcon=$(R.id.iv_phone_delete);
		codeEdit=$(R.id.et_code);
		nextButton=$(R.id.btn_next);
		protocolText=$(R.id.tv_protocol);
		bindTipText=$(R.id.tv_tip_bind);
		
		// The launching intent's isSupplement extra sets this mode, which changes the title, the
		// bind tip text and whether tapping the tip does anything.
		supplementMode=getIntent().getBooleanExtra("isSupplement",false);
		if(supplementMode){
			setTitle("完善资料");
			
			// The middle string is wrapped in a colored font tag ending in a line break, so
			// Html.fromHtml renders it highlighted, with str5 on the next line.
			String htmlStr=getString(R.string.str3)+"<font color='#42bdfe'>"
					+getString(R.string.str4)+"<br /></font>"+getString(R.string.str5);
			
			bindTipText.setText(Html.fromHtml(htmlStr));
		}
		else setTitle("注册");
		
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.iv_phone_delete:
			phoneEdit.setText("");
			break;
		case R.id.btn_get_code:
			checkPhoneExists(new SendCodeListener(this));
			break;
		case R.id.btn_next:
			// At most one warning is shown per tap, and an invalid number is reported before a
			// missing code. The server is queried only when all three checks pass.
			if(phoneEdit.getText().toString().length()<=0||!DisplayUtils.checkMobile(phoneEdit.getText().toString())||codeEdit.getText().toString().length()<=0){
				
				if(!DisplayUtils.checkMobile(phoneEdit.getText().toString())){
					ToastUtil.toastWarnningTip(context, true, "请输入正确的手机号码");
				}else if(codeEdit.getText().toString().length()<=0) {
					ToastUtil.toastWarnningTip(context, true, "请输入验证码");
				}
				 break;
			} else checkPhoneExists(new NextStepListener(this));
			break;
		case R.id.tv_protocol:
			BrowserActivity.startBrowser(ApiClient.getInstance(context).requestUrl("app", "agreement"), context);
			break;
		case R.id.tv_tip_bind:
			if(supplementMode){
				// This runs only in supplement mode; the openid and access token from the
				// launching intent are forwarded to the QQ bind screen.
				String openId=getIntent().getStringExtra("openid"),token=getIntent().getStringExtra("access_token");
				QQBindActivity.startQQBindActivity(context, openId, token);
			}
			break;
		}
	}
	
	/**
	 * 启动倒计时
	 */
	private void startCountdown(){
		// Clearing any earlier timer first means a repeated countdown never runs two tasks at
		// once.
		stopTimer();
		countdownSeconds=60;
		phoneEdit.setEnabled(false);
		phoneClearIcon.setVisibility(View.GONE);
		getCodeButton.setText("已发送（"+countdownSeconds+"s）");
		timerTask=new CountdownTask(this);
		timer=new Timer();
		// The first tick comes after one second, then one every second, on the Timer's own
		// background thread.
		timer.schedule(timerTask, 1000,1000);
	}
	
	/**
	 * 验证手机号码是否已被注册
	 * @param listener 后续处理事件
	 */
	private void checkPhoneExists(PhoneCheckListener listener){
		ApiClient.getInstance(context).checkMobileExist(phoneEdit.getText().toString(), new PhoneCheckCallback(this, listener));
	}

	/**
	 * 停止，清空计时器资源
	 */
	private void stopTimer(){
		// Both fields are nulled after cancelling, so the method can be called any number of
		// times, including from onDestroy when no countdown ever ran.
		if(timerTask!=null){
			timerTask.cancel();
			timerTask=null;
		}
		if(timer!=null){
			timer.purge();
			timer.cancel();
			timer=null;
		}
	}
	
	@Override
	protected void onDestroy(){
		stopTimer();
		super.onDestroy();
	}
	
	/**
	 * 稍后重置计时器
	 */
	final void resetCountdownLater(){
		stopTimer();
		// The timer stops at once, and the reset runs on the handler after 1010 ms, slightly
		// longer than one countdown tick.
		handler.postDelayed(new ResetRunnable(this), 1010);
	}
	
	/**
	 * 根据状态更新发送验证码按钮状态
	 */
	final void updateSendButton(){
		switch(state){
		case stateIdle:
			getCodeButton.setText("获取验证码");
			getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			getCodeButton.setBackgroundResource(R.drawable.btn_gray);
			getCodeButton.setClickable(false);
			break;
		case stateSending:
			getCodeButton.setText("获取中...");
			getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			getCodeButton.setBackgroundResource(R.drawable.btn_gray);
			getCodeButton.setClickable(false);
			break;
		case stateReady:
			getCodeButton.setText("获取验证码");
			getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			getCodeButton.setBackgroundResource(R.drawable.btn_blue_click);
			getCodeButton.setClickable(true);
			break;
		// No text is set here because startCountdown writes the countdown label itself.
		case stateCountdown:
			phoneClearIcon.setVisibility(View.GONE);
			getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			getCodeButton.setBackgroundResource(R.drawable.btn_gray);
			getCodeButton.setClickable(false);
			startCountdown();
			break;
		case stateResend:
			getCodeButton.setText("重新获取");
			getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			getCodeButton.setBackgroundResource(R.drawable.btn_blue_click);
			getCodeButton.setClickable(true);
			break;
		}
	}
	
	final void submitVerifyCode(){
		ApiClient.getInstance(this).LoginCheckVerifyCode(phoneEdit.getText().toString(), codeEdit.getText().toString(), new VerifyCodeCallback(this));
	}
	
	/**
	 * 获取验证码
	 */
	final void resendVerifyCode(){
		// This guards against double requests. The state moves to stateSending and the button is
		// greyed before the network call, so taps made while sending are ignored.
		if(state==stateReady||state==stateResend){
			state=stateSending;
			updateSendButton();
			ApiClient.getInstance(this).getVerifyCode(phoneEdit.getText().toString(), new GetCodeCallback(this));
		}
	}
}

/*
 * Drives the login screen, which has two pages in a tab strip: account and password, or phone
 * number and SMS code. The active page index is kept in loginType, and the login button uses it to
 * pick which ApiClient call to make. A successful login from either page ends in onLoginSuccess.
 * The get-code button is driven by a small state machine in codeState: phone text edits, button
 * clicks, the code request callback and the 60-second countdown each move it, and updateCodeButton
 * redraws the button for the current state. QQ login goes through the Tencent SDK, and on
 * completion hands the openid and token to QQBindActivity.
 */
package com.meltetec.mobile.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.astuetz.PagerSlidingTabStrip;
import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.mobile.adapter.ViewPagerAdapter;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseActivity;
import com.meltetec.mobile.entity.Result;
import com.meltetec.mobile.entity.UserInfo;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.mobile.util.UIHelper;
import com.meltetec.mobile.widget.ToastTip;
import com.meltetec.study.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {
	/**
	 * States for the get-code button: idle (the number is not a valid mobile), ready, sending
	 * (request in flight), countdown after a code was sent, and resend once the countdown ends.
	 */
	private final int stateIdle = 0;
	private final int stateReady = 1;
	private final int stateSending = 2;
	private final int stateCountdown = 3;
	private final int stateResend = 4;
	
	String TAG = "LoginActivity";
	TitleBar titleBar;
	PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;
	Button loginButton;
	TextView forgetPwdView;
	LinearLayout qqLoginLayout;
	
	EditText accountEdit;
	EditText pwdEdit;
	CheckBox seePwdCheck;
	ImageView pwdDeleteButton;
	
	EditText phoneEdit;
	EditText codeEdit;
	Button getCodeButton;
	ImageView phoneDeleteButton;
	
	View accountView;
	View phoneView;
	
	/**
	 * Index of the selected pager page: 0 is the password page and 1 is the phone page. It starts
	 * at 0 because the pager opens on page 0.
	 */
	int loginType;
	/**
	 * Starts at 0, which equals stateIdle. Only the phone text watcher, the btn_get_code click,
	 * the getVerifyCode callback and the countdown's onFinish change it.
	 */
	int codeState;
	
	Tencent tencentAuth;
	QQLoginListener qqLoginListener;
	
	/**
	 * Inflates the password page the first time it is called and reuses it afterwards, so every
	 * lookup hits the same view tree that is later handed to the pager.
	 */
	private <T extends View> T findPwdViewById(int id) {
		if (accountView == null) {
			accountView = LayoutInflater.from(context).inflate(
					R.layout.login_type_pwd, null);
		}
		return UIHelper.$(accountView, id, this);
	}

	/**
	 * The find calls also inflate accountView and phoneView as a side effect, so they must run
	 * before the views list is built. The page order here (password first) has to match the
	 * loginType == 0 test in onClick.
	 */
	private void initLoginPages() {
		accountEdit = findPwdViewById(R.id.et_account);
		pwdEdit = findPwdViewById(R.id.et_pwd);
		seePwdCheck = findPwdViewById(R.id.ck_see_pwd);
		pwdDeleteButton = findPwdViewById(R.id.iv_pwd_delete);
		bindPwdListener();
		phoneEdit = findPhoneViewById(R.id.et_phone);
		codeEdit = findPhoneViewById(R.id.et_code);
		getCodeButton = findPhoneViewById(R.id.btn_get_code);
		phoneDeleteButton = findPhoneViewById(R.id.iv_phone_delete);
		bindPhoneListener();
		List<View> views = new ArrayList<>();
		views.add(accountView);
		views.add(phoneView);
		viewPager.setAdapter(new ViewPagerAdapter(views, new ViewPagerAdapter.TitleProvider() {

			@Override
			public CharSequence getTitle(int position) {
				// Position 0 gets the password title and any other position gets the phone title.
				return position == 0 ? "密码登录" : "手机登录";
			}
		}));
		tabStrip.setIndicatorColorResource(R.color.bg_blue);
		tabStrip.setTextColorResource(R.color.text_title_black);
		tabStrip.setShouldExpand(true);
		tabStrip.setIndicatorHeight(5);
		tabStrip.setUnderlineHeight(2);
		tabStrip.setViewPager(viewPager);
		// After setViewPager, the strip's first child is the row of tab TextViews, and the casts
		// below rely on that. Tab 0 is coloured by hand after the listener is set, because
		// onPageSelected is not called for the page shown at start.
		final LinearLayout tabsLayout = (LinearLayout) tabStrip.getChildAt(0);
		// The listener is set on the strip, not on the pager, because the strip has taken over the
		// pager's page-change callback. This listener records the page in loginType and colours
		// only the selected tab blue.
		tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				loginType = position;
				// highlight the selected tab
				for (int index = 0; index < tabsLayout.getChildCount(); index++) {
					int color = index == position ? R.color.bg_blue : R.color.text_title_black;
					((TextView) tabsLayout.getChildAt(index)).setTextColor(getResources().getColor(color));
				}
			}
		});
		((TextView) tabsLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.bg_blue));
		((TextView) tabsLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		((TextView) tabsLayout.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}

	/**
	 * Shared by both login paths. It parses the result's data JSON into a UserInfo, stores it
	 * through UserInfo.login and closes the screen.
	 */
	private void onLoginSuccess(Result result) {
		ToastTip.toastOkTip(LoginActivity.this, true, getString(R.string.tip8));
		UserInfo userinfo = JSON.parseObject(result.getData(), UserInfo.class);
		UserInfo.login(context, userinfo);
		finish();
	}

	/**
	 * Lazy inflate-and-reuse for the phone page, the same as findPwdViewById.
	 */
	private <T extends View> T findPhoneViewById(int id) {
		if (phoneView == null) {
			phoneView = LayoutInflater.from(context).inflate(
					R.layout.login_type_phone, null);
		}
		return UIHelper.$(phoneView, id, this);

	}

	/**
	 * Switches the password field between plain and masked text, and shows the clear icon only
	 * while the field has text.
	 */
	private void bindPwdListener() {
		seePwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				pwdEdit.postInvalidate();
				// Moves the cursor back to the end of the text after the transformation changes,
				// so the user keeps typing at the end.
				CharSequence charSequence = pwdEdit.getText();
				if (charSequence instanceof Spannable) {
					Selection.setSelection((Spannable) charSequence, charSequence.length());
				}
			}
		});
		pwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				pwdDeleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * On each phone edit, shows or hides the clear icon and recomputes whether a code can be
	 * requested.
	 */
	private void bindPhoneListener() {
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				phoneDeleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				// keep the button locked while a code is being requested or counted down
				if (codeState == stateSending || codeState == stateCountdown) {
					return;
				}
				// Example: typing a valid 11-digit mobile in idle or resend sets ready (a blue,
				// clickable button), and deleting a digit sets it back to idle. An edit in resend
				// also replaces the resend label with the normal one.
				codeState = DisplayUtils.checkMobile(s.toString()) ? stateReady : stateIdle;
				updateCodeButton();
			}
		});
	}

	/**
	 * Applies the text, size, background and clickability for the current codeState. The countdown
	 * case also starts the timer, so it must be entered only once for each code sent.
	 */
	final void updateCodeButton() {
		switch (codeState) {
		case stateIdle:
			getCodeButton.setText("获取验证码");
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
		case stateSending:
			getCodeButton.setText("获取中...");
			getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			getCodeButton.setBackgroundResource(R.drawable.btn_gray);
			getCodeButton.setClickable(false);
			break;
		case stateCountdown:
			// The clear icon is hidden while counting down; the next edit to the phone field shows
			// it again through the text watcher.
			phoneDeleteButton.setVisibility(View.GONE);
			getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			getCodeButton.setBackgroundResource(R.drawable.btn_gray);
			getCodeButton.setClickable(false);
			// Ticks 60 times at 1000 ms intervals, and each tick writes the remaining seconds,
			// such as "42s", into the button.
			UIHelper.countdown(context, 60, 1000L, new UIHelper.OnCountdownListener() {

				@Override
				public void onTick(int seconds) {
					getCodeButton.setText(seconds + "s");
				}

				@Override
				public void onFinish() {
					// When the countdown ends, the button becomes clickable again in the resend
					// state.
					codeState = stateResend;
					updateCodeButton();
				}
			});
			break;
		case stateResend:
			getCodeButton.setText("重新获取");
			getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			getCodeButton.setBackgroundResource(R.drawable.btn_blue_click);
			getCodeButton.setClickable(true);
			break;
		default:
			break;
		}
	}

	@Override
	public int getViewRes() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView() {
		// This dialog is shown when QQ login starts and dismissed in every QQLoginListener
		// callback.
		loadingDialog = UIHelper.createLoadingDialogWithBackgroud(context, "加载中..");
		tabStrip = (PagerSlidingTabStrip) $(R.id.v_tabs);
		viewPager = (ViewPager) $(R.id.vp_login_type);
		loginButton = (Button) $(R.id.btn_login);
		forgetPwdView = (TextView) $(R.id.tv_forget_pwd);
		qqLoginLayout = (LinearLayout) $(R.id.ll_qq_login);
		titleBar = getTitleBar();
		setTitle("登录");
		titleBar.setRightButton("注册", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, RegisterPhoneActivity.class));
			}
		});
		// The SDK instance and listener must exist before initLoginPages and before any QQ login
		// click or activity result arrives.
		tencentAuth = Tencent.createInstance(getString(R.string.tencent_app_id_num), appContext);
		qqLoginListener = new QQLoginListener();
		initLoginPages();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for the two QQ SDK request codes are forwarded to the SDK, which then calls
		// qqLoginListener. Every result also reaches the superclass.
		LogUtils.d(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
		// request codes used by the QQ SDK
		if (requestCode == 11101 || requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Password page: both fields must be non-empty. Otherwise the warning tip6 is shown
			// and nothing is sent.
			if (loginType == 0) {
				if (accountEdit.getText().toString().length() > 0 && pwdEdit.getText().toString().length() > 0) {
					ApiClient.getInstance(this).LoginByAccount(accountEdit.getText().toString(),
							pwdEdit.getText().toString(), new OnWorkAreaListener() {
								@Override
								public void onTaskfinish(boolean success, Result result) {
									// Branches on result.isSuccess(), not on the success flag. A
									// failure toasts the server's error message and keeps the
									// screen open.
									if (result.isSuccess()) {
										onLoginSuccess(result);
									} else {
										ToastTip.toastErrorTip(context, true, result.getErrorMessage());
									}
								}
							});
					break;
				}
				ToastTip.toastWarnningTip(context, true, getString(R.string.tip6));
				break;
			}
			// Phone page: the number must pass checkMobile and the code must be non-empty before
			// LoginByPhone is called.
			if (phoneEdit.getText().toString().length() > 0
					&& DisplayUtils.checkMobile(phoneEdit.getText().toString())
					&& codeEdit.getText().toString().length() > 0) {
				ApiClient.getInstance(this).LoginByPhone(phoneEdit.getText().toString(),
						codeEdit.getText().toString(), new OnWorkAreaListener() {
							@Override
							public void onTaskfinish(boolean success, Result result) {
								if (result.isSuccess()) {
									onLoginSuccess(result);
								} else {
									ToastTip.toastErrorTip(context, true, result.getErrorMessage());
								}
							}
						});
				break;
			}
			ToastTip.toastWarnningTip(context, true, getString(R.string.tip6));
			break;
		case R.id.tv_forget_pwd:
			BrowserActivity.startBrowser(ApiClient.BASE_URL
					+ "m=passport&c=login&a=forget_pwd&apptype=meltetec_app20", context);
			break;
		case R.id.ll_qq_login:
			// The dialog stays up until onCancel, onComplete or onError dismisses it.
			loadingDialog.show();
			tencentAuth.login(this, "get_user_info", qqLoginListener);
			break;
		case R.id.iv_pwd_delete:
			pwdEdit.setText("");
			break;
		case R.id.iv_phone_delete:
			phoneEdit.setText("");
			break;
		case R.id.btn_get_code:
			// Clicks outside ready or resend are ignored. This stops repeat requests while a code
			// is being sent or counted down.
			if (codeState != stateReady && codeState != stateResend) {
				break;
			}
			// The button moves to sending before the request is made, so the phone watcher leaves
			// the state alone until the callback answers.
			codeState = stateSending;
			updateCodeButton();
			ApiClient.getInstance(this).getVerifyCode(phoneEdit.getText().toString(), new OnWorkAreaListener() {
				@Override
				public void onTaskfinish(boolean success, Result result) {
					// Success starts the countdown. Failure goes straight to resend so the user
					// can retry, and toasts the error.
					if (result.isSuccess()) {
						codeState = stateCountdown;
					} else {
						codeState = stateResend;
						ToastTip.toastErrorTip(context, true, result.getErrorMessage());
					}
					updateCodeButton();
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void request() {
		super.request();
	}

	/**
	 * QQ登录返回
	 */
	private class QQLoginListener implements
			IUiListener {

		@Override
		public void onCancel() {
			loadingDialog.dismiss();
			ToastTip.toastWarnningTip(context, true, "QQ登录取消了");
		}

		@Override
		public void onComplete(Object response) {
			loadingDialog.dismiss();
			LogUtils.d(TAG, "-->QQ登录返回");
			try {
				// The SDK response is cast to a JSONObject. A missing openid or access_token
				// throws JSONException, which is toasted instead of opening the bind screen.
				JSONObject json = (JSONObject) response;
				final String openId = json.getString("openid");
				final String accessToken = json.getString("access_token");
				QQBindActivity.startQQBindActivity(LoginActivity.this, openId, accessToken);
			} catch (JSONException e) {
				ToastTip.toastErrorTip(context, true, e.toString());
			}
		}

		@Override
		public void onError(UiError e) {
			LogUtils.d(TAG, "-->onError:" + e.errorCode + " errorMsg:" + e.errorMessage
					+ " errorDetail:" + e.errorDetail);
			loadingDialog.dismiss();
			ToastTip.toastErrorTip(context, true, e.errorMessage);
		}

	}

}

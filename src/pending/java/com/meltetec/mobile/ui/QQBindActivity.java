/*
 * Links a QQ login to an existing account. It receives the QQ openid and access token from
 * LoginActivity as Intent extras, and asks the user for an account and password. On a successful
 * LoginByQQBindAccount, it logs in with the returned user, closes the login and phone-registration
 * screens, and then closes itself. The password field has the same show/hide toggle and clear icon
 * as the login page.
 */
package com.meltetec.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseActivity;
import com.meltetec.mobile.commons.AppManager;
import com.meltetec.mobile.entity.Result;
import com.meltetec.mobile.entity.UserInfo;
import com.meltetec.mobile.widget.ToastTip;
import com.meltetec.study.R;

/**
 * QQ绑定
 */
public class QQBindActivity extends BaseActivity {
	EditText accountEdit;
	EditText pwdEdit;
	CheckBox seePwdCheck;
	ImageView pwdDeleteButton;
	Button finishBindButton;
	
	/**
	 * Switches password masking from the check box, moving the cursor back to the end, and shows
	 * the clear icon only while the password is non-empty.
	 */
	private void bindListener() {
		seePwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				pwdEdit.postInvalidate();
				CharSequence charSequence = pwdEdit.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
			
		});
		
		pwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// do nothing
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				//do nothing
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (pwdEdit.getText().length() > 0) {
					pwdDeleteButton.setVisibility(View.VISIBLE);
				} else {
					pwdDeleteButton.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Parses the returned data JSON into a UserInfo and stores it as the logged-in user. It then
	 * finishes any open LoginActivity and RegisterPhoneActivity through AppManager, so going back
	 * does not return to them, and closes this screen 500 ms later.
	 */
	private void onBindSuccess(Result result) {
		ToastTip.toastOkTip(QQBindActivity.this, true, getString(R.string.tip9));
		UserInfo userinfo = JSON.parseObject(result.getData(), UserInfo.class);
		UserInfo.login(context, userinfo);
		AppManager.getAppManager().finishActivity(LoginActivity.class);
		AppManager.getAppManager().finishActivity(RegisterPhoneActivity.class);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QQBindActivity.this.finish();
            }
        }, 500);
	}
	
	/**
	 * The extra keys "openid" and "access_token" must match the ones read back in onClick when
	 * binding.
	 */
	public static void startQQBindActivity(Activity activity, String openId, String accessToken) {
		Intent intent = new Intent(activity, QQBindActivity.class);
		intent.putExtra("openid", openId);
		intent.putExtra("access_token", accessToken);
		activity.startActivity(intent);
	}
	
	@Override
	public int getViewRes() {
		return R.layout.activity_qqbind;
	}

	@Override
	protected void initView() {
		setTitle("QQ绑定");
		accountEdit = (EditText) $(R.id.et_account);
		pwdEdit = (EditText) $(R.id.et_pwd);
		seePwdCheck = (CheckBox) $(R.id.ck_see_pwd);
		pwdDeleteButton = (ImageView) $(R.id.iv_pwd_delete);
		finishBindButton = (Button) $(R.id.btn_finish_bind);
		
		bindListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.iv_pwd_delete:
            pwdEdit.setText("");
            break;
        case R.id.btn_finish_bind:
        	// Both account and password must be non-empty. The QQ openid and token from the
        	// launching Intent are sent together with them in a single bind-and-login call.
        	if (accountEdit.getText().toString().length() > 0 && pwdEdit.getText().toString().length() > 0) {
        		ApiClient.getInstance(this).LoginByQQBindAccount(getIntent().getStringExtra("openid"),
                        getIntent().getStringExtra("access_token"), accountEdit.getText().toString(), pwdEdit.getText().toString(),
                        new OnWorkAreaListener() {
                            @Override
                            public void onTaskfinish(boolean success, Result result) {
                                // Success runs onBindSuccess; failure toasts the server's message
                                // and leaves the form for another try.
                                if (result.isSuccess()) {
                                    onBindSuccess(result);
                                } else {
                                    ToastTip.toastErrorTip(QQBindActivity.this, true, result.getErrorMessage());
                                }
                            }
                        });
        	} else {
        		// An empty field shows the same tip6 warning the login screen uses.
        		ToastTip.toastWarnningTip(context, true, getString(R.string.tip6));
        	}
        	
        	break;
		default:
			break;
		}
	}

}

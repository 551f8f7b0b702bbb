/*
 * Collects the password and nickname for the second registration step, then registers the account
 * with the phone number and verification code carried in the launching intent. In supplement mode
 * the nickname is prefilled from a qqNickname extra; otherwise the server is asked for a random
 * nickname through RndNickNameCallback. initView wires the password-visibility checkbox and the
 * text watchers, and the finish button sends the Register call.
 */
package com.meltetec.mobile.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseActivity2;
import com.meltetec.mobile.widget.ToastUtil;
import com.meltetec.study.R;

public class RegisterPwdNickActivity extends BaseActivity2 {

	EditText pwdEdit;
	CheckBox showPwdCheck;
	ImageView pwdClearIcon;
	EditText nicknameEdit;
	TextView nicknameTip;
	Button finishButton;
	TextView nicknameRepeatTip;
	
	boolean supplementMode;//完善信息模式
	String nickname="";
	
	@Override
	public int getViewRes() {
		return R.layout.activity_register_pwd_nicname;
	}
	
	@Override
	protected void initView() {
		pwdEdit=$(R.id.et_pwd);
		showPwdCheck=$(R.id.ck_see_pwd);
		pwdClearIcon=$(R.id.iv_pwd_delete);
		nicknameEdit=$(R.id.et_nickname);
		nicknameTip=$(R.id.tv_tip_nickname);
		finishButton=$(R.id.btn_finish);
		nicknameRepeatTip=$(R.id.tv_tip_nickname_repeat);
		
		supplementMode=getIntent().getBooleanExtra("isSupplement", false);
		if(supplementMode){
			setTitle("完善资料");
			nickname=getIntent().getStringExtra("qqNickname");
			// A missing extra becomes an empty string, so setText and the later length check never
			// see null.
			if(nickname==null)nickname="";
			nicknameEdit.setText(nickname);
			nicknameTip.setText(getString(R.string.str7));
		}
		else {
			setTitle("注册");
			nicknameTip.setText(getString(R.string.str6));
			ApiClient.getInstance(this).RegisterGetRndNickName(new RndNickNameCallback(this));
		}
		
		showPwdCheck.setOnCheckedChangeListener(new PwdVisibilityListener(this));
		pwdEdit.addTextChangedListener(new PwdTextWatcher(this));
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
	}
	
	@Override
	public void onClick(View view){
		switch(view.getId()){
		case R.id.iv_pwd_delete:
			pwdEdit.setText("");
			break;
		case R.id.btn_finish:
			// The password is checked before the nickname, so only the first empty field is
			// reported and no request is sent.
			if(pwdEdit.getText().toString().length()<=0){
				ToastUtil.toastWarnningTip(context, true, "请输入密码");
				break;
			}
			if(nicknameEdit.getText().toString().length()<=0){
				ToastUtil.toastWarnningTip(context, true, "请输入昵称");
				break;
			}
			nickname=nicknameEdit.getText().toString();
			
			// mobile and verifycode come from the intent extras, not from fields on this screen.
			ApiClient.getInstance(context).Register(getIntent().getStringExtra("mobile"), 
					getIntent().getStringExtra("verifycode"), pwdEdit.getText().toString(), nickname
					, new RegisterCallback(this));
			break;
		}
	}
}

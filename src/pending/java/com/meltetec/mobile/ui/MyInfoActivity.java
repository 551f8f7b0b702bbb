/*
 * Shows the logged-in user's profile. It first fills the fields from the cached UserInfo, then
 * replaces them with the server copy from getProfile. The logout button asks for confirmation,
 * clears the login through UserInfo.logOut and closes the screen shortly afterwards.
 */
package com.meltetec.mobile.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsavan.support.util.DisplayUtils;
import androidx.appcompat.app.AlertDialog;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseActivity;
import com.meltetec.mobile.entity.Result;
import com.meltetec.mobile.entity.UserInfo;
import com.meltetec.mobile.widget.ToastTip;
import com.meltetec.study.R;

public class MyInfoActivity extends BaseActivity {

	TextView noView;
	TextView nicknameView;
	TextView phoneView;
	TextView qqView;
	TextView emailView;
	Button logoutButton;

	/**
	 * Fetches the profile from the server. On success it redraws the fields through showProfile;
	 * on failure it toasts the error and the cached values stay on screen.
	 */
	private void loadProfile() {
        ApiClient.getInstance(context).getProfile(new OnWorkAreaListener() {
            @Override
            public void onTaskfinish(boolean success, Result result) {
                loadingDialog.dismiss();
                if (result.isSuccess()) {
                    showProfile(result.getObj(UserInfo.class));
                } else {
                    ToastTip.toastErrorTip(context, true, result.getErrorMessage());
                }
            }
        });
	}

	private void showProfile(UserInfo userInfo) {
		noView.setText(userInfo.getStudentid());
		nicknameView.setText(userInfo.getNickname());
		// An empty mobile or email shows a placeholder, and an empty QQ shows a not-bound label
		// instead of a blank field.
		if (DisplayUtils.isEmpty(userInfo.getMobile())) {
			phoneView.setText("无");
		} else {
			phoneView.setText(userInfo.getMobile());
		}
		if (DisplayUtils.isEmpty(userInfo.getQq())) {
			qqView.setText("未绑定");
		} else {
			qqView.setText(userInfo.getQq());
		}
		if (DisplayUtils.isEmpty(userInfo.getEmail())) {
			emailView.setText("无");
		} else {
			emailView.setText(userInfo.getEmail());
		}
	}

	@Override
	public int getViewRes() {
		return R.layout.activity_my_info;
	}

	@Override
	protected void initView() {
		setTitle("我的信息");
		logoutButton = (Button) $(R.id.btn_loginout);
		noView = (TextView) $(R.id.tv_no);
		nicknameView = (TextView) $(R.id.tv_nickname);
		phoneView = (TextView) $(R.id.tv_phone);
		qqView = (TextView) $(R.id.tv_qq);
		emailView = (TextView) $(R.id.tv_email);

		// The cached user is shown first so the screen is filled before the network reply arrives;
		// loadProfile then overwrites these values.
		UserInfo userInfo = UserInfo.getUserInfo();
		showProfile(userInfo);
		loadProfile();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_loginout:
			new AlertDialog.Builder(context)
					.setMessage("确定要退出登录吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The login is cleared at once, and the screen finishes 500 ms later
							// through the base handler.
							UserInfo.logOut(context);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
						}
					}).setNegativeButton("取消", null).show();
			break;

		default:
			break;
		}
	}

}

/*
 * Shows the user's "mine" page: login state and profile, punch-reminder time, app version, cache
 * size, and entries for favourites, about, clear-cache and update check. initView binds the views
 * to fields. refreshData fills them from stored config, CacheUtil and UserInfo, and it runs on
 * every onResume and on each RefreshEvent. onClick routes each row to an activity, a confirm
 * dialog or an update check. cacheSize is shared: refreshData writes it and the clear-cache dialog
 * reads it.
 */
package com.meltetec.mobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.lorsavan.support.util.DisplayUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import androidx.appcompat.app.AlertDialog;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseNoInitDataFragment;
import com.meltetec.mobile.entity.UserInfo;
import com.meltetec.mobile.entity.msgevent.EventPRTime;
import com.meltetec.mobile.entity.msgevent.RefreshEvent;
import com.meltetec.mobile.ui.BrowserActivity;
import com.meltetec.mobile.ui.FavListActivity;
import com.meltetec.mobile.ui.LoginActivity;
import com.meltetec.mobile.ui.MyInfoActivity;
import com.meltetec.mobile.ui.PunchRemindActivity;
import com.meltetec.mobile.util.CacheUtil;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.mobile.util.UpdateChecker;
import com.meltetec.study.R;

public class MineFragment extends BaseNoInitDataFragment {
	
	CircleImageView avatarView;
	TextView loginRegisterText;
	TextView nameText;
	TextView studentNoView;
	LinearLayout userLayout;
	RelativeLayout collectLayout;// 我的收藏
	
	TextView punchRemindTip;
	RelativeLayout punchRemindLayout;
	
	RelativeLayout aboutLayout;// 关于我们
	TextView versionText;// 版本号

	TextView clearTip;// 清除缓存提示
	RelativeLayout clearLayout;// 清除缓存

	ImageView updateTipIcon;// update tip
	RelativeLayout updateLayout;// update

	ImageView clearLoadingIcon;
	
	/**
	 * Byte count from the last refreshData call. The clear-cache dialog formats this value, so it
	 * shows the size as of the last refresh, not a fresh measurement.
	 */
	long cacheSize;
	
	/**
	 * Creates a new instance of this fragment.
	 * @return A new instance of fragment MineFragment.
	 */
	public static MineFragment newInstance() {
		return new MineFragment();
	}
	
	@Override
	public int getViewRes() {
		return R.layout.fragment_mine;
	}

	@Override
	protected void initView(View view) {
		// Every view field is set only here. refreshData and both onEvent handlers dereference
		// these fields, so they would fail if called before initView has run.
		avatarView = $(R.id.iv_avatar);
		loginRegisterText = $(R.id.tv_login_register);
		nameText = $T(R.id.tv_name);
		studentNoView = $T(R.id.tv_no);
		userLayout = $(R.id.ll_user);
		collectLayout = $(R.id.rl_mine_collect);
		
		punchRemindTip = $T(R.id.tv_mine_punch_remind_tip);
		punchRemindLayout = $(R.id.rl_mine_punch_remind);
		
		aboutLayout = $(R.id.rl_mine_about);
		versionText = $T(R.id.tv_mine_about_version);
		
		clearTip = $T(R.id.tv_mine_clear_tip);
		clearLayout = $(R.id.rl_mine_clear);
		
		updateTipIcon = $(R.id.iv_mine_update_tip);
		updateLayout = $(R.id.rl_mine_update);
		
		clearLoadingIcon = $(R.id.iv_mine_clear_loading);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
				
		switch (id) {
		case R.id.iv_avatar:
			// The avatar goes to the profile screen when logged in and to login otherwise. The
			// user row itself is only visible when logged in (see refreshData), so it opens the
			// profile directly.
			if (UserInfo.isLogin()) {
				startActivity(MyInfoActivity.class);
			} else {
				startActivity(new Intent(activity, LoginActivity.class));
			}
			break;
		case R.id.tv_login_register:
			startActivity(LoginActivity.class);
			break;
		case R.id.ll_user:
			startActivity(MyInfoActivity.class);
			break;
		case R.id.rl_mine_collect:
			// Favourites open only when UserInfo.isLogin(activity) returns true; otherwise the tap
			// does nothing here.
			if (UserInfo.isLogin(activity)) {
				startActivity(FavListActivity.class);
			}
			break;
		case R.id.rl_mine_punch_remind:
			startActivity(PunchRemindActivity.class);
			break;
		case R.id.rl_mine_about:
			BrowserActivity.startBrowser(ApiClient.getInstance(activity).requestUrl("app", "about"), activity);
			break;
		case R.id.rl_mine_clear:
	        // The message embeds the cached size, for example 2048 bytes formatted by
	        // CacheUtil.formetFileSize. The confirm button hands this fragment to
	        // ClearCacheListener. The cancel button has a null listener, so it only dismisses the
	        // dialog.
	        new AlertDialog.Builder(activity).setTitle(getString(R.string.str13))
			.setMessage("确定清除" + CacheUtil.formetFileSize(cacheSize) + "的缓存？" + getString(R.string.tip1))
			.setPositiveButton("确定",new ClearCacheListener(this))
			.setNegativeButton("取消", null)
			.show();
			break;
		case R.id.rl_mine_update:
			new UpdateChecker().checkUpdate(activity, true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {}
	}

	public void onEvent(EventPRTime event) {
		// An hour of -1 marks the reminder as off. Otherwise hour and minute are zero-padded to
		// two digits, so hour 8, minute 5 shows "工作日 08:05".
		if (event.getHour() == -1) {
			punchRemindTip.setText("未开启");
		} else {
			punchRemindTip.setText("工作日 " + (event.getHour() < 10 ? "0" : "") + event.getHour() + ":" + (event.getMin() < 10 ? "0" : "")+ event.getMin());
		}
	}
	
	public void onEvent(RefreshEvent e) {
		refreshData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}
	
	public void refreshData() {
		// A missing stored object means the reminder is off. Here off is signalled by null, while
		// onEvent signals it with hour -1; both paths show "未开启".
		EventPRTime eventPRTime = ConfigUtil.getObjConfigData("punc_remind_time", EventPRTime.class);
		if (eventPRTime != null) {
			punchRemindTip.setText("工作日 " + (eventPRTime.getHour() < 10 ? "0" : "") + eventPRTime.getHour() + ":" + (eventPRTime.getMin() < 10 ? "0" : "")+ eventPRTime.getMin());
		} else {
			punchRemindTip.setText("未开启");
		}
		
		versionText.setText("V" + DisplayUtils.getAppVersionName(activity));
		
		cacheSize = CacheUtil.getCacheSize();
		LogUtils.log("cacheByte=" + cacheSize);
		// The clear row is clickable only when there is something to clear. At 0 bytes the tip is
		// emptied and taps on the row are disabled.
		if (cacheSize > 0) {
			clearTip.setText(CacheUtil.formetFileSize(cacheSize));
			clearLayout.setClickable(true);
		} else {
			clearTip.setText("");
			clearLayout.setClickable(false);
		}
		
		UserInfo userInfo = UserInfo.getUserInfo();
		// A non-null UserInfo counts as logged in. It swaps the login/register prompt for the user
		// row and loads the avatar, nickname and student number. Otherwise the row is hidden and
		// the default avatar is restored.
		if (userInfo != null) {
			loginRegisterText.setVisibility(View.GONE);
			userLayout.setVisibility(View.VISIBLE);

			LogUtils.log("MineFragment.refreshData.userInfo=" + userInfo);
			GlideImageLoader.Companion.getInstance().loadCircleImage(avatarView.getContext(), userInfo.getAvatar_url(), avatarView);
			nameText.setText(userInfo.getNickname());
			studentNoView.setText("学号：" + userInfo.getStudentid());
		} else {
			loginRegisterText.setVisibility(View.VISIBLE);
			userLayout.setVisibility(View.GONE);
			avatarView.setImageResource(R.drawable.mine_avatar_default);
		}
	}
	
}

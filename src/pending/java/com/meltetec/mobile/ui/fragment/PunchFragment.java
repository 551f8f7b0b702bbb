/*
 * Lists past punch entries under a list header that shows today's punch. initView inflates the
 * header and binds its views, attaches the header to the list, and requests today's punch.
 * loadData pages through history, reading from a cache callback only for the first, still-empty
 * page. Header and button clicks act on currentPunch. bindPunch sets the header's text, colours
 * and button state from a punch's status.
 */
package com.meltetec.mobile.ui.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsavan.support.util.DisplayUtils;
import com.meltetec.mobile.adapter.PunchAdapter;
import com.meltetec.mobile.adapter.base.BaseListAdapter;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseListFragment;
import com.meltetec.mobile.entity.Punch;
import com.meltetec.mobile.entity.UserInfo;
import com.meltetec.mobile.entity.msgevent.RefreshPunch;
import com.meltetec.mobile.ui.PunchDetailActivity;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.mobile.util.ViewFinder;
import com.meltetec.study.R;

public class PunchFragment extends BaseListFragment {
	
	View headerView;
	TextView headerDateText;
	TextView headerTipText;
	TextView headerTitleText;
	TextView headerDescribeText;
	Button punchButton;
	
	/**
	 * Punch shown in the header. onClick reads it for the header and button actions, and the
	 * button branch dereferences it without a null check.
	 */
	Punch currentPunch;
	
	/**
	 * Inflates the header layout once on first use, and every later lookup searches that same
	 * view. Passing this to ViewFinder lets the lookup also involve the fragment, which the
	 * header-click call in initView depends on.
	 */
	private <T extends View> T findHeaderView(int id) {
		if (headerView == null) {
			headerView = LayoutInflater.from(activity).inflate(R.layout.punch_header, null);
		}
		return ViewFinder.$(headerView, id, this);
	}

	/**
	 * Each call first resets visibility and colours, so a re-bind does not keep the previous
	 * state. The describe text is only replaced when the new punch has a non-empty description.
	 */
	private void bindPunch(Punch punch) {
		headerDateText.setText(punch.getPunchDate());

		headerTipText.setVisibility(View.GONE);
		punchButton.setVisibility(View.VISIBLE);
		headerDescribeText.setVisibility(View.GONE);
		headerTitleText.setText(punch.getSubject());

		if (!TextUtils.isEmpty(punch.getDesc()))
			headerDescribeText.setText(Html.fromHtml(punch.getDesc()));

		punchButton.setTextColor(getResources().getColor(R.color.line_deep));
		headerTitleText.setTextColor(getResources().getColor(R.color.black));
		// Status 0 hides the button and tints the title orange. Status 1 shows a grey,
		// non-clickable button carrying the punch's tips text. Status 2 shows a clickable orange
		// button plus a sign-count tip. Any other status keeps the reset state.
		switch (punch.getStatus()) {
		case 0:
			punchButton.setVisibility(View.GONE);
			headerTitleText.setTextColor(getResources().getColor(R.color.btn_orange_normal));
			break;
		case 1:
			punchButton.setBackgroundResource(R.drawable.btn_gray_4rs_normal);
			punchButton.setTextColor(getResources().getColor(R.color.text_red));
			headerDescribeText.setVisibility(View.VISIBLE);
			punchButton.setVisibility(View.VISIBLE);
			punchButton.setClickable(false);
			punchButton.setText(punch.getTips());
			break;
		case 2:
			punchButton.setClickable(true);
			headerDescribeText.setVisibility(View.VISIBLE);
			headerTipText.setVisibility(View.VISIBLE);
			headerTipText.setText(punch.getSignCnt() + "位HR已打卡");
			punchButton.setTextColor(getResources().getColor(R.color.white));
			
			// Even when status is 2, the button reads "查看课程" only for a logged-in user whose
			// signStatus is 1; in every other case it reads "立即打卡".
			if (UserInfo.isLogin() && punch.getSignStatus() == 1) {
				punchButton.setBackgroundResource(R.drawable.btn_orange_click);
				punchButton.setText("查看课程");
			} else {
				punchButton.setBackgroundResource(R.drawable.btn_orange_click);
				punchButton.setText("立即打卡");
			}
			
			break;
		default:
			break;
		}
	}
	
	public static PunchFragment newInstance() {
		return new PunchFragment();
	}

	final void loadTodayPunch() {
		ApiClient.getInstance(activity).getTodayPunch(new TodayPunchCallback(this, "CACHE_PUNCH"));
	}

	private void signPunch() {
		SignPunchCallback callback = new SignPunchCallback(this);
		ApiClient.getInstance(activity).signPunch(callback);
	}

	@Override
	public void initView(View view) {
		super.initView(view);

		// The list sits in a FrameLayout; its parameters are edited in place to give 8dp side
		// margins.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
		params.leftMargin = DisplayUtils.dp2px(activity, 8.0F);
		params.rightMargin = DisplayUtils.dp2px(activity, 8.0F);
		
		headerDateText = findHeaderView(R.id.tv_punch_head_date);
		headerTipText = findHeaderView(R.id.tv_punch_head_tip);
		headerTitleText = findHeaderView(R.id.tv_punch_head_title);
		headerDescribeText = findHeaderView(R.id.tv_punch_head_describe);
		punchButton = findHeaderView(R.id.btn_punch);
		
		punchButton.setVisibility(View.GONE);
		
		// 注册头部点击
		findHeaderView(R.id.rl_punch_head);
		
		// The header must be added before the list is used, because onItemClick treats position 0
		// as this header.
		listView.addHeaderView(headerView);
		
		// Dividers are removed only on screens wider than 480 pixels.
		if (DisplayUtils.getDisplayManager(activity).widthPixels > 480) listView.setNoDivider();
		listView.setRefresh(new RefreshListener(this));

		loadTodayPunch();
	}

	@Override
	protected void loadData() {
		// Only the first page, loaded while the adapter is still empty, goes through the cache
		// callback under "CACHE_PUNCH_ARTICLE". Later pages, and refreshes of a list that already
		// has items, use the plain callback.
		if (isFirstPage && adapter.getCount() == 0) {
			ApiClient.getInstance(activity).getHistoryPunchs(page, new PunchCacheCallback(this, "CACHE_PUNCH_ARTICLE"));
		} else {
			ApiClient.getInstance(activity).getHistoryPunchs(page, new PunchCallback(this));
		}
	}

	@Override
	protected BaseListAdapter createAdapter() {
		return new PunchAdapter(activity);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rl_punch_head:
		case R.id.tv_punch_head_title:
		case R.id.tv_punch_head_describe:
			LogUtils.log("Click header status = " + (currentPunch == null ? "null" : String.valueOf(currentPunch.getSignStatus())));
			if (currentPunch != null && currentPunch.getSignStatus() == 1) {
				// Before opening the detail, the punch's id is overwritten with its lesson id;
				// this changes currentPunch itself, not a copy.
				currentPunch.setId(currentPunch.getLessonId());
				PunchDetailActivity.start(activity, currentPunch);
			}
			break;
		case R.id.btn_punch:
			if (UserInfo.isLogin(activity)) {
				// Once already signed (signStatus 1), the button opens the lesson detail;
				// otherwise it sends the sign request.
				if (currentPunch.getSignStatus() == 1) {
					currentPunch.setId(currentPunch.getLessonId());
					PunchDetailActivity.start(activity, currentPunch);
				} else {
					signPunch();
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so list rows are shifted by one: position 3 maps to adapter
		// item 2.
		if (position != 0) {
			int p = position - 1;
			Punch item = (Punch) adapter.getItem(p);
			PunchDetailActivity.start(activity, item);
		}
	}

	public void onEvent(RefreshPunch e) {
		// 刷新今日打卡头部
		if (e.getTab() == 1) loadTodayPunch();
	}
	
}

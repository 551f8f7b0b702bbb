/*
 * Home tab: a list of recommended articles below a header that holds an ad banner, a row of hot
 * classes and today's punch card. initView builds the header, shows cached ads, then starts three
 * separate requests whose callbacks fill the ads, the classes and the punch card; loadData fetches
 * the articles. updatePunchView redraws the card from a Punch, and may queue handler message 0 for
 * PunchHandlerCallback. That message is removed again on every redraw and on destroy. Event
 * handlers refresh the last opened article row, or reload the punch when a RefreshPunch for tab 0
 * arrives.
 */
package com.meltetec.mobile.ui.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.lorsavan.support.util.JsonUtils;
import com.lorsavan.support.util.DisplayUtils;
import com.meltetec.mobile.adapter.ArticleAdapter;
import com.meltetec.mobile.adapter.base.BaseListAdapter;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseListFragment;
import com.meltetec.mobile.entity.Article;
import com.meltetec.mobile.entity.HotClasses;
import com.meltetec.mobile.entity.Punch;
import com.meltetec.mobile.entity.Result;
import com.meltetec.mobile.entity.UserInfo;
import com.meltetec.mobile.entity.msgevent.EventArticle;
import com.meltetec.mobile.entity.msgevent.RefreshPunch;
import com.meltetec.mobile.ui.ArticleDetailsActivity;
import com.meltetec.mobile.ui.PunchDetailActivity;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.mobile.util.ViewFinder;
import com.meltetec.mobile.widget.ad.Ad;
import com.meltetec.mobile.widget.ad.AdView;
import com.meltetec.study.R;

import java.util.List;

public class IndexFragment extends BaseListFragment{

	View headerView;
	
	AdView adView;
	TextView punchDateText,punchTitleText,punchHintText;
	Button punchButton,seeCourseButton;
	ImageView punchOkIcon;
	
	View punchView;
	LinearLayout hotClassesContainer;
	/**
	 * Latest punch data; every click handler that needs it does nothing while it is null.
	 */
	Punch punch;
	
	Handler handler=new Handler(new PunchHandlerCallback(this));
	/**
	 * Adapter index of the last opened article, used by onEvent(EventArticle) to refresh that row.
	 */
	int clickedPosition;
	
	/**
	 * 获取头部相关元素
	 */
	private<T extends View> T findHeaderView(int id){
		// The header is inflated lazily on the first lookup, so all lookups share one header view,
		// which initView then adds to the list.
		if(headerView==null)headerView=LayoutInflater.from(activity).inflate(R.layout.index_header,null);
		return ViewFinder.$(headerView, id, this);
	}
	
	void updatePunchView(Punch punch){
		punchDateText.setText(punch.getPunchDate());
		// Every part is hidden and both colors are reset first, so each status below only turns on
		// what it needs. A status other than 0, 1 or 2 leaves only the date showing.
		punchOkIcon.setVisibility(View.GONE);
		seeCourseButton.setVisibility(View.GONE);
		punchButton.setVisibility(View.GONE);
		punchHintText.setVisibility(View.GONE);
		punchButton.setTextColor(getResources().getColor(R.color.white));
		punchTitleText.setTextColor(getResources().getColor(R.color.black));
		
		// Cancelling any pending message 0 before the switch keeps at most one delayed refresh
		// queued.
		handler.removeMessages(0);
		switch(punch.getStatus()){
		case 0:
			punchTitleText.setTextColor(getResources().getColor(R.color.btn_orange_normal));
			punchTitleText.setText(punch.getTips());
			break;
		case 1:
			// Status 1 queues message 0 for 60 s later (60*1000 = 60000 ms).
			handler.sendEmptyMessageDelayed(0, 60*1000);
			punchButton.setVisibility(View.VISIBLE);
			punchHintText.setVisibility(View.VISIBLE);
			punchHintText.setText(punch.getSignCnt()+"位HR已打卡");
			punchTitleText.setText(punch.getSubject());
			break;
		case 2:
			punchTitleText.setText(punch.getSubject());
			punchHintText.setVisibility(View.VISIBLE);
			punchHintText.setText(punch.getSignCnt()+"位HR已打卡");
			// A logged-in user who has already punched sees the see-course button and the OK icon
			// instead of the punch button.
			if(UserInfo.isLogin()&&punch.getSignStatus()==1){
				punchButton.setVisibility(View.GONE);
				seeCourseButton.setVisibility(View.VISIBLE);
				punchOkIcon.setVisibility(View.VISIBLE);
			}
			else{
				punchButton.setBackgroundResource(R.drawable.btn_orange_click);
				punchButton.setVisibility(View.VISIBLE);
				punchButton.setClickable(true);
			}
			break;
		}
	}
	
	/**
	 * 显示热门课程
	 */
	void showHotClasses(List<HotClasses> list){
		// The row is rebuilt from scratch on each call, so repeated loads never stack duplicate
		// tiles.
		if(hotClassesContainer.getChildCount()>0)hotClassesContainer.removeAllViews();
		for(HotClasses hc:list){
			View v=LayoutInflater.from(activity).inflate(R.layout.item_hot_classes,null);
			ImageView iv=(ImageView)v.findViewById(R.id.iv_classes_icon);
			GlideImageLoader.Companion.getInstance().loadImage(iv.getContext(), hc.getImg(), iv);
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) iv.getLayoutParams();
			// Four tiles and five 6dp gaps share the screen width. For example, 1080 px wide with
			// 6dp at 18 px gives (1080-90)/4 = 247 px, and the 176/140 ratio then gives a height
			// of 247*176/140 = 310 px under integer division.
			int w=(DisplayUtils.getDisplayManager(activity).widthPixels-DisplayUtils.dp2px(activity, 6)*5)/4;
			int h=w*176/140;
			lp.width=w;lp.height=h;
			iv.setOnClickListener(new HotClassClickListener(this, hc));
			hotClassesContainer.addView(v);
		}
	}
	
	public static IndexFragment newInstance(){
		return new IndexFragment();
	}
	
	/*_________ 各种初始化方法 ________ */
	
	/**
	 * 初始化热门课程
	 */
	final void loadHotClasses(){
		ApiClient.getInstance(activity).getHotClassList(new HotClassesCallback(this));
	}
	
	/**
	 * 初始化广告
	 */
	final void loadIndexAds(){
		ApiClient.getInstance(activity).getIndexAds(new AdsCallback(this));
	}
	
	/**
	 * 初始化打卡信息
	 */
	final void loadTodayPunch(){
		ApiClient.getInstance(activity).getTodayPunch(new PunchCacheCallback(this, "CACHE_PUNCH"));
	}
	
	@Override
	public void initView(View view){
		super.initView(view);
		adView=findHeaderView(R.id.ad_view);
		punchDateText=findHeaderView(R.id.tv_punch_date);
		punchTitleText=findHeaderView(R.id.tv_punch_title);
		punchHintText=findHeaderView(R.id.tv_punch_hint);
		punchButton=findHeaderView(R.id.btn_punch);
		punchOkIcon=findHeaderView(R.id.iv_punch_card_ok);
		seeCourseButton=findHeaderView(R.id.btn_see_course);
		punchView=findHeaderView(R.id.v_punch);
		hotClassesContainer=findHeaderView(R.id.ll_hs_container);
		
		// The header becomes the list's first row, which is why onItemClick subtracts one from the
		// position.
		listView.addHeaderView(headerView);
		if(DisplayUtils.getDisplayManager(activity).widthPixels>480)listView.setNoDivider();//宽屏不显示分割线
		listView.setRefresh(new RefreshListener(this));
	    
		String adsStr=ConfigUtil.getConfigValue("ads");
		//广告缓存
		if(!TextUtils.isEmpty(adsStr)){
			// Ads cached in the ads config entry are parsed and shown before loadIndexAds fetches
			// fresh ones.
			List<Ad> adsCache=JsonUtils.parseObject(adsStr, Result.class).getPage(Ad.class).getList();
			if(adsCache!=null&&adsCache.size()>0){
				LogUtils.log("set ads in cache !");
				adView.setAds(adsCache);
			}
		}
		
		loadIndexAds();
		loadHotClasses();
		loadTodayPunch();
	}
	

	@Override
	protected BaseListAdapter createAdapter() {
		return new ArticleAdapter(activity);
	}

	@Override
	protected void loadData() {
		// Only the first load into an empty list uses the callback keyed to CACHE_INDEX_ARTICLE;
		// any other load uses ArticleCallback.
		if(firstLoad&&adapter.getCount()==0)
			ApiClient.getInstance(activity).getRecommendArticle(categoryId
					, new ArticleCacheCallback(this, "CACHE_INDEX_ARTICLE"));
		else 	ApiClient.getInstance(activity).getRecommendArticle(categoryId
					, new ArticleCallback(this));
	}

	/**
	 * 签到
	 */
	private void signPunch2(){
		ApiClient.getInstance(activity).signPunch(new SignPunchCallback(this));
	}
	
	@Override
	public void onClick(View view){
		switch(view.getId()){
		// The punch view and its title share one case. The detail screen opens only when
		// signStatus is 1, after the lesson id has been copied into the punch's id.
		case R.id.v_punch://打卡视图点击
		case R.id.tv_punch_title:
			if(punch!=null){
				LogUtils.log("Click header status = "+punch.getSignStatus());
				if(punch.getSignStatus()==1){
					punch.setId(punch.getLessonId());
					PunchDetailActivity.start(activity, punch);
				}
			}
			break;
		case R.id.btn_punch://今日打卡
			if(punch!=null){
				// Status 2 signs only when UserInfo.isLogin(activity) returns true; status 1 just
				// shows the tips as a toast.
				if(punch.getStatus()==2){//开始打卡
					if(UserInfo.isLogin(activity))signPunch2();
				}
				else if(punch.getStatus()==1)showToast(punch.getTips());
			}
			break;
		case R.id.btn_see_course:
			if(punch!=null){
				punch.setId(punch.getLessonId());
				PunchDetailActivity.start(activity, punch);
			}
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id){
		// Position 0 is the header row, so list position 3 maps to adapter item 2.
		if(position!=0){
			clickedPosition=position-1;
			((ArticleAdapter)adapter).hasRead(clickedPosition);
			ArticleDetailsActivity.start(activity,EventArticle.ARTICLE_TYPE_COMM
					, (Article)adapter.getItem(clickedPosition));
		}
	}
	
	public void onEvent(EventArticle ea){
		// Only type 0 events update a row, and the update targets clickedPosition, the last
		// article opened here.
		if(ea.getType()==0){
			if(adapter!=null)
				adapter.refresh(clickedPosition, ea.getArticle());
		}
	}
	
	public void onEvent(RefreshPunch rp){
		if(rp.getTab()==0)
			loadTodayPunch();
	}
	
	@Override
	public void onDestroy(){
		// Removing message 0 stops a queued punch refresh from firing after the fragment is
		// destroyed.
		handler.removeMessages(0);
		super.onDestroy();
	}
}

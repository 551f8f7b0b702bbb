package com.meltetec.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorsavan.support.util.TextFormatter;
import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.img.gilde.GlideImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lorsavan.support.widget.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;
import com.meltetec.study.R;
import com.meltetec.study.entity.UserInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Tab strip bound to a pager. tabIconIds, tabSvgaPaths and tabTitles are indexed by tab position,
 * so their length and order must match the pager's pages.
 */
public class BottomTabbar extends FrameLayout{
	private TabLayout tabLayout;
	private NoScrollViewPager viewPager;

	private int[] tabIconIds = new int[]{R.mipmap.btn_shouye, R.mipmap.btn_kecheng, R.mipmap.btn_huiyuan,
			R.mipmap.btn_xiaoxi, R.mipmap.btn_wode};

	private String[] tabSvgaPaths = new String[]{"bottom/bottom_index.svga", "bottom/bottom_course.svga", "bottom/bottom_vip.svga",
			"bottom/bottom_message.svga", "bottom/bottom_mine.svga"};

	public static String[] tabTitles = new String[]{"首页", "课程", "会员", "消息", "我的"};

	public String getBottomTitle(int position){
		return tabTitles[position];
	}
	private UserInfo userInfo;

	private PageChangeListener pageChangeListener;
	private TabReselectedListener tabReselectedListener;

	public void setTabReselectedListener(TabReselectedListener tabReselectedListener){
		this.tabReselectedListener = tabReselectedListener;
	}

	public BottomTabbar(Context context, AttributeSet attrs){
		super(context, attrs);
		tabLayout = LayoutInflater.from(context)
				.inflate(R.layout.widget_bottom_tabbar, this)
				.findViewById(R.id.tab_layout);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		userInfo = UserInfo.getUserInfo();

		// The custom view is attached here if missing, because selection events can arrive before
		// initTabs has run.
		tabLayout.addOnTabSelectedListener(new TabLayout.d_2(){
			@Override
			public void onTabSelected(TabLayout.Tab tab){
				if(tab.getCustomView() == null){
					tab.setCustomView(R.layout.tab_item_view);
				}
				updateTabView(tab.getPosition(), tab.getCustomView(), true);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab){
				if(tab.getCustomView() == null){
					tab.setCustomView(R.layout.tab_item_view);
				}
				updateTabView(tab.getPosition(), tab.getCustomView(), false);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab){
				if(tabReselectedListener != null){
					tabReselectedListener.onTabReselected(tab.getPosition());
				}
			}
		});
	}

	public void setViewPager(NoScrollViewPager viewPager){
		this.viewPager = viewPager;
		viewPager.setHasScrollAnim(false);
		// The tabs only exist after setupWithViewPager, so initTabs has to follow it.
		tabLayout.setupWithViewPager(this.viewPager);
		initTabs();
		this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

			}

			@Override
			public void onPageSelected(int position){
				if(pageChangeListener != null){
					pageChangeListener.onChange(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state){

			}
		});
	}

	public void setCurrentItem(int item){
		if(viewPager != null){
			viewPager.setCurrentItem(item);
		}
	}

	private void initTabs(){
		for(int i = 0; i < tabLayout.getTabCount(); i++){
			if(tabLayout.getTabAt(i).getCustomView() == null){
				tabLayout.getTabAt(i).setCustomView(R.layout.tab_item_view);
			}
			// The selected tab plays its animation and the other tabs show their static icon.
			if(tabLayout.getSelectedTabPosition() == i){
				//selected
				updateTabView(i, tabLayout.getTabAt(i).getCustomView(), true);
			}else{
				//default
				updateTabView(i, tabLayout.getTabAt(i).getCustomView(), false);
			}
		}
	}

	public int getCurrentPosition(){
		if(tabLayout == null){
			return 0;
		}
		// This is -1 when no tab is selected.
		return tabLayout.getSelectedTabPosition();
	}


	private void updateTabView(int position, View tabView, boolean selected){
		SVGAImageView svgaImage = tabView.findViewById(R.id.svga_image);
		TextView textView = tabView.findViewById(R.id.tv_title);
		CircleImageView circleImageView = tabView.findViewById(R.id.iv_icon);
		circleImageView.setVisibility(GONE);
		svgaImage.setVisibility(VISIBLE);
		// On the last tab, a logged-in user's avatar replaces the icon. INVISIBLE keeps the
		// animation view's space so the tab layout does not shift.
		if(position == tabTitles.length - 1 && userInfo != null){
			circleImageView.setVisibility(VISIBLE);
			svgaImage.setVisibility(INVISIBLE);
			ImageLoader.Companion.getInstance().loadImage(getContext(),
					userInfo.getAvatar_url(), circleImageView);
		}
		if(selected){
			// Position 2 has its own selected text colour.
			if(position == 2){
				textView.setTextColor(getResources().getColor(R.color.sel_text_v_p));
			}else{
				textView.setTextColor(getResources().getColor(R.color.c_tabbar_text));
			}
			circleImageView.setImageAlpha(255);
			SVGAParser parser = new SVGAParser(getContext());
			// The tag records which position started this decode. The callback only applies the
			// animation if that tab is still selected, so a late result cannot animate a tab the
			// user has left.
			svgaImage.setTag(position);
			parser.decodeFromAssets(tabSvgaPaths[position], new SVGAParser.ParseCompletion() {
				@Override
				public void onComplete(SVGAVideoEntity videoItem){
					// only apply the animation if this tab is still the selected one
					if((int) svgaImage.getTag() == tabLayout.getSelectedTabPosition()){
						svgaImage.setVideoItem(videoItem);
						svgaImage.stepToFrame(0, true);
					}
				}

				@Override
				public void onError(){

				}
			});
		}else{
			svgaImage.setImageResource(tabIconIds[position]);
			textView.setTextColor(getResources().getColor(R.color.c_tabbar_text_un));
			// The unselected avatar is drawn at half opacity (128 of 255).
			circleImageView.setImageAlpha(128);
		}
		textView.setText(tabTitles[position]);

	}

	/**
	 * Only switches between the avatar and the icon view. Title and colour are left as they are.
	 */
	private void updateAvatar(int position, View tabView){
		ImageView imageView = tabView.findViewById(R.id.svga_image);
		CircleImageView circleImageView = tabView.findViewById(R.id.iv_icon);
		circleImageView.setVisibility(GONE);
		imageView.setVisibility(VISIBLE);
		if(position == tabTitles.length - 1 && userInfo != null){
			circleImageView.setVisibility(VISIBLE);
			imageView.setVisibility(INVISIBLE);
			ImageLoader.Companion.getInstance().loadImage(getContext(),
					userInfo.getAvatar_url(), circleImageView);
		}
	}

	private void setMessageNum(View tabView){
		if(tabView == null){
			return;
		}
		// The unread count comes from the stored "myMessage" config value. Zero or less hides the
		// badge.
		int messageNum = ConfigUtil.getIntConfigValue("myMessage");
		HrMsgDotView hrMsgDotView = tabView.findViewById(R.id.tv_msg);

		if(messageNum > 0){
			hrMsgDotView.setBadgeCount(TextFormatter.INSTANCE.getShowCount(messageNum));
			hrMsgDotView.setVisibility(VISIBLE);
		}else{
			hrMsgDotView.setVisibility(GONE);
		}
	}

	public void notifyMenu(){
		// The message tab is second to last, so index 3 of 5.
		int position = tabTitles.length - 2;
		// Requires setViewPager to have created the tabs.
		View tabView = tabLayout.getTabAt(position).getCustomView();
		setMessageNum(tabView);
	}

	public void loginChangeMenu(){
		// The user is re-read, so after logout a null user shows the icon view again.
		userInfo = UserInfo.getUserInfo();
		int position = tabTitles.length - 1;
		View tabView = tabLayout.getTabAt(position).getCustomView();
		updateAvatar(position, tabView);
	}

	public void clearMenu(){
		int position = tabTitles.length - 2;
		View tabView = tabLayout.getTabAt(position).getCustomView();
		if(tabView == null){
			return;
		}
		HrMsgDotView hrMsgDotView = tabView.findViewById(R.id.tv_msg);
		hrMsgDotView.setVisibility(GONE);
	}


	/**
	 * Returning true reports the menu as shown, so a child's context-menu request stops here and
	 * is not passed on to the parent.
	 */
	@Override
	public boolean showContextMenuForChild(View originalView){
		return true;
	}

	@Override
	public boolean showContextMenuForChild(View originalView, float x, float y){
		return true;
	}

	public interface PageChangeListener{
		void onChange(int position);
	}

	public interface TabReselectedListener{
		void onTabReselected(int position);
	}

	public void setOnPageChangeListener(PageChangeListener pageChangeListener){
		this.pageChangeListener = pageChangeListener;
	}

}

/*
 * Profile page for another user, or for the logged-in user when no positive `uid` is given.
 * `initView` binds the views, reads `uid`, wires the collapsing-toolbar animation and builds two
 * tabs, then starts the follower-count and user-info requests. Follow state is shared across three
 * methods. `updateFollowButton` seeds `subscribeStatus` from the server, and `toggleSubscribe`
 * flips it after a successful request. `updateFollowState` then rewrites the button text and
 * adjusts the cached fan count locally instead of refetching.
 */
package com.meltetec.study.ui.others;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.util.JsonUtils;
import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.base.ActivityLayout;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.StudySubCategoryDetail;
import com.meltetec.study.entity.SubscribeEntity;
import com.meltetec.study.entity.UserActualInfo;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.entity.msgevent.RefreshEvent;
import com.meltetec.study.net.ApiClient;
import com.meltetec.study.net.ResultCallback;
import com.meltetec.study.net.ResultCallback2;
import com.meltetec.study.net.UserApi;
import com.meltetec.study.ui.MyInfoActivity;
import com.lorsavan.support.util.LogUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人空间主页.
 */
@ActivityLayout(R.layout.n_layout_other_person_page_activiy)
public class OtherPersonPageActivity extends BaseNoInitDataActivity {
    private List<Fragment> fragments;
    private List<String> tabTitles;
    /**
     * The code treats a value at or below zero as the viewer's own page: the follow button stays
     * hidden, settings stay visible and loaded profile data is written back to the cached user.
     */
    private int uid;//他人主页uid
    /**
     * 44dp converted to pixels in `initView`; the collapse animation uses it as the scale for both
     * avatar fade and title offset.
     */
    int collapsedHeightPx;
    /**
     * True while a follow or unfollow request is in flight; `toggleSubscribe` returns early so
     * repeated taps send no duplicate requests.
     */
    private boolean subscribing;
    int scrollRange;
    private UserActualInfo actualInfo;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView followButton;
    /**
     * 0 means not following and any other value means following; set from the server and flipped
     * on each successful toggle.
     */
    private int subscribeStatus;//关注状态
    private SubscribeEntity subscribeEntity;
    ImageView avatarView;
    ImageView backView;
    ImageView largeAvatarView;//放大头像
    Toolbar toolbar;
    AppBarLayout appBar;
    TextView collapsedNameView;//折叠
    TextView fansCountView, followingCountView;
    TextView nameView;
    ImageView settingsView;
    ImageView genderIcon;

    /**
     * Runs after a successful toggle and changes the local fan count by one instead of reloading
     * it, clamping at zero, e.g. 0 fans after an unfollow stays 0 rather than -1. It sends a
     * RefreshEvent with the matching -1 or +1 delta. If `subscribeEntity` is still null because
     * the count request hasn't succeeded, only the button text changes, with no event or toast.
     */
    private void updateFollowState() {
        if (subscribeStatus == 0) {
            followButton.setText("关注TA");
            if (subscribeEntity != null) {
                int funs = subscribeEntity.getFuns();
                funs = funs - 1;
                if (funs <= 0) {
                    funs = 0;
                }
                subscribeEntity.setFuns(funs);
                fansCountView.setText(subscribeEntity.getFuns() + " 关注我");
                EventBusHelper.sendEvent(new RefreshEvent(4, -1));
                showOkToast("取消关注");
            }
        } else {
            followButton.setText("取消关注");
            if (subscribeEntity != null) {
                subscribeEntity.setFuns(subscribeEntity.getFuns() + 1);
                fansCountView.setText(subscribeEntity.getFuns() + " 关注我");
                EventBusHelper.sendEvent(new RefreshEvent(4, 1));
                showOkToast("关注成功");
            }
        }
    }

    /**
     * Leaves the extra out when the target is the logged-in user, so the activity opens in
     * own-page mode.
     */
    public static void startThis(Context context, int uid) {
        Intent intent = new Intent(context, OtherPersonPageActivity.class);
        if (UserInfo.getUserInfo() == null || UserInfo.getUserInfo().getUid() != uid) {
            intent.putExtra("uid", uid);
        }
        context.startActivity(intent);
    }

    //关注
    private void toggleSubscribe() {
        if (subscribing) {
            return;
        }
        subscribing = true;
        // Sends "1" to follow when not following and "0" to unfollow.
        String type = subscribeStatus == 0 ? "1" : "0";
        ApiClient.getInstance().doSubcribe(type, uid, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // The status flips only when the server accepts the change; the in-flight flag is
                // cleared in either case so the button works again.
                if (checkResult(result)) {
                    subscribeStatus = subscribeStatus == 0 ? 1 : 0;
                    updateFollowState();
                }
                subscribing = false;
            }
        });
    }

    private void loadUserInfo() {
        ApiClient.getInstance().getUserInfo(uid, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                if (checkResult(result)) {
                    actualInfo = JsonUtils.parseObject(result.getData(), UserActualInfo.class);
                    if (actualInfo != null) {
                        GlideImageLoader.Companion.getInstance()
                                .loadCircleImage(OtherPersonPageActivity.this, actualInfo.getAvatarver(), avatarView);
                        GlideImageLoader.Companion.getInstance()
                                .loadCircleImage(OtherPersonPageActivity.this, actualInfo.getAvatarver(),
                                        largeAvatarView);
                        nameView.setText(actualInfo.getNickName());
                        collapsedNameView.setText(actualInfo.getNickName());
                        // Gender 0 leaves the icon as the layout has it; 1 shows the male icon and
                        // any other value the female one.
                        if (actualInfo.getGender() != 0) {
                            genderIcon.setVisibility(View.VISIBLE);
                            genderIcon.setImageResource(actualInfo.getGender() == 1 ? R.drawable.male_icon : R.drawable.female_icon);
                        }
                        UserInfo cachedUser = UserInfo.getUserInfo();
                        // On the own page the fresh server profile refreshes the cached user
                        // (avatar, nickname, student id, VIP flag) and the whole info is saved
                        // under "user_actual_info".
                        if (cachedUser != null && uid <= 0) {
                            cachedUser.setAvatar_url(actualInfo.getAvatarver());
                            cachedUser.setNickname(actualInfo.getNickName());
                            cachedUser.setStudentid(actualInfo.getStudentid());
                            cachedUser.setIsVip(actualInfo.getVip() == 1);
                            UserInfo.saveUserInfo(cachedUser);
                        }
                        if (uid <= 0) {
                            ConfigUtil.save("user_actual_info", actualInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the loading dialog, which both `onFailure` and `onSuccess` dismiss. The subscription
     * is added to `disposables` so `onDestroy` can clear it.
     */
    private void loadSubscribeNum() {
        loadingDialog.show();
        UserApi.instance.getSubcribeNum(uid, new ResultCallback2<ResultBean<Object>>() {
            @Override
            public void onDisposable(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResultBean<Object> resultBean) {
                if (resultBean.isResult()) {
                    subscribeEntity = resultBean.getData(SubscribeEntity.class);
                    if (subscribeEntity != null) {
                        fansCountView.setText(subscribeEntity.getFuns() + " 关注我");
                        followingCountView.setText(subscribeEntity.getSubcribe() + " 我关注");
                        // Seeds the follow button from the server's status; `updateFollowButton`
                        // ignores it on the own page.
                        updateFollowButton(subscribeEntity.getSubcribe_status());
                    }
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Titles and fragments are parallel lists, so each tab's title must be added at the same index
     * as its fragment. `TabPagerAdapter` reads both by position, so they are filled before the
     * adapter is set.
     */
    private void setupViewPager() {
        fragments = new ArrayList<Fragment>();
        tabTitles = new ArrayList<String>();
        tabTitles.add("总结");
        fragments.add(OtherCollectSummaryFragment.newInstance(new StudySubCategoryDetail(9, uid)));
        tabTitles.add("学籍");
        fragments.add(OtherSchoolRollFragment.newInstance(uid));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        if (uid > 0) {
            settingsView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early on the own page, leaving the follow button hidden. Otherwise it shows the
     * button and reserves a 40dp bottom margin on the pager (80px at density 2).
     */
    private void updateFollowButton(int status) {
        if (uid <= 0) {
            return;
        }
        followButton.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        subscribeStatus = status;
        if (status == 0) {
            followButton.setText("关注TA");
        } else {
            followButton.setText("取消关注");
        }
    }

    /**
     * Builds a 200dp square image view, loads the full image into it and shows it in an
     * AlertDialog whose window content is then replaced by that view. Tapping the image or outside
     * closes it. The dialog is not shown while the activity is finishing.
     */
    private void showBigAvatar(String avatarUrl) {
        ImageView imageRoot = new ImageView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.dp2px(activity, 200), DisplayUtils.dp2px(activity, 200));
        imageRoot.setLayoutParams(params);
        GlideImageLoader.Companion.getInstance().loadImage(activity, avatarUrl, imageRoot);
        imageRoot.setScaleType(ImageView.ScaleType.FIT_XY);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(true); //设置点击屏幕关闭对话框
        if (!isFinishing()) {
            dialog.show();
        }
        imageRoot.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(imageRoot);//设置弹出框加载的布局
            window.setGravity(Gravity.CENTER);//设置弹出框出现的位置
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DisplayUtils.dp2px(activity, 200);//设置弹出框的宽高
            layoutParams.height = DisplayUtils.dp2px(activity, 200);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Returns null until `loadUserInfo` has parsed a profile.
     */
    public UserActualInfo getInfoData() {
        return actualInfo;
    }

    @Override
    protected void initView() {
        toolbar = $T(com.luck.picture.lib.R.id.toolbar);
        avatarView = $T(R.id.n_person_page_avatar);
        collapsedNameView = $T(R.id.n_person_page_collapsing_title);
        appBar = $T(R.id.n_person_page_app_bar);
        largeAvatarView = $(R.id.n_person_page_big_avatar);
        viewPager = $T(R.id.n_person_page_view_pager);
        tabLayout = $T(R.id.n_person_page_tab_layout);
        backView = $(R.id.n_person_page_back);
        fansCountView = $T(R.id.n_person_page_followers_count);
        followingCountView = $T(R.id.n_person_page_following_count);
        nameView = $T(R.id.n_person_page_name);
        followButton = $(R.id.n_person_page_follow);
        settingsView = $(R.id.n_person_page_settings);
        genderIcon = $T(R.id.n_person_page_gender);
        // Read before `setupViewPager` and the two requests, which all depend on it.
        uid = getIntExtra("uid");
        LogUtils.log("OtherPersonPageActivity--uid=" + uid);
        activity.setSupportActionBar(toolbar);
        collapsedHeightPx = DisplayUtils.dp2px(activity, 44);
        // The offset `i` is 0 when fully expanded and falls to -scrollRange when fully collapsed.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                scrollRange = appBarLayout.getTotalScrollRange();
                // Fully expanded: the avatar is kept transparent and the code falls through to
                // push the collapsed title down by the full collapsed height.
                if (i == 0) {
                    //展开
                    avatarView.setAlpha(0);
                    avatarView.setVisibility(View.VISIBLE);
                    collapsedNameView.setVisibility(View.VISIBLE);
                } else {
                    // Maps collapse progress onto 0..collapsedHeightPx with integer division, and
                    // acts only in the last quarter. Example: collapsedHeightPx 88, scrollRange
                    // 400, i -360 gives 88*360/400 = 79 > 66, so alpha is (79-66)/22 ≈ 0.59. The
                    // title offset is 88*40/100 = 35.2, reaching 0 at full collapse and 88 at the
                    // 75% point.
                    if (collapsedHeightPx * Math.abs(i) / scrollRange > collapsedHeightPx * 0.75F) {
                        //折叠超过四分之三后渐显头像，并移动标题
                        avatarView.setAlpha((collapsedHeightPx * Math.abs(i) / scrollRange - collapsedHeightPx * 0.75F) / (collapsedHeightPx * 0.25F));
                        collapsedNameView.setTranslationY(collapsedHeightPx * (scrollRange - Math.abs(i)) / (scrollRange * 0.25F));
                        return;
                    } else {
                        avatarView.setAlpha(0);
                    }
                }
                // Below the threshold the title keeps the full collapsed-height offset.
                collapsedNameView.setTranslationY((float) collapsedHeightPx);
            }
        });
        // The pager is set up before the requests start; neither request waits on the other.
        setupViewPager();
        loadSubscribeNum();
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.n_person_page_back:
                finish();
                break;
            case R.id.n_person_page_follow:
                // Following and opening settings both require a login.
                if (UserInfo.isLogin(activity)) {
                    toggleSubscribe();
                }
                break;
            case R.id.n_person_page_big_avatar:
                if (actualInfo != null) {
                    // Prefers the large avatar URL and falls back to the regular one; with
                    // neither, no dialog is shown.
                    String avatarUrl = actualInfo.getBigAvatarver();
                    if (TextUtils.isEmpty(avatarUrl)) {
                        avatarUrl = actualInfo.getAvatarver();
                    }
                    if (TextUtils.isEmpty(avatarUrl)) {
                        return;
                    }
                    showBigAvatar(avatarUrl);
                }
                break;
            case R.id.n_person_page_settings:
                if (UserInfo.isLogin(activity)) {
                    startActivity(MyInfoActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the follower-count subscription so its callbacks don't touch the views of a
        // destroyed activity.
        disposables.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the own page the avatar is reloaded from the cached user on every resume, so a change
        // to the cached avatar made while this screen was hidden shows on return.
        if (UserInfo.isLogin() && uid <= 0) {
            UserInfo userInfo = UserInfo.getUserInfo();
            GlideImageLoader.Companion.getInstance()
                    .loadCircleImage(this, userInfo.getAvatar_url(), avatarView);
            GlideImageLoader.Companion.getInstance()
                    .loadCircleImage(this, userInfo.getAvatar_url(), largeAvatarView);
        }
    }

    /**
     * Serves the same fragment instances held in `fragments` and titles from `tabTitles`, both by
     * position.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}

/*
 * Runs the settings screen. initView looks up the row views, shows the app version and reveals the
 * change-host row only when that config value is set. onClick sends each row id to another screen,
 * a browser page, a cache-clearing dialog or a logout dialog. refreshData, run from onResume,
 * reads the cache size into the shared cacheSize field and switches the rows that need a login.
 * The clear dialog quotes cacheSize, and its delayed finish step resets it to 0.
 */
package com.meltetec.study.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.base.ActivityLayout;
import com.meltetec.study.commons.AudioRepository;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.floatui.FloatWindowManager;
import com.meltetec.study.net.ApiClient;
import com.meltetec.study.net.ResultCallback2;
import com.meltetec.study.net.UserApi;
import com.meltetec.study.ui.audio.play.PlayQueue;
import com.meltetec.study.ui.user.LoginActivity;
import com.meltetec.study.util.AppConfigUtils;
import com.meltetec.study.util.FileCacheUtil;
import com.meltetec.study.util.download.DownloadManager;
import com.meltetec.study.widget.TipsAlertDialog;
import com.meltetec.study.widget.OkTipToast;
import com.qiyukf.unicorn.api.Unicorn;

import io.reactivex.disposables.Disposable;

/**
 * Settings screen. Rows shown depend on login state and are recomputed on every resume.
 */
@ActivityLayout(R.layout.activity_setting)
public class SettingActivity extends BaseNoInitDataActivity {

    /**
     * Each view field is assigned in initView. refreshData uses rlClearCache, tvCacheSize,
     * tvLogout, the login-only rows and both dividers, so these lookups must have run before the
     * first refresh.
     */
    RelativeLayout rlAbout;
    RelativeLayout rlAgreement;
    RelativeLayout rlPrivacyPolicy;
    RelativeLayout rlClearCache;
    LinearLayout llContent;
    TextView tvLogout;
    RelativeLayout rlAccount;
    RelativeLayout rlMessageSetting;
    RelativeLayout rlPlaySetting;
    RelativeLayout rlMyInfo;
    View dividerFirst;
    View dividerSecond;
    TextView tvCacheSize;
    ImageView ivCacheLoading;
    /**
     * Holds the value from the latest FileCacheUtil.getCacheSize() call. The clear dialog formats
     * this stored figure instead of measuring again, so its message shows the size read at the
     * last resume.
     */
    long cacheSize;
    TextView tvVersion;

    /**
     * Fire-and-forget: every callback is empty, and local logout continues whatever the server
     * answers.
     */
    private void requestLogout() {
        // The Disposable passed to onDisposable is not stored anywhere, so this request is not
        // cancelled when the screen is destroyed.
        UserApi.Companion.appLogout(new ResultCallback2<ResultBean<Object>>() {
            @Override
            public void onDisposable(Disposable d) {

            }

            @Override
            public void onSuccess(ResultBean<Object> result) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Starts the screen with a plain explicit intent and no extras. Because no new-task flag is
     * added, mContext is expected to be an Activity context.
     */
    public static void launchActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, SettingActivity.class));
    }

    /**
     * Builds the same intent as launchActivity, so either entry point opens the screen in the same
     * way.
     */
    public static void startThis(Context mContext) {
        mContext.startActivity(new Intent(mContext, SettingActivity.class));
    }

    @Override
    protected void initView() {
        setTitle("设置");

        rlAbout = $(R.id.rl_about);
        rlAgreement = $(R.id.rl_agreement);
        rlPrivacyPolicy = $(R.id.rl_personal_policy);
        rlClearCache = $(R.id.rl_clear_cache);
        llContent = $T(R.id.ll_other);
        rlAccount = $(R.id.rl_account);
        rlMessageSetting = $(R.id.rl_message_setting);
        // The play-setting and my-info rows are bound here with findViewById, and the activity is
        // set as their click listener. onClick then picks out each one by its id.
        rlPlaySetting = findViewById(R.id.rl_play_setting);
        rlPlaySetting.setOnClickListener(this);
        rlMyInfo = findViewById(R.id.rl_my_info);
        rlMyInfo.setOnClickListener(this);
        dividerFirst = $(R.id.divider_first);
        // dividerFirst and dividerSecond are hidden and shown together with the login-only rows in
        // refreshData.
        dividerSecond = findViewById(R.id.divider_second);

        tvLogout = $(R.id.tv_logout);
        ivCacheLoading = $(R.id.iv_cache_loading);
        tvCacheSize = $(R.id.tv_cache_size);

        tvVersion = $T(R.id.tv_version);
        // The version name from DisplayUtils is added after a fixed label. The text is set once
        // here and is not refreshed on resume.
        tvVersion.setText("当前版本 " + DisplayUtils.getAppVersionName(mContext));

        // The change-host row stays hidden unless the "m_api_base" config value is non-empty.
        if (!TextUtils.isEmpty(ConfigUtil.getConfigValue("m_api_base"))) {
            // 更改域名入口
            $(R.id.rl_change_host).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // url and dialog are declared outside the switch so that the about, agreement, cache and
        // logout cases can share the same locals.
        String url;
        TipsAlertDialog dialog;
        // Dispatch is by view id. Any id not listed here falls through the switch and nothing
        // happens.
        switch (v.getId()) {
            case R.id.rl_account:
                AccountActivity.startThis(mContext);
                break;
            case R.id.rl_message_setting:
                MessageSettingActivity.Companion.launchActivity(this);
                break;
            case R.id.rl_play_setting:
                startActivity(PlaySettingActivity.class);
                break;
            case R.id.rl_my_info:
                MyInfoActivity.launchActivity(this);
                break;
            case R.id.rl_change_host:
                startActivity(ChangeHostActivity.class);
                break;
            case R.id.rl_about:
                // A non-empty configured URL overrides the server-built default. The same rule
                // applies to the agreement page.
                if (!TextUtils.isEmpty(ConfigUtil.getConfigValue("conf_about"))) {
                    // The config value is read a second time here rather than being kept from the
                    // emptiness check above.
                    url = ConfigUtil.getConfigValue("conf_about");
                } else {
                    url = ApiClient.getInstance().requestUrl("app", "about");
                }
                BrowserActivity.startBrowser(url, mContext);
                break;
            case R.id.rl_agreement:
                if (!TextUtils.isEmpty(ConfigUtil.getConfigValue("conf_agreement"))) {
                    url = ConfigUtil.getConfigValue("conf_agreement");
                } else {
                    url = ApiClient.getInstance().requestUrl("app", "agreement");
                }
                BrowserActivity.startBrowser(url, mContext);
                break;
            case R.id.rl_personal_policy:
                PrivacyPolicyActivity.start(this);
                break;
            case R.id.rl_clear_cache:
                dialog = new TipsAlertDialog();
                dialog.setTitle(getString(R.string.a_cache_clear));
                // The message uses the cacheSize saved by the last refreshData call. For example,
                // if a file was cached after that resume, the quoted size will be lower than what
                // is really removed.
                dialog.setMessage("确定清除" + FileCacheUtil.formetFileSize(cacheSize) + "的缓存？" + getString(R.string.a_cache_clear_str));
                // Several caches are cleared in turn: files, audio/video records, Glide disk
                // cache, a config entry and Unicorn.
                dialog.setPositiveButton("确定", view -> {
                    // The size text is hidden and the spinner animation is shown before the
                    // synchronous clear calls run.
                    tvCacheSize.setVisibility(View.GONE);
                    ivCacheLoading.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
                    ivCacheLoading.setAnimation(animation);
                    FileCacheUtil.doClearCache(mContext);
                    ConfigUtil.clearAllSpecialPreConfig(AudioRepository.getVideoRecordPre());
                    GlideImageLoader.Companion.getInstance().clearDiskCache(mContext);
                    AppConfigUtils.Companion.deleteMDCashOutFirstConfig(mContext);
                    Unicorn.clearCache();
                    // The 2000 ms delay is fixed and only keeps the spinner visible. It does not
                    // wait for the clear calls above to finish.
                    mHandler.postDelayed(() -> {
                        // The spinner animation is stopped before its view is hidden, so it does
                        // not keep running on a view that is GONE.
                        ivCacheLoading.clearAnimation();
                        tvCacheSize.setVisibility(View.VISIBLE);
                        ivCacheLoading.setVisibility(View.GONE);
                        // The size is forced to 0 and the row disabled until refreshData()
                        // recomputes it on the next resume.
                        cacheSize = 0;
                        OkTipToast.toastOkTip(mContext, true, getString(R.string.a_cache_clear) + "完成！");
                        tvCacheSize.setText("");
                        // Turning off clicks stops a second clear dialog from opening, because it
                        // would quote a size of 0.
                        rlClearCache.setClickable(false);
                    }, 2000);
                });
                dialog.setNegativeButton("取消", null);
                // The tags "cache" and "exit" name the two dialog fragments inside the support
                // fragment manager.
                dialog.show(getSupportFragmentManager(), "cache");
                break;
            case R.id.tv_logout:
                // Nothing happens when logged out. The button is hidden then anyway.
                if (UserInfo.isLogin(mContext)) {
                    dialog = new TipsAlertDialog();
                    dialog.setMessage("确定要退出登录吗？");
                    dialog.setPositiveButton("确定", view -> {
                        // The logout request is sent before the local session is cleared.
                        // Playback, downloads and the float window are stopped before opening the
                        // login screen.
                        requestLogout();
                        OkTipToast.toastOkTip(mContext, true, "退出登录成功！");
                        // UserInfo.loginOut() needs no context, while the isLogin check above uses
                        // mContext.
                        UserInfo.loginOut();
                        PlayQueue.clearQueue();
                        DownloadManager.Companion.getInstance().pauseAll();
                        FloatWindowManager.getInstance().hideWindow();
                        // The login screen is started from this activity, and nothing in this
                        // handler finishes the settings screen, so it stays in the back stack.
                        LoginActivity.Companion.startActivity(this);
                    });
                    dialog.setNegativeButton("取消", null);
                    dialog.show(getSupportFragmentManager(), "exit");
                }
                break;
        }
    }

    /**
     * Refreshing on every resume picks up cache and login changes made in screens opened from
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    public void refreshData() {
        // Example: a result of 0 gives an empty label and an unclickable clear row. A positive
        // value is formatted by formetFileSize and makes the row clickable again after an earlier
        // clear.
        cacheSize = FileCacheUtil.getCacheSize();
        // A size of 0 or less shows no text and disables the clear row.
        if (cacheSize > 0) {
            tvCacheSize.setText(FileCacheUtil.formetFileSize(cacheSize));
            rlClearCache.setClickable(true);
        } else {
            tvCacheSize.setText("");
            rlClearCache.setClickable(false);
        }
        // Account, play-setting and my-info rows, their dividers and the logout button exist only
        // for logged-in users.
        if (UserInfo.isLogin()) {
            tvLogout.setText("退出登录");
            tvLogout.setBackgroundResource(R.drawable.lay_tran_btn_bg);
            tvLogout.setTextColor(getResources().getColor(R.color.textColor));
            // The row visibilities are set in full on each branch, so a login or logout in a
            // screen opened from here is reflected on the next resume.
            rlAccount.setVisibility(View.VISIBLE);
            rlPlaySetting.setVisibility(View.VISIBLE);
            rlMyInfo.setVisibility(View.VISIBLE);
            dividerSecond.setVisibility(View.VISIBLE);
            dividerFirst.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            // The text, background and colour are reset even though the view is hidden on this
            // branch. This keeps its look matched to the logged-out state.
            tvLogout.setText("登录");
            tvLogout.setBackgroundResource(R.drawable.shape_tran_btn_bg);
            tvLogout.setTextColor(getResources().getColor(R.color.colorAccent));
            rlAccount.setVisibility(View.GONE);
            rlPlaySetting.setVisibility(View.GONE);
            rlMyInfo.setVisibility(View.GONE);
            dividerSecond.setVisibility(View.GONE);
            dividerFirst.setVisibility(View.GONE);
            tvLogout.setVisibility(View.GONE);
        }

    }
}

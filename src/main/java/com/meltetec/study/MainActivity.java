/*
 * Hosts the app's main screen: a pager whose pages cannot be swiped, with a bottom navigation bar,
 * plus the background work that starts with it. initView runs init first, which builds the view
 * model and pager adapter, then wires the pager and bar, loads the user, runs the startup tasks
 * and observes two scroll LiveData values that drive the bar's animation. EventBus events switch
 * tabs, log out, refresh after login, react to push messages and start audio playback through a
 * MusicServiceConnection to AudioMusicService. State is shared through static MApplication fields,
 * the "myMessage" config value mirrored into the view model, and PrefsStore. Receivers and the
 * location client registered during setup are released in onDestroy.
 */
package com.meltetec.study;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.util.NetworkUtils;
import com.lorsavan.support.util.ScreenUtils;
import com.lorsavan.support.util.ToastHelper;
import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.db.follow.FollowRead;
import com.lorsavan.support.db.follow.FollowReadUtil;
import com.lorsavan.support.widget.NoScrollViewPager;
import com.lorsavan.support.widget.SmNavigationBar;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.meltetec.study.adapter.list.MainPagerAdapter;
import com.meltetec.study.api.ApiClient2;
import com.meltetec.study.api.RequestListener;
import com.meltetec.study.appcore.AppManager;
import com.meltetec.study.appcore.Analytics;
import com.meltetec.study.base.BaseNewActivity;
import com.meltetec.study.entity.AudioBridgeData;
import com.meltetec.study.entity.AudioPlayMedia;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.SceneConfigBean;
import com.meltetec.study.entity.UserActualInfo;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.entity.VipStatusEntity;
import com.meltetec.study.entity.index.FollowDynamicMsg;
import com.meltetec.study.entity.msgevent.AudioFocusEvent;
import com.meltetec.study.entity.msgevent.ChangeTabEvent;
import com.meltetec.study.entity.msgevent.NetChangeEvent;
import com.meltetec.study.entity.msgevent.PlayAudioMusicEvent;
import com.meltetec.study.entity.msgevent.PushNewMsgEvent;
import com.meltetec.study.entity.msgevent.RefreshEvent;
import com.meltetec.study.entity.msgevent.ResultLoginOut;
import com.meltetec.study.floatui.AudioPlayFloatWindow;
import com.meltetec.study.push.PushAnalyzeMessage;
import com.meltetec.study.push.PushPermissionHelper;
import com.meltetec.study.service.AudioMusicService;
import com.meltetec.study.ui.audio.AudioPlayActivity;
import com.meltetec.study.ui.audio.common.MusicServiceConnection;
import com.meltetec.study.ui.live.controller.SmallWindowController;
import com.meltetec.study.ui.release.ReleaseActivity;
import com.meltetec.study.ui.user.LoginActivity;
import com.meltetec.study.ui.user.PasswordLoginActivity;
import com.meltetec.study.ui.user.QQLoginActivity;
import com.meltetec.study.ui.user.VCodeLoginActivity;
import com.meltetec.study.util.AppStateMonitor;
import com.meltetec.study.util.AppUtil;
import com.meltetec.study.util.InterestDataLoader;
import com.meltetec.study.util.PermissionUtils;
import com.meltetec.study.util.PrefsStore;
import com.meltetec.study.util.SystemUtil;
import com.meltetec.study.util.UrlInterceptRuleUtils;
import com.meltetec.study.util.download.AppUpdateChecker;
import com.meltetec.study.videoupload.impl.TVCNetWorkStateReceiver;
import com.meltetec.study.viewmodel.MainViewModel;
import com.meltetec.study.wxapi.WXAppRegister;
import com.meltetec.study.wxapi.WeChatApiHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.meltetec.study.floatui.FloatWindowManager;
import com.lorsavan.support.util.DensityUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseNewActivity implements AppStateMonitor.AppStateListener {

    /**
     * Static and bound to the main looper, so it is shared by every instance. The
     * removeCallbacksAndMessages(null) call in onDestroy drops anything still pending on it,
     * including the one-second delayed push and wake-URL handling.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NoScrollViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private SmNavigationBar navigationBar;
    /**
     * Milliseconds of the last back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;
    private MainViewModel viewModel;
    private WXAppRegister wxAppRegister;
    /**
     * Stays -1 until init reads the current connection type. connectivityReceiver then overwrites
     * it on each change.
     */
    private int lastConnectionType = -1;
    private TVCNetWorkStateReceiver networkStateReceiver;
    private AMapLocationClient locationClient;
    /**
     * The tab index passed to the bar animation. It starts at 1 and changes only through
     * onIndexFragmentTabSelect.
     */
    private int currentTabIndex = 1;

    private void loadSceneConfig() {
        // On success the data goes into the static MApplication.sceneConfig. A failed call or a
        // false result leaves the earlier value in place.
        ApiClient2.instance.getSceneConfig(new RequestListener<ResultBean<SceneConfigBean>>() {
            @Override
            public void onSuccess(ResultBean<SceneConfigBean> bean) {
                if (bean != null && bean.isResult()) {
                    MApplication.sceneConfig = bean.getData();
                }
            }

            @Override
            public void onDisposable(Disposable d) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void initStartupTasks() {
        // Runs in order: push permission check, update check, pending push or wake URL, then
        // location. handlePendingIntents may open the login screen before location starts.
        PushPermissionHelper.INSTANCE.isPushNotificationCheck(this);
        checkUpdate();
        handlePendingIntents();
        requestLocation();
    }

    private void requestLocation() {
        // Stops when the permission helper returns true, or when system location services are off.
        if (PermissionUtils.instance.checkLocationPermission(this)) return;
        if (!SystemUtil.isLocServiceEnable(this)) return;
        try {
            // Both privacy calls are made before the client is constructed. Any exception from
            // setup is swallowed, so startup goes on without coordinates.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // A single high-accuracy fix, with the latest-location option set. The listener writes
            // the result straight into the static MApplication latitude and longitude.
            clientOption.setOnceLocation(true);
            clientOption.setOnceLocationLatest(true);
            locationClient.setLocationOption(clientOption);
            locationClient.setLocationListener(amapLocation -> {
                MApplication.latitude = amapLocation.getLatitude();
                MApplication.longitude = amapLocation.getLongitude();
            });
            locationClient.startLocation();
        } catch (Exception ignored) {
        }
    }

    private void handlePendingIntents() {
        // Neither stored value is cleared here. Each non-empty one is handled one second later on
        // the shared handler, while the login check below runs at once.
        PrefsStore instance = PrefsStore.instance;
        String pushVendorExtMap = instance.getPushVendorExtMap();
        if (!TextUtils.isEmpty(pushVendorExtMap)) {
            mainHandler.postDelayed(() -> handleVendorMessage(pushVendorExtMap), 1000);
        }

        String wakeAppUrl = instance.getWakeAppUrl();
        if (!TextUtils.isEmpty(wakeAppUrl)) {
            mainHandler.postDelayed(() -> {
                handleWakeAppUrl(wakeAppUrl);
            }, 1000);
        }

        // A user who is not logged in gets the login screen right away, ahead of the delayed
        // handlers.
        if (!UserInfo.isLogin()) {
            LoginActivity.Companion.startActivity(this);
        }
    }

    private void handleVendorMessage(String message) {
        PushAnalyzeMessage.INSTANCE.vendorHandleMessage(this, message);
    }

    private void handleWakeAppUrl(String wakeAppUrl) {
        UrlInterceptRuleUtils.Companion.getInstance().interceptIntent(this, wakeAppUrl);
    }


    private void init() {
        AppStateMonitor.get().register(this);
        PrefsStore instance = PrefsStore.instance;
        int mAppMournMode = instance.getAppMournMode();
        // Mourn mode value 1 turns the whole window gray before anything else is set up.
        if (mAppMournMode == 1) {
            setGrayscaleMode();
        }

        initFloatWindowConfig();
        registerWxApp();
        // viewModel and pagerAdapter are created here. initView needs both before it sets the
        // adapter, binds the bottom bar and observes LiveData, which is why init runs first.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Seeds the last known connection type so connectivityReceiver has a starting value to
        // compare against.
        lastConnectionType = NetworkUtils.getConnection(this);
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        registerConnectivityReceiver();
        loadSceneConfig();
    }


    private void initFloatWindowConfig() {
        FloatWindowManager floatWindowManager = FloatWindowManager.getInstance();
        floatWindowManager.frontDeskAnim = true;

        // 设置默认的悬浮layout的位置
        FloatWindowManager.WindowPosition windowPosition = new FloatWindowManager.WindowPosition();
        int height = DensityUtils.getFloatWindowHeight(this);
        int width = DensityUtils.getFloatWindowWidth(this);
        int dip50 = DensityUtils.dip2px(this, 50f);
        int leftMargin = DensityUtils.dip2px(this, 15f);

        // Places the float window at the bottom right. For example, a 1080 px wide screen, a 300
        // px window and a 45 px margin give startX = 1080 - 300 - 45 = 735.
        int startX = (int) (DensityUtils.getWidthInPx(this) - width - leftMargin);
        // Lifts the window 50 dp plus the navigation bar above the bottom edge. For example, 2340
        // - (400 + 150) - 130 = 1660.
        int startY = (int) (DensityUtils.getHeightInPx(this) - (height + dip50) -
                ScreenUtils.getNavigationBarHeight(this));

        windowPosition.startX = startX;
        windowPosition.startY = startY;
        windowPosition.width = width;
        windowPosition.height = height;
        floatWindowManager.windowPosition = windowPosition;
        // This leftMargin of 5 is a separate manager setting from the 15 dp margin used to compute
        // startX.
        floatWindowManager.leftMargin = 5;
        floatWindowManager.rightScreenMargin = true;
        floatWindowManager.animationTime = 1;
    }


    private void loadUserInfo() {
        // Does nothing without a stored user. Otherwise it refreshes that user from the server and
        // starts loading the last audio right away, without waiting for the reply.
        UserInfo userInfo = UserInfo.getUserInfo();
        if (userInfo != null) {
            ApiClient2.instance.getUserInfo(new RequestListener<ResultBean<Object>>() {
                @Override
                public void onSuccess(ResultBean<Object> bean) {
                    if (bean.isResult()) {
                        // Server fields overwrite the local object's fields one by one. The object
                        // is then saved, and only after that is the interest prompt checked.
                        UserActualInfo actualInfo = bean.getData(UserActualInfo.class);
                        if (actualInfo != null) {
                            userInfo.setAvatar_url(actualInfo.getAvatarver());
                            userInfo.setNickname(actualInfo.getNickName());
                            userInfo.setStudentid(actualInfo.getStudentid());
                            userInfo.setMobile(actualInfo.getMobile());
                            userInfo.setDownloadNum(actualInfo.getDownloadNum());
                            userInfo.setVipStatus(actualInfo.getVipStatus());
                            userInfo.setMaodou(actualInfo.getMaodou());
                            UserInfo.saveUserInfo(userInfo);
                            showInterestDialogIfNeeded("" + userInfo.getUid());
                        }
                    }
                }

                @Override
                public void onDisposable(Disposable d) {
                }

                @Override
                public void onFailure(String msg) {
                }
            });
            loadLastAudioPlay();
        }
    }

    private void showInterestDialogIfNeeded(String uid) {
        PrefsStore instance = PrefsStore.instance;
        // The flag is looked up per user, with the uid as a string key.
        boolean showInterestDialog = instance.getShowInterestDialog(uid);
        if (showInterestDialog) {
            InterestDataLoader.INSTANCE.getInterestData(this);
        }
    }

    private boolean isLoginPageShowing() {
        // True if any of the four login activities is in the app's activity stack. The logout
        // callbacks use this to avoid opening a second login flow.
        return AppManager.getAppManager().isExist(LoginActivity.class)
                || AppManager.getAppManager().isExist(QQLoginActivity.class)
                || AppManager.getAppManager().isExist(PasswordLoginActivity.class)
                || AppManager.getAppManager().isExist(VCodeLoginActivity.class);
    }

    private void onRecScrolledChanged(Boolean isScrolled) {
        // Reads the follow value itself, so the bar receives (follow, rec) in that order.
        boolean isScrolledFirst = Boolean.TRUE.equals(viewModel.getFollowScrolledLiveData().getValue());
        navigationBar.onBottomIndexCaAnimation(currentTabIndex, isScrolledFirst, isScrolled);
    }

    private void onFollowScrolledChanged(Boolean isScrolled) {
        // Reads the rec value itself, so the bar receives (follow, rec) in that order.
        boolean isScrolledSecond = Boolean.TRUE.equals(viewModel.getRecScrolledLiveData().getValue());
        navigationBar.onBottomIndexCaAnimation(currentTabIndex, isScrolled, isScrolledSecond);
    }


    private void sendPlayAudioRequestIfConnected(AudioBridgeData bridgeData, MusicServiceConnection instance, Boolean isConnected) {
        // Used by the openMusicService observer. A false or pending connection state sends
        // nothing.
        if (isConnected) {
            sendPlayAudioRequest(bridgeData, instance);
        }
    }

    private void sendPlayAudioRequest(AudioBridgeData bridgeData, MusicServiceConnection instance) {
        // Status is fixed at 2 and sort at 0. Audio id, type, cid and bid come from the bridge
        // data.
        Bundle bundle = new Bundle();
        bundle.putInt("_audioId", bridgeData.getAudioId());
        bundle.putInt("_type", bridgeData.getAudioType());
        bundle.putInt("_status", 2);
        bundle.putInt("_sort", 0);
        bundle.putInt("_cid", bridgeData.getCId());
        bundle.putInt("_bid", bridgeData.getBId());
        instance.sendGetPlayAudioUrl(bundle);
        // The float player is shown only when the full audio page is not open and no float window
        // is alive, so two players never appear at once.
        if (!AppManager.getAppManager().isExist(AudioPlayActivity.class) && !AudioPlayFloatWindow.Companion.getInstance().windowAlive()) {
            AudioPlayFloatWindow.Companion.getInstance().showPlayWindow();
        }
    }

    private void setupImmersionBar() {
        // Same configuration as setupStatusBar. Tab 3 uses this method, while tab 0 and initView
        // use setupStatusBar.
        ImmersionBar.with(this).reset()
                .fitsLayoutOverlapEnable(false)
                .statusBarDarkFont(true)
                .applySystemFits(false)
                .fitsSystemWindows(false)
                .navigationBarColor(R.color.white)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
    }


    private void registerWxApp() {
        // Registers the app id with WeChat, then listens for WeChat's refresh broadcast. onDestroy
        // unregisters that receiver.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, WeChatApiHelper.INSTANCE.getWXAppId(), true);
        wxApi.registerApp(WeChatApiHelper.INSTANCE.getWXAppId());

        wxAppRegister = new WXAppRegister();
        registerReceiver(wxAppRegister, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    private void registerNetworkStateReceiver() {

        // The null check keeps the receiver from being registered twice.
        // unregisterNetworkStateReceiver checks for null in the same way.
        if (networkStateReceiver == null) {
            networkStateReceiver = new TVCNetWorkStateReceiver();
            // 注册广播
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkStateReceiver, intentFilter);
        }
    }

    private void unregisterNetworkStateReceiver() {

        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
        }
    }

    private void checkUpdate() {
        AppUpdateChecker updateChecker = new AppUpdateChecker();
        // Runs the update checker with these fixed arguments on every launch of this screen.
        updateChecker.checkUpdate(this, false, 1);
    }

    private void registerConnectivityReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // On the TIRAMISU branch the overload that takes a flags argument is used. Both branches
        // register the same receiver and filter.
        if (PermissionUtils.instance.isTIRAMISU()) {
            this.registerReceiver(connectivityReceiver, mFilter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
        } else {
            this.registerReceiver(connectivityReceiver, mFilter);
        }
    }

    @Override
    public int getViewRes() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        init();
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        setupBottomNavigation();
        // A limit of count - 1 keeps every page alive off screen. For example, 4 pages give a
        // limit of 3.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        // Runs after setupBottomNavigation, because the callbacks it starts can touch the pager
        // adapter and the view model.
        loadUserInfo();
        initStartupTasks();
        notifyMsgMenu();
        setupStatusBar();
        registerNetworkStateReceiver();
        // Each handler reads the other LiveData itself, so the bar always gets (follow, rec).
        viewModel.getRecScrolledLiveData().observe(this, this::onRecScrolledChanged);
        viewModel.getFollowScrolledLiveData().observe(this, this::onFollowScrolledChanged);
        // On Android 13 and later it asks for the notification permission. The result callback is
        // empty, so a denial changes nothing here.
        if (PermissionUtils.instance.isTIRAMISU()) {
            XXPermissions.with(this)
                    .permission("android.permission.POST_NOTIFICATIONS")
                    .request((permissions, allGranted) -> {
                    });
        }
    }


    public void notifyMsgMenu() {
        // Copies the stored "myMessage" count into the view model. A missing key yields whatever
        // ConfigUtil returns by default.
        viewModel.setMsgNumLiveData(ConfigUtil.getIntConfigValue("myMessage"));
    }

    @Override
    public void onAppBackground() {
        // Clears the foreground flag. The float player is hidden only when a music service
        // connection already exists.
        MApplication.inForeground = false;
        if (MusicServiceConnection.Companion.getConnectionInstance() != null) {
            AudioPlayFloatWindow.Companion.getInstance().hideWindow();
        }
    }

    @Override
    public void onAppForeground() {
        // Sets the foreground flag. The float player is shown again only when a music service
        // connection exists.
        MApplication.inForeground = true;
        if (MusicServiceConnection.Companion.getConnectionInstance() != null) {
            AudioPlayFloatWindow.Companion.getInstance().visibleWindow();
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms leaves the app. For example, a press at 10000 ms shows the
        // toast, and a press at 11500 ms (a gap of 1500) exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastHelper.INSTANCE.showText("再点一次返回退出应用");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // With no music connection the app is closed. With one, the home screen is launched
            // instead, so this activity and the playback stay alive.
            if (MusicServiceConnection.Companion.getConnectionInstance() == null) {
                AppManager.getAppManager().AppExit(this);
                super.onBackPressed();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
            }
        }
    }

    private void increaseMessageCount() {
        // Raises the stored count by one and pushes the new value to the view model.
        int num = ConfigUtil.getIntConfigValue("myMessage");
        ConfigUtil.save("myMessage", num + 1);
        notifyMsgMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what setup registered: the network receiver, pending handler callbacks, the
        // location client, the connectivity receiver and the WeChat receiver.
        unregisterNetworkStateReceiver();
        mainHandler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        unregisterReceiver(connectivityReceiver);
        if (wxAppRegister != null) {
            unregisterReceiver(wxAppRegister);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Only code 1 is handled. It clears cached timestamps and the message count, closes every
        // small video window if video is playing, and reloads the last audio and the interest
        // prompt for a logged-in user.
        if (event.getCode() == 1) {
            MApplication.lastTimestamps.clear();
            ConfigUtil.delete("myMessage");
            notifyMsgMenu();
            FloatWindowManager floatWindowManager = FloatWindowManager.getInstance();
            if (floatWindowManager.videoPlaying) {
                SmallWindowController.removeSmallWindowAll(this);
            }
            if (UserInfo.isLogin()) {
                loadLastAudioPlay();
                if (UserInfo.getUserInfo() != null) {
                    showInterestDialogIfNeeded("" + UserInfo.getUserInfo().getUid());
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultLoginOut event) {
        // The server logout request and the local logout start together. The local state is
        // cleared before the server replies.
        if (event != null) {
            logoutRequest();
            UserInfo.loginOut();
        }
    }

    private void logoutRequest() {
        ApiClient2.instance.appLogout(new RequestListener<ResultBean<Object>>() {
            @Override
            public void onSuccess(ResultBean<Object> bean) {
                // Success and failure end the same way: unless a login page is already showing,
                // UserInfo.isLogin(this) is called with this activity.
                if (isLoginPageShowing()) return;
                UserInfo.isLogin(MainActivity.this);
            }

            @Override
            public void onFailure(String msg) {
                if (isLoginPageShowing()) return;
                UserInfo.isLogin(MainActivity.this);
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeTabEvent event) {
        // Maps a tab name to a bar index from 0 to 3. Any other name is ignored.
        switch (event.getTabName()) {
            case "tab_index": {
                navigationBar.setCurrentItem(0);
            }
            break;
            case "tab_two": {
                navigationBar.setCurrentItem(1);
            }
            break;

            case "tab_vip": {
                navigationBar.setCurrentItem(2);
            }
            break;

            case "tab_mine": {
                navigationBar.setCurrentItem(3);
            }
            break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioFocusEvent event) {
        // Only this exact type hides the music window. Any other type shows it again, but only
        // when no small video window controller exists.
        if (event.getType() == 2101264) {
            AudioPlayFloatWindow.Companion.getInstance().videoPlayingHideMusic();
        } else {
            if (SmallWindowController.getControllerFloat() == null) {
                AudioPlayFloatWindow.Companion.getInstance().videoEndShowMusic();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushNewMsgEvent event) {
        // NEW_MESSAGE_GET refetches unread data from the server, while NEW_CHAT_NUM only raises
        // the local count by one.
        if (event.getMType() == PushNewMsgEvent.NEW_MESSAGE_GET) {
            loadUnreadMessages();
        } else if (event.getMType() == PushNewMsgEvent.NEW_CHAT_NUM) {
            increaseMessageCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayAudioMusicEvent event) {
        // Playback starts only for LAUNCH_AUDIO_PLAY events that carry bridge data.
        if (event.getType() == PlayAudioMusicEvent.LAUNCH_AUDIO_PLAY && event.getBridgeData() != null) {
            openMusicService(event.getBridgeData());
        }
    }


    public void onIndexFragmentTabSelect(int position) {
        // Called from outside this class with the selected index. The stored index is updated
        // before both scroll states are read, so later LiveData updates animate the right tab.
        this.currentTabIndex = position;
        boolean isScrolledFirst = Boolean.TRUE.equals(viewModel.getFollowScrolledLiveData().getValue());
        boolean isScrolledSecond = Boolean.TRUE.equals(viewModel.getRecScrolledLiveData().getValue());
        navigationBar.onBottomIndexCaAnimation(position, isScrolledFirst, isScrolledSecond);
    }



    private void setupBottomNavigation() {
        navigationBar = findViewById(R.id.bottom_navigation);
        navigationBar.setNavClickListener(new SmNavigationBar.NavClickListener() {
            @Override
            public void onIconClick(int page) {
                // Each page first sets the status bar style and then logs its click. Page 0 also
                // refetches unread messages.
                switch (page) {
                    case 0: {
                        setupStatusBar();
                        Analytics.onIndexTab1Click(MainActivity.this);
                        loadUnreadMessages();
                    }
                    break;
                    case 1: {
                        initImmersionBar();
                        Analytics.onIndexTab2Click(MainActivity.this);
                    }
                    break;
                    case 2: {
                        initImmersionBar();
                        Analytics.onIndexTab4Click(MainActivity.this);
                    }
                    break;

                    case 3: {
                        setupImmersionBar();
                        Analytics.onIndexTab5Click(MainActivity.this);
                    }
                    break;
                }
            }

            @Override
            public void onCenterIconClick() {
                // The click is logged before the login check. A logged-in user opens the release
                // page only if phone authentication passes, and a user who is not logged in gets
                // the login screen.
                Analytics.onIndexTab3Click(MainActivity.this);
                UserInfo userInfo = UserInfo.getUserInfo();
                if (userInfo != null) {
                    boolean isAuthenticationPhone = AppUtil.isAuthenticationPhone(MainActivity.this);
                    if (isAuthenticationPhone) {
                        Analytics.questionEditPage(MainActivity.this, "" + userInfo.getUid());
                        ReleaseActivity.Companion.startActivity(MainActivity.this);
                    }
                } else {
                    LoginActivity.Companion.startActivity(MainActivity.this);
                }
            }

            @Override
            public void onRefreshData() {
                // Tells the adapter that the page already showing was tapped again.
                pagerAdapter.setTabReselected(viewPager.getCurrentItem());
            }

            @Override
            public void toTop() {
                // Scroll-to-top only works on page 0.
                if (viewPager.getCurrentItem() == 0) {
                    pagerAdapter.onToTop(viewPager.getCurrentItem());
                }
            }
        });

        navigationBar.setupViewPager(viewPager);
        navigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // Records the bar's top edge in screen coordinates. The listener then removes
                // itself, so this runs after the first layout only.
                navigationBar.getGlobalVisibleRect(rect);
                viewModel.setMAIN_BOTTOM_BAR_TOP(rect.top);
                navigationBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void setupStatusBar() {
        ImmersionBar.with(this).reset()
                .fitsLayoutOverlapEnable(false)
                .statusBarDarkFont(true)
                .applySystemFits(false)
                .fitsSystemWindows(false)
                .navigationBarColor(R.color.white)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
    }


    private void loadUnreadMessages() {
        UserInfo userInfo = UserInfo.getUserInfo();
        if (userInfo == null) {
            return;
        }
        FollowRead followRead = FollowReadUtil.queryForUserId(userInfo.getUid());
        // A user with no stored read record sends 0 as the last read dynamic id.
        int readDynamicId = followRead == null ? 0 : followRead.getReadDynamicId();

        ApiClient2.instance.getMsgUnRead(readDynamicId, new RequestListener<ResultBean<FollowDynamicMsg>>() {
            @Override
            public void onSuccess(ResultBean<FollowDynamicMsg> bean) {
                if (bean != null) {
                    if (bean.isResult()) {
                        FollowDynamicMsg followDynamicMsg = bean.getData();
                        // For example, focus 3 and total 7 show the follow red dot and store 7 as
                        // the message count. Null data hides the dot and leaves the count as it
                        // was.
                        MApplication.followDynamicMsg = followDynamicMsg;
                        boolean newMsgContent = false;
                        if (followDynamicMsg != null) {
                            newMsgContent = followDynamicMsg.getFocus() > 0;
                        }
                        pagerAdapter.onNewMsgDot(newMsgContent);
                        if (followDynamicMsg != null) {
                            ConfigUtil.save("myMessage", followDynamicMsg.getTotal());
                            notifyMsgMenu();
                        }
                    }
                }
            }

            @Override
            public void onDisposable(Disposable d) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void loadLastAudioPlay() {
        // Skipped when the audio-closed preference is set. Otherwise the last played audio is
        // restored only if no music connection exists yet.
        boolean audioClose = PrefsStore.instance.getAudioClose();
        if (audioClose) return;
        ApiClient2.instance.getLastAudioPlay(new RequestListener<ResultBean<AudioPlayMedia>>() {
            @Override
            public void onSuccess(ResultBean<AudioPlayMedia> bean) {
                if (bean != null) {
                    if (bean.isResult()) {
                        MusicServiceConnection connectionInstance = MusicServiceConnection.Companion.getConnectionInstance();
                        if (connectionInstance == null) {
                            MusicServiceConnection instance = MusicServiceConnection.Companion.getInstance(MainActivity.this,
                                    new ComponentName(MainActivity.this, AudioMusicService.class));
                            instance.connect();
                            // This observer is bound to the activity lifecycle. On connect it
                            // shows the last audio without playing it, and opens the float player
                            // under the same two conditions as sendPlayAudioRequest.
                            instance.isConnected().observe(MainActivity.this, isConnected -> {
                                if (isConnected) {
                                    instance.sendShowNoPlayAudio(bean.getData());

                                    if (!AppManager.getAppManager().isExist(AudioPlayActivity.class) && !AudioPlayFloatWindow.Companion.getInstance().windowAlive()) {
                                        AudioPlayFloatWindow.Companion.getInstance().showPlayWindow();
                                    }
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void onDisposable(Disposable d) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }


    private void loadVipStatus() {
        ApiClient2.instance.getVipStatus(new RequestListener<ResultBean<VipStatusEntity>>() {
            @Override
            public void onSuccess(ResultBean<VipStatusEntity> bean) {
                // On success the VIP status and download count are saved into PrefsStore.
                if (bean != null && bean.isResult()) {
                    VipStatusEntity entity = bean.getData();
                    PrefsStore.instance.saveVipStatus(entity.getVipStatus());
                    PrefsStore.instance.saveDownloadNum(entity.getDownloadNum());
                }
            }

            @Override
            public void onDisposable(Disposable d) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a logged-in user, VIP status and unread messages are fetched again on every resume.
        if (UserInfo.isLogin()) {
            loadVipStatus();
            loadUnreadMessages();
        }
    }

    // 将整个界面置为灰度显示
    private void setGrayscaleMode() {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 removes all color. Setting the paint on a hardware layer of the decor
        // view applies the filter to everything the window draws.
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For each connectivity change it stores the connection type and posts a
            // NetChangeEvent with it. A type of 0 also schedules a check one second later.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                int connection = NetworkUtils.getConnection(context);
                if (lastConnectionType != connection) {
                    lastConnectionType = connection;
                }
                if (connection == 0) {
                    new Handler().postDelayed(() -> showNetworkUnavailable(), 1000);
                }
                EventBusHelper.sendEvent(new NetChangeEvent(connection));
            }
        }

        private void showNetworkUnavailable() {
            // The toast is shown only if the network is still down when the delayed check runs, so
            // short drops stay silent.
            if (!NetworkUtils.isNetworkConnected(MainActivity.this)) {
                ToastHelper.INSTANCE.showText("当前网络不可用,请检查您的网络设置");
            }
        }
    };

    public void openMusicService(AudioBridgeData bridgeData) {
        // connect is called each time. The current value may still be null or false right after
        // connecting, in which case the request waits for the observer below.
        MusicServiceConnection instance = MusicServiceConnection.Companion.getInstance(this,
                new ComponentName(this, AudioMusicService.class));
        instance.connect();
        Boolean isConnected = instance.isConnected().getValue();
        if (isConnected != null && Boolean.TRUE.equals(isConnected)) {
            sendPlayAudioRequest(bridgeData, instance);
        } else {
            // observeForever is not tied to the activity lifecycle. The request is sent only when
            // a true value arrives, and the observer then removes itself.
            instance.isConnected().observeForever(new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isConnected1) {
                    if (Boolean.TRUE.equals(isConnected1)) {
                        instance.isConnected().removeObserver(this);
                    }
                    sendPlayAudioRequestIfConnected(bridgeData, instance, isConnected1);
                }
            });
        }
    }
}

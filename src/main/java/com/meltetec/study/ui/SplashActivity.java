/*
 * Runs at app launch and decides whether to open the main screen. It routes any incoming deep
 * link. A second instance started on top of an existing task just closes. Otherwise it fetches the
 * app configuration from the server and persists its URLs and switches into local stores. On first
 * run it shows a privacy-policy dialog before the main screen. A failed request still goes on to
 * the privacy check with whatever was stored before, but a reply with a false result or a missing
 * config closes the splash without opening the main screen.
 */
package com.meltetec.study.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.util.TextFormatter;
import com.lorsavan.support.util.ToastHelper;
import com.google.gson.JsonElement;
import com.meltetec.study.MApplication;
import com.meltetec.study.MainActivity;
import com.meltetec.study.api.ApiClient2;
import com.meltetec.study.api.RequestListener;
import com.meltetec.study.appcore.AppManager;
import com.meltetec.study.appcore.Analytics;
import com.meltetec.study.base.BaseNewActivity;
import com.meltetec.study.entity.AppConfigBean;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.VipTabNav;
import com.meltetec.study.push.PushHelper;
import com.meltetec.study.util.AppUtil;
import com.meltetec.study.util.DeviceInfo;
import com.meltetec.study.util.PrefsStore;
import com.meltetec.study.util.UrlInterceptRuleUtils;
import com.meltetec.study.widget.popupwindow.PrivacyPolicyDialog;
import com.meltetec.study.wxapi.WeChatApiHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * CancelAdapt tells the AndroidAutoSize library not to apply its screen-size adaptation to this
 * activity.
 */
public class SplashActivity extends BaseNewActivity implements CancelAdapt {
    @Override
    public int getViewRes() {
        return 0;
    }

    @Override
    public void initView() {
        // Portrait is locked on every API level except 26 (Android O), where the call is skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The deep link is handled before the task-root check, so a link that launches a second
        // splash instance is still routed before that instance finishes.
        handleDeepLink();
        // A non-root instance means the app's task already exists, so this copy closes and the
        // client id and config load run only once per task.
        if (!isTaskRoot()) {
            finish();
        } else {
            AppUtil.generateAppCId(this);
            initConfig();
        }
    }

    private void initConfig() {
        // Both paths of the request lead to a decision: onFailure continues with the stored
        // config, onSuccess either saves the new config or toasts a server error and finishes.
        ApiClient2.INSTANCE.appConfig(new RequestListener<ResultBean<Object>>() {
            @Override
            public void onFailure(String msg) {
                checkPrivacyPolicy();
            }

            @Override
            public void onSuccess(ResultBean<Object> resultBean) {
                if (resultBean.isResult()) {
                    AppConfigBean configBean = resultBean.getData(AppConfigBean.class);
                    saveAppConfig(configBean);
                } else {
                    ToastHelper.INSTANCE.showText("请求服务器出错,请稍后再试!");
                    finish();
                }
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    private void initX5() {
        DeviceInfo.INSTANCE.initX5Web(this);
    }

    /**
     * Most URLs are written only when non-empty, so an absent value keeps the one from an earlier
     * launch. Invoice, gift card, OEM, online customer service and promotion entries are deleted
     * when absent, so the server can switch them off. A null config or urlConfig finishes without
     * reaching the main screen.
     */
    private void saveAppConfig(AppConfigBean configBean) {
        if (configBean == null) {
            finish();
            return;
        }

        AppConfigBean.ConfigUrlEntity configUrlEntity = configBean.getUrlConfig();
        if (configUrlEntity == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(configUrlEntity.getAbout())) {
            ConfigUtil.save("conf_about", configUrlEntity.getAbout());
        }
        if (!TextUtils.isEmpty(configUrlEntity.getAgreement())) {
            ConfigUtil.save("conf_agreement", configUrlEntity.getAgreement());
        }
        if (!TextUtils.isEmpty(configUrlEntity.getForgetPwd())) {
            ConfigUtil.save("conf_forget_pwd", configUrlEntity.getForgetPwd());
        }
        if (!TextUtils.isEmpty(configUrlEntity.getVip())) {
            ConfigUtil.save("vip_url", configUrlEntity.getVip());
        }
        if (!TextFormatter.INSTANCE.isEmpty(configUrlEntity.getLiveList())) {
            ConfigUtil.save("live_index_url", configUrlEntity.getLiveList());
        }
        if (!TextFormatter.INSTANCE.isEmpty(configUrlEntity.getMall())) {
            ConfigUtil.save("mall_index_url", configUrlEntity.getMall());
        }
        if (!TextFormatter.INSTANCE.isEmpty(configUrlEntity.getMyCart())) {
            ConfigUtil.save("mine_shop_cart_url", configUrlEntity.getMyCart());
        }
        if (!TextFormatter.INSTANCE.isEmpty(configUrlEntity.getMyCoupon())) {
            ConfigUtil.save("mine_coupon_url", configUrlEntity.getMyCoupon());
        }
        if (!TextFormatter.INSTANCE.isEmpty(configUrlEntity.getMyOrder())) {
            ConfigUtil.save("mine_order_url", configUrlEntity.getMyOrder());
        }
        if (!TextFormatter.INSTANCE.isEmpty(configUrlEntity.getWebscoket())) {
            ConfigUtil.save("web_socket_url", configUrlEntity.getWebscoket());
        }

        // Unlike the URLs above, these are removed when missing rather than left at their old
        // values.
        if (!TextFormatter.INSTANCE.isEmpty(configUrlEntity.getInvoiceOrderUrl())) {
            ConfigUtil.save("mine_invoice_order", configUrlEntity.getInvoiceOrderUrl());
        } else {
            ConfigUtil.delete("mine_invoice_order");
        }

        if (!TextFormatter.INSTANCE.isEmpty(configUrlEntity.getInvoiceHistoryUrl())) {
            ConfigUtil.save("mine_invoice_history", configUrlEntity.getInvoiceHistoryUrl());
        } else {
            ConfigUtil.delete("mine_invoice_history");
        }
        if (!TextFormatter.INSTANCE.isEmpty(configUrlEntity.getMMaodouUrl())) {
            ConfigUtil.save("mine_maodou_url", configUrlEntity.getMMaodouUrl());
        }
        if (!TextFormatter.INSTANCE.isEmpty(configUrlEntity.getGiftCardUrl())) {
            ConfigUtil.save("mine_gift_card_url", configUrlEntity.getGiftCardUrl());
        } else {
            ConfigUtil.delete("mine_gift_card_url");
        }
        if (configBean.getOemConfig() != null) {
            ConfigUtil.save("oem_config", configBean.getOemConfig());
        } else {
            ConfigUtil.delete("oem_config");
        }
        // The three customer-service values are saved or cleared together, so values from
        // different launches never mix.
        if (configBean.getOnlineKf() != null) {
            PrefsStore.INSTANCE.saveWXKFVersion(configBean.getOnlineKf().getEnvVersion());
            PrefsStore.INSTANCE.saveWXKFAppId(configBean.getOnlineKf().getAppId());
            PrefsStore.INSTANCE.saveWXKFAppPath(configBean.getOnlineKf().getAppPath());
        } else {
            PrefsStore.INSTANCE.deleteWXKFVersion();
            PrefsStore.INSTANCE.deleteWXKFAppId();
            PrefsStore.INSTANCE.deleteWXKFAppPath();
        }
        // These values are saved unconditionally, even when the server sends them empty or null.
        PrefsStore.INSTANCE.saveFxUrl(configUrlEntity.getFxUrl());
        PrefsStore.INSTANCE.saveIndexVideoSwitch(configBean.getTopVideoSwitch());
        if (configBean.getPromotionEntity() != null) {
            ConfigUtil.save("index_promotion", configBean.getPromotionEntity());
        } else {
            ConfigUtil.delete("index_promotion");
        }
        // offset between the local clock and the server time (seconds)
        ConfigUtil.save("launch_request_time", System.currentTimeMillis() - configBean.getTime() * 1000L);
        // The WeChat app id is both persisted and applied to WeChatApiHelper for the running
        // process.
        String wxid = configBean.getWxid();
        if (!TextUtils.isEmpty(wxid)) {
            ConfigUtil.save("weixi_appid_url", wxid);
            WeChatApiHelper.INSTANCE.setWX_APP_ID(wxid);
        }
        JsonElement regularRule = configBean.getRegularRule();
        // The rule object is stored as its JSON text.
        if (regularRule != null && !TextUtils.isEmpty(regularRule.toString())) {
            PrefsStore.INSTANCE.saveRegularH5AppRule(regularRule.toString());
        }
        List<String> whiteList = configBean.getWhiteList();
        if (whiteList != null) {
            // The whitelist and homeBg live only in static fields on MApplication and are not
            // persisted here.
            MApplication.whiteList.addAll(whiteList);
        }
        List<VipTabNav> navList = configBean.getVipTabNavList();
        if (navList != null) {
            ConfigUtil.save("vip_tab_nav", navList);
        }
        if (!TextFormatter.INSTANCE.isEmpty(configBean.getHomeBg())) {
            MApplication.homeBg = configBean.getHomeBg();
        }
        // audioLibraryUrl is saved as the VIP tab nav menu value.
        PrefsStore.INSTANCE.saveVipTabNavMenu(configBean.getAudioLibraryUrl());
        PrefsStore.INSTANCE.saveAppMournMode(configBean.isMourn());
        PrefsStore.INSTANCE.saveVipOpenUrl(configUrlEntity.getPersonalVipUrl());
        // The privacy check runs only after every value has been written.
        checkPrivacyPolicy();
    }

    /**
     * The push account is bound before the main screen starts. overridePendingTransition(0, 0)
     * after finish removes the switch animation between splash and main.
     */
    private void goToMain() {
        PushHelper.INSTANCE.bindAccount();
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    private void checkPrivacyPolicy() {
        // While the flag is false or unset, the dialog is shown; otherwise the main screen opens
        // directly.
        if (!ConfigUtil.getBooleanConfigValue("not_first_privacy_policy")) {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
            dialog.setOnPrivacyClickListener(new PrivacyPolicyDialog.PrivacyActionListener() {
                @Override
                public void onCancel() {
                    // Declining exits the whole app through AppManager, not just this screen.
                    AppManager.getAppManager().AppExit(SplashActivity.this);
                    finish();
                }

                @Override
                public void onAgree() {
                    // Analytics, push registration and the X5 web engine are started only on this
                    // path; the else branch only calls goToMain.
                    Analytics.init(getApplicationContext());
                    PushHelper.INSTANCE.registerPush(getApplication());
                    initX5();
                    goToMain();
                }
            });
            dialog.show();
        } else {
            goToMain();
        }
    }

    private void handleDeepLink() {
        // A link arriving while the app is already running is routed at once by the URL
        // interceptor. On a cold start it is saved as the wake URL instead of being opened here.
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            String deepUrl = uri.toString();
            if (!this.isTaskRoot()) {
                UrlInterceptRuleUtils.Companion.getInstance().interceptIntent(this, deepUrl);
            } else {
                PrefsStore.INSTANCE.saveWakeAppUrl(deepUrl);
            }
        }
    }
}

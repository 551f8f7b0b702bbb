package com.meltetec.study.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.base.ActivityLayout;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.o.ApiClient;
import com.meltetec.study.o.HostConfig;

@ActivityLayout(R.layout.activity_change_host)
public class ChangeHostActivity extends BaseNoInitDataActivity {
    RadioGroup hostGroup;

    @Override
    protected void initView() {
        // The screen closes at once unless an API base has already been saved, so the switcher can
        // only be reached once such a base exists in config.
        if (TextUtils.isEmpty(ConfigUtil.getConfigValue("m_api_base"))) {
            finish();
            return;
        }
        TextView tipsTxt = (TextView) $(R.id.tv_host);
        hostGroup = (RadioGroup) $T(R.id.rg_host);
        $(R.id.rb_test);
        $(R.id.rb_dev);
        $(R.id.rb_release);

        hostGroup.check(R.id.rb_https);

        if (!TextUtils.isEmpty(ConfigUtil.getConfigValue("m_api_pre"))) {
            if ("http://".equals(ConfigUtil.getConfigValue("m_api_pre"))) {
                hostGroup.check(R.id.rb_http);
            }
            if ("https://".equals(ConfigUtil.getConfigValue("m_api_pre"))) {
                hostGroup.check(R.id.rb_https);
            }
        }

        // The listener is attached only after the initial check() calls. Otherwise restoring the
        // saved protocol would fire switchHost and overwrite the stored bases with the test host.
        hostGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i2) {
                switchHost();
            }
        });

        String apiBase = ConfigUtil.getConfigValue("m_api_base");
        // Shows the saved base, or the in-memory HostConfig.apiBase if the config value is empty.
        tipsTxt.setText("当前服务器\n" + (TextUtils.isEmpty(apiBase) ? HostConfig.apiBase : apiBase));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rb_release:
                ConfigUtil.save("m_api_base", HostConfig.protocol + "api.app.example/");
                ConfigUtil.save("m_h5_base", HostConfig.protocol + "h5.app.example/");
                HostConfig.apiBase = HostConfig.protocol + "api.app.example/";//正式
                HostConfig.h5Base = HostConfig.protocol + "h5.app.example/";//正式
                break;
            case R.id.rb_dev:
                ConfigUtil.save("m_api_base", HostConfig.protocol
                        + "apidev.app.example/");
                ConfigUtil.save("m_h5_base", HostConfig.protocol + "h5dev.app.example/");
                HostConfig.apiBase = HostConfig.protocol + "apidev.app.example/";
                HostConfig.h5Base = HostConfig.protocol + "h5dev.app.example/";
                break;
            case R.id.rb_test:
                ConfigUtil.save("m_api_base", HostConfig.protocol + "apitest.app.example/");
                ConfigUtil.save("m_h5_base", HostConfig.protocol + "h5test.app.example/");
                HostConfig.apiBase = HostConfig.protocol + "apitest.app.example/";
                HostConfig.h5Base = HostConfig.protocol + "h5test.app.example/";
                break;
            default:
                break;
        }
        // This runs for every clicked view, including ids that fall to default. The user is logged
        // out, the API client is rebuilt from the updated HostConfig, and the screen closes.
        UserInfo.loginOut();
        ApiClient.initApiHelper();
        finish();

    }

    /**
     * Applies the newly checked protocol and then points both bases at the test host with that
     * prefix. Unlike onClick, it neither logs out nor rebuilds the API client.
     */
    private void switchHost() {

        switch (hostGroup.getCheckedRadioButtonId()) {
            case R.id.rb_http:
                ConfigUtil.save("m_api_pre", "http://");
                HostConfig.protocol = "http://";
                break;
            case R.id.rb_https:
                ConfigUtil.save("m_api_pre", "https://");
                HostConfig.protocol = "https://";
                break;

            default:
                break;
        }
        ConfigUtil.save("m_api_base", HostConfig.protocol + "apitest.app.example/");
        ConfigUtil.save("m_h5_base", HostConfig.protocol + "h5test.app.example/");
        HostConfig.apiBase = HostConfig.protocol + "apitest.app.example/";
        HostConfig.h5Base = HostConfig.protocol + "h5test.app.example/";
    }
}

// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push.AndroidPopupActivity): not served by the registry.
// The activity a vendor notification opens: it hands the notification's title, summary and extra map (intent
// extras "title", "summary", "extMap") to onSysNoticeOpened, then finishes.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extMap = getIntent().getSerializableExtra("extMap");
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"),
                extMap instanceof Map ? (Map<String, String>) extMap : null);
        finish();
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}

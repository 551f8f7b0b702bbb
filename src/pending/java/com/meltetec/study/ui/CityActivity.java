/*
 * A two-level region picker that fills the residence fields of a UserActualInfo. An instance
 * without a parent id lists provinces from CityData. Tapping a province records its name and opens
 * a new instance listing that province's cities. Tapping a city records its id and name and then
 * does one of two things. With no action it saves the profile through UserApi and ConfigUtil. With
 * an action it posts the updated info over EventBus. The action string travels through the intent
 * under the "getCity" key and is forwarded from the province screen to the city screen.
 */
package com.meltetec.study.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNewActivity;
import com.meltetec.study.commons.AppHelper;
import com.meltetec.study.entity.CityCity;
import com.meltetec.study.entity.CityData;
import com.meltetec.study.entity.CityProvince;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.UserActualInfo;
import com.meltetec.study.n.CityAdapter;
import com.meltetec.study.o.ResultCallback2;
import com.meltetec.study.o.UserApi;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class CityActivity extends BaseNewActivity {
    private RecyclerView recyclerView;
    private CityAdapter adapter;
    private List<CityProvince> citylist;
    private TitleBar titleBar;
    private List<CityCity> cities;
    /**
     * Null or empty means the province level; otherwise it is the province id whose cities are
     * shown.
     */
    private String parentId;
    private UserActualInfo userInfo;
    /**
     * Set while an updatePersonalInfo request is in flight, so repeated city taps do not send
     * duplicate saves.
     */
    private boolean saving;
    /**
     * Non-empty means the chosen city is posted as an event instead of being saved here.
     */
    private String action;

    /**
     * The default entry point passes action "getCity", so the final pick is posted as an event
     * rather than saved by this screen.
     */
    public static void startThis(Context context, UserActualInfo userInfo) {
        startThis(context, userInfo, null, "getCity");
    }

    /**
     * Passes a null action, so a city chosen on the opened screen is saved through saveLocal.
     */
    public static void startThis(Context context, UserActualInfo userInfo, String parentId) {
        startThis(context, userInfo, parentId, null);
    }

    /**
     * The action is stored under the extra key "getCity"; initView reads it back from that same
     * key.
     */
    public static void startThis(Context context, UserActualInfo userInfo, String parentId, String action) {
        Intent intent = new Intent(context, CityActivity.class);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("id", parentId);
        intent.putExtra("getCity", action);
        context.startActivity(intent);
    }

    @Override
    protected int getViewRes() {
        return R.layout.activity_city;
    }

    @Override
    public void initView() {
        // The same userInfo object is serialized into each new instance, which lets the province
        // name set on the first screen reach the city screen.
        parentId = getIntent().getStringExtra("id");
        userInfo = (UserActualInfo) getIntent().getSerializableExtra("userInfo");
        action = getIntent().getStringExtra("getCity");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("选择区域");
        titleBar.setLeftButton(view -> finish());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives either the province list or the city list, with null for the other,
        // depending on which level this instance shows.
        if (TextUtils.isEmpty(parentId)) {
            citylist = CityData.getCityprovinces();
            adapter = new CityAdapter(citylist, this, null);
        } else {
            cities = CityData.getCityCities(parentId);
            adapter = new CityAdapter(null, this, cities);
        }
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(city -> {
            // Level "1" is a province and level "2" is a city. Any other level falls through
            // without effect.
            switch (city.getLevel()) {
                case "1":
                    userInfo.setResideprovince(city.getName());
                    // Forwards the action only when one is set; otherwise the three-argument
                    // overload sends a null action.
                    if (TextUtils.isEmpty(action)) {
                        startThis(this, userInfo, city.getId());
                    } else {
                        startThis(this, userInfo, city.getId(), action);
                    }
                    break;
                case "2":
                    userInfo.setDistrictid(city.getId());
                    userInfo.setResidecity(city.getName());
                    if (TextUtils.isEmpty(action)) {
                        saveLocal();
                    } else {
                        // Sends the whole updated userInfo to subscribers.
                        EventBusHelper.sendEvent(userInfo);
                        finish();
                        // This finishes CityActivity by class through the app manager, in addition
                        // to finish() on this instance.
                        AppHelper.getAppManager().finishActivity(CityActivity.class);
                    }
                    break;
            }

        });

    }

    @Override
    protected void onDestroy() {
        // Clears pending subscriptions before the base teardown, so callbacks from an unfinished
        // save are dropped.
        getMDisposable().clear();
        super.onDestroy();
    }

    /**
     * Saves the edited profile on the server and, only on a successful result, caches it under
     * "user_actual_info" and closes the picker.
     */
    public void saveLocal() {
        if (saving) {
            return;
        }
        saving = true;
        UserApi.INSTANCE.updatePersonalInfo(userInfo, new ResultCallback2<ResultBean<Object>>() {
            @Override
            public void onDisposable(Disposable disposable) {
                getMDisposable().add(disposable);
            }

            @Override
            public void onFailure(String err) {
                saving = false;
            }

            @Override
            public void onSuccess(ResultBean<Object> resultBean) {
                // A response whose result flag is false keeps the screen open. The saving flag is
                // still cleared, so the user can tap again.
                if (resultBean.isResult()) {
                    ConfigUtil.save("user_actual_info", userInfo);
                    finish();
                    AppHelper.getAppManager().finishActivity(CityActivity.class);
                }
                saving = false;
            }

        });
    }


}

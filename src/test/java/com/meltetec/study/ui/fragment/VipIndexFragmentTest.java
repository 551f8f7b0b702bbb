/*
 * Checks that the VIP tab builds its tabs from the stored vip_tab_nav list and loads the default
 * tab's page. The test writes that list itself from the server's app_conf, adds the fragment to a
 * plain activity, and polls until the page address is loaded.
 */
package com.meltetec.study.ui.fragment;

import static com.meltetec.study.Screens.loaded;
import static com.meltetec.study.Screens.waitUntil;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.entity.VipTabNav;
import com.meltetec.study.util.AppUtil;
import com.meltetec.stub.server.StubServerRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The VIP tab: its tabs are the configuration's vip_top_nav (as the splash screen stores it), and the
 * default tab opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class VipIndexFragmentTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void vipTabOpensTheDefaultTabsPage() throws Exception {
        // Generates the app's client id on the Robolectric application before the list is stored
        // and the fragment created.
        AppUtil.generateAppCId(RuntimeEnvironment.getApplication());
        // what SplashActivity saves from the server's configuration
        List<VipTabNav> tabs = new Gson().fromJson(server.state().data().getAsJsonObject("app_conf").get("vip_top_nav"),
                new TypeToken<List<VipTabNav>>() { }.getType());
        // The anonymous TypeToken subclass carries List<VipTabNav> past erasure, so Gson builds
        // VipTabNav items rather than maps. The list is saved before the fragment is added.
        ConfigUtil.save("vip_tab_nav", tabs);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VipIndexFragment vip = VipIndexFragment.Companion.getInstance();
        // commitNow attaches the fragment synchronously, so requireView works inside the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vip).commitNow();
        waitUntil(() -> loaded(vip.requireView(), "https://www.studyapp.example/vip/audio.html"));
    }
}

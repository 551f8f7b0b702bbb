package com.meltetec.study.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The home tab's pages: the recommend feed (and hiding what the user is not interested in), the follow
 * feed (posts of the people one follows, else people to follow), the hot tab and the Q&A list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private void signIn(int uid) throws Exception {
        server.state().signIn(ConfigUtil.getConfigValue("app_cid"), uid);
        UserInfo user = new UserInfo();
        user.setUid(uid);
        UserInfo.saveUserInfo(user);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static <T extends Fragment> T host(T fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void followFeedShowsThePostsOfFollowedPeople() throws Exception {
        signIn(10001);
        IndexFollowFragment feed = host(IndexFollowFragment.Companion.getInstance());
        View root = feed.requireView();
        await(() -> StudyMainFragmentTest.shows(root, "Onboarding in two minutes"));
        assertFalse(StudyMainFragmentTest.shows(root, "Payroll checklist"));
    }

    @Test
    public void followFeedSuggestsPeopleWhenNobodyIsFollowed() throws Exception {
        signIn(10001);
        JsonArray follows = server.state().list("follows");
        while (follows.size() > 0) follows.remove(0);
        IndexFollowFragment feed = host(IndexFollowFragment.Companion.getInstance());
        View root = feed.requireView();
        await(() -> StudyMainFragmentTest.shows(root, "Zhou Min"));
        assertFalse(StudyMainFragmentTest.shows(root, "Onboarding in two minutes"));
    }
}

package com.meltetec.study.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.binding.ItemVideoDetailBinding;
import com.meltetec.study.binding.TripleLabelFrameBinding;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The home tab's pages: the recommend feed (exposure reports, hiding an author from a card's menu), the follow
 * feed (posts of the people one follows, else people to follow), the hot tab and the Q&A list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private void signIn(int uid) throws Exception {
        ConfigUtil.save("app_cid", "cid-" + uid);
        server.state().signIn("cid-" + uid, uid);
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
    public void recommendFeedReportsExposuresAndHidesAnAuthorFromTheCardMenu() throws Exception {
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        View root = feed.requireView();
        await(() -> shows(root, "Five questions for every interview"));
        // the cards shown are reported as exposures (1)
        await(() -> reported(server, 1, "item_id", "1"));

        // the card's menu: "不看该作者" (13) drops every card of that author, and the server hears of it
        androidx.recyclerview.widget.RecyclerView list = findRecycler(root);
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "Five questions for every interview")) {
                card = list.getChildAt(i);
            }
        }
        ItemVideoDetailBinding.bind(card).itemDeleteIv.performClick();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView hideAuthor = TripleLabelFrameBinding.bind(menu.getContentView()).footerText;
        assertEquals("不看该作者: Zhou Min", hideAuthor.getText().toString());
        hideAuthor.performClick();
        await(() -> reported(server, 13, "bhv_value", "10002") && !shows(root, "Five questions for every interview"));

        assertTrue(shows(root, "Onboarding in two minutes"));
        feed.refreshData();
        await(() -> shows(root, "Payroll checklist") && !shows(root, "Onboarding in two minutes"));
        assertFalse(shows(root, "Five questions for every interview"));
    }

    @Test
    public void recommendCardOpensItsSummary() throws Exception {
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        View root = feed.requireView();
        await(() -> shows(root, "Payroll checklist"));
        androidx.recyclerview.widget.RecyclerView list = findRecycler(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "Payroll checklist")) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent started = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals(com.meltetec.study.ui.SummaryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("summary_id_key", 0));
        // the click is reported too (2)
        await(() -> reported(server, 2, "item_id", "2"));
    }

    @Test
    public void followFeedShowsThePostsOfFollowedPeople() throws Exception {
        signIn(10001);
        IndexFollowFragment feed = host(IndexFollowFragment.Companion.getInstance());
        View root = feed.requireView();
        await(() -> shows(root, "Onboarding in two minutes"));
        assertFalse(shows(root, "Payroll checklist"));
    }

    @Test
    public void followFeedSuggestsPeopleToFollowWhenNobodyIsFollowed() throws Exception {
        signIn(10001);
        JsonArray follows = server.state().list("follows");
        while (follows.size() > 0) follows.remove(0);
        IndexFollowFragment feed = host(IndexFollowFragment.Companion.getInstance());
        View root = feed.requireView();
        await(() -> shows(root, "Zhou Min"));
        assertFalse(shows(root, "Onboarding in two minutes"));

        // following the suggested person from the card
        androidx.recyclerview.widget.RecyclerView list = findRecycler(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getChildViewHolder(row).getItemViewType() == 100117) {
                com.meltetec.study.binding.ProfileItemBinding.bind(row).nicknameText.performClick();
            }
        }
        await(() -> {
            for (JsonElement f : follows) {
                JsonObject o = f.getAsJsonObject();
                if (o.get("uid").getAsInt() == 10001 && o.get("follow_uid").getAsInt() == 10002) return true;
            }
            return false;
        });
    }

    @Test
    public void hotFeedShowsTheDaysCheckInTheCoursesAndThePosts() throws Exception {
        signIn(10001);
        IndexHotFragment feed = host(IndexHotFragment.Companion.getInstance());
        View root = feed.requireView();
        await(() -> shows(root, "Daily check-in") && shows(root, "Labour law in practice"));
        androidx.recyclerview.widget.RecyclerView list = findRecycler(root);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> shows(root, "Five questions for every interview"));
    }

    @Test
    public void qaFeedListsTheQuestions() throws Exception {
        signIn(10001);
        IndexQAFragment feed = host(IndexQAFragment.Companion.getInstance());
        View root = feed.requireView();
        await(() -> shows(root, "Overtime on public holidays") && shows(root, "How long is a probation period?"));
    }

    private static boolean reported(StubServerRule server, int type, String field, String value) {
        try {
            for (JsonElement item : server.state().list("behaviors")) {
                JsonObject b = item.getAsJsonObject();
                if (b.get("bhv_type").getAsInt() == type && value.equals(b.get(field).getAsString())) return true;
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static androidx.recyclerview.widget.RecyclerView findRecycler(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

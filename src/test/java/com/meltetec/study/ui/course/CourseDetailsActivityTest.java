/*
 * Robolectric tests for CourseDetailsActivity against a StubServerRule. Each test signs in, seeds
 * server lists such as class purchases, study logs, bulletins and update records, opens the page
 * for a class id, and waits with waitUntilTicking for the player or the views to settle. Several
 * tests check the PlayerManager singleton and the floating view of SmallWindowController, because
 * playback can outlive the page. Helpers find views by their shown text and climb to the ancestor
 * that takes clicks or holds the tab's red dot.
 */
package com.meltetec.study.ui.course;

import static com.meltetec.study.Screens.idle;
import static com.meltetec.study.Screens.shows;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntilTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.binding.LivePlayerBinding;
import com.meltetec.study.ui.BrowserActivity;
import com.meltetec.study.ui.live.controller.FloatPlayerWindow;
import com.meltetec.study.ui.live.controller.PlayerManager;
import com.meltetec.study.ui.live.controller.SmallWindowController;
import com.meltetec.study.ui.setting.PlaySettingActivity;
import com.meltetec.stub.server.StubServer;
import com.meltetec.stub.server.StubServerRule;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The course page: a chapter plays only where the server opens the class to the user; otherwise the
 * trial (when the chapter has one), the buy button to the class's pay page and the VIP price to the VIP page.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private void signIn(int uid) throws Exception {
        // Each uid gets its own device id, "cid-" plus the uid, and a user with no name.
        Screens.signIn(server, "cid-" + uid, user(uid, null));
    }

    private static CourseDetailsActivity open(int classId) {
        // The class id goes in the "type_class_id" extra; setup() brings the page to resumed
        // before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("type_class_id", classId);
        return Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void unpaidClassOffersTheTrialTheBuyButtonAndTheVipPrice() throws Exception {
        signIn(10001);
        CourseDetailsActivity activity = open(2);
        LivePlayerBinding binding = activity.getBinding();
        // The trial button's label is awaited first, so the tip and the player state below are
        // read after the class's access was decided.
        waitUntilTicking(() -> "试看课程".contentEquals(binding.tipsBtnTv.getText()));

        assertEquals("前 3 分钟可免费试看", binding.tipsTitleTv.getText().toString());
        assertFalse(activity.isAuthorityPlay());
        assertFalse(binding.videoPlayer.isPlaying());

        // The buy button is looked up at once, but it is clicked only after the bottom tab bar has
        // become visible.
        View buy = activity.findViewById(R.id.buy_btn);
        waitUntilTicking(() -> activity.findViewById(R.id.course_details_bottom_tab).getVisibility() == View.VISIBLE);
        buy.performClick();
        // The buy button starts BrowserActivity and passes the pay page as its "url" extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.studyapp.example/pay/class/2.html", started.getStringExtra("url"));

        // the VIP price's arrow opens the VIP page
        android.widget.TextView price = activity.findViewById(R.id.fav_price_tv);
        // x = width - paddingRight - 1 is the last pixel column before the right padding, at the
        // right end of the price's content. With a width of 200 and padding of 10 that is x = 189.
        // Only ACTION_DOWN is sent, and it alone must start the VIP page.
        android.view.MotionEvent touch = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN,
                price.getWidth() - price.getPaddingRight() - 1, 1, 0);
        price.dispatchTouchEvent(touch);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.studyapp.example/vip/index.html", started.getStringExtra("url"));
    }

    /** User 10001 has bought class 2 and is on Wi-Fi (over mobile data the page pauses behind the data-use prompt). */
    private void boughtOnWifi() throws Exception {
        signIn(10001);
        // Adding a purchase row for uid 10001 and class 2 is what opens the class to the user.
        JsonObject purchase = new JsonObject();
        purchase.addProperty("uid", 10001);
        purchase.addProperty("class_id", 2);
        server.state().list("class_purchases").add(purchase);
        android.net.ConnectivityManager network = RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class);
        // The active network is set to connected Wi-Fi through the shadow, before any page is
        // opened.
        shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                true, android.net.NetworkInfo.State.CONNECTED));
    }

    @Test
    public void boughtClassPlaysItsChapter() throws Exception {
        boughtOnWifi();
        CourseDetailsActivity activity = open(2);
        waitUntilTicking(() -> activity.getBinding().videoPlayer.isPlaying());

        assertTrue(activity.isAuthorityPlay());
        assertEquals(View.GONE, activity.getBinding().videoTipsLayout.getVisibility());
        // The page's player and the PlayerManager singleton must both report playing, so playback
        // runs through the shared player.
        assertTrue(PlayerManager.getInstance().getVodPlayer().isPlaying());
    }

    @Test
    public void backWhilePlayingMovesTheVideoToAFloatingWindowWhoseTapOpensThePageAgain() throws Exception {
        boughtOnWifi();
        // Overlay permission is granted here, so back goes straight to the floating window; the
        // next test leaves it off to reach the prompt.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // the page is opened over the play settings, where floating play is on (its default)
        android.app.Activity settings = Robolectric.buildActivity(PlaySettingActivity.class).setup().get();
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.floatSwitch)).isChecked());
        // The Intent is built from the settings activity, and the later reopen from the window is
        // recorded on the settings activity's shadow.
        org.robolectric.android.controller.ActivityController<CourseDetailsActivity> page =
                Robolectric.buildActivity(CourseDetailsActivity.class, new Intent(settings, CourseDetailsActivity.class)
                        .putExtra("type_class_id", 2)).setup();
        waitUntilTicking(() -> page.get().getBinding().videoPlayer.isPlaying());

        // The background image acts as the back control here: with floating play allowed it
        // finishes the page.
        page.get().getBinding().backgroundImage.performClick();
        assertTrue(page.get().isFinishing());
        // The finished page is driven through pause, stop and destroy, and idle() then lets the
        // floating window attach.
        page.pause().stop().destroy();
        idle();
        View window = SmallWindowController.getControllerFloat();
        assertTrue(window instanceof FloatPlayerWindow && window.isAttachedToWindow());
        assertTrue("the video plays on in the window", PlayerManager.getInstance().getVodPlayer().isPlaying());

        // A down and an up 9 ms apart at the same point count as a tap. The tap removes the
        // floating view and starts the page again with class 2 and the "float_come" flag.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 9, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(null, SmallWindowController.getControllerFloat());
        Intent again = shadowOf(settings).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(2, again.getIntExtra("type_class_id", 0));
        assertTrue(again.getBooleanExtra("float_come", false));
    }

    @Test
    public void withoutTheOverAppPermissionBackAsksAndItsCancelTurnsFloatingPlayOff() throws Exception {
        boughtOnWifi();
        CourseDetailsActivity activity = open(2);
        waitUntilTicking(() -> activity.getBinding().videoPlayer.isPlaying());

        // Without overlay permission, back shows the "openFloat" dialog instead of finishing. Its
        // cancel turns the floating-play preference off, finishes the page and stops the player.
        activity.getBinding().backgroundImage.performClick();
        idle();
        androidx.fragment.app.DialogFragment ask =
                (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("openFloat");
        assertFalse(activity.isFinishing());
        ask.getDialog().findViewById(R.id.tv_dia_cancel).performClick();
        assertFalse(com.meltetec.study.util.PrefsStore.INSTANCE.getLiveFloatConfig());
        assertTrue(activity.isFinishing());
        assertEquals(null, SmallWindowController.getControllerFloat());
        assertFalse(PlayerManager.getInstance().getVodPlayer().isPlaying());
    }

    /** Full screen turns the phone: the page stays, still playing, its player filling the screen. */
    @Test
    public void fullScreenStaysOnThePageAsThePhoneTurns() throws Exception {
        org.robolectric.android.controller.ActivityController<CourseDetailsActivity> page = playing();
        CourseDetailsActivity activity = page.get();
        // the full-screen button's call; the player asks for landscape and the phone turns
        activity.getBinding().videoPlayer.requestPlayMode(2);
        // The "+land" qualifier changes the resources' configuration, and configurationChange
        // delivers it. assertSame then shows the activity handled the change without being
        // recreated.
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        idle();
        assertSame(activity, page.get());
        assertFalse(activity.isFinishing());
        assertTrue(activity.getBinding().videoPlayer.isPlaying());
        // In full screen the player's height equals that of the content view.
        assertEquals(activity.findViewById(android.R.id.content).getHeight(),
                activity.getBinding().videoPlayer.getHeight());
    }

    @Test
    public void leavingThePagePausesTheVideoOnlyWithBackgroundPlayOff() throws Exception {
        org.robolectric.android.controller.ActivityController<CourseDetailsActivity> page = playing();
        // background play is on by default: home leaves the video playing
        page.pause().stop();
        assertTrue(PlayerManager.getInstance().getVodPlayer().isPlaying());
        page.restart().start().resume();

        // switched off in the play settings (floating play too), home pauses it and coming back resumes it
        android.app.Activity settings = Robolectric.buildActivity(PlaySettingActivity.class).setup().get();
        ((android.widget.CompoundButton) settings.findViewById(R.id.floatSwitch)).setChecked(false);
        ((android.widget.CompoundButton) settings.findViewById(R.id.playBackgroundSwitch)).setChecked(false);
        // The two switches were turned off in the settings page, and now the same stop pauses the
        // player while resuming restarts it.
        page.pause().stop();
        assertFalse(PlayerManager.getInstance().getVodPlayer().isPlaying());
        page.restart().start().resume();
        assertTrue(PlayerManager.getInstance().getVodPlayer().isPlaying());
    }

    @Test
    public void chapterWithoutTrialShowsOnlyThePurchaseTip() throws Exception {
        signIn(10001);
        // Seeds a study log for course 202 of class 2 with endtime 0 before the page is opened.
        JsonObject log = new JsonObject();
        log.addProperty("uid", 10001);
        log.addProperty("class_id", 2);
        log.addProperty("course_id", 202);
        log.addProperty("endtime", 0);
        server.state().list("study_logs").add(log);

        CourseDetailsActivity activity = open(2);
        LivePlayerBinding binding = activity.getBinding();
        waitUntilTicking(() -> binding.tipsContentTv.getVisibility() == View.VISIBLE
                && "购买课程可观看完整内容".contentEquals(binding.tipsContentTv.getText()));

        assertEquals(View.GONE, binding.tipsBtnTv.getVisibility());
        assertFalse(binding.videoPlayer.isPlaying());
    }

    @Test
    public void closedClassTellsANonMemberToJoin() throws Exception {
        // User 10002 opens class 3; the loading view's tip is awaited and the player must stay
        // idle.
        signIn(10002);
        CourseDetailsActivity activity = open(3);
        waitUntilTicking(() -> {
            android.widget.TextView tips = activity.getBinding().detailsLoadingView.findViewById(R.id.loading_tips_tv);
            return "您还未加入本课程".contentEquals(tips.getText());
        });
        assertFalse(activity.getBinding().videoPlayer.isPlaying());
    }

    /** At a phone's size: the tabs' lists get the room below the player and its tips, as on a phone. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void tabsShowTheClassNoticesAndItsUpdateRecords() throws Exception {
        // This test and the two after it run at phone size so the tab lists get laid out below the
        // player.
        signIn(10001);
        CourseDetailsActivity activity = open(2);
        View root = activity.getWindow().getDecorView();
        waitUntilTicking(() -> shows(root, "公告") && shows(root, "直播") && shows(root, "更新记录"));

        // The label itself takes no click, so tab() climbs to the ancestor that has the listener.
        tab(withText(root, "公告")).performClick();
        waitUntilTicking(() -> shows(root, "Live review on Friday"));
        tab(withText(root, "更新记录")).performClick();
        waitUntilTicking(() -> shows(root, "Ending a contract"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aFailedRefreshOfTheNoticesStopsItsSpinner() throws Exception {
        SmartRefreshLayout refresh = openNotices();
        StubServer stub = server.server();
        // The existing handler is saved so the finally block can put it back after the failing
        // route is used.
        StubServer.Handler bulletins = stub.handlerOf("meltetec.php", "class", "group", "class_bulletin");
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        // The replacement handler counts calls and answers 500. Waiting first for a call and then
        // for RefreshState.None shows that the spinner stops after a failed request.
        stub.route("meltetec.php", "class", "group", "class_bulletin", call -> {
            asked.incrementAndGet();
            return new MockResponse().setResponseCode(500);
        });
        try {
            refresh.autoRefresh();
            waitUntilTicking(() -> asked.get() > 0);
            waitUntilTicking(() -> refresh.getState() == RefreshState.None);
        } finally {
            stub.route("meltetec.php", "class", "group", "class_bulletin", bulletins);
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void noticesRefreshedToNoneLeaveTheListEmpty() throws Exception {
        SmartRefreshLayout refresh = openNotices();
        View root = refresh.getRootView();
        // Gson's asList is a view that writes through, so removeIf takes class 2's bulletins out
        // of the server's own list before the refresh.
        server.state().list("bulletins").asList().removeIf(b -> b.getAsJsonObject().get("class_id").getAsInt() == 2);
        refresh.autoRefresh();
        waitUntilTicking(() -> shows(root, "暂无内容"));
        assertFalse(shows(root, "Live review on Friday"));
    }

    @Test
    public void theClassPopUpsButtonOpensItsPage() throws Exception {
        signIn(10001);
        // Class 1 shows the "courseDetail" pop-up; its confirm button starts the browser with the
        // class's group page.
        CourseDetailsActivity activity = open(1);
        waitUntilTicking(() -> shows(activity, "Join the study group")
                && shows(activity, "Notes and answers for this class are shared in its study group."));
        androidx.fragment.app.DialogFragment popup =
                (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("courseDetail");
        assertTrue(shows(popup.getDialog().getWindow().getDecorView(), "Join now"));
        popup.getDialog().findViewById(R.id.tv_dia_confirm).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.studyapp.example/class/1/group.html", started.getStringExtra("url"));
    }

    @Test
    public void anUpdateRecordAddedLaterLightsTheDotOnItsTab() throws Exception {
        signIn(10001);
        View first = open(2).getWindow().getDecorView();
        waitUntilTicking(() -> shows(first, "更新记录"));
        assertEquals(View.INVISIBLE, redDot(first).getVisibility());

        // A copy of the first record, dated today in ISO form, is added, and the page is opened
        // again. The tab's dot must turn from INVISIBLE to VISIBLE.
        JsonObject record = server.state().list("update_records").get(0).getAsJsonObject().deepCopy();
        record.addProperty("date", java.time.LocalDate.now().toString());
        server.state().list("update_records").add(record);
        View again = open(2).getWindow().getDecorView();
        waitUntilTicking(() -> shows(again, "更新记录") && redDot(again).getVisibility() == View.VISIBLE);
    }

    /** Class 2's page as 10001, on its 公告 tab with the notices shown: the notices' refresh layout. */
    private SmartRefreshLayout openNotices() throws Exception {
        signIn(10001);
        CourseDetailsActivity activity = open(2);
        View root = activity.getWindow().getDecorView();
        waitUntilTicking(() -> shows(root, "公告"));
        tab(withText(root, "公告")).performClick();
        waitUntilTicking(() -> shows(root, "Live review on Friday"));
        // Returns the refresh layout of the first CourseDetailsAnnounFragment found, or null if
        // the fragment manager holds none.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseDetailsAnnounFragment) return f.requireView().findViewById(R.id.refresh_layout);
        }
        return null;
    }

    /** The red dot of the 更新记录 tab. */
    private static View redDot(View root) {
        View view = withText(root, "更新记录");
        // Climbs from the tab's label up to its CourseDetailsTitleView, which holds the red dot.
        while (!(view instanceof com.meltetec.study.widget.CourseDetailsTitleView)) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.red_dot_view);
    }

    /** The tab title view that takes the click, around its label. */
    private static View tab(View label) {
        View view = label;
        // Climbs parents until a view with a click listener is reached; the label itself counts if
        // it has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * A depth-first search that returns the first shown TextView whose text equals the given text.
     * isShown skips hidden copies of a label; the result is null when nothing matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The bought course 2's page, its lesson playing. */
    private org.robolectric.android.controller.ActivityController<CourseDetailsActivity> playing() throws Exception {
        // Shares its setup with boughtOnWifi and returns the controller, so callers can drive the
        // page's lifecycle themselves.
        boughtOnWifi();
        org.robolectric.android.controller.ActivityController<CourseDetailsActivity> page =
                Robolectric.buildActivity(CourseDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        CourseDetailsActivity.class).putExtra("type_class_id", 2)).setup();
        waitUntilTicking(() -> page.get().getBinding().videoPlayer.isPlaying());
        return page;
    }
}

/*
 * Drives the study tab and its pages in Robolectric against a server rule whose in-memory state
 * each test seeds or reads. Most tests sign user 10001 in, host a fragment through the shared
 * screen helpers, and poll with waitUntil until the expected text shows, because the pages load
 * from the server asynchronously. Dialogs opened from a page are found by their fragment tags
 * after the main looper is idled. Their lists are measured and laid out by hand before a row is
 * clicked. Answers added to the state's question_answers list are what the practice pages count.
 */
package com.meltetec.study.ui.fragment;

import static com.meltetec.study.Screens.find;
import static com.meltetec.study.Screens.host;
import static com.meltetec.study.Screens.shows;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsavan.support.util.DateUtils;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.ui.course.MakeQuestionWebActivity;
import com.meltetec.study.ui.fragment.study.CourseMainFragment;
import com.meltetec.study.ui.fragment.study.MakeQuestionFragment;
import com.meltetec.study.widget.MWebView;
import com.meltetec.study.widget.dialog.CourseChangeBottom;
import com.meltetec.stub.server.StubServerRule;

import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The study tab: the signed-in user's classes of their current course group, switching the group, and the
 * practice questions of a class (answers given on a drill page show in its list), the shop page.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyMainFragmentTest {

    /**
     * The rule gives each test a fresh server and state. Tests add rows to that state before the
     * page that reads them is hosted.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Signs in with a client id built from the uid ("cid-10001" for 10001) and a user with no
     * nickname.
     */
    private void signIn(int uid) throws Exception {
        Screens.signIn(server, "cid-" + uid, user(uid, null));
    }

    /**
     * Returns the first CourseMainFragment among the study tab's child fragments. Throwing an
     * AssertionError instead of returning null makes a missing page fail with a clear message.
     */
    private static CourseMainFragment coursePage(StudyMainFragment study) {
        for (Fragment f : study.getChildFragmentManager().getFragments()) {
            if (f instanceof CourseMainFragment) {
                return (CourseMainFragment) f;
            }
        }
        throw new AssertionError("no course page");
    }

    /** At a phone's size: the group's bundled courses come above its classes. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void listsTheClassesOfTheCurrentGroupAndSwitchesGroup() throws Exception {
        signIn(10001);
        StudyMainFragment study = host(new StudyMainFragment());
        View root = study.requireView();
        // Both classes of the signed-in group must show before the absence check runs; otherwise
        // that check could pass on a list that has not loaded yet.
        waitUntil(() -> shows(root, "HR basics") && shows(root, "Labour law in practice"));
        assertFalse(shows(root, "Mediation skills"));

        CourseMainFragment courses = coursePage(study);
        // the class notices pop up over the list
        View notices = notices(courses);
        waitUntil(() -> shows(notices, "Live review on Friday"));
        courses.onFilterClick();
        // DialogFragment shows through an asynchronous transaction, so the main looper is idled
        // before the picker is looked up by its tag "chage".
        shadowOf(Looper.getMainLooper()).idle();
        CourseChangeBottom picker = (CourseChangeBottom) courses.getChildFragmentManager().findFragmentByTag("chage");
        RecyclerView groups = find(picker.getDialog().getWindow().getDecorView(), RecyclerView.class);
        // A RecyclerView gets no children until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null. Position 1 is the second group in
        // the picker.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 1920);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Waiting for the old class to disappear as well proves the list reloaded for the new
        // group. The end date below is now plus 25 days in milliseconds: 25 × 86,400,000 =
        // 2,160,000,000, which is past int's maximum, so the L suffix keeps the product a long.
        waitUntil(() -> shows(root, "Mediation skills") && !shows(root, "HR basics"));
        // the group ends in 25 days (the data file), and 10001 is its admin
        assertTrue(shows(root, "有效期至" + DateUtils.getYYMMDD(System.currentTimeMillis() + 25 * 86400000L)
                + "（剩余25天），可添加成员或增购课程来延长"));
        // The server records each user's chosen group in current_groups. The loop keeps the last
        // row for uid 10001, and chosen stays 0 if there is none, which then fails against 2.
        int chosen = 0;
        for (JsonElement item : server.state().list("current_groups")) {
            if (item.getAsJsonObject().get("uid").getAsInt() == 10001) {
                chosen = item.getAsJsonObject().get("group_id").getAsInt();
            }
        }
        assertEquals(2, chosen);
    }

    @Test
    public void theGroupTellsWhenItEndsAndItsBundledCoursesTheirDaysTheCurrentOneOpening() throws Exception {
        signIn(10001);
        StudyMainFragment study = host(new StudyMainFragment());
        View root = study.requireView();
        // group 1 ends in 12 days (the data file); 10001 is not its admin
        String ends = DateUtils.getYYMMDD(System.currentTimeMillis() + 12 * 86400000L);
        waitUntil(() -> shows(root, "有效期至" + ends + "（剩余12天），可联系小组管理员续费来延长"));
        // Days left are counted from today's local date to the bundle's fixed end date, so the
        // expected label matches whatever day the test runs, as long as that date is still ahead.
        long left = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.of(2030, 6, 30));
        assertTrue(shows(root, "Interview skills bundle") && shows(root, "有效期至2030-06-30 (剩余" + left + "天)"));
        // This bundle's end date has passed, so its label reads 已过期 instead of a day count.
        assertTrue(shows(root, "Payroll basics bundle") && shows(root, "有效期至2025-06-30 (已过期)"));

        // The url extra is read from the intent recorded by the activity's shadow; no activity is
        // actually started.
        Screens.textView(root, "立即学习").performClick();
        Intent started = shadowOf(study.requireActivity()).getNextStartedActivity();
        assertEquals("https://www.studyapp.example/oem/1.html", started.getStringExtra("url"));
    }

    @Test
    public void theNoticesNextButtonShowsTheNextUnreadNoticeAndGoesAfterTheLast() throws Exception {
        signIn(10001);
        StudyMainFragment study = host(new StudyMainFragment());
        View notices = notices(coursePage(study));
        waitUntil(() -> shows(notices, "Live review on Friday") && shows(notices, "下一条"));

        // The first notice and the 下一条 button must both show before the click, or the click could
        // land before the dialog is filled.
        Screens.textView(notices, "下一条").performClick();
        waitUntil(() -> shows(notices, "Chapter 1 notes are up") && !shows(notices, "下一条"));
    }

    /** The class notices' dialog over the course page, once it is up. */
    private static View notices(CourseMainFragment courses) throws InterruptedException {
        // Polls until the dialog fragment exists under the parent manager and its Dialog has been
        // created. The fragment can be registered before its Dialog exists, so both are checked.
        // It is then looked up again, because the lambda's local variable cannot be returned.
        waitUntil(() -> {
            DialogFragment notices = (DialogFragment) courses.getParentFragmentManager().findFragmentByTag("announDialog");
            return notices != null && notices.getDialog() != null;
        });
        return ((DialogFragment) courses.getParentFragmentManager().findFragmentByTag("announDialog"))
                .getDialog().getWindow().getDecorView();
    }

    @Test
    public void signedOutUserSeesTheCoursesOnSale() throws Exception {
        // No sign-in here. HR basics, a class of user 10001's group, must not appear among the
        // courses on sale.
        StudyMainFragment study = host(new StudyMainFragment());
        View root = study.requireView();
        waitUntil(() -> shows(root, "Labour law in practice") && shows(root, "Mediation skills"));
        assertFalse(shows(root, "HR basics"));
    }

    @Test
    public void practicePageShowsTheQuestionTreeOfTheChosenClass() throws Exception {
        signIn(10001);
        // The practice page is hosted on its own through its companion factory, not inside the
        // study tab.
        MakeQuestionFragment page = host(MakeQuestionFragment.Companion.getInstance());
        View root = page.requireView();
        waitUntil(() -> shows(root, "HR basics") && shows(root, "Chapter 1 Planning"));

        switchToTheOtherClass(page);
    }

    @Test
    public void answersGivenOnADrillPageShowInThePracticeListAndTheSetStillSwitches() throws Exception {
        signIn(10001);
        MakeQuestionFragment page = host(MakeQuestionFragment.Companion.getInstance());
        View root = page.requireView();
        waitUntil(() -> shows(root, "Section 1"));
        // Tapping the section row starts the drill page. The intent it recorded is used below to
        // build that activity for real.
        Screens.rowWith(page.getBinding().secondList, "Section 1").performClick();
        Intent open = shadowOf(page.requireActivity()).getNextStartedActivity();
        MakeQuestionWebActivity drill = Robolectric.buildActivity(MakeQuestionWebActivity.class, open).setup().get();
        // the drill page keeps three answers at its server (10 points each), tells the app, and closes
        for (int i = 0; i < 3; i++) {
            // Three answers of 10 points each give the 3 answered and 30 points that the list
            // later shows.
            answer(1001);
        }
        MWebView web = drill.findViewById(R.id.mWebView);
        // The drill page's inner WebView registers a JavaScript interface named WVJBInterface, and
        // Robolectric's shadow returns that object so page messages can be sent to it directly.
        Object bridge = shadowOf((android.webkit.WebView) web.webView.getView()).getJavascriptInterface("WVJBInterface");
        Method handle = bridge.getClass().getMethod("handleBridge", String.class);
        // setAccessible lets reflection call handleBridge even if the interface's class is not
        // public.
        handle.setAccessible(true);
        // makeQuestionUpdate is sent before closeWebPage, the order in which a page tells the app
        // about new answers and then closes. The wait below needs both the finish and the
        // refreshed counts.
        handle.invoke(bridge, "{\"action\":\"makeQuestionUpdate\",\"data\":\"\"}");
        handle.invoke(bridge, "{\"action\":\"closeWebPage\",\"data\":\"\"}");
        // 3/10 and 30/100 follow from three 10-point answers. The second 进度 text, with two spaces,
        // is matched exactly as written.
        waitUntil(() -> drill.isFinishing() && shows(root, "进度 3/10") && shows(root, "得分 30/100")
                && shows(root, "进度  3/20"));
        // Switching after the refresh checks that the picker still works once the list has
        // reloaded.
        switchToTheOtherClass(page);
    }

    @Test
    public void drillsUnderASectionCountTheirAnswersAndOpenTheirPage() throws Exception {
        signIn(10001);
        // The answer is seeded before the page is hosted, so the page's first load already counts
        // it.
        answer(1021);
        MakeQuestionFragment page = host(MakeQuestionFragment.Companion.getInstance());
        View root = page.requireView();
        RecyclerView list = page.getBinding().secondList;
        // Waiting for the last drill row means the rows under the section are bound before their
        // texts are read.
        waitUntil(() -> Screens.rowWith(list, "Drill 2.2") != null);
        // One 10-point answer to drill 1021 gives 1 of its 5 answered and 10 of its 50 points.
        assertTrue(shows(Screens.rowWith(list, "Drill 2.1"), "进度 1/5"));
        assertTrue(shows(Screens.rowWith(list, "Drill 2.1"), "得分 10/50"));
        assertTrue(shows(root, "进度  1/20"));
        Screens.rowWith(list, "Drill 2.2").performClick();
        Intent open = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(MakeQuestionWebActivity.class.getName(), open.getComponent().getClassName());
        // The drill's page address travels as details_url and ends in the drill's id, 1022 for
        // Drill 2.2.
        assertEquals("https://www.studyapp.example/test/1022.html", open.getStringExtra("details_url"));
    }

    /** The drill page's server keeps an answer of user 10001 to a question of the drill, worth 10 points. */
    private void answer(int testId) throws Exception {
        // Each call adds one row, so calling it three times for one drill counts as three answers.
        JsonObject answer = new JsonObject();
        answer.addProperty("set_id", 0);
        answer.addProperty("uid", 10001);
        answer.addProperty("test_id", testId);
        answer.addProperty("score", 10);
        server.state().list("question_answers").add(answer);
    }

    /** 切题集: switches the question set to the group's other class. */
    private static void switchToTheOtherClass(MakeQuestionFragment page) throws Exception {
        View root = page.requireView();
        // The picker is a DialogFragment, hence the looper idle before it is found under the tag
        // "change".
        page.getBinding().changeBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("change");
        RecyclerView classes = find(picker.getDialog().getWindow().getDecorView(), RecyclerView.class);
        classes.measure(0, 0);
        // The same manual measure and layout as the group picker. Position 1 is the group's other
        // class.
        classes.layout(0, 0, 1080, 1920);
        classes.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The old chapter disappearing shows the tree was reloaded for the newly chosen class.
        waitUntil(() -> shows(root, "Labour law in practice") && !shows(root, "Chapter 1 Planning"));
    }

    @Test
    public void shopTabOpensTheMallPage() throws Exception {
        StudyMainFragment study = host(new StudyMainFragment());
        // The tab change arrives as an EventBus event. Idling the main looper runs the work it
        // posts before the pager position is read.
        org.greenrobot.eventbus.EventBus.getDefault()
                .post(new com.meltetec.study.entity.msgevent.ChangeTabEvent("tab_two", "tab_shopping_mall"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, study.getBinding().pager.getCurrentItem());
        // The loop keeps the last MallIndexFragment found. If none is attached, mall stays null
        // and the test fails on the view lookup.
        MallIndexFragment mall = null;
        for (Fragment f : study.getChildFragmentManager().getFragments()) {
            if (f instanceof MallIndexFragment) {
                mall = (MallIndexFragment) f;
            }
        }
        com.meltetec.study.widget.MWebView web = mall.requireView().findViewById(R.id.webView);
        // The URL doubles as the assertion message, so a failure shows the address that did load.
        assertTrue(web.webView.getUrl(), web.webView.getUrl().endsWith("hr/special/hrmall/index"));
    }
}

package com.meltetec.study.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.R;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.fragment.study.CourseMainFragment;
import com.meltetec.study.ui.fragment.study.MakeQuestionFragment;
import com.meltetec.study.widget.dialog.CourseChangeBottom;
import com.meltetec.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The study tab: the signed-in user's classes of their current course group, switching the group, and the
 * practice questions of a class, the shop page.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyMainFragmentTest {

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
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static StudyMainFragment open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StudyMainFragment fragment = new StudyMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static CourseMainFragment coursePage(StudyMainFragment study) {
        for (Fragment f : study.getChildFragmentManager().getFragments()) {
            if (f instanceof CourseMainFragment) {
                return (CourseMainFragment) f;
            }
        }
        throw new AssertionError("no course page");
    }

    @Test
    public void listsTheClassesOfTheCurrentGroupAndSwitchesGroup() throws Exception {
        signIn(10001);
        StudyMainFragment study = open();
        View root = study.requireView();
        await(() -> shows(root, "HR basics") && shows(root, "Labour law in practice"));
        assertFalse(shows(root, "Mediation skills"));

        CourseMainFragment courses = coursePage(study);
        // the class notices pop up over the list
        await(() -> {
            DialogFragment notices = (DialogFragment) courses.getParentFragmentManager().findFragmentByTag("announDialog");
            return notices != null && notices.getDialog() != null
                    && shows(notices.getDialog().getWindow().getDecorView(), "Live review on Friday");
        });
        courses.onFilterClick();
        shadowOf(Looper.getMainLooper()).idle();
        CourseChangeBottom picker = (CourseChangeBottom) courses.getChildFragmentManager().findFragmentByTag("chage");
        RecyclerView groups = findRecycler(picker.getDialog().getWindow().getDecorView());
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 1920);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();

        await(() -> shows(root, "Mediation skills") && !shows(root, "HR basics"));
        int chosen = 0;
        for (JsonElement item : server.state().list("current_groups")) {
            if (item.getAsJsonObject().get("uid").getAsInt() == 10001) {
                chosen = item.getAsJsonObject().get("group_id").getAsInt();
            }
        }
        assertEquals(2, chosen);
    }

    @Test
    public void signedOutUserSeesTheCoursesOnSale() throws Exception {
        StudyMainFragment study = open();
        View root = study.requireView();
        await(() -> shows(root, "Labour law in practice") && shows(root, "Mediation skills"));
        assertFalse(shows(root, "HR basics"));
    }

    @Test
    public void practicePageShowsTheQuestionTreeOfTheChosenClass() throws Exception {
        signIn(10001);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MakeQuestionFragment page = MakeQuestionFragment.Companion.getInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.requireView();
        await(() -> shows(root, "HR basics") && shows(root, "Chapter 1 Planning"));

        // switching the question set to the group's other class
        page.getBinding().changeBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("change");
        RecyclerView classes = findRecycler(picker.getDialog().getWindow().getDecorView());
        classes.measure(0, 0);
        classes.layout(0, 0, 1080, 1920);
        classes.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> shows(root, "Labour law in practice") && !shows(root, "Chapter 1 Planning"));
    }

    @Test
    public void shopTabOpensTheMallPage() throws Exception {
        StudyMainFragment study = open();
        org.greenrobot.eventbus.EventBus.getDefault()
                .post(new com.meltetec.study.entity.msgevent.ChangeTabEvent("tab_two", "tab_shopping_mall"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, study.getBinding().pager.getCurrentItem());
        MallIndexFragment mall = null;
        for (Fragment f : study.getChildFragmentManager().getFragments()) {
            if (f instanceof MallIndexFragment) {
                mall = (MallIndexFragment) f;
            }
        }
        com.meltetec.study.widget.MWebView web = mall.requireView().findViewById(R.id.webView);
        assertTrue(web.webView.getUrl(), web.webView.getUrl().endsWith("hr/special/hrmall/index"));
    }

    static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

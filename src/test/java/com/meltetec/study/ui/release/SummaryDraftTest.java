package com.meltetec.study.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.DraftBoxActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The summary editor as user 10001: its 20 s timer keeps the text as a draft (shown in the draft box), and
 * leaving with text asks first. The timer's clock is a test scheduler moved on by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryDraftTest {

    private static final String CID = "summary-draft-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final TestScheduler clock = new TestScheduler();

    @Before
    public void signIn() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        UserInfo me = new UserInfo();
        me.setUid(10001);
        me.setMobile("13800000001");
        UserInfo.saveUserInfo(me);
        ConfigUtil.save("app_cid", CID);
        server.state().signIn(CID, 10001);
    }

    @After
    public void realClock() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void theEditorKeepsADraftEvery20Seconds() throws Exception {
        ReleaseSummaryActivity editor = Robolectric.buildActivity(ReleaseSummaryActivity.class).setup().get();
        int before = server.state().list("drafts").size();
        editor.getBinding().editTitle.setText("Probation reviews");
        tick();
        assertEquals("a title alone is no draft", before, server.state().list("drafts").size());

        editor.getBinding().editContent.setText("Hold one at the end of each month.");
        tick();
        assertTrue(waitFor(() -> find("Probation reviews") != null));
        JsonObject draft = find("Probation reviews");
        assertEquals(10001, draft.get("uid").getAsInt());
        assertTrue(waitFor(() -> "已保存至草稿箱".contentEquals(editor.getBinding().tvBottomSaveDraft.getText())));

        // the next save updates the same draft
        editor.getBinding().editContent.setText("Hold one at the end of each month, in writing.");
        tick();
        assertTrue(waitFor(() -> draft.get("text").getAsString().endsWith("in writing.")));
        assertEquals(before + 1, server.state().list("drafts").size());

        editor.getBinding().includeLayoutSummaryTopBar.btnDraft.performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(DraftBoxActivity.class.getName(), next.getComponent().getClassName());
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class, next).setup().get();
        assertTrue(waitFor(() -> shows(box.getWindow().getDecorView(), "Probation reviews")));
    }

    @Test
    public void leavingWithTextAsksFirstAndCancelLeaves() throws Exception {
        ReleaseSummaryActivity editor = Robolectric.buildActivity(ReleaseSummaryActivity.class).setup().get();
        editor.getBinding().editContent.setText("Unsaved thoughts");
        editor.getBinding().includeLayoutSummaryTopBar.btnBack.performClick();
        idle();
        assertFalse(editor.isFinishing());
        DialogFragment ask = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("save_summary");
        ask.getDialog().findViewById(R.id.tv_dia_confirm).performClick();
        idle();
        assertFalse("OK keeps editing", editor.isFinishing());

        editor.getBinding().includeLayoutSummaryTopBar.btnBack.performClick();
        idle();
        ask = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("save_summary");
        ask.getDialog().findViewById(R.id.tv_dia_cancel).performClick();
        idle();
        assertTrue(editor.isFinishing());

        // blank fields leave at once
        ReleaseSummaryActivity blank = Robolectric.buildActivity(ReleaseSummaryActivity.class).setup().get();
        blank.getBinding().editTitle.setText("   ");
        blank.onBackPressed();
        assertTrue(blank.isFinishing());
    }

    private void tick() {
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        idle();
    }

    private JsonObject find(String subject) {
        try {
            for (JsonElement item : server.state().list("drafts")) {
                JsonObject o = item.getAsJsonObject();
                if (subject.equals(o.get("subject").getAsString())) {
                    return o;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}

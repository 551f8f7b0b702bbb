/*
 * Tests the summary editor's draft timer and its back-button prompt. @Before routes RxJava's
 * computation scheduler to a TestScheduler, and @After clears that handler. Between the two,
 * timers fire only when tick() moves the clock 20 seconds and drains the main looper. The draft
 * test checks that a title alone saves nothing, that title and text create one draft for user
 * 10001, that a later tick updates that same record, and that the draft box lists it.
 */
package com.meltetec.study.ui.release;

import static com.meltetec.study.Screens.click;
import static com.meltetec.study.Screens.idle;
import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.shows;
import static com.meltetec.study.Screens.signIn;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.ui.DraftBoxActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The summary editor as user 10001: its 20 s timer keeps the text as a draft (shown in the draft box, whose
 * notice button explains drafts), and leaving with text asks first. The timer's clock is a test scheduler moved
 * on by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryDraftTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * JUnit makes a new instance for each test, so each test gets its own clock starting at zero.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void signInAndTakeTheClock() throws Exception {
        // Installed before any editor is built, so the editor's timer is scheduled on this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        signIn(server, "summary-draft-device", user(10001, "Lin Wei"));
    }

    @After
    public void realClock() {
        // Clears the handler so later tests get the real computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void theEditorKeepsADraftEvery20Seconds() throws Exception {
        ReleaseSummaryActivity editor = Robolectric.buildActivity(ReleaseSummaryActivity.class).setup().get();
        // The count is taken first because the server may already hold drafts.
        int before = server.state().list("drafts").size();
        editor.getBinding().editTitle.setText("Probation reviews");
        tick();
        assertEquals("a title alone is no draft", before, server.state().list("drafts").size());

        editor.getBinding().editContent.setText("Hold one at the end of each month.");
        tick();
        // Matching on both subject and uid shows the draft belongs to user 10001.
        waitUntil(() -> item(server, "drafts", "subject", "Probation reviews", "uid", 10001) != null);
        waitUntil(() -> shows(editor.getBinding().tvBottomSaveDraft, "已保存至草稿箱"));

        // the next save updates the same draft
        JsonObject draft = item(server, "drafts", "subject", "Probation reviews");
        editor.getBinding().editContent.setText("Hold one at the end of each month, in writing.");
        tick();
        // Re-reads the same object the server holds, so a change in its text means the record was
        // updated in place.
        waitUntil(() -> draft.get("text").getAsString().endsWith("in writing."));
        // Still only one more than before: the second save added no new draft.
        assertEquals(before + 1, server.state().list("drafts").size());

        // btnDraft opens the draft box.
        editor.getBinding().includeLayoutSummaryTopBar.btnDraft.performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(DraftBoxActivity.class.getName(), next.getComponent().getClassName());
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class, next).setup().get();
        waitUntil(() -> shows(box, "Probation reviews"));
        // the box's notice button explains drafts; its icon closes the tip
        box.getBinding().btnNotice.performClick();
        idle();
        // image_icon in the dialog tagged draft closes the tip.
        click(box.getSupportFragmentManager().findFragmentByTag("draft"), R.id.image_icon);
        assertNull(box.getSupportFragmentManager().findFragmentByTag("draft"));
    }

    @Test
    public void leavingWithTextAsksFirstAndCancelLeaves() throws Exception {
        ReleaseSummaryActivity editor = Robolectric.buildActivity(ReleaseSummaryActivity.class).setup().get();
        editor.getBinding().editContent.setText("Unsaved thoughts");
        editor.getBinding().includeLayoutSummaryTopBar.btnBack.performClick();
        idle();
        // Back with text shows the dialog tagged save_summary instead of finishing.
        assertFalse(editor.isFinishing());
        click(editor.getSupportFragmentManager().findFragmentByTag("save_summary"), R.id.tv_dia_confirm);
        assertFalse("OK keeps editing", editor.isFinishing());

        editor.getBinding().includeLayoutSummaryTopBar.btnBack.performClick();
        idle();
        // Cancel leaves the editor.
        click(editor.getSupportFragmentManager().findFragmentByTag("save_summary"), R.id.tv_dia_cancel);
        assertTrue(editor.isFinishing());

        // blank fields leave at once
        ReleaseSummaryActivity blank = Robolectric.buildActivity(ReleaseSummaryActivity.class).setup().get();
        // A title of only spaces counts as blank, so back finishes at once with no dialog.
        blank.getBinding().editTitle.setText("   ");
        blank.getBinding().includeLayoutSummaryTopBar.btnBack.performClick();
        assertTrue(blank.isFinishing());
    }

    private void tick() {
        // 20 seconds is one full timer period; idle() then runs the save the timer posted.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        idle();
    }
}

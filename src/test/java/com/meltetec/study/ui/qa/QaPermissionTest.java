/*
 * Drives the questions-to-answer page as a signed-in user and checks whether asking a question
 * brings up the fragment tagged qa_permission. Each test first signs in against the rule's server.
 * open() launches the page and waits for its two existing rows. ask() sends a question through the
 * question editor and returns only after the server holds it and the main looper is idle. One test
 * switches answer notices off with a device config record; the other leaves notices on, then turns
 * the system's notifications off through the Robolectric shadow.
 */
package com.meltetec.study.ui.qa;

import static com.meltetec.study.Screens.click;
import static com.meltetec.study.Screens.idle;
import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.signIn;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.JsonObject;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.Screens;
import com.meltetec.study.R;
import com.meltetec.study.ui.setting.MessageSettingActivity;
import com.meltetec.study.widget.dialog.QaPermissionDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Asking from the questions-to-answer page as user 10001: when answers would not reach the asker (answer
 * notices off in the push settings, or the system's notifications off) the page offers the notice settings.
 */
@RunWith(RobolectricTestRunner.class)
public class QaPermissionTest {

    /**
     * The rule owns the server state that each test seeds and reads; signIn and item both take it.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signInAsker() throws Exception {
        // Runs before each test so the page loads for a signed-in user; the string is only this
        // class's device id.
        signIn(server, "qa-permission-device", user(10001, "Lin Wei"));
    }

    @Test
    public void withAnswerNoticesOffTheNewQuestionOffersTheNoticeSettings() throws Exception {
        JsonObject config = new JsonObject();
        // Uses the id the push service reports, which ties the record to this device.
        config.addProperty("device_id", PushServiceFactory.getCloudPushService().getDeviceId());
        config.addProperty("answer_question_notice", 0);
        // Added before open(), so the page's first load already sees answer notices off.
        server.state().list("device_configs").add(config);
        QuestionAnswersActivity page = open();

        ask(page, "Who signs a leave request");
        // The page's two existing rows plus the new question: 2 + 1 = 3.
        assertEquals(3, page.getBinding().listView.getAdapter().getItemCount());
        // The dialog is looked up by tag; if it were absent, the click below would have nothing to
        // act on.
        QaPermissionDialog dialog = (QaPermissionDialog) page.getSupportFragmentManager().findFragmentByTag("qa_permission");
        click(dialog, R.id.open_btn);
        // The open button starts the message settings page, read as the page's next started
        // activity.
        assertEquals(MessageSettingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsAreOfferedOnlyWhileAnswersWouldNotBeNotified() throws Exception {
        QuestionAnswersActivity page = open();
        ask(page, "Who approves overtime");
        // Again 2 existing rows + 1 asked = 3.
        assertEquals(3, page.getBinding().listView.getAdapter().getItemCount());
        // the question just asked is published (passed review), waiting for answers
        assertTrue(Screens.shows(Screens.rowWith(page.getBinding().listView, "Who approves overtime?"), "试着帮他解答~"));
        // With no device config added and the system's notifications on, no dialog is tagged
        // qa_permission.
        assertNull("notices on", page.getSupportFragmentManager().findFragmentByTag("qa_permission"));

        NotificationManager system = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the system setting changes and no answer-notice config is added, so this switch
        // alone decides the second outcome.
        shadowOf(system).setNotificationsEnabled(false);
        Thread.sleep(500);
        ask(page, "Who approves business trips");
        // The close icon dismisses the offer instead of following it.
        click(page.getSupportFragmentManager().findFragmentByTag("qa_permission"), R.id.close_img);
        assertNull(page.getSupportFragmentManager().findFragmentByTag("qa_permission"));
        // Nothing was started, so closing does not lead to the settings page.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private static QuestionAnswersActivity open() throws InterruptedException {
        // A plain activity hosts the launcher call, so the page is built from the real intent the
        // shadow captured.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionAnswersActivity.Launcher.launchActivity(host);
        QuestionAnswersActivity page = Robolectric.buildActivity(QuestionAnswersActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits for the two questions already on the server; the later counts of 3 build on this
        // 2.
        waitUntil(() -> page.getBinding().listView.getAdapter().getItemCount() == 2);
        return page;
    }

    /** The page's ask button, the question typed and sent; returns once the page has the answer. */
    private void ask(QuestionAnswersActivity page, String title) throws Exception {
        // The action text opens the question editor, whose intent is read from the page's shadow.
        page.getBinding().actionText.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(QuestionEditActivity.class.getName(), next.getComponent().getClassName());
        QuestionEditActivity edit = Robolectric.buildActivity(QuestionEditActivity.class, next).setup().get();
        edit.getBinding().secondInput.setText(title);
        // The section label sends the typed question.
        edit.getBinding().secondSection.label.performClick();
        // The editor finishes once the send is done.
        waitUntil(edit::isFinishing);
        // The server stores the title with a question mark added: "Who signs a leave request"
        // becomes "Who signs a leave request?".
        assertNotNull(item(server, "questions", "title", title + "?"));
        // Drains the main looper so the page has handled the new question before the caller counts
        // rows or looks for the dialog.
        idle();
    }
}

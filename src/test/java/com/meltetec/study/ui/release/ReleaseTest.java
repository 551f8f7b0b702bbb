/*
 * Tests publishing from the main screen's centre button and the publish page's tabs, checking the
 * results in the server's questions and articles lists. The sign-in helpers read the nickname from
 * the server's user record, and the editor helpers reach the question or summary editor through
 * the publish page's fragments. fragment() hands back a fragment only once its view exists. The
 * tests cover a question, a summary that then opens the summary page, redirects to phone binding
 * and to login, and an account whose record carries a problem message and a URL that a dialog
 * shows.
 */
package com.meltetec.study.ui.release;

import static com.meltetec.study.Screens.idle;
import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.MainActivity;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.SummaryActivity;
import com.meltetec.study.ui.qa.QuestionEditActivity;
import com.meltetec.study.ui.setting.account.BindPhoneActivity;
import com.meltetec.study.ui.user.LoginActivity;
import com.meltetec.study.widget.dialog.AccountExceptionDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Publishing from the main screen's centre button as user 10001: a question and a summary reach the
 * stand-in; without a bound phone or signed out the button leads to binding or login instead; the account
 * with a problem (10002 in the data file) publishes nothing and is shown why.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

    /**
     * The device id passed on every sign-in in this class.
     */
    private static final String CID = "create-release-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The usual user 10001, with only the mobile number varying between tests.
     */
    private void signIn(String mobile) throws Exception {
        signIn(10001, mobile);
    }

    private void signIn(int uid, String mobile) throws Exception {
        // The nickname is read from the server's own record, so the local user matches what the
        // server returns for this uid.
        UserInfo me = user(uid, server.state().user(uid).get("nickname").getAsString());
        // The mobile number decides where the centre button leads: an empty one sends the user to
        // phone binding.
        me.setMobile(mobile);
        Screens.signIn(server, CID, me);
    }

    /** Clicks the main screen's centre button; returns what it started. */
    private static Intent centreButton() {
        // Builds a fresh main screen on each call, so the click reflects the current sign-in
        // state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.centerIcon).performClick();
        // Drains the looper so that work posted by the click runs before the started intent is
        // read.
        idle();
        return Screens.nextStarted(shadowOf(main));
    }

    @Test
    public void theCentreButtonAsksAQuestion() throws Exception {
        signIn("13800000001");
        Intent next = centreButton();
        assertEquals(ReleaseActivity.class.getName(), next.getComponent().getClassName());
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, next).setup().get();
        QuestionEditActivity edit = questionEditor(release);
        edit.getBinding().secondInput.setText("How long is a notice period");
        edit.getBinding().secondSection.label.performClick();
        // The stored title gains a '?' and is polled for, since the send completes asynchronously.
        assertTrue(waitFor(() -> item(server, "questions", "title", "How long is a notice period?") != null));
        assertEquals(10001, item(server, "questions", "title", "How long is a notice period?").get("uid").getAsInt());
        // The editor finishes only after the question is stored.
        assertTrue(waitFor(edit::isFinishing));
    }

    @Test
    public void aSummaryIsPublishedAndOpens() throws Exception {
        signIn("13800000001");
        ReleaseSummaryActivity editor = summaryEditor();
        editor.getBinding().editTitle.setText("What a good offer letter holds");
        editor.getBinding().editContent.setText("The start date, the pay and the probation terms.");
        editor.getBinding().includeLayoutSummaryTopBar.btnRelease.performClick();

        assertTrue(waitFor(() -> item(server, "articles", "subject", "What a good offer letter holds") != null));
        JsonObject article = item(server, "articles", "subject", "What a good offer letter holds");
        assertEquals(10001, article.get("uid").getAsInt());
        assertEquals(3, article.get("type").getAsInt());
        assertTrue(waitFor(editor::isFinishing));
        // Once it has finished, the editor starts the summary page for what was published.
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void withoutABoundPhoneOrSignedOutTheCentreButtonDoesNotOpenPublishing() throws Exception {
        signIn("");
        // the main screen refreshes the user from the stand-in: no phone there either
        server.state().user(10001).addProperty("mobile", "");
        // With no phone bound, the button starts phone binding instead of the publish page.
        assertEquals(BindPhoneActivity.class.getName(), centreButton().getComponent().getClassName());
        // its refresh saved first, or that answer signs the user in again after the logout
        long studentid = server.state().user(10001).get("studentid").getAsLong();
        // Compares studentid, which comes from the server record; a match shows the refresh has
        // reached local storage before the logout below.
        assertTrue(waitFor(() -> UserInfo.getUserInfo().getStudentid() == studentid));
        // Clears the local user, so the next centre press starts login.
        UserInfo.loginOut();
        assertEquals(LoginActivity.class.getName(), centreButton().getComponent().getClassName());
    }

    @Test
    public void anAccountWithAProblemPublishesNothingAndIsShownWhy() throws Exception {
        // User 10002 is given a phone, so a missing phone is not what stops publishing here.
        signIn(10002, "13800000002");
        JsonObject user = server.state().user(10002);
        ReleaseSummaryActivity editor = summaryEditor();
        editor.getBinding().editTitle.setText("What a good offer letter holds");
        editor.getBinding().editContent.setText("The start date, the pay and the probation terms.");
        editor.getBinding().includeLayoutSummaryTopBar.btnRelease.performClick();
        // Polls because the release request is answered asynchronously before the dialog appears.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AccountExceptionDialog));
        Dialog first = ShadowDialog.getLatestDialog();
        // The expected text is read from the user record's abnormal_msg, so the test does not fix
        // the wording.
        assertTrue(Screens.shows(first.getWindow().getDecorView(), user.get("abnormal_msg").getAsString()));
        // Nothing reached the articles list.
        assertNull(item(server, "articles", "subject", "What a good offer letter holds"));

        // A second publish page, this time on the question path, which must be blocked as well.
        QuestionEditActivity edit = questionEditor(Robolectric.buildActivity(ReleaseActivity.class).setup().get());
        edit.getBinding().secondInput.setText("How long is a notice period");
        edit.getBinding().secondSection.label.performClick();
        // Compares references: the latest dialog must be a new one, not the summary's dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != first));
        // its link line opens the address that explains the problem
        ShadowDialog.getLatestDialog().findViewById(R.id.title).performClick();
        // The link passes the record's check_abnormal_url as the started activity's url extra.
        assertEquals(user.get("check_abnormal_url").getAsString(), shadowOf(edit).getNextStartedActivity().getStringExtra("url"));
        // The question was not stored either.
        assertNull(item(server, "questions", "title", "How long is a notice period?"));
    }

    /** The summary editor, opened from the publish page's 总结 tab. */
    private static ReleaseSummaryActivity summaryEditor() throws InterruptedException {
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        // Waits for the summary fragment's view, because the click below goes through its binding.
        assertTrue(waitFor(() -> fragment(release, ReleaseSummaryFragment.class) != null));
        fragment(release, ReleaseSummaryFragment.class).getBinding().valueText.performClick();
        Intent write = shadowOf(release).getNextStartedActivity();
        return Robolectric.buildActivity(ReleaseSummaryActivity.class, write).setup().get();
    }

    /** The question editor, opened from the publish page's 问答 tab. */
    private static QuestionEditActivity questionEditor(ReleaseActivity release) throws InterruptedException {
        // tabHome switches to the question tab; the question fragment is only awaited after this
        // click.
        release.getBinding().tabHome.performClick();
        assertTrue(waitFor(() -> fragment(release, ReleaseQaFragment.class) != null));
        fragment(release, ReleaseQaFragment.class).getBinding().title.performClick();
        Intent ask = shadowOf(release).getNextStartedActivity();
        // Guards the cast-free build below by checking that the tab's title really opened the
        // question editor.
        assertEquals(QuestionEditActivity.class.getName(), ask.getComponent().getClassName());
        return Robolectric.buildActivity(QuestionEditActivity.class, ask).setup().get();
    }

    /**
     * Returns the first fragment of the given type that already has a view, or null; fragments
     * without a view are skipped, so callers keep waiting until one is usable.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }
}

/*
 * Tests CommentEditDialog on a bare FragmentActivity, with user 10001 signed in before each test.
 * show() makes the dialog through newInstance, shows it and waits for its view. The tests type
 * into the text field, tap the label to submit, and then poll the server's "comments" list and the
 * application's sensitive-word list.
 */
package com.meltetec.study.ui.comment;

import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.MApplication;
import com.meltetec.study.R;
import com.meltetec.study.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Writing a comment on summary 1 as user 10001: a comment is kept by the stand-in; one with a sensitive
 * word is not, the editor stays open and the word is marked from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentEditDialogTest {

    private static final String CID = "social-comment-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    private FragmentActivity host;

    @Before
    public void signIn() throws Exception {
        Screens.signIn(server, CID, user(10001, "Lin Wei"));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aCommentIsKeptOnTheSummary() throws Exception {
        CommentEditDialog dialog = show();
        ((EditText) dialog.requireView().findViewById(R.id.text)).setText("Question four is mine too.");
        // The label view acts as the submit button.
        dialog.requireView().findViewById(R.id.label).performClick();
        assertTrue(waitFor(() -> item(server, "comments", "text", "Question four is mine too.") != null));
        // The tid comes back as 1, the first argument that show() passes to newInstance.
        assertEquals(1, item(server, "comments", "text", "Question four is mine too.").get("tid").getAsInt());
        assertTrue(waitFor(() -> !dialog.isAdded()));
    }

    @Test
    public void aSensitiveWordKeepsTheCommentOutAndIsMaskedAfterwards() throws Exception {
        CommentEditDialog dialog = show();
        ((EditText) dialog.requireView().findViewById(R.id.text)).setText("代开发票 here");
        dialog.requireView().findViewById(R.id.label).performClick();
        MApplication app = (MApplication) host.getApplication();
        // Waiting until the app's sensitive-word list holds the word shows that the refused reply
        // was handled before the comment's absence is checked.
        assertTrue(waitFor(() -> app.getSensitiveWords() != null && app.getSensitiveWords().contains("代开发票")));
        assertEquals(null, item(server, "comments", "text", "代开发票 here"));
        assertTrue(dialog.isAdded());
        // the word is marked in the editor's text and the hint about it shows
        android.text.Editable shown = ((EditText) dialog.requireView().findViewById(R.id.text)).getText();
        // The word is the first four characters of the text, and exactly one colour span must
        // cover them.
        assertEquals(1, shown.getSpans(0, 4, android.text.style.ForegroundColorSpan.class).length);
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.hint).getVisibility());
    }

    private CommentEditDialog show() throws InterruptedException {
        CommentEditDialog dialog = CommentEditDialog.Companion.newInstance(1, 0, 0, 3, false, "", "", "", false);
        dialog.show(host.getSupportFragmentManager(), "comment");
        // The result of waitFor is ignored; it only gives the dialog time to create its view
        // before requireView is used.
        waitFor(() -> dialog.getView() != null);
        return dialog;
    }
}

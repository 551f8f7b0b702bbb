/*
 * Seeds one answer on the server, opens the questions-to-answer page through a plain host
 * activity, and checks the two rows it lists. The answer's tid points it at a question by id. That
 * row then shows an answerer count and a nested list holding one answer, and the other row shows
 * the pending review label.
 */
package com.meltetec.study.ui.qa;

import static com.meltetec.study.Screens.lay;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltetec.study.ui.qa.adapter.QuestionAnswersAdapter;
import com.meltetec.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The questions to answer, newest first, each with who has answered it so far or its review state. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAnswersTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theQuestionsShowWhoAnsweredThem() throws Exception {
        // Added before the page opens, so its first load already includes this answer.
        JsonObject answer = new JsonObject();
        answer.addProperty("id", 100003);
        answer.addProperty("tid", 102);
        answer.addProperty("uid", 10001);
        answer.addProperty("text", "Three times the daily wage.");
        server.state().list("comments").add(answer);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionAnswersActivity.Launcher.launchActivity(host);
        QuestionAnswersActivity screen = Robolectric.buildActivity(QuestionAnswersActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.getBinding().listView;
        // waitFor returns whether the count reached 2, so the assert fails instead of going on
        // with a half-loaded list.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        // Lays the list out so view holders exist for positions 0 and 1; before layout,
        // findViewHolderForAdapterPosition gives null.
        lay(list);

        QuestionAnswersAdapter.ViewHolder answered = (QuestionAnswersAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Overtime on public holidays", answered.getBinding().actionText.getText().toString());
        // The single seeded answer makes the count in this label 1.
        assertEquals("等 1 人参与讨论", answered.getBinding().subtitleText.getText().toString());
        // The nested list inside the row holds that one answer.
        assertEquals(1, answered.getBinding().rvItemQa.getAdapter().getItemCount());
        // the data file's question still under review (checked 1)
        QuestionAnswersAdapter.ViewHolder pending = (QuestionAnswersAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("How long is a probation period?", pending.getBinding().actionText.getText().toString());
        assertEquals("待审核", pending.getBinding().subtitleText.getText().toString());
    }
}

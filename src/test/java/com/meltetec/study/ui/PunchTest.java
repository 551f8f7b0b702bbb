package com.meltetec.study.ui;

import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorsavan.support.widget.ptr.PtrListView;
import com.meltetec.study.R;
import com.meltetec.study.entity.Punch;
import com.meltetec.study.util.AppLinkUtil;
import com.meltetec.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily check-in: the past check-in topics, newest first, and a lesson's check-in (from its link) with
 * how many have checked in and its most read articles, which open in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class PunchTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void pastCheckInsListTheOpenedTopicsNewestFirstAndOpenTheirPages() throws Exception {
        PunchBeforeActivity screen = Robolectric.buildActivity(PunchBeforeActivity.class).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.listView)).getAdapter();
        assertTrue(waitFor(() -> adapter.getData().size() == 3));
        assertEquals("Onboarding plans", ((Punch) adapter.getData().get(0)).getSubject());
        assertEquals(2, ((Punch) adapter.getData().get(2)).getSignCnt());
        // a past topic opens its page
        RecyclerView list = screen.findViewById(R.id.listView);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.studyapp.example/punch/3.html", page.getStringExtra("url"));
    }

    @Test
    public void aLessonLinkShowsItsCheckInAndOpensItsArticles() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppLinkUtil.goUrl(host, "meltetec://lesson/101"));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(PunchDetailActivity.class.getName(), open.getComponent().getClassName());

        PunchDetailActivity lesson = Robolectric.buildActivity(PunchDetailActivity.class, open).setup().get();
        ListView list = ((PtrListView) lesson.findViewById(R.id.ptr_list_view)).getListView();
        TextView subject = list.findViewById(R.id.subject_text);
        // the header and the two articles of the lesson
        assertTrue(waitFor(() -> "How to write a job description".equals(subject.getText().toString())
                && list.getAdapter().getCount() == 3));
        assertEquals("2位HR已打卡", ((TextView) list.findViewById(R.id.sigin_count_text)).getText().toString());

        list.performItemClick(null, 1, 0);
        Intent article = shadowOf(lesson).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), article.getComponent().getClassName());
        // most read first
        assertEquals("https://www.studyapp.example/article/2.html", article.getStringExtra("url"));
    }
}

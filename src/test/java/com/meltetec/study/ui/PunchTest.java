package com.meltetec.study.ui;

import static com.meltetec.study.Screens.waitFor;
import static com.meltetec.study.Screens.idle;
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
import com.meltetec.study.entity.Article;
import com.meltetec.study.util.AppLinkUtil;
import com.meltetec.stub.server.StubServer;
import com.meltetec.stub.server.StubServerRule;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
        // The list's adapter is a BaseQuickAdapter whose getData() holds the loaded Punch items.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.listView)).getAdapter();
        // Screens.waitFor returns whether the condition was reached, hence the assertTrue around
        // it.
        assertTrue(waitFor(() -> adapter.getData().size() == 3));
        assertEquals("Onboarding plans", ((Punch) adapter.getData().get(0)).getSubject());
        // Index 2, the oldest of the three topics, has a check-in count of 2.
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
        // goUrl returns true once it has handled the link, here by starting the lesson's check-in
        // screen.
        assertTrue(AppLinkUtil.goUrl(host, "meltetec://lesson/101"));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(PunchDetailActivity.class.getName(), open.getComponent().getClassName());

        PunchDetailActivity lesson = Robolectric.buildActivity(PunchDetailActivity.class, open).setup().get();
        ListView list = ((PtrListView) lesson.findViewById(R.id.ptr_list_view)).getListView();
        // The subject sits in the list's header view, so it is found through the list itself.
        TextView subject = list.findViewById(R.id.subject_text);
        // the header and the two articles of the lesson
        assertTrue(waitFor(() -> "How to write a job description".equals(subject.getText().toString())
                && list.getAdapter().getCount() == 3));
        assertEquals("2位HR已打卡", ((TextView) list.findViewById(R.id.sigin_count_text)).getText().toString());

        // Position 1 is the first article, since position 0 is the header.
        list.performItemClick(null, 1, 0);
        Intent article = shadowOf(lesson).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), article.getComponent().getClassName());
        // most read first
        assertEquals("https://www.studyapp.example/article/2.html", article.getStringExtra("url"));
    }

    @Test
    public void aRefreshWhileTheNextPageLoadsStartsAgainFromTheMostRead() throws Exception {
        // 21 articles: a second page of one, the least read
        for (int i = 0; i < 19; i++) {
            // 19 added to the lesson's 2 give 21 articles, the added ones with view counts from
            // 100 down to 82; a first page of 20 leaves the least read for page two.
            JsonObject article = new JsonObject();
            article.addProperty("id", 1000 + i);
            article.addProperty("lessonid", 101);
            article.addProperty("title", "Article " + i);
            article.addProperty("url", "https://www.studyapp.example/article/" + (1000 + i) + ".html");
            article.addProperty("viewnum", 100 - i);
            server.state().list("lesson_articles").add(article);
        }
        StubServer stub = server.server();
        StubServer.Handler articles = stub.handlerOf("studyapp.php", "mapi2", "daily", "listLessonsNr");
        AtomicInteger calls = new AtomicInteger();
        CountDownLatch secondPage = new CountDownLatch(1);
        CountDownLatch refreshed = new CountDownLatch(1);
        stub.route("studyapp.php", "mapi2", "daily", "listLessonsNr", call -> {
            // Call 1 is the first page, answered at once through a latch already at zero; call 2,
            // the next page, waits on secondPage and call 3, the refresh, on refreshed, each for
            // up to 10 seconds.
            int n = calls.incrementAndGet();
            try {
                // the second page and then the refresh's first page are held
                (n == 2 ? secondPage : n == 3 ? refreshed : new CountDownLatch(0)).await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still answers, so an interrupt never leaves the
                // call without a reply.
                Thread.currentThread().interrupt();
            }
            return articles.handle(call);
        });
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), PunchDetailActivity.class).putExtra("id", 101);
            PunchDetailActivity lesson = Robolectric.buildActivity(PunchDetailActivity.class, open).setup().get();
            PtrListView ptr = lesson.findViewById(R.id.ptr_list_view);
            ListView list = ptr.getListView();
            // 21 items are the header plus the first 20 articles.
            assertTrue(waitFor(() -> list.getAdapter().getCount() == 21));
            // scrolled to the end, the second page is asked; the user pulls down meanwhile
            lesson.request();
            assertTrue(waitFor(() -> calls.get() == 2));
            // what a pull-down calls once released (autoRefresh's animation never ends under Robolectric)
            Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            // mPtrHandler is private in PtrFrameLayout, so it is read by reflection and its
            // onRefreshBegin called directly.
            handler.setAccessible(true);
            ((PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
            assertTrue(waitFor(() -> calls.get() == 3));
            // The older next-page reply is released first and given about half a second of looper
            // idling, so it lands before the refresh's reply.
            secondPage.countDown();
            for (int i = 0; i < 25; i++) {
                idle();
                Thread.sleep(20);
            }
            refreshed.countDown();
            assertTrue(waitFor(() -> list.getAdapter().getCount() >= 21));
            // Position 1 must again be the most-read article, 2.html, after both replies have
            // landed.
            assertEquals("https://www.studyapp.example/article/2.html", ((Article) list.getItemAtPosition(1)).getUrl());
        } finally {
            // Counting both latches down again frees any handler still waiting after a failed
            // assertion, and the route is then put back.
            secondPage.countDown();
            refreshed.countDown();
            stub.route("studyapp.php", "mapi2", "daily", "listLessonsNr", articles);
        }
    }
}

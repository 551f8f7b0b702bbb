/*
 * Robolectric tests that drive the home tab's fragments against a per-test StubServerRule and
 * check what the screens show, which screens they start and what the server records. Most tests
 * follow one order: sign in, optionally edit server.state() tables, host a fragment, wait with
 * waitUntilTicking on a condition, then tap views and assert. Started screens are read from the
 * hosting activity's shadow with getNextStartedActivity, and server records are looked up with
 * item(server, table, field, value, ...). Any table edits must come before host(...) so the
 * fragment's first load sees them. The private helpers pullUp, cardMenu and hotLive package the
 * gestures and lookups that several tests share.
 */
package com.meltetec.study.ui.fragment;

import static com.meltetec.study.Screens.find;
import static com.meltetec.study.Screens.host;
import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.shows;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntilTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.api.ApiClient2;
import com.meltetec.study.api.RequestListener;
import com.meltetec.study.binding.ItemVideoDetailBinding;
import com.meltetec.study.binding.TripleLabelFrameBinding;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.BrowserActivity;
import com.meltetec.study.ui.SummaryActivity;
import com.meltetec.study.ui.live.LiveDetailsActivity;
import com.meltetec.study.widget.MWebView;
import com.meltetec.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home tab's pages: the recommend feed (exposure reports, hiding an author from a card's menu, a summary's
 * card counting the comment and collect its page received), the follow feed (posts of the people one follows,
 * else people to follow; a followed teacher on air opens the room), the hot tab (its lives) and the Q&A list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {

    /**
     * JUnit builds a new test-class instance for each test method, so every test gets its own
     * StubServerRule; edits made through server.state() in one test belong to that test's rule
     * only.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Builds the client id from the uid, so signIn(10001) signs in as "cid-10001" with user(10001,
     * null). Tests that need more fields on the user call Screens.signIn themselves.
     */
    private void signIn(int uid) throws Exception {
        Screens.signIn(server, "cid-" + uid, user(uid, null));
    }

    @Test
    public void recommendFeedReportsExposuresAndHidesAnAuthorFromTheCardMenu() throws Exception {
        // 10001 is the viewer in every test; 10002 is the author whose cards, organisation and
        // follow suggestion appear below.
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        View root = feed.requireView();
        // Waiting for the card first guarantees its row is bound before the exposure check and
        // before cardMenu looks it up.
        waitUntilTicking(() -> shows(root, "Five questions for every interview"));
        // the cards shown are reported as exposures (1)
        waitUntilTicking(() -> item(server, "behaviors", "bhv_type", 1, "item_id", "1") != null);

        // the card's menu: "不看该作者" (13) drops every card of that author, and the server hears of it
        TextView hideAuthor = cardMenu(root, "Five questions for every interview").footerText;
        // The hide-author entry carries the card author's name after the colon, taken from the
        // card whose menu was opened.
        assertEquals("不看该作者: Zhou Min", hideAuthor.getText().toString());
        hideAuthor.performClick();
        // For this behaviour the hidden author's uid, 10002, travels in bhv_value rather than an
        // item id. Both the server record and the card's removal are awaited in one condition, so
        // neither can pass alone.
        waitUntilTicking(() -> item(server, "behaviors", "bhv_type", 13, "bhv_value", "10002") != null && !shows(root, "Five questions for every interview"));

        // Other authors' cards stay after the hide.
        assertTrue(shows(root, "Onboarding in two minutes"));
        // Reloads the feed. Waiting until one title shows and another is gone tells the reloaded
        // rows have replaced the earlier ones, so the assertion below checks the reloaded list and
        // not the old one.
        feed.refreshData();
        waitUntilTicking(() -> shows(root, "Payroll checklist") && !shows(root, "Onboarding in two minutes"));
        assertFalse(shows(root, "Five questions for every interview"));
    }

    @Test
    public void aVerifiedAuthorsCardShowsTheOrganisationWhoseTapOpensTheirPage() throws Exception {
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        View root = feed.requireView();
        RecyclerView list = find(root, RecyclerView.class);
        // Both rows must be laid out, since each is bound and inspected below.
        waitUntilTicking(() -> Screens.rowWith(list, "Payroll checklist") != null && Screens.rowWith(list, "Five questions for every interview") != null);
        // 10002's organisation request is approved in the data file, 10001 has none
        assertEquals(View.GONE, ItemVideoDetailBinding.bind(Screens.rowWith(list, "Payroll checklist")).labelNameTv.getVisibility());
        ItemVideoDetailBinding verified = ItemVideoDetailBinding.bind(Screens.rowWith(list, "Five questions for every interview"));
        assertEquals("Zhou HR Consulting", verified.labelNameTv.getText().toString());
        assertEquals(View.VISIBLE, verified.labelIv.getVisibility());
        // Tapping the organisation name starts the author's page; the uid extra is 10002, the
        // card's author, not the viewer.
        verified.labelNameTv.performClick();
        Intent page = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals(com.meltetec.study.ui.others.PersonHomePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(10002, page.getIntExtra("uid", 0));
    }

    @Test
    public void recommendFeedsSearchRowTurnsToTheNextHotWordAndSearchesIt() throws Exception {
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        RecyclerView list = find(feed.requireView(), RecyclerView.class);
        waitUntilTicking(() -> Screens.rowWith(list, "labour contract") != null);
        View row = Screens.rowWith(list, "labour contract");
        // the screen's window is shown, as on a phone (Robolectric's host window reports itself gone)
        row.dispatchWindowVisibilityChanged(View.VISIBLE);
        // The row first shows "labour contract"; once it shows "payroll" it has turned to the next
        // word, and that is the word the click must search.
        waitUntilTicking(() -> shows(row, "payroll"));
        row.performClick();
        // The keyword sent is the one on screen at the moment of the click, not the first word the
        // row showed.
        assertEquals("payroll", shadowOf(feed.requireActivity()).getNextStartedActivity().getStringExtra("index_search_keyword"));
    }

    @Test
    public void theCoursesMenuIconOpensTheKnowledgeChannels() throws Exception {
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        View root = feed.requireView();
        waitUntilTicking(() -> shows(root, "Courses"));
        android.widget.GridView menu = find(root, android.widget.GridView.class);
        // Equal tops of the first two grid children show they sit in the same row.
        assertEquals("its icons lie in one row", menu.getChildAt(0).getTop(), menu.getChildAt(1).getTop());
        // Child 0 of the grid is the courses icon; its tap starts the growth screen with the
        // channel extra checked below.
        menu.getChildAt(0).performClick();
        Intent started = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals(com.meltetec.study.ui.personal.PersonalGrowthActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("quick_knowledge", started.getStringExtra(""));
    }

    @Test
    public void theCardMenusNotInterestedEntryHidesThatCard() throws Exception {
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        View root = feed.requireView();
        waitUntilTicking(() -> shows(root, "Five questions for every interview"));
        // In the card menu, titleText is the not-interested entry and footerText the hide-author
        // entry used by the first test.
        TextView notInterested = cardMenu(root, "Five questions for every interview").titleText;
        assertEquals("不感兴趣", notInterested.getText().toString());
        notInterested.performClick();
        // "不感兴趣" (12) drops that card only, and the server hears of it
        waitUntilTicking(() -> item(server, "behaviors", "bhv_type", 12, "item_id", "1") != null && !shows(root, "Five questions for every interview"));
        // Only the chosen card goes; the other author's card stays.
        assertTrue(shows(root, "Onboarding in two minutes"));
    }

    @Test
    public void recommendFeedsCheckInCardSignsTheDayFromTheLineUnderItsTitle() throws Exception {
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        RecyclerView list = find(feed.requireView(), RecyclerView.class);
        waitUntilTicking(() -> Screens.rowWith(list, "Daily check-in") != null);
        com.meltetec.study.binding.TitledListBinding card = com.meltetec.study.binding.TitledListBinding.bind(Screens.rowWith(list, "Daily check-in"));
        // The vertical order is checked by position: the title's top must be at or below the
        // bottom of the right-hand text.
        assertTrue("立即打卡 reads after the title", card.titleText.getTop() >= card.rightText.getBottom());
        card.titleText.performClick();
        // A punch_signs record for the viewer shows that the tap reached the server.
        waitUntilTicking(() -> item(server, "punch_signs", "uid", 10001) != null);
    }

    @Test
    public void recommendCardOpensItsSummary() throws Exception {
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        View root = feed.requireView();
        waitUntilTicking(() -> shows(root, "Payroll checklist"));
        androidx.recyclerview.widget.RecyclerView list = find(root, androidx.recyclerview.widget.RecyclerView.class);
        // Every laid-out child showing the title is clicked; only one is expected here.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "Payroll checklist")) {
                list.getChildAt(i).performClick();
            }
        }
        // Running the main looper's queued work lets anything the click posted finish before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent started = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals(com.meltetec.study.ui.SummaryActivity.class.getName(), started.getComponent().getClassName());
        // Summary 2 is the Payroll checklist card; the same id appears as item_id "2" in the click
        // report below.
        assertEquals(2, started.getIntExtra("summary_id_key", 0));
        // the click is reported too (2)
        waitUntilTicking(() -> item(server, "behaviors", "bhv_type", 2, "item_id", "2") != null);
    }

    @Test
    public void aSummarysCardCountsTheCommentAndTheCollectItsPageReceived() throws Exception {
        // The signed-in user carries a mobile number here, unlike the users signIn builds.
        UserInfo me = user(10001, null);
        me.setMobile("13800000001");
        Screens.signIn(server, "cid-10001", me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class);
        // setup() takes the activity through create, start and resume, so it loads summary 2 at
        // once.
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, intent.putExtra("summary_id_key", 2)).setup().get();
        waitUntilTicking(() -> shows(summary, "Payroll checklist"));
        summary.findViewById(R.id.btnCollect).performClick();
        summary.findViewById(R.id.btnComment).performClick();
        // The comment box is a fragment tagged "comment_edit"; the test waits for it before
        // reaching into its view.
        waitUntilTicking(() -> summary.getSupportFragmentManager().findFragmentByTag("comment_edit") != null);
        View edit = summary.getSupportFragmentManager().findFragmentByTag("comment_edit").requireView();
        ((TextView) edit.findViewById(R.id.text)).setText("Step four goes first.");
        // The label view sends the typed text, as the wait below for a comments record on tid 2
        // shows.
        edit.findViewById(R.id.label).performClick();
        // Both the comment and the favourite must be stored before a feed is hosted, or the card
        // would read stale counts.
        waitUntilTicking(() -> item(server, "comments", "tid", 2) != null && item(server, "favorites", "id", 2) != null);

        // A fresh recommend feed is hosted after both actions, so its card for summary 2 shows one
        // reply and one collect.
        View root = host(IndexRecommendFragment.Companion.getInstance()).requireView();
        waitUntilTicking(() -> shows(root, "1 回复 · 1 收藏"));
    }

    @Test
    public void followFeedShowsThePostsOfFollowedPeople() throws Exception {
        signIn(10001);
        IndexFollowFragment feed = host(IndexFollowFragment.Companion.getInstance());
        View root = feed.requireView();
        waitUntilTicking(() -> shows(root, "Onboarding in two minutes"));
        // The Payroll checklist card belongs to the recommend feed only; its absence shows the
        // follow feed filters by followed people.
        assertFalse(shows(root, "Payroll checklist"));
    }

    @Test
    public void followFeedsHeaderOpensTheRoomOfAFollowedTeacherOnAir() throws Exception {
        signIn(10001);
        IndexFollowFragment feed = host(IndexFollowFragment.Companion.getInstance());
        View root = feed.requireView();
        waitUntilTicking(() -> shows(root, "直播中"));
        ((RecyclerView) root.findViewById(R.id.header_rv)).getChildAt(0).performClick();
        Intent room = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), room.getComponent().getClassName());
        // The live id reaches the room as the string "501", not as an int.
        assertEquals("501", room.getStringExtra("live_id"));
    }

    @Test
    public void followFeedSuggestsPeopleToFollowWhenNobodyIsFollowed() throws Exception {
        signIn(10001);
        // The list is emptied in place, one index 0 at a time, so the fragment's first load finds
        // no follows and switches to suggestions.
        JsonArray follows = server.state().list("follows");
        while (follows.size() > 0) follows.remove(0);
        IndexFollowFragment feed = host(IndexFollowFragment.Companion.getInstance());
        View root = feed.requireView();
        // 10002's organisation request is approved: the verified mark follows the name
        waitUntilTicking(() -> shows(root, "Zhou Min [#_id#]"));
        // With no follows, the posts of followed people disappear.
        assertFalse(shows(root, "Onboarding in two minutes"));

        // following the suggested person from the card
        androidx.recyclerview.widget.RecyclerView list = find(root, androidx.recyclerview.widget.RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows whose adapter view type is 100117 and that show the name are clicked;
            // other rows that show the same name are skipped.
            if (list.getChildViewHolder(row).getItemViewType() == 100117 && shows(row, "Zhou Min [#_id#]")) {
                com.meltetec.study.binding.ProfileItemBinding.bind(row).nicknameText.performClick();
            }
        }
        // A follows record from 10001 to 10002 shows the tap on the nickname followed the
        // suggested person.
        waitUntilTicking(() -> item(server, "follows", "uid", 10001, "follow_uid", 10002) != null);
    }

    /**
     * xxhdpi and native graphics make Robolectric measure text and lay out views with real density
     * and font metrics, which the width check below depends on.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void hotFeedShowsTheDaysCheckInTheCoursesAndThePosts() throws Exception {
        signIn(10001);
        IndexHotFragment feed = host(IndexHotFragment.Companion.getInstance());
        View root = feed.requireView();
        androidx.recyclerview.widget.RecyclerView list = find(root, androidx.recyclerview.widget.RecyclerView.class);
        // The courses row sits further down than the check-in card; both must be bound before the
        // nested lookup.
        waitUntilTicking(() -> shows(root, "Daily check-in") && Screens.rowWith(list, "Labour law in practice") != null);
        // a course's cell (half the screen wide) has room for its prices, the VIP one too
        View course = Screens.rowWith(Screens.rowWith(list, "热门课程").findViewById(R.id.recycler_view), "Labour law in practice");
        TextView vipPrice = course.findViewById(R.id.tv_hot_course_vip_price);
        // The VIP price text's measured width must fit within its view's width, so the label is
        // not cut.
        assertTrue(shows(course, "VIP ¥199.00") && vipPrice.getPaint().measureText("VIP ¥199.00") <= vipPrice.getWidth());
        // Posts come after the fixed sections; scrolling to the last adapter position makes their
        // rows bind.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntilTicking(() -> shows(root, "Five questions for every interview"));
    }

    @Test
    public void hotFeedsLiveOpensItsRoom() throws Exception {
        signIn(10001);
        IndexHotFragment feed = host(IndexHotFragment.Companion.getInstance());
        View live = hotLive(feed, "Payroll Q&A Live");
        assertTrue(shows(live, "直播中"));
        live.performClick();
        Intent room = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("501", room.getStringExtra("live_id"));
    }

    @Test
    public void hotFeedsLivesShowAReplayAndAnUpcomingStartWhoseReminderIsKept() throws Exception {
        signIn(10001);
        View recorded = hotLive(host(IndexHotFragment.Companion.getInstance()), "Interview Skills (recording)");
        assertTrue(shows(recorded, "已结束") && shows(recorded, "可回放"));
        View upcoming = hotLive(host(IndexHotFragment.Companion.getInstance()), "Year-end Bonus Planning");
        // DateUtils takes milliseconds, so the start time in seconds is multiplied by 1000 before
        // formatting the expected text.
        assertTrue(shows(upcoming, com.lorsavan.support.util.DateUtils.getLiveRemindTime(1906543800L * 1000)));
        assertTrue(shows(upcoming, "开播提醒"));

        // the app's reminder call (live_remind): the server keeps it, and the list shows it
        ApiClient2.INSTANCE.liveRemind("503", new RequestListener<ResultBean<Object>>() {
            @Override
            public void onSuccess(ResultBean<Object> bean) {
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onDisposable(io.reactivex.rxjava3.disposables.Disposable d) {
            }
        });
        // The request passes "503" as a string, while the stored record's live_id is matched as
        // the number 503.
        waitUntilTicking(() -> item(server, "live_reminds", "uid", 10001, "live_id", 503) != null);
        // A newly hosted hot tab reloads its lives, so the upcoming live's button now reads as
        // reminded.
        assertTrue(shows(hotLive(host(IndexHotFragment.Companion.getInstance()), "Year-end Bonus Planning"), "已开提醒"));
    }

    /** The hot tab's 热门直播 row of the live with that name, once the tab has loaded. */
    private static View hotLive(IndexHotFragment feed, String name) throws Exception {
        RecyclerView list = find(feed.requireView(), RecyclerView.class);
        // Waits until the tab has loaded far enough to show its 热门直播 row, whose inner list holds
        // the lives.
        waitUntilTicking(() -> shows(list, "热门直播"));
        RecyclerView lives = Screens.rowWith(list, "热门直播").findViewById(R.id.recycler_view);
        // The name is checked before each scroll, so the loop stops at the first position where
        // the row is bound; after the last position it gives up and the method returns null.
        for (int i = 0; i < lives.getAdapter().getItemCount() && Screens.rowWith(lives, name) == null; i++) {
            lives.scrollToPosition(i);
        }
        return Screens.rowWith(lives, name);
    }

    @Test
    public void hotCardsShowTheirAuthorsAndLikesAndAQuestionHidesOnlyItsLikeArea() throws Exception {
        signIn(10001);
        // A zans record by the viewer on item 1 is added before hosting, so the hot card for item
        // 1 loads as liked.
        JsonObject zan = new JsonObject();
        zan.addProperty("id", 1);
        zan.addProperty("uid", 10001);
        server.state().list("zans").add(zan);
        IndexHotFragment feed = host(IndexHotFragment.Companion.getInstance());
        View root = feed.requireView();
        RecyclerView list = find(root, RecyclerView.class);
        waitUntilTicking(() -> shows(root, "Daily check-in"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntilTicking(() -> shows(root, "Five questions for every interview"));
        View summary = Screens.rowWith(list, "Five questions for every interview");
        assertTrue(shows(summary, "Zhou Min") && shows(summary, "What I ask candidates, and why."));
        // the liked card draws its like mark
        waitUntilTicking(() -> {
            com.airbnb.lottie.LottieAnimationView liked = Screens.rowWith(list, "Five questions for every interview")
                    .findViewById(R.id.loadingAnimation);
            return liked.isShown() && liked.getComposition() != null;
        });
        View question = Screens.rowWith(list, "How long is a probation period?");
        assertTrue(shows(question, "Zhou Min"));
        // The question's card keeps its author but hides its footer panel, the like area.
        assertFalse(question.findViewById(R.id.footerPanel).isShown());
    }

    @Test
    public void hotFeedLoadsItsNextPageWhenPulledUpAtTheEnd() throws Exception {
        signIn(10001);
        // twelve articles: a page holds the newest ten, the two oldest come on the second
        JsonArray articles = server.state().list("articles");
        // Adds eight copies of the first article with ids 5 through 12; deepCopy keeps the
        // original record unchanged. With the comment's count of twelve, the first page ends
        // before the two oldest.
        for (int id = 5; id <= 12; id++) {
            JsonObject article = articles.get(0).getAsJsonObject().deepCopy();
            article.addProperty("id", id);
            article.addProperty("subject", "Article " + id);
            articles.add(article);
        }
        IndexHotFragment feed = host(IndexHotFragment.Companion.getInstance());
        View root = feed.requireView();
        RecyclerView list = find(root, RecyclerView.class);
        waitUntilTicking(() -> shows(root, "Daily check-in"));
        // Scrolling to the end of the first page binds its last posts; the Payroll checklist is
        // still on the second page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntilTicking(() -> shows(root, "Onboarding in two minutes"));
        assertFalse(shows(root, "Payroll checklist"));

        // the user pulls the list's end up: the footer shows and the next page comes
        com.scwang.smart.refresh.layout.SmartRefreshLayout layout = root.findViewById(R.id.hot_refresh_layout);
        // the app's own header and footer, which the application registers for every refresh layout
        assertTrue(layout.getRefreshHeader() instanceof com.meltetec.study.widget.HrRefreshHeader);
        assertTrue(layout.getRefreshFooter() instanceof com.meltetec.study.widget.HrClassicsFooter);
        // The refresh layout's footer only loads more when the list is dragged past its end, so a
        // synthetic drag is sent instead of calling a load method.
        pullUp(layout);
        waitUntilTicking(() -> {
            // Each poll scrolls to the new end, since rows from the next page are added after the
            // last position.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(root, "Payroll checklist");
        });
    }

    /**
     * A fixed window of 411 by 891 dp keeps both questions and the header in view.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void qaFeedListsTheQuestions() throws Exception {
        signIn(10001);
        IndexQAFragment feed = host(IndexQAFragment.Companion.getInstance());
        View root = feed.requireView();
        waitUntilTicking(() -> shows(root, "Overtime on public holidays") && shows(root, "How long is a probation period?"));
        // the asker's approved organisation stands under the name
        assertTrue(shows(root, "Zhou HR Consulting"));
        // the header's ask area names the newest question and opens the questions page
        assertTrue(shows(root, "邀你回答"));
        feed.getBinding().qaTabHeader.layoutBody.performClick();
        assertEquals(com.meltetec.study.ui.qa.QuestionAnswersActivity.class.getName(),
                shadowOf(feed.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qaFeedsHotSortListsTheMostLikedQuestionFirst() throws Exception {
        signIn(10001);
        // A like by 10002 on question 4 makes it the most liked, so the hot sort puts it first.
        JsonObject zan = new JsonObject();
        zan.addProperty("id", 4);
        zan.addProperty("uid", 10002);
        server.state().list("zans").add(zan);
        // ten more questions: 12 in all, two pages of 10
        for (int id = 11; id <= 20; id++) {
            JsonObject question = new JsonObject();
            question.addProperty("id", id);
            question.addProperty("uid", 10002);
            question.addProperty("title", "Question " + id);
            question.addProperty("text", "");
            question.addProperty("answers", 0);
            server.state().list("questions").add(question);
        }
        IndexQAFragment feed = host(IndexQAFragment.Companion.getInstance());
        RecyclerView list = find(feed.requireView(), RecyclerView.class);
        // 最新 (the default) lists the newest question first, 最热 the one with the most likes
        waitUntilTicking(() -> list.getAdapter().getItemCount() == 10 && shows(list.getChildAt(0), "Overtime on public holidays"));
        // pulled up at its end, the list loads the second page
        list.scrollToPosition(9);
        waitUntilTicking(() -> !list.canScrollVertically(1));
        pullUp(feed.getBinding().qaRefreshLayout);
        // Ten rows plus the second page's two make twelve.
        waitUntilTicking(() -> list.getAdapter().getItemCount() == 12);
        TextView hot = feed.getBinding().qaTabHeader.btnBestHot;
        assertEquals("最热", hot.getText().toString());
        hot.performClick();
        // Switching sort reloads from the first page, so the count drops back to ten. The holder
        // at position 0 can be null until laid out, hence the null check before reading its view.
        waitUntilTicking(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null
                && shows(list.findViewHolderForAdapterPosition(0).itemView, "How long is a probation period?"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void aQuestionsCardCountsItsOpeningAndTheAnswerWrittenFromItOnTheQaRow() throws Exception {
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        RecyclerView list = find(feed.requireView(), RecyclerView.class);
        waitUntilTicking(() -> Screens.rowWith(list, "How long is a probation period?") != null);
        View card = Screens.rowWith(list, "How long is a probation period?");
        // 写回答 on the card starts the answer page; Screens.idle lets that start be queued before it
        // is read.
        ItemVideoDetailBinding.bind(card).sendAnswerTv.performClick();
        Screens.idle();
        // 写回答 opens the answer page, which hands the app's comment box the question it was opened on (its tid)
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(feed.requireActivity()).getNextStartedActivity()).setup().get();
        // The web page's JavaScript bridge is fetched by its interface name from the web view's
        // shadow and called by reflection with the message the page itself would send.
        // setAccessible lets the call go through even if the bridge class is not public.
        MWebView web = (MWebView) page.getBinding().content.getChildAt(0);
        Object bridge = shadowOf((android.webkit.WebView) web.webView.getView()).getJavascriptInterface("WVJBInterface");
        java.lang.reflect.Method handle = bridge.getClass().getMethod("handleBridge", String.class);
        handle.setAccessible(true);
        handle.invoke(bridge, "{\"action\":\"toAppComment\",\"data\":{\"isEdit\":true,\"type\":7,\"tid\":"
                + android.net.Uri.parse(web.webView.getUrl()).getQueryParameter("tid") + "}}");
        waitUntilTicking(() -> page.getSupportFragmentManager().findFragmentByTag("comment_edit") != null);
        View edit = page.getSupportFragmentManager().findFragmentByTag("comment_edit").requireView();
        ((TextView) edit.findViewById(R.id.text)).setText("Six months at most.");
        edit.findViewById(R.id.label).performClick();
        // Tapping the card opens the question, which counts as one view.
        card.performClick();
        JsonObject question = item(server, "questions", "id", 4);
        // The wait needs both the stored answer text and a viewnum field on question 4's record.
        waitUntilTicking(() -> item(server, "comments", "text", "Six months at most.") != null && question.has("viewnum"));

        // the 问答 row of that question counts the opening and the answer
        View qa = host(IndexQAFragment.Companion.getInstance()).requireView();
        // A newly hosted 问答 tab shows one view and one reply for the question, counted from the
        // two actions above.
        waitUntilTicking(() -> shows(qa, "1人看过 · 1条回复"));
    }

    @Test
    public void doubleTappingTheHomeTabReloadsTheQaList() throws Exception {
        signIn(10001);
        com.meltetec.study.MainActivity main = Robolectric.buildActivity(com.meltetec.study.MainActivity.class).setup().get();
        Screens.idle();
        net.lucode.hackware.magicindicator.MagicIndicator tabs = main.findViewById(R.id.index_indicator);
        ((View) ((net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator) tabs.getNavigator())
                .getPagerTitleView(3)).performClick();
        Screens.idle();
        RecyclerView list = find(main.findViewById(R.id.index_child_container), RecyclerView.class);
        // The baseline before the double tap is zero views and zero replies.
        waitUntilTicking(() -> shows(Screens.rowWith(list, "How long is a probation period?"), "0人看过 · 0条回复"));
        // somebody answers the question meanwhile; the user double-taps 首页 (the bottom bar's first tab)
        JsonObject answer = server.state().list("comments").get(0).getAsJsonObject().deepCopy();
        answer.addProperty("tid", 4);
        server.state().list("comments").add(answer);
        View home = main.findViewById(R.id.bottom_navigation).findViewById(R.id.first_layout);
        // Two taps 100 ms apart, each a down and an up 50 ms later, are sent as raw touch events,
        // since two performClick calls would carry no timing.
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            home.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
            home.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // The reply count rising to one shows the double tap reloaded the list.
        waitUntilTicking(() -> shows(Screens.rowWith(list, "How long is a probation period?"), "0人看过 · 1条回复"));
    }

    @Test
    public void theHomeTitlesPromotionOpensItsPage() throws Exception {
        // the splash keeps the app config's promotion
        com.lorsavan.support.db.config.ConfigUtil.save("not_first_privacy_policy", true);
        android.app.Activity splash = Robolectric.buildActivity(com.meltetec.study.ui.SplashActivity.class).setup().get();
        // The home fragment is hosted only after the splash finishes, so whatever the splash
        // stored is in place.
        waitUntilTicking(splash::isFinishing);
        IndexFragment home = host(IndexFragment.Companion.getInstance());
        net.lucode.hackware.magicindicator.MagicIndicator tabs = home.requireView().findViewById(R.id.index_indicator);
        // The fifth title (index 4) must be the promotion view; a plain title there would fail the
        // instanceof check.
        View promotion = (View) ((net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator) tabs.getNavigator())
                .getPagerTitleView(4);
        assertTrue(promotion instanceof com.meltetec.study.widget.IndexTitlePromotionView);
        promotion.performClick();
        Intent page = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.studyapp.example/promotion/exam_season.html", page.getStringExtra("url"));
        // the home page's pop-up, asked for as it showed, comes before the test ends (else it shows in the next test)
        waitUntilTicking(() -> home.getChildFragmentManager().findFragmentByTag("index_ad") != null);
    }

    @Test
    public void theHomePopUpsTapIsCountedAndOpensItsLink() throws Exception {
        signIn(10001);
        IndexFragment home = host(IndexFragment.Companion.getInstance());
        waitUntilTicking(() -> home.getChildFragmentManager().findFragmentByTag("index_ad") != null);
        androidx.fragment.app.DialogFragment popup = (androidx.fragment.app.DialogFragment) home.getChildFragmentManager().findFragmentByTag("index_ad");
        // Tapping the pop-up's image both reports the click and starts its link; the two checks
        // below wait for and read each.
        Screens.click(popup, R.id.ad_iv);
        waitUntilTicking(() -> item(server, "popup_clicks", "id", 1, "uid", 10001) != null);
        Intent link = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals("https://www.studyapp.example/exam/signup.html", link.getStringExtra("url"));
        // Any of three states counts as closed: the fragment is being removed, it has no dialog,
        // or its dialog is not showing.
        assertTrue(popup.isRemoving() || popup.getDialog() == null || !popup.getDialog().isShowing());
    }

    @Test
    public void recommendFeedsSponsoredCardOpensItsLink() throws Exception {
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        RecyclerView list = find(feed.requireView(), RecyclerView.class);
        waitUntilTicking(() -> {
            // The sponsored card sits late in the list, so each poll scrolls to the current end
            // until that row is bound.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screens.rowWith(list, "HR certificate exam: sign-up is open") != null;
        });
        Screens.rowWith(list, "HR certificate exam: sign-up is open").performClick();
        Intent page = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.studyapp.example/exam/signup.html", page.getStringExtra("url"));
    }

    @Test
    public void thePeersAndGrowthMenuIconsOpenTheirScreens() throws Exception {
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        View root = feed.requireView();
        waitUntilTicking(() -> shows(root, "同行人脉") && shows(root, "职场成长"));
        android.widget.GridView menu = find(root, android.widget.GridView.class);
        // Grid children 2 and 3 are the peers and growth icons; each tap's intent is read before
        // the next tap.
        menu.getChildAt(2).performClick();
        Intent peers = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals(com.meltetec.study.ui.ConnectionsActivity.class.getName(), peers.getComponent().getClassName());
        // The peers screen gets its title from the icon's label through DEFAULT_TITLE.
        assertEquals("同行人脉", peers.getStringExtra("DEFAULT_TITLE"));
        menu.getChildAt(3).performClick();
        Intent growth = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals(com.meltetec.study.ui.personal.PersonalGrowthActivity.class.getName(), growth.getComponent().getClassName());
        assertEquals("quick_news", growth.getStringExtra(""));
    }

    @Test
    public void aCardOfAnAuthorOfTheViewersCityIsMarkedAndShowsItsBestReply() throws Exception {
        signIn(10001);
        IndexRecommendFragment feed = host(IndexRecommendFragment.Companion.getInstance());
        RecyclerView list = find(feed.requireView(), RecyclerView.class);
        waitUntilTicking(() -> Screens.rowWith(list, "Five questions for every interview") != null);
        ItemVideoDetailBinding card = ItemVideoDetailBinding.bind(Screens.rowWith(list, "Five questions for every interview"));
        // Zhou Min works in the viewer's city; the card's most-liked comment is Lin Wei's
        assertTrue(card.oneCityLocation.isShown() && shows(card.oneCityLocation, "同城"));
        assertTrue(shows(card.getRoot(), "Lin Wei: The third question is the one I always forget."));
        // The other author's card carries no same-city mark.
        assertFalse(ItemVideoDetailBinding.bind(Screens.rowWith(list, "Payroll checklist")).oneCityLocation.isShown());
        card.oneCityLocation.performClick();
        Intent peers = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals(com.meltetec.study.ui.ConnectionsActivity.class.getName(), peers.getComponent().getClassName());
        // Tapping the mark opens the peers screen with the card's author, 10002, passed as
        // _top_uid.
        assertEquals(10002, peers.getIntExtra("_top_uid", 0));
    }

    @Test
    public void hotCardsBestReplyOpensTheSummaryAtIt() throws Exception {
        signIn(10001);
        IndexHotFragment feed = host(IndexHotFragment.Companion.getInstance());
        RecyclerView list = find(feed.requireView(), RecyclerView.class);
        waitUntilTicking(() -> shows(list, "Daily check-in"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntilTicking(() -> Screens.rowWith(list, "Five questions for every interview") != null);
        View card = Screens.rowWith(list, "Five questions for every interview");
        // The card shows its best reply and that reply's like count.
        assertTrue(shows(card, "1赞") && shows(card, "The third question is the one I always forget."));
        // Tapping the reply area starts a browser page whose URL opens the summary at that reply.
        com.meltetec.study.binding.ProfileCardBinding.bind(card).discussLayout.performClick();
        Intent page = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals("https://www.studyapp.example/summary/1.html?op=1&did=100001", page.getStringExtra("url"));
    }

    @Test
    public void hotFeedsAudioBooksCountTheirAudiosAndListenersAndTheHeaderOpensTheLibrary() throws Exception {
        signIn(10001);
        // A progress record by 10002 for audio 3002 counts as one listener.
        JsonObject listening = new JsonObject();
        listening.addProperty("uid", 10002);
        listening.addProperty("audio_id", 3002);
        listening.addProperty("type", 1);
        listening.addProperty("len", 30);
        server.state().list("audio_progress").add(listening);
        JsonObject second = new JsonObject();
        // A second book is added so the shelf holds two.
        second.addProperty("id", 302);
        second.addProperty("name", "Interview Skills");
        second.addProperty("desc", "Questions and answers");
        second.addProperty("img", "https://static.studyapp.example/audio/book302.png");
        second.addProperty("turn_url", "https://www.studyapp.example/vip/book/302.html");
        server.state().list("audio_books").add(second);
        IndexHotFragment feed = host(IndexHotFragment.Companion.getInstance());
        RecyclerView list = find(feed.requireView(), RecyclerView.class);
        waitUntilTicking(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screens.rowWith(list, "热门听书") != null;
        });
        View books = Screens.rowWith(list, "热门听书");
        waitUntilTicking(() -> shows(books, "HR Basics in 30 Days"));
        // The first book's line counts its audios and current listeners.
        assertTrue(shows(books, "共3集 · 1人在听"));
        RecyclerView shelf = books.findViewById(R.id.recycler_view);
        // Exactly two shelf cells; each must have a height and end within the shelf, so neither is
        // cut off.
        assertEquals(2, shelf.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(shelf.getChildAt(i).getHeight() > 0 && shelf.getChildAt(i).getBottom() <= shelf.getHeight());
        }
        assertTrue(shows(shelf.getChildAt(0), "HR Basics in 30 Days") && shows(shelf.getChildAt(1), "Interview Skills"));
        // The section header opens the audio library page.
        books.findViewById(R.id.head_rl).performClick();
        Intent page = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals("https://www.studyapp.example/audio/library.html", page.getStringExtra("url"));
    }

    @Test
    public void hotFeedsCheckInCardReadsNotOpenBeforeTheTopicsOpeningTime() throws Exception {
        signIn(10001);
        // Sets the topic's opening time 86400 seconds, one day, after now in Unix seconds, so the
        // check-in is not yet open.
        server.state().data().getAsJsonObject("punch_topic").addProperty("opendate", System.currentTimeMillis() / 1000 + 86400);
        IndexHotFragment feed = host(IndexHotFragment.Companion.getInstance());
        View root = feed.requireView();
        waitUntilTicking(() -> shows(root, "Daily check-in"));
        assertEquals("未开卡", ((TextView) root.findViewById(R.id.punch_btn_tv)).getText().toString());
    }

    @Test
    public void qaFeedsVipBlockOpensItsPage() throws Exception {
        signIn(10001);
        IndexQAFragment feed = host(IndexQAFragment.Companion.getInstance());
        View root = feed.requireView();
        waitUntilTicking(() -> shows(root, "Ask a senior HR mentor"));
        assertTrue(shows(root, "VIP专享") && shows(root, "Answered within 24 hours"));
        ((View) root.findViewById(R.id.price_view).getParent()).performClick();
        Intent page = shadowOf(feed.requireActivity()).getNextStartedActivity();
        assertEquals("https://www.studyapp.example/vip/wd.html", page.getStringExtra("url"));
    }

    /** The user pulls the list's end up. */
    private static void pullUp(com.scwang.smart.refresh.layout.SmartRefreshLayout layout) {
        // All events share one down time. For a layout 1000 px tall: down at y 800, ten moves 60
        // px up every 16 ms ending at y 200, then up at 176 ms at the same y, a 600 px drag toward
        // the top.
        long down = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** Opens the menu of the recommend feed's card that shows this title. */
    private static TripleLabelFrameBinding cardMenu(View root, String title) {
        androidx.recyclerview.widget.RecyclerView list = find(root, androidx.recyclerview.widget.RecyclerView.class);
        // The last child showing the title wins; a row with that title must be laid out, or
        // binding a null view fails.
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), title)) {
                card = list.getChildAt(i);
            }
        }
        // The card's delete icon opens the menu as a PopupWindow.
        ItemVideoDetailBinding.bind(card).itemDeleteIv.performClick();
        // The application shadow's latest popup window is the menu just opened by the click above.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return TripleLabelFrameBinding.bind(menu.getContentView());
    }
}

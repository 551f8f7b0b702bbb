/*
 * Tests the summary page as user 10001, who is signed in before each test, against the server
 * rule, whose state lists show what the app sent. Most tests open a summary with open, wait for
 * its title, then tap views and poll until a record appears in a server list through Screens.item
 * or until a text shows. Sharing goes through share, which waits for the dialog's followed users,
 * and channel, which scrolls to a channel and taps it. Started activities are read from
 * Robolectric's shadows and built from their intents. backArrows walks the view tree to count the
 * back arrows that are shown.
 */
package com.meltetec.study.ui;

import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.shows;
import static com.meltetec.study.Screens.toastShows;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.MApplication;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.comment.CommentDialog;
import com.meltetec.study.ui.comment.adapter.CommentAdapter;
import com.meltetec.study.ui.comment.adapter.CommentChildAdapter;
import com.meltetec.study.ui.course.CourseDetailsActivity;
import com.meltetec.study.ui.share.ShareActivity;
import com.meltetec.study.ui.share.ShareDialog;
import com.meltetec.study.ui.share.ShareNoDataActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A summary as user 10001 reads it: the details from the stand-in, like, collect and vote reaching it, the
 * comment dialog's list, the topic, note, excerpt and live it is linked to, and the ad under it.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryActivityTest {

    /**
     * The same fixed value is passed to every sign-in in this class, including the second sign-in
     * in the no-friends test.
     */
    private static final String CID = "social-summary-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Runs before each test, so every test starts signed in as 10001 with a mobile number set on
     * the user info.
     */
    @Before
    public void signIn() throws Exception {
        UserInfo me = user(10001, "Lin Wei");
        me.setMobile("13800000001");
        Screens.signIn(server, CID, me);
    }

    @Test
    public void theSummaryShowsAndItsLikeCollectAndVoteReachTheServer() throws Exception {
        SummaryActivity summary = open(1);
        assertTrue(waitFor(() -> shows(summary, "Five questions for every interview")));
        // Before any scroll the top title must stay hidden.
        assertEquals("the top title waits for a scroll", View.GONE, summary.findViewById(R.id.subtitle_text).getVisibility());
        // the author recommended under it is not VIP: no VIP mark by the avatar
        assertTrue(waitFor(() -> summary.getBinding().listView.findViewHolderForAdapterPosition(0) != null));
        // The list binds after the details arrive, so the test first waits for row 0's holder and
        // then checks that its badge is not shown.
        assertFalse(summary.getBinding().listView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.badge_image).isShown());

        summary.findViewById(R.id.btnZan).performClick();
        // Polls until the server's zans list holds a record for summary 1 by user 10001.
        assertTrue(waitFor(() -> item(server, "zans", "id", 1, "uid", 10001) != null));
        summary.findViewById(R.id.btnCollect).performClick();
        assertTrue(waitFor(() -> item(server, "favorites", "id", 1, "uid", 10001) != null));
        // getText returns a CharSequence, so contentEquals compares it with the expected count of
        // 1 after the collect.
        assertTrue(waitFor(() -> "1".contentEquals(((TextView) summary.findViewById(R.id.btnCollectNum)).getText())));

        summary.findViewById(R.id.detail_text).performClick();
        // count reads the size of the server's summary_votes list; one tap on the detail text must
        // add exactly one vote.
        assertTrue(waitFor(() -> count("summary_votes") == 1));
        assertTrue(waitFor(() -> shows(summary, "已投票")));
    }

    /**
     * Checks that a like on a reply leaves the summary's own like button still able to send its
     * like.
     */
    @Test
    public void likingAReplyUnderTheSummaryLeavesTheSummarysOwnLikeToTake() throws Exception {
        SummaryActivity summary = open(1);
        RecyclerView comments = summary.getBinding().rvSummaryReply;
        assertTrue(waitFor(() -> comments.findViewHolderForAdapterPosition(0) != null));
        // The comment row's holder is cast to reach the nested list of replies under that comment.
        RecyclerView replies = ((CommentAdapter.ViewHolder) comments.findViewHolderForAdapterPosition(0)).getItemBinding().recycler;
        assertTrue(waitFor(() -> replies.findViewHolderForAdapterPosition(0) != null));
        // 10002's reply "Keep it on a card.", liked by 10001
        ((CommentChildAdapter.ViewHolder) replies.findViewHolderForAdapterPosition(0)).getItemBinding().ivFollowIcon.performClick();
        // The reply like must be stored under comment 100002 for user 10001.
        assertTrue(waitFor(() -> item(server, "comment_zans", "id", 100002, "uid", 10001) != null));
        Thread.sleep(100); // the like's answer back in
        // Flushes the main thread so the reply like's answer is handled before the summary's like
        // button is tapped.
        Screens.idle();
        summary.findViewById(R.id.btnZan).performClick();
        assertTrue(waitFor(() -> item(server, "zans", "id", 1, "uid", 10001) != null));
    }

    @Test
    public void aSummaryThatIsNotThereShowsNothingOfIt() throws Exception {
        // article 3 is a video, not a summary: the stand-in refuses the details
        SummaryActivity summary = open(3);
        // This wait never succeeds, so it only runs out its full time and gives the refused
        // request a chance to return; its result is ignored.
        waitFor(() -> false);
        // Whatever came back, the page must not show this text.
        assertFalse(shows(summary, "Onboarding in two minutes"));
    }

    @Test
    public void theCommentDialogListsTheCommentsWithTheirReplies() throws Exception {
        SummaryActivity summary = open(1);
        assertTrue(waitFor(() -> shows(summary, "Five questions for every interview")));
        // Opens the comment dialog straight from its companion rather than through a page button.
        CommentDialog.Companion.showDialog(summary.getSupportFragmentManager(), 1, 0, 0, 3, false, "", "");
        assertTrue(waitFor(() -> shows(summary, "The third question is the one I always forget.")));
        assertTrue(waitFor(() -> shows(summary, "Keep it on a card.")));
        // MApplication.disableReply is a global flag; it must read false once the dialog has
        // loaded.
        assertTrue("replies are open here", waitFor(() -> !MApplication.disableReply));
    }

    @Test
    public void aReplyToACommentIsKeptUnderIt() throws Exception {
        SummaryActivity summary = open(1);
        assertTrue(waitFor(() -> shows(summary, "Five questions for every interview")));
        CommentDialog.Companion.showDialog(summary.getSupportFragmentManager(), 1, 0, 0, 3, false, "", "");
        assertTrue(waitFor(() -> shows(summary, "The third question is the one I always forget.")));
        CommentDialog dialog = (CommentDialog) summary.getSupportFragmentManager().findFragmentByTag("comment");
        // A one-slot array lets the polling lambda store the fragment it finds, since a lambda can
        // only capture effectively final locals.
        com.meltetec.study.ui.comment.CommentFragment[] lists = new com.meltetec.study.ui.comment.CommentFragment[1];
        assertTrue(waitFor(() -> {
            // Each poll rescans the dialog's child fragments and keeps a comment list whose view
            // exists, because the list fragment may attach after the dialog does.
            for (androidx.fragment.app.Fragment f : dialog.getChildFragmentManager().getFragments()) {
                if (f instanceof com.meltetec.study.ui.comment.CommentFragment && f.getView() != null) {
                    lists[0] = (com.meltetec.study.ui.comment.CommentFragment) f;
                }
            }
            return lists[0] != null && lists[0].getBinding().recyclerView.findViewHolderForAdapterPosition(0) != null;
        }));
        com.meltetec.study.ui.comment.CommentFragment list = lists[0];
        // Tapping the first comment opens the reply editor as a child fragment tagged comment
        // inside the list fragment.
        list.getBinding().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        androidx.fragment.app.FragmentManager under = list.getChildFragmentManager();
        // The editor is used only after its view exists, because requireView throws until then.
        assertTrue(waitFor(() -> under.findFragmentByTag("comment") != null && under.findFragmentByTag("comment").getView() != null));
        androidx.fragment.app.Fragment edit = under.findFragmentByTag("comment");
        ((TextView) edit.requireView().findViewById(R.id.text)).setText("Mine is on a sticky note.");
        // The label view acts as the send button of the reply editor.
        edit.requireView().findViewById(R.id.label).performClick();
        assertTrue(waitFor(() -> item(server, "comments", "text", "Mine is on a sticky note.") != null));
        // The new comment's topid must be 100001, which ties it to the comment that was tapped.
        assertEquals(100001, item(server, "comments", "text", "Mine is on a sticky note.").get("topid").getAsInt());
        assertTrue(waitFor(() -> shows(summary, "Mine is on a sticky note.")));
    }

    @Test
    public void theShareDialogSendsTheSummaryToAFollowedUsersChat() throws Exception {
        ShareDialog share = share(open(1));
        assertTrue(waitFor(() -> share.getBinding().rvShareFollow.findViewHolderForAdapterPosition(0) != null));
        // Selects the first followed user; the typed text and a tap on the title then send to that
        // user.
        share.getBinding().rvShareFollow.findViewHolderForAdapterPosition(0).itemView.performClick();
        share.getBinding().editShare.setText("Worth a read");
        share.getBinding().title.performClick();
        assertTrue(waitFor(() -> item(server, "messages", "text", "Worth a read") != null));
        // A second message carries the summary's link; it must go from 10001 to 10002.
        JsonObject link = item(server, "messages", "text", "https://www.studyapp.example/summary/1.html");
        assertEquals(10001, link.get("from_uid").getAsInt());
        assertEquals(10002, link.get("to_uid").getAsInt());
        // After sending, the dialog removes itself.
        assertTrue(waitFor(() -> !share.isAdded()));
    }

    @Test
    public void theChatChannelSendsTheSummaryToAFriendPickedOnItsOwnScreen() throws Exception {
        SummaryActivity summary = open(1);
        channel(share(summary), 4);
        // The chat channel starts ShareActivity; its captured intent builds that screen so a
        // friend can be picked there.
        ShareActivity pick = Robolectric.buildActivity(ShareActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        RecyclerView list = pick.getBinding().secondaryList;
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue("a row as tall as the list", row.getHeight() < list.getHeight());
        row.performClick();
        pick.getBinding().replyInput.setText("Worth a read");
        TextView send = pick.getBinding().titleText;
        // The send button is tapped only once it is laid out and shows its send label.
        assertTrue(waitFor(() -> send.getWidth() > 0 && "发送".contentEquals(send.getText())));
        send.performClick();
        assertTrue(waitFor(() -> item(server, "messages", "text", "Worth a read") != null));
    }

    @Test
    public void withNoFriendsTheChatChannelRecommendsUsersToFollow() throws Exception {
        // Signs in again as 10002, replacing the sign-in made before the test.
        Screens.signIn(server, CID, user(10002, "Zhou Min")); // 10002 follows nobody
        SummaryActivity summary = open(1);
        assertTrue(waitFor(() -> shows(summary, "Five questions for every interview")));
        summary.getBinding().arrowImage.performClick();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> { // the chat channel, tapped until the dialog's share info is in
            ShareDialog share = (ShareDialog) summary.getSupportFragmentManager().findFragmentByTag("share");
            // The dialog or its view may not exist yet, so either case yields no holder; position
            // 4 is the chat channel.
            RecyclerView.ViewHolder chat = share == null || share.getView() == null
                    ? null : share.getBinding().secondList.findViewHolderForAdapterPosition(4);
            if (chat != null) {
                chat.itemView.performClick();
            }
            // The assignment inside the return keeps the started intent for later, and the loop
            // keeps tapping until an activity start is recorded.
            return (next[0] = shadowOf(summary).getNextStartedActivity()) != null;
        }));
        ShareNoDataActivity page = Robolectric.buildActivity(ShareNoDataActivity.class, next[0]).setup().get();
        assertTrue(waitFor(() -> shows(page, "Lin Wei")));
        View row = Screens.rowWith(page.getBinding().recyclerView, "Lin Wei");
        row.findViewById(R.id.addfriend_attention).performClick(); // 关注
        // The follow must be stored with uid 10002 and follow_uid 10001.
        assertTrue(waitFor(() -> item(server, "follows", "uid", 10002, "follow_uid", 10001) != null));
        assertTrue(waitFor(() -> shows(page, "聊天")));
    }

    @Test
    public void theRecommendPagesChangeBatchShowsTheNextUsers() throws Exception {
        for (int uid = 10004; uid <= 10007; uid++) { // with 10003, five users 10001 doesn't follow: more than a batch of three
            // Gson's deepCopy gives each new user its own object, so changing uid and nickname
            // leaves user 10003 as it is.
            JsonObject other = server.state().user(10003).deepCopy(); // unverified, as their names show bare
            other.addProperty("uid", uid);
            other.addProperty("nickname", "User " + uid);
            server.state().list("users").add(other);
        }
        // Built without an intent, so the page lists the recommended users for the signed-in
        // 10001.
        ShareNoDataActivity page = Robolectric.buildActivity(ShareNoDataActivity.class).setup().get();
        assertTrue(waitFor(() -> shows(page, "User 10004")));
        page.getBinding().refreshText.performClick(); // 换一批
        // With five candidates and batches of three, the next batch must reach 10007 and no longer
        // show 10004.
        assertTrue(waitFor(() -> shows(page, "User 10007") && !shows(page, "User 10004")));
    }

    @Test
    public void aWeChatShareHandsTheSummarysTitleAndLinkToWeChat() throws Exception {
        Screens.installWeChat();
        ShareDialog share = share(open(1));
        channel(share, 3);
        Intent[] sent = new Intent[1];
        // The share's start is read from the application's shadow, and the loop polls until one is
        // recorded.
        assertTrue(waitFor(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        // Rebuilds the SDK request from the intent's extras so its scene, title and link can be
        // checked.
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req =
                new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req(sent[0].getExtras());
        assertEquals(com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Five questions for every interview", req.message.title);
        assertEquals("https://www.studyapp.example/summary/1.html",
                ((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(waitFor(() -> !share.isAdded()));
    }

    @Test
    public void withoutQQTheQQShareOnlyAsksToInstallIt() throws Exception {
        ShareDialog share = share(open(1));
        channel(share, 1);
        assertTrue(waitFor(() -> toastShows("请先安装QQ")));
        // Besides the toast, no activity may have been started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eachOpeningOfASummaryCountsOneViewMore() throws Exception {
        // the data file starts summary 2 with 8 views
        SummaryActivity first = open(2);
        // Each open adds one view to the 8 stored: 9 after the first open, 10 after the second.
        assertTrue(waitFor(() -> shows(first, "9 人看过")));
        SummaryActivity again = open(2);
        assertTrue(waitFor(() -> shows(again, "10 人看过")));
    }

    @Test
    public void theSummaryShowsOneBackArrowAndItClosesThePage() throws Exception {
        SummaryActivity summary = open(1);
        // Counts over the whole window, so a second arrow anywhere on the page fails the test.
        assertEquals(1, backArrows(summary.getWindow().getDecorView()));
        summary.getBinding().imageIcon.performClick();
        assertTrue(summary.isFinishing());
    }

    /** The views on screen that draw the back arrow: an image's picture or a title bar's left button. */
    private static int backArrows(View view) {
        // A group adds up the counts of its children, recursively.
        if (view instanceof android.view.ViewGroup) {
            int n = 0;
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                n += backArrows(((android.view.ViewGroup) view).getChildAt(i));
            }
            return n;
        }
        // An image counts by its picture, a text view by its left compound drawable (index 0), and
        // any other view by nothing.
        android.graphics.drawable.Drawable arrow = view instanceof android.widget.ImageView
                ? ((android.widget.ImageView) view).getDrawable()
                : view instanceof TextView ? ((TextView) view).getCompoundDrawables()[0] : null;
        // An arrow counts only when the view is shown and its drawable was created from
        // title_bar_back.
        return view.isShown() && arrow != null && shadowOf(arrow).getCreatedFromResId() == R.mipmap.title_bar_back ? 1 : 0;
    }

    @Test
    public void theSummarysTopicNoteExcerptAndLiveOpenTheirPages() throws Exception {
        SummaryActivity summary = open(1);
        assertTrue(waitFor(() -> shows(summary, "Five questions for every interview")));
        summary.getBinding().btnOpen.performClick();
        // The expanded block must show the topic's title and the heading of its links.
        assertTrue(shows(summary, "How to write a job description") && shows(summary, "打卡话题 、课程笔记 、摘要和点评"));
        summary.getBinding().btnLayoutLesson.performClick();
        // getNextStartedActivity takes the next recorded start, so each check sees the intent from
        // the tap just before it.
        assertEquals("https://www.studyapp.example/punch/1.html", shadowOf(summary).getNextStartedActivity().getStringExtra("url"));
        summary.getBinding().btnLayoutCourse.performClick();
        assertEquals(CourseDetailsActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        summary.getBinding().btnLayoutExcerpt.performClick();
        assertEquals("https://www.studyapp.example/excerpt/1.html", shadowOf(summary).getNextStartedActivity().getStringExtra("url"));
        // the topic's live is on: 直播中 opens its room
        summary.getBinding().layoutLiving.performClick();
        // The live room is named by the live_id extra, here 501.
        assertEquals("501", shadowOf(summary).getNextStartedActivity().getStringExtra("live_id"));
    }

    @Test
    public void theAdPictureUnderTheSummaryOpensItsLink() throws Exception {
        SummaryActivity summary = open(2);
        assertTrue(waitFor(() -> shows(summary, "Payroll checklist")));
        // Summary 2 carries the ad, so its picture must be visible.
        assertEquals(View.VISIBLE, summary.getBinding().ivAdImage.getVisibility());
        summary.getBinding().ivAdImage.performClick();
        assertEquals("https://www.studyapp.example/exam/signup.html", shadowOf(summary).getNextStartedActivity().getStringExtra("url"));
    }

    private static SummaryActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class);
        // The summary id travels under summary_id_key; setup runs the activity through its
        // start-up steps.
        intent.putExtra("summary_id_key", id);
        return Robolectric.buildActivity(SummaryActivity.class, intent).setup().get();
    }

    /** Opens the summary's share dialog, once the summary and the followed users to share with show. */
    private static ShareDialog share(SummaryActivity summary) throws InterruptedException {
        // The share button is tapped only after the summary's title shows.
        assertTrue(waitFor(() -> shows(summary, "Five questions for every interview")));
        summary.getBinding().arrowImage.performClick();
        // wait on the dialog itself: its list of followed users shows once its share info is in (a click before that is ignored)
        assertTrue(waitFor(() -> {
            ShareDialog share = (ShareDialog) summary.getSupportFragmentManager().findFragmentByTag("share");
            // The dialog, its Dialog and a followed user's name in its window must all be present
            // before the test goes on.
            return share != null && share.getDialog() != null
                    && shows(share.getDialog().getWindow().getDecorView(), "Zhou Min");
        }));
        // Looked up again because the dialog found inside the lambda cannot be returned from it.
        return (ShareDialog) summary.getSupportFragmentManager().findFragmentByTag("share");
    }

    /** Clicks a channel of the dialog: copy link, QQ, moments, WeChat friend, chat (0 to 4). */
    private static void channel(ShareDialog share, int position) throws InterruptedException {
        // Each poll scrolls to the channel, since the list only creates holders for rows it has
        // laid out.
        assertTrue(waitFor(() -> {
            share.getBinding().secondList.scrollToPosition(position);
            return share.getBinding().secondList.findViewHolderForAdapterPosition(position) != null;
        }));
        share.getBinding().secondList.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Wraps any exception from reading the server state in an AssertionError, so the method can be
     * called inside wait lambdas.
     */
    private int count(String list) {
        try {
            return server.state().list(list).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Drives VideoSideActivity, the pager of short videos, under Robolectric against a stub server,
 * with user 10001 signed in straight through the stub. Each test opens the pager through open,
 * which starts it from a plain activity as a feed card would, stores its ActivityController in
 * pager and waits for a laid-out VideoFragment showing the wanted title. Fixtures are set up by
 * editing the stub's lists (comments, follows, video_likes) before opening, and results are read
 * back from the same lists with Screens.item. Clicks are followed by waitFor polling or a
 * main-looper idle, because server replies and fragment transactions finish later. commentSheet,
 * send and pageWith are public static so other tests can call them.
 */
package com.meltetec.study.ui.shortvideo.side;

import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.shows;
import static com.meltetec.study.Screens.toastShows;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.comment.CommentDialog;
import com.meltetec.study.ui.comment.CommentFragment;
import com.meltetec.study.ui.live.LiveDetailsActivity;
import com.meltetec.study.ui.shortvideo.VideoFragment;
import com.meltetec.study.ui.shortvideo.VideoLiveFragment;
import com.meltetec.study.ui.shortvideo.player.LivePlayerWrapper;
import com.meltetec.study.ui.shortvideo.view.ShortVideoLiveView;
import com.meltetec.study.ui.shortvideo.view.ShortVideoVodFullScreen;
import com.meltetec.study.ui.shortvideo.view.ShortVideoVodScreen;
import com.meltetec.study.ui.share.ShareDialog;
import com.tencent.rtmp.TXLiveConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The short-video pager as a feed card opens it for user 10001: the list from the opened video on; liking a
 * video, following its author, opening its comments and sharing it, a comment posted counted when it opens
 * again, a video whose replies are switched off, and the live its author gives; the user's own video can't be
 * followed; a tap pauses a video, its seek bar as tall as while it played; a wide video goes full screen and
 * stays so as the phone turns; a live on air plays as a page of its own, opens its room and goes when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSideTest {

    private static final String CID = "short-video-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Reassigned by every open, so it always holds the controller of the last pager opened; the
     * rotation and live tests read the activity and change its configuration through it.
     */
    private ActivityController<VideoSideActivity> pager;

    @Before
    public void signIn() throws Exception {
        // The user is given a mobile before signing in, so the session carries a bound number.
        UserInfo me = user(10001, "Lin Wei");
        me.setMobile("13800000001");
        Screens.signIn(server, CID, me);
    }

    @Test
    public void aVideoIsLikedItsAuthorFollowedItsCommentsShownAndItIsShared() throws Exception {
        JsonObject comment = new JsonObject();
        // nextId gives the comment an id the stub hasn't used yet, so it can't clash with seeded
        // comments.
        comment.addProperty("id", server.state().nextId("comments"));
        // tid links the comment to video 7001, the one opened below, so its comments show it.
        comment.addProperty("tid", 7001);
        comment.addProperty("type", 9);
        comment.addProperty("pid", 0);
        comment.addProperty("topid", 0);
        comment.addProperty("uid", 10002);
        comment.addProperty("text", "Mistake two cost me a month.");
        comment.addProperty("img", "");
        comment.addProperty("dateline", "2026-12-10 09:00");
        server.state().list("comments").add(comment);
        server.state().list("follows").remove(item(server, "follows", "uid", 10001, "follow_uid", 10002)); // not yet followed

        VideoFragment page = open("7001", "Three payroll mistakes");
        View view = page.requireView();
        // the video fills the page behind its controls
        View video = view.findViewById(R.id.id_7f0a095f);
        // The > 0 check keeps two zero heights, from an unlaid view, from passing as equal.
        assertTrue(video.getHeight() > 0 && video.getHeight() == view.getHeight());
        // overlayFrame is the like control on this page and bufferText its count; with no other
        // likes on 7001 the count reaches 1.
        view.findViewById(R.id.overlayFrame).performClick();
        assertTrue("the server keeps the like", waitFor(() -> item(server, "video_likes", "uid", 10001, "id", 7001) != null));
        assertTrue(waitFor(() -> ((TextView) view.findViewById(R.id.bufferText)).getText().toString().equals("1")));

        // shareAnimation is the follow control here; the follows row removed above must come back.
        view.findViewById(R.id.shareAnimation).performClick();
        assertTrue("the server keeps the follow", waitFor(() -> item(server, "follows", "uid", 10001, "follow_uid", 10002) != null));

        view.findViewById(R.id.followRow).performClick();
        // Idling the main looper commits the fragment transaction, so the dialog can be found by
        // its "comment" tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment comments = page.getChildFragmentManager().findFragmentByTag("comment");
        assertTrue(comments instanceof CommentDialog);
        assertTrue("the video's comments show",
                waitFor(() -> comments.getView() != null && shows(comments.getView(), "Mistake two cost me a month.")));

        assertEquals(View.VISIBLE, view.findViewById(R.id.bottomRow).getVisibility());
        // bottomRow is the share control; its dialog is added under the "share" tag.
        view.findViewById(R.id.bottomRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getChildFragmentManager().findFragmentByTag("share") instanceof ShareDialog);
    }

    @Test
    public void aVideoLikedByTwoOthersIsLikedThenUnliked() throws Exception {
        // Two other users' likes are seeded, so the count starts at 2: liking makes it 3 and
        // unliking brings it back to 2.
        for (int uid : new int[] {10002, 10003}) {
            JsonObject like = new JsonObject();
            like.addProperty("uid", uid);
            like.addProperty("id", 7001);
            server.state().list("video_likes").add(like);
        }
        View view = open("7001", "Three payroll mistakes").requireView();
        TextView count = view.findViewById(R.id.bufferText);
        view.findViewById(R.id.overlayFrame).performClick();
        assertTrue(waitFor(() -> count.getText().toString().equals("3")));
        view.findViewById(R.id.overlayFrame).performClick();
        assertTrue("the server drops the like", waitFor(() -> item(server, "video_likes", "uid", 10001, "id", 7001) == null));
        // Waiting for the toast makes sure the unlike reply has arrived before the count is read
        // without waiting.
        assertTrue(waitFor(() -> toastShows("取消点赞成功~")));
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void aCommentPostedOnAVideoIsCountedWhenItOpensAgain() throws Exception {
        VideoFragment page = open("7001", "Three payroll mistakes");
        CommentFragment list = commentSheet(page);
        assertEquals("the write bar at the sheet's foot",
                page.getChildFragmentManager().findFragmentByTag("comment").requireView().getHeight(), list.requireView().getHeight());
        send(list, "Mistake one was mine.");
        // Waiting for the stub to store the comment under tid 7001 makes sure the reopened pager
        // loads the new count.
        assertTrue(waitFor(() -> item(server, "comments", "tid", 7001) != null));
        // open builds a new pager, so the count is loaded again from the server; followText shows
        // it, and the one comment posted gives "1".
        View again = open("7001", "Three payroll mistakes").requireView();
        assertEquals("1", ((TextView) again.findViewById(R.id.followText)).getText().toString());
    }

    @Test
    public void theLiveAnAuthorIsGivingOpensFromTheirVideo() throws Exception {
        // 7001's author, Zhou Min, is live now in live 501
        VideoFragment page = open("7001", "Three payroll mistakes");
        // coverImage is the live badge on this page.
        View badge = page.requireView().findViewById(R.id.coverImage);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        // The live screen starts straight from the click, so no wait is needed; the live id
        // travels as a string extra.
        Intent next = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("live_id"));
        // the home feed's own video card (article 3, also hers) opens the pager at that video
        assertEquals(View.VISIBLE, open("3", "Onboarding in two minutes").requireView().findViewById(R.id.coverImage).getVisibility());
    }

    @Test
    public void theUsersOwnVideoCannotBeFollowed() throws Exception {
        // Video 7003 is by the signed-in user 10001.
        VideoFragment page = open("7003", "My first HR week");
        // its author is not live: no live badge
        assertEquals(View.GONE, page.requireView().findViewById(R.id.coverImage).getVisibility());
        page.requireView().findViewById(R.id.shareAnimation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Following oneself is refused with a toast, and the stub holds no follows row whose uid
        // and follow_uid are both 10001.
        assertTrue(toastShows("不可以关注自己"));
        assertNull(item(server, "follows", "uid", 10001, "follow_uid", 10001));
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a phone's density (at mdpi the bar's 24 px minimum outgrows its 18dp thumb)
    public void aTapPausesTheVideoAndItsSeekBarKeepsItsHeight() throws Exception {
        View view = open("7002", "Interview in 60 seconds").requireView();
        View bar = view.findViewById(R.id.seekBar);
        // lay measures and lays out the tree so heights are real, both before and after the tap.
        Screens.lay(view);
        int height = bar.getHeight();
        ((View) bar.getParent().getParent()).performClick();
        // commentIcon is the view that shows as the pause mark.
        assertEquals("the pause mark shows", View.VISIBLE, view.findViewById(R.id.commentIcon).getVisibility());
        Screens.lay(view);
        assertEquals(height, bar.getHeight());
    }

    @Test
    public void aWideVideoGoesFullScreenAndTheTurnedPhoneKeepsTheScreen() throws Exception {
        VideoFragment page = open("7002", "Interview in 60 seconds");
        // Kept so the test can check afterwards that turning the phone didn't replace the
        // activity.
        VideoSideActivity screen = pager.get();
        // followIcon switches the wide video to full screen.
        page.requireView().findViewById(R.id.followIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the player asks for landscape; the phone turns
        Configuration turned = new Configuration(screen.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp;
        // The width is read from the untouched current configuration, because turned's width was
        // overwritten on the previous line.
        turned.screenHeightDp = screen.getResources().getConfiguration().screenWidthDp;
        // Robolectric recreates the activity on a configuration change unless the activity handles
        // that change itself, so assertSame shows it was handled in place.
        pager.configurationChange(turned);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(screen, pager.get());
        // Screens.find looks through the page's views for a class: the full-screen view is present
        // and the regular one is gone.
        assertNotNull(Screens.find(page.requireView(), ShortVideoVodFullScreen.class));
        assertNull(Screens.find(page.requireView(), ShortVideoVodScreen.class));
    }

    @Test
    public void aLiveOnAirPlaysInThePagerOpensItsRoomAndGoesWhenItEnds() throws Exception {
        open("7001", "Three payroll mistakes");
        VideoSideActivity screen = pager.get();
        // The pager's ViewPager2 is found by searching the window's views.
        ViewPager2 pages = Screens.find(screen.getWindow().getDecorView(), ViewPager2.class);
        // live 501 is on air: the page after the four videos plays its stream
        assertEquals(5, pages.getAdapter().getItemCount());
        // The live page reports view type 0, and the count of 5 puts it last.
        assertEquals(0, pages.getAdapter().getItemViewType(4));
        // false moves without a scroll animation, so the page is created without waiting for one.
        pages.setCurrentItem(4, false);
        VideoLiveFragment[] live = new VideoLiveFragment[1];
        // Polls until a VideoLiveFragment with a created view is among the activity's fragments;
        // the one-element array lets the lambda hand the fragment out.
        Screens.waitUntilTicking(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // The ternary keeps an earlier match when a later fragment doesn't qualify.
                live[0] = f instanceof VideoLiveFragment && f.getView() != null ? (VideoLiveFragment) f : live[0];
            }
            return live[0] != null;
        });
        assertTrue(shows(live[0].requireView(), "Payroll Q&A Live"));
        // info_layout opens the live's room, again with live_id 501.
        live[0].requireView().findViewById(R.id.info_layout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("live_id"));

        // the stream ends (the player's end event): the live's page goes
        java.lang.reflect.Field player = ShortVideoLiveView.class.getDeclaredField("player");
        player.setAccessible(true);
        ((LivePlayerWrapper) player.get(live[0].getBinding().liveView)).onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_END, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toastShows("直播已结束，自动切换至新内容~"));
        // After the end toast the live page is removed, leaving the adapter with 4 items.
        assertEquals(4, pages.getAdapter().getItemCount());
    }

    @Test
    public void aVideoWithRepliesSwitchedOffTurnsItsCommentInputOff() throws Exception {
        CommentFragment comments = commentSheet(open("3", "Onboarding in two minutes"));
        // Video 3 has replies switched off on the server, so the hint changes once that setting
        // loads, and the write bar no longer takes clicks.
        assertTrue(waitFor(() -> "暂时不能评论".contentEquals(comments.getBinding().statusText.getHint())));
        assertFalse(comments.getBinding().statusText.isClickable());
    }

    /** Opens the pager as a feed card does, and returns the page that shows the opened video. */
    private VideoFragment open(String id, String title) throws Exception {
        // A plain FragmentActivity starts the pager through the companion, so the intent is the
        // one the app builds.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoSideActivity.Companion.startActivity(from, 0, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup runs create through resume, so the pager starts loading its list.
        pager = Robolectric.buildActivity(VideoSideActivity.class, intent).setup();
        VideoFragment[] page = new VideoFragment[1];
        // The lambda stores the found page as it checks; the wait ends once a page showing the
        // title has a view.
        assertTrue("the list loads", waitFor(() -> (page[0] = pageWith(pager.get(), title)) != null));
        return page[0];
    }

    /** The page's comment sheet, opened from its comment count: the sheet's list. */
    public static CommentFragment commentSheet(VideoFragment page) throws Exception {
        // followRow opens the sheet, whose dialog the page adds under the "comment" tag.
        page.requireView().findViewById(R.id.followRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = page.getChildFragmentManager().findFragmentByTag("comment");
        CommentFragment[] list = new CommentFragment[1];
        // The list lives in the dialog's own child fragment manager and is polled until its view
        // exists.
        assertTrue(waitFor(() -> {
            for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
                list[0] = f instanceof CommentFragment && f.getView() != null ? (CommentFragment) f : list[0];
            }
            return list[0] != null;
        }));
        return list[0];
    }

    /** Writes text in the sheet's write bar and sends it. */
    public static void send(CommentFragment list, String text) throws Exception {
        // Clicking statusText, the write bar, adds an editor fragment tagged "comment" to the
        // list's child manager, not the page's.
        list.getBinding().statusText.performClick();
        assertTrue(waitFor(() -> list.getChildFragmentManager().findFragmentByTag("comment") != null));
        View edit = list.getChildFragmentManager().findFragmentByTag("comment").requireView();
        ((TextView) edit.findViewById(R.id.text)).setText(text);
        edit.findViewById(R.id.label).performClick();
    }

    /**
     * Returns the first VideoFragment that has a view showing the title, or null, which open's
     * waitFor treats as not loaded yet.
     */
    public static VideoFragment pageWith(FragmentActivity pager, String title) {
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment && f.getView() != null && shows(f.getView(), title)) {
                return (VideoFragment) f;
            }
        }
        return null;
    }
}

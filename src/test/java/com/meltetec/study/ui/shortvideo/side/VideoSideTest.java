package com.meltetec.study.ui.shortvideo.side;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.comment.CommentDialog;
import com.meltetec.study.ui.live.LiveDetailsActivity;
import com.meltetec.study.ui.shortvideo.VideoFragment;
import com.meltetec.study.ui.share.ShareDialog;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The short-video pager as a feed card opens it for user 10001: the list from the opened video on; liking a
 * video, following its author, opening its comments and sharing it, and the live its author gives; the user's own video can't be followed.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSideTest {

    private static final String CID = "short-video-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        UserInfo me = new UserInfo();
        me.setUid(10001);
        me.setNickname("Lin Wei");
        UserInfo.saveUserInfo(me);
        ConfigUtil.save("app_cid", CID);
        server.state().signIn(CID, 10001);
    }

    @Test
    public void aVideoIsLikedItsAuthorFollowedItsCommentsShownAndItIsShared() throws Exception {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", server.state().nextId("comments"));
        comment.addProperty("tid", 7001);
        comment.addProperty("type", 9);
        comment.addProperty("pid", 0);
        comment.addProperty("topid", 0);
        comment.addProperty("uid", 10002);
        comment.addProperty("text", "Mistake two cost me a month.");
        comment.addProperty("img", "");
        comment.addProperty("dateline", "2026-12-10 09:00");
        server.state().list("comments").add(comment);

        VideoFragment page = open("7001", "Three payroll mistakes");
        View view = page.requireView();
        view.findViewById(R.id.overlayFrame).performClick();
        assertTrue("the server keeps the like", waitFor(() -> marked("video_likes", 7001)));
        assertTrue(waitFor(() -> ((TextView) view.findViewById(R.id.bufferText)).getText().toString().equals("1")));

        view.findViewById(R.id.shareAnimation).performClick();
        assertTrue("the server keeps the follow", waitFor(() -> follows(10002)));

        view.findViewById(R.id.followRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment comments = page.getChildFragmentManager().findFragmentByTag("comment");
        assertTrue(comments instanceof CommentDialog);
        assertTrue("the video's comments show",
                waitFor(() -> comments.getView() != null && contains(comments.getView(), "Mistake two cost me a month.")));

        assertEquals(View.VISIBLE, view.findViewById(R.id.bottomRow).getVisibility());
        view.findViewById(R.id.bottomRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getChildFragmentManager().findFragmentByTag("share") instanceof ShareDialog);
    }

    @Test
    public void theLiveAnAuthorIsGivingOpensFromTheirVideo() throws Exception {
        // 7001's author, Zhou Min, is live now in live 501
        VideoFragment page = open("7001", "Three payroll mistakes");
        View badge = page.requireView().findViewById(R.id.coverImage);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        Intent next = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("live_id"));
    }

    @Test
    public void theUsersOwnVideoCannotBeFollowed() throws Exception {
        VideoFragment page = open("7003", "My first HR week");
        // its author is not live: no live badge
        assertEquals(View.GONE, page.requireView().findViewById(R.id.coverImage).getVisibility());
        page.requireView().findViewById(R.id.shareAnimation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(contains(ShadowToast.getLatestToast().getView(), "不可以关注自己"));
        assertTrue(!follows(10001));
    }

    /** Opens the pager as a feed card does, and returns the page that shows the opened video. */
    private VideoFragment open(String id, String title) throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoSideActivity.Companion.startActivity(from, 0, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        VideoSideActivity pager = Robolectric.buildActivity(VideoSideActivity.class, intent).setup().get();
        VideoFragment[] page = new VideoFragment[1];
        assertTrue("the list loads", waitFor(() -> (page[0] = pageWith(pager, title)) != null));
        return page[0];
    }

    private static VideoFragment pageWith(FragmentActivity pager, String title) {
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment && f.getView() != null && contains(f.getView(), title)) {
                return (VideoFragment) f;
            }
        }
        return null;
    }

    private boolean marked(String list, int id) {
        try {
            for (JsonElement item : server.state().list(list)) {
                JsonObject o = item.getAsJsonObject();
                if (o.get("uid").getAsInt() == 10001 && o.get("id").getAsInt() == id) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private boolean follows(int author) {
        try {
            for (JsonElement item : server.state().list("follows")) {
                JsonObject o = item.getAsJsonObject();
                if (o.get("uid").getAsInt() == 10001 && o.get("follow_uid").getAsInt() == author) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}

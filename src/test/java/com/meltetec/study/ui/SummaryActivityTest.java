package com.meltetec.study.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.MApplication;
import com.meltetec.study.R;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.comment.CommentDialog;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A summary as user 10001 reads it: the details from the stand-in, like, collect and vote reaching it, the
 * comment dialog's list, and the comment switches a content carries.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryActivityTest {

    private static final String CID = "social-summary-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        UserInfo me = new UserInfo();
        me.setUid(10001);
        me.setNickname("Lin Wei");
        me.setMobile("13800000001");
        UserInfo.saveUserInfo(me);
        ConfigUtil.save("app_cid", CID);
        server.state().signIn(CID, 10001);
    }

    @Test
    public void theSummaryShowsAndItsLikeCollectAndVoteReachTheServer() throws Exception {
        SummaryActivity summary = open(1);
        assertTrue(waitFor(() -> shows(summary, "Five questions for every interview")));

        summary.findViewById(R.id.btnZan).performClick();
        assertTrue(waitFor(() -> has("zans", 1, 10001)));
        summary.findViewById(R.id.btnCollect).performClick();
        assertTrue(waitFor(() -> has("favorites", 1, 10001)));
        assertTrue(waitFor(() -> "1".contentEquals(((TextView) summary.findViewById(R.id.btnCollectNum)).getText())));

        summary.findViewById(R.id.detail_text).performClick();
        assertTrue(waitFor(() -> count("summary_votes") == 1));
        assertTrue(waitFor(() -> shows(summary, "已投票")));
    }

    @Test
    public void aSummaryThatIsNotThereShowsNothingOfIt() throws Exception {
        // article 3 is a video, not a summary: the stand-in refuses the details
        SummaryActivity summary = open(3);
        waitFor(() -> false);
        assertFalse(shows(summary, "Onboarding in two minutes"));
    }

    @Test
    public void theCommentDialogListsTheCommentsWithTheirReplies() throws Exception {
        SummaryActivity summary = open(1);
        assertTrue(waitFor(() -> shows(summary, "Five questions for every interview")));
        CommentDialog.Companion.showDialog(summary.getSupportFragmentManager(), 1, 0, 0, 3, false, "", "");
        assertTrue(waitFor(() -> shows(summary, "The third question is the one I always forget.")));
        assertTrue(waitFor(() -> shows(summary, "Keep it on a card.")));
        assertFalse("replies are open here", MApplication.debugMode);
    }

    @Test
    public void aReplyToACommentIsKeptUnderIt() throws Exception {
        SummaryActivity summary = open(1);
        assertTrue(waitFor(() -> shows(summary, "Five questions for every interview")));
        CommentDialog.Companion.showDialog(summary.getSupportFragmentManager(), 1, 0, 0, 3, false, "", "");
        assertTrue(waitFor(() -> shows(summary, "The third question is the one I always forget.")));
        CommentDialog dialog = (CommentDialog) summary.getSupportFragmentManager().findFragmentByTag("comment");
        com.meltetec.study.ui.comment.CommentFragment[] lists = new com.meltetec.study.ui.comment.CommentFragment[1];
        assertTrue(waitFor(() -> {
            for (androidx.fragment.app.Fragment f : dialog.getChildFragmentManager().getFragments()) {
                if (f instanceof com.meltetec.study.ui.comment.CommentFragment && f.getView() != null) {
                    lists[0] = (com.meltetec.study.ui.comment.CommentFragment) f;
                }
            }
            return lists[0] != null && lists[0].getBinding().recyclerView.findViewHolderForAdapterPosition(0) != null;
        }));
        com.meltetec.study.ui.comment.CommentFragment list = lists[0];
        list.getBinding().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        androidx.fragment.app.FragmentManager under = list.getChildFragmentManager();
        assertTrue(waitFor(() -> under.findFragmentByTag("comment") != null && under.findFragmentByTag("comment").getView() != null));
        androidx.fragment.app.Fragment edit = under.findFragmentByTag("comment");
        ((TextView) edit.requireView().findViewById(R.id.text)).setText("Mine is on a sticky note.");
        edit.requireView().findViewById(R.id.label).performClick();
        assertTrue(waitFor(() -> comment("Mine is on a sticky note.") != null));
        assertEquals(100001, comment("Mine is on a sticky note.").get("topid").getAsInt());
        assertTrue(waitFor(() -> shows(summary, "Mine is on a sticky note.")));
    }

    @Test
    public void theShareDialogSendsTheSummaryToAFollowedUsersChat() throws Exception {
        SummaryActivity summary = open(1);
        assertTrue(waitFor(() -> shows(summary, "Five questions for every interview")));
        summary.getBinding().arrowImage.performClick();
        assertTrue(waitFor(() -> shows(summary, "Zhou Min")));
        com.meltetec.study.ui.share.ShareDialog share =
                (com.meltetec.study.ui.share.ShareDialog) summary.getSupportFragmentManager().findFragmentByTag("share");
        assertTrue(waitFor(() -> share.getBinding().rvShareFollow.findViewHolderForAdapterPosition(0) != null));
        share.getBinding().rvShareFollow.findViewHolderForAdapterPosition(0).itemView.performClick();
        share.getBinding().editShare.setText("Worth a read");
        share.getBinding().title.performClick();
        assertTrue(waitFor(() -> message("Worth a read") != null));
        JsonObject link = message("https://www.studyapp.example/summary/1.html");
        assertEquals(10001, link.get("from_uid").getAsInt());
        assertEquals(10002, link.get("to_uid").getAsInt());
        assertTrue(waitFor(() -> !share.isAdded()));
    }

    @Test
    public void aWeChatShareHandsTheSummarysTitleAndLinkToWeChat() throws Exception {
        // WeChat is on the device, signed as the WeChat SDK expects
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        wechat.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature((String) cert.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        SummaryActivity summary = open(1);
        assertTrue(waitFor(() -> shows(summary, "Five questions for every interview")));
        summary.getBinding().arrowImage.performClick();
        assertTrue(waitFor(() -> shows(summary, "Zhou Min")));
        com.meltetec.study.ui.share.ShareDialog share =
                (com.meltetec.study.ui.share.ShareDialog) summary.getSupportFragmentManager().findFragmentByTag("share");
        // copy link, QQ, moments, WeChat friend, chat
        assertTrue(waitFor(() -> {
            share.getBinding().secondList.scrollToPosition(3);
            return share.getBinding().secondList.findViewHolderForAdapterPosition(3) != null;
        }));
        share.getBinding().secondList.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent[] sent = new Intent[1];
        assertTrue(waitFor(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req =
                new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req(sent[0].getExtras());
        assertEquals(com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Five questions for every interview", req.message.title);
        assertEquals("https://www.studyapp.example/summary/1.html",
                ((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(waitFor(() -> !share.isAdded()));
    }

    @Test
    public void aContentWithRepliesSwitchedOffTurnsTheCommentInputOff() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentDialog.Companion.showDialog(host.getSupportFragmentManager(), 3, 0, 0, 21, false, "", "");
        assertTrue(waitFor(() -> MApplication.debugMode));
        assertTrue(waitFor(() -> shows(host, "暂无评论，发表第一个评论吧")));
    }

    private static SummaryActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class);
        intent.putExtra("summary_id_key", id);
        return Robolectric.buildActivity(SummaryActivity.class, intent).setup().get();
    }

    private boolean has(String list, int id, int uid) {
        try {
            for (JsonElement item : server.state().list(list)) {
                JsonObject o = item.getAsJsonObject();
                if (o.get("id").getAsInt() == id && o.get("uid").getAsInt() == uid) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JsonObject message(String text) {
        try {
            for (JsonElement item : server.state().list("messages")) {
                if (item.getAsJsonObject().get("text").getAsString().contains(text)) {
                    return item.getAsJsonObject();
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JsonObject comment(String text) {
        try {
            for (JsonElement item : server.state().list("comments")) {
                if (text.equals(item.getAsJsonObject().get("text").getAsString())) {
                    return item.getAsJsonObject();
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private int count(String list) {
        try {
            return server.state().list(list).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shows(android.app.Activity activity, String text) {
        return contains(activity.getWindow().getDecorView(), text)
                || (activity instanceof FragmentActivity && dialogShows((FragmentActivity) activity, text));
    }

    private static boolean dialogShows(FragmentActivity activity, String text) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) {
                android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) f).getDialog();
                if (dialog != null && dialog.getWindow() != null
                        && contains(dialog.getWindow().getDecorView(), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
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
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}

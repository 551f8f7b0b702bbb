/*
 * Robolectric tests for the chat settings page and the group-send pages, run against a
 * StubServerRule. Each test signs a user in, builds activities with Robolectric, clicks their
 * bound views and polls with waitFor until the server's stored lists or the views change. A
 * follow-on page is built from the Intent the previous page started, taken from its shadow, so it
 * gets the same extras the app would pass. The count helper reads the size of a named server list
 * for these polls.
 */
package com.meltetec.study.ui.chat;

import static com.meltetec.study.Screens.click;
import static com.meltetec.study.Screens.idle;
import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.shows;
import static com.meltetec.study.Screens.toastShows;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.others.PersonHomePageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A chat's settings as user 10001 about 10002 (remark, block, mute, report, the partner's page) and a group message as 10002, whom
 * 10001 follows; 10001 has no fans and may not send one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailTest {

    /**
     * Every sign-in in this class uses this device id.
     */
    private static final String CID = "chat-detail-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * The name depends on the uid, and the mobile number gets uid minus 10000 appended: for 10002
     * that is "1380000000" + 2, giving "13800000002".
     */
    private void signIn(int uid) throws Exception {
        UserInfo me = user(uid, uid == 10001 ? "Lin Wei" : "Zhou Min");
        me.setMobile("1380000000" + (uid - 10000));
        Screens.signIn(server, CID, me);
    }

    /**
     * Opens the page with chat id 0, which is how a page without a known chat is opened.
     */
    private static ChatDetailActivity detail() {
        return detail(0);
    }

    /**
     * setup() takes the activity through create, start and resume, so its binding and first server
     * request are live when it returns.
     */
    private static ChatDetailActivity detail(int gid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class);
        intent.putExtra("chat_detail_to_uid", 10002);
        intent.putExtra("chat_detail_gid", gid);
        return Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theSettingsKeepARemarkAndBlockThePartner() throws Exception {
        signIn(10001);
        ChatDetailActivity detail = detail();
        assertTrue(waitFor(() -> shows(detail, "Zhou Min")));

        // idle() lets the dialog's fragment transaction run; without it findFragmentByTag("chat")
        // would still return null.
        detail.getBinding().aboutRow.performClick();
        idle();
        RemarksDialog remarks = (RemarksDialog) detail.getSupportFragmentManager().findFragmentByTag("chat");
        remarks.getBinding().etRemark.setText("Min from payroll");
        remarks.getBinding().tvConfirm.performClick();
        // The remark must first reach the server's "remarks" list keyed by the partner's uid, and
        // only then be shown on the page.
        assertTrue(waitFor(() -> item(server, "remarks", "to_uid", 10002, "remark", "Min from payroll") != null));
        assertTrue(waitFor(() -> shows(detail, "Min from payroll")));

        // This switch is the one that writes the blacklist row: the row is keyed by the signed-in
        // uid, and its b_uid holds the partner.
        detail.getBinding().pushSwitch.performClick();
        assertTrue(waitFor(() -> item(server, "blacklist", "uid", 10001) != null));
        assertEquals(10002, item(server, "blacklist", "uid", 10001).get("b_uid").getAsInt());
        assertTrue(waitFor(() -> detail.getBinding().pushSwitch.isChecked()));
    }

    @Test
    public void theMuteSwitchMutesTheChat() throws Exception {
        signIn(10001);
        // the chat's page opens with the chat's id, as the chat screen passes it; the server makes the chat on
        // the first look at its settings
        assertTrue(waitFor(() -> shows(detail(), "Zhou Min")));
        // The chat row is stored with the lower and the higher uid of the pair, so 10001 and 10002
        // find it in that order.
        int gid = item(server, "chat_groups", "uid_low", 10001, "uid_high", 10002).get("id").getAsInt();
        ChatDetailActivity detail = detail(gid);
        assertTrue(waitFor(() -> shows(detail, "Zhou Min")));

        detail.getBinding().soundSwitch.performClick();
        assertTrue(waitFor(() -> item(server, "chat_disturbs", "uid", 10001, "gid", gid) != null));
        // The toast is awaited before the switch is checked, so the switch is read only after the
        // server's reply was handled.
        assertTrue(waitFor(() -> toastShows("已开启消息免扰")));
        assertTrue(detail.getBinding().soundSwitch.isChecked());
    }

    @Test
    public void theNameLineOpensThePartnersPage() throws Exception {
        signIn(10001);
        ChatDetailActivity detail = detail();
        detail.getBinding().nameText.performClick();
        // The started Intent is taken from the detail page's shadow, so the partner's page gets
        // the extras the detail page set.
        PersonHomePageActivity page = Robolectric.buildActivity(PersonHomePageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> shows(page, "Zhou Min")));
    }

    @Test
    public void aReportGoesToTheServer() throws Exception {
        signIn(10001);
        ChatDetailActivity detail = detail();
        detail.getBinding().logoutRow.performClick();
        ChatReportListActivity reasons = Robolectric.buildActivity(ChatReportListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> shows(reasons, "垃圾广告")));
        // findViewHolderForAdapterPosition needs the list laid out. The waitFor above ensures
        // that, and row 0 is the reason asserted below.
        reasons.getBinding().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChatReportActivity report = Robolectric.buildActivity(ChatReportActivity.class,
                shadowOf(reasons).getNextStartedActivity()).setup().get();
        report.getBinding().editText.setText("Sends links to a shop every day");
        report.getBinding().titleBar.getTvRightButton().performClick();
        // Exactly one row is expected, so the "reports" list must start empty in a fresh server.
        assertTrue(waitFor(() -> count("reports") == 1));
        JsonObject row = server.state().list("reports").get(0).getAsJsonObject();
        assertEquals(21, row.get("module").getAsInt());
        assertEquals(10002, row.getAsJsonObject("content").get("to_uid").getAsInt());
        assertEquals("垃圾广告", row.getAsJsonObject("content").get("reason").getAsString());
        assertTrue(waitFor(report::isFinishing));
    }

    @Test
    public void aGroupMessageIsSentToTheFans() throws Exception {
        signIn(10002);
        // User 10002 is followed by 10001, so it has a fan and the server reports a send count.
        GroupSendActivity mass = Robolectric.buildActivity(GroupSendActivity.class).setup().get();
        // the count of sends left shows only for a user the server lets send
        assertTrue(waitFor(() -> mass.getBinding().massHavePermission.countView.getText().length() > 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSendTextActivity.class);
        intent.putExtra("send_num_key", 1);
        GroupSendTextActivity text = Robolectric.buildActivity(GroupSendTextActivity.class, intent).setup().get();
        text.getBinding().etContent.setText("New course on payroll next week");
        text.getBinding().titleBar.getTvRightButton().performClick();
        idle();
        // The confirm dialog is found by its tag after idle() has let it attach; click presses its
        // confirm button.
        click(text.getSupportFragmentManager().findFragmentByTag("mass_text_activity"), R.id.tv_dia_confirm);
        int before = count("group_sends");
        assertTrue(waitFor(() -> count("group_sends") == before + 1));
        // The new row sits at index before, because it is appended after the rows counted before.
        JsonObject sent = server.state().list("group_sends").get(before).getAsJsonObject();
        assertEquals(10002, sent.get("uid").getAsInt());
        assertTrue(waitFor(text::isFinishing));
        // with the day's three sends used up, the title bar's menu button says so
        for (int i = 0; i < 2; i++) server.state().list("group_sends").add(sent.deepCopy());
        GroupSendActivity used = Robolectric.buildActivity(GroupSendActivity.class).setup().get();
        // A fresh GroupSendActivity reloads the count from the server, so the added rows show up
        // as a count of 0.
        assertTrue(waitFor(() -> used.getBinding().massHavePermission.countView.getText().toString().contains(" 0 ")));
        used.getBinding().massHavePermission.titleBar.getRightButton().performClick();
        assertTrue(toastShows("今日剩余群发次数已用完"));
    }

    @Test
    public void theGroupSendRecordsShowARefusalWithItsReasonAndADelivery() throws Exception {
        signIn(10002);
        GroupSendActivity mass = Robolectric.buildActivity(GroupSendActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = mass.getBinding().massHavePermission.recyclerView;
        // Waiting for the delivered record's text ensures the list is bound before the refused row
        // is looked up in it.
        assertTrue(waitFor(() -> Screens.rowWith(list, "1人已收到") != null));
        View refused = Screens.rowWith(list, "Free mock exam this weekend, join us");
        assertTrue(shows(refused, "未通过"));

        // The fail-status view of the refused row opens the reason; idle() lets that dialog attach
        // before its text is checked.
        refused.findViewById(R.id.tv_status_fail).performClick();
        idle();
        assertTrue(shows(mass, "内容含有广告信息"));
    }

    @Test
    public void theRefusalReasonComesBackAfterARotation() throws Exception {
        signIn(10002);
        ActivityController<GroupSendActivity> page =
                Robolectric.buildActivity(GroupSendActivity.class).setup();
        RecyclerView list = page.get().getBinding().massHavePermission.recyclerView;
        assertTrue(waitFor(() -> Screens.rowWith(list, "Free mock exam this weekend, join us") != null));
        Screens.rowWith(list, "Free mock exam this weekend, join us").findViewById(R.id.tv_status_fail).performClick();
        idle();
        // recreate() replaces the activity, so page.get() returns the new instance. The reason
        // dialog is found again under its tag "massAdapter" through the new fragment manager.
        page.recreate();
        idle();
        View reason = page.get().getSupportFragmentManager().findFragmentByTag("massAdapter").requireView();
        assertTrue(shows(reason, "内容含有广告信息"));
        assertTrue(shows(reason, RuntimeEnvironment.getApplication().getString(R.string.reedit)));
    }

    @Test
    public void aUserWithoutFansCannotSendAGroupMessage() throws Exception {
        signIn(10001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSendTextActivity.class);
        intent.putExtra("send_num_key", 1);
        // The Intent is made first and used below. This page is opened only to see that its count
        // stays empty for a user without fans.
        GroupSendActivity none = Robolectric.buildActivity(GroupSendActivity.class).setup().get();
        // A condition that is never true makes waitFor run out its whole wait, giving any server
        // reply time to arrive before the empty text is asserted.
        waitFor(() -> false);
        assertEquals("", none.getBinding().massHavePermission.countView.getText().toString());
        GroupSendTextActivity refused = Robolectric.buildActivity(GroupSendTextActivity.class, intent).setup().get();
        refused.getBinding().etContent.setText("Hello all");
        refused.getBinding().titleBar.getTvRightButton().performClick();
        idle();
        click(refused.getSupportFragmentManager().findFragmentByTag("mass_text_activity"), R.id.tv_dia_confirm);
        waitFor(() -> false);
        // No row with this text, and the page still open, show that the refused send was neither
        // stored nor closed as a success.
        assertNull(item(server, "group_sends", "content", "Hello all"));
        assertTrue(!refused.isFinishing());
    }

    /**
     * Wraps any failure from the server state in an AssertionError, so callers such as the waitFor
     * conditions need not handle a checked exception.
     */
    private int count(String list) {
        try {
            return server.state().list(list).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

package com.meltetec.study.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.entity.UserInfo;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A chat's settings as user 10001 about 10002 (remark, block, report) and a group message as 10002, whom
 * 10001 follows; 10001 has no fans and may not send one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailTest {

    private static final String CID = "chat-detail-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    private void signIn(int uid) throws Exception {
        UserInfo me = new UserInfo();
        me.setUid(uid);
        me.setNickname(uid == 10001 ? "Lin Wei" : "Zhou Min");
        me.setMobile("1380000000" + (uid - 10000));
        UserInfo.saveUserInfo(me);
        ConfigUtil.save("app_cid", CID);
        server.state().signIn(CID, uid);
    }

    private static ChatDetailActivity detail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class);
        intent.putExtra("chat_detail_to_uid", 10002);
        intent.putExtra("chat_detail_gid", 0);
        return Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theSettingsKeepARemarkAndBlockThePartner() throws Exception {
        signIn(10001);
        ChatDetailActivity detail = detail();
        assertTrue(waitFor(() -> shows(detail, "Zhou Min")));

        detail.getBinding().aboutRow.performClick();
        idle();
        RemarksDialog remarks = (RemarksDialog) detail.getSupportFragmentManager().findFragmentByTag("chat");
        remarks.getBinding().etRemark.setText("Min from payroll");
        remarks.getBinding().tvConfirm.performClick();
        assertTrue(waitFor(() -> "Min from payroll".equals(field("remarks", "to_uid", 10002, "remark"))));
        assertTrue(waitFor(() -> shows(detail, "Min from payroll")));

        detail.getBinding().pushSwitch.performClick();
        assertTrue(waitFor(() -> field("blacklist", "uid", 10001, "b_uid") != null));
        assertEquals("10002", field("blacklist", "uid", 10001, "b_uid"));
        assertTrue(waitFor(() -> detail.getBinding().pushSwitch.isChecked()));
    }

    @Test
    public void aReportGoesToTheServer() throws Exception {
        signIn(10001);
        ChatDetailActivity detail = detail();
        detail.getBinding().logoutRow.performClick();
        ChatReportListActivity reasons = Robolectric.buildActivity(ChatReportListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> shows(reasons, "垃圾广告")));
        reasons.getBinding().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChatReportActivity report = Robolectric.buildActivity(ChatReportActivity.class,
                shadowOf(reasons).getNextStartedActivity()).setup().get();
        report.getBinding().editText.setText("Sends links to a shop every day");
        report.getBinding().titleBar.getTvRightButton().performClick();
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
        GroupSendActivity mass = Robolectric.buildActivity(GroupSendActivity.class).setup().get();
        // the count of sends left shows only for a user the server lets send
        assertTrue(waitFor(() -> mass.getBinding().massHavePermission.countView.getText().length() > 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSendTextActivity.class);
        intent.putExtra("send_num_key", 1);
        GroupSendTextActivity text = Robolectric.buildActivity(GroupSendTextActivity.class, intent).setup().get();
        text.getBinding().etContent.setText("New course on payroll next week");
        text.getBinding().titleBar.getTvRightButton().performClick();
        idle();
        DialogFragment confirm = (DialogFragment) text.getSupportFragmentManager().findFragmentByTag("mass_text_activity");
        confirm.getDialog().findViewById(R.id.tv_dia_confirm).performClick();
        assertTrue(waitFor(() -> count("group_sends") == 1));
        assertEquals(10002, server.state().list("group_sends").get(0).getAsJsonObject().get("uid").getAsInt());
        assertTrue(waitFor(text::isFinishing));
    }

    @Test
    public void aUserWithoutFansCannotSendAGroupMessage() throws Exception {
        signIn(10001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSendTextActivity.class);
        intent.putExtra("send_num_key", 1);
        GroupSendActivity none = Robolectric.buildActivity(GroupSendActivity.class).setup().get();
        waitFor(() -> false);
        assertEquals("", none.getBinding().massHavePermission.countView.getText().toString());
        GroupSendTextActivity refused = Robolectric.buildActivity(GroupSendTextActivity.class, intent).setup().get();
        refused.getBinding().etContent.setText("Hello all");
        refused.getBinding().titleBar.getTvRightButton().performClick();
        idle();
        ((DialogFragment) refused.getSupportFragmentManager().findFragmentByTag("mass_text_activity"))
                .getDialog().findViewById(R.id.tv_dia_confirm).performClick();
        waitFor(() -> false);
        assertEquals(0, count("group_sends"));
        assertTrue(!refused.isFinishing());
    }

    private int count(String list) {
        try {
            return server.state().list(list).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String field(String list, String key, int value, String wanted) {
        try {
            for (JsonElement item : server.state().list(list)) {
                JsonObject o = item.getAsJsonObject();
                if (o.get(key).getAsInt() == value && o.has(wanted)) {
                    return o.get(wanted).getAsString();
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shows(Activity activity, String text) {
        return contains(activity.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}

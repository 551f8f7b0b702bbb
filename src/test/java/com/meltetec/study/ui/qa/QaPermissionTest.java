package com.meltetec.study.ui.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.setting.MessageSettingActivity;
import com.meltetec.study.widget.dialog.QaPermissionDialog;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Asking from the questions-to-answer page as user 10001: when answers would not reach the asker (answer
 * notices off in the push settings, or the system's notifications off) the page offers the notice settings.
 */
@RunWith(RobolectricTestRunner.class)
public class QaPermissionTest {

    private static final String CID = "qa-permission-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        UserInfo me = new UserInfo();
        me.setUid(10001);
        me.setMobile("13800000001");
        UserInfo.saveUserInfo(me);
        ConfigUtil.save("app_cid", CID);
        server.state().signIn(CID, 10001);
    }

    @Test
    public void withAnswerNoticesOffTheNewQuestionOffersTheNoticeSettings() throws Exception {
        JsonObject config = new JsonObject();
        config.addProperty("device_id", PushServiceFactory.getCloudPushService().getDeviceId());
        config.addProperty("answer_question_notice", 0);
        server.state().list("device_configs").add(config);
        QuestionAnswersActivity page = open();

        ask(page, "Who signs a leave request");
        assertEquals(3, page.getBinding().listView.getAdapter().getItemCount());
        QaPermissionDialog dialog = (QaPermissionDialog) page.getSupportFragmentManager().findFragmentByTag("qa_permission");
        dialog.getDialog().findViewById(R.id.open_btn).performClick();
        idle();
        assertEquals(MessageSettingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsAreOfferedOnlyWhileAnswersWouldNotBeNotified() throws Exception {
        QuestionAnswersActivity page = open();
        ask(page, "Who approves overtime");
        RecyclerView list = page.getBinding().listView;
        assertEquals(3, list.getAdapter().getItemCount());
        assertNull("notices on", page.getSupportFragmentManager().findFragmentByTag("qa_permission"));

        NotificationManager system = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(system).setNotificationsEnabled(false);
        Thread.sleep(500);
        ask(page, "Who approves business trips");
        QaPermissionDialog dialog = (QaPermissionDialog) page.getSupportFragmentManager().findFragmentByTag("qa_permission");
        dialog.getDialog().findViewById(R.id.close_img).performClick();
        idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("qa_permission"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private static QuestionAnswersActivity open() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionAnswersActivity.Launcher.launchActivity(host);
        QuestionAnswersActivity page = Robolectric.buildActivity(QuestionAnswersActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> page.getBinding().listView.getAdapter().getItemCount() == 2));
        return page;
    }

    /** The page's ask button, the question typed and sent; returns once the page has the answer. */
    private void ask(QuestionAnswersActivity page, String title) throws Exception {
        page.getBinding().actionText.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(QuestionEditActivity.class.getName(), next.getComponent().getClassName());
        QuestionEditActivity edit = Robolectric.buildActivity(QuestionEditActivity.class, next).setup().get();
        edit.getBinding().secondInput.setText(title);
        edit.getBinding().secondSection.label.performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertTrue(find(title + "?") != null);
        idle();
    }

    private JsonObject find(String title) throws Exception {
        for (JsonElement item : server.state().list("questions")) {
            if (title.equals(item.getAsJsonObject().get("title").getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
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

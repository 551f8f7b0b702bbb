package com.meltetec.study.ui.user.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.chat.ChatActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre as user 10001 sees it: the system message kinds and the chat with Zhou Min from the
 * stand-in; a chat row opens that chat; "read all" reads every message on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private static final String CID = "social-message-device";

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
    public void theChatsShowAndARowOpensItsChat() throws Exception {
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.message_recycler_view);
        assertTrue(waitFor(() -> rowWith(list, "Zhou Min") != null));
        assertNotNull(rowWith(list, "系统通知"));

        View row = rowWith(list, "Zhou Min");
        assertNotNull(row);
        row.performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10002, next.getIntExtra("chat_to_uid", 0));
    }

    @Test
    public void readAllReadsEveryMessageOnTheServer() throws Exception {
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.message_recycler_view);
        assertTrue(waitFor(() -> rowWith(list, "Zhou Min") != null));
        assertTrue(unread() > 0);

        TitleBar titleBar = centre.findViewById(R.id.message_title_bar);
        titleBar.getRightButton().performClick();
        PopupWindow menu = shadowOf(centre.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.read_layout).performClick();
        assertTrue(waitFor(() -> unread() == 0));
    }

    private int unread() {
        try {
            int n = 0;
            for (JsonElement item : server.state().list("messages")) {
                if (item.getAsJsonObject().get("to_uid").getAsInt() == 10001
                        && !item.getAsJsonObject().get("read").getAsBoolean()) {
                    n++;
                }
            }
            return n;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View rowWith(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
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

/*
 * Opens MessageActivity as user 10001, signed in under a fixed device id, and waits for rows in
 * its RecyclerView that rowWith finds by their text. Tests check the intent a chat row starts, the
 * follow a suggested row records on the server, and the read flags that the title bar menu's
 * read-all changes; unread() counts those flags in the server state.
 */
package com.meltetec.study.ui.user.message;

import static com.meltetec.study.Screens.rowWith;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.binding.ProfileItemBinding;
import com.meltetec.study.ui.chat.ChatActivity;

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

    /**
     * A fixed device id, passed to every sign-in here, so the session is held under the same cid
     * each time.
     */
    private static final String CID = "social-message-device";

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        Screens.signIn(server, CID, user(10001, "Lin Wei"));
    }

    @Test
    public void theChatsShowAndARowOpensItsChat() throws Exception {
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.message_recycler_view);
        assertTrue(waitFor(() -> rowWith(list, "Zhou Min") != null));
        // The system notice row is checked once the chat row has loaded.
        assertNotNull(rowWith(list, "系统通知"));

        View row = rowWith(list, "Zhou Min");
        assertTrue("the chat row shows its time", Screens.shows(row, "2026-12-12 09:30"));
        row.performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the chat partner's uid, 10002, which ChatActivity needs to open the
        // right chat.
        assertEquals(10002, next.getIntExtra("chat_to_uid", 0));
    }

    @Test
    public void aUserToFollowShowsUnderTheChatsAndIsFollowed() throws Exception {
        // Drops the first follows record before the centre loads, so a user to follow can be
        // offered.
        server.state().list("follows").remove(0);
        // Zhou Min posted a work just now: the suggestion shows the new-works mark
        server.state().list("articles").get(0).getAsJsonObject().addProperty("time", System.currentTimeMillis() / 1000);
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.message_recycler_view);
        // the title row is a line of its own: the user under it is on the screen
        assertTrue(waitFor(() -> rowWith(list, "你可能感兴趣的人") != null && rowWith(list, "关注") != null));
        // Index 2 of the compound drawables is the end one; non-empty bounds show the new-works
        // mark is drawn.
        assertFalse(ProfileItemBinding.bind(rowWith(list, "关注")).workFlagTv.getCompoundDrawables()[2].getBounds().isEmpty());
        rowWith(list, "关注").findViewById(R.id.actionView).performClick();
        // The follow must land on the server as a 10001 to 10002 record, not only change the row.
        assertTrue(waitFor(() -> Screens.item(server, "follows", "uid", 10001, "follow_uid", 10002) != null));
    }

    @Test
    public void readAllReadsEveryMessageOnTheServer() throws Exception {
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.message_recycler_view);
        assertTrue(waitFor(() -> rowWith(list, "Zhou Min") != null));
        // Unread messages must exist first, so reaching zero later proves read-all changed them.
        assertTrue(unread() > 0);

        TitleBar titleBar = centre.findViewById(R.id.message_title_bar);
        titleBar.getRightButton().performClick();
        // The title bar's right button opens a popup menu, taken here as the application's latest
        // popup window.
        PopupWindow menu = shadowOf(centre.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.read_layout).performClick();
        assertTrue(waitFor(() -> unread() == 0));
    }

    /**
     * Counts server messages addressed to 10001 whose read flag is false. Any exception from
     * reading the state is rethrown as an AssertionError, which is unchecked, so the method needs
     * no throws clause and a failed read fails the test.
     */
    private int unread() {
        try {
            int n = 0;
            for (JsonObject item : Screens.items(server.state(), "messages")) {
                if (item.get("to_uid").getAsInt() == 10001 && !item.get("read").getAsBoolean()) {
                    n++;
                }
            }
            return n;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

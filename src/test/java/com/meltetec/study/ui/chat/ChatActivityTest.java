/*
 * Robolectric tests of ChatActivity against a stub server, signed in as user 10001 and chatting
 * with 10002. Before each test, signIn signs in, builds a real ChatWebSocketService, waits until
 * its socket connects and registers its binder, so that the activity's bind reaches that service.
 * closeSockets then closes the partner socket and destroys the service. Each test seeds or trims
 * the server's lists (messages, follows, blacklist, chat_forbids), opens the screen with open(),
 * drives its views and polls with waitFor until the stored rows and the screen agree. Helpers read
 * the server state, reach into the activity by reflection, and find rows and pop-up entries.
 */
package com.meltetec.study.ui.chat;

import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.shows;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.service.ChatWebSocketService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The private chat as user 10001 (Lin Wei) talks to 10002 (Zhou Min): the history from the stand-in, a
 * message sent over ChatWebSocketService reaching the partner's own socket, and the refusals the chat
 * rests on (blocked, five unanswered messages).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static final String CID = "social-test-device";

    /**
     * Created in signIn and destroyed in closeSockets; its binder is the one every opened
     * ChatActivity receives.
     */
    private org.robolectric.android.controller.ServiceController<ChatWebSocketService> socketService;
    /**
     * Set only by partnerSocket; it stays null in tests that open no partner socket, which
     * closeSockets checks for.
     */
    private WebSocket partner;

    /**
     * Its state() lists are what tests seed before opening the screen and read back afterwards.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        UserInfo me = user(10001, "Lin Wei");
        me.setAvatar_url("https://static.studyapp.example/avatar/10001.png");
        Screens.signIn(server, CID, me);
        // the chat screen binds the socket service; Robolectric hands it the real service's binder
        socketService = Robolectric.buildService(ChatWebSocketService.class).create();
        ChatWebSocketService service = socketService.get();
        // the socket opens and its token is checked before the screen binds it
        assertTrue(waitFor(service::isConnect));
        // Called directly with an empty intent; the binder it returns is what the activity later
        // holds as socketBinder.
        IBinder binder = service.onBind(new Intent());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChatWebSocketService.class), binder);
    }

    /**
     * The sockets end from this side: the stand-in's own close waits for a reply the service does not
     * send, and its timed cancel then fails on the server's thread, which the app's crash handler ends.
     */
    @After
    public void closeSockets() {
        if (partner != null) {
            partner.close(1000, "done");
        }
        // Destroying the service last closes the app's own socket after the partner's is closed.
        socketService.destroy();
    }

    @Test
    public void theSocketServiceHoldsAWakeLockWhileItRuns() {
        // getLatestWakeLock gives the most recently created lock; the service created in signIn
        // must have taken it and still be holding it.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(lock);
        assertTrue(lock.isHeld());
    }

    @Test
    public void aSentMessageReachesThePartnersSocketAndTheHistory() throws Exception {
        // The partner socket is opened before the screen, so it is already listening when the
        // message is sent.
        LinkedBlockingQueue<String> partner = partnerSocket(10002);
        ChatActivity chat = open();
        assertTrue("the history shows the partner's message", waitFor(() -> shows(chat, "Hello!")));
        assertTrue("the socket logs in to the chat", waitFor(() -> chatEntered(chat)));

        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText("Shall we meet on Friday?");
        chat.findViewById(R.id.chat_send_button).performClick();

        // Frames without Chat_msgSubmit in their text are skipped; each poll waits up to five
        // seconds, and a null ends the loop and fails the next assertion.
        String frame = partner.poll(5, TimeUnit.SECONDS);
        while (frame != null && !frame.contains("Chat_msgSubmit")) {
            frame = partner.poll(5, TimeUnit.SECONDS);
        }
        assertNotNull("the partner's socket gets the message", frame);
        assertTrue(frame.contains("Shall we meet on Friday?"));
        assertTrue(waitFor(() -> stored("Shall we meet on Friday?") != null));
        assertEquals(10002, stored("Shall we meet on Friday?").get("to_uid").getAsInt());
        assertTrue(waitFor(() -> shows(chat, "Shall we meet on Friday?")));
        // The input field must be cleared once the message is sent.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input_edit)).getText().toString());
        // the partner's link to an article comes as the article's card (once her chat ban, from the data file, is lifted)
        server.state().list("chat_forbids").remove(0);
        // A frame in the Chat_msgSubmit form with tu 10001 and an article address as t, written
        // from the partner's socket.
        this.partner.send("{\"a\":\"Chat_msgSubmit\",\"d\":{\"tu\":10001,\"t\":\"https://www.studyapp.example/summary/1.html\"}}");
        assertTrue(waitFor(() -> shows(chat, "Five questions for every interview") && shows(chat, "What I ask candidates, and why.")));
    }

    @Test
    public void aRecalledMessageIsMarkedOnTheServerAndReplacedOnScreen() throws Exception {
        ChatActivity chat = open();
        assertTrue(waitFor(() -> chatEntered(chat) && shows(chat, "Hello!")));
        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText("Wrong chat, sorry");
        chat.findViewById(R.id.chat_send_button).performClick();
        assertTrue(waitFor(() -> stored("Wrong chat, sorry") != null && shows(chat, "Wrong chat, sorry")));

        // a long press on the own message offers the recall
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        // The own message just sent is the last row, at position itemCount - 1.
        View row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        assertNotNull(chatRow(row));
        // The long press is repeated on every poll until a showing pop-up offers the recall entry.
        assertTrue(waitFor(() -> {
            chatRow(row).performLongClick();
            return menuItem("撤回") != null;
        }));
        menuItem("撤回").performClick();

        // The server keeps the row and marks it with is_recall 1 rather than deleting it.
        assertTrue(waitFor(() -> stored("Wrong chat, sorry").get("is_recall").getAsInt() == 1));
        assertTrue(waitFor(() -> shows(chat, "你撤回了一条消息 重新编辑")));
        assertFalse(shows(chat, "Wrong chat, sorry"));
    }

    @Test
    public void anOwnMessageOlderThanTwoMinutesOffersNoRecall() throws Exception {
        JsonObject old = new JsonObject();
        old.addProperty("id", server.state().nextId("messages"));
        old.addProperty("from_uid", 10001);
        old.addProperty("to_uid", 10002);
        old.addProperty("text", "Sent a while ago");
        old.addProperty("text_type", 0);
        // update_time is in seconds: now divided by 1000, minus 180, puts the message three
        // minutes back, past the two minutes the test name gives.
        old.addProperty("update_time", System.currentTimeMillis() / 1000 - 180);
        old.addProperty("is_recall", 0);
        server.state().list("messages").add(old);
        ChatActivity chat = open();
        assertTrue(waitFor(() -> chatEntered(chat) && shows(chat, "Sent a while ago")));
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        View row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        assertTrue(shows(row, "Sent a while ago"));
        assertTrue(waitFor(() -> {
            chatRow(row).performLongClick();
            // Waiting for another entry proves the menu is showing, so the missing recall entry
            // below is not just a menu that has not appeared yet.
            return menuItem("回复") != null;
        }));
        assertEquals(null, menuItem("撤回"));
    }

    @Test
    public void aPickedImageIsUploadedSentAndShown() throws Exception {
        ChatActivity chat = open();
        assertTrue(waitFor(() -> chatEntered(chat)));
        java.io.File image = java.io.File.createTempFile("chat", ".png");
        writeImage(image);
        pick(chat, image);

        // uploaded() is non-null only once exactly one upload exists.
        assertTrue(waitFor(() -> uploaded() != null));
        String url = uploaded();
        assertTrue(waitFor(() -> stored(url) != null));
        // text_type 1 is what the stored row carries for this image message.
        assertEquals(1, stored(url).get("text_type").getAsInt());
        assertEquals(10002, stored(url).get("to_uid").getAsInt());
        // the row is the own image, no longer loading
        assertTrue(waitFor(() -> lastImageRow(chat) != null
                && lastImageRow(chat).chatMessageImgIv.getVisibility() == View.VISIBLE
                && lastImageRow(chat).flLayoutLoading.getVisibility() != View.VISIBLE
                && lastImageRow(chat).failTipsRed.getVisibility() != View.VISIBLE));
        // once the server has it, the row loads the picture from the address (not the default image)
        assertTrue(waitFor(() -> lastImageRow(chat).progressBar.getVisibility() != View.VISIBLE
                && shadowOf(lastImageRow(chat).chatMessageImgIv.getDrawable()).getCreatedFromResId() == -1));
    }

    @Test
    public void anImageWhoseUploadFailedShowsItsRetryWhichSendsItAgain() throws Exception {
        ChatActivity chat = open();
        // the history's first page replaces the rows on screen: it is in before the image is picked
        assertTrue(waitFor(() -> chatEntered(chat) && shows(chat, "Hello!")));
        // A name in a fresh, empty directory: the file does not exist yet, so the first upload
        // fails.
        java.io.File image = new java.io.File(java.nio.file.Files.createTempDirectory("chat").toFile(), "gone.png");
        pick(chat, image);
        assertTrue(waitFor(() -> lastImageRow(chat) != null
                && lastImageRow(chat).tvImageUploadFail.getVisibility() == View.VISIBLE));
        // The failed attempt must leave no upload on the server.
        assertEquals(null, uploaded());

        // Writing the file only now is what lets the retry succeed.
        writeImage(image);
        lastImageRow(chat).failTipsRed.performClick();
        assertTrue(waitFor(() -> uploaded() != null && stored(uploaded()) != null));
        assertTrue(waitFor(() -> lastImageRow(chat).tvImageUploadFail.getVisibility() != View.VISIBLE));
    }

    @Test
    public void aBlockedUserSeesTheTipAndTheMessageIsNotKept() throws Exception {
        JsonObject block = new JsonObject();
        block.addProperty("id", 99);
        block.addProperty("uid", 10002);
        block.addProperty("b_uid", 10001);
        // A blacklist row that links 10002 as uid to 10001 as b_uid.
        server.state().list("blacklist").add(block);
        ChatActivity chat = open();
        assertTrue(waitFor(() -> shows(chat, "对方已把你拉黑，故无法收发消息")));
        assertTrue(waitFor(() -> chatEntered(chat)));

        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText("Are you there?");
        chat.findViewById(R.id.chat_send_button).performClick();
        // The condition never holds, so waitFor runs out its full time, giving a refused send the
        // chance to be stored before the check.
        waitFor(() -> false);
        assertEquals(null, stored("Are you there?"));
    }

    @Test
    public void withoutAFollowOrAnswerTheSixthMessageIsRefused() throws Exception {
        // 10002 neither follows 10001 nor has written to them once the greeting is gone
        server.state().list("messages").remove(0);
        ChatActivity chat = open();
        // the history is in (its first page would drop the notes' rows, and the sixth's refusal with its row)
        assertTrue(waitFor(() -> chatEntered(chat) && shows(chat, "有礼貌的打招呼并说明来意，对方会更有可能回复你")));
        // Each waitFor result is ignored, because the sixth message is never stored and its wait
        // only runs out; the assertions below decide.
        for (int i = 1; i <= 6; i++) {
            ((EditText) chat.findViewById(R.id.chat_input_edit)).setText("note " + i);
            chat.findViewById(R.id.chat_send_button).performClick();
            final int n = i;
            waitFor(() -> stored("note " + n) != null);
        }
        assertNotNull(stored("note 5"));
        assertEquals(null, stored("note 6"));
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        assertTrue(waitFor(() -> {
            // Each poll scrolls to the last row, so the refusal tip is bound and can be found.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(chat, "你已经发送5条消息，需对方关注或回复后才能正常聊天");
        }));
    }

    @Test
    public void aFollowerGetsTheFanTipAndOneFollowedBackTheFriendTip() throws Exception {
        // Together with the data file's follow of 10002 by 10001, this makes the follow mutual.
        server.state().list("follows").add(follow(10002, 10001));
        ChatActivity friends = open();
        assertTrue(waitFor(() -> shows(friends, "我们已经成为好友了，关系更近一步")));
        // without 10001's follow of 10002, 10002 is a fan of 10001's
        server.state().list("follows").remove(0);
        // The second screen is opened on the same service, after the first follow is removed.
        ChatActivity fan = open();
        assertTrue(waitFor(() -> shows(fan, "做好粉丝运营及管理，有助于扩大你的影响力")));
        assertFalse(shows(fan, "我们已经成为好友了，关系更近一步"));
    }

    @Test
    public void toOneWhoTakesChatsOnlyFromFansTheTipsFollowFollowsAndReloads() throws Exception {
        // 10002 takes chats only from her fans (the data file); 10001 no longer follows her
        server.state().list("follows").remove(0);
        ChatActivity chat = open();
        assertTrue(waitFor(() -> chatEntered(chat) && shows(chat, "Hello!")));
        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText("Are you free on Friday?");
        chat.findViewById(R.id.chat_send_button).performClick();
        // The tip ends in a link word; tapTipLink clicks its span.
        String tip = "关注TA之后，才可继续聊天哟~  关注";
        assertTrue(waitFor(() -> shows(chat, tip)));
        assertEquals(null, stored("Are you free on Friday?"));

        tapTipLink(chat, tip);
        // The tap must create the follow row from 10001 to 10002 on the server.
        assertTrue(waitFor(() -> item(server, "follows", "uid", 10001, "follow_uid", 10002) != null));
        // After the follow, the tip must be gone and the history shown again.
        assertTrue(waitFor(() -> !shows(chat, tip) && shows(chat, "Hello!")));
    }

    @Test
    public void aSenderBannedFromChatIsToldAndTheTipsLinkGoesToCustomerService() throws Exception {
        JsonObject ban = new JsonObject();
        ban.addProperty("uid", 10001);
        server.state().list("chat_forbids").add(ban);
        ChatActivity chat = open();
        assertTrue(waitFor(() -> chatEntered(chat) && shows(chat, "Hello!")));
        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText("Hello again");
        chat.findViewById(R.id.chat_send_button).performClick();
        String tip = "你已经被管理员禁言，如有疑问请咨询客服";
        assertTrue(waitFor(() -> shows(chat, tip)));
        assertEquals(null, stored("Hello again"));

        // customer service is WeChat's, which this phone lacks
        tapTipLink(chat, tip);
        // The tip's link must end in this toast.
        assertTrue(Screens.toastShows("请先安装微信"));
    }

    private static JsonObject follow(int uid, int followUid) {
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", uid);
        follow.addProperty("follow_uid", followUid);
        return follow;
    }

    /** Taps the link at the end of the tip that the chat shows. */
    private static void tapTipLink(ChatActivity chat, String tip) {
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        TextView view = Screens.textView(Screens.rowWith(list, tip), tip);
        android.text.Spanned text = (android.text.Spanned) view.getText();
        // Clicks the first ClickableSpan in the tip's text directly, since Robolectric does not
        // hit-test spans.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(view);
    }

    private ChatActivity open() {
        return open(10002);
    }

    /**
     * setup() takes the activity through create, start and resume before returning, so its bind
     * has already been attempted.
     */
    private ChatActivity open(int toUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("chat_gid", 0);
        intent.putExtra("chat_to_uid", toUid);
        intent.putExtra("chat_nickname", "partner");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent);
        return controller.setup().get();
    }

    private static boolean chatEntered(ChatActivity chat) {
        try {
            // socketBinder is private, so it is read by reflection; a missing field raises an
            // AssertionError.
            java.lang.reflect.Field f = ChatActivity.class.getDeclaredField("socketBinder");
            f.setAccessible(true);
            ChatWebSocketService.LocalBinder binder = (ChatWebSocketService.LocalBinder) f.get(chat);
            // false until the activity has bound and the binder reports that entering the chat
            // succeeded.
            return binder != null && binder.getChatEnterSucceed();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The server's messages row with exactly this text, or null when there is none.
     */
    private JsonObject stored(String text) {
        return item(server, "messages", "text", text);
    }

    /** The address the stand-in gave the one image uploaded, or null. */
    private String uploaded() {
        try {
            com.google.gson.JsonArray uploads = server.state().list("uploads");
            // Any count other than one gives null: no uploads yet, or two uploads, both count as
            // none.
            return uploads.size() == 1 ? uploads.get(0).getAsJsonObject().get("url").getAsString() : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A socket of another signed-in user, as the partner's phone holds it. */
    private LinkedBlockingQueue<String> partnerSocket(int uid) throws Exception {
        // A token made unique with nanoTime and registered in socket_tokens for uid, so the
        // server's token check accepts it for that user.
        String token = Long.toHexString(System.nanoTime());
        JsonObject row = new JsonObject();
        row.addProperty("token", token);
        row.addProperty("uid", uid);
        server.state().list("socket_tokens").add(row);
        LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();
        // A separate OkHttpClient from the app's; the field partner is set here so closeSockets
        // can close it.
        WebSocket socket = partner = new OkHttpClient().newWebSocket(
                new Request.Builder().url("wss://websocket.studyapp.example/chat").build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        frames.add(text);
                    }
                });
        socket.send("{\"a\":\"Public_checkoutToken\",\"t\":\"" + token + "\"}");
        // The reply to the token check must contain "c":0; if no frame comes within five seconds,
        // poll gives null and contains throws.
        assertTrue(frames.poll(5, TimeUnit.SECONDS).contains("\"c\":0"));
        return frames;
    }

    /** Picks the file in the gallery the image button opens. */
    private static void pick(ChatActivity chat, java.io.File image) {
        // The button starts the gallery for a result; the test answers that request itself with a
        // LocalMedia at the file's path, packed with PictureSelector.putIntentResult.
        chat.findViewById(R.id.chat_image_button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker =
                shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull("the gallery opens", picker);
        com.luck.picture.lib.entity.LocalMedia picked = new com.luck.picture.lib.entity.LocalMedia();
        picked.setPath(image.getPath());
        shadowOf(chat).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.Collections.singletonList(picked))));
    }

    private static void writeImage(java.io.File image) throws java.io.IOException {
        // An 8 by 8 ARGB bitmap saved as PNG at quality 100; try-with-resources closes the stream.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The views of the last row when it is the own image row. */
    private static com.meltetec.study.binding.ProfileHeaderBinding3 lastImageRow(ChatActivity chat) {
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        int last = list.getAdapter().getItemCount() - 1;
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(last);
        // A row of any view type other than 7, or one not laid out yet, gives null, so the waits
        // that use it keep polling.
        return list.getAdapter().getItemViewType(last) != 7 || holder == null ? null
                : com.meltetec.study.binding.ProfileHeaderBinding3.bind(holder.itemView);
    }

    /** The message view of a row: the one its long press menu is bound to (it carries the row's position). */
    private static View chatRow(View row) {
        // Depth-first search for the first view with an item_position tag, checking the row itself
        // before its children.
        if (row.getTag(R.id.item_position) != null) {
            return row;
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                View found = chatRow(((ViewGroup) row).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An entry of the pop-up menu shown last, or null. */
    private static View menuItem(String label) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // null when no pop-up has been shown yet, or when the latest one is no longer showing.
        if (popup == null || !popup.isShowing()) {
            return null;
        }
        ViewGroup strip = (ViewGroup) popup.getContentView();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Each child of the content view is treated as a TextView entry and matched by its
            // exact text.
            if (label.contentEquals(((TextView) strip.getChildAt(i)).getText())) {
                return strip.getChildAt(i);
            }
        }
        return null;
    }
}

/*
 * Exercises the live screens in Robolectric against a server rule holding lives, messages, gift
 * sends and user balances. Before each test, user 10001 signs in and the live socket service's
 * binder is registered for binding. Most tests then open a room through started and enter, the way
 * the program does, and wait for the online count to read 1人在线 before acting. Tabs, dialog
 * fragments and popup windows are reached through views, fragment tags and the shadow
 * application's latest popup. Results are checked both on screen and in the server's lists. Gift
 * tests watch GiftRootLayout's consumer threads through stack traces, and history tests seed extra
 * message lines before a room opens.
 */
package com.meltetec.study.ui.live;

import static com.meltetec.study.Screens.find;
import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.lay;
import static com.meltetec.study.Screens.rowWith;
import static com.meltetec.study.Screens.toastShows;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitFor;
import static com.meltetec.study.Screens.waitUntilTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.entity.live.LiveIMMessageBean;
import com.meltetec.study.ui.chat.ChatReportListActivity;
import com.meltetec.study.widget.dialog.BottomCancelDialog;
import com.meltetec.study.service.WebSocketService;
import com.meltetec.study.view.GiftRootLayout;
import com.meltetec.study.widget.MWebView;
import com.meltetec.study.widget.dialog.LiveGiftDialog;
import com.meltetec.study.widget.dialog.LiveRecomProductsDialog;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The live list page opens a live room; in the room (live 501, on now) user 10001 sees the details and the
 * chat history, chats over the live socket, sends gifts paid from the maodou the server holds, opens the
 * recommended products and sends a quick reply. A room opened from another room's 更多 is the one entered.
 * A long history pages in the order the live names (from the oldest, or from the newest pulled down), the
 * jump buttons load the newest or the oldest, the notice shows and hides; a closed live and one not started
 * show their covers and 更多 tags.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * One client id, passed with the user on sign-in, for every test.
     */
    private static final String CID = "live-room-device";

    /**
     * Gives each test fresh server state. Tests seed it with message lines and read back messages,
     * gift sends and balances.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        // The server-side balance of 12.5 maodou set here is what the gift test pays from.
        UserInfo me = user(10001, "Lin Wei");
        me.setAvatar_url("https://static.studyapp.example/avatar/10001.png");
        me.setMaodou(12.5);
        Screens.signIn(server, CID, me);
        // the room binds the live socket service; Robolectric hands it the real service's binder
        WebSocketService service = Robolectric.buildService(WebSocketService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WebSocketService.class), service.onBind(new Intent()));
    }

    @Test
    public void theLiveListPageOpensARoom() throws Exception {
        // The list page reads its address from this config key, so the key is saved before the
        // activity is built.
        ConfigUtil.save("live_index_url", "https://www.studyapp.example/live/list.html");
        LiveMainActivity list = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        android.webkit.WebView page = page(find(list.getWindow().getDecorView(), MWebView.class));
        assertEquals("https://www.studyapp.example/live/list.html", shadowOf(page).getLastLoadedUrl());

        // the page's live card links to the room
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "hrlooapp://live_detail?id=501");
        // Passing the custom-scheme link to the page's WebViewClient makes the app start the room,
        // with the id as a string extra.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("live_id"));
    }

    @Test
    public void theRoomShowsTheLiveAndChatsOverTheSocket() throws Exception {
        LiveDetailsActivity room = open("501");
        assertEquals("Payroll Q&A Live", ((TextView) room.findViewById(R.id.live_title_tv)).getText().toString());
        assertEquals("the stream plays in place of the cover", View.GONE, room.findViewById(R.id.live_cover_iv).getVisibility());
        View chat = chat(room).requireView();
        // The history arrives asynchronously, and each row reads nickname, colon, text.
        assertTrue("the history shows", waitFor(() -> rowWith(chat.findViewById(R.id.recycler_view), "Zhou Min: Welcome to the live!") != null));

        chat.findViewById(R.id.replay_edit).performClick();
        // The reply box opens a PopupWindow rather than a dialog fragment, so it is taken from the
        // shadow application's latest popup.
        PopupWindow reply = shadowOf(room.getApplication()).getLatestPopupWindow();
        ((EditText) reply.getContentView().findViewById(R.id.et_live_reply)).setText("When is the next live?");
        reply.getContentView().findViewById(R.id.tv_reply).performClick();

        // The message is first checked in the server's live_messages. The socket's echo must then
        // add its row to the chat.
        assertTrue("the server keeps it", waitFor(() -> item(server, "live_messages", "text", "When is the next live?") != null));
        assertEquals(10001, item(server, "live_messages", "text", "When is the next live?").get("uid").getAsInt());
        assertTrue("the room's socket brings it back", waitFor(() -> rowWith(chat.findViewById(R.id.recycler_view), "Lin Wei: When is the next live?") != null));
    }

    @Test
    public void aGiftIsPaidFromTheServersMaodouAndRefusedWhenShort() throws Exception {
        // the phone's copy says 100 maodou; the server holds 12.5
        UserInfo me = UserInfo.getUserInfo();
        // Raising only the local copy to 100 makes the phone think it can afford the 50-maodou
        // rocket, so the request reaches the server, which refuses it against 12.5.
        me.setMaodou(100);
        UserInfo.saveUserInfo(me);
        LiveDetailsActivity room = open("501");
        LiveDetailsChatFragment chat = chat(room);
        chat.requireView().findViewById(R.id.giftBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The gift dialog is a child fragment of the chat tagged giftDialog. The looper idle above
        // commits its transaction.
        LiveGiftDialog gifts = (LiveGiftDialog) chat.getChildFragmentManager().findFragmentByTag("giftDialog");
        RecyclerView grid = gifts.requireView().findViewById(R.id.recycler_view);
        assertTrue(Screens.shows(gifts.requireView(), "礼物"));

        give(grid, 1); // Rocket, 50 maodou
        assertTrue(waitFor(() -> toastShows("毛豆不足，请先充值")));
        // A refused gift leaves the server balance untouched.
        assertEquals(12.5, maodou(), 0.001);

        give(grid, 0); // Flower, 1 maodou
        // 12.5 − 1 = 11.5 on the server, and the phone's stored copy takes the same figure,
        // replacing the 100 set above.
        assertTrue(waitFor(() -> maodou() == 11.5));
        assertTrue(waitFor(() -> UserInfo.getUserInfo().getMaodou() == 11.5));
        // Only the flower is recorded as a send; the refused rocket adds no row.
        assertEquals(1, server.state().list("live_gift_sends").size());

        // now the phone knows the balance is short: the rocket asks for a recharge and nothing is sent
        give(grid, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // With 11.5 known locally, 50 is short, so the phone opens the recharge dialog itself and
        // the server balance stays 11.5.
        assertNotNull(chat.getChildFragmentManager().findFragmentByTag("maoDouRecharge"));
        assertEquals(11.5, maodou(), 0.001);
    }

    @Test
    public void giftEffectsTurnedOffAndOnAgainLeaveOneGiftConsumer() throws Exception {
        // Threads already running consumeQueue for other layouts are recorded first, so the new
        // layout's own consumer can be told apart.
        Set<Thread> before = giftConsumers();
        GiftRootLayout gifts = new GiftRootLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // Creating the layout is enough to start its consumer thread.
        assertTrue(waitFor(() -> giftConsumers().size() > before.size()));
        Set<Thread> started = giftConsumers();
        started.removeAll(before);
        // After removeAll the set holds only threads started since the snapshot, and one of them
        // is taken as the first consumer.
        Thread first = started.iterator().next();

        // the more menu's 屏蔽礼物特效 then 开启礼物特效 (specialEffectsOpen)
        gifts.onPause();
        gifts.onClear();
        gifts.onResume();
        // After clear and resume, a thread that is neither the first consumer nor one from before
        // must be consuming.
        assertTrue("a consumer starts again", waitFor(() -> giftConsumers().stream().anyMatch(t -> t != first && !before.contains(t))));
        // The first consumer must have left consumeQueue, so turning effects off and on leaves one
        // consumer rather than two.
        assertTrue("the first one stops", waitFor(() -> !giftConsumers().contains(first)));
        gifts.onDestroy();
    }

    @Test
    public void anExpiredGiftRowLeavesThoughANewRowComesInAboveIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftRootLayout gifts = new GiftRootLayout(activity);
        activity.setContentView(gifts);
        // The gift goes onto the layout's queue, and the consumer thread adds its row.
        gifts.put(gift(10002, 1));
        assertTrue(waitFor(() -> gifts.getChildCount() == 1));
        View first = gifts.getChildAt(0);

        // its 3 s run out, and a second gift comes before the main thread runs the expiry check
        Thread.sleep(3100);
        // 3.1 s of real sleep passes the row's 3 s, and the second put lands before the main
        // looper has run the expiry check.
        gifts.put(gift(10003, 2));
        // A further second of real time lets the consumer thread place the new row.
        Thread.sleep(1000);
        // Polls while the clock moves on, so the pending expiry runs. Exactly one row must remain,
        // and it must not be the first.
        waitUntilTicking(() -> gifts.getChildCount() == 1 && gifts.getChildAt(0) != first);
        // Each row's tag is its message, whose uid identifies the newer gift.
        assertEquals(10003, ((LiveIMMessageBean) gifts.getChildAt(0).getTag()).getUid());
        gifts.onDestroy();
    }

    @Test
    public void theProductsButtonShowsTheLivesProductsPage() throws Exception {
        LiveDetailsChatFragment chat = chat(open("501"));
        chat.requireView().findViewById(R.id.productBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The products page is a dialog fragment under the chat, tagged recomProduct, holding an
        // MWebView.
        Fragment products = chat.getChildFragmentManager().findFragmentByTag("recomProduct");
        assertTrue(products instanceof LiveRecomProductsDialog);
        android.webkit.WebView page = page(find(products.requireView(), MWebView.class));
        assertEquals("https://www.studyapp.example/live/501/products.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theMoreTabListsTheOtherLives() throws Exception {
        LiveDetailsActivity room = open("501");
        RecyclerView list = more(room);
        assertTrue(waitFor(() -> rowWith(list, "Interview Skills (recording)") != null));

        // 查看更多 searches the live list for this live's name
        ConfigUtil.save("live_index_url", "https://www.studyapp.example/live/list.html");
        // The last row holds the 查看更多 button. The live's name goes into a search parameter,
        // encoded so the space becomes %20 and the & becomes %26, and the address travels in the
        // _url extra.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.btn_expend).performClick();
        assertEquals("https://www.studyapp.example/live/list.html?search=Payroll%20Q%26A%20Live",
                shadowOf(room).getNextStartedActivity().getStringExtra("_url"));
    }

    @Test
    public void aRoomOpenedFromAnotherRoomsMoreTabChatsInItself() throws Exception {
        // the recording's room (502) is open; its 更多 opens the live (501), the recording's room paused under it
        ActivityController<LiveDetailsActivity> recording = enter(started("502"));
        // The controller is kept rather than only the activity, so the recording's room can be
        // paused later.
        RecyclerView list = more(recording.get());
        assertTrue(waitFor(() -> rowWith(list, "Payroll Q&A Live") != null));
        rowWith(list, "Payroll Q&A Live").performClick();
        // Clicking the live's row starts its room, and the recorded intent is used to build that
        // room.
        Intent next = shadowOf(recording.get()).getNextStartedActivity();
        // The recording's room is paused before the live's room is created, matching the order
        // Android uses when one activity opens over another.
        recording.pause();
        LiveDetailsActivity live = Robolectric.buildActivity(LiveDetailsActivity.class, next).setup().get();
        // the live's room takes the one live socket over (the clock moves on for the service's reconnect delay)
        TextView online = live.findViewById(R.id.live_online_tv);
        // Waiting for the chat fragment's view as well means the reply box exists before it is
        // clicked.
        waitUntilTicking(() -> online.getText().toString().equals("1人在线")
                && findChat(live) != null && findChat(live).getView() != null);

        View chat = chat(live).requireView();
        chat.findViewById(R.id.replay_edit).performClick();
        PopupWindow reply = shadowOf(live.getApplication()).getLatestPopupWindow();
        ((EditText) reply.getContentView().findViewById(R.id.et_live_reply)).setText("Hello from the live");
        reply.getContentView().findViewById(R.id.tv_reply).performClick();

        assertTrue("the live's room holds it", waitFor(() -> rowWith(chat.findViewById(R.id.recycler_view), "Lin Wei: Hello from the live") != null));
        // live_id 501 in the server row shows the message went to the live's room, not the paused
        // recording's.
        assertEquals(501, item(server, "live_messages", "text", "Hello from the live").get("live_id").getAsInt());
        assertEquals("entered once", "1人在线", online.getText().toString());
    }

    @Test
    public void theHotFeedCountsTheMembersInARoom() throws Exception {
        // Opening room 501 enters user 10001 into it, so the feed's count for that live reads 1.
        open("501");
        View feed = Screens.host(com.meltetec.study.ui.fragment.IndexHotFragment.Companion.getInstance()).requireView();
        RecyclerView list = find(feed, RecyclerView.class);
        assertTrue(waitFor(() -> rowWith(list, "热门直播") != null));
        // The 热门直播 row holds its own recycler view, with a row per live, so rowWith is applied
        // twice.
        View live = rowWith(rowWith(list, "热门直播").findViewById(R.id.recycler_view), "Payroll Q&A Live");
        assertTrue(Screens.shows(live, "1"));
    }

    @Test
    public void theIntroductionTabLoadsTheLivesIntroPage() throws Exception {
        LiveDetailsActivity room = open("501");
        TabLayout tabs = find(room.getWindow().getDecorView(), TabLayout.class);
        // Tab 1 is the introduction, and selecting it loads the live's intro page.
        assertEquals("简介", String.valueOf(tabs.getTabAt(1).getText()));
        tabs.getTabAt(1).select();
        assertTrue(waitFor(() -> Screens.loaded(room.getWindow().getDecorView(), "https://www.studyapp.example/live/501/intro.html")));
    }

    @Test
    public void aQuickReplyIsSentToTheRoom() throws Exception {
        LiveDetailsActivity room = open("501");
        View chat = chat(room).requireView();
        chat.findViewById(R.id.reply_submit).performClick();
        PopupWindow quick = shadowOf(room.getApplication()).getLatestPopupWindow();
        RecyclerView lines = quick.getContentView().findViewById(R.id.rv_live_messages);
        // lay() lays the popup's list out so its rows exist as children. Row 1 is the quick reply
        // "Thanks!".
        lay(lines);
        lines.getChildAt(1).performClick(); // "Thanks!"

        assertTrue(waitFor(() -> item(server, "live_messages", "text", "Thanks!") != null));
        assertTrue(waitFor(() -> rowWith(chat.findViewById(R.id.recycler_view), "Lin Wei: Thanks!") != null));
    }

    @Test
    public void aGuestWhoLogsInFromTheRoomCanThenSend() throws Exception {
        UserInfo me = UserInfo.getUserInfo();
        // Logging out before the room opens makes it open for a guest.
        UserInfo.loginOut();
        LiveDetailsActivity room = open("501");
        View chat = chat(room).requireView();
        UserInfo.saveUserInfo(me); // logged in at the prompt, back in the room
        // The user is saved only after the room opened, yet the quick replies still open, so the
        // sign-in state is read when the button is tapped.
        chat.findViewById(R.id.reply_submit).performClick();
        assertNotNull("the quick replies open", shadowOf(room.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aMemberForbiddenToSpeakIsToldOnEntering() throws Exception {
        // live 502's data forbids user 10001 to speak: the box says so before anything is typed
        LiveDetailsActivity room = open("502");
        // The reply box is a TextView whose text carries the room's status message.
        TextView box = chat(room).requireView().findViewById(R.id.replay_edit);
        assertTrue(box.getText().toString(), waitFor(() -> box.getText().toString().equals("管理员已设置禁言")));
        box.performClick();
        // No popup is shown for a member who is forbidden to speak, so the shadow's latest popup
        // stays null.
        assertNull("no reply window opens", shadowOf(room.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aLongPressOnAMessageReportsItsWriter() throws Exception {
        LiveDetailsActivity room = open("501");
        View chat = chat(room).requireView();
        assertTrue(waitFor(() -> rowWith(chat.findViewById(R.id.recycler_view), "Zhou Min: Welcome to the live!") != null));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        View message = null;
        // Rows are scanned until one contains a view tagged with the message; tagged searches each
        // row's view tree.
        for (int i = 0; i < list.getChildCount() && message == null; i++) {
            message = tagged(list.getChildAt(i), "Welcome to the live!");
        }
        assertNotNull(message);
        // A long press opens a bottom menu tagged live_detail on the activity's manager. Its first
        // confirm button starts the report.
        message.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomCancelDialog menu = (BottomCancelDialog) room.getSupportFragmentManager().findFragmentByTag("live_detail");
        menu.requireView().findViewById(R.id.btnConfirm1).performClick();

        Intent report = shadowOf(menu.requireActivity()).getNextStartedActivity();
        assertEquals(ChatReportListActivity.class.getName(), report.getComponent().getClassName());
        // The report names the message's writer, uid 10002, and carries the message text.
        assertEquals(10002, report.getIntExtra("report_to_uid_key", 0));
        assertEquals("Welcome to the live!", report.getStringExtra("report_message_key"));
    }

    @Test
    public void aRoomReadFromTheOldestAddsNewerLinesBelowThenNewOnes() throws Exception {
        // live 501 reads its history from the oldest (reply_sort 2): 26 lines, two pages
        lines(501, 25);
        // The history holds the welcome line plus the 25 seeded lines, 26 in all.
        LiveDetailsChatFragment chat = chat(open("501"));
        RecyclerView list = chat.requireView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rowWith(list, "Zhou Min: Welcome to the live!") != null));
        assertNotNull("nothing above the oldest", rowWith(list, "没有更早的数据了"));
        assertEquals("the top, 20 lines, the tip", 22, list.getAdapter().getItemCount());

        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) chat.requireView().findViewById(R.id.message_swipe_layout)).autoLoadMore();
        // Loading more adds the remaining 6 of the 26 lines: 22 + 6 = 28.
        waitUntilTicking(() -> list.getAdapter().getItemCount() == 28);
        // Scrolls the last position into view before its row is looked for.
        list.scrollToPosition(27);
        assertNotNull(rowWith(list, "Zhou Min: Line 25"));

        // all read: a line written now is added below
        chat.requireView().findViewById(R.id.replay_edit).performClick();
        PopupWindow reply = shadowOf(chat.requireActivity().getApplication()).getLatestPopupWindow();
        ((EditText) reply.getContentView().findViewById(R.id.et_live_reply)).setText("All read");
        reply.getContentView().findViewById(R.id.tv_reply).performClick();
        // The new line adds one row below the rest: 28 + 1 = 29.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 29));
        list.scrollToPosition(28);
        assertNotNull(rowWith(list, "Lin Wei: All read"));
    }

    @Test
    public void aRoomReadFromTheNewestLoadsOlderLinesWhenPulledDown() throws Exception {
        // live 502 reads its history from the newest (reply_sort 1)
        lines(502, 25);
        LiveDetailsChatFragment chat = chat(open("502"));
        RecyclerView list = chat.requireView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rowWith(list, "Zhou Min: Line 25") != null));
        assertEquals("the newest 20", 20, list.getAdapter().getItemCount());

        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) chat.requireView().findViewById(R.id.message_swipe_layout)).autoRefresh();
        // Pulling down adds the older lines and, at the top, the no-earlier row, for 26 rows in
        // all.
        waitUntilTicking(() -> list.getAdapter().getItemCount() == 26);
        // Scrolls to the top so the no-earlier row and the oldest line are laid out.
        list.scrollToPosition(0);
        assertNotNull(rowWith(list, "没有更早的数据了"));
        assertNotNull(rowWith(list, "Zhou Min: Line 1"));
    }

    @Test
    public void theJumpButtonsShowTheirWordsAndLoadTheNewestOrTheOldest() throws Exception {
        lines(501, 25);
        LiveDetailsChatFragment chat = chat(open("501"));
        View view = chat.requireView();
        RecyclerView list = view.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rowWith(list, "Zhou Min: Welcome to the live!") != null));
        // words reads the first child of each button, because each jump button is a ViewGroup with
        // its text in a TextView.
        assertEquals("最新消息", words(view.findViewById(R.id.live_new_message_tv)));
        assertEquals("顶部消息", words(view.findViewById(R.id.chat_one_key_to_top_tv)));
        assertEquals("最新位置", words(view.findViewById(R.id.chat_new_position_tv)));

        view.findViewById(R.id.chat_new_position_tv).performClick();
        // 最新位置 loads the newest lines, so the oldest line drops out of the list.
        assertTrue(waitFor(() -> rowWith(list, "Zhou Min: Line 25") != null && rowWith(list, "Zhou Min: Welcome to the live!") == null));
        assertTrue(toastShows("已回到最新位置"));

        view.findViewById(R.id.chat_one_key_to_top_tv).performClick();
        // 顶部消息 loads the history from the oldest line again.
        assertTrue(waitFor(() -> rowWith(list, "Zhou Min: Welcome to the live!") != null));
        assertTrue(toastShows("已到达顶部"));
    }

    @Test
    public void theNoticeShowsAndTheMoreMenuHidesIt() throws Exception {
        LiveDetailsChatFragment chat = chat(open("501"));
        View bar = chat.requireView().findViewById(R.id.live_des_announ_layout);
        assertTrue(Screens.shows(bar, "Send your payroll questions in the chat before 20:00."));

        chat.requireView().findViewById(R.id.more_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment menu = chat.getChildFragmentManager().findFragmentByTag("moreDialog");
        // The menu's notice item must be visible before it is tapped.
        View bulletin = menu.requireView().findViewById(R.id.id_7f0a080f);
        assertEquals(View.VISIBLE, bulletin.getVisibility());
        bulletin.performClick();
        // Tapping it hides the notice bar in the chat and shows a toast.
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(toastShows("已屏蔽直播公告"));
    }

    @Test
    public void aClosedLiveShowsItsCoverTakesNoRepliesAndTagsTheUpcomingLive() throws Exception {
        // live 504 ended without a recording, its replies closed
        LiveDetailsActivity room = open("504");
        // Live 504 has no stream to play, so its cover stays visible, unlike the live on now.
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_cover_iv).getVisibility());
        assertEquals("直播已结束", ((TextView) room.findViewById(R.id.live_status_tv)).getText().toString());
        View chat = chat(room).requireView();
        assertEquals("直播已结束，暂不能发言", ((TextView) chat.findViewById(R.id.replay_edit)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.giftBtn).getVisibility());

        // 更多: live 503 has not started: its start time
        RecyclerView list = more(room);
        // The expected start text is formatted with getLiveRemindTime from the data's start time
        // in seconds, times 1000 for milliseconds.
        assertTrue(waitFor(() -> rowWith(list, "Year-end Bonus Planning") != null));
        assertTrue(Screens.shows(rowWith(list, "Year-end Bonus Planning"),
                com.lorsavan.support.util.DateUtils.getLiveRemindTime(1906543800L * 1000)));
    }

    @Test
    public void aLiveNotStartedShowsItsCoverAndLabelsTheClosedLive() throws Exception {
        LiveDetailsActivity room = open("503");
        // A live not yet started also shows its cover, with its own status text.
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_cover_iv).getVisibility());
        assertEquals("直播未开始", ((TextView) room.findViewById(R.id.live_status_tv)).getText().toString());

        RecyclerView list = more(room);
        assertTrue(waitFor(() -> rowWith(list, "Social Insurance Basics") != null));
        View closed = rowWith(list, "Social Insurance Basics");
        // The closed live's row carries both the 已结束 and 已关闭 tags.
        assertTrue(Screens.shows(closed, "已结束") && Screens.shows(closed, "已关闭"));
    }

    /** Adds n lines by the teacher to the live's history (Line 1 ... Line n). */
    private void lines(int liveId, int n) throws Exception {
        for (int i = 1; i <= n; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", server.state().nextId("live_messages"));
            m.addProperty("live_id", liveId);
            m.addProperty("uid", 10002);
            m.addProperty("type", "msg");
            m.addProperty("dateline", 1765700200 + i);
            m.addProperty("avaurl", "https://static.studyapp.example/avatar/10002.png");
            m.addProperty("nickname", "Zhou Min");
            m.addProperty("text", "Line " + i);
            m.addProperty("ptxt", "");
            m.addProperty("gift_id", 0);
            server.state().list("live_messages").add(m);
        }
    }

    /** The words in a jump button. */
    private static String words(View button) {
        // The casts assume the button is a ViewGroup whose first child is the TextView.
        return ((TextView) ((ViewGroup) button).getChildAt(0)).getText().toString();
    }

    /** The view that carries the message with that text as its tag. */
    private static View tagged(View view, String text) {
        // Searches depth-first: the view itself, then each child in order. The first match wins,
        // and null means none in this tree.
        if (view.getTag() instanceof LiveIMMessageBean && text.equals(((LiveIMMessageBean) view.getTag()).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the room the way the program does, and waits until the room is entered over the socket. */
    private LiveDetailsActivity open(String liveId) throws Exception {
        // Returns only the activity; tests that need to pause the room use enter with started
        // directly.
        return enter(started(liveId)).get();
    }

    /** What the program starts to open the room. */
    private static Intent started(String liveId) {
        // A throwaway activity acts as the caller so the companion starter can run, and its shadow
        // records the intent it would start.
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveDetailsActivity.Companion.startLiveDetailsActivity(from, liveId);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the room the intent starts, and waits until the room is entered over the socket. */
    private static ActivityController<LiveDetailsActivity> enter(Intent intent) throws Exception {
        // setup runs create, start and resume, so the room is in the foreground before the waits.
        ActivityController<LiveDetailsActivity> controller = Robolectric.buildActivity(LiveDetailsActivity.class, intent).setup();
        LiveDetailsActivity room = controller.get();
        // Details load asynchronously, so the view pager and the chat fragment's view must both
        // exist.
        assertTrue("the details load", waitFor(() -> room.findViewById(R.id.live_view_pager) != null
                && findChat(room) != null && findChat(room).getView() != null));
        TextView online = room.findViewById(R.id.live_online_tv);
        // 1人在线 signals that the socket entered the room, and the failure message shows the text
        // seen instead.
        assertTrue("the room is entered: " + online.getText(), waitFor(() -> online.getText().toString().equals("1人在线")));
        return controller;
    }

    /** The room's last tab, "更多", selected: its list of the other lives. */
    private static RecyclerView more(LiveDetailsActivity room) {
        TabLayout tabs = find(room.getWindow().getDecorView(), TabLayout.class);
        // The last tab must be labelled 更多 before it is selected. The loop keeps the last
        // LiveDetailsMoreFragment found.
        assertEquals("更多", String.valueOf(tabs.getTabAt(tabs.getTabCount() - 1).getText()));
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        LiveDetailsMoreFragment more = null;
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveDetailsMoreFragment) {
                more = (LiveDetailsMoreFragment) f;
            }
        }
        // If no more fragment is attached, more is null and this line fails.
        return more.requireView().findViewById(R.id.recycler_view);
    }

    private static LiveDetailsChatFragment findChat(FragmentActivity room) {
        // Returns the first chat fragment, or null, so the wait conditions can poll for it.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveDetailsChatFragment) {
                return (LiveDetailsChatFragment) f;
            }
        }
        return null;
    }

    private static LiveDetailsChatFragment chat(FragmentActivity room) {
        LiveDetailsChatFragment chat = findChat(room);
        assertNotNull(chat);
        return chat;
    }

    private static android.webkit.WebView page(MWebView view) {
        // The MWebView's inner view is an Android WebView, which is what Robolectric's shadow
        // reads loaded URLs from.
        return (android.webkit.WebView) view.webView.getView();
    }

    /** Selects the gift at the position and taps its give button. */
    private static void give(RecyclerView grid, int position) {
        // Lays the grid out so its children exist, selects the gift, then lays out again before
        // tapping the give button of the same child.
        lay(grid);
        grid.getChildAt(position).performClick();
        lay(grid);
        grid.getChildAt(position).findViewById(R.id.give_text).performClick();
    }

    /** A gift message from the user. */
    private static LiveIMMessageBean gift(int uid, int giftId) {
        // Each gift carries a count of one, a nickname built from the uid, and an avatar URL.
        LiveIMMessageBean gift = new LiveIMMessageBean();
        gift.setType("gift");
        gift.setUid(uid);
        gift.setNickname("User " + uid);
        gift.setAvaurl("https://static.studyapp.example/avatar/" + uid + ".png");
        gift.setGiftId(giftId);
        gift.setGiftNum(1);
        return gift;
    }

    /** The threads running a gift layout's queue consumer. */
    private static Set<Thread> giftConsumers() {
        Set<Thread> consumers = new HashSet<>();
        // Thread.getAllStackTraces takes one snapshot of every live thread. A thread counts if any
        // of its frames is GiftRootLayout.consumeQueue, so a consumer that has not reached that
        // method yet, or has left it, is not counted.
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().equals(GiftRootLayout.class.getName()) && frame.getMethodName().equals("consumeQueue")) {
                    consumers.add(thread);
                }
            }
        });
        return consumers;
    }

    private double maodou() {
        try {
            // Reads user 10001's server-side maodou. Any failure becomes an AssertionError, so the
            // method can be called inside wait conditions without declaring a checked exception.
            return server.state().user(10001).get("maodou").getAsDouble();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Robolectric tests that drive the mine tab, the person home page, the follows and fans lists, the
 * share sheet, the growth page and the interest survey against the server run by StubServerRule.
 * Each test first seeds rows into the rule's StubState, then opens a screen, waits for it to load,
 * taps it, and checks both what the views show and what the server's lists now hold. setUp takes
 * the state from the rule, saves the client id and logs out. Sign-in must then run before a screen
 * is opened, because the screens read the signed-in user when they load. Private helpers open
 * person pages, find pager fragments and the share sheet, and read the addresses that the screens
 * hand to BrowserActivity.
 */
package com.meltetec.study.ui.others;

import static com.meltetec.study.Screens.click;
import static com.meltetec.study.Screens.host;
import static com.meltetec.study.Screens.idle;
import static com.meltetec.study.Screens.item;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntil;
import static com.meltetec.study.Screens.waitUntilTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.binding.ProfileBinding;
import com.meltetec.study.entity.RedDot;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.entity.msgevent.RefreshEvent;
import com.meltetec.study.ui.BrowserActivity;
import com.meltetec.study.util.PrefsStore;
import com.meltetec.study.ui.fragment.MineFragment;
import com.meltetec.study.ui.interest.activity.InterestCollectDialog;
import com.meltetec.study.ui.personal.PersonalGrowthActivity;
import com.meltetec.study.ui.share.ShareActivity;
import com.meltetec.study.ui.share.ShareDialog;
import com.meltetec.study.ui.personal.fragment.ChannelSortFragment;
import com.meltetec.study.ui.interest.adapter.CateAdapter;
import com.meltetec.study.ui.interest.fragment.IdentityFragment;
import com.meltetec.study.ui.interest.fragment.InterestTagFragment;
import com.meltetec.study.ui.user.FocusAndFansActivity;
import com.meltetec.study.ui.user.LoginActivity;
import com.meltetec.study.ui.user.message.FansFragment;
import com.meltetec.study.ui.user.message.FollowFragment;
import com.meltetec.study.ui.user.message.adapter.UserFollowAdapter;
import com.meltetec.study.ui.user.message.adapter.UserListAdapter;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.stub.server.StubState;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mine tab and the person page against the stand-in server (users 10001 and 10002 of its data file;
 * 10001 follows 10002 there).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonAndMineTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule and a
     * server state of its own.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Each test adds rows to the named lists of this state ("comments", "follows", "zans" and so
     * on) before it opens a screen, so that the screen loads them. Afterwards the test reads the
     * same lists to see what the app wrote.
     */
    private StubState state;

    @Before
    public void setUp() throws Exception {
        // The state is read here, inside @Before, rather than in the field initialiser, so that it
        // comes from the rule after the rule has started for this test.
        state = server.state();
        // Screens.signIn is passed the same "mine-test" string below, so the saved client id and
        // the one used at sign-in must be changed together.
        ConfigUtil.save("app_cid", "mine-test");
        // the app's settings store outlives one test: start logged out
        UserInfo.loginOut();
    }

    /**
     * The nickname and the student number come from the server's own user record, so the signed-in
     * user matches what the server sends back. The record must hold both members, because Gson's
     * get returns null for a missing one and the chained getAs… call would then throw.
     */
    private void signIn(int uid) throws Exception {
        UserInfo me = user(uid, state.user(uid).get("nickname").getAsString());
        // studentid is read as a long; a record whose value does not parse as a number makes this
        // line throw before sign-in happens.
        me.setStudentid(state.user(uid).get("studentid").getAsLong());
        Screens.signIn(server, "mine-test", me);
    }

    @Test
    public void mineTabShowsTheServersFollowFansAndFootprintCounts() throws Exception {
        // 10001 follows 10002 in the data, so the tab should show one follow and no fans.
        signIn(10001);
        MineFragment mine = host(MineFragment.Companion.getInstance());
        Activity host = mine.requireActivity();
        TextView follows = host.findViewById(R.id.firstText);
        TextView fans = host.findViewById(R.id.secondText);
        // The counts arrive after the tab is hosted, so the test waits for the follows figure. The
        // fans figure is read once only, after that.
        waitUntil(() -> "1".equals(follows.getText().toString()));
        assertEquals("0", fans.getText().toString());
        // the data file's views of 10001: video 3 opened and stayed on, question 4 opened: two items
        assertEquals("2", mine.getBinding().menuBinding.footNumTv.getText().toString());
        // the follows entry opens the follows and fans screen
        mine.getBinding().menuBinding.followLayout.performClick();
        // getNextStartedActivity removes the intent it returns, so a second check here would see
        // the next start, not this one.
        assertEquals(FocusAndFansActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabMarksMyOrdersCartCouponsGiftCardsAndTheUpdate() throws Exception {
        // setUp only logs out, so whatever is stored under RedDot.RED_DOTS is removed here before
        // the tab is built.
        ConfigUtil.delete(RedDot.RED_DOTS);
        signIn(10001);
        MineFragment mine = host(MineFragment.Companion.getInstance());
        // the data file holds two unpaid orders of 10001, one cart entry, two coupons and one gift card
        TextView badge = mine.getBinding().mineOrderCard.orderBadge;
        // The test waits on the order badge alone. The cart, coupon and gift-card badges are read
        // once it shows 2.
        waitUntil(() -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", mine.getBinding().mineOrderCard.shopCartBadge.getText().toString());
        assertEquals("2", mine.getBinding().mineOrderCard.couponBadge.getText().toString());
        assertEquals("1", mine.getBinding().mineOrderCard.giftCardBadge.getText().toString());
        // the data file's update (1.1.0) is above this app (1.0.0): a red dot by 检查更新
        assertEquals(View.VISIBLE, mine.getBinding().shopBinding.updateRedDot.getVisibility());
    }

    @Test
    public void theInviteCardFlipsThroughTheQuestionsNotYetAnsweredAndOpensTheOneShown() throws Exception {
        signIn(10001);
        MineFragment mine = host(MineFragment.Companion.getInstance());
        android.widget.ViewFlipper flipper = mine.getBinding().createCard.inviteAnswerFlipper;
        // The flipper is filled after the tab's request returns, so the test waits for both
        // questions before it reads the children.
        waitUntil(() -> flipper.getChildCount() == 2);
        assertEquals(View.VISIBLE, mine.getBinding().createCard.inviteAnswerCard.getVisibility());
        // 10002's two questions, the newest first
        assertEquals("Overtime on public holidays", ((TextView) flipper.getChildAt(0)).getText().toString());
        assertEquals("How long is a probation period?", ((TextView) flipper.getChildAt(1)).getText().toString());
        // showNext moves to the second child, so the tap below must open that question's page, the
        // one whose id is 4.
        flipper.showNext();
        mine.getBinding().createCard.inviteAnswerLayout.performClick();
        assertEquals("https://www.studyapp.example/wd/4.html", openedPage(mine.requireActivity()));

        // once 10001 has answered question 4, the card holds the other one only
        JsonObject answer = new JsonObject();
        answer.addProperty("id", 100100);
        answer.addProperty("tid", 4);
        answer.addProperty("uid", 10001);
        state.list("comments").add(answer);
        // A freshly hosted fragment loads the card again from the server, which now has the
        // answer, so question 4 drops out and one child is left.
        MineFragment again = host(MineFragment.Companion.getInstance());
        android.widget.ViewFlipper left = again.getBinding().createCard.inviteAnswerFlipper;
        waitUntil(() -> left.getChildCount() == 1);
        assertEquals("Overtime on public holidays", ((TextView) left.getChildAt(0)).getText().toString());
    }

    @Test
    public void thePromoterSectionOffersTheRebatesOrShowsAPromotersAmounts() throws Exception {
        // what SplashActivity saves from the server's configuration
        PrefsStore.INSTANCE.saveFxUrl(state.data().getAsJsonObject("app_conf").getAsJsonObject("url").get("fx_url").getAsString());
        signIn(10001);
        MineFragment mine = host(MineFragment.Companion.getInstance());
        com.meltetec.study.binding.NoticeItemBinding fx = mine.getBinding().fxItemLayout;
        // The promoter section is shown only after its data loads. For a user who is not a
        // promoter it shows the rebate offer, and fxYpLayout stays GONE.
        waitUntil(() -> fx.getRoot().getVisibility() == View.VISIBLE);
        assertEquals("推广课程，最高可得 30% 返佣", fx.rebatesTv.getText().toString());
        assertEquals(View.GONE, fx.fxYpLayout.getVisibility());
        fx.fxApplyView.performClick();
        assertEquals("https://www.studyapp.example/fx/index.html", openedPage(mine.requireActivity()));

        // 10002 is a promoter: the fee to draw and today's income
        signIn(10002);
        MineFragment promoter = host(MineFragment.Companion.getInstance());
        com.meltetec.study.binding.NoticeItemBinding amounts = promoter.getBinding().fxItemLayout;
        // The test waits for the available amount. The today's-income text is read once that
        // amount shows.
        waitUntil(() -> "86.40 元".equals(amounts.availApprovalFeeTv.getText().toString()));
        assertEquals(View.VISIBLE, amounts.fxYpLayout.getVisibility());
        assertEquals(View.GONE, amounts.fxNpLayout.getVisibility());
        assertEquals("12.00 元", amounts.todayIncomeTv.getText().toString());
        // each amount under its label, in MsgNumBean's words
        assertEquals("可提现获额度", amounts.titleText.getText().toString());
        assertEquals("今日收益", amounts.subtitleText.getText().toString());
        // Each pair holds a label and the amount under it. getLocationInWindow fills x at index 0
        // and y at index 1. The checks require the same left edge and the label's bottom at or
        // above the amount's top. For example, a label at y 100 that is 20 high needs the amount
        // at y 120 or lower down.
        for (TextView[] labelOver : new TextView[][] {{amounts.titleText, amounts.availApprovalFeeTv}, {amounts.subtitleText, amounts.todayIncomeTv}}) {
            int[] label = new int[2];
            int[] amount = new int[2];
            labelOver[0].getLocationInWindow(label);
            labelOver[1].getLocationInWindow(amount);
            // A label that is GONE or has zero height would pass the position checks trivially, so
            // the label is first required to be shown and to have some height.
            assertTrue(labelOver[0].isShown() && labelOver[0].getHeight() > 0);
            assertEquals(amount[0], label[0]);
            assertTrue(label[1] + labelOver[0].getHeight() <= amount[1]);
        }
        // The amounts block, like the apply button above, opens the same promoter page.
        amounts.fxYpLayout.performClick();
        assertEquals("https://www.studyapp.example/fx/index.html", openedPage(promoter.requireActivity()));
    }

    @Test
    public void theLotteryButtonOpensTheLottery() throws Exception {
        signIn(10001);
        MineFragment mine = host(MineFragment.Companion.getInstance());
        // The lottery button appears only once the tab has loaded for a signed-in user, so the
        // test waits before tapping it.
        waitUntil(() -> mine.getBinding().mineLotteryIv.getVisibility() == View.VISIBLE);
        mine.getBinding().mineLotteryIv.performClick();
        assertEquals("https://www.studyapp.example/lottery/index.html", openedPage(mine.requireActivity()));
    }

    @Test
    public void theServiceSheetsWeChatEntryStartsTheConfiguredMiniProgram() throws Exception {
        // installWeChat is called first so that the SDK finds WeChat present. The provider is then
        // registered under the authority that the SDK queries for a mini program launch.
        Screens.installWeChat();
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        // the splash keeps the configuration's customer service mini program
        Robolectric.buildActivity(com.meltetec.study.ui.SplashActivity.class).setup();
        waitUntil(() -> !PrefsStore.INSTANCE.getWXKFAppId().isEmpty());
        MineFragment mine = host(MineFragment.Companion.getInstance());
        mine.getBinding().shopBinding.customerServiceLayout.performClick();
        // The tap only adds the "customer" dialog fragment; idle lets the main looper run so the
        // fragment exists before the lookup.
        idle();
        click(mine.getChildFragmentManager().findFragmentByTag("customer"), R.id.price_text);
        // WeChat is asked to launch it (the SDK's query: app id, mini program id, path, version)
        assertEquals("gh_000000000000", WeChatProvider.launched[1]);
        assertEquals("pages/kf/index", WeChatProvider.launched[2]);
    }

    /** WeChat's provider, as far as the SDK's mini program launch: it keeps what it was asked to launch. */
    public static class WeChatProvider extends android.content.ContentProvider {
        /**
         * launched is static because the platform creates the provider, not the test, so the test
         * has no instance to read it from. Only a query whose path ends in launchWXMiniprogram
         * assigns it.
         */
        static String[] launched;

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the launch query is recorded. Every other query leaves launched as it was.
            if (uri.getPath().endsWith("launchWXMiniprogram")) {
                launched = args;
            }
            // Every query returns a null cursor, whatever it asks, so the SDK gets no rows back.
            return null;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so the content resolver passes queries
            // on to it.
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The address of the web page the screen opened last. */
    private static String openedPage(Activity screen) {
        // The intent is consumed, so each call reads the next started screen once. The assertion
        // fails if that screen is not BrowserActivity, and the page address is taken from the
        // "url" extra.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("url");
    }

    @Test
    public void aPendingAccountCancellationCanBeWithdrawnFromTheMineTab() throws Exception {
        signIn(10001);
        // The profile with a cancel date is added to the user record before the tab is hosted, so
        // the tab's first load sees a pending cancellation.
        JsonObject profile = new JsonObject();
        profile.addProperty("cancel_date", "2026-12-30");
        state.user(10001).add("profile", profile);
        MineFragment mine = host(MineFragment.Companion.getInstance());
        // The notice text in fansText includes the cancel date, so waiting for that date waits for
        // the profile to load.
        waitUntil(() -> mine.getBinding().fansText.getText().toString().contains("2026-12-30"));
        assertEquals(View.VISIBLE, mine.getBinding().logoutTipsLayout.getVisibility());

        // Tapping followText opens the dialog tagged "tips". idle lets the dialog fragment be
        // added before it is looked up.
        mine.getBinding().followText.performClick();
        idle();
        click(mine.getChildFragmentManager().findFragmentByTag("tips"), R.id.tv_dia_confirm);
        waitUntil(() -> mine.getBinding().logoutTipsLayout.getVisibility() == View.GONE);
        // The test checks the same profile object that it put into the state, so the server's
        // clearing of cancel_date is seen through this reference as an empty string.
        assertEquals("", profile.get("cancel_date").getAsString());
    }

    @Test
    public void signingOutHidesTheAccountsCancellationNoticeAndLottery() throws Exception {
        signIn(10001);
        JsonObject profile = new JsonObject();
        profile.addProperty("cancel_date", "2026-12-30");
        state.user(10001).add("profile", profile);
        MineFragment mine = host(MineFragment.Companion.getInstance());
        // The test waits until both the notice and the lottery are shown, so that the assertions
        // after logout test hiding rather than views that never appeared.
        waitUntil(() -> mine.getBinding().logoutTipsLayout.getVisibility() == View.VISIBLE
                && mine.getBinding().mineLotteryIv.getVisibility() == View.VISIBLE);
        // No new fragment is hosted after logout, so the tab that is already on screen has to hide
        // both views on its own.
        UserInfo.loginOut();
        idle();
        assertEquals(View.GONE, mine.getBinding().logoutTipsLayout.getVisibility());
        assertEquals(View.GONE, mine.getBinding().mineLotteryIv.getVisibility());
    }

    @Test
    public void mineTabLoggedOutAsksToLogIn() throws Exception {
        MineFragment mine = host(MineFragment.Companion.getInstance());
        Activity host = mine.requireActivity();
        // With nobody signed in there is no load to wait for, so a single idle is enough before
        // the views are read.
        idle();
        assertEquals("0", ((TextView) host.findViewById(R.id.firstText)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.id_7f0a05ad).getVisibility());
        // no member's student number line while logged out
        assertFalse(Screens.shows(host, "学号"));
        // the follows entry asks for a login instead of opening the list
        mine.getBinding().menuBinding.followLayout.performClick();
        // While logged out, the follows entry starts LoginActivity instead of
        // FocusAndFansActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followFromThePersonPage() throws Exception {
        // The viewer is 10002 on 10001's page. In the data only 10001 follows 10002, so the button
        // starts as 关注.
        signIn(10002);
        PersonHomePageActivity page = open(10001);
        TextView follow = page.findViewById(R.id.row_title_view);
        waitUntil(() -> "关注".contentEquals(follow.getText()));
        follow.performClick();
        waitUntil(() -> "已关注".contentEquals(follow.getText()));
        // The follow is checked on the server: a follows row from 10002 to 10001 must now exist.
        assertTrue(item(server, "follows", "uid", 10002, "follow_uid", 10001) != null);
    }

    @Test
    public void chatFromThePersonPageFollowsFirst() throws Exception {
        signIn(10002);
        PersonHomePageActivity page = open(10001);
        TextView follow = page.findViewById(R.id.row_title_view);
        waitUntil(() -> "关注".contentEquals(follow.getText()));
        // another user's page: chat and 关注 side by side
        assertEquals(View.VISIBLE, page.findViewById(R.id.row_footer_layout).getVisibility());
        // The view with id back_button is the chat entry on this page. Because 10002 does not
        // follow 10001, it opens the "chatDialog" confirmation, and idle lets that dialog be
        // added.
        page.findViewById(R.id.back_button).performClick();
        idle();
        click(page.getSupportFragmentManager().findFragmentByTag("chatDialog"), R.id.tv_dia_confirm);
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // after it still returns the chat intent.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(com.meltetec.study.ui.chat.ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(10001, chat.getIntExtra("chat_to_uid", 0));
        // The chat id is only required to be positive, so any group id the server gives is
        // accepted.
        assertTrue(chat.getIntExtra("chat_gid", 0) > 0);
        // Confirming the chat also follows the user, so the follows row from 10002 to 10001 exists
        // after the chat starts.
        assertTrue(item(server, "follows", "uid", 10002, "follow_uid", 10001) != null);
    }

    @Test
    public void followingFromThePersonPageShowsUsersToFollow() throws Exception {
        // The new user is a deep copy of 10002's record with a new uid and nickname. The server's
        // own record is left as it was, and the panel has one more candidate to list.
        JsonObject other = state.user(10002).deepCopy();
        other.addProperty("uid", 10004);
        other.addProperty("nickname", "Wang Fang");
        state.list("users").add(other);
        signIn(10002);
        PersonHomePageActivity page = open(10001);
        TextView follow = page.findViewById(R.id.row_title_view);
        waitUntil(() -> "关注".contentEquals(follow.getText()));
        follow.performClick();
        // the panel of users to follow opens under the header, the page's own user not among them
        RecyclerView users = page.getBinding().shortcutBar.counter.list;
        // The panel is a RecyclerView that lays out on frames, so the ticking wait is used rather
        // than the plain one.
        waitUntilTicking(() -> Screens.rowWith(users, "Wang Fang") != null);
        // The page belongs to 10001, so 10001 must not be offered in the list of users to follow.
        assertNull(Screens.rowWith(users, "Lin Wei"));
    }

    @Test
    public void theViewersRemarkNamesThePersonPageAndItsChat() throws Exception {
        // The remark row is added before the page opens, so the header's first load shows the
        // remark in place of the nickname.
        remark(10001, 10002, "Mentor Zhou");
        signIn(10001);
        PersonHomePageActivity page = open(10002);
        waitUntil(() -> "Mentor Zhou".contentEquals(page.getBinding().shortcutBar.nameText.getText()));
        assertEquals("昵称：Zhou Min", page.getBinding().shortcutBar.text1.getText().toString());
        // 10001 already follows 10002, so the chat entry starts the chat directly, with no
        // confirmation dialog. The chat intent carries the remark as its chat_nickname extra.
        page.findViewById(R.id.back_button).performClick();
        assertEquals("Mentor Zhou", shadowOf(page).getNextStartedActivity().getStringExtra("chat_nickname"));
    }

    @Test
    public void anotherUsersPageCountsTheirVideos() throws Exception {
        signIn(10001);
        PersonHomePageActivity page = open(10002);
        // 10002 has published three short videos in the data file
        waitUntil(() -> Screens.shows(page, "视频 3"));
    }

    @Test
    public void anotherUsersPageShowsTheirTitlesTheirLiveOnAirAndTheirCounts() throws Exception {
        // The like row names no target user; the existing comment ties it to 10002's summary, and
        // the header's like count of one below depends on it.
        JsonObject zan = new JsonObject(); // 10001 likes 10002's summary
        zan.addProperty("id", 1);
        zan.addProperty("uid", 10001);
        state.list("zans").add(zan);
        signIn(10001);
        PersonHomePageActivity page = open(10002);
        // 10002 hosts four lives in the data file, one of them (501) on air
        waitUntil(() -> Screens.shows(page, "直播 4"));
        CommonNavigator tabs = (CommonNavigator) page.getBinding().tabIndicator.getNavigator();
        // Tab index 3 is the live tab. isLiving is true because one of 10002's lives is on air.
        assertTrue(((PersonTabTitleView) tabs.getPagerTitleView(3)).isLiving());
        ProfileBinding header = page.getBinding().shortcutBar;
        assertEquals("导师、达人、作者、讲师", header.text8.getText().toString());
        assertEquals("36", header.text3.getText().toString()); // the views of that summary
        assertEquals("获得 1 次点赞", header.text6.getText().toString());
        // The join date is fixed but the test's date is not, so the expected age is worked out
        // when the test runs. Ten days after the join date, for example, the text must read "茅龄 10
        // 天".
        long days = ChronoUnit.DAYS.between(LocalDate.of(2025, 7, 15), LocalDate.now());
        assertEquals("茅龄 " + days + " 天", header.subHeader.ageText.getText().toString());
    }

    @Test
    public void aReloadedPersonPageShowsTheTabPagesTheServerNowGives() throws Exception {
        signIn(10001);
        PersonHomePageActivity page = open(10002);
        // The test first waits for the events tab page, so that the later change is seen as a
        // replacement of that page.
        waitUntil(() -> tabPages(page).contains("https://www.studyapp.example/u/10002/events.html"));
        // Only the key of the first tab is changed on the server. After the reload, the address of
        // its page follows the new key.
        state.data().getAsJsonObject("mine").getAsJsonArray("person_tabs").get(0).getAsJsonObject().addProperty("key", "articles");
        // a login reloads the page
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_LOGIN_UI, 0));
        waitUntil(() -> tabPages(page).contains("https://www.studyapp.example/u/10002/articles.html"));
        // The old page must be gone as well. tabPages skips detached fragments, so a page that has
        // been swapped out but not yet removed does not count.
        assertFalse(tabPages(page).contains("https://www.studyapp.example/u/10002/events.html"));
    }

    @Test
    public void sharingAPersonPageCopiesTheirPageLink() throws Exception {
        signIn(10001);
        PersonHomePageActivity page = open(10002);
        // Position 0 of the second list is the copy-link action. shareSheet has already waited for
        // that row to exist.
        shareSheet(page).getBinding().secondList.findViewHolderForAdapterPosition(0).itemView.performClick(); // 复制链接
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the user's nickname, a space and then the page's address.
        assertEquals("Zhou Min https://www.studyapp.example/u/10002.html", clip.getText().toString());
    }

    @Test
    public void aPersonPageSentToAFriendArrivesAsItsCard() throws Exception {
        signIn(10001);
        ShareDialog share = shareSheet(open(10002));
        // Position 0 of the friends row is 10002, the only user that 10001 follows. The title view
        // then acts as the send button.
        share.getBinding().rvShareFollow.findViewHolderForAdapterPosition(0).itemView.performClick(); // Zhou Min
        share.getBinding().title.performClick(); // 发送
        // the friend's chat gets the page as a link card: its address, name and introduction
        waitUntil(() -> item(server, "messages", "to_uid", 10002, "text", "https://www.studyapp.example/u/10002.html",
                "seo_title", "Zhou Min", "link_type", 1) != null);
    }

    @Test
    public void theFriendPickerSendsToTheFriendsTickedOnly() throws Exception {
        // Users 10003 and 10004 are copies of 10002, and 10001 follows both. So 10001 has three
        // friends, and the share row's fourth position, index 3, is the 更多好友 entry.
        for (int uid = 10003; uid <= 10004; uid++) {
            JsonObject friend = state.user(10002).deepCopy();
            friend.addProperty("uid", uid);
            state.list("users").add(friend);
            JsonObject follow = new JsonObject();
            follow.addProperty("uid", 10001);
            follow.addProperty("follow_uid", uid);
            state.list("follows").add(follow);
        }
        signIn(10001);
        PersonHomePageActivity page = open(10002);
        RecyclerView friends = shareSheet(page).getBinding().rvShareFollow;
        friends.findViewHolderForAdapterPosition(3).itemView.performClick(); // 更多好友
        // The picker is built from the intent that the share sheet started, so it receives the
        // same share content.
        ShareActivity picker = Robolectric.buildActivity(ShareActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView list = picker.getBinding().secondaryList;
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Sending with no friend ticked must show the toast and send nothing.
        picker.getBinding().titleText.performClick(); // 发送 with nobody ticked
        assertTrue(Screens.toastShows("请选择要分享的好友"));
        // All three friends are ticked one by one, with an idle after each tap so its change is
        // applied before the next.
        for (int row : new int[] {0, 1, 2}) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            idle();
        }
        // The sleep outlasts the row's guard against a second tap, so the untick of row 1 is not
        // ignored.
        Thread.sleep(450); // the row's tap guard
        // Friends come newest first: 10004, then 10003, then 10002. Unticking row 1 leaves 10004
        // and 10002 ticked.
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // 10003 (the friends come newest first)
        picker.getBinding().titleText.performClick(); // 发送
        waitUntil(() -> item(server, "messages", "to_uid", 10004) != null && item(server, "messages", "to_uid", 10002) != null);
        // The test first waits for both ticked friends' messages, so the absence of a message to
        // 10003 is checked after sending has finished.
        assertNull(item(server, "messages", "to_uid", 10003));
    }

    @Test
    public void onesOwnPageOffersTheProfileWithoutChatOrFollow() throws Exception {
        signIn(10001);
        PersonHomePageActivity page = open(10001);
        View profile = page.findViewById(R.id.row_subtitle_view);
        // On the user's own page, the profile entry appears and the footer holding chat and follow
        // stays GONE.
        waitUntil(() -> profile.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.row_footer_layout).getVisibility());
    }

    @Test
    public void aUserWhoBlockedTheViewerCannotBeFollowed() throws Exception {
        // The blacklist row says that 10001 blocked 10002, so 10002, signed in below, views the
        // page of a user who blocked them.
        JsonObject block = new JsonObject();
        block.addProperty("id", 1);
        block.addProperty("uid", 10001);
        block.addProperty("b_uid", 10002);
        state.list("blacklist").add(block);
        signIn(10002);
        PersonHomePageActivity page = open(10001);
        View tabs = page.findViewById(R.id.tab_indicator);
        // The tab strip turning GONE shows that the page has applied the block. Only then is the
        // follow button tapped.
        waitUntil(() -> tabs.getVisibility() == View.GONE);
        page.findViewById(R.id.row_title_view).performClick();
        // There is no view state to wait on, so a fixed sleep and then idle give any follow
        // request time to reach the server before the follows list is checked.
        Thread.sleep(500);
        idle();
        assertNull(item(server, "follows", "uid", 10002, "follow_uid", 10001));
    }

    @Test
    public void unfollowFromTheFollowListAfterConfirming() throws Exception {
        signIn(10001);
        // followScreen opens on the follows tab. The fragment helper waits until the pager has
        // made the FollowFragment's view.
        FollowFragment list = fragment(followScreen(), FollowFragment.class);
        waitUntil(() -> list.getBinding().listView.findViewHolderForAdapterPosition(0) != null);
        UserFollowAdapter.FollowViewHolder row =
                (UserFollowAdapter.FollowViewHolder) list.getBinding().listView.findViewHolderForAdapterPosition(0);
        // 10002 doesn't follow back
        assertEquals("已关注", row.getItemBinding().title.getText().toString());
        // Tapping 已关注 opens the "cancel" dialog. The follow is removed only after its confirm
        // button is tapped.
        row.getItemBinding().title.performClick();
        idle();
        click(list.getChildFragmentManager().findFragmentByTag("cancel"), R.id.tv_dia_confirm);
        // The test waits until the follows row from 10001 to 10002 is gone from the server.
        waitUntil(() -> item(server, "follows", "uid", 10001, "follow_uid", 10002) == null);
    }

    @Test
    public void aFollowsRowShowsTheRemarkAndTheVerifiedMark() throws Exception {
        remark(10001, 10002, "Mentor Zhou");
        signIn(10001);
        FollowFragment list = fragment(followScreen(), FollowFragment.class);
        waitUntil(() -> list.getBinding().listView.findViewHolderForAdapterPosition(0) != null);
        UserFollowAdapter.FollowViewHolder row =
                (UserFollowAdapter.FollowViewHolder) list.getBinding().listView.findViewHolderForAdapterPosition(0);
        // The detail line shows the remark from the remarks list.
        assertEquals("Mentor Zhou", row.getItemBinding().detail.getText().toString());
        // 10002's organisation request is approved in the data file; 10001 is no VIP
        assertEquals(View.VISIBLE, row.getItemBinding().ivOfficialIcon.getVisibility());
        assertEquals(View.GONE, row.getItemBinding().ivVipIcon.getVisibility());
    }

    @Test
    public void withNobodyFollowedTheRecommendationsCarryTheWorksVipAndVerifiedMarks() throws Exception {
        // VIP status 1 is set on the server for 10002 only, so any VIP mark in the grid must come
        // from this call.
        state.setVipStatus(10002, 1);
        // 10003 follows nobody, so the follows screen shows the recommendation grid and not the
        // list.
        signIn(10003);
        FollowFragment list = fragment(followScreen(), FollowFragment.class);
        RecyclerView users = list.getBinding().gridView;
        // The rows are found by their works counts, 共3作品 and 共1作品. This does not depend on the
        // order of the rows.
        waitUntil(() -> Screens.rowWith(users, "共3作品") != null && Screens.rowWith(users, "共1作品") != null);
        // 10002 wrote three articles, is VIP (the test's call) and verified (its organisation); 10001 wrote one
        assertTrue(Screens.shows(Screens.rowWith(users, "共3作品"), "Zhou Min [#_vip#] [#_id#]"));
        assertTrue(Screens.shows(Screens.rowWith(users, "共1作品"), "Lin Wei"));
    }

    @Test
    public void followBackFromTheFansList() throws Exception {
        signIn(10002);
        // The "item" extra 1 opens the screen on the fans tab; without the extra it opens on the
        // follows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FocusAndFansActivity.class).putExtra("item", 1);
        FocusAndFansActivity screen = Robolectric.buildActivity(FocusAndFansActivity.class, intent).setup().get();
        FansFragment list = fragment(screen, FansFragment.class);
        waitUntil(() -> list.getBinding().recyclerView.findViewHolderForAdapterPosition(0) != null);
        TextView button = ((UserListAdapter.ViewHolder) list.getBinding().recyclerView.findViewHolderForAdapterPosition(0))
                .getItemBinding().titleText;
        // 10001 follows 10002 but not the other way round, so 10002's fan row offers 回关.
        assertEquals("回关", button.getText().toString());
        button.performClick();
        // The test waits for both the server's new follows row and the button's change to 相互关注.
        waitUntil(() -> item(server, "follows", "uid", 10002, "follow_uid", 10001) != null && "相互关注".contentEquals(button.getText()));
    }

    @Test
    public void aPullToRefreshOfTheFansKeepsTheSearchedName() throws Exception {
        // 10001 and 10002 are both made fans of 10003, so the unfiltered list holds two rows.
        for (int fan : new int[] {10001, 10002}) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", fan);
            row.addProperty("follow_uid", 10003);
            state.list("follows").add(row);
        }
        signIn(10003);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FocusAndFansActivity.class).putExtra("item", 1);
        FansFragment list = fragment(Robolectric.buildActivity(FocusAndFansActivity.class, intent).setup().get(), FansFragment.class);
        RecyclerView fans = list.getBinding().recyclerView;
        waitUntil(() -> fans.getAdapter().getItemCount() == 2);
        list.getBinding().editSearch.setText("Zhou");
        // Search runs on the keyboard's search action, not on each change of text, so the action
        // is sent after the text is set.
        list.getBinding().editSearch.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> fans.getAdapter().getItemCount() == 1);

        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = list.getBinding().refreshLayout;
        refresh.autoRefresh();
        // the pull goes on until the first page is back
        waitUntilTicking(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        // A refresh that dropped the search would show two fans again. One row, with the searched
        // name, shows that the search was kept.
        assertEquals(1, fans.getAdapter().getItemCount());
        assertTrue(Screens.rowWith(fans, "Zhou Min") != null);
    }

    @Test
    public void theMainScreenAsksForInterestsThenTheIdentity() throws Exception {
        signIn(10001);
        // the survey shows when the user was never asked (the last time is kept under the uid)
        com.tencent.mmkv.MMKV.defaultMMKV().removeValueForKey("10001");
        org.robolectric.android.controller.ActivityController<com.meltetec.study.MainActivity> mainScreen =
                Robolectric.buildActivity(com.meltetec.study.MainActivity.class).setup();
        Activity main = mainScreen.get();
        Intent[] asked = new Intent[1];
        waitUntil(() -> {
            // The main screen may start other screens as well, so every queued intent is drained
            // and only the InterestCollectDialog one is kept.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && InterestCollectDialog.class.getName().equals(next.getComponent().getClassName())) {
                    asked[0] = next;
                }
            }
            return asked[0] != null;
        });
        InterestCollectDialog survey = Robolectric.buildActivity(InterestCollectDialog.class, asked[0]).setup().get();

        InterestTagFragment tags = fragment(survey, InterestTagFragment.class);
        waitUntilTicking(() -> {
            RecyclerView.ViewHolder row = tags.getBinding().list.findViewHolderForAdapterPosition(0);
            // The wait needs the first category's inner list to have more than one child, because
            // the tap below uses its second item.
            return row != null && ((CateAdapter.CateViewHolder) row).getItemBinding().listView.getChildCount() > 1;
        });
        RecyclerView firstCate = ((CateAdapter.CateViewHolder) tags.getBinding().list.findViewHolderForAdapterPosition(0))
                .getItemBinding().listView;
        firstCate.findViewHolderForAdapterPosition(1).itemView.performClick();
        tags.getBinding().titleText.performClick();
        // The survey is read from the user's record, and survey() returns an empty object until
        // that record exists, so has() can be polled safely.
        waitUntil(() -> survey(10001).has("cate_ids"));
        assertEquals("12", survey(10001).get("cate_ids").getAsString());

        IdentityFragment identity = fragment(survey, IdentityFragment.class);
        waitUntilTicking(() -> {
            return identity.getBinding().recyclerView.findViewHolderForAdapterPosition(2) != null;
        });
        // The third row of identities is picked, and the server then stores identity_type 3.
        identity.getBinding().recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        identity.getBinding().titleText.performClick();
        waitUntil(survey::isFinishing);
        assertEquals(3, survey(10001).get("identity_type").getAsInt());
        // the main screen listens for log-outs app-wide: let it go before the next test
        mainScreen.pause().stop().destroy();
    }

    @Test
    public void aGrowthChannelAddedInTheSortSheetIsKeptAndShown() throws Exception {
        PersonalGrowthActivity growth = openGrowth();
        // The banner image opens the "channel" sort sheet. idle lets the sheet be added before it
        // is looked up.
        growth.getBinding().bannerImage.performClick();
        idle();
        ChannelSortFragment sheet = (ChannelSortFragment) growth.getSupportFragmentManager().findFragmentByTag("channel");
        // the sheet: my channels' header and grid, then each group's title and grid; 薪酬 is third in the first group
        ViewGroup content = (ViewGroup) sheet.getBinding().channelView.getChildAt(0);
        // Child 0 is my channels' header and child 1 their grid. Child 2 is the first group's
        // title, and child 3 the first group's grid.
        ViewGroup firstGroup = (ViewGroup) content.getChildAt(3);
        firstGroup.getChildAt(2).performClick();
        waitUntil(() -> growth.getBinding().contentPager.getAdapter().getItemCount() == 4);
        // The channel picked is appended after the three kept ones, both on the server and as the
        // pager's fourth page.
        assertEquals("[11,12,21,13]", state.user(10001).get("growth_channels").toString());
        // The pager moves to the new channel, at index 3, the last of the four pages.
        assertEquals(3, growth.getBinding().contentPager.getCurrentItem());
    }

    @Test
    public void aGrowthCardCountsItsRepliesAndLikes() throws Exception {
        JsonObject reply = new JsonObject();
        // nextId gives an id that is not used in the comments list yet, so the reply does not
        // clash with the data file's comments.
        reply.addProperty("id", state.nextId("comments"));
        // The reply's tid and the like's id are both 501, so both are counted on the same growth
        // card.
        reply.addProperty("tid", 501);
        reply.addProperty("uid", 10002);
        reply.addProperty("text", "Read the last job first.");
        state.list("comments").add(reply);
        JsonObject like = new JsonObject();
        like.addProperty("id", 501);
        like.addProperty("uid", 10002);
        state.list("zans").add(like);
        PersonalGrowthActivity growth = openGrowth();
        waitUntil(() -> Screens.shows(growth, "How do you screen a hundred CVs in a day?"));
        // The card shows one reply and one like from the rows added above.
        assertTrue(Screens.shows(growth, "1 回复 · 1 点赞"));
    }

    /** The growth page as user 10001 opens it, once its channels (招聘, 培训, 沟通) are in. */
    private PersonalGrowthActivity openGrowth() throws Exception {
        signIn(10001);
        // Launcher.startActivity needs an activity to start from. A bare AppCompatActivity is
        // used, and its started intent then builds the growth page.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PersonalGrowthActivity.Launcher.startActivity(host, "成长", "knowledge");
        PersonalGrowthActivity growth = Robolectric.buildActivity(PersonalGrowthActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // openGrowth returns only once the three channels are in the pager, so the tests can count
        // on three pages being there.
        waitUntil(() -> growth.getBinding().contentPager.getAdapter().getItemCount() == 3);
        return growth;
    }

    @Test
    public void interestTagsFromTheMineTabAddToTheOnesKept() throws Exception {
        signIn(10001);
        // The kept tags start as ["招聘"], so saving must add the tag picked to this list rather
        // than replace it.
        com.google.gson.JsonArray kept = new com.google.gson.JsonArray();
        kept.add("招聘");
        state.user(10001).add("interest_tags", kept);
        MineFragment mine = host(MineFragment.Companion.getInstance());
        Activity host = mine.requireActivity();
        mine.getBinding().shopBinding.interestTagLayout.performClick();
        com.meltetec.study.ui.InterestTagActivity tags = Robolectric.buildActivity(com.meltetec.study.ui.InterestTagActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView groups = tags.getBinding().recyclerView;
        waitUntilTicking(() -> {
            RecyclerView.ViewHolder first = groups.findViewHolderForAdapterPosition(0);
            // Four children show that the first group's tags are all laid out. Position 2 is the
            // third tag.
            return first != null && ((RecyclerView) first.itemView.findViewById(R.id.rv_child)).getChildCount() == 4;
        });
        // 人力资源: 招聘, 培训, 薪酬, 绩效
        ((RecyclerView) groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_child))
                .findViewHolderForAdapterPosition(2).itemView.performClick();
        tags.getBinding().saveTextView.performClick();
        waitUntil(tags::isFinishing);
        // The saved list keeps the old tag first and then adds the one picked.
        assertEquals("[\"招聘\",\"薪酬\"]", state.user(10001).get("interest_tags").toString());
    }

    private JsonObject survey(int uid) {
        JsonObject user = state.user(uid);
        // A missing survey gives an empty object rather than null, so has() and get() calls on the
        // result never fail with a null pointer.
        return user.has("survey") ? user.getAsJsonObject("survey") : new JsonObject();
    }

    /** The signed-in user's follows and fans, open on the follows. */
    private static FocusAndFansActivity followScreen() {
        // The intent has no "item" extra, so the screen opens on the follows tab.
        return Robolectric.buildActivity(FocusAndFansActivity.class).setup().get();
    }

    /** The pager makes its pages on layout: let the frames run until the page is there. */
    private static <T extends Fragment> T fragment(AppCompatActivity screen, Class<T> type) throws InterruptedException {
        // A one-slot array carries the match out of the lambda, since a lambda can only capture
        // variables that are effectively final.
        Object[] found = new Object[1];
        waitUntilTicking(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists. If several fragments match, the
                // last one in the manager's list is kept.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    @Test
    public void aTipBeyondTheCoinBalanceOpensTheRechargeAndOneWithinItIsSent() throws Exception {
        // 10001 has 12.5 coins and already follows 10002, so the follow button should read 已关注.
        signIn(10001); // 12.5 coins in the data file; follows 10002
        PersonHomePageActivity page = open(10002);
        TextView follow = page.findViewById(R.id.row_title_view);
        waitUntil(() -> "已关注".contentEquals(follow.getText()));

        // the sheet starts at 20 coins: more than the balance
        page.getBinding().shortcutBar.row1.performClick();
        idle();
        android.app.Dialog sheet = ((androidx.fragment.app.DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("person_home_page")).getDialog();
        // The sheet starts at 20 coins, more than the 12.5 held, so the button opens the
        // "maoDouRecharge" fragment and no tip is recorded.
        sheet.findViewById(R.id.reward_open_vip_button).performClick();
        idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("maoDouRecharge") != null);
        assertEquals(0, state.list("rewards").size());

        // the row ignores a second tap within 400 ms (wall-clock time)
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.getBinding().shortcutBar.row1.performClick();
        idle();
        android.app.Dialog again = ((androidx.fragment.app.DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("person_home_page")).getDialog();
        // The sheet's dialog is read again, because the second tap shows a new dialog under the
        // same tag.
        RecyclerView amounts = again.findViewById(R.id.reward_open_vip_list);
        waitUntilTicking(() -> {
            return amounts.findViewHolderForAdapterPosition(0) != null;
        });
        // The first amount is 10 coins, which the balance covers, so this time the tip is sent.
        amounts.findViewHolderForAdapterPosition(0).itemView.performClick(); // 10 coins
        again.findViewById(R.id.reward_open_vip_button).performClick();
        waitUntil(() -> state.list("rewards").size() == 1);
        // The balance is worked out as 12.5 − 10 = 2.5.
        assertEquals(2.5, state.user(10001).get("maodou").getAsDouble(), 0.001);
        assertEquals(10, state.list("rewards").get(0).getAsJsonObject().get("fee").getAsInt());
        // the receiver's page counts the tip
        PersonHomePageActivity receiverPage = open(10002);
        waitUntil(() -> "获得 1 次打赏".contentEquals(receiverPage.getBinding().shortcutBar.text7.getText()));
    }

    /** The share sheet of a person page, once it lists the friends to send to (10001 follows 10002). */
    private static ShareDialog shareSheet(PersonHomePageActivity page) throws InterruptedException {
        // The test waits for the nickname before tapping the share icon, so the page's data is in
        // when the sheet is built.
        waitUntil(() -> Screens.shows(page, "Zhou Min"));
        page.getBinding().shortcutPanel.rightIcon.performClick();
        ShareDialog[] share = new ShareDialog[1];
        // The fragment is looked up again on each tick. The wait ends only when the dialog exists,
        // shows the friend's name, and has laid out the first row of its second list.
        waitUntilTicking(() -> (share[0] = (ShareDialog) page.getSupportFragmentManager().findFragmentByTag("share")) != null
                && share[0].getDialog() != null && Screens.shows(share[0].getDialog().getWindow().getDecorView(), "Zhou Min")
                && share[0].getBinding().secondList.findViewHolderForAdapterPosition(0) != null);
        return share[0];
    }

    /** The name uid gave toUid, as update_uc_remark keeps it. */
    private void remark(int uid, int toUid, String text) {
        // Each call adds a new row to the remarks list, even if a remark for the same pair already
        // exists.
        JsonObject remark = new JsonObject();
        remark.addProperty("uid", uid);
        remark.addProperty("to_uid", toUid);
        remark.addProperty("remark", text);
        state.list("remarks").add(remark);
    }

    /** The addresses of the tab pages the person page holds now. */
    private static java.util.List<String> tabPages(PersonHomePageActivity page) {
        java.util.List<String> urls = new java.util.ArrayList<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Detached pages are left out, so only the tab pages that the person page is using now
            // are counted.
            if (f instanceof PersonHomeFragment && !f.isDetached()) urls.add(f.requireArguments().getString("tab_url"));
        }
        return urls;
    }

    private PersonHomePageActivity open(int uid) {
        // The page reads the user to show from the "uid" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomePageActivity.class).putExtra("uid", uid);
        // setup runs the activity through create, start and resume, so the page's views exist when
        // it is returned. Its data may still be loading.
        return Robolectric.buildActivity(PersonHomePageActivity.class, intent).setup().get();
    }
}

package com.meltetec.study.ui.course;

import static com.meltetec.study.Screens.latestToastText;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.util.AppLinkUtil;
import com.meltetec.study.util.DialogUtil;
import com.meltetec.study.wxapi.WXPayEntryActivity;
import com.meltetec.study.ui.course.adapter.PayOnlineAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.stub.server.StubState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An order's pay page (meltetec://order/pay/<id>) against the stand-in server: order 202612140001 of its
 * data file (¥299, user 10001, who has 12.5 maodou; 10 maodou to the yuan).
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    /**
     * Order id shared by the link, the attempts count and the order() lookup; the free-order test
     * uses its own id instead.
     */
    private static final String ORDER = "202612140001";

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Taken from the rule in signIn, so each test sees a fresh server state it can read and edit
     * directly.
     */
    private StubState state;

    @Before
    public void signIn() throws Exception {
        state = server.state();
        Screens.signIn(server, user(10001, null));
    }

    /**
     * Waits for the goods name first, because the page's text and rows fill in only after the
     * server answers.
     */
    private PayOnlineTwoActivity openFromLink() throws InterruptedException {
        PayOnlineTwoActivity page = openFromLink(ORDER);
        waitUntil(() -> shows(page, R.id.tvGoodsName, "Labour law in practice"));
        // the pay types (their rows laid out; the answer may come in while the list is laying out)
        RecyclerView types = page.findViewById(R.id.recyclerPlayType);
        // requestLayout on every poll makes the RecyclerView lay out rows for data that arrived
        // after the last pass; four children are the header plus the pay-type rows.
        waitUntil(() -> {
            types.requestLayout();
            return types.getChildCount() == 4;
        });
        return page;
    }

    @Test
    public void weChatPaymentIsPolledAndStaysUnpaid() throws Exception {
        // WeChat is installed
        PackageInfo weChat = new PackageInfo();
        // The signature is set because a package entry without one may not be taken as installed;
        // without this entry the app treats WeChat as missing, as the customer-service test relies
        // on.
        weChat.packageName = DialogUtil.WECHAT_PACKAGE;
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        PayOnlineTwoActivity page = openFromLink();
        assertEquals("¥ 299.00", ((TextView) page.findViewById(R.id.tvGoodsMoney)).getText().toString());
        RecyclerView types = page.findViewById(R.id.recyclerPlayType);
        clickRow(types, "weixin");
        page.findViewById(R.id.btnCommit).performClick();
        // pay_type 2 is the attempt the WeChat row produces; the Alipay test, which taps no row,
        // counts pay_type 1 instead.
        waitUntil(() -> attempts(2) == 1);

        // WeChat answers "paid" to its entry screen; the pay page asks the server, which has no payment
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Feeding ERR_OK straight into the entry activity triggers the same path a real WeChat
        // callback would, without any SDK round trip.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        waitUntil(() -> state.list("pay_queries").size() == 1);
        // the app's clock runs on: the page asks again every 5 s, four times in all, then stops waiting
        for (int i = 0; i < 40; i++) {
            // idleFor advances only the main looper's clock, so the short real sleep lets the
            // page's network calls finish between ticks; 40 one-second ticks are well past four
            // queries 5 s apart (20 s), proving the polling stops on its own.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        // four questions 5 s apart, then the page stops waiting; the order is still open
        assertEquals(4, state.list("pay_queries").size());
        assertFalse(order().get("paid").getAsBoolean());
        assertFalse(page.isFinishing());
    }

    @Test
    public void alipayReportingNoPaymentLeavesTheOrderUnpaid() throws Exception {
        PayOnlineTwoActivity page = openFromLink();
        // No row is tapped, so the commit uses the page's default pay type, which the attempts(1)
        // check confirms.
        page.findViewById(R.id.btnCommit).performClick();
        waitUntil(() -> attempts(1) == 1);
        waitUntil(() -> "支付失败！".equals(latestToastText()));
        assertFalse(order().get("paid").getAsBoolean());
        assertFalse(page.isFinishing());
    }

    @Test
    public void payingInMaodouNeedsTheCoins() throws Exception {
        PayOnlineTwoActivity page = openFromLink();
        RecyclerView types = page.findViewById(R.id.recyclerPlayType);
        clickRow(types, "maodou");
        // 299 yuan at 10 maodou to the yuan gives 2990 maodou, well above the user's 12.5.
        assertEquals("（2990茅豆）", ((TextView) page.findViewById(R.id.tvMaodou)).getText().toString());
        page.findViewById(R.id.btnCommit).performClick();
        waitUntil(() -> "茅豆不足，请先充值".equals(latestToastText()));
        assertFalse(order().get("paid").getAsBoolean());
        // A refused payment must not touch the balance, so it is still exactly 12.5.
        assertEquals(12.5, state.user(10001).get("maodou").getAsDouble(), 0);

        // The balance is raised in the server state while the page stays open; the second commit
        // re-reads it from the server. Paying 2990 out of 3000 leaves 10, checked below.
        state.user(10001).addProperty("maodou", 3000);
        page.findViewById(R.id.btnCommit).performClick();
        waitUntil(page::isFinishing);
        assertTrue(order().get("paid").getAsBoolean());
        assertEquals(10, state.user(10001).get("maodou").getAsDouble(), 0);
        // the class (order's product 2) is bought: its course page plays it
        CourseDetailsActivity course = Robolectric.buildActivity(CourseDetailsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("type_class_id", 2)).setup().get();
        // waitUntilTicking is used rather than waitUntil, presumably so the course page's timed
        // work can advance while it checks play rights.
        Screens.waitUntilTicking(course::isAuthorityPlay);
    }

    @Test
    public void thePayResultsServiceIconAsksWeChatsCustomerService() throws Exception {
        // Opened with no extras; only the title bar's right icon is exercised.
        CoursePayResultActivity result = Robolectric.buildActivity(CoursePayResultActivity.class).setup().get();
        result.findViewById(R.id.rightIcon).performClick();
        // customer service is in WeChat, not installed here; no pay page opens
        assertEquals(result.getString(R.string.not_install_wx), latestToastText());
        // No activity started, so no WeChat or pay screen was launched after the toast.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void aFreeOrderIsPaidAsItsPageOpensAndShowsTheResultPage() throws Exception {
        // order 202612140003: user 10002's order of the free class 1, at no fee
        Screens.signIn(server, user(10002, null));
        PayOnlineTwoActivity page = openFromLink("202612140003");
        // No tap is made: opening the page alone is expected to settle a zero-fee order, finish
        // the page and start the result page with the order's success URL.
        waitUntil(page::isFinishing);
        assertEquals("支付成功！", latestToastText());
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals("https://www.studyapp.example/pay/success/202612140003.html", result.getStringExtra("url"));
        assertTrue(Screens.item(server, "orders", "order_id", "202612140003", "paid", true) != null);
    }

    /** The order list (a web page in the app's browser) links to the order's pay page. */
    private static PayOnlineTwoActivity openFromLink(String orderId) {
        // A bare AppCompatActivity stands in for the app's browser as the context that follows the
        // link.
        androidx.appcompat.app.AppCompatActivity web = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        assertTrue(AppLinkUtil.goUrl(web, "meltetec://order/pay/" + orderId));
        Intent next = shadowOf(web).getNextStartedActivity();
        // Asserting the target class guards against goUrl routing the pay link elsewhere; the
        // returned page is built from that exact intent so its extras carry the order id.
        assertEquals(PayOnlineTwoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PayOnlineTwoActivity.class, next).setup().get();
    }

    /** Taps the pay type row whose adapter item has that name (the header is the list's first row). */
    private static void clickRow(RecyclerView list, String name) {
        PayOnlineAdapter adapter = (PayOnlineAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (name.equals(adapter.getData().get(i).getName())) {
                // Adapter data indices exclude the header, so the header count is added to get the
                // list position; e.g. data item 0 with one header is list position 1.
                View row = list.getLayoutManager().findViewByPosition(i + adapter.getHeaderLayoutCount());
                row.performClick();
                return;
            }
        }
        // Fails loudly if the pay type is absent rather than silently tapping nothing.
        throw new AssertionError("no pay type " + name);
    }

    private static boolean shows(android.app.Activity page, int id, String text) {
        TextView view = page.findViewById(id);
        // contentEquals compares against any CharSequence, so styled text still matches; a missing
        // view counts as not showing.
        return view != null && text.contentEquals(view.getText());
    }

    private int attempts(int payType) {
        int n = 0;
        // Counts only this test's ORDER, so attempts on other orders in the state never inflate
        // the number.
        for (JsonObject a : Screens.items(state, "pay_attempts")) {
            if (a.get("order_id").getAsString().equals(ORDER) && a.get("pay_type").getAsInt() == payType) {
                n++;
            }
        }
        return n;
    }

    /**
     * Reads the live state each call, so a check after a payment sees the updated paid flag; it
     * throws if the order is absent.
     */
    private JsonObject order() {
        for (JsonElement item : state.list("orders")) {
            if (item.getAsJsonObject().get("order_id").getAsString().equals(ORDER)) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + ORDER);
    }
}

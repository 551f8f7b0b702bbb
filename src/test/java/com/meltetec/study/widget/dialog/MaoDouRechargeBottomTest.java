/*
 * Signs in user 10001 with a 12.5 maodou balance on the stub server, then opens the recharge sheet
 * in a plain activity. It drives the sheet's option list and pay button through the view binding.
 * The server's recorded recharges show the order that was created. Both the app's cached profile
 * and the server's user record are then read to confirm the balance did not move.
 */
package com.meltetec.study.widget.dialog;

import static com.meltetec.study.Screens.latestToastText;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltetec.study.Screens;
import com.meltetec.study.binding.SearchPageBinding3;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.stub.server.StubState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Recharging maodou (the sheet a tip opens when the balance is short) against the stand-in server:
 * 10 maodou to the yuan; the payment itself never completes here, so no maodou are added.
 */
@RunWith(RobolectricTestRunner.class)
public class MaoDouRechargeBottomTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private StubState state;

    @Before
    public void signIn() throws Exception {
        // Gives access to the stub server's data, which the test reads for recharges and the user
        // record.
        state = server.state();
        UserInfo me = user(10001, null);
        // This 12.5 is the balance the end of the test expects to find unchanged in both the cache
        // and the server.
        me.setMaodou(12.5);
        Screens.signIn(server, me);
    }

    @Test
    public void aRechargeStartsAnUnpaidOrderAndAddsNothing() throws Exception {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MaoDouRechargeBottom sheet = new MaoDouRechargeBottom();
        sheet.show(page.getSupportFragmentManager(), "maoDouRecharge");
        // Idling the main looper runs the show transaction, so requireView() returns a view.
        shadowOf(Looper.getMainLooper()).idle();
        SearchPageBinding3 view = SearchPageBinding3.bind(sheet.requireView());
        RecyclerView options = view.recyclerView;
        // The options load asynchronously. Calling requestLayout on each poll makes RecyclerView
        // lay out its rows, so the child count reflects the loaded data; three rows are expected.
        waitUntil(() -> {
            options.requestLayout();
            return options.getChildCount() == 3;
        });

        options.getChildAt(0).performClick(); // ¥6, 60 maodou
        view.footerText.performClick(); // WeChat Pay
        waitUntil(() -> state.list("recharges").size() == 1);
        JsonObject recharge = state.list("recharges").get(0).getAsJsonObject();
        // At 10 maodou to the yuan, the ¥6 option gives 6 × 10 = 60.
        assertEquals(60, recharge.get("maodou").getAsInt());
        // The order is recorded with pay_type 2 for the footer's pay choice and stays unpaid.
        assertEquals(2, recharge.get("pay_type").getAsInt());
        assertFalse(recharge.get("paid").getAsBoolean());
        // WeChat isn't installed: nothing is paid, the balance stays
        waitUntil(() -> "请先安装微信".equals(latestToastText()));
        // A delta of 0 demands exact equality: the cached profile and the server record must both
        // still hold 12.5.
        assertEquals(12.5, UserInfo.getUserInfo().getMaodou(), 0);
        assertEquals(12.5, state.user(10001).get("maodou").getAsDouble(), 0);
    }
}

/*
 * Signs in user 10001 with a cached balance of 50, while the stub server's record holds 12.5. It
 * then opens RewardSheetDialog for payee 10002 and reads results from the server's rewards list,
 * its user record, the app's cached profile and toasts. Because the cache and the server disagree,
 * the first test shows that the server refuses a tip the sheet itself let through. The other tests
 * raise the server balance to 50, check which amount is preselected, check that balance and payee
 * survive activity recreation, and check the shortfall shown when the sheet's own balance is too
 * small.
 */
package com.meltetec.study.widget.dialog;

import static com.meltetec.study.Screens.latestToastText;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;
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
 * Tipping a user in maodou (the sheet the person page and the summary page open) against the stand-in
 * server: user 10001 has 12.5 maodou there, though the app's cached profile may say more.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardSheetDialogTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private StubState state;

    @Before
    public void signIn() throws Exception {
        state = server.state();
        UserInfo me = user(10001, null);
        me.setMaodou(50);
        Screens.signIn(server, me);
    }

    /** The sheet as the person page opens it for user 10002, with the balance the app has cached. */
    private View openSheet() {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The sheet gets the cached 50, which covers the preset 20, so it sends the tip and the
        // server's answer decides the outcome.
        RewardSheetDialog sheet = new RewardSheetDialog(UserInfo.getUserInfo().getMaodou(), 10002);
        sheet.show(page.getSupportFragmentManager(), "person_home_page");
        shadowOf(Looper.getMainLooper()).idle();
        return sheet.requireView();
    }

    @Test
    public void theServerTakesTheTipFromTheBalanceAndRefusesWhatItLacks() throws Exception {
        View root = openSheet();
        TextView confirm = root.findViewById(R.id.reward_open_vip_button);

        // 20 (the preset) is more than the 12.5 the server holds
        confirm.performClick();
        // The server refuses 20 against its 12.5, so neither its balance nor its rewards list may
        // change.
        waitUntil(() -> "茅豆不足，请先充值".equals(latestToastText()));
        assertEquals(12.5, state.user(10001).get("maodou").getAsDouble(), 0);
        assertEquals(0, state.list("rewards").size());

        RecyclerView amounts = root.findViewById(R.id.reward_open_vip_list);
        // The first amount row is 10, so 12.5 − 10 leaves 2.5 on the server.
        amounts.getChildAt(0).performClick(); // 10
        confirm.performClick();
        waitUntil(() -> "赞赏成功".equals(latestToastText()));
        assertEquals(2.5, state.user(10001).get("maodou").getAsDouble(), 0);
        assertEquals(10002, state.list("rewards").get(0).getAsJsonObject().get("touid").getAsInt());
        assertEquals(10, state.list("rewards").get(0).getAsJsonObject().get("fee").getAsInt());
        // The cached profile goes from its own 50 to 40, lowered by the 10 tipped rather than set
        // to the server's 2.5.
        assertEquals(40, UserInfo.getUserInfo().getMaodou(), 0);
    }

    @Test
    public void anUntouchedSheetSendsTheAmountItHighlights() throws Exception {
        // Raises the server balance to 50 so the preset 20 is accepted.
        state.user(10001).addProperty("maodou", 50);
        View root = openSheet();
        RecyclerView amounts = root.findViewById(R.id.reward_open_vip_list);
        String highlighted = null;
        for (int i = 0; i < amounts.getChildCount(); i++) {
            TextView money = amounts.getChildAt(i).findViewById(R.id.money);
            // The preselected amount is the row whose money text is drawn in alpha_yellow_1. The
            // loop keeps the last such row, and that row must read 20.
            if (money.getCurrentTextColor() == root.getContext().getColor(R.color.alpha_yellow_1)) {
                highlighted = money.getText().toString();
            }
        }
        assertEquals("20", highlighted);

        // Clicking without choosing an amount must send the highlighted 20, as the recorded fee
        // shows.
        root.findViewById(R.id.reward_open_vip_button).performClick();
        waitUntil(() -> "赞赏成功".equals(latestToastText()));
        assertEquals(20, state.list("rewards").get(0).getAsJsonObject().get("fee").getAsInt());
    }

    @Test
    public void theSheetComesBackAfterRotationWithItsBalanceAndPayee() throws Exception {
        state.user(10001).addProperty("maodou", 50);
        org.robolectric.android.controller.ActivityController<AppCompatActivity> page =
                Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The balance 30 differs from both 50s, so the text seen after recreation can only come
        // from the restored sheet.
        new RewardSheetDialog(30, 10002).show(page.get().getSupportFragmentManager(), "person_home_page");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() replaces the activity. The fragment manager restores the sheet under the same
        // tag, so its view is fetched from the new activity.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.get().getSupportFragmentManager().findFragmentByTag("person_home_page").requireView();
        // The balance appears in double form, hence "30.0".
        assertEquals("30.0", ((TextView) root.findViewById(R.id.reward_open_vip_dialog_mao_dou_amount)).getText().toString());
        root.findViewById(R.id.reward_open_vip_button).performClick();
        waitUntil(() -> "赞赏成功".equals(latestToastText()));
        // The payee 10002 must also survive the recreation.
        assertEquals(10002, state.list("rewards").get(0).getAsJsonObject().get("touid").getAsInt());
    }

    @Test
    public void aTipBeyondTheBalanceAsksToRechargeWhatItLacks() throws Exception {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The sheet's own 12.5 is below the preset 20, so clicking opens the recharge sheet
        // instead of sending anything. The hint must name the 20 − 12.5 = 7.5 still lacking.
        RewardSheetDialog sheet = new RewardSheetDialog(12.5, 10002);
        sheet.show(page.getSupportFragmentManager(), "person_home_page");
        shadowOf(Looper.getMainLooper()).idle();
        // 20 (the preset) is 7.5 more than the balance
        sheet.requireView().findViewById(R.id.reward_open_vip_button).performClick();
        // Idling again runs the recharge sheet's transaction before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        MaoDouRechargeBottom recharge = (MaoDouRechargeBottom) page.getSupportFragmentManager().findFragmentByTag("maoDouRecharge");
        assertEquals("余额不足，还需至少充值7.5茅豆", SearchPageBinding3.bind(recharge.requireView()).hintText.getText().toString());
    }
}

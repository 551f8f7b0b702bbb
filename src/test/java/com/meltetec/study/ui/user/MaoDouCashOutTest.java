/*
 * Drives MaoDouCashOutActivity and its dialogs against the server, signed in before each test as
 * user 10001 with a mobile set. Tests change wallet, user or organisation data in the server state
 * before building the page, because the page reads that data as it loads; the quotes, the payee
 * row and the sheet's fields are then checked against it. Dialogs are found by their fragment tags
 * ("maodou", "cash") and read through bindings bound to each dialog's view, after the main looper
 * has idled so those views exist.
 */
package com.meltetec.study.ui.user;

import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltetec.study.Screens;
import com.meltetec.study.binding.FormBinding4;
import com.meltetec.study.binding.PriceItemBinding;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.widget.dialog.CashOutExplainDialog;
import com.meltetec.study.widget.dialog.WithdrawalApplyDialog;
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
 * Cashing tips out against the stand-in server: user 10001 has 2000 maodou of tips there (0.1 yuan each,
 * 20% tax withheld, a 5% subsidy), a verified payee, and the mobile 13800000001.
 */
@RunWith(RobolectricTestRunner.class)
public class MaoDouCashOutTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Held from the rule so tests can edit wallets, users and lists and read back recorded SMS
     * codes.
     */
    private StubState state;

    @Before
    public void signIn() throws Exception {
        state = server.state();
        UserInfo me = user(10001, null);
        // The mobile is set before signing in so the sheet offers the SMS code field; the last
        // test clears it to reach the phone binding entry instead.
        me.setMobile("13800000001");
        Screens.signIn(server, me);
    }

    @Test
    public void cashOutQuotesTheTaxAndNeedsTheSmsCode() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MaoDouCashOutActivity.class);
        MaoDouCashOutActivity page = Robolectric.buildActivity(MaoDouCashOutActivity.class, open).setup().get();
        TextView payee = page.getBinding().detailTwo;
        // The payee row fills in only after the wallet loads, so every later step waits for its
        // masked name first.
        waitUntil(() -> "林*".contentEquals(payee.getText()));

        EditText amount = page.getBinding().inputField;
        // The quote updates from the typed amount: 100 yuan at 0.1 yuan per maodou is 100 / 0.1 =
        // 1000 maodou, shown with a thousands separator.
        amount.setText("100");
        // cash_ratio is yuan per maodou: 100 yuan take 1000 maodou, as the quote says
        assertEquals("消耗1,000茅豆", page.getBinding().statusText.getText().toString());
        page.getBinding().submitButton.performClick();
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("maodou") != null);
        WithdrawalApplyDialog quote = (WithdrawalApplyDialog) page.getSupportFragmentManager().findFragmentByTag("maodou");
        // Idling runs the dialog's pending setup so its view and texts exist before they are
        // bound.
        shadowOf(Looper.getMainLooper()).idle();
        FormBinding4 sheet = FormBinding4.bind(quote.requireView());
        TextView received = sheet.subtitleText;
        // 20% tax withheld from 100 yuan leaves 80, which the received line must contain.
        assertTrue(received.getText().toString().contains("80"));

        // a wrong code is refused; the one sent to the mobile is taken and the tips it cashes are frozen
        sheet.helperText.performClick();
        waitUntil(() -> state.lastSmsCode("13800000001") != null);
        EditText code = sheet.inputField;
        // Chooses a code that must differ from the sent one: 111111 if the server sent 000000,
        // otherwise 000000.
        code.setText("000000".equals(state.lastSmsCode("13800000001")) ? "111111" : "000000");
        sheet.actionThree.performClick();
        waitUntil(() -> true);
        // The sleep and the idle let the refused submit come back and be handled before the next
        // line checks that nothing was recorded.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, state.list("cash_out_applies").size());

        code.setText(state.lastSmsCode("13800000001"));
        // Runs the main looper forward two seconds before the second submit, so work timed after
        // the refused one has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        sheet.actionThree.performClick();
        waitUntil(() -> state.list("cash_out_applies").size() == 1);
        JsonObject apply = state.list("cash_out_applies").get(0).getAsJsonObject();
        // The application deducts the 100 yuan typed, and the wallet freezes the matching 1000
        // maodou.
        assertEquals(100, apply.get("deduction_amount").getAsInt());
        assertEquals(1000, state.list("wallets").get(0).getAsJsonObject().get("frozen").getAsInt());
        waitUntil(() -> {
            // peek lets the wait check the class without taking the intent, which the next line
            // then takes.
            Intent next = shadowOf(page).peekNextStartedActivity();
            return next != null && MaoDouCashOutResultActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent result = shadowOf(page).getNextStartedActivity();
        assertNotNull(result.getSerializableExtra("result"));
        // the result screen's 完成 closes it
        MaoDouCashOutResultActivity done = Robolectric.buildActivity(MaoDouCashOutResultActivity.class, result).setup().get();
        TextView finish = done.getBinding().firstText;
        assertTrue(Screens.shows(finish, "完成"));
        finish.performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void theSubsidyIsOnTheTipsAndTheCashablePartLeavesTheFrozenOut() throws Exception {
        // 1000 of the 2000 maodou of tips are frozen: 200 yuan of tips, 100 of them cashable; 5% subsidy
        state.list("wallets").get(0).getAsJsonObject().addProperty("frozen", 1000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MaoDouCashOutActivity.class);
        MaoDouCashOutActivity page = Robolectric.buildActivity(MaoDouCashOutActivity.class, open).setup().get();
        waitUntil(() -> Screens.shows(page.getBinding().cancelText, "含补贴 ¥5.00"));
        page.getBinding().noteThree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The explain dialog counts all 200 yuan of tips, frozen ones included, so its subsidy is
        // 5% of 200, ¥10.00.
        CashOutExplainDialog explain = (CashOutExplainDialog) page.getSupportFragmentManager().findFragmentByTag("cash");
        assertEquals("折合现金:  ¥ 200.00   含补贴 ¥ 10.00",
                PriceItemBinding.bind(explain.requireView()).subtitleText.getText().toString());
    }

    @Test
    public void anOrganisationPayeeIsMarkedWhileItsOrganisationRequestIsInReview() throws Exception {
        // 10002 cashes out to its organisation, whose request the data file has approved
        Screens.signIn(server, user(10002, null));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MaoDouCashOutActivity.class);
        MaoDouCashOutActivity page = Robolectric.buildActivity(MaoDouCashOutActivity.class, open).setup().get();
        waitUntil(() -> "Zhou HR Consulting".contentEquals(page.getBinding().detailTwo.getText()));
        // An approved organisation request leaves the marker icon hidden.
        assertEquals(View.GONE, page.getBinding().clearIcon.getVisibility());

        // a new request is in review (org_identy stores it with status 0)
        state.user(10002).getAsJsonObject("org").addProperty("status", 0);
        MaoDouCashOutActivity again = Robolectric.buildActivity(MaoDouCashOutActivity.class, open).setup().get();
        waitUntil(() -> "Zhou HR Consulting".contentEquals(again.getBinding().detailTwo.getText()));
        assertEquals(View.VISIBLE, again.getBinding().clearIcon.getVisibility());
        // A drawable is checked too, so the marker is not a visible but empty view.
        assertNotNull(again.getBinding().clearIcon.getDrawable());
    }

    @Test
    public void withoutAVerifiedPayeeTheAccountRowOpensTheRealNameVerification() throws Exception {
        // With the wallet's payee name cleared, the account row leads to real-name verification
        // instead of showing a payee.
        state.list("wallets").get(0).getAsJsonObject().addProperty("payee_name", "");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MaoDouCashOutActivity.class);
        MaoDouCashOutActivity page = Robolectric.buildActivity(MaoDouCashOutActivity.class, open).setup().get();
        // The row gets its click listener only once the wallet has loaded, hence the wait before
        // clicking it.
        waitUntil(() -> page.getBinding().detailOne.hasOnClickListeners());
        page.getBinding().detailOne.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AccountVerificationActivity.class.getName(), next.getComponent().getClassName());

        AccountVerificationActivity verify = Robolectric.buildActivity(AccountVerificationActivity.class, next).setup().get();
        assertTrue(Screens.shows(verify.findViewById(com.meltetec.study.R.id.title_bar), "实名认证"));
    }

    @Test
    public void aPhoneBoundFromTheSheetShowsTheCodeInputOnReturn() throws Exception {
        UserInfo me = UserInfo.getUserInfo();
        // Without a mobile the sheet hides the code field and shows actionSix, the phone binding
        // entry.
        me.setMobile("");
        UserInfo.saveUserInfo(me);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MaoDouCashOutActivity.class);
        org.robolectric.android.controller.ActivityController<MaoDouCashOutActivity> screen =
                Robolectric.buildActivity(MaoDouCashOutActivity.class, open).setup();
        MaoDouCashOutActivity page = screen.get();
        waitUntil(() -> "林*".contentEquals(page.getBinding().detailTwo.getText()));
        page.getBinding().inputField.setText("100");
        page.getBinding().submitButton.performClick();
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("maodou") != null);
        shadowOf(Looper.getMainLooper()).idle();
        FormBinding4 sheet = FormBinding4.bind(page.getSupportFragmentManager().findFragmentByTag("maodou").requireView());
        assertEquals(View.GONE, sheet.inputField.getVisibility());

        // the bind entry opens the phone binding, which stores the bound mobile as BindCodeActivity does
        sheet.actionSix.performClick();
        // The binding screen is not run; the test stores the mobile itself, as BindCodeActivity
        // does, before the page comes back.
        me.setMobile("13800000001");
        UserInfo.saveUserInfo(me);
        // Cycling the activity from pause to resume stands in for the return from the binding
        // screen. The same sheet binding is checked afterwards, so the open dialog itself must
        // update.
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sheet.inputField.getVisibility());
        assertEquals(View.GONE, sheet.actionSix.getVisibility());
    }
}

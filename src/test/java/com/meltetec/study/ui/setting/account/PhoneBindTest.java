/*
 * Drives the phone bind and unbind screens under Robolectric against a stub server, signed in
 * through the login helper before each test. Each flow builds the next activity from the intent
 * the previous screen started, fills or clicks views from its binding, and uses waitFor to poll
 * because server replies arrive later. SMS codes are read back from the stub's state, not typed
 * from a fixture. Outcomes are checked against the stub's record for user 10001, which the
 * assertions treat as the signed-in account.
 */
package com.meltetec.study.ui.setting.account;

import static com.meltetec.study.Screens.logIn;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meltetec.study.Screens;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.setting.AccountActivity;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.stub.server.StubState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Binding a phone number to the signed-in account with the code the server sends; a number that belongs
 * to another account leads to the clash screen instead; unbinding it from the account page with a code sent
 * to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

    /**
     * A new rule instance is made for each test, so codes sent and mobile changes in one test
     * don't carry into the next.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        // Every test starts signed in with this number, and it is the number later unbound from
        // the account.
        logIn("13800000001", "study123");
    }

    @Test
    public void aNewNumberIsBoundWithItsCode() throws Exception {
        BindCodeActivity enter = codeScreenFor("13900000009");
        // The code is whatever the stub recorded as sent to this number, so no fixed code is
        // needed; nothing is clicked afterwards, so filling the field is what submits it.
        enter.getBinding().etCode.setText(server.state().lastSmsCode("13900000009"));
        // A successful bind shows as the code screen finishing once the server has replied.
        assertTrue(waitFor(enter::isFinishing));
        // The number must be on both the client's cached user and the server record.
        assertEquals("13900000009", UserInfo.getUserInfo().getMobile());
        assertEquals("13900000009", server.state().user(10001).get("mobile").getAsString());
    }

    @Test
    public void anotherAccountsNumberOpensTheClash() throws Exception {
        // This number belongs to another account, so the code is sent and accepted but the screen
        // forwards instead of finishing.
        BindCodeActivity enter = codeScreenFor("13800000002");
        enter.getBinding().etCode.setText(server.state().lastSmsCode("13800000002"));
        // peek leaves the intent queued, so the next line can still take and check it.
        assertTrue(waitFor(() -> shadowOf(enter).peekNextStartedActivity() != null));
        assertEquals(BindClashActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        // The clash leaves the signed-in account's mobile as the login number.
        assertEquals("13800000001", server.state().user(10001).get("mobile").getAsString());
    }

    @Test
    public void theNumberIsUnboundFromTheAccountPage() throws Exception {
        SafeVerificationActivity safe = unbindFromTheAccountPage();
        // On the security check, subtitleText asks for a code to the bound number and leads to the
        // code screen once it is sent.
        safe.getBinding().subtitleText.performClick();
        assertTrue(waitFor(() -> shadowOf(safe).peekNextStartedActivity() != null));
        BindCodeActivity enter = Robolectric.buildActivity(BindCodeActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();
        // The code goes to the number being removed, which is the login number.
        enter.getBinding().etCode.setText(server.state().lastSmsCode("13800000001"));
        assertTrue(waitFor(() -> shadowOf(enter).peekNextStartedActivity() != null));
        UnBindRemindActivity remind = Robolectric.buildActivity(UnBindRemindActivity.class,
                shadowOf(enter).getNextStartedActivity()).setup().get();
        // Confirming on the reminder carries out the unbind and leads back to the account page.
        remind.getBinding().tvConfirm.performClick();
        assertTrue(waitFor(() -> shadowOf(remind).peekNextStartedActivity() != null));
        Intent account2 = shadowOf(remind).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), account2.getComponent().getClassName());
        // the account page clears the flow's screens above the first one, so back does not return into them
        assertTrue((account2.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The server keeps the mobile field with an empty value; if the field were dropped,
        // get("mobile") would be null and this line would throw.
        assertEquals("", server.state().user(10001).get("mobile").getAsString());
    }

    @Test
    public void aNumberThatGetsNoCodeIsUnboundFromTheHelpScreensLine() throws Exception {
        SafeVerificationActivity safe = unbindFromTheAccountPage();
        // titleText opens the help screen for a code that didn't arrive; no server call is
        // awaited, so the intent is read at once.
        safe.getBinding().titleText.performClick();
        NotReceivedCodeActivity help = Robolectric.buildActivity(NotReceivedCodeActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();
        // The help screen must show this unbind line before it is clicked.
        assertTrue(Screens.shows(help, "解绑手机号"));
        help.getBinding().titleText.performClick();
        assertEquals(UnBindAccountVerifyActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    /** The bind screen as the app opens it, the number typed, the code asked for. */
    private BindCodeActivity codeScreenFor(String phone) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened through its Launcher so the intent carries what the app's own entry puts in it.
        BindPhoneActivity.Launcher.startActivity(host, "bind");
        BindPhoneActivity ask = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ask.getBinding().searchInput.setText(phone);
        // nameView acts as the send-code control on this screen.
        ask.getBinding().nameView.performClick();
        StubState state = server.state();
        // Both must hold: the code must exist on the stub before the next screen reads it, and the
        // next screen's intent must be queued.
        assertTrue(waitFor(() -> state.lastSmsCode(phone) != null && shadowOf(ask).peekNextStartedActivity() != null));
        Intent next = shadowOf(ask).getNextStartedActivity();
        assertEquals(BindCodeActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent so the code screen gets the same extras the app passes.
        return Robolectric.buildActivity(BindCodeActivity.class, next).setup().get();
    }

    /** The account page's 解绑: the security check it opens. */
    private SafeVerificationActivity unbindFromTheAccountPage() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The unbind button starts the security check, whose intent is built into the returned
        // activity.
        account.getBinding().btnUnbind.performClick();
        return Robolectric.buildActivity(SafeVerificationActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
    }
}

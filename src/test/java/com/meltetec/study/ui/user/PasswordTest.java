/*
 * Runs the password reset and change flows from the password login against the server, following
 * each started intent into the next activity. A reset by SMS ends on SettingNewPasswordActivity
 * and logs the user in; a reset asked for a mailbox shows a dialog instead; a change with a wrong
 * old password is refused. Each check reads user 10001's password or codes from the server state.
 */
package com.meltetec.study.ui.user;

import static com.meltetec.study.Screens.latestToastText;
import static com.meltetec.study.Screens.startAsTheSplashDoes;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
 * Resetting a forgotten password through the code the server sends (by SMS, or by mail to an account's
 * mailbox), and changing it when the old one is
 * known; the server holds the password afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void start() {
        // Before each test the app starts as the splash leaves it, with nobody logged in.
        startAsTheSplashDoes();
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // the password login's "forgot password" opens the reset
        RetrievePasswordActivity ask = resetPage();
        ask.getBinding().searchEditText.setText("13800000001");
        // textViewB submits the typed number; the code screen opens only after the server has sent
        // the code.
        ask.getBinding().textViewB.performClick();
        StubState state = server.state();
        // Waits for both, since the code is recorded before the next screen starts; peek keeps the
        // intent for the next line.
        assertTrue(waitFor(() -> state.lastSmsCode("13800000001") != null && shadowOf(ask).peekNextStartedActivity() != null));
        Intent codeScreen = shadowOf(ask).getNextStartedActivity();

        VCodeInputLoginActivity enter = Robolectric.buildActivity(VCodeInputLoginActivity.class, codeScreen).setup().get();
        // The code is read from the server state under the same number; typing it, with no click,
        // moves on to the new-password screen.
        enter.getBinding().codeEditText.setText(server.state().lastSmsCode("13800000001"));
        assertTrue(waitFor(() -> shadowOf(enter).peekNextStartedActivity() != null));

        SettingNewPasswordActivity set = Robolectric.buildActivity(SettingNewPasswordActivity.class,
                shadowOf(enter).getNextStartedActivity()).setup().get();
        set.getBinding().secondInput.setText("fresh2026");
        set.getBinding().firstInput.setText("fresh2026");
        // Both fields carry the same new password before secondLabel submits; the reset ends with
        // the user stored, which the wait checks.
        set.getBinding().secondLabel.performClick();
        assertTrue(waitFor(() -> UserInfo.getUserInfo() != null));
        assertEquals("fresh2026", server.state().user(10001).get("password").getAsString());
    }

    @Test
    public void aResetAskedForAMailboxIsSentByMail() throws Exception {
        // The mailbox comes from user 10001's server data, so the reset is asked for an address
        // the server holds.
        String mailbox = server.state().user(10001).get("email").getAsString();
        RetrievePasswordActivity ask = resetPage();
        ask.getBinding().searchEditText.setText(mailbox);
        ask.getBinding().textViewB.performClick();
        // A mailbox makes the page show the mailBoxDialog fragment instead of starting the code
        // screen.
        assertTrue(waitFor(() -> ask.getSupportFragmentManager().findFragmentByTag("mailBoxDialog") != null));
        // The mailed code is recorded under the mailbox as the key, the same lookup used for phone
        // codes.
        assertNotNull(server.state().lastSmsCode(mailbox));
    }

    /** The reset page, opened by the password login's "forgot password". */
    private static RetrievePasswordActivity resetPage() {
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        // actionText is the login's "forgot password" entry.
        login.getBinding().actionText.performClick();
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(RetrievePasswordActivity.class.getName(), reset.getComponent().getClassName());
        return Robolectric.buildActivity(RetrievePasswordActivity.class, reset).setup().get();
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() throws Exception {
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        login.getBinding().inputEditText.setText("13800000001");
        login.getBinding().passwordEditText.setText("study123");
        login.getBinding().agreeCheckBox.setChecked(true);
        // Logs in first, because changing the password needs a stored user.
        login.getBinding().secondaryLabelText.performClick();
        assertTrue(waitFor(() -> UserInfo.getUserInfo() != null));

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // firstInput takes the old password; the new one goes into both other fields, so only the
        // old one is wrong.
        change.getBinding().firstInput.setText("not-the-old-one");
        change.getBinding().thirdInput.setText("fresh2026");
        change.getBinding().secondInput.setText("fresh2026");
        change.getBinding().submitText.performClick();

        assertTrue(waitFor(() -> "原密码错误".equals(latestToastText())));
        // The refused change leaves the server password as it was.
        assertEquals("study123", server.state().user(10001).get("password").getAsString());
    }
}

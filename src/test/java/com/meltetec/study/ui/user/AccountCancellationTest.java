package com.meltetec.study.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.meltetec.study.R;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.util.AppUtil;
import com.meltetec.stub.server.StubServerRule;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cancelling the account: the page shows what the account holds; nothing is sent before the terms are
 * agreed to; once confirmed the server holds the request with its reason and the page offers to withdraw it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void cancellationIsAskedForWithItsReasonAndWithdrawn() throws Exception {
        AppUtil.generateAppCId(RuntimeEnvironment.getApplication());
        UserInfo.loginOut();
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        login.getBinding().inputEditText.setText("13800000001");
        login.getBinding().passwordEditText.setText("study123");
        login.getBinding().agreeCheckBox.setChecked(true);
        login.getBinding().secondaryLabelText.performClick();
        assertTrue(waitFor(() -> UserInfo.getUserInfo() != null));

        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        String nickname = server.state().user(10001).get("nickname").getAsString();
        assertTrue(waitFor(() -> nickname.equals(screen.getBinding().summaryText.getText().toString())));

        // without agreeing to the terms nothing is asked
        screen.getBinding().nameLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("tips"));

        screen.getBinding().checkBox.setChecked(true);
        screen.getBinding().inputField.setText("moving to another account");
        Thread.sleep(450); // the button takes one click per 400 ms
        screen.getBinding().nameLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialogButton(screen, "确认").performClick();
        JsonObject user = server.state().user(10001);
        assertTrue(waitFor(() -> user.has("is_cancel") && user.get("is_cancel").getAsInt() == 1
                && dialogButton(screen, "撤回注销") != null));
        assertEquals("moving to another account", user.get("cancel_remark").getAsString());
    }

    /** The left button of the shown dialog that carries this text. */
    private static TextView dialogButton(LogoutActivity screen, String text) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                TextView button = ((DialogFragment) fragment).getDialog().findViewById(R.id.tv_dia_cancel);
                if (button != null && text.contentEquals(button.getText())) {
                    return button;
                }
            }
        }
        return null;
    }

    /** Runs the main looper while the request comes back on its own thread, for up to 5 s. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}

package com.meltetec.study.ui.user;

import static com.meltetec.study.Screens.logIn;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.meltetec.study.MainActivity;
import com.meltetec.study.R;
import com.meltetec.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Cancelling the account: the page shows what the account holds; nothing is sent before the terms are
 * agreed to; once confirmed the server holds the request with its reason and the page offers to withdraw it;
 * withdrawn, the one main screen comes back on 我的.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void cancellationIsAskedForWithItsReasonAndWithdrawn() throws Exception {
        logIn("13800000001", "study123");
        // the main screen, on 首页, that the account pages are opened over
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        String nickname = server.state().user(10001).get("nickname").getAsString();
        assertTrue(waitFor(() -> nickname.equals(screen.getBinding().summaryText.getText().toString())));
        // what the account holds, counted: its days since sign-up, and its one summary (article 2)
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(2024, 3, 1), java.time.LocalDate.now());
        assertEquals("学龄：" + days + " 天", screen.getBinding().footerOne.getText().toString());
        com.meltetec.study.Screens.lay(screen.getBinding().gridView);
        assertEquals("1", ((TextView) screen.getBinding().gridView.getChildAt(0).findViewById(R.id.secondary_text)).getText().toString());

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

        // the account page shows the pending cancellation, and its row offers to withdraw it
        com.meltetec.study.ui.setting.AccountActivity account =
                Robolectric.buildActivity(com.meltetec.study.ui.setting.AccountActivity.class).setup().get();
        String date = user.getAsJsonObject("profile").get("cancel_date").getAsString();
        assertTrue(waitFor(() -> (date + "注销，撤回").equals(account.getBinding().tvLogoutStatus.getText().toString())));
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // what the main screen asked for as it started (location, the interest survey)
        }
        account.getBinding().accountLogoutLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tips = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag("tips");
        assertEquals("确认要撤回注销吗?", ((TextView) tips.getDialog().findViewById(R.id.tv_dia_title)).getText().toString());
        assertNull(shadowOf(account).getNextStartedActivity());

        dialogButton(screen, "撤回注销").performClick();
        Intent[] started = {null};
        assertTrue(waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(0, user.get("is_cancel").getAsInt());
        // the start lands as Android lands it for the manifest's launch mode: a single-task main screen takes
        // the intent (what stood above it cleared), otherwise a second main screen opens on 首页
        ActivityInfo info = screen.getPackageManager().getActivityInfo(started[0].getComponent(), 0);
        MainActivity shown = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK ? main.newIntent(started[0]).get()
                : Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        assertSame(main.get(), shown);
        assertEquals(3, ((ViewPager) shown.findViewById(R.id.viewPager)).getCurrentItem()); // 我的
    }

    @Test
    public void aMembersPageShowsTheDayTheMembershipEnds() throws Exception {
        logIn("13800000001", "study123");
        server.state().setVipStatus(10001, 1, "2027-06-30");
        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        assertTrue(waitFor(() -> "会员有效期至2027-06-30".contentEquals(screen.getBinding().vipValidTv.getText())));
        assertEquals(android.view.View.VISIBLE, screen.getBinding().vipValidTv.getVisibility());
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
}

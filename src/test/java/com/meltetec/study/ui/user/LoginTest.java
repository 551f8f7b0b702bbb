/*
 * Drives the login activities under Robolectric against the StubServerRule server, and judges each
 * flow by UserInfo.getUserInfo(), the server state and the intents each activity starts.
 * Robolectric only records a started intent and never opens its activity, so a flow of several
 * screens is followed by taking that intent from the activity's shadow and building the next
 * activity with it. The codeLogin and qqLogin helpers hold the two chains that more than one test
 * walks. Every test begins where the app stands after the splash screen, with nobody logged in.
 */
package com.meltetec.study.ui.user;

import static com.meltetec.study.Screens.latestToastText;
import static com.meltetec.study.Screens.shows;
import static com.meltetec.study.Screens.startAsTheSplashDoes;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.entity.UserInfo;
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
 * Logging in against the stand-in server: by password, by SMS code, and the hub that opens the login
 * screens when nobody is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own server rule. Tests
     * edit its state() to bind accounts and read it back for sessions and SMS codes.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void start() {
        // Runs before every test. No test here logs in beforehand, so the stored user stays null
        // until a login succeeds, which aWrongPasswordIsRefused relies on.
        startAsTheSplashDoes();
    }

    @Test
    public void passwordLoginStoresTheUser() throws Exception {
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        screen.getBinding().inputEditText.setText("13800000001");
        screen.getBinding().passwordEditText.setText("study123");
        // The agreement box is checked before the click; the tests below show a click without it
        // only brings up the reminder.
        screen.getBinding().agreeCheckBox.setChecked(true);
        // secondaryLabelText is this screen's login button. The request runs asynchronously, which
        // is why the next line waits instead of asserting at once.
        screen.getBinding().secondaryLabelText.performClick();

        assertTrue(waitFor(() -> UserInfo.getUserInfo() != null));
        // 13800000001 with study123 is the server's user 10001, and the screen finishes itself
        // once that user is stored.
        assertEquals(10001, UserInfo.getUserInfo().getUid());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        screen.getBinding().inputEditText.setText("13800000001");
        screen.getBinding().passwordEditText.setText("wrong-one");
        screen.getBinding().agreeCheckBox.setChecked(true);
        screen.getBinding().secondaryLabelText.performClick();

        // A refused login only shows the server's message as a toast and stores no user.
        assertTrue(waitFor(() -> "账号或密码错误".equals(latestToastText())));
        assertNull(UserInfo.getUserInfo());
    }

    @Test
    public void thePasswordScreenSwitchesToTheCodeLogin() {
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        assertEquals("验证码登录", screen.getBinding().labelText.getText().toString());
        screen.getBinding().labelText.performClick();
        // getNextStartedActivity takes the recorded intent off the shadow's queue; a second call
        // would not return it again.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void smsCodeLoginUsesTheCodeTheServerSent() throws Exception {
        // The number 13800000002 belongs to user 10002.
        codeLogin("13800000002");
        assertEquals(10002, UserInfo.getUserInfo().getUid());
    }

    @Test
    public void aNewNumbersCodeLoginSignsUpANewUser() throws Exception {
        codeLogin("13900000077");
        // An unknown number signs up the next free uid, 10004, and the nickname masks the middle
        // four digits: 13900000077 becomes 139****0077.
        assertEquals(10004, UserInfo.getUserInfo().getUid());
        assertEquals("139****0077", UserInfo.getUserInfo().getNickname());
        // an avatar from the start (the share rows name only a user with one)
        assertEquals("https://static.studyapp.example/avatar/default.png", UserInfo.getUserInfo().getAvatar_url());
    }

    /** The code login as a user does it: the number typed, the code asked for, the code that came typed in. */
    private void codeLogin(String phone) throws Exception {
        VCodeLoginActivity ask = Robolectric.buildActivity(VCodeLoginActivity.class).setup().get();
        ask.getBinding().inputEdit.setText(phone);
        ask.getBinding().selectCheckBox.setChecked(true);
        // loginBtn sends the SMS code request; the input screen is only started once the server
        // answers.
        ask.getBinding().loginBtn.performClick();
        StubState state = server.state();
        // Both conditions are needed because the code is recorded before the next screen opens.
        // peek leaves the intent queued so the next line can still take it.
        assertTrue(waitFor(() -> state.lastSmsCode(phone) != null && shadowOf(ask).peekNextStartedActivity() != null));
        Intent next = shadowOf(ask).getNextStartedActivity();
        assertEquals(VCodeInputLoginActivity.class.getName(), next.getComponent().getClassName());

        VCodeInputLoginActivity enter = Robolectric.buildActivity(VCodeInputLoginActivity.class, next).setup().get();
        // Typing the code is all the input screen needs; no button is clicked, so the login is set
        // off by the text change.
        enter.getBinding().codeEditText.setText(state.lastSmsCode(phone));
        assertTrue(waitFor(() -> UserInfo.getUserInfo() != null));
    }

    @Test
    public void withoutTheAgreementTheCodeLoginOnlyShowsTheReminder() throws Exception {
        VCodeLoginActivity ask = Robolectric.buildActivity(VCodeLoginActivity.class).setup().get();
        // The reminder is absent at first, appears after a click without agreement, and disappears
        // once the box is checked.
        assertFalse(shows(ask, "请先阅读并同意《用户协议》和《隐私政策》"));
        ask.getBinding().inputEdit.setText("13800000002");
        ask.getBinding().loginBtn.performClick();
        assertTrue(shows(ask, "请先阅读并同意《用户协议》和《隐私政策》"));
        ask.getBinding().selectCheckBox.setChecked(true);
        assertFalse(shows(ask, "请先阅读并同意《用户协议》和《隐私政策》"));
    }

    @Test
    public void theCodeLoginButtonFollowsTheNumberAfterTheFieldIsDetachedAndAttachedAgain() {
        VCodeLoginActivity ask = Robolectric.buildActivity(VCodeLoginActivity.class).setup().get();
        View field = ask.getBinding().inputEdit;
        ViewGroup parent = (ViewGroup) field.getParent();
        int at = parent.indexOfChild(field);
        // Removing the field and adding it back at the same index checks that the button still
        // follows the typed number after the field is attached again.
        parent.removeView(field);
        parent.addView(field, at);
        ask.getBinding().inputEdit.setText("13800000002");
        // The number alone makes the button clickable here, without the agreement box.
        assertTrue(ask.getBinding().loginBtn.isClickable());
    }

    @Test
    public void withoutWeChatTheHubOpensTheCodeLogin() {
        // WeChat is only installed in the last test, so here the hub forwards to the code login
        // and finishes itself.
        LoginActivity hub = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void withoutQQOrWeChatNobodyIsLoggedIn() throws Exception {
        // the code screen's QQ button opens the QQ login, which the QQ stand-in refuses (QQ not installed)
        VCodeInputLoginActivity enter = Robolectric.buildActivity(VCodeInputLoginActivity.class).setup().get();
        // closeImage is the input screen's QQ button; it only starts QQLoginActivity, which the
        // next lines build from that intent.
        enter.getBinding().closeImage.performClick();
        Intent qq = shadowOf(enter).getNextStartedActivity();
        assertEquals(QQLoginActivity.class.getName(), qq.getComponent().getClassName());
        QQLoginActivity qqLogin = Robolectric.buildActivity(QQLoginActivity.class, qq).setup().get();
        assertTrue(qqLogin.isFinishing());

        // the password screen's WeChat button only says that WeChat is missing
        PasswordLoginActivity password = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        // clearImage is the WeChat button. The toast is compared with the not_install_wx string
        // resource, so a changed translation cannot break the check.
        password.getBinding().clearImage.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(com.meltetec.study.R.string.not_install_wx),
                latestToastText());
        assertNull(shadowOf(password).getNextStartedActivity());
        assertNull(UserInfo.getUserInfo());
    }

    @Test
    public void qqLoginSignsInTheAccountTheQqIsBoundTo() throws Exception {
        // The account side and the QQ side are set up with the same openid: the server user
        // carries it as "qq", and the QQ SDK is signed in with it.
        server.state().user(10002).addProperty("qq", "qq-openid-10002");
        com.tencent.tauth.Tencent.signIn("qq-openid-10002");
        QQLoginActivity qq = qqLogin();
        assertTrue(waitFor(() -> UserInfo.getUserInfo() != null));
        assertEquals(10002, UserInfo.getUserInfo().getUid());
        // The server session for this device's app_cid must belong to 10002 as well, not only the
        // stored user.
        assertEquals(10002, server.state().sessionUid(ConfigUtil.getConfigValue("app_cid")));
        assertTrue(qq.isFinishing());
    }

    @Test
    public void qqLoginOfAQqNoAccountHoldsSaysSoAndSignsNobodyIn() throws Exception {
        // No server user carries this openid, so the server finds no account to log in.
        com.tencent.tauth.Tencent.signIn("qq-openid-new");
        QQLoginActivity qq = qqLogin();
        assertTrue(waitFor(() -> shows(qq, "当前QQ未绑定星禾账号,无法登录")));
        // The notice sits in the dialog tagged loginTips; its confirm closes the QQ login without
        // any user stored.
        Screens.click(qq.getSupportFragmentManager().findFragmentByTag("loginTips"), R.id.tv_dia_confirm);
        assertTrue(qq.isFinishing());
        assertNull(UserInfo.getUserInfo());
    }

    /** The code login's QQ button (the screen the hub opens without WeChat), and the QQ login it opens. */
    private static QQLoginActivity qqLogin() {
        VCodeLoginActivity ask = Robolectric.buildActivity(VCodeLoginActivity.class).setup().get();
        // The QQ button is looked up by id rather than through the binding.
        ask.findViewById(R.id.qq_image).performClick();
        return Robolectric.buildActivity(QQLoginActivity.class, shadowOf(ask).getNextStartedActivity()).setup().get();
    }

    @Test
    public void weChatLoginSignsInTheAccountTheWeChatIsBoundTo() throws Exception {
        server.state().user(10001).addProperty("wx", "wx-account-10001");
        // With WeChat installed the hub starts WXLoginActivity instead of the code login.
        Screens.installWeChat();
        LoginActivity hub = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WXLoginActivity login = Robolectric.buildActivity(WXLoginActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertFalse(shows(login, "请先阅读并同意《用户协议》和《隐私政策》"));
        // priceText is this screen's WeChat login button; without agreement the first click only
        // shows the reminder.
        login.getBinding().priceText.performClick();
        assertTrue(shows(login, "请先阅读并同意《用户协议》和《隐私政策》"));
        login.getBinding().selectCheckBox.setChecked(true);
        login.getBinding().priceText.performClick();
        // Delivers the WeChat authorisation for the account bound above, which lets the login go
        // on to the server.
        Screens.answerWeChatAuth("wx-account-10001");
        assertTrue(waitFor(() -> UserInfo.getUserInfo() != null));
        assertEquals(10001, UserInfo.getUserInfo().getUid());
        assertEquals(10001, server.state().sessionUid(ConfigUtil.getConfigValue("app_cid")));
        assertTrue(login.isFinishing());
    }
}

/*
 * Drives the app's start in Robolectric against a stub server: each test builds the splash, moves
 * the main looper on through the Screens helpers, and follows the intent the splash starts into
 * MainActivity. Consent lives in the support database, which persists between tests, so @Before
 * clears the flag and the tests that need a returning user save it again. The first test collects
 * the main screen's visible texts with a depth-first walk and saves them beside its picture. The
 * last test catches the process exit that the cancel button triggers with a temporary
 * SecurityManager.
 */
package com.meltetec.study;

import static com.meltetec.study.Screens.idle;
import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.ui.SplashActivity;
import com.meltetec.study.ui.user.LoginActivity;
import com.meltetec.stub.server.StubServer;
import com.meltetec.stub.server.StubServerRule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, as a user sees it: the launcher (SplashActivity) fetches the app config from the
 * stand-in server and asks for privacy consent; agreeing opens the main screen. What the main screen shows
 * is written to target/start-main.png (a picture of it) and target/start-main.txt (its visible texts).
 * The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartScreenTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void firstStart() {
        // the support database stays open across the tests of this sandbox; each test starts before consent
        ConfigUtil.delete("not_first_privacy_policy");
    }

    @Test
    public void splashAgreesToPrivacyAndOpensTheMainScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // waitFor reports whether the condition came true, so the ternary yields the dialog only
        // when one is showing, and a null makes the next assertion fail with its message.
        Dialog privacy = waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()) ? ShadowDialog.getLatestDialog() : null;
        assertNotNull("the privacy dialog shows once the app config has come", privacy);
        // The agreement link is read from the saved app config; a value starting with https shows
        // that the config was stored before the dialog was handled.
        assertTrue(ConfigUtil.getConfigValue("conf_agreement").startsWith("https://"));

        privacy.findViewById(R.id.tv_agree).performClick();
        idle();
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the intent it returns, and building MainActivity with
        // that intent passes on whatever extras the splash put in it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith(".MainActivity"));

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the main screen's own requests (scene config, update check) come back meanwhile
        waitFor(() -> false);
        View screen = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        assertFalse(texts.isEmpty());
        Screens.draw(screen, "start-main");
        Files.write(new File("target", "start-main.txt").toPath(), String.join("\n", texts).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aDeepLinkKeptByTheSplashOpensItsHomeTab() throws Exception {
        // With consent already stored, the splash shows no dialog and goes straight on with the
        // link.
        ConfigUtil.save("not_first_privacy_policy", true);
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("hrlooapp://app_index?tab=14"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        assertTrue(waitFor(splash::isFinishing));
        Intent next = shadowOf(splash).getNextStartedActivity();
        androidx.fragment.app.FragmentActivity main = (androidx.fragment.app.FragmentActivity)
                Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // MainActivity replays the kept link a second after it starts
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // home stays null if no fragment holds the child container, which fails the assertion
        // below; the loop does not break, so the last matching fragment wins.
        View home = null;
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().findViewById(R.id.index_child_container) != null) {
                home = fragment.getView();
            }
        }
        assertNotNull(home);
        View qaPage = home.findViewById(R.id.index_child_container);
        // The tab named in the link's query shows in the child container while the pager is
        // hidden.
        assertEquals(View.VISIBLE, qaPage.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.index_view_pager).getVisibility());
    }

    @Test
    public void loggedOutTheMainScreenRestsOnTheMineTab() throws Exception {
        ConfigUtil.save("not_first_privacy_policy", true);
        Screens.startAsTheSplashDoes();
        StubServer stub = server.server();
        // The original handler is kept so the counting route below can delegate to it without
        // changing any answer, and so the finally block can put it back.
        StubServer.Handler logout = stub.handlerOf("meltetec.php", "mapi2", "login", "logout");
        AtomicInteger logouts = new AtomicInteger();
        stub.route("meltetec.php", "mapi2", "login", "logout", call -> {
            logouts.incrementAndGet();
            return logout.handle(call);
        });
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the main screen offers the login once as it starts
            while (shadowOf(main).getNextStartedActivity() != null) {
                idle();
            }
            main.findViewById(R.id.bottom_navigation).findViewById(R.id.fourth_layout).performClick();
            int[] logins = {0};
            // the tab's requests come back; a visitor's answers ask for no login
            waitFor(() -> {
                for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                    // An intent without a component compares as null and is not counted as a
                    // login.
                    logins[0] += LoginActivity.class.getName().equals(next.getComponent() == null
                            ? null : next.getComponent().getClassName()) ? 1 : 0;
                }
                // Returns early on the first login or logout; otherwise waitFor runs out, and the
                // zero counts below are what the test expects.
                return logins[0] > 0 || logouts.get() > 0;
            });
            assertEquals(0, logins[0]);
            assertEquals(0, logouts.get());
            assertTrue(Screens.shows(main, "立即登录"));
        } finally {
            stub.route("meltetec.php", "mapi2", "login", "logout", logout);
        }
    }

    @Test
    public void cancellingThePrivacyDialogLeavesTheApp() throws Exception {
        // AppManager.AppExit ends the process (System.exit); here the exit is stopped and seen
        final boolean[] exited = {false};
        // The previous manager is kept so that the finally block can restore it for the later
        // tests in the same JVM.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
            idle();
            assertTrue(exited[0]);
            assertTrue(splash.isFinishing());
            // Cancelling stores no consent, so the flag cleared in @Before stays unset.
            assertFalse(ConfigUtil.getBooleanConfigValue("not_first_privacy_policy"));
        } finally {
            System.setSecurityManager(before);
        }
    }

    /**
     * Pre-order depth-first walk in layout order; a view that is not VISIBLE ends the walk of its
     * whole subtree, so a visible title inside a GONE container is never added, and TextViews with
     * empty text are skipped too.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}

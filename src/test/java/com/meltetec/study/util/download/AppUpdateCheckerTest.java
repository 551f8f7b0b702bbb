/*
 * Runs AppUpdateChecker against the stub server from StubServerRule. It watches each activity's
 * fragment manager for a fragment tagged "update", polling with waitFor because the check answers
 * asynchronously. The default server state offers a newer version, while the second test lowers
 * app_update's versionCode to 1 before checking.
 */
package com.meltetec.study.util.download;

import static com.meltetec.study.Screens.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.meltetec.stub.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check: a newer version on the server opens the update dialog; none tells "latest".
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void aNewerVersionOpensTheUpdateDialog() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new AppUpdateChecker().checkUpdate(activity, true, 1);
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("update") != null));
        // the mine tab's check (type 2) offers the same update
        FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new AppUpdateChecker().checkUpdate(mine, true, 2);
        assertTrue(waitFor(() -> mine.getSupportFragmentManager().findFragmentByTag("update") != null));
    }

    @Test
    public void withoutANewerVersionItSaysSo() throws Exception {
        // The server state is changed before the check starts, so the response already carries
        // versionCode 1, which the app must not treat as newer.
        server.state().data().getAsJsonObject("app_update").addProperty("versionCode", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new AppUpdateChecker().checkUpdate(activity, true, 1);
        // ToastHelper shows its text in a view of its own
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null && "您已是最新版本!".equals(String.valueOf(
                ((android.widget.TextView) ((android.view.ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText()))));
        // This is checked only after the toast appeared, so the response has been handled; no
        // update dialog may have been added by then.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("update"));
    }
}

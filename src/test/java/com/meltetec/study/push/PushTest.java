package com.meltetec.study.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.meltetec.study.appcore.AppManager;
import com.meltetec.study.ui.SplashActivity;
import com.meltetec.study.util.PrefsStore;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A notification opened while no screen of the app is alive starts the app from its launcher and keeps
 * the notification's payload for the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void noScreenIsAlive() {
        // AppManager's stack is static: the screens of earlier tests in this sandbox are still on it
        AppManager.getAppManager().finishAllActivity();
    }

    @Test
    public void anOpenedNotificationLaunchesTheAppWithItsPayload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String payload = "{\"event\":\"new_followed_event\",\"push_id\":\"7\"}";
        Method opened = PushMessageReceiver.class.getDeclaredMethod("onNotificationOpened",
                Context.class, String.class, String.class, String.class);
        opened.setAccessible(true);
        opened.invoke(new PushMessageReceiver(), app, "title", "summary", payload);

        Intent launched = shadowOf(app).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(SplashActivity.class.getName(), launched.getComponent().getClassName());
        assertEquals(payload, PrefsStore.INSTANCE.getPushVendorExtMap());
    }
}

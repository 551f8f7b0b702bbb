package com.meltetec.study.floatui;

import static com.meltetec.study.Screens.click;
import static com.meltetec.study.Screens.idle;
import static com.meltetec.study.Screens.signIn;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntil;
import static com.meltetec.study.Screens.waitUntilTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.study.MainActivity;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.base.PlaybackState;
import com.meltetec.study.ui.audio.AudioPlayActivity;
import com.meltetec.study.ui.audio.InProcessMediaService;
import com.meltetec.study.ui.audio.InProcessMediaSessions;
import com.meltetec.study.ui.audio.RealTimeAudioTrack;
import com.meltetec.study.util.PrefsStore;
import com.meltetec.study.widget.PlayPauseView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The floating mini player: user 10001 last listened to audio 3002 of book 301, so the main screen shows it
 * over other windows (overlay permission granted) once the media service has the audio; it opens the player
 * page and closes for good. Leaving the page of the audio in play floats it too, or asks for the permission.
 * The page's tests play through the in-process media sessions (see AudioPlayTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayFloatWindowTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Rule
    public final InProcessMediaService media = new InProcessMediaService();

    private final AudioPlayFloatWindow window = AudioPlayFloatWindow.Companion.getInstance();

    @Before
    public void signInWithALastPlayedAudio() throws Exception {
        signIn(server, user(10001, "Lin Wei"));
        JsonObject played = new JsonObject();
        played.addProperty("uid", 10001);
        played.addProperty("audio_id", 3002);
        played.addProperty("type", 1);
        played.addProperty("cid", 301);
        played.addProperty("len", 20);
        played.addProperty("at", 1L);
        server.state().list("audio_progress").add(played);
    }

    @After
    public void closeWindow() {
        // the service first: closed then, the window has no audio whose position it would save
        media.end();
        window.dismissWindow();
        idle();
    }

    @Test
    public void theLastAudioFloatsOverTheMainScreenOpensItsPageAndCloses() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(window::windowAlive);
        View card = floating();
        assertTrue(card != null);

        // the first tap shows the controls, the next opens the player page of the audio
        card.findViewById(R.id.card_layout).performClick();
        card.findViewById(R.id.card_layout).performClick();
        Intent open = Screens.nextStarted(shadowOf(RuntimeEnvironment.getApplication()));
        assertEquals(AudioPlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3002", open.getStringExtra("audioId"));

        card.findViewById(R.id.badge_image).performClick();
        idle();
        assertFalse(window.windowAlive());
        assertTrue(floating() == null);
        assertTrue(PrefsStore.instance.getAudioClose());
        // closed stays closed on the next start
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(1000);
        idle();
        assertFalse(window.windowAlive());
    }

    @Test
    @Config(shadows = {InProcessMediaSessions.Manager.class, InProcessMediaSessions.Controller.class,
            RealTimeAudioTrack.class})
    public void leavingThePageOfTheAudioInPlayFloatsIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        AudioPlayActivity page = openPlaying();
        page.onBackPressed();
        idle();
        assertTrue(page.isFinishing());
        assertTrue(window.windowAlive());
        assertTrue(floating() != null);
    }

    @Test
    @Config(shadows = {InProcessMediaSessions.Manager.class, InProcessMediaSessions.Controller.class,
            RealTimeAudioTrack.class})
    public void afterLeavingThePlayerTwoTapsOnTheCardOpenItAgain() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        openPlaying().onBackPressed();
        idle();
        View card = floating();
        View controls = card.findViewById(R.id.card_info);
        assertEquals(View.GONE, controls.getVisibility());

        // the first tap shows the controls beside the cover, the next opens the player page of the audio
        tap(card, card.findViewById(R.id.card_layout));
        assertEquals(View.VISIBLE, controls.getVisibility());
        tap(card, card.findViewById(R.id.card_layout));
        Intent open = Screens.nextStarted(shadowOf(RuntimeEnvironment.getApplication()));
        assertEquals(AudioPlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3002", open.getStringExtra("audioId"));
        assertEquals(301, open.getIntExtra("_bid", 0));
    }

    @Test
    public void withoutOverlayPermissionNothingFloats() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> PlaybackState.INSTANCE.getMusiceEntity() != null);
        idle();
        assertFalse(window.windowAlive());
        assertTrue(floating() == null);
    }

    @Test
    @Config(shadows = {InProcessMediaSessions.Manager.class, InProcessMediaSessions.Controller.class,
            RealTimeAudioTrack.class})
    public void leavingThePageOfTheAudioInPlayWithoutOverlayPermissionAsksForIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        AudioPlayActivity page = openPlaying();
        page.onBackPressed();
        idle();
        assertFalse(page.isFinishing());
        assertFalse(window.windowAlive());
        click(page.getSupportFragmentManager().findFragmentByTag("float"), R.id.tv_dia_confirm);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }

    /** A finger's tap on the middle of the view, where the window that holds root has laid it out. */
    private static void tap(View root, View view) {
        int[] at = new int[2];
        int[] from = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(from);
        float x = at[0] - from[0] + view.getWidth() / 2f;
        float y = at[1] - from[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The player page of audio 3002, once the media service plays it. */
    private static AudioPlayActivity openPlaying() throws InterruptedException {
        AudioPlayActivity page = InProcessMediaService.openPage("3002", 301);
        PlayPauseView button = page.findViewById(R.id.play_pause_view);
        // the player's thread keeps the main looper's clock
        waitUntilTicking(button::isPlaying);
        return page;
    }

    private static List<View> views() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(manager);
        return shadow.getViews();
    }

    /** The floating player among the windows, or null. */
    private static View floating() {
        for (View v : views()) {
            if (v.findViewById(R.id.badge_image) != null) {
                return v;
            }
        }
        return null;
    }
}

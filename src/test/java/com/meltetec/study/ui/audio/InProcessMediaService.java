package com.meltetec.study.ui.audio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.meltetec.study.Screens;
import com.meltetec.study.api.ApiClient2;
import com.meltetec.study.base.PlaybackState;
import com.meltetec.study.service.AudioMusicService;
import com.meltetec.study.ui.audio.common.MusicServiceConnection;

import okhttp3.OkHttpClient;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The real media service for a test: a fresh AudioMusicService whose binder Robolectric hands to the app's
 * MediaBrowserCompat (MusicServiceConnection), with no connection or audio left from an earlier test. At the test's
 * end the service is destroyed: otherwise its player lived on into the next tests (its thread woken by their
 * clock), set PlaybackState's audio there and sent position saves that the next test's reset server answered
 * "please log in", which logged that test's user out.
 *
 * <pre>
 * &#64;Rule public final InProcessMediaService media = new InProcessMediaService();
 * </pre>
 * To play, the test also needs &#64;Config(shadows = {InProcessMediaSessions.Manager.class,
 * InProcessMediaSessions.Controller.class, RealTimeAudioTrack.class}).
 */
public class InProcessMediaService extends ExternalResource {

    private ServiceController<AudioMusicService> service;

    @Override
    protected void before() {
        forget();
        Application app = RuntimeEnvironment.getApplication();
        Intent browse = new Intent("android.media.browse.MediaBrowserService");
        service = Robolectric.buildService(AudioMusicService.class, browse).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioMusicService.class), service.get().onBind(browse));
    }

    @Override
    protected void after() {
        end();
    }

    /** Destroys the service (its player stops and saves nothing more) and forgets the connection and its audio. */
    public void end() {
        settle();
        if (service != null) {
            service.destroy();
            service = null;
        }
        forget();
    }

    /** The player page of an audio (type 1) of book bookId, started as the app starts it. */
    public static AudioPlayActivity openPage(String audioId, int bookId) {
        Application app = RuntimeEnvironment.getApplication();
        AudioPlayActivity.Companion.launchAudioNewPlayActivity(app, audioId, "1", bookId);
        Intent open = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AudioPlayActivity.class, open).setup().get();
    }

    /**
     * Lets the app's calls still out (the service's audio fetch, its position saves) be answered within this test:
     * an answer that came in the next test set PlaybackState's audio there, and its page, taking that audio for
     * its own, never asked to play it.
     */
    private static void settle() {
        try {
            java.lang.reflect.Field field = ApiClient2.class.getDeclaredField("httpClient");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            if (client != null) {
                Screens.waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
                Thread.sleep(50);
                Screens.idle();
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void forget() {
        MusicServiceConnection.destroy();
        PlaybackState.INSTANCE.setMusiceEntity(null);
    }
}

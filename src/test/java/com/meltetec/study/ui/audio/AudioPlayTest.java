package com.meltetec.study.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.widget.BubbleSeekBar;
import com.meltetec.study.R;
import com.meltetec.study.base.PlaybackState;
import com.meltetec.study.binding.ActionCardBinding;
import com.meltetec.study.entity.AudioPlayMedia;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.service.AudioMusicService;
import com.meltetec.study.ui.audio.common.MusicServiceConnection;
import com.meltetec.study.widget.dialog.AudioDownloadNoVipDialog;
import com.meltetec.study.widget.dialog.AudioPlayListDialog;
import com.meltetec.study.util.AppUtil;
import com.meltetec.study.widget.PlayPauseView;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.stub.server.StubState;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The audio player page against the stand-in server: audio 3002 ("Day 2: Hiring", not free) of book 301
 * (3 chapters); user 10001 is not VIP there. The player really plays the stand-in's audio files: the media
 * session reaches its controllers in this process (InProcessMediaSessions) and the audio track plays by the
 * test's clock (RealTimeAudioTrack).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InProcessMediaSessions.Manager.class, InProcessMediaSessions.Controller.class,
        RealTimeAudioTrack.class})
public class AudioPlayTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private StubState state;

    @Before
    public void signIn() throws Exception {
        state = server.state();
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.generateAppCId(app);
        state.signIn(ConfigUtil.getConfigValue("app_cid"), 10001);
        UserInfo user = new UserInfo();
        user.setUid(10001);
        UserInfo.saveUserInfo(user);
        MusicServiceConnection.destory();
        PlaybackState.INSTANCE.setMusiceEntity(null);
        // the page connects to the real media service; Robolectric hands MediaBrowserCompat its binder
        Intent browse = new Intent("android.media.browse.MediaBrowserService");
        AudioMusicService service = Robolectric.buildService(AudioMusicService.class, browse).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioMusicService.class), service.onBind(browse));
        // the tips clip after a preview plays on the platform's MediaPlayer: 3 s here
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://static.studyapp.example/audio/tips-vip.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private AudioPlayActivity open(String audioId) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AudioPlayActivity.Companion.launchAudioNewPlayActivity(app, audioId, "1", 301);
        Intent open = shadowOf(app).getNextStartedActivity();
        AudioPlayActivity page = Robolectric.buildActivity(AudioPlayActivity.class, open).setup().get();
        // the book's chapter count comes with the audio's details
        waitFor(() -> shows(page.getWindow().getDecorView(), "3节"));
        return page;
    }

    @Test
    public void aNonVipUserGetsTheVipOfferInsteadOfADownload() throws Exception {
        AudioPlayActivity page = open("3002");
        page.findViewById(R.id.image_five).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("vipBottom") instanceof AudioDownloadNoVipDialog);
        assertEquals(0, state.list("audio_downloads").size());
    }

    @Test
    public void theMediaServiceFetchesTheAudioToPlayAsAPreview() throws Exception {
        open("3002");

        // once connected the service asks the server for the audio: a non-VIP gets the 60 s preview to play
        waitFor(() -> PlaybackState.INSTANCE.getMusiceEntity() != null);
        AudioPlayMedia playing = PlaybackState.INSTANCE.getMusiceEntity();
        assertEquals(3002, playing.getAudioId());
        assertEquals(0, playing.getShiting());
        assertEquals(60, playing.getShitingAudioLength());
        assertEquals("https://static.studyapp.example/audio/3002-preview.mp3", playing.getPlayUrl());
    }

    @Test
    public void playAndPauseFromThePage() throws Exception {
        AudioPlayActivity page = open("3002");
        PlayPauseView button = page.findViewById(R.id.play_pause_view);
        // the page asks the service for the audio, which plays it as soon as it has it
        waitFor(button::isPlaying);
        button.performClick();
        waitFor(() -> !button.isPlaying());
        button.performClick();
        waitFor(button::isPlaying);
    }

    @Test
    public void theNotificationShowsThePlayingAudioAndPausesIt() throws Exception {
        AudioPlayActivity page = open("3002");
        PlayPauseView button = page.findViewById(R.id.play_pause_view);
        waitFor(button::isPlaying);
        NotificationManager notifications = page.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notifications).getNotification(45881) != null);
        Notification shown = shadowOf(notifications).getNotification(45881);
        assertEquals("Day 2: Hiring", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        for (Notification.Action action : shown.actions) {
            if ("pause".contentEquals(action.title)) {
                action.actionIntent.send();
            }
        }
        waitFor(() -> !button.isPlaying());
    }

    @Test
    public void aNonVipSeekStaysInThePreviewWhichEndsWithTheVipOffer() throws Exception {
        AudioPlayActivity page = open("3002");
        BubbleSeekBar bar = page.findViewById(R.id.seek_bar);
        // the bar spans the whole 7 min; the player has the 60 s preview
        waitFor(() -> bar.getMax() == 420_000f);
        assertTrue(shows(page.getWindow().getDecorView(), "当前可试听60秒，开通VIP可畅通完整版"));
        drop(bar, 0.5f);
        assertEquals(57_000f, bar.getProgress(), 1000f);
        MusicServiceConnection connection = MusicServiceConnection.getConnectionInstance();
        waitFor(() -> connection.getPlaybackState().getValue().getPosition() >= 57_000);
        assertTrue(connection.getPlaybackState().getValue().getPosition() <= 60_000);

        // the preview's last seconds, the tips clip, then the VIP offer, which opens the audio's marketing page
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("AudioAuditionDialog") != null);
        Fragment offer = page.getSupportFragmentManager().findFragmentByTag("AudioAuditionDialog");
        ActionCardBinding.bind(offer.requireView()).actionButton.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.studyapp.example/vip/open.html", web.getStringExtra("url"));
    }

    @Test
    public void aFreeChapterChosenFromThePlaylistPlaysWhole() throws Exception {
        AudioPlayActivity page = open("3002");
        BubbleSeekBar bar = page.findViewById(R.id.seek_bar);
        waitFor(() -> bar.getMax() == 420_000f);
        page.findViewById(R.id.image_seven).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AudioPlayListDialog list = (AudioPlayListDialog) page.getSupportFragmentManager().findFragmentByTag("list");
        View row = find(list.getView(), "Day 1: What HR does");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        // 3001 is free: a non-VIP gets it whole, and the page turns to it
        waitFor(() -> shows(page.getWindow().getDecorView(), "Day 1: What HR does"));
        assertEquals("https://static.studyapp.example/audio/3001.mp3",
                PlaybackState.INSTANCE.getMusiceEntity().getPlayUrl());
        waitFor(() -> bar.getMax() == 300_000f);
        drop(bar, 0.5f);
        assertEquals(150_000f, bar.getProgress(), 1000f);
        MusicServiceConnection connection = MusicServiceConnection.getConnectionInstance();
        waitFor(() -> connection.getPlaybackState().getValue().getPosition() >= 149_000);
    }

    @Test
    public void thePreviousButtonPlaysTheChapterBefore() throws Exception {
        AudioPlayActivity page = open("3002");
        PlayPauseView button = page.findViewById(R.id.play_pause_view);
        waitFor(button::isPlaying);
        page.findViewById(R.id.image_nine).performClick();
        waitFor(() -> shows(page.getWindow().getDecorView(), "Day 1: What HR does"));
        assertEquals(3001, PlaybackState.INSTANCE.getMusiceEntity().getAudioId());
    }

    /** Drops the bar's bubble at the given share of its length. */
    private static void drop(BubbleSeekBar bar, float share) {
        View bubble = bar.getChildAt(0);
        float x = bubble.getWidth() / 2f + (bar.getWidth() - bubble.getWidth()) * share;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // the player's thread keeps this clock too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }
}

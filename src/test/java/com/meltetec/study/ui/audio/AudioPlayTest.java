/*
 * Tests the audio player page for audio 3002 of book 301 as user 10001, opening the page through
 * InProcessMediaService and awaiting each step with waitUntilTicking. Tests tap page views and
 * then check the playing entity in PlaybackState and the playback state from
 * MusicServiceConnection. They also check dialogs in the fragment manager, started activities and
 * the server lists read through state. Seeks go through drop, which sends a touch down and up to
 * the seek bar at a share of its width.
 */
package com.meltetec.study.ui.audio;

import static com.meltetec.study.Screens.find;
import static com.meltetec.study.Screens.idle;
import static com.meltetec.study.Screens.rowWith;
import static com.meltetec.study.Screens.shows;
import static com.meltetec.study.Screens.user;
import static com.meltetec.study.Screens.waitUntilTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorsavan.support.widget.BubbleSeekBar;
import com.meltetec.study.R;
import com.meltetec.study.Screens;
import com.meltetec.study.base.PlaybackState;
import com.meltetec.study.binding.ActionCardBinding;
import com.meltetec.study.binding.PlayerItemBinding;
import com.meltetec.study.entity.AudioPlayMedia;
import com.meltetec.study.ui.audio.common.MusicServiceConnection;
import com.meltetec.study.ui.share.ShareDialog;
import com.meltetec.study.widget.dialog.AudioDownloadNoVipDialog;
import com.meltetec.study.widget.dialog.AudioPlayListDialog;
import com.meltetec.study.widget.PlayPauseView;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.stub.server.StubState;

import java.util.Objects;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    @Rule
    public final InProcessMediaService media = new InProcessMediaService();

    // Taken from the server rule before each test, so tests can read and seed its lists.
    private StubState state;

    @Before
    public void signIn() throws Exception {
        state = server.state();
        Screens.signIn(server, user(10001, null));
        // the tips clip after a preview plays on the platform's MediaPlayer: 3 s here
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://static.studyapp.example/audio/tips-vip.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private AudioPlayActivity open(String audioId) throws InterruptedException {
        // Waiting for the chapter count means the audio's details have arrived before any test
        // taps the page.
        AudioPlayActivity page = InProcessMediaService.openPage(audioId, 301);
        // the book's chapter count comes with the audio's details
        waitUntilTicking(() -> shows(page.getWindow().getDecorView(), "3节"));
        return page;
    }

    @Test
    public void aNonVipUserGetsTheVipOfferInsteadOfADownload() throws Exception {
        AudioPlayActivity page = open("3002");
        page.findViewById(R.id.image_five).performClick();
        idle();
        // The download tap must open the VIP dialog and store no download on the server.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("vipBottom") instanceof AudioDownloadNoVipDialog);
        assertEquals(0, state.list("audio_downloads").size());
    }

    @Test
    public void aSignedOutListenerOpensThePlayerWithThePlainDownloadLabel() throws Exception {
        // Signs out after the sign-in made before the test, so the page opens with no user.
        com.meltetec.study.entity.UserInfo.loginOut();
        AudioPlayActivity page = open("3002");
        assertEquals("下载", ((TextView) page.findViewById(R.id.text_seven)).getText().toString());
    }

    @Test
    public void theMediaServiceFetchesTheAudioToPlayAsAPreview() throws Exception {
        open("3002");

        // once connected the service asks the server for the audio: a non-VIP gets the 60 s preview to play
        waitUntilTicking(() -> PlaybackState.INSTANCE.getMusiceEntity() != null);
        AudioPlayMedia playing = PlaybackState.INSTANCE.getMusiceEntity();
        assertEquals(3002, playing.getAudioId());
        // A shiting of 0 with a 60 s length and the preview URL means a non-VIP gets the preview,
        // not the full file.
        assertEquals(0, playing.getShiting());
        assertEquals(60, playing.getShitingAudioLength());
        assertEquals("https://static.studyapp.example/audio/3002-preview.mp3", playing.getPlayUrl());
    }

    @Test
    public void playAndPauseFromThePage() throws Exception {
        AudioPlayActivity page = open("3002");
        PlayPauseView button = page.findViewById(R.id.play_pause_view);
        // the page asks the service for the audio, which plays it as soon as it has it
        waitUntilTicking(button::isPlaying);
        // Each tap toggles the button, and each wait polls until the player state follows.
        button.performClick();
        waitUntilTicking(() -> !button.isPlaying());
        button.performClick();
        waitUntilTicking(button::isPlaying);
    }

    @Test
    public void theNotificationShowsThePlayingAudioAndPausesIt() throws Exception {
        AudioPlayActivity page = open("3002");
        PlayPauseView button = page.findViewById(R.id.play_pause_view);
        waitUntilTicking(button::isPlaying);
        NotificationManager notifications = page.getSystemService(NotificationManager.class);
        // Polls until a notification with id 45881 is posted.
        waitUntilTicking(() -> shadowOf(notifications).getNotification(45881) != null);
        Notification shown = shadowOf(notifications).getNotification(45881);
        assertEquals("Day 2: Hiring", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The pause action is found by its title, and sending its PendingIntent must pause
        // playback.
        for (Notification.Action action : shown.actions) {
            if ("pause".contentEquals(action.title)) {
                action.actionIntent.send();
            }
        }
        waitUntilTicking(() -> !button.isPlaying());
    }

    @Test
    public void aNonVipSeekStaysInThePreviewWhichEndsWithTheVipOffer() throws Exception {
        AudioPlayActivity page = open("3002");
        BubbleSeekBar bar = page.findViewById(R.id.seek_bar);
        // the bar spans the whole 7 min; the player has the 60 s preview
        waitUntilTicking(() -> bar.getMax() == 420_000f);
        assertTrue(shows(page.getWindow().getDecorView(), "当前可试听60秒，开通VIP可畅通完整版"));
        drop(bar, 0.5f);
        // A drop at the middle of the bar would be 210 s, but the bar must read about 57 s, within
        // 1 s.
        assertEquals(57_000f, bar.getProgress(), 1000f);
        MusicServiceConnection connection = MusicServiceConnection.getConnectionInstance();
        waitUntilTicking(() -> connection.getPlaybackState().getValue().getPosition() >= 57_000);
        // The player's position must stay inside the 60 s preview.
        assertTrue(connection.getPlaybackState().getValue().getPosition() <= 60_000);

        // the preview's last seconds, the tips clip, then the VIP offer, which opens the audio's marketing page
        waitUntilTicking(() -> page.getSupportFragmentManager().findFragmentByTag("AudioAuditionDialog") != null);
        Fragment offer = page.getSupportFragmentManager().findFragmentByTag("AudioAuditionDialog");
        // The offer's action button opens the VIP page.
        ActionCardBinding.bind(offer.requireView()).actionButton.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.studyapp.example/vip/open.html", web.getStringExtra("url"));
    }

    @Test
    public void aFreeChapterChosenFromThePlaylistPlaysWhole() throws Exception {
        AudioPlayActivity page = open("3002");
        BubbleSeekBar bar = page.findViewById(R.id.seek_bar);
        waitUntilTicking(() -> bar.getMax() == 420_000f);
        page.findViewById(R.id.image_seven).performClick();
        idle();
        AudioPlayListDialog list = (AudioPlayListDialog) page.getSupportFragmentManager().findFragmentByTag("list");
        RecyclerView rows = find(list.getView(), RecyclerView.class);
        // the playing chapter's mark (a GIF) shows, and the free chapter reads 试听
        waitUntilTicking(() ->
                ((ImageView) rowWith(rows, "Day 2: Hiring").findViewById(R.id.playIcon)).getDrawable() != null);
        assertTrue(shows(rowWith(rows, "Day 1: What HR does"), "试听"));
        rowWith(rows, "Day 1: What HR does").performClick();

        // 3001 is free: a non-VIP gets it whole, and the page turns to it
        waitUntilTicking(() -> shows(page.getWindow().getDecorView(), "Day 1: What HR does"));
        assertEquals("https://static.studyapp.example/audio/3001.mp3",
                PlaybackState.INSTANCE.getMusiceEntity().getPlayUrl());
        // 300_000 ms is 5 minutes; the new maximum shows that the page has switched to 3001.
        waitUntilTicking(() -> bar.getMax() == 300_000f);
        drop(bar, 0.5f);
        // Half of 300 s is 150 s, and this free chapter allows the full range.
        assertEquals(150_000f, bar.getProgress(), 1000f);
        MusicServiceConnection connection = MusicServiceConnection.getConnectionInstance();
        // 149_000 leaves 1 s of slack below the 150 s drop.
        waitUntilTicking(() -> connection.getPlaybackState().getValue().getPosition() >= 149_000);
    }

    @Test
    public void thePreviousButtonPlaysTheChapterBeforeAndEachPlayIsCounted() throws Exception {
        AudioPlayActivity page = open("3002");
        PlayPauseView button = page.findViewById(R.id.play_pause_view);
        waitUntilTicking(button::isPlaying);
        // image_nine is the previous button; from 3002 it must move to 3001.
        page.findViewById(R.id.image_nine).performClick();
        waitUntilTicking(() -> shows(page.getWindow().getDecorView(), "Day 1: What HR does"));
        assertEquals(3001, PlaybackState.INSTANCE.getMusiceEntity().getAudioId());
        // the play counts: the data file holds one play of each of the first two chapters; here 3002 and 3001 were played
        PlayerItemBinding cover = page.getBinding().includedHeader;
        waitUntilTicking(() -> shows(cover.textThree, "Day 1: What HR does"));
        // With one stored play each of 3001 and 3002, plus one new play of each, textTwo must read
        // 2 and textOne 4.
        assertEquals("2", cover.textTwo.getText().toString());
        assertEquals("4", cover.textOne.getText().toString());
    }

    @Test
    public void theNextButtonTellsThePageItPlaysTheNextChapter() throws Exception {
        AudioPlayActivity page = open("3002");
        PlayPauseView button = page.findViewById(R.id.play_pause_view);
        waitUntilTicking(button::isPlaying);
        MusicServiceConnection connection = MusicServiceConnection.getConnectionInstance();
        // Both values are kept from before the tap, so the check is that next changes while
        // previous does not.
        Integer next = connection.getPlayNext().getValue();
        Integer previous = connection.getPlayPrevious().getValue();
        page.findViewById(R.id.image_two).performClick();
        waitUntilTicking(() -> !Objects.equals(next, connection.getPlayNext().getValue()));
        assertEquals(previous, connection.getPlayPrevious().getValue());
    }

    @Test
    public void anAudioOpenedAfterASkipStartsWhereTheListenerLeftIt() throws Exception {
        // Seeds a stored progress of 100 s for 3001 by user 10001 in book 301 before the page
        // opens.
        JsonObject left = new JsonObject();
        left.addProperty("uid", 10001);
        left.addProperty("audio_id", 3001);
        left.addProperty("type", 1);
        left.addProperty("cid", 301);
        left.addProperty("len", 100);
        left.addProperty("at", 1L);
        state.list("audio_progress").add(left);
        AudioPlayActivity page = open("3002");
        PlayPauseView button = page.findViewById(R.id.play_pause_view);
        waitUntilTicking(button::isPlaying);
        // image_two is the next button; from 3002 it moves to 3003, so 3001 is no longer loaded.
        page.findViewById(R.id.image_two).performClick();
        waitUntilTicking(() -> PlaybackState.INSTANCE.getMusiceEntity().getAudioId() == 3003);

        // then 3001, left at 100 s, is opened as the main screen opens an audio (the service's custom action)
        Bundle request = new Bundle();
        request.putInt("_audioId", 3001);
        request.putInt("_type", 1);
        request.putInt("_status", 2);
        request.putInt("_cid", 301);
        MusicServiceConnection connection = MusicServiceConnection.getConnectionInstance();
        // Sends the same custom action the main screen uses, with the audio, type, status and book
        // id.
        connection.sendGetPlayAudioUrl(request);
        waitUntilTicking(() -> PlaybackState.INSTANCE.getMusiceEntity().getAudioId() == 3001);
        // The stored len of 100 means 100_000 ms, so playback must resume at or past it.
        waitUntilTicking(() -> connection.getPlaybackState().getValue().getPosition() >= 100_000);
    }

    @Test
    public void theTopBarSharesTheBookAndCollectsTheAudio() throws Exception {
        AudioPlayActivity page = open("3002");
        page.getBinding().shareImage.performClick();
        idle();
        ShareDialog share = (ShareDialog) page.getSupportFragmentManager().findFragmentByTag("share");
        // The share dialog's arguments name book 301 with type 25.
        assertEquals("301", share.requireArguments().getString("_id"));
        assertEquals("25", share.requireArguments().getString("_type"));
        // the book's share texts come with the people one can send it to
        waitUntilTicking(() -> share.getBinding().rvShareFollow.findViewHolderForAdapterPosition(0) != null);
        share.dismiss();

        // Collecting is tapped only after the service has the playing audio.
        waitUntilTicking(() -> PlaybackState.INSTANCE.getMusiceEntity() != null);
        page.getBinding().searchImage.performClick();
        // The collect must be stored for user 10001 and audio 3002.
        waitUntilTicking(() -> Screens.item(server, "audio_collects", "uid", 10001, "audio_id", 3002) != null);
    }

    @Test
    public void aVipSeesTheAdLineWhichOpensItsPageAndCountsTheClick() throws Exception {
        // Makes 10001 a VIP on the server before the page opens.
        Screens.vip(server, 10001, 1, 0);
        AudioPlayActivity page = open("3002");
        TextView line = page.getBinding().includedHeader.textFour;
        waitUntilTicking(() -> shows(line, "VIP gift: the 2027 HR course pack"));
        line.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.studyapp.example/vip/ad/71.html", web.getStringExtra("url"));
        // The click must be stored for ad 71 with type 3.
        waitUntilTicking(() -> Screens.item(server, "ad_clicks", "uid", 10001, "id", 71, "type", 3) != null);
    }

    @Test
    public void theSpeedPickerComesBackAfterARotationWithItsTitleAndSpeeds() throws Exception {
        AudioPlayActivity.Companion.launchAudioNewPlayActivity(RuntimeEnvironment.getApplication(), "3002", "1", 301);
        // An ActivityController is kept rather than the activity, so the page can be recreated as
        // a rotation would.
        ActivityController<AudioPlayActivity> page = Robolectric
                .buildActivity(AudioPlayActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitUntilTicking(() -> shows(page.get().getWindow().getDecorView(), "3节"));
        // text_ten opens the speed picker.
        page.get().findViewById(R.id.text_ten).performClick();
        idle();
        page.recreate();
        idle();
        // The picker is a platform DialogFragment, so it is looked up in the platform fragment
        // manager of the recreated activity.
        DialogFragment picker = (DialogFragment) page.get().getFragmentManager().findFragmentByTag("ItemSelectDialog");
        View shown = picker.getDialog().getWindow().getDecorView();
        assertTrue(shows(shown, "选择播放倍速"));
        assertTrue(shows(shown, "1.5倍"));
    }

    /** Drops the bar's bubble at the given share of its length. */
    private static void drop(BubbleSeekBar bar, float share) {
        View bubble = bar.getChildAt(0);
        // Centres the bubble along its track: with a bar 1000 px wide, a bubble 40 px wide and
        // share 0.5, x = 20 + 960 × 0.5 = 500.
        float x = bubble.getWidth() / 2f + (bar.getWidth() - bubble.getWidth()) * share;
        // A down and an up at the same x count as a drop.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        // Runs the work posted by the touch before the caller reads the bar.
        idle();
    }
}

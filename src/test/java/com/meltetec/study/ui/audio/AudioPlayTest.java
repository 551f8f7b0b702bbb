package com.meltetec.study.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.R;
import com.meltetec.study.base.PlaybackState;
import com.meltetec.study.entity.AudioPlayMedia;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.service.AudioMusicService;
import com.meltetec.study.ui.audio.common.MusicServiceConnection;
import com.meltetec.study.widget.dialog.AudioDownloadNoVipDialog;
import com.meltetec.study.util.AppUtil;
import com.meltetec.stub.server.StubServerRule;
import com.meltetec.stub.server.StubState;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The audio player page against the stand-in server: audio 3002 ("Day 2: Hiring", not free) of book 301
 * (3 chapters); user 10001 is not VIP there.
 */
@RunWith(RobolectricTestRunner.class)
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
        assertEquals(1, playing.getShiting());
        assertEquals(60, playing.getShitingAudioLength());
        assertEquals("https://static.studyapp.example/audio/3002-preview.mp3", playing.getPlayUrl());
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
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }
}

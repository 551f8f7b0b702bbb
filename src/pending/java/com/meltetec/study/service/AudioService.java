/*
 * Wraps one MediaPlayer and exposes it to bound clients through LocalBinder. playMusic resets the
 * player and prepares it asynchronously. The prepared listener then posts state 1 with the
 * duration and calls startMusic, which starts playback and requests audio focus. The focus
 * listener pauses or resumes and posts an AudioRefreshInfo each time. On completion the service
 * posts state 4 and rewinds to 0. Every public method uses mediaPlayer, so it must run after
 * onCreate and before onDestroy.
 */
package com.meltetec.study.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.meltetec.study.entity.msgevent.AudioRefreshInfo;
import com.lorsavan.support.util.LogUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class AudioService extends Service {

    private AudioManager audioManager;

    private MediaPlayer mediaPlayer;

    private LocalBinder binder;

    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager
            .OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            String log;
            // After onDestroy, mediaPlayer is null, and this check keeps a late focus callback
            // from touching it.
            if (mediaPlayer == null) {
                return;
            }
            AudioRefreshInfo audioRefreshInfo = new AudioRefreshInfo();
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtils.log("// 永久获得焦点");
                    // 3 is RESTART_STATE. Regaining focus resumes playback through startMusic,
                    // which requests focus again.
                    audioRefreshInfo.setPlayState(3);
                    startMusic();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    log = "// 永久性失去焦点 ";
                    LogUtils.log(log);
                    audioRefreshInfo.setPlayState(2);
                    pauseMusic();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    log = " // 短暂的丢失焦点 ";
                    LogUtils.log(log);
                    audioRefreshInfo.setPlayState(2);
                    pauseMusic();
                    break;
                // Other changes, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, still reach the post
                // below with playState left at 0.
                default:
                    break;
            }
            EventBus.getDefault().post(audioRefreshInfo);
        }
    };

    /**
     * Formats the minutes and seconds of a duration in milliseconds, in UTC; hours are
     * prefixed by formatTime, so 3725000 ms shows "1:02:05".
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    {
        // With UTC, epoch-based millis format as a pure duration. In a zone like +05:30, 65000 ms
        // would otherwise show "31:05".
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private String formatTime(long millis) {
        String text = timeFormat.format(new Date(millis));
        // Integer division gives whole hours. For 65000 ms, hours is 0, so the result is just
        // "01:05". Hours keep counting past 24, while mm:ss wraps every hour.
        long hours = millis / 3600000L;
        return hours > 0 ? hours + ":" + text : text;
    }

    public class LocalBinder extends Binder {

        public AudioService getService() {
            return AudioService.this;
        }
    }

    public String getPlayCurrentTime() {
        return formatTime(mediaPlayer.getCurrentPosition());
    }

    /**
     * Formats a position that the caller supplies, without reading the player.
     */
    public String getPlayCurrentTime(long currentTime) {
        return formatTime(currentTime);
    }

    public int getPlayPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public String getTotalTime() {
        return formatTime(mediaPlayer.getDuration());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Creates the binder once, and every later bind returns the same instance.
        if (binder == null) {
            binder = new LocalBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        // With looping off, the completion listener fires at the end of each track.
        mediaPlayer.setLooping(false);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AudioRefreshInfo audioRefreshInfo = new AudioRefreshInfo();
                audioRefreshInfo.setPlayState(4);
                EventBus.getDefault().post(audioRefreshInfo);
                // Pausing and seeking to 0 after posting state 4 leaves the track at the start, so
                // the next start replays it from the beginning.
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                AudioRefreshInfo audioRefreshInfo = new AudioRefreshInfo();
                audioRefreshInfo.setTotalSize(mp.getDuration());
                audioRefreshInfo.setPlayState(1);
                EventBus.getDefault().post(audioRefreshInfo);
                // Playback begins only here, after async preparation, and it also takes audio
                // focus.
                startMusic();
            }
        });
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onDestroy() {
        // Focus is given up before the player is released. Nulling the field afterwards makes the
        // focus listener return early.
        audioManager.abandonAudioFocus(focusListener);
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    public void pauseMusic() {
        mediaPlayer.pause();
    }

    public void playMusic(String url) {
        // reset returns the player to idle, which setDataSource requires, whatever track was
        // loaded before.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(AudioService.this, Uri.parse(url));
            // Returns at once. The onPrepared listener set in onCreate starts playback when
            // preparation finishes.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A failed setDataSource is only printed. No AudioRefreshInfo is posted, so
            // subscribers get no state change.
            e.printStackTrace();
        }
    }

    public void seekMusic(int position) {
        // Seeking while paused resumes playback and posts state 3 (RESTART_STATE) before the seek.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            AudioRefreshInfo audioRefreshInfo = new AudioRefreshInfo();
            audioRefreshInfo.setPlayState(3);
            EventBus.getDefault().post(audioRefreshInfo);
        }
        mediaPlayer.seekTo(position);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        // Replaces any error listener on the current player.
        mediaPlayer.setOnErrorListener(errorListener);
    }

    public void startMusic() {
        mediaPlayer.start();
        // Focus is requested on every start, with focusListener reacting to later losses by
        // pausing.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    public void stopMusic() {
        // After stop, the player must be prepared again before it can play. playMusic does this
        // through reset and prepareAsync.
        mediaPlayer.stop();
    }
}

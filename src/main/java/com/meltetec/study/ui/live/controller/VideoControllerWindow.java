/*
 * Draws the player controls over the video and turns taps into calls on Actions, which
 * SmVideoPlayerView supplies. The bars show and hide together, and each change is passed to
 * ControllerHeaderListener. The top bar and the chapter button appear only in full screen. The
 * chapter list opens from its button and closes on the next tap. The seek bar counts in whole
 * seconds and seeks only when the drag is released.
 */
package com.meltetec.study.ui.live.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltetec.liteav.view.ChapterView;
import com.meltetec.study.R;

import java.util.Locale;

/**
 * The controls laid over the course video: title and more button on top, play/pause, seek bar,
 * times, chapter and full-screen buttons below, and the chapter list at the side in full screen.
 * A tap on the video shows or hides them; the host page hears that through ControllerHeaderListener.
 */
public class VideoControllerWindow extends FrameLayout {

    /** Told when the controls show or hide, so the page can show or hide its own title bar. */
    public interface ControllerHeaderListener {
        void show();

        void hide();
    }

    /** What the buttons ask the player to do. */
    interface Actions {
        void onTogglePlay();

        void onSeek(int seconds);

        void onToggleFullScreen();

        void onNext();
    }

    final LinearLayout topBar;
    final TextView titleText;
    final ImageView moreButton;
    final LinearLayout bottomBar;
    final ImageView playButton;
    final TextView timeText;
    final SeekBar seekBar;
    final TextView chapterButton;
    final ImageView nextButton;
    final ImageView fullScreenButton;
    final ChapterView chapterView;
    final TextView tipsText;

    private ControllerHeaderListener headerListener;
    private Actions actions;
    /**
     * Records whether the user wants the bars, apart from full screen, so setFullScreen can apply
     * it again.
     */
    private boolean controlsShown = true;
    private boolean fullScreen;
    /**
     * The last duration in seconds, kept so the time text during a seek drag shows the right
     * total.
     */
    private int duration;

    public VideoControllerWindow(Context context) {
        super(context);
        // Uses 8 dp in pixels as the padding for both bars and the tip.
        int pad = (int) (getResources().getDisplayMetrics().density * 8);

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(pad, pad, pad, pad);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine();
        // Weight 1 with zero width lets the title take all space the more button leaves.
        topBar.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreButton = new ImageView(context);
        moreButton.setImageResource(R.drawable.more_nodeal);
        topBar.addView(moreButton);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(pad, pad, pad, pad);
        playButton = new ImageView(context);
        playButton.setImageResource(R.mipmap.play_icon);
        bottomBar.addView(playButton);
        nextButton = new ImageView(context);
        nextButton.setImageResource(R.drawable.svga_audio_next);
        bottomBar.addView(nextButton);
        seekBar = new SeekBar(context);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setText(formatTime(0) + "/" + formatTime(0));
        bottomBar.addView(timeText);
        chapterButton = new TextView(context);
        chapterButton.setTextColor(Color.WHITE);
        chapterButton.setText(R.string.video_chapter);
        chapterButton.setPadding(pad, 0, pad, 0);
        bottomBar.addView(chapterButton);
        fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(R.drawable.ic_video_full_screen);
        bottomBar.addView(fullScreenButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        tipsText = new TextView(context);
        tipsText.setTextColor(Color.WHITE);
        tipsText.setBackgroundColor(0x99000000);
        tipsText.setPadding(pad, pad / 2, pad, pad / 2);
        tipsText.setVisibility(GONE);
        addView(tipsText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        chapterView = new ChapterView(context);
        chapterView.setBackgroundColor(0xcc000000);
        chapterView.setVisibility(GONE);
        // Sets the chapter list 260 dp wide, full height, against the end edge, over the video.
        addView(chapterView, new LayoutParams((int) (getResources().getDisplayMetrics().density * 260),
                LayoutParams.MATCH_PARENT, Gravity.END));

        // A tap first closes an open chapter list; only when none is open does it show or hide the
        // bars.
        setOnClickListener(v -> {
            if (chapterView.getVisibility() == VISIBLE) {
                chapterView.setVisibility(GONE);
            } else {
                setControlsShown(!controlsShown);
            }
        });
        playButton.setOnClickListener(v -> {
            if (actions != null) actions.onTogglePlay();
        });
        nextButton.setOnClickListener(v -> {
            if (actions != null) actions.onNext();
        });
        fullScreenButton.setOnClickListener(v -> {
            if (actions != null) actions.onToggleFullScreen();
        });
        chapterButton.setOnClickListener(v -> {
            chapterView.setVisibility(VISIBLE);
            // Hides the bars while the list is open, so they don't cover it.
            setControlsShown(false);
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // While dragging, only the text follows the thumb; the seek itself waits for
                // onStopTrackingTouch.
                if (fromUser) timeText.setText(formatTime(progress) + "/" + formatTime(duration));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (actions != null) actions.onSeek(bar.getProgress());
            }
        });
        // Applies the start state of mode 1: no chapter button and no top bar. It also tells any
        // listener the bars are shown.
        setFullScreen(false);
    }

    void setActions(Actions actions) {
        this.actions = actions;
    }

    public void setControllerHeaderListener(ControllerHeaderListener listener) {
        headerListener = listener;
    }

    /** Shows or hides the bars, and tells the page. */
    void setControlsShown(boolean shown) {
        controlsShown = shown;
        // The top bar needs both the bars shown and full screen; the bottom bar needs only the
        // first.
        topBar.setVisibility(shown && fullScreen ? VISIBLE : GONE);
        bottomBar.setVisibility(shown ? VISIBLE : GONE);
        if (headerListener != null) {
            if (shown) headerListener.show();
            else headerListener.hide();
        }
    }

    /** The title bar, more button and chapter button belong to full screen. */
    void setFullScreen(boolean full) {
        fullScreen = full;
        chapterButton.setVisibility(full ? VISIBLE : GONE);
        // Leaving full screen also closes the chapter list.
        if (!full) chapterView.setVisibility(GONE);
        setControlsShown(controlsShown);
    }

    void setPlaying(boolean playing) {
        playButton.setImageResource(playing ? R.mipmap.pause_icon : R.mipmap.play_icon);
    }

    /** Progress and duration in seconds. */
    void setProgress(int progress, int duration) {
        this.duration = duration;
        // A max equal to the duration makes each seek bar step one second, so getProgress gives
        // the seek target directly.
        seekBar.setMax(duration);
        seekBar.setProgress(progress);
        timeText.setText(formatTime(progress) + "/" + formatTime(duration));
    }

    /** Shows a short notice in the middle of the video for three seconds. */
    void showTips(CharSequence text) {
        tipsText.setText(text);
        tipsText.setVisibility(VISIBLE);
        // Cancels a pending hide, so a new tip gets its full three seconds.
        removeCallbacks(hideTips);
        postDelayed(hideTips, 3000);
    }

    private final Runnable hideTips = new Runnable() {
        @Override
        public void run() {
            tipsText.setVisibility(GONE);
        }
    };

    static String formatTime(int seconds) {
        // Formats minutes and seconds without wrapping into hours. For example, 125 gives "02:05"
        // and 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

/*
 * Custom view showing an audio playback card with a cover, title, animated playing indicator, a
 * status line and an optional watch count. Each constructor inflates the layout into this view and
 * binds its children, so setAudioInfo and updateWatchNum work at any time after construction. The
 * watch count starts hidden and appears only once a non-empty value is passed.
 */
package com.meltetec.study.ui.live.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.meltetec.study.R;
import com.makeramen.roundedimageview.RoundedImageView;

import com.lorsavan.support.util.DensityUtils;

public class AudioPlayWindow extends RelativeLayout {

    private Context context;

    private TextView statusText;
    private TextView titleText;
    private TextView watchNumText;

    private ImageView gifImage;

    private RoundedImageView coverImage;

    private LinearLayout rootLayout;


    public AudioPlayWindow(Context context) {
        super(context);
        init(context);
    }

    public AudioPlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioPlayWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.audio_play_window_layout, this);
        rootLayout = findViewById(R.id.audio_root_layout);

        coverImage = findViewById(R.id.aw_cover_image);

        titleText = findViewById(R.id.aw_title_text);
        gifImage = findViewById(R.id.audio_play_gif_image);
        statusText = findViewById(R.id.aw_status_text);
        watchNumText = findViewById(R.id.aw_watch_num_text);
        watchNumText.setVisibility(GONE);

        // The card is the screen width in pixels minus dip2px(30); e.g. on a 1080px-wide screen
        // where dip2px(30) gives 90, the card is 990px wide.
        rootLayout.getLayoutParams().width = (int) (DensityUtils.getWidthInPx(this.context) - DensityUtils.dip2px(this.context, 30));

    }

    public void setAudioInfo(String cover, String title, int type) {
        // Both images load through the context kept in initLayout; the playing indicator is an
        // animated drawable loaded as a GIF.
        GlideImageLoader.Companion.getInstance().loadImage(context, cover, coverImage);

        GlideImageLoader.Companion.getInstance().loadGif(context, R.drawable.ic_audio_playing_gif, gifImage);
        // A null or empty title becomes an empty string, so an earlier title is always cleared.
        titleText.setText(!TextUtils.isEmpty(title) ? title : "");

        // Type 1 labels the card as audio playback; any other value, 0 included, labels it as
        // audio live.
        if (type == 1) {
            statusText.setText("音频播放中");
        } else {
            statusText.setText("音频直播中");
        }
    }

    public void updateWatchNum(String watchNum) {
        // A null or empty count hides the view and also clears its text, so a later non-empty call
        // is the only way a number shows again.
        if (!TextUtils.isEmpty(watchNum)) {
            watchNumText.setVisibility(VISIBLE);
            watchNumText.setText(watchNum);
        } else {
            watchNumText.setVisibility(GONE);
            watchNumText.setText("");
        }
    }

}

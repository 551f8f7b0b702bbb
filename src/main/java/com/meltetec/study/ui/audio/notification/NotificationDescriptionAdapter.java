/*
 * Supplies notification content for ExoPlayer playback from the player's current media metadata.
 * The tap intent is fixed at construction. Artist and title fall back to alternative metadata
 * fields, and artwork is decoded synchronously from embedded bytes.
 */
package com.meltetec.study.ui.audio.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.android.exoplayer2.Player;

public class NotificationDescriptionAdapter implements PlayerNotification.MediaDescriptionAdapter {
    private final PendingIntent contentIntent;

    public NotificationDescriptionAdapter(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    @Override
    public PendingIntent createCurrentContentIntent(Player player) {
        return contentIntent;
    }

    @Override
    public CharSequence getCurrentContentText(Player player) {
        // Falls back to albumArtist, which may itself be null.
        CharSequence text = player.getMediaMetadata().artist;
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return player.getMediaMetadata().albumArtist;
    }

    @Override
    public CharSequence getCurrentContentTitle(Player player) {
        // Prefers displayTitle, then title, then an empty string, so the title is never null.
        CharSequence text = player.getMediaMetadata().displayTitle;
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        text = player.getMediaMetadata().title;
        if (text == null) {
            return "";
        }
        return text;
    }

    @Override
    public Bitmap getCurrentLargeIcon(Player player, PlayerNotification.BitmapCallback callback) {
        // The callback is never used, so artwork only comes from embedded bytes. Without those
        // bytes there is no large icon, and undecodable bytes also give null from decodeByteArray.
        byte[] data = player.getMediaMetadata().artworkData;
        if (data == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}

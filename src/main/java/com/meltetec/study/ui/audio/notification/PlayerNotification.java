/*
 * Builds and keeps up the media notification of the audio player for one ExoPlayer Player. Player
 * events and setter calls each schedule one rebuild on the main thread. A rebuild posts the
 * notification with the enabled buttons as package-addressed broadcast intents, and on its first
 * post registers a receiver for them; the receiver drives the player and passes each tap on to the
 * action listener. The notification is removed and the receiver unregistered when the player goes
 * idle or is unset, or when the user dismisses it, and a NotificationListener hears each post and
 * each cancel.
 */
package com.meltetec.study.ui.audio.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * The media notification of the audio player: it follows a {@link Player} and shows its title,
 * text, artwork and transport buttons (previous, rewind, play/pause, fast forward, next). A tap on
 * a button drives the player and is reported to the {@link NotificationActionListener}.
 */
public class PlayerNotification {

    /**
     * Action strings of the button broadcasts; the receiver's filter and onActionIntent match on
     * them.
     */
    public static final String ACTION_PLAY = "com.google.android.exoplayer.play";
    public static final String ACTION_PAUSE = "com.google.android.exoplayer.pause";
    public static final String ACTION_PREVIOUS = "com.google.android.exoplayer.prev";
    public static final String ACTION_NEXT = "com.google.android.exoplayer.next";
    public static final String ACTION_FAST_FORWARD = "com.google.android.exoplayer.ffwd";
    public static final String ACTION_REWIND = "com.google.android.exoplayer.rewind";
    public static final String ACTION_DISMISS = "com.google.android.exoplayer.dismiss";
    /**
     * Extra that ties an intent to the instance whose buttons sent it.
     */
    private static final String EXTRA_INSTANCE_ID = "INSTANCE_ID";
    /**
     * Rewind and fast forward step by 15 s.
     */
    private static final long SEEK_INCREMENT_MS = 15000;
    /**
     * Source of instanceId; each new notification object takes the next number.
     */
    private static int instanceCounter;

    /** Supplies the notification's texts, artwork and content intent. */
    public interface MediaDescriptionAdapter {
        CharSequence getCurrentContentTitle(Player player);

        @Nullable
        PendingIntent createCurrentContentIntent(Player player);

        @Nullable
        CharSequence getCurrentContentText(Player player);

        @Nullable
        Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
    }

    /** Takes artwork that is loaded later. */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /** Told when the notification is posted (so the service can go foreground) and cancelled. */
    public interface NotificationListener {
        void onNotificationCancelled(int notificationId, boolean dismissedByUser);

        void onNotificationPosted(int notificationId, Notification notification, boolean ongoing);
    }

    /** Told of each button the user taps in the notification. */
    public interface NotificationActionListener {
        void onAction(Player player, @Nullable String action, @Nullable Intent intent);
    }

    public static class Builder {
        private final Context context;
        private final int notificationId;
        private final String channelId;
        private MediaDescriptionAdapter mediaDescriptionAdapter;
        private NotificationListener notificationListener;
        /**
         * LOW unless changed, and used only for a channel that build creates.
         */
        private int channelImportance = NotificationManager.IMPORTANCE_LOW;
        private int channelNameResourceId;
        private int channelDescriptionResourceId;

        public Builder(Context context, int notificationId, String channelId) {
            this.context = context;
            this.notificationId = notificationId;
            this.channelId = channelId;
        }

        public Builder setMediaDescriptionAdapter(MediaDescriptionAdapter adapter) {
            this.mediaDescriptionAdapter = adapter;
            return this;
        }

        public Builder setNotificationListener(NotificationListener listener) {
            this.notificationListener = listener;
            return this;
        }

        public Builder setChannelImportance(int importance) {
            this.channelImportance = importance;
            return this;
        }

        public Builder setChannelNameResourceId(int resId) {
            this.channelNameResourceId = resId;
            return this;
        }

        public Builder setChannelDescriptionResourceId(int resId) {
            this.channelDescriptionResourceId = resId;
            return this;
        }

        public PlayerNotification build() {
            // Channels exist from Android 8.0 (O) on, and one is only made here when a name
            // resource is set; otherwise this builder creates no channel for channelId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelNameResourceId != 0) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        context.getString(channelNameResourceId), channelImportance);
                if (channelDescriptionResourceId != 0) {
                    channel.setDescription(context.getString(channelDescriptionResourceId));
                }
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
            }
            return new PlayerNotification(context, channelId, notificationId,
                    mediaDescriptionAdapter, notificationListener);
        }
    }

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final MediaDescriptionAdapter mediaDescriptionAdapter;
    @Nullable
    private final NotificationListener notificationListener;
    private final NotificationManagerCompat notificationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Any batch of player events only schedules a rebuild, which then reads all player state
     * fresh.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            postUpdate();
        }
    };
    private final int instanceId;
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onActionIntent(intent);
        }
    };

    @Nullable
    private Player player;
    @Nullable
    private NotificationActionListener notificationActionListener;
    @Nullable
    private MediaSessionCompat.Token mediaSessionToken;
    /**
     * True between the first post and stopNotification; it guards the receiver so it is registered
     * and unregistered once per showing.
     */
    private boolean isNotificationStarted;
    /**
     * Counts rebuilds, so an artwork callback can tell whether a newer rebuild has happened since
     * it was asked.
     */
    private int currentNotificationTag;
    private int smallIconResourceId;
    private boolean useNextAction, useNextActionInCompactView, usePreviousAction,
            usePreviousActionInCompactView, useFastForwardAction, useRewindAction,
            usePlayPauseActions;

    private PlayerNotification(Context context, String channelId, int notificationId,
                               MediaDescriptionAdapter mediaDescriptionAdapter,
                               @Nullable NotificationListener notificationListener) {
        // Application context, so the notification and its receiver do not hold on to a screen.
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.mediaDescriptionAdapter = mediaDescriptionAdapter;
        this.notificationListener = notificationListener;
        this.notificationManager = NotificationManagerCompat.from(this.context);
        // Also the PendingIntent request code, so two instances never share one pending intent for
        // the same action.
        this.instanceId = instanceCounter++;
    }

    /** Follows the given player; null removes the notification. */
    public void setPlayer(@Nullable Player player) {
        // Setting the same player again neither adds the listener twice nor rebuilds.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(playerListener);
            // Only unsetting the player cancels here; a swap to another player rebuilds for the
            // new one, which keeps the notification unless that player is idle.
            if (player == null) {
                stopNotification(false);
            }
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
            postUpdate();
        }
    }

    public void setNotificationActionListener(@Nullable NotificationActionListener listener) {
        this.notificationActionListener = listener;
    }

    public void setMediaSessionToken(MediaSessionCompat.Token token) {
        this.mediaSessionToken = token;
        postUpdate();
    }

    /**
     * Each option setter rebuilds at once; the compact-view flags matter only while their action
     * is enabled.
     */
    public void setUseNextAction(boolean use) {
        useNextAction = use;
        postUpdate();
    }

    public void setUseNextActionInCompactView(boolean use) {
        useNextActionInCompactView = use;
        postUpdate();
    }

    public void setUsePreviousAction(boolean use) {
        usePreviousAction = use;
        postUpdate();
    }

    public void setUsePreviousActionInCompactView(boolean use) {
        usePreviousActionInCompactView = use;
        postUpdate();
    }

    public void setUseFastForwardAction(boolean use) {
        useFastForwardAction = use;
        postUpdate();
    }

    public void setUseRewindAction(boolean use) {
        useRewindAction = use;
        postUpdate();
    }

    public void setUsePlayPauseActions(boolean use) {
        usePlayPauseActions = use;
        postUpdate();
    }

    public void setSmallIcon(int resId) {
        smallIconResourceId = resId;
        postUpdate();
    }

    private void postUpdate() {
        // Removing a pending run first folds many changes in one loop pass into a single rebuild.
        mainHandler.removeCallbacks(updateRunnable);
        mainHandler.post(updateRunnable);
    }

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            Player p = player;
            // No player, or an idle one, means nothing to show, so the notification comes down.
            if (p != null && p.getPlaybackState() != Player.STATE_IDLE) {
                startOrUpdateNotification(p, null);
            } else {
                stopNotification(false);
            }
        }
    };

    private void startOrUpdateNotification(Player player, @Nullable Bitmap bitmap) {
        final int tag = ++currentNotificationTag;
        // Ongoing only while the player is meant to play and is ready or buffering; a paused or
        // ended player gives a notification the user can swipe away, which sends ACTION_DISMISS.
        boolean ongoing = player.getPlayWhenReady()
                && (player.getPlaybackState() == Player.STATE_READY
                || player.getPlaybackState() == Player.STATE_BUFFERING);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIconResourceId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(ongoing)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle(player))
                .setContentText(mediaDescriptionAdapter.getCurrentContentText(player))
                .setContentIntent(mediaDescriptionAdapter.createCurrentContentIntent(player))
                .setDeleteIntent(broadcast(ACTION_DISMISS));
        // compact collects, by position among the actions actually added, the buttons for the
        // collapsed view, and index counts only added actions. With all five enabled and both
        // compact flags on: previous 0, rewind 1, play/pause 2, fast forward 3, next 4, so compact
        // is [0, 2, 4].
        List<Integer> compact = new ArrayList<>();
        int index = 0;
        if (usePreviousAction) {
            builder.addAction(android.R.drawable.ic_media_previous, "previous", broadcast(ACTION_PREVIOUS));
            if (usePreviousActionInCompactView) compact.add(index);
            index++;
        }
        if (useRewindAction) {
            builder.addAction(android.R.drawable.ic_media_rew, "rewind", broadcast(ACTION_REWIND));
            index++;
        }
        // Shows pause while playWhenReady is set and play otherwise; this button is in the compact
        // view whenever it is shown.
        if (usePlayPauseActions) {
            if (player.getPlayWhenReady()) {
                builder.addAction(android.R.drawable.ic_media_pause, "pause", broadcast(ACTION_PAUSE));
            } else {
                builder.addAction(android.R.drawable.ic_media_play, "play", broadcast(ACTION_PLAY));
            }
            compact.add(index);
            index++;
        }
        if (useFastForwardAction) {
            builder.addAction(android.R.drawable.ic_media_ff, "fast forward", broadcast(ACTION_FAST_FORWARD));
            index++;
        }
        // Next is the last action, so index is not advanced after it.
        if (useNextAction) {
            builder.addAction(android.R.drawable.ic_media_next, "next", broadcast(ACTION_NEXT));
            if (useNextActionInCompactView) compact.add(index);
        }
        int[] compactIndices = new int[compact.size()];
        for (int i = 0; i < compactIndices.length; i++) compactIndices[i] = compact.get(i);
        androidx.media.app.NotificationCompat.MediaStyle style =
                new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(compactIndices);
        // With a session token the style ties the notification to the media session; without one
        // it is a media-style notification with no session.
        if (mediaSessionToken != null) {
            style.setMediaSession(mediaSessionToken);
        }
        builder.setStyle(style);
        // The adapter may return artwork now, or return null and call back later. The callback
        // posts to the main thread and rebuilds with that bitmap, which skips this call, but only
        // if the notification is still up and no newer rebuild has happened, so late artwork for
        // an earlier item is not shown.
        if (bitmap == null) {
            bitmap = mediaDescriptionAdapter.getCurrentLargeIcon(player, loaded -> mainHandler.post(() -> {
                if (this.player != null && isNotificationStarted && tag == currentNotificationTag) {
                    startOrUpdateNotification(this.player, loaded);
                }
            }));
        }
        builder.setLargeIcon(bitmap);
        Notification notification = builder.build();
        try {
            notificationManager.notify(notificationId, notification);
        } catch (SecurityException e) {
            // Without the notification permission nothing is shown; the player goes on.
        }
        // The receiver is registered on the first post only; stopNotification unregisters it and
        // clears the flag, so a later post registers it again.
        if (!isNotificationStarted) {
            isNotificationStarted = true;
            IntentFilter filter = new IntentFilter();
            for (String action : new String[]{ACTION_PLAY, ACTION_PAUSE, ACTION_PREVIOUS, ACTION_NEXT,
                    ACTION_FAST_FORWARD, ACTION_REWIND, ACTION_DISMISS}) {
                filter.addAction(action);
            }
            // From Android 13 (TIRAMISU) the registration is marked not exported; the intents
            // already name this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(actionReceiver, filter);
            }
        }
        // Told on every rebuild, with the current ongoing flag, not just on the first post.
        if (notificationListener != null) {
            notificationListener.onNotificationPosted(notificationId, notification, ongoing);
        }
    }

    private void stopNotification(boolean dismissedByUser) {
        // Does nothing unless a notification is up, so repeated stops and a stop before any post
        // have no effect.
        if (isNotificationStarted) {
            isNotificationStarted = false;
            // Drops a pending rebuild so it cannot post the notification again right after this
            // cancel.
            mainHandler.removeCallbacks(updateRunnable);
            notificationManager.cancel(notificationId);
            context.unregisterReceiver(actionReceiver);
            if (notificationListener != null) {
                notificationListener.onNotificationCancelled(notificationId, dismissedByUser);
            }
        }
    }

    private PendingIntent broadcast(String action) {
        // Addressed to this package; each action gives a distinct intent, so one instance holds
        // one pending intent per action.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_INSTANCE_ID, instanceId);
        // UPDATE_CURRENT refreshes the extra on a reused pending intent; FLAG_IMMUTABLE, added
        // from Android 6.0 (M) on, is required for pending intents from Android 12 on.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getBroadcast(context, instanceId, intent, flags);
    }

    private void onActionIntent(Intent intent) {
        Player player = this.player;
        // Ignored when no player is set, no notification is up, or the intent carries another
        // instance's id; an intent without the extra counts as this instance's.
        if (player == null || !isNotificationStarted
                || intent.getIntExtra(EXTRA_INSTANCE_ID, instanceId) != instanceId) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            // Play from STATE_IDLE prepares first; from STATE_ENDED it seeks to the start of the
            // current item, so play restarts it instead of staying at the end.
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                player.prepare();
            } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekToDefaultPosition(player.getCurrentMediaItemIndex());
            }
            player.play();
        } else if (ACTION_PAUSE.equals(action)) {
            player.pause();
        } else if (ACTION_REWIND.equals(action)) {
            // Clamped at 0: at 9000 ms a rewind goes to 0, not -6000.
            player.seekTo(Math.max(player.getCurrentPosition() - SEEK_INCREMENT_MS, 0));
        } else if (ACTION_FAST_FORWARD.equals(action)) {
            player.seekTo(player.getCurrentPosition() + SEEK_INCREMENT_MS);
        } else if (ACTION_DISMISS.equals(action)) {
            // Comes from the delete intent, so the cancel is reported as dismissed by the user.
            stopNotification(true);
        }
        // Previous and next are left to the listener: the service fetches the neighbour's address.
        if (notificationActionListener != null) {
            // Every accepted action reaches the listener, including the ones already handled
            // above.
            notificationActionListener.onAction(player, action, intent);
        }
    }
}

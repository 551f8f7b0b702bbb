/*
 * Shows incoming gift messages as a vertical stack of rows, newest on top. put adds messages to a
 * blocking queue. One consumer thread takes them one at a time and hands each to the UI thread,
 * pausing 400 ms between shown gifts. There a message either refreshes the row with the same uid
 * and gift id, or adds a new row after dropping the oldest of three when the stack is full. A
 * scheduled thread posts an expiry check every 100 ms that slides out rows idle for 3 seconds, and
 * rows on their way out are disabled so checks and updates pass them by. onPause, onResume and
 * onDestroy stop and restart both threads.
 */
package com.meltetec.study.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.meltetec.study.R;
import com.meltetec.study.entity.live.LiveGiftBean;
import com.meltetec.study.entity.live.LiveIMMessageBean;
import com.meltetec.study.util.GiftUrlResolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GiftRootLayout extends LinearLayout {

    /**
     * Held weakly; getViewContext wraps getContext() again if the reference has been cleared.
     */
    private WeakReference<Context> contextRef;
    private GiftQueue giftQueue;
    private ScheduledExecutorService scheduler;
    private ExecutorService executor;
    private QueueConsumer consumerTask;
    private ExpiryChecker expiryTask;
    /**
     * Read by the consumer thread and cleared by onDestroy on another thread, hence volatile.
     */
    private volatile boolean running = true;
    /**
     * Gift catalogue used to resolve each row's large gift image; setGiftList replaces it.
     */
    private List<LiveGiftBean> giftConfigs = new ArrayList<>();

    public GiftRootLayout(final Context context) {
        super(context);
        initLayout(context);
    }

    public GiftRootLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public GiftRootLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private GiftItemView createItemView() {
        // Each row gets wrap-content size and a 10 px top margin.
        GiftItemView itemView = new GiftItemView(getViewContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 10;
        itemView.setLayoutParams(lp);
        return itemView;
    }

    private void addGiftView(final LiveIMMessageBean giftBean) {
        final GiftItemView giftItemView = createItemView();
        // This stamp starts the 3-second idle clock that checkExpired measures and that
        // showOrUpdateGift compares when picking the oldest row.
        giftBean.setLatestRefreshTime(System.currentTimeMillis());
        giftItemView.setTag(giftBean);
        giftItemView.setEnabled(true);
        // Index 0 puts the newest row at the top and pushes older rows down.
        addView(giftItemView, 0);
        giftItemView.setGiftName(giftBean.getNickname());
        giftItemView.setHeadIcon(giftBean.getAvaurl());
        giftItemView.setGiftImg(GiftUrlResolver.INSTANCE.getGiftBigUrl(giftBean.getGiftId(), giftConfigs));
        final int shouldGiftNum = giftBean.getGiftNum();
        Animation animation = AnimationUtils.loadAnimation(getViewContext(), R.anim.anim_gift_entrance);
        giftItemView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // The count is set only once the entrance ends, so its pulse is seen after the row
                // has slid in.
                giftItemView.setGiftNum(shouldGiftNum);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
    }

    /**
     * Check all gifts' last refresh time, whether expired
     */
    private void checkExpired() {
        int childCount = getChildCount();
        for (int k = 0; k < childCount; ++k) {
            final View view = getChildAt(k);
            final LiveIMMessageBean giftBean = (LiveIMMessageBean) view.getTag();
            // A row expires when its bean was stamped 3000 ms or more ago. With a stamp of 10000
            // ms, a check at 12999 keeps it and a check at 13000 schedules removal. Disabled rows
            // are already departing and are skipped.
            if (giftBean != null && view.isEnabled() && (System.currentTimeMillis() - giftBean.getLatestRefreshTime() >= 3000L)) {
                // Removal is posted instead of done here, so child indexes stay put while this
                // loop still walks them.
                scheduleRemove(k);
            }
        }
    }

    public class ExpiryChecker implements Runnable {
        @Override
        public void run() {
            // The check reads the rows, so it runs on the UI thread.
            post(() -> checkExpired());
        }
    }


    private GiftItemView findExistingView(final LiveIMMessageBean giftBean) {
        for (int k = 0; k < getChildCount(); ++k) {
            LiveIMMessageBean tempBean = ((LiveIMMessageBean) getChildAt(k).getTag());
            // A row matches when both its sender uid and its gift id equal the message's; the
            // topmost match wins.
            if (tempBean.getUid() == giftBean.getUid() && tempBean.getGiftId() == giftBean.getGiftId()) {
                return (GiftItemView) getChildAt(k);
            }
        }
        return null;
    }

    /**
     * Inner class to represent the inbound gifts
     */
    public class GiftQueue {

        /**
         * Created without a capacity bound, so put does not wait in practice; the consumer trims
         * the backlog instead.
         */
        BlockingQueue<LiveIMMessageBean> queue = new LinkedBlockingQueue<>();

        public int getQueueSize() {
            return queue.size();
        }

        public void putGift(final LiveIMMessageBean giftBean) throws InterruptedException {
            queue.put(giftBean);
        }

        public LiveIMMessageBean takeGift() throws InterruptedException {
            return queue.take();
        }
    }

    private void initLayout(Context context) {
        contextRef = new WeakReference<>(context);
        setOrientation(LinearLayout.VERTICAL);
        giftQueue = new GiftQueue();

        // One thread each: the scheduler runs expiry checks, and the executor runs the single
        // long-lived consumer loop.
        scheduler = Executors.newScheduledThreadPool(1);
        executor = Executors.newFixedThreadPool(1);

        consumerTask = new QueueConsumer();
        expiryTask = new ExpiryChecker();

        // Both threads start at construction; onResume only restarts them after onPause or
        // onDestroy.
        startScheduler();
        startConsumer();
    }

    /**
     * Used by the consumer thread to reach runOnUiThread; returns null only when there is no
     * context.
     */
    private Activity getActivity() {
        if (getContext() != null) {
            return (Activity) getContext();
        } else {
            return null;
        }
    }

    private Context getViewContext() {
        // A cleared reference is replaced by the view's own context before rows and animations are
        // built.
        if (contextRef.get() == null) {
            contextRef = new WeakReference<>(getContext());
        }
        return contextRef.get();
    }

    public class QueueConsumer implements Runnable {
        @Override
        public void run() {
            consumeQueue();
        }
    }

    private void removeViewAnimated(int k) {
        if (getChildAt(k) != null) {
            final GiftItemView giftItemView = (GiftItemView) getChildAt(k);
            // Disabling comes first, so checkExpired does not schedule this row again and
            // showOrUpdateGift neither picks it as oldest nor updates it.
            giftItemView.setEnabled(false);
            Animation animation = AnimationUtils.loadAnimation(getViewContext(), R.anim.anim_gift_departure);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    // The removal is deferred to a later message instead of running inside the
                    // animation callback.
                    post(() -> removeGiftView(giftItemView));
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
            });
            giftItemView.startAnimation(animation);
        }
    }

    private void removeGiftView(final GiftItemView giftItemView) {
        // On an empty layout this does nothing, for example when onClear removed every row before
        // the departure ended.
        if (getChildCount() > 0) {
            GiftRootLayout.this.removeView(giftItemView);
        }
    }

    /**
     * remove view
     */
    private void scheduleRemove(final int k) {
        // The row is found again when the removal runs, as rows added meanwhile shift its index.
        final View view = getChildAt(k);
        // If the row is gone by then, indexOfChild gives -1, getChildAt returns null, and
        // removeViewAnimated does nothing.
        post(() -> removeViewAnimated(indexOfChild(view)));
    }

    @Override
    public void removeViewAt(int k) {
        // Overridden to drop a row at once, with no departure animation; showOrUpdateGift uses it
        // to make room in a full stack.
        final GiftItemView giftItemView = (GiftItemView) (getChildAt(k));
        if (giftItemView != null) {
            giftItemView.setEnabled(false);
            if (getChildCount() > 0) {
                GiftRootLayout.this.removeView(giftItemView);
            }
        }
    }

    private void showOrUpdateGift(final LiveIMMessageBean giftBean) {
        GiftItemView givenView = findExistingView(giftBean);
        if (givenView == null) {
            // With three or more rows, one of the top three is dropped before the new row is
            // added.
            if (getChildCount() >= 3) {
                final GiftItemView view1 = ((GiftItemView) getChildAt(0));
                final GiftItemView view2 = ((GiftItemView) getChildAt(1));
                final GiftItemView view3 = ((GiftItemView) getChildAt(2));
                final LiveIMMessageBean tag1 = (LiveIMMessageBean) (view1.getTag());
                final LiveIMMessageBean tag2 = (LiveIMMessageBean) (view2.getTag());
                final LiveIMMessageBean tag3 = (LiveIMMessageBean) (view3.getTag());
                final long childViewTime1 = tag1.getLatestRefreshTime();
                final long childViewTime2 = tag2.getLatestRefreshTime();
                final long childViewTime3 = tag3.getLatestRefreshTime();
                // The smallest stamp marks the row idle longest. For stamps 5000, 4000 and 6000
                // the minimum is 4000, so row 1 is removed if it is enabled. If that row is
                // disabled, no branch matches and nothing is removed before the add.
                final long currentTimeMillis = Math.min(childViewTime1, Math.min(childViewTime2, childViewTime3));
                //the oldest gift view
                if (currentTimeMillis == childViewTime1 && view1.isEnabled()) {
                    removeViewAt(0);
                } else if (currentTimeMillis == childViewTime2 && view2.isEnabled()) {
                    removeViewAt(1);
                } else if (currentTimeMillis == childViewTime3 && view3.isEnabled()) {
                    removeViewAt(2);
                }
            }
            addGiftView(giftBean);
        } else {
            // A disabled match is mid-departure, so the message is dropped instead of reviving the
            // row.
            if (givenView.isEnabled()) {
                // Restamping keeps the row for another 3 seconds and makes it newest for
                // oldest-row selection. The new bean replaces the tag, and its count is shown as
                // given, not added to the old count.
                giftBean.setLatestRefreshTime(System.currentTimeMillis());
                givenView.setTag(giftBean);
                givenView.setEnabled(true);
                givenView.setGiftName(giftBean.getNickname());
                final int shouldGiftNum = giftBean.getGiftNum();
                givenView.setHeadIcon(giftBean.getAvaurl());
                givenView.setGiftImg(GiftUrlResolver.INSTANCE.getGiftBigUrl(giftBean.getGiftId(), giftConfigs));
                givenView.setGiftNum(shouldGiftNum);
            }
        }
    }

    private void showGift(final LiveIMMessageBean giftBean) {
        showOrUpdateGift(giftBean);
    }

    private void startScheduler() {
        // A scheduler stopped by onPause cannot take tasks, so a fresh one is made.
        if (scheduler.isShutdown())
            scheduler = Executors.newScheduledThreadPool(1);

        // Posts the expiry check to the UI thread immediately, then 100 ms after each previous post.
        scheduler.scheduleWithFixedDelay(expiryTask, 0, 100L, TimeUnit.MILLISECONDS);
    }

    private void startConsumer() {
        // The same applies to the executor, which shutdownNow leaves unable to take tasks.
        if (executor.isShutdown())
            executor = Executors.newFixedThreadPool(1);

        executor.execute(consumerTask);
    }

    private void consumeQueue() {
        try {
            // The loop ends when running is false, or when shutdownNow interrupts the thread; an
            // interrupted take or sleep exits through the catch.
            while (running && !Thread.currentThread().isInterrupted()) {
                // take is called only when the queue already holds an item, so it returns without
                // waiting while this is the sole consumer.
                if (giftQueue != null && giftQueue.queue.size() > 0) {
                    LiveIMMessageBean giftBean = giftQueue.takeGift();
                    // Backlog cap: while more than 500 messages remain after a take, the taken one
                    // is discarded with no 400 ms pause. With 520 queued, takes 1 to 19 leave 519
                    // down to 501 and are skipped; take 20 leaves 500 and is shown.
                    if (giftQueue.getQueueSize() > 500) {
                        continue;
                    }

                    if (giftBean != null && getActivity() != null) {
                        // Rows may be touched only on the UI thread, so the message goes through
                        // the activity. The sleep then paces shown gifts to about two and a half
                        // per second.
                        getActivity().runOnUiThread(() -> showGift(giftBean));
                        Thread.sleep(400);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops queued messages and every row at once, with no departure animation.
     */
    public void onClear() {
        if (giftQueue != null)
            giftQueue.queue.clear();

        removeAllViews();
    }

    /**
     * The threads are stopped first, so they stop taking messages and scheduling checks before the
     * rows are cleared. Nulling the queue then makes put ignore later messages.
     */
    public void onDestroy() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        onClear();
        running = false;
        giftQueue = null;
        consumerTask = null;
        expiryTask = null;
    }

    /**
     * shutdownNow interrupts the consumer, so its loop ends and onResume starts a new one.
     */
    public void onPause() {
        // shutdown stops further expiry checks but lets a check already running finish.
        if (scheduler != null)
            scheduler.shutdown();

        if (executor != null)
            executor.shutdownNow();
    }

    /**
     * Restarts only a pool that is missing or shut down. A running pool is left as is, so calling
     * this without a prior pause adds no second consumer.
     */
    public void onResume() {
        if (scheduler != null) {
            if (scheduler.isShutdown())
                startScheduler();
        } else {
            scheduler = Executors.newScheduledThreadPool(1);
            startScheduler();
        }
        if (executor != null) {
            if (executor.isShutdown())
                startConsumer();
        } else {
            executor = Executors.newFixedThreadPool(1);
            startConsumer();
        }
    }


    /**
     * May be called from any thread; after onDestroy the message is dropped.
     */
    public void put(final LiveIMMessageBean newGiftBean) {
        if (giftQueue != null) {
            try {
                giftQueue.putGift(newGiftBean);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setGiftList(List<LiveGiftBean> data) {
        // A null or empty list keeps the current catalogue; any other list replaces it entirely.
        if (data != null && data.size() > 0) {
            giftConfigs.clear();
            giftConfigs.addAll(data);
        }
    }

}

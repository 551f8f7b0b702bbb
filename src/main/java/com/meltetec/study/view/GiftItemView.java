/*
 * Shows one gift row: the sender's avatar and name, a gift picture loaded through the shared Glide
 * loader, and a count that pulses each time it is set. Each of the three constructors runs
 * initView, which inflates the row layout and looks up the child views that every setter writes
 * to. setGiftNum stores the number both as text and as the count view's tag, which getGiftNum
 * reads back. It then restarts a scale pulse on the count and echo views through two separate
 * GiftAnimator instances.
 */
package com.meltetec.study.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavan.support.img.gilde.GlideImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.R;

public class GiftItemView extends LinearLayout {
    private Context context;
    private TextView nameView;
    private CircleImageView headIconView;
    private TextView countView;
    private TextView countEchoView;
    private ImageView giftImageView;
    /**
     * Each view gets its own animator, because an animator cancels only the animation it started
     * last.
     */
    private final GiftAnimator countAnimator = new GiftAnimator();
    private final GiftAnimator countEchoAnimator = new GiftAnimator();

    public int getGiftNum() {
        // Reads back the int that setGiftNum stored in the tag.
        return (int) countView.getTag();
    }

    public void setGiftImg(String url) {
        GlideImageLoader.Companion.getInstance().loadImage(context, url, giftImageView);
    }

    public void setGiftName(String name) {
        nameView.setText(name);
    }

    public void setGiftNum(int year) {
        // The shown text carries a trailing space, while the tag keeps the plain int for
        // getGiftNum.
        countView.setText(year + " ");
        countView.setTag(year);
        countAnimator.showAnimator(countView);
        countEchoAnimator.showAnimator(countEchoView);
    }

    public void setHeadIcon(String ava) {
        GlideImageLoader.Companion.getInstance().loadImage(context, ava, headIconView);
    }

    public GiftItemView(Context context) {
        super(context);
        initView(context);
    }

    public GiftItemView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GiftItemView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.live_item_gift, this);
        headIconView = (CircleImageView) findViewById(R.id.view_headicon);
        nameView = (TextView) findViewById(R.id.view_name);
        giftImageView = (ImageView) findViewById(R.id.view_gift_image);
        countView = (TextView) findViewById(R.id.view_countnum);
        countEchoView = (TextView) findViewById(R.id.view_countecho);
    }

    public class GiftAnimator {

        /**
         * Any previous pulse is ended first, with its listeners removed, so a quick run of counts
         * restarts at 1.3x instead of stacking. X and Y then scale from 1.3 to 1 together over 200
         * ms.
         */
        public void showAnimator(View text) {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
                animator.end();
            }
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(text, "scaleX", 1.3f, 1f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(text, "scaleY", 1.3f, 1f);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(animator1, animator2);
            animSet.setDuration(200);
            animator = animSet;
            animSet.start();
        }

        /**
         * The set last started on this view; null until the first call.
         */
        private Animator animator;
    }
}

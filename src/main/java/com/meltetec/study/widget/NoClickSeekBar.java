/*
 * Turns a tap on the seek bar into a click callback. If no ACTION_MOVE arrives between down and
 * up, the up is replaced by a cancel so the bar drops the gesture, and clickListener is called;
 * drags behave normally.
 */
package com.meltetec.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class NoClickSeekBar extends AppCompatSeekBar {


    private ClickListener clickListener;
    private boolean isMoved;

    public NoClickSeekBar(Context context) {
        super(context);
    }

    public NoClickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoClickSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                isMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoved) {
                    // A cancel copy of the up event ends the gesture in the parent class as
                    // cancelled rather than completed. The copy is recycled because obtain took it
                    // from a pool.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (clickListener != null)
                        clickListener.onClickListener();

                    // Returns without passing the real up on; isMoved is already false for the
                    // next gesture.
                    return true;
                }
                isMoved = false;
                break;
            default:
                // Any other action, such as cancel, resets the flag.
                isMoved = false;
        }
        return super.onTouchEvent(event);
    }

    public void setSeekBarClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public interface ClickListener {
        void onClickListener();
    }
}

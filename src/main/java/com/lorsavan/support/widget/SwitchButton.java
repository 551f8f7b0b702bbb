/*
 * Adds a listener type that gets only the new checked state and adapts it onto CompoundButton's
 * single listener slot.
 */
package com.lorsavan.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch. Besides CompoundButton's listener it takes a listener that only gets the
 * new state.
 */
public class SwitchButton extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This uses the same slot as CompoundButton's own listener, so whichever of the two is set
     * last replaces the other.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        if (listener == null) {
            // The cast selects the CompoundButton overload, since a bare null would match both and
            // not compile.
            super.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            return;
        }
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Called on every checked change, including changes made with setChecked from
                // code.
                listener.onCheckedChanged(isChecked);
            }
        });
    }
}

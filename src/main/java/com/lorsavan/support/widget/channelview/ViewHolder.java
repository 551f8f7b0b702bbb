package com.lorsavan.support.widget.channelview;

import android.view.View;

/**
 * Holds the view of one channel cell; StyleAdapter implementations extend it with their views.
 */
public class ViewHolder {

    public final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }
}

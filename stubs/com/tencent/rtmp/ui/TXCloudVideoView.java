// Stand-in for the Tencent LiteAV player (com.tencent.rtmp.ui.TXCloudVideoView): the Player SDK is not served.
// The view a player renders into; this one stays empty.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Removes the rendering surface a player added. */
    public void removeVideoView() {
        removeAllViews();
    }

    /** Releases the view's rendering resources. */
    public void onDestroy() {
        removeAllViews();
    }
}

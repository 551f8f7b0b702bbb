// Stand-in for the Tencent LiteAV player (com.tencent.rtmp.ITXVodPlayListener): the Player SDK is not served.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}

/*
 * Builds the home feed's IndexRecommendAdapter by hand with one video row, lays it out in a
 * RecyclerView inside a plain activity, and checks the card's inline IndexItemVideoView and the
 * pager intent a tap starts. No server is involved: the entity is filled in directly and the
 * adapter's three callbacks do nothing.
 */
package com.meltetec.study.ui.shortvideo.view;

import static com.meltetec.study.Screens.find;
import static com.meltetec.study.Screens.lay;
import static com.meltetec.study.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.entity.index.IndexInfoEntity;
import com.meltetec.study.entity.index.IndexItemBean;
import com.meltetec.study.ui.adapter.IndexRecommendAdapter;
import com.meltetec.study.ui.shortvideo.side.VideoSideActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video card in the home feed plays inline (with its length shown) and a tap opens the video pager. */
@RunWith(RobolectricTestRunner.class)
public class IndexItemVideoViewTest {

    @Test
    public void aFeedVideoCardPlaysInlineAndOpensThePager() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndexInfoEntity video = new IndexInfoEntity();
        video.setId(7002);
        video.setAdType(2);
        video.setJumpWay(0); // opened in the app
        // The file id becomes the inline player's video id and the duration its shown length, both
        // checked below.
        video.setVideoFileId("f7002");
        video.setVideoSign("ps7002");
        video.setDuration("00:58");
        video.setDesc("Interview in 60 seconds");
        video.setVideoWidth(1280);
        video.setVideoHeight(720);
        IndexItemBean row = new IndexItemBean();
        // The row wraps the entity under type 100131, and the card built for it is expected to
        // hold the inline player.
        row.setType(100131);
        row.setObejct(video);
        List<IndexItemBean> feed = new ArrayList<>();
        feed.add(row);
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        // The callbacks are Kotlin function types, so from Java each lambda has to return
        // Unit.INSTANCE.
        list.setAdapter(new IndexRecommendAdapter(home, feed, (p, i) -> Unit.INSTANCE, s -> Unit.INSTANCE,
                (a, b) -> Unit.INSTANCE));
        home.setContentView(list);
        // lay measures and lays out the list, so the adapter binds row 0 and getChildAt(0) returns
        // its card.
        lay(list);

        View card = list.getChildAt(0);
        IndexItemVideoView player = find(card, IndexItemVideoView.class);
        assertNotNull("the card holds the inline player", player);
        // The player takes its video id from the entity's file id.
        assertEquals("f7002", player.getMVideoId());
        assertTrue(shows(player, "00:58"));

        card.performClick();
        // The tap starts the pager at once, so no wait or looper idle is needed before the intent
        // is read.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoSideActivity.class.getName(), next.getComponent().getClassName());
        // The numeric id 7002 reaches the pager as the string "7002" in the "get_id" extra.
        assertEquals("7002", next.getStringExtra("get_id"));
    }
}

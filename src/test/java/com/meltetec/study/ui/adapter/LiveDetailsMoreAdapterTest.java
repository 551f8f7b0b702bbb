/*
 * Builds a list adapter bound to a plain RecyclerView with two lives of status 2 and 5. It creates
 * holders directly with view type 4 and binds positions 0 and 1 without any layout pass. It then
 * reads the tag text and the visibility of the end label.
 */
package com.meltetec.study.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.meltetec.study.R;
import com.meltetec.study.entity.live.LiveDetailsRecomBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live room's "more lives": a live on now is tagged live, a closed one ended with its end label. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailsMoreAdapterTest {

    /**
     * The image is set to an empty string, so binding has a non-null value to load.
     */
    private static LiveDetailsRecomBean live(int status) {
        LiveDetailsRecomBean bean = new LiveDetailsRecomBean();
        bean.setName("Payroll Q&A Live");
        bean.setImg("");
        bean.setLiveStatus(status);
        return bean;
    }

    @Test
    public void liveAndClosedLivesAreTaggedByStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LiveDetailsMoreAdapter adapter = new LiveDetailsMoreAdapter();
        // The adapter is bound to a list before it gets data, so binding has a RecyclerView to
        // work with.
        adapter.bindToRecyclerView(list);
        adapter.setNewData(new ArrayList<>(Arrays.asList(live(2), live(5))));

        BaseViewHolder onNow = adapter.onCreateViewHolder(new FrameLayout(activity), 4);
        adapter.onBindViewHolder(onNow, 0);
        // Status 2 must give this tag and hide the end label.
        assertEquals("直播中", ((TextView) onNow.itemView.findViewById(R.id.tv_live_tag)).getText().toString());
        assertEquals(View.GONE, onNow.itemView.findViewById(R.id.tv_live_state_end).getVisibility());

        BaseViewHolder closed = adapter.onCreateViewHolder(new FrameLayout(activity), 4);
        adapter.onBindViewHolder(closed, 1);
        // Status 5 must give this tag and show the end label.
        assertEquals("已结束", ((TextView) closed.itemView.findViewById(R.id.tv_live_tag)).getText().toString());
        assertEquals(View.VISIBLE, closed.itemView.findViewById(R.id.tv_live_state_end).getVisibility());
    }
}

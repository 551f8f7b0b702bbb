/*
 * Binds one LiveIMMessageBean at a time through the real MessageListAdapter and reads the views of
 * the row. A join message becomes a welcome line with the names and a total, and a message with
 * quoted text (ptxt) shows the quote block, which stays gone without that text.
 */
package com.meltetec.study.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.study.R;
import com.meltetec.study.entity.live.LiveIMMessageBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live chat room's message rows: who joined, and a message with the one it quotes. */
@RunWith(RobolectricTestRunner.class)
public class MessageListAdapterTest {

    /**
     * Built for each test, since JUnit makes a new instance for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Creates the holder for the view type the adapter picks for position 0 and binds that one
     * message, as a RecyclerView would; the FrameLayout only serves as the parent to inflate
     * against.
     */
    private RecyclerView.ViewHolder bind(LiveIMMessageBean message) {
        List<LiveIMMessageBean> messages = Collections.singletonList(message);
        MessageListAdapter adapter = new MessageListAdapter(activity, messages, new ArrayList<>());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void othersJoiningAreNamedAndCountedPastTwo() {
        LiveIMMessageBean join = new LiveIMMessageBean();
        // Message type 2 with a join list is rendered as a single line in msgTv.
        join.setMessageType(2);
        join.setMJoinArray(new ArrayList<>(Arrays.asList("A", "B", "C")));
        // All three names are shown, and joinNum 5, not the list size of 3, gives the total in the
        // text.
        join.setJoinNum(5);
        TextView text = bind(join).itemView.findViewById(R.id.msgTv);
        assertEquals("欢迎 A B C 等5人加入学习", text.getText().toString());
    }

    @Test
    public void aQuotingMessageShowsTheQuoteAndAPlainOneHidesIt() {
        LiveIMMessageBean reply = new LiveIMMessageBean();
        reply.setNickname("Lin Wei");
        reply.setText("agreed");
        reply.setPtxt("Zhou Min: payroll closes on the 25th");
        View row = bind(reply).itemView;
        assertEquals("Lin Wei: agreed", ((TextView) row.findViewById(R.id.messageTv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.replayLayout).getVisibility());
        assertEquals("Zhou Min: payroll closes on the 25th", ((TextView) row.findViewById(R.id.replayTv)).getText().toString());

        LiveIMMessageBean plain = new LiveIMMessageBean();
        plain.setNickname("Lin Wei");
        plain.setText("hello");
        // No ptxt is set, so the quote layout is hidden.
        assertEquals(View.GONE, bind(plain).itemView.findViewById(R.id.replayLayout).getVisibility());
    }
}

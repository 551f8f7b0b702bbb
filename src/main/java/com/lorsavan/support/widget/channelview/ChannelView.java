/*
 * Builds a scrollable channel editor from the adapter's ordered map of groups: the first entry is
 * copied into the editable "my channels" list and each later entry into a pickable group, all held
 * in this view's own lists. Every change (new data, a selected tab, toggling edit, a tap, a drag)
 * mutates those lists and then calls render(), which throws away all cell views and rebuilds them,
 * asking the adapter for one of five styles per cell. Taps move channels between my channels and
 * the other groups, and a long-press drag reorders my channels while editing. Listener callbacks
 * receive fresh copies of my channels, never the live list.
 */
package com.lorsavan.support.widget.channelview;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsavan.support.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Channel editor. The first group of the adapter's data is "my channels", the others are
 * groups to pick from. Tapping a channel of another group moves it into my channels. With
 * "edit" on, tapping one of my channels sends it back to its group, and a long press drags it
 * to a new place; "done" ends editing and reports the new list.
 */
public class ChannelView extends ScrollView {

    /**
     * Every List argument is a new copy of my channels, so changing it does not change the view;
     * the position given to channelEditMyItemClick is the index the channel had before it was
     * removed.
     */
    public interface OnChannelListener {
        void channelEditFinish(List<Channel> myChannels, String selectTab);

        void channelEditStart();

        void channelMyItemClick(int position, Channel channel);

        void channelRecommendItemClick(int position, Channel channel, List<Channel> myChannels);

        void channelEditMyItemClick(int position, Channel channel, List<Channel> myChannels);

        void channelEditStateItemClick(int position, Channel channel, List<Channel> myChannels);
    }

    /**
     * getChannelData is read only in setStyleAdapter. Each render calls createStyleView once per
     * cell and then exactly one of the five style setters on that holder.
     */
    public abstract static class StyleAdapter<VH extends ViewHolder> {
        public abstract LinkedHashMap<String, List<Channel>> getChannelData();

        public abstract VH createStyleView(ViewGroup parent, String channelName);

        public abstract void setNormalStyle(VH viewHolder);

        public abstract void setFixedStyle(VH viewHolder);

        public abstract void setFocusedStyle(VH viewHolder);

        public abstract void setEditMyStyle(VH viewHolder);

        public abstract void setEditRecommendStyle(VH viewHolder);
    }

    /**
     * Cells per grid row; the screen width is also divided by it to size each cell.
     */
    private static final int COLUMNS = 4;

    private final LinearLayout content;
    private StyleAdapter<ViewHolder> styleAdapter;
    private OnChannelListener listener;
    private final List<Channel> myChannels = new ArrayList<>();
    /**
     * Parallel to otherChannels: otherTitles.get(g) is the heading shown above the grid of
     * otherChannels.get(g).
     */
    private final List<String> otherTitles = new ArrayList<>();
    private final List<List<Channel>> otherChannels = new ArrayList<>();
    private String myTitle;
    /**
     * Matched by name against my channels to choose the focused style; null is stored as "".
     */
    private String selectTab = "";
    private boolean editing;
    /**
     * Set on every move or reorder and reset only when new data is set.
     */
    private boolean changed;
    /**
     * Set by a long press in edit mode and cleared on ACTION_DRAG_ENDED; while it is null, onDrag
     * ignores every event.
     */
    private Channel dragging;

    public ChannelView(Context context) {
        this(context, null);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The ScrollView's single child; render() puts every header and grid into it.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @SuppressWarnings("unchecked")
    public void setStyleAdapter(StyleAdapter<? extends ViewHolder> adapter) {
        // The unchecked cast holds because holders are only ever created by this same adapter and
        // handed back to it.
        this.styleAdapter = (StyleAdapter<ViewHolder>) adapter;
        myChannels.clear();
        otherTitles.clear();
        otherChannels.clear();
        myTitle = null;
        // LinkedHashMap iterates in insertion order, so the first key is my channels. For example,
        // {"Mine":[A,B], "Hot":[C], "News":null} gives myChannels [A,B], otherTitles [Hot, News]
        // and otherChannels [[C], []].
        for (Map.Entry<String, List<Channel>> e : styleAdapter.getChannelData().entrySet()) {
            // A null group becomes an empty list. Each group is copied, so moves made here never
            // touch the adapter's own lists.
            List<Channel> list = e.getValue() == null ? new ArrayList<Channel>() : new ArrayList<>(e.getValue());
            // A null myTitle marks that the first entry has not been seen yet, which is why it is
            // reset above.
            if (myTitle == null) {
                myTitle = e.getKey();
                myChannels.addAll(list);
            } else {
                otherTitles.add(e.getKey());
                otherChannels.add(list);
            }
        }
        changed = false;
        render();
    }

    /** The name of the tab shown now among my channels. */
    public void setMyChannelSelect(String tabName) {
        selectTab = tabName == null ? "" : tabName;
        render();
    }

    public void setOnChannelListener(OnChannelListener listener) {
        this.listener = listener;
    }

    /** Whether my channels changed since the data was set. */
    public boolean isChange() {
        return changed;
    }

    /**
     * Converts dp to pixels and truncates, e.g. 16 dp at density 2.0 gives 32 px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds the whole tree on each call: a header with the title and the edit/done toggle, my
     * grid, then a title and a grid for each other group.
     */
    private void render() {
        content.removeAllViews();
        if (styleAdapter == null) return;
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(16), dp(12), dp(16), dp(8));
        TextView title = new TextView(getContext());
        title.setText(getContext().getString(R.string.myChannel));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        header.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView edit = new TextView(getContext());
        // The label follows the current mode: the finish string while editing, the edit string
        // otherwise.
        edit.setText(getContext().getString(editing ? R.string.channelEditFinish : R.string.channelEdit));
        edit.setTextColor(Color.parseColor("#29A1F7"));
        edit.setPadding(dp(8), dp(4), dp(8), dp(4));
        edit.setOnClickListener(v -> toggleEdit());
        header.addView(edit);
        content.addView(header);
        content.addView(grid(myChannels, true));
        for (int g = 0; g < otherTitles.size(); g++) {
            TextView groupTitle = new TextView(getContext());
            groupTitle.setText(otherTitles.get(g));
            groupTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            groupTitle.setTextColor(Color.parseColor("#333333"));
            groupTitle.setPadding(dp(16), dp(16), dp(16), dp(8));
            content.addView(groupTitle);
            content.addView(grid(otherChannels.get(g), false));
        }
    }

    private GridLayout grid(List<Channel> channels, boolean mine) {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(COLUMNS);
        grid.setPadding(dp(12), 0, dp(12), 0);
        // The grid's horizontal padding (12 dp each side) is taken off the full display width, not
        // this view's width; e.g. 1080 px at density 3 gives (1080 - 72) / 4 = 252 px per cell.
        int cell = (getResources().getDisplayMetrics().widthPixels - dp(24)) / COLUMNS;
        for (int i = 0; i < channels.size(); i++) {
            final Channel channel = channels.get(i);
            ViewHolder holder = styleAdapter.createStyleView(grid, channel.getChannelName());
            // In my grid, edit mode wins over focus, and focus needs an exact name match with
            // selectTab; other groups use the edit-recommend style while editing, else the normal
            // style.
            if (mine) {
                if (editing) {
                    styleAdapter.setEditMyStyle(holder);
                } else if (TextUtils.equals(selectTab, channel.getChannelName())) {
                    styleAdapter.setFocusedStyle(holder);
                } else {
                    styleAdapter.setNormalStyle(holder);
                }
            } else if (editing) {
                styleAdapter.setEditRecommendStyle(holder);
            } else {
                styleAdapter.setNormalStyle(holder);
            }
            View view = holder.itemView;
            // The click captures this channel and whether it is one of mine; since every change
            // re-renders, these captures never go stale.
            view.setOnClickListener(v -> onChannelClick(channel, mine));
            if (mine) {
                // Returning false outside edit mode leaves the long press unconsumed. In edit mode
                // it records the channel and starts a platform drag, using the cell as the shadow.
                view.setOnLongClickListener(v -> {
                    if (!editing) return false;
                    dragging = channel;
                    v.startDragAndDrop(ClipData.newPlainText("channel", channel.getChannelName()),
                            new DragShadowBuilder(v), null, 0);
                    return true;
                });
                // Only my cells get drag listeners, so a drag can only reorder my channels, never
                // drop into another group.
                view.setOnDragListener((v, event) -> onDrag(channel, event));
            }
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cell;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.setMargins(0, dp(4), 0, dp(4));
            // A view that already has a parent makes addView throw, so any holder view still
            // attached elsewhere is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            grid.addView(view, lp);
        }
        return grid;
    }

    /**
     * Reorders live as the drag enters each cell, moving the dragged channel to the target's
     * index. For example, in [A,B,C,D], dragging A into C's cell gives from 0 and to 2: removing A
     * gives [B,C,D], and inserting at 2 gives [B,C,A,D].
     */
    private boolean onDrag(Channel target, DragEvent event) {
        if (dragging == null) return false;
        switch (event.getAction()) {
            // A view must accept ACTION_DRAG_STARTED to receive the later events of the same drag.
            case DragEvent.ACTION_DRAG_STARTED:
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:
                int from = myChannels.indexOf(dragging);
                int to = myChannels.indexOf(target);
                // Channel does not override equals, so indexOf matches by reference. Entering the
                // dragged channel's own cell gives from == to and does nothing.
                if (from >= 0 && to >= 0 && from != to) {
                    myChannels.remove(from);
                    myChannels.add(to, dragging);
                    changed = true;
                    // Posted, so the rebuild runs after this event returns rather than inside the
                    // listener of a cell it is about to remove.
                    post(this::render);
                }
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                dragging = null;
                return true;
            default:
                return true;
        }
    }

    /**
     * Flips the mode. When editing ends and the selected tab has been sent back to a group, focus
     * falls to the first of my channels, or to "" when none are left. The view re-renders before
     * the listener hears of the start or the finish.
     */
    private void toggleEdit() {
        editing = !editing;
        if (!editing) {
            boolean stillThere = false;
            for (Channel c : myChannels) {
                if (TextUtils.equals(c.getChannelName(), selectTab)) stillThere = true;
            }
            if (!stillThere) {
                selectTab = myChannels.isEmpty() ? "" : myChannels.get(0).getChannelName();
            }
        }
        render();
        if (listener == null) return;
        if (editing) {
            listener.channelEditStart();
        } else {
            listener.channelEditFinish(new ArrayList<>(myChannels), selectTab);
        }
    }

    private void onChannelClick(Channel channel, boolean mine) {
        if (mine) {
            int position = myChannels.indexOf(channel);
            if (!editing) {
                if (listener != null) listener.channelMyItemClick(position, channel);
                return;
            }
            // With no other group there is nowhere to send the channel, so the tap is ignored.
            if (otherChannels.isEmpty()) return;
            myChannels.remove(channel);
            // channelBelong counts all groups, my channels being group 0.
            int group = channel.getChannelBelong() - 1;
            // Example: channelBelong 2 maps to otherChannels index 1; -1, or any value past the
            // last group, falls back to index 0.
            if (group < 0 || group >= otherChannels.size()) group = 0;
            // Inserted at the front, so a returned channel shows first in its group.
            otherChannels.get(group).add(0, channel);
            changed = true;
            render();
            if (listener != null) listener.channelEditMyItemClick(position, channel, new ArrayList<>(myChannels));
        } else {
            // The channel is removed from every group by reference, then appended to my channels.
            // This happens in both modes; only the callback differs.
            for (List<Channel> list : otherChannels) {
                list.remove(channel);
            }
            myChannels.add(channel);
            changed = true;
            int position = myChannels.size() - 1;
            render();
            if (listener == null) return;
            if (editing) {
                listener.channelEditStateItemClick(position, channel, new ArrayList<>(myChannels));
            } else {
                listener.channelRecommendItemClick(position, channel, new ArrayList<>(myChannels));
            }
        }
    }
}

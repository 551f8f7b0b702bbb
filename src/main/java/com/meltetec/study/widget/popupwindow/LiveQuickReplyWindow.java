/*
 * Shows a popup list of canned reply strings and hands the tapped one to a listener. The
 * constructor stores the list and listener, then builds the window at once: it inflates the
 * layout, sizes it by message count and attaches a QuickAdapter only when the list is non-null. A
 * tap dismisses the window before the listener runs. showLocation measures the content itself, so
 * callers use it instead of the plain show methods to place the window above an anchor point.
 */
package com.meltetec.study.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorsavan.support.util.DisplayUtils;
import com.meltetec.study.R;

import java.util.List;

public class LiveQuickReplyWindow extends PopupWindow {

    private Context context;
    private View popupView;
    private RecyclerView recyclerView;
    private List<String> messages;
    private OnMessageItemListener listener;
    private QuickAdapter adapter;

    public LiveQuickReplyWindow(Context context, List<String> messages, OnMessageItemListener listener) {
        super(context);
        this.context = context;
        this.messages = messages;
        this.listener = listener;

        initView();
    }

    private void initView() {
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_live_quick, null);
        recyclerView = popupView.findViewById(R.id.rv_live_messages);

        // Width follows the content; for the height below, 8 or more messages on a 1920 px tall
        // screen give 1280 px, while fewer stay wrap-content.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Long lists are capped at two thirds of the screen height
        setHeight(messages != null && messages.size() >= 8 ? DisplayUtils.getScreenHeigth(context) * 2 / 3 : WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.PopTopAnimation);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        setContentView(popupView);

        // A null list leaves the window with its layout but no adapter or click handling, so it
        // shows an empty list.
        if (messages == null) {
            return;
        }

        adapter = new QuickAdapter(messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(adapter, view, position));
    }

    /**
     * Does nothing without a listener, not even dismissing; otherwise it closes the window first,
     * then passes the string at the tapped position in the same list the adapter displays.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            dismiss();
            listener.onMessageItem(messages.get(position));
        }
    }

    public void showLocation(View anchor, int gravity, int xOff, int yOff) {
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size before
        // it is shown, which the offsets below depend on.
        popupView.measure(0, 0);
        int height = popupView.getMeasuredHeight();
        // Moves left by a quarter of the content width and up by its height plus 10 dp; e.g. width
        // 400, height 300 and 10 dp = 30 px give x = xOff - 100 and y = yOff - 330.
        showAtLocation(anchor, gravity, xOff - popupView.getMeasuredWidth() / 4, yOff - (height + DisplayUtils.dp2px(context, 10.0f)));
    }

    /**
     * Receives the reply text the user picked.
     */
    public interface OnMessageItemListener {

        void onMessageItem(String msg);
    }

    /**
     * Inner non-static adapter that binds each string to the tv_message view of one adp_quick_msg
     * row.
     */
    public class QuickAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public QuickAdapter(List<String> data) {
            super(R.layout.adp_quick_msg, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            TextView tvMessage = holder.getView(R.id.tv_message);
            tvMessage.setText(item);
        }
    }
}

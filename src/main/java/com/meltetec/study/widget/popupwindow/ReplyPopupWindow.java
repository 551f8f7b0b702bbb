/*
 * A full-width input popup for sending a live chat message, optionally quoting a message being
 * replied to. The constructor builds the whole view and wires the listeners, so the window is
 * usable right after construction. Sending comes from the send text view or the keyboard's send
 * action and goes through sendMessage, which rejects blank input. setReplyMessage shows or hides
 * the quote bar, and the clear control hides it again. showAtLocation focuses the input and raises
 * the keyboard, and any dismissal notifies the callback and hides the keyboard.
 */
package com.meltetec.study.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltetec.study.R;
import com.meltetec.study.entity.live.LiveIMMessageBean;
import com.meltetec.study.util.SystemUtil;

public class ReplyPopupWindow extends PopupWindow {

    private Context context;
    private View rootView;
    private TextView replyView;
    private EditText inputView;
    /**
     * May be null; every callback use is checked first.
     */
    private ReplyCallback callback;

    private RelativeLayout replyContainer = null;
    private TextView replyContent = null;
    private ImageView sendButton = null;
    private LiveIMMessageBean replyMessage = null;

    public ReplyPopupWindow(Context context, ReplyCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;

        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_live, null);
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Asks for the soft keyboard to be visible when the window gets focus; showAtLocation also
        // toggles it explicitly.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        setContentView(rootView);

        replyView = rootView.findViewById(R.id.tv_reply);
        inputView = rootView.findViewById(R.id.et_live_reply);
        replyContainer = rootView.findViewById(R.id.rl_reply_container);
        replyContent = rootView.findViewById(R.id.tv_reply_content);
        sendButton = rootView.findViewById(R.id.iv_circle_send);

        // The iv_circle_send image clears the quoted reply; sending goes through replyView below.
        sendButton.setOnClickListener(v -> onClearReplyClick(v));

        // With horizontal scrolling off, long input wraps, and the view grows to at most two
        // lines.
        inputView.setHorizontallyScrolling(false);
        inputView.setMaxLines(2);

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The send text turns color_3388FF while the field has any characters, including
            // spaces, and color_757575 when it is empty.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    replyView.setTextColor(context.getResources().getColor(R.color.color_3388FF));
                } else {
                    replyView.setTextColor(context.getResources().getColor(R.color.color_757575));
                }
            }
        });

        inputView.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        replyView.setOnClickListener(v -> onSendClick(v));

        setOnDismissListener(() -> onDismissed());
    }

    /**
     * Hides the quote bar and forgets the message, then tells the callback so the caller can drop
     * its reply target too.
     */
    private void onClearReplyClick(View v) {
        replyMessage = null;
        replyContainer.setVisibility(View.GONE);
        if (callback != null) {
            callback.clearReply();
        }
    }

    /**
     * Returning false leaves the key event to the default editor handling even after a send.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
        }
        return false;
    }

    private void onSendClick(View v) {
        sendMessage();
    }

    /**
     * Runs on every dismissal, whether from a send, a touch outside or the caller.
     */
    private void onDismissed() {
        if (callback != null) {
            callback.onDismiss();
        }
        SystemUtil.hideKeyboard(inputView);
    }

    /**
     * Input is trimmed first, so whitespace alone counts as empty.
     */
    private void sendMessage() {
        String msg = inputView.getText().toString().trim();
        // For empty input it shows a toast asking for a message of up to 100 characters, clears
        // the field and keeps the window open.
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(context, "请输入100字符以内的消息", Toast.LENGTH_SHORT).show();
            inputView.setText("");
            return;
        }

        // Without a callback the text stays in the field and the window stays open; with one, the
        // field is cleared before dismissing, so the next opening starts empty.
        if (callback != null) {
            callback.onSendMessage(msg);
            inputView.setText("");
            dismiss();
        }
    }

    /**
     * A non-null message shows the quote bar as "nickname: text"; null hides it.
     */
    public void setReplyMessage(LiveIMMessageBean msgInfo) {
        this.replyMessage = msgInfo;
        if (replyMessage != null) {
            replyContainer.setVisibility(View.VISIBLE);
            replyContent.setText(replyMessage.getNickname() + ": " + replyMessage.getText());
        } else {
            replyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Focus is requested after the window is shown, so the keyboard toggle targets an input that
     * is attached and focused.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        inputView.requestFocus();
        SystemUtil.toggleSoftInput(inputView);
    }

    /**
     * Implemented by the caller: onDismiss runs on every close, clearReply when the quote is
     * removed, and onSendMessage with the trimmed, non-empty text.
     */
    public interface ReplyCallback {

        void onDismiss();

        void clearReply();

        void onSendMessage(String msg);
    }
}

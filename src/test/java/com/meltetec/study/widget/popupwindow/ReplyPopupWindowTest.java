/*
 * Builds ReplyPopupWindow in a bare activity with a callback that only records sent messages. The
 * test types into the input and clicks the send view twice, checking what reached the callback
 * each time.
 */
package com.meltetec.study.widget.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.meltetec.study.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The live room's reply box: a blank reply is refused, a reply is sent trimmed. */
@RunWith(RobolectricTestRunner.class)
public class ReplyPopupWindowTest {

    @Test
    public void aBlankReplyIsNotSentAndATrimmedOneIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> sent = new ArrayList<>();
        ReplyPopupWindow window = new ReplyPopupWindow(activity, new ReplyPopupWindow.ReplyCallback() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void clearReply() {
            }

            @Override
            public void onSendMessage(String msg) {
                sent.add(msg);
            }
        });
        // The input is found on the content view right after construction, without showing the
        // window.
        EditText input = window.getContentView().findViewById(R.id.et_live_reply);

        // Input made only of spaces must send nothing and must show the toast asserted below.
        input.setText("   ");
        window.getContentView().findViewById(R.id.tv_reply).performClick();
        assertTrue(sent.isEmpty());
        assertEquals("请输入100字符以内的消息", ShadowToast.getTextOfLatestToast());

        input.setText("  see you at 8  ");
        window.getContentView().findViewById(R.id.tv_reply).performClick();
        assertEquals(1, sent.size());
        // Leading and trailing spaces are removed, while the inner spaces stay.
        assertEquals("see you at 8", sent.get(0));
    }
}

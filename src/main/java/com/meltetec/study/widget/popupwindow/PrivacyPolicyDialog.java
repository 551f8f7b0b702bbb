/*
 * Shows a modal consent dialog with a prompt text that links to the user agreement and privacy
 * policy, plus agree and cancel buttons. onCreate sets the layout and window size, then
 * initContent fills the views, since findViewById needs the content view first. initContent turns
 * the HTML text into a span string and swaps each link for a UrlClickableSpan, which opens the
 * matching in-app page. Either button notifies the listener set through setOnPrivacyClickListener
 * and then dismisses; agreeing also saves a config flag. The listener is dropped when the window
 * detaches.
 */
package com.meltetec.study.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.R;
import com.meltetec.study.api.ApiClient;
import com.meltetec.study.ui.BrowserActivity;
import com.meltetec.study.ui.PrivacyPolicyActivity;

public class PrivacyPolicyDialog extends AppCompatDialog {

    private PrivacyActionListener listener;

    /**
     * Clearing the listener here means no agree or cancel callback reaches the caller after the
     * dialog has left its window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
    }

    /**
     * Inner class, so onClick can call the dialog's getContext() to start activities.
     */
    private class UrlClickableSpan extends ClickableSpan {

        private String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // The user-agreement link prefers the URL stored under config key conf_agreement and
            // falls back to one built by ApiClient when that value is empty or null; the privacy
            // link opens PrivacyPolicyActivity, and any other URL does nothing.
            if ("meltetec://UserAgreement".equals(url)) {
                if (!TextUtils.isEmpty(ConfigUtil.getConfigValue("conf_agreement"))) {
                    BrowserActivity.Launcher.startBrowser(ConfigUtil.getConfigValue("conf_agreement"), getContext());
                } else {
                    BrowserActivity.Launcher.startBrowser(ApiClient.getInstance().requestUrl("app", "agreement"), getContext());
                }
            } else if ("meltetec://PrivacyPolicy".equals(url)) {
                PrivacyPolicyActivity.start(getContext());
            }
        }

        /**
         * Keeps the default link styling from the superclass but turns off the underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.RitDialog);
    }

    private void initContent() {
        TextView contentView = findViewById(R.id.tv_content);
        TextView agreeView = findViewById(R.id.tv_agree);
        TextView cancelView = findViewById(R.id.tv_cancel);

        String content = "感谢您下载示例学堂，当您使用本软件时，我们可能会对您的部分个人信息进行收集和使用。请您仔细阅读" +
                "<font color='#0093FF'><a href=\"meltetec://UserAgreement\">《用户协议》</a></font>" +
                "及<font color='#0093FF'><a href=\"meltetec://PrivacyPolicy\">《隐私政策》</a></font>并确定了解我们对您个人信息的收集及处理，包括但不限于: "
                + "在浏览使用时，我们可能会申请系统设备权限收集设备信息、日志信息，用于推送和安全风控，并申请存储权限，用于下载及缓存相关文件，并申请收集您的位置信息，用于寻找附近的人，结交更多的人脉。"
                + "<br/>上述权限不会默认或强制开启收集信息如您同意" +
                "<font color='#0093FF'><a href=\"meltetec://UserAgreement\">《用户协议》</a></font>" +
                "及<font color='#0093FF'><a href=\"meltetec://PrivacyPolicy\">《隐私政策》</a></font>" +
                "请点击“同意”开始使用我们的产品和服务，我们将全力保护您的个人信息安全。";

        // Html.fromHtml yields the link ranges as URLSpans and the font tags as color spans;
        // LinkMovementMethod makes the spans respond to taps, and the transparent highlight hides
        // the tap background.
        contentView.setText(Html.fromHtml(content));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));

        agreeView.setOnClickListener(v -> onAgreeClick(v));
        cancelView.setOnClickListener(v -> onCancelClick(v));

        // Replace the HTML links with spans that open the matching in-app pages
        CharSequence text = contentView.getText();
        // The check guards the cast below; only when the text is Spannable are its URLSpans read
        // back.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) contentView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans drops the URLSpans and the font color spans copied from the HTML, so each
            // link range is rebuilt with only the custom click span and an explicit color.
            style.clearSpans();
            for (URLSpan url : urls) {
                UrlClickableSpan myURLSpan = new UrlClickableSpan(url.getURL());
                // Start and end come from the original Spannable; they still match the builder
                // because it holds the same characters.
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#0093FF")),
                        sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentView.setText(style);
        }
    }

    /**
     * The flag is saved before and regardless of the listener, so agreeing is recorded even with
     * no listener set.
     */
    private void onAgreeClick(View v) {
        ConfigUtil.save("not_first_privacy_policy", true);

        if (listener != null) {
            listener.onAgree();
        }
        dismiss();
    }

    /**
     * Cancel saves nothing; it only informs the listener and closes the dialog.
     */
    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Neither touching outside nor the back key closes the dialog, so only the two buttons
        // dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // The width is 85 percent of the screen width, e.g. 1080 px wide gives 918 px; the
            // height wraps the content.
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = R.style.ritDialogAnimation;
            dialogWindow.setAttributes(layoutParams);
        }

        initContent();
    }

    /**
     * Returns this so the call can be chained after the constructor and before show().
     */
    public PrivacyPolicyDialog setOnPrivacyClickListener(PrivacyActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Adds nothing to the superclass behavior.
     */
    @Override
    public void show() {
        super.show();
    }

    public interface PrivacyActionListener {
        void onAgree();

        void onCancel();
    }
}

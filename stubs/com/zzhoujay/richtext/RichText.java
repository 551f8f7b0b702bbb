// Stand-in for RichText (com.zzhoujay.richtext.RichText): the library is not served by the registry. Renders
// the HTML with the platform's Html.fromHtml into the TextView; each link is styled through the LinkFixCallback
// and its click goes to the OnUrlClickListener, or else opens the URL. Images are not loaded.
package com.zzhoujay.richtext;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.LinkFixCallback;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

public class RichText {

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    /** Images are cached nowhere in this stand-in, so there is no folder to set. */
    public static void initCacheDir(Context context) {
    }

    /** Releases what was bound to tag; nothing is loaded in the background here, so nothing is held. */
    public static void clear(Object tag) {
    }

    static void render(RichTextConfig.RichTextConfigBuild config, TextView textView) {
        String source = config.source == null ? "" : config.source;
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        int linkColor = textView.getLinkTextColors().getDefaultColor();
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            LinkHolder holder = new LinkHolder(span.getURL(), linkColor);
            if (config.linkFixCallback != null) {
                config.linkFixCallback.fix(holder);
            }
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new LinkSpan(holder, config.onUrlClickListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        boolean clickable = config.clickable != null ? config.clickable : config.onUrlClickListener != null;
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static final class LinkSpan extends ClickableSpan {
        private final LinkHolder holder;
        private final OnUrlClickListener listener;

        LinkSpan(LinkHolder holder, OnUrlClickListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null && listener.urlClicked(holder.getUrl())) {
                return;
            }
            try {
                widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(holder.getUrl())));
            } catch (ActivityNotFoundException ignored) {
                // no browser on the device
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(holder.getColor());
            ds.setUnderlineText(holder.isUnderLine());
        }
    }
}

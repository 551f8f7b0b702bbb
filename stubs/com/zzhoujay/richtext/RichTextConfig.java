// Stand-in for RichText (com.zzhoujay.richtext.RichTextConfig): the library is not served by the registry.
// The options chained after RichText.from, ending with into(TextView).
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.LinkFixCallback;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

public final class RichTextConfig {

    public static final class RichTextConfigBuild {
        final String source;
        Boolean clickable;
        OnUrlClickListener onUrlClickListener;
        LinkFixCallback linkFixCallback;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        /** Only HTML is read. */
        public RichTextConfigBuild type(RichType richType) {
            return this;
        }

        /** Fits images to the view's width; no images are loaded here. */
        public RichTextConfigBuild autoFix(boolean autoFix) {
            return this;
        }

        public RichTextConfigBuild clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public RichTextConfigBuild urlClick(OnUrlClickListener listener) {
            this.onUrlClickListener = listener;
            return this;
        }

        public RichTextConfigBuild linkFix(LinkFixCallback callback) {
            this.linkFixCallback = callback;
            return this;
        }

        /** The owner that RichText.clear(tag) releases this text for. */
        public RichTextConfigBuild bind(Object tag) {
            return this;
        }

        public RichText into(TextView textView) {
            RichText.render(this, textView);
            return new RichText();
        }
    }
}

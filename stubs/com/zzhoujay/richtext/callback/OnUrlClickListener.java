// Stand-in for RichText (com.zzhoujay.richtext.callback.OnUrlClickListener): the library is not served by the registry.
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    /** Returns true when the click is handled; otherwise the link is opened. */
    boolean urlClicked(String url);
}

// Stand-in for RichText (com.zzhoujay.richtext.callback.LinkFixCallback): the library is not served by the registry.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.LinkHolder;

public interface LinkFixCallback {
    /** Called once per link before it is shown, to restyle it. */
    void fix(LinkHolder holder);
}

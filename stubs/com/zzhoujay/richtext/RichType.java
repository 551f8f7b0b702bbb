// Stand-in for RichText (com.zzhoujay.richtext.RichType): the library is not served by the registry.
package com.zzhoujay.richtext;

public enum RichType {
    html
}

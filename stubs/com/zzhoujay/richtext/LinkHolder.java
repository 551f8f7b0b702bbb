// Stand-in for RichText (com.zzhoujay.richtext.LinkHolder): the library is not served by the registry.
// How one link of the text is drawn.
package com.zzhoujay.richtext;

public class LinkHolder {
    private final String url;
    private int color;
    private boolean underLine = true;

    public LinkHolder(String url, int color) {
        this.url = url;
        this.color = color;
    }

    public String getUrl() {
        return url;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isUnderLine() {
        return underLine;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }
}

// Stand-in for MagicIndicator (...commonnavigator.model.PositionData): the library is not served by the
// registry. Where one tab sits in the strip, and where its content sits.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }
}

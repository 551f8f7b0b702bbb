// Stand-in for MagicIndicator (...commonnavigator.abs.IPagerTitleView): the library is not served by the
// registry. A tab told when it is selected and how far the pager has moved to or from it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}

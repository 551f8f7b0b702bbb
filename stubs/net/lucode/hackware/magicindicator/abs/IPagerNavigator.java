// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.abs.IPagerNavigator): the library is not
// served by the registry. What MagicIndicator drives: a strip of tabs that follows a pager.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}

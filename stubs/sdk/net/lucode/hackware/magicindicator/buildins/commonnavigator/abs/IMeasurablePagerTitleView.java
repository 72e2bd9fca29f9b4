// Stand-in for MagicIndicator's IMeasurablePagerTitleView (library not served): a title that reports its text bounds (in its own coordinates).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}

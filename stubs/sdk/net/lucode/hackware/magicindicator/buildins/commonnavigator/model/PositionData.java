// Stand-in for MagicIndicator's PositionData (library not served): a title's bounds and text bounds in the navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft, mRight, mContentLeft, mContentRight;
}

/*
 * Named choices for which system bars to hide or show.
 */
package com.braviro.BraviRoApp.widgets.immersionBar;

public enum  BarHide {

    FLAG_HIDE_STATUS_BAR,
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR

}

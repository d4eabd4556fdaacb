// Small replacement of AHBottomNavigation's AHBottomNavigationItem, written for this project.
package com.aurelhubert.ahbottomnavigation;

/**
 * One tab: a title and an icon (resource ids). The tab colour only serves a coloured bar, which
 * this replacement does not draw.
 */
public class AHBottomNavigationItem {

    final int titleRes;
    final int drawableRes;

    public AHBottomNavigationItem(int titleRes, int drawableRes, int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = drawableRes;
    }
}

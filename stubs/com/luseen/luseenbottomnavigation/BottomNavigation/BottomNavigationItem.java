/*
 * Stand-in for the Luseen bottom navigation library, which no registry here serves: one tab's
 * title, colour and icon.
 */
package com.luseen.luseenbottomnavigation.BottomNavigation;

public class BottomNavigationItem {
    final String title;
    final int color;
    final int icon;

    public BottomNavigationItem(String title, int color, int icon) {
        this.title = title;
        this.color = color;
        this.icon = icon;
    }
}

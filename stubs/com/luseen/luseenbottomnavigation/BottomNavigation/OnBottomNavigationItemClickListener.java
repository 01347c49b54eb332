/*
 * Stand-in for the Luseen bottom navigation library, which no registry here serves: told the
 * index of the tab that was selected.
 */
package com.luseen.luseenbottomnavigation.BottomNavigation;

public interface OnBottomNavigationItemClickListener {
    void onNavigationItemClick(int index);
}

/*
 * Stand-in for the Luseen bottom navigation library, which no registry here serves: a row of
 * tabs, each showing its icon and title; the selected tab takes its item's colour, and a tap
 * selects it and tells the listener its index.
 */
package com.luseen.luseenbottomnavigation.BottomNavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationView extends LinearLayout {
    private final List<BottomNavigationItem> items = new ArrayList<>();
    private OnBottomNavigationItemClickListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void addTab(BottomNavigationItem item) {
        final int index = items.size();
        items.add(item);
        TextView tab = new TextView(getContext());
        tab.setText(item.title);
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
        tab.setTextColor(Color.DKGRAY);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void selectTab(int index) {
        for (int i = 0; i < items.size(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setBackgroundColor(i == index ? items.get(i).color : Color.TRANSPARENT);
            tab.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
        }
        if (listener != null) {
            listener.onNavigationItemClick(index);
        }
    }

    public void setOnBottomNavigationItemClickListener(OnBottomNavigationItemClickListener listener) {
        this.listener = listener;
    }
}

// Stand-in for material's BottomNavigationView (the app reads its listener fields and gives its menu
// the callback NavMenuCallback): one tappable item per menu item, keeping the selected one.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import app.nav.menu.NavMenuCallback;

/**
 * Shows each menu item as a title-only TextView in a horizontal LinearLayout and marks the
 * selected one with fixed colors; the real view is a FrameLayout holding a menu view with icons,
 * labels and theme colors, and keeps its listeners and selected id private.
 */
public class BottomNavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public interface OnNavigationItemReselectedListener {
        void onNavigationItemReselected(MenuItem item);
    }

    public OnNavigationItemSelectedListener selectedListener;
    public OnNavigationItemReselectedListener reselectedListener;
    public final MenuBuilder menu;
    public int selectedItemId;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        menu = new MenuBuilder(context);
        TypedArray a = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.BottomNavigationView);
        new MenuInflater(context).inflate(a.getResourceId(com.google.android.material.R.styleable.BottomNavigationView_menu, 0), menu);
        a.recycle();
        menu.setCallback(new NavMenuCallback(this));
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView itemView = new TextView(context);
            itemView.setText(item.getTitle());
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(0, 8, 0, 8);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As the real view: an item the callback does not consume becomes the selected one.
                    if (!menu.performItemAction(item, 0)) {
                        selectedItemId = item.getItemId();
                        showSelection();
                    }
                }
            });
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (menu.size() > 0) {
            selectedItemId = menu.getItem(0).getItemId();
        }
        showSelection();
    }

    public void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = menu.getItem(i).getItemId() == selectedItemId;
            TextView itemView = (TextView) getChildAt(i);
            itemView.setBackgroundColor(selected ? Color.rgb(0x30, 0x30, 0x30) : Color.BLACK);
            itemView.setTextColor(selected ? Color.YELLOW : Color.LTGRAY);
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        selectedListener = listener;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }
}

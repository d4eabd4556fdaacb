// Small replacement of AHBottomNavigation's bottom bar (a row of icon-and-title tabs), written for this project.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar of equal tabs. The current tab is drawn in the accent colour, the others in
 * the inactive colour. Tapping an enabled tab selects it through the tab-selected listener.
 */
public class AHBottomNavigation extends LinearLayout {

    public enum TitleState {
        ALWAYS_SHOW
    }

    public interface OnTabSelectedListener {
        /**
         * Returning false keeps the previous tab selected.
         */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    public interface OnNavigationPositionListener {
        void onPositionChange(int y);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<Boolean> enabled = new ArrayList<>();
    private int currentItem = 0;
    private int accentColor = 0xFFFFFFFF;
    private int inactiveColor = 0xFF888888;
    private OnTabSelectedListener tabSelectedListener;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        final int position = items.size();
        items.add(item);
        enabled.add(true);

        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.drawableRes);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        tab.addView(icon, new LayoutParams(iconSize, iconSize));
        TextView title = new TextView(getContext());
        title.setText(item.titleRes);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tab.addView(title);
        tab.setOnClickListener(v -> {
            if (enabled.get(position)) {
                setCurrentItem(position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        refresh();
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    /**
     * Selects the tab; with useCallback the tab-selected listener hears of it first.
     */
    public void setCurrentItem(int position, boolean useCallback) {
        if (useCallback && tabSelectedListener != null
                && !tabSelectedListener.onTabSelected(position, position == currentItem)) {
            return;
        }
        currentItem = position;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /**
     * The bar never moves, so this listener is never called.
     */
    public void setOnNavigationPositionListener(OnNavigationPositionListener listener) {
    }

    /**
     * Taps on a disabled tab are ignored; code can still select it.
     */
    public void disableItemAtPosition(int position) {
        enabled.set(position, false);
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refresh();
    }

    /**
     * The bar has no scroll behaviour; it always stays in place.
     */
    public void setBehaviorTranslationEnabled(boolean enabled) {
    }

    /**
     * Titles are always shown.
     */
    public void setTitleState(TitleState titleState) {
    }

    /**
     * The bar is always drawn in its default background colour.
     */
    public void setColored(boolean colored) {
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            int color = i == currentItem ? accentColor : inactiveColor;
            ((ImageView) tab.getChildAt(0)).setColorFilter(color);
            ((TextView) tab.getChildAt(1)).setTextColor(color);
        }
    }
}

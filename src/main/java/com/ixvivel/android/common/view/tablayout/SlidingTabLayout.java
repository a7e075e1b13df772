/*
 * Builds one TextView tab per page title of the attached ViewPager inside a horizontal
 * LinearLayout, the scroll view's only child. Taps go through onTabClick, which changes the page
 * and tells the listener; the pager's onPageSelected then restyles the tabs, so a swipe restyles
 * them too. Tabs are built only in setViewPager, so the pager's adapter has to be set before it is
 * called.
 */
package com.ixvivel.android.common.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvivel.android.common.view.tablayout.listener.TabSelectListener;

/**
 * A row of tabs, one for each page title of a ViewPager: tapping a tab shows its page, and the
 * tab of the shown page is drawn bold and dark.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private TabSelectListener tabSelectListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Keeps the tab styles in step with the page however it changes, including swipes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Makes the tabs anew from the pager's adapter titles. */
    private void notifyDataSetChanged() {
        // Old tabs go first so a rebuild never doubles them; with no adapter the row stays empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so each click lambda keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> onTabClick(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Styles the fresh tabs for the page shown now, since no page-change event arrives for it.
        updateTabs(viewPager.getCurrentItem());
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        tabSelectListener = listener;
    }

    /** A tap on the shown page's tab is a reselect; any other tap shows its page. */
    private void onTabClick(int position) {
        // Example: with page 1 shown, tapping tab 1 calls onTabReselect(1); tapping tab 2 moves
        // the pager and calls onTabSelect(2).
        boolean reselect = viewPager.getCurrentItem() == position;
        if (!reselect) {
            // This makes the pager report onPageSelected, whose listener restyles the tabs.
            viewPager.setCurrentItem(position);
        }
        if (tabSelectListener != null) {
            if (reselect) {
                tabSelectListener.onTabReselect(position);
            } else {
                tabSelectListener.onTabSelect(position);
            }
        }
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because notifyDataSetChanged adds only TextViews.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // An index with no tab, such as -1, leaves every tab in the plain style.
            boolean isSelected = i == selected;
            tab.setTextColor(isSelected ? Color.parseColor("#FF222222") : Color.parseColor("#FF888888"));
            tab.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}

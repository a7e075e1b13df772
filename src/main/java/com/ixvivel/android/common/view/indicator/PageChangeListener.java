package com.ixvivel.android.common.view.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Adds no members of its own and only gives ViewPager.OnPageChangeListener a name in this package.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}

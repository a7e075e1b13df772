/*
 * Declares an empty package-private class that implements ViewPager.i_2.
 */
package com.ixvivel.android.common.view;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.i_2 {
    
}

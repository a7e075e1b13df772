/*
 * Declares a package-private class implementing ViewPager.i_2 with no members.
 */
package com.ixvivel.android.common.view;

import androidx.viewpager.widget.ViewPager;

class EmptyPageChangeListener implements ViewPager.i_2 {
}

/*
 * Scrolls the country RecyclerView to the section picked on the letter side bar. The activity
 * supplies the header position for the letter, and the method compares it with the first visible
 * row to choose how to scroll. Nothing moves unless the list uses a LinearLayoutManager.
 */
package com.ixvivel.android.modules.me;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.android.modules.login.countrycode.CountrySideBar;

class CountryListScroller implements CountrySideBar.OnTouchLetterChangeListener {
    final EditUserCountryActivity activity;

    CountryListScroller(EditUserCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionSelected(String s) {
        int position = this.activity.findHeaderPosition(s);
        // findHeaderPosition gives -1 when no header matches the letter, and then nothing scrolls.
        if (position != -1 && this.activity.mCountryList != null) {
            RecyclerView.LayoutManager layoutManager = this.activity.mCountryList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() <= position) {
                    // when scrolling down, aim up to 5 items past the section so its header ends up higher on screen
                    for (int i = 5; i > 0; i--) {
                        // Offsets 5 down to 1 are tried and the largest one that stays inside the
                        // adapter data wins. With the header at 20 and 23 items, 25, 24 and 23 are
                        // skipped and the list scrolls to 22.
                        if (position + i < this.activity.countryAdapter.getData().size()) {
                            this.activity.mCountryList.scrollToPosition(position + i);
                            return;
                        }
                    }
                    return;
                }
                // The header lies above the first visible row, so it is scrolled to directly with
                // no offset.
                this.activity.mCountryList.scrollToPosition(position);
            }
        }
    }
}

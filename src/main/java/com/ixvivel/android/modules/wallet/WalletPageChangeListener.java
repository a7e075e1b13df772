/*
 * Tells each selectable wallet page whether it is the newly selected one.
 */
package com.ixvivel.android.modules.wallet;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

class WalletPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final WalletActivity activity;
    WalletPageChangeListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Index i hears true only when it equals position; selecting page 2 of 3 gives false,
        // false, true. Pages that are not SelectableFragment are skipped.
        for (int i = 0; i < activity.fragments.size(); i++) {
            Fragment fragment = activity.fragments.get(i);
            if (fragment instanceof SelectableFragment) {
                ((SelectableFragment)fragment).setSelectedPage(position == i);
            }
        }
    }
}

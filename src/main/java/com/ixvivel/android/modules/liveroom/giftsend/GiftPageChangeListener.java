package com.ixvivel.android.modules.liveroom.giftsend;

import androidx.viewpager.widget.ViewPager;

/**
 * Page listener of the gift pager. The panel shows no page indicator, so a page change needs no
 * action; the panel reference is kept like its other listeners do.
 */
class GiftPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final GiftSendPanel panel;

    GiftPageChangeListener(GiftSendPanel panel) {
        this.panel = panel;
    }
}

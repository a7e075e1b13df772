/*
 * Runnable that asks the gift resource manager to download its active resources.
 */
package com.ixvivel.android.modules.main;

import com.ixvivel.android.common.helper.giftres.GiftResManager;

class PreloadGiftTask implements Runnable {

    PreloadGiftTask(MainActivity activity) {
    }

    @Override
    public void run() {
        GiftResManager.getInstance().downloadActiveRes();
    }
}

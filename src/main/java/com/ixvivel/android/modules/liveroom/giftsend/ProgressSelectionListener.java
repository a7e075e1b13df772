/*
 * Reacts to the donut progress view's selected state. Selecting it sends a gift through the panel
 * and dims the combo background, quantity and tips text to half-white. Deselecting it restores
 * that text to white.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.DonutProgress;

import app.util.common.AppUtils;

class ProgressSelectionListener implements DonutProgress.OnSelectStateListener {

    final GiftSendPanel panel;

    ProgressSelectionListener(GiftSendPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSelectStateChanged(boolean selected) {
        // All four panel references must be present. If any is null the state change is ignored
        // entirely, including the gift send.
        if (panel.context == null || panel.comboBgImage == null || panel.comboQuantityText == null || panel.comboTipsText == null) {
            return;
        }
        if (selected) {
            panel.sendGift();
            panel.comboBgImage.setSelected(true);
            AppUtils.setTextColorResource(panel.context, R.color.alpha_50_white, panel.comboQuantityText);
            AppUtils.setTextColorResource(panel.context, R.color.alpha_50_white, panel.comboTipsText);
        } else {
            panel.comboBgImage.setSelected(false);
            AppUtils.setTextColorResource(panel.context, R.color.white, panel.comboQuantityText);
            AppUtils.setTextColorResource(panel.context, R.color.white, panel.comboTipsText);
        }
    }
}

/*
 * Checks a send request before handing it to the panel. A guest is sent to login, and a user
 * targeting themselves gets a toast. Otherwise the selected gift's type picks the check: coin
 * balance for normal gifts, owned count for pack gifts, and at least one owned item for noble
 * gifts, which go through useVipProp.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import android.view.View;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.login.LoginActivity;

import app.session.UserSession;

class SendGiftClickListener implements View.OnClickListener {

    final GiftSendPanel panel;

    SendGiftClickListener(GiftSendPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (!UserSession.isLoggedIn()) {
            LoginActivity.startLogin(panel.context);
            return;
        }
        if (panel.currentUser != null && panel.currentUser.user_id == UserSession.getUserId()) {
            ToastUtils.showToast(panel.context.getString(R.string.host_cannot_send_gift_to_self), Toast.LENGTH_SHORT);
            return;
        }
        // With no selected gift, or a type other than 0, 1 or 2, the click does nothing.
        if (panel.selectedGift != null && panel.selectedGift.type == 0) { // normal gift

            // The cost is the unit price times the chosen quantity when that quantity is above
            // zero. For example, price 10 with quantity 99 needs 990 coins.
            long totalPrice = panel.selectedGift.price;
            if (panel.numberChooser != null && panel.numberChooser.getSelectedEffect() != null && panel.numberChooser.getSelectedEffect().quantity > 0) {
                totalPrice *= panel.numberChooser.getSelectedEffect().quantity;
            }

            // When coins fall short, an event is posted and the panel closes instead of sending.
            if (totalPrice > UserSession.currentUser.available_account) {// coin is not enough
                panel.postEvent(new EventWrapper<>(8201));
                panel.hide();
            } else {
                panel.sendGift();
            }
        } else if (panel.selectedGift != null && panel.selectedGift.type == 1) { // pack gift
            // The quantity defaults to 1, so a pack gift with packCount 0 is refused even when no
            // quantity is chosen.
            int count = 1;
            if (panel.numberChooser != null && panel.numberChooser.getSelectedEffect() != null && panel.numberChooser.getSelectedEffect().quantity > 0) {
                count = panel.numberChooser.getSelectedEffect().quantity;
            }
            if (panel.selectedGift.packCount < count) {// pack gift is not enough
                ToastUtils.showToast(panel.context.getString(R.string.liveroom_not_enough_packs), Toast.LENGTH_SHORT);
            } else {
                panel.sendGift();
            }
        } else if (panel.selectedGift != null && panel.selectedGift.type == 2) { // nobel gift
            if (panel.selectedGift.packCount < 1) {// nobel gift is not enough
                ToastUtils.showToast(panel.context.getString(R.string.liveroom_not_enough_packs), Toast.LENGTH_SHORT);
            } else {
                panel.useVipProp();
            }
        }
    }
}

/*
 * Keeps the GiftNumPopup so row bindings can reach it via ProviderCallback.
 */
package com.ixvivel.android.modules.liveroom.giftsend.giftnumchoose;

class PopupCallbackAdapter implements GiftNumViewProvider.ProviderCallback {

    final GiftNumPopup popup;

    PopupCallbackAdapter(GiftNumPopup popup) {
        this.popup = popup;
    }


}

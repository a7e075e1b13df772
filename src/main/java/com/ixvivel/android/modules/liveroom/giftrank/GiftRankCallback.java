package com.ixvivel.android.modules.liveroom.giftrank;

/**
 * Receives hide, a tap on a rank entry with its index, and an action with a room id.
 */
public interface GiftRankCallback {
    void hide();

    void onRankItemClick(UiRankEntity random, int index);

    void onAction(String action, String roomID);

}

/*
 * Asks QuickSpeakRoomRecord whether the delegate's room mode allows auto speak and stores the
 * answer in quickSpeakPending. It then has the delegate schedule quick speak again.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakRoomRecord;

class RefreshEmotionRunnable implements Runnable {

    final GameRoomChatInputDelegate delegate;

    RefreshEmotionRunnable(GameRoomChatInputDelegate delegate) {

        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.quickSpeakPending = QuickSpeakRoomRecord.canAutoSpeak(delegate.getRoomMode());
        delegate.scheduleQuickSpeak();
    }
}

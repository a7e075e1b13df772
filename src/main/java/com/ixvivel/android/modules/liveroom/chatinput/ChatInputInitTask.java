/*
 * A Runnable that records, from the room mode, whether quick speak may start automatically, and
 * then asks the delegate to schedule its quick chat timer.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakRoomRecord;

class ChatInputInitTask implements Runnable {
    final ChatInputDelegate delegate;

    ChatInputInitTask(ChatInputDelegate chatInputDelegate) {
        this.delegate = chatInputDelegate;
    }

    @Override
    public void run() {
        ChatInputDelegate chatInputDelegate = this.delegate;
        chatInputDelegate.quickChatPending = QuickSpeakRoomRecord.canAutoSpeak(chatInputDelegate.getRoomMode());
        this.delegate.scheduleQuickChatTimer();
    }
}

package com.ixvivel.android.modules.liveroom.publicchat;

/**
 * The own chat row the user tapped (event 8357), for the recall popup: the message type (1 pay
 * message, 0 chat), its id, its text and time, and where the row sits on screen.
 */
public class RecallMessageData {
    public final int msgType;
    public final String messageId;
    public final String message;
    public final long time;
    public final int[] location;
    public final int width;
    public final int height;

    public RecallMessageData(int msgType, String messageId, String message, long time, int[] location, int width, int height) {
        this.msgType = msgType;
        this.messageId = messageId;
        this.message = message;
        this.time = time;
        this.location = location;
        this.width = width;
        this.height = height;
    }
}

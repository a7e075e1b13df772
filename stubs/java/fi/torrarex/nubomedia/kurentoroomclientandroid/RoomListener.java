package fi.torrarex.nubomedia.kurentoroomclientandroid;

/**
 * Stand-in for the Kurento room client's listener: what the room's websocket reports.
 */
public interface RoomListener {

    void onRoomConnected();

    void onRoomDisconnected(int code, String reason, boolean isRemote);

    void onRoomError(RoomError error);

    void onRoomNotification(RoomNotification notification);

    void onRoomResponse(RoomResponse response);

    void onWebSocketError();
}

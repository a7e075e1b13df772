/*
 * Holds one error answer's id, code, message and data as given, and toString prints all four.
 */
package fi.torrarex.nubomedia.kurentoroomclientandroid;

/**
 * Stand-in for the Kurento room client's error: a JSON-RPC error answer (code, message, data).
 */
public class RoomError {

    private final int id;
    private final int code;
    private final String message;
    private final String data;

    public RoomError(int id, int code, String message, String data) {
        this.id = id;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RoomError{id=" + id + ", code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}

package fi.torrarex.nubomedia.kurentoroomclientandroid;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Kurento room client's response: the answer to request id, the method that
 * request called, its result values (each key with its values) and, for joinRoom, the users
 * already in the room (name to whether they publish).
 */
public class RoomResponse {

    private final int id;
    private final KurentoRoomAPI.Method method;
    private final Map<String, List<Object>> values;
    private final Map<String, Boolean> users;

    public RoomResponse(int id, KurentoRoomAPI.Method method, Map<String, List<Object>> values, Map<String, Boolean> users) {
        this.id = id;
        this.method = method;
        this.values = values;
        this.users = users;
    }

    public int getId() {
        return id;
    }

    public KurentoRoomAPI.Method getMethod() {
        return method;
    }

    public Map<String, List<Object>> getValues() {
        return values;
    }

    public List<Object> getValue(String key) {
        List<Object> value = values == null ? null : values.get(key);
        return value != null ? value : new ArrayList<>();
    }

    public Map<String, Boolean> getUsers() {
        return users;
    }

    @Override
    public String toString() {
        return "RoomResponse{id=" + id + ", method=" + method + ", values=" + values + ", users=" + users + "}";
    }
}

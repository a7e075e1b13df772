/*
 * Value pair of a connection id and a request id. Equality and hashing cover both fields, so the
 * pair works as a map key or set element.
 */
package fi.torrarex.nubomedia.nono;

public class RoomRequestEntity {
    public String connectionId = "";
    public int requestId = 0;

    public RoomRequestEntity(String connectionId, int requestId) {
        this.connectionId = connectionId;
        this.requestId = requestId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        RoomRequestEntity entity = (RoomRequestEntity) obj;
        if (requestId != entity.requestId) {
            return false;
        }

        // Two null connection ids count as equal; otherwise the ids are compared with
        // String.equals.
        if (connectionId != null) {
            return connectionId.equals(entity.connectionId);
        } else {
            return entity.connectionId == null;
        }
    }

    @Override
    public int hashCode() {
        int result;
        // Example: a null connectionId with requestId 5 gives 100 * 31 + 5 = 3105.
        result = (connectionId != null ? connectionId.hashCode() : 100);
        result = result * 31 + requestId;
        return result;
    }

    @Override
    public String toString() {
        return "RoomRequestEntity{" +
                "connectionId='" + connectionId + '\'' +
                ", requestId=" + requestId +
                '}';
    }
}

// Stand-in server (see StandInServer): the broadcast part's calls: the RTC signalling room socket of
// host link and PK (KurentoRoomSocket), kept in memory under ROOM_SOCKET for the routes and tests.
package standin;

public final class PusherRoutes {

    static final String ROOM_SOCKET = "pusherRoomSocket";

    private PusherRoutes() {
    }

    public static void install(StandInServer server) {
        KurentoRoomSocket socket = server.addSocket(new KurentoRoomSocket());
        server.memory.put(ROOM_SOCKET, socket);
    }

    /** The room socket's ws:// address. */
    public static String roomSocketUrl(StandInServer server) {
        return ((KurentoRoomSocket) server.memory.get(ROOM_SOCKET)).url();
    }
}

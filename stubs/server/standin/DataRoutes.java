// Stand-in server (see StandInServer): the data part's calls: the socket dispatchers that hand out the
// room and private chat websocket (ChatSocketServer), and the log address that the statistics report to.
package standin;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DataRoutes {

    /** The websocket, in server.memory. */
    public static final String SOCKET = "chatSocket";
    /** Events reported to the log address, each as the request's text, in server.memory. */
    public static final String LOGS = "appLogs";

    private DataRoutes() {
    }

    public static void install(StandInServer server) {
        ChatSocketServer socket = server.addSocket(new ChatSocketServer());
        server.memory.put(SOCKET, socket);
        List<String> logs = new CopyOnWriteArrayList<>();
        server.memory.put(LOGS, logs);

        // SocketProtocol.fetchRoomSocketAddr / fetchMessageCenterAddr: GET the im / mc dispatcher with
        // call=get_server; read as a bare SocketAddrEntity, not in the envelope.
        StandInServer.Route dispatcher = request -> {
            if (!"get_server".equals(request.param("call"))) {
                throw new StandInServer.Failure(1, "unknown call " + request.param("call"));
            }
            if (request.param("room_id", "0").equals("0")) {
                throw new StandInServer.Failure(1, "room_id missing");
            }
            JsonObject addr = new JsonObject();
            addr.addProperty("server", socket.hostPort());
            return StandInServer.Reply.json(addr);
        };
        server.on("/", dispatcher);
        server.on("", dispatcher);

        // SocketProtocol.fetchPrivateChatAddr: the private chat socket, in the envelope.
        server.on("/nonolive/chatdisp/chat/ws/dispatcher", request -> {
            if (request.param("room_id", "0").equals("0")) {
                throw new StandInServer.Failure(1, "room_id missing");
            }
            JsonObject addr = new JsonObject();
            addr.addProperty("server", socket.hostPort());
            addr.addProperty("path", "/chat");
            return addr;
        });
    }
}

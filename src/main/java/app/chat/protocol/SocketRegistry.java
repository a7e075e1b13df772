/*
 * Process-wide map from generated ids to SocketChannel instances, created lazily through the
 * holder class. Each register call builds a new id from "nono_socket_" and the next value of a
 * shared AtomicInteger, so the first is nono_socket_1, then nono_socket_2.
 */
package app.chat.protocol;

import android.text.TextUtils;

import app.util.common.AppUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketRegistry {

    private ConcurrentHashMap<String, SocketChannel> sockets;

    private static AtomicInteger counter = new AtomicInteger(0);

    private SocketRegistry() {
        sockets = new ConcurrentHashMap<>();
    }

    public static SocketRegistry getInstance() {
        return SocketRegistryHolder.INSTANCE;
    }

    /**
     * Checks only the prefix, so an id that was unregistered or never issued still returns true if
     * it has the prefix.
     */
    public boolean isSocketId(String socketId) {
        if (TextUtils.isEmpty(socketId)) {
            return false;
        }
        return socketId.startsWith("nono_socket_");
    }

    public void unregister(String socketId) {
        sockets.remove(socketId);
    }

    String register(SocketChannel socket) {
        StringBuilder builder = AppUtils.newBuilderString("nono_socket_");
        builder.append(String.valueOf(counter.incrementAndGet()));
        String socketId = builder.toString();
        sockets.put(socketId, socket);
        return socketId;
    }

    /**
     * The null check is needed because ConcurrentHashMap.get throws on a null key.
     */
    public SocketChannel lookup(String socketId) {
        if (socketId == null) {
            return null;
        }
        return sockets.get(socketId);
    }

    private static class SocketRegistryHolder {

        private final static SocketRegistry INSTANCE = new SocketRegistry();
    }
}

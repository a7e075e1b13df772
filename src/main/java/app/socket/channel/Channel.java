/*
 * Collects the subscriber ids that share one WebSocket URL and passes the connection's events on
 * to them. subscribe stores ids and starts a single connect, unsubscribe and disconnect close the
 * socket once no id is left, and sendRequest parses a JSON string for the SocketConnection. The
 * connection calls resume on open, broadcast on error, pause on close and broadcastError for
 * unsolicited messages. Each of these resolves the stored ids through SocketRegistry and skips ids
 * it no longer finds. started marks a connect in flight until resume, broadcast or pause clears
 * it.
 */
package app.socket.channel;

import app.chat.protocol.SocketChannel;
import app.chat.protocol.SocketRegistry;
import app.util.CommonUtils;
import com.ixvivel.android.common.utils.SynchronizedSet;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel {
    private SocketConnection socket;
    private String url;
    /**
     * Only ids that SocketRegistry accepts as socket ids are stored; other keys still reach the
     * empty check in unsubscribe.
     */
    private SynchronizedSet<String> keys = new SynchronizedSet<>();
    /**
     * Volatile because the socket callbacks and ChannelManager read and write it outside this
     * object's lock.
     */
    private volatile boolean started = false;

    public Channel(String url) {
        this.url = url;
        socket = new SocketConnection(this, url);
    }

    public synchronized void unsubscribe(String key) {
        if (SocketRegistry.getInstance().isSocketId(key)) {
            keys.remove(key);
        }

        // Runs even when the key was not stored, so while the set is empty any unsubscribe closes
        // the socket.
        if (keys.size() == 0) {
            socket.close();
            // close connection
        }
    }

    public boolean isConnected() {
        return null != socket && socket.isOpen();
    }

    public boolean isStarted() {
        return started;
    }

    public synchronized void subscribe(String key) {
        if (SocketRegistry.getInstance().isSocketId(key)) {
            keys.add(key);
        }

        // A subscriber joining an already open socket gets at once the same onStop call that
        // resume gives every subscriber when the socket opens.
        if (isConnected()) {
            if (SocketRegistry.getInstance().isSocketId(key)) {
                SocketChannel wsch= SocketRegistry.getInstance().lookup(key);
                if (wsch != null) {
                    wsch.onStop();
                }
            }
        } else {
            // Only the first subscribe while disconnected connects; later ones are reached by
            // resume when the open callback arrives.
            if (!started) {
                started = true;
                if (CommonUtils.isNotEmpty(url)) {
                    socket.connect();
                }
            }
        }
    }

    public void resume() {
        started = false;
        List<String> snapshot = keys.snapshot();
        if (snapshot.size() > 0) {
            for (String k : snapshot) {
                SocketChannel wsch = SocketRegistry.getInstance().lookup(k);
                if (wsch != null) {
                    wsch.onStop();
                }
            }
        }
    }

    public void broadcast(String s) {
        started = false;
        List<String> snapshot = keys.snapshot();
        if (snapshot.size() > 0) {
            for (String k : snapshot) {
                SocketChannel wsch = SocketRegistry.getInstance().lookup(k);
                if (wsch != null) {
                    wsch.onData(s);
                }
            }
        }
    }

    public void broadcastError(String message) {
        List<String> snapshot = keys.snapshot();
        if (snapshot.size() > 0) {
            for (String k : snapshot) {
                SocketChannel wsch = SocketRegistry.getInstance().lookup(k);
                if (wsch != null) {
                    wsch.onError(message);
                }
            }
        }
    }

    public synchronized void disconnect() {
        keys.clear();
        socket.close();
    }


    public void sendRequest(String requestString, SocketChannel.Callback2 cb) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(requestString);
        } catch (JSONException e) {
            // Malformed JSON ends the request here and cb is never called.
            e.printStackTrace();
        }

        if (null == jo) {
            return;
        }

        socket.send(jo, cb);
    }

    public void pause() {
        this.started = false;
        List<String> snapshot = keys.snapshot();

        if (snapshot.size() > 0) {
            for (String k : snapshot) {
                SocketChannel wsch = SocketRegistry.getInstance().lookup(k);
                if (wsch != null) {
                    wsch.onStart();
                }
            }
        }
    }
}

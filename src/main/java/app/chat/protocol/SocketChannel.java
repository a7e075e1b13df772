/*
 * Base for a topic subscription. The constructor registers the instance in SocketRegistry to get a
 * unique socketId, and the other methods pass that id or the topic to ChannelManager. Subclasses
 * supply handlers for start, stop, error and data events.
 */
package app.chat.protocol;

import app.socket.channel.ChannelManager;

import org.json.JSONObject;

public abstract class SocketChannel {

    private final String topic;
    private final String socketId;

    public interface Callback2 {
        void onResult(JSONObject callbackResult);
    }

    /** Callback2 under the names some callers use. */
    public interface Callback extends Callback2 {
    }

    public interface ResultCallback extends Callback2 {
    }

    public SocketChannel(String topic) {
        this.topic = topic;
        socketId = SocketRegistry.getInstance().register(this);
    }

    /**
     * After this call, lookup by socketId returns null. resubscribe reuses the same id but does
     * not register it again.
     */
    public void unsubscribe() {
        ChannelManager.getInstance().unsubscribe(socketId, topic);
        SocketRegistry.getInstance().unregister(socketId);
    }

    public boolean isSubscribed() {
        return ChannelManager.getInstance().isConnected(topic);
    }

    public boolean isAvailable() {
        return ChannelManager.getInstance().isActive(topic);
    }

    public void resubscribe() {
        ChannelManager.getInstance().subscribe(socketId, topic);
    }

    /**
     * Despite its name, this sends cmd on this channel's topic, handing callback to ChannelManager
     * for the result.
     */
    public synchronized void subscribe(String cmd, Callback2 callback) {
        ChannelManager.getInstance().send(topic, cmd, callback);
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onError(String error);

    public abstract void onData(String message);
}

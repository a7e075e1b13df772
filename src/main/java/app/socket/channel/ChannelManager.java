/*
 * Keeps one Channel per WebSocket URL for the whole process and routes subscribe, unsubscribe and
 * send calls to it by URL. subscribe creates the channel on first use, and unsubscribe drops it
 * once it is idle. Every public method is synchronized on the single instance, so lookups and the
 * create-or-remove steps do not interleave.
 */
package app.socket.channel;

import app.chat.protocol.SocketChannel;
import app.util.CommonUtils;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelManager {
    private ConcurrentHashMap<String, Channel> channels = new ConcurrentHashMap<>();

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void send(final String url, final String request, final SocketChannel.Callback2 cb) {
        if (CommonUtils.isNotEmpty(url) && CommonUtils.isNotEmpty(request)) {
            // With no channel for the URL, or an empty url or request, nothing is sent and cb is
            // never called.
            Channel channel = channels.get(url);
            if (null != channel) {
                channel.sendRequest(request, cb);
            }
        }
    }

    public synchronized void subscribe(String socketId, String url) {
        if (CommonUtils.isNotEmpty(socketId) && CommonUtils.isNotEmpty(url)) {
            Channel channel = channels.get(url);
            // Created under the lock, so two subscribers to the same URL share one Channel and one
            // socket.
            if (null == channel) {
                channel = new Channel(url);
                channels.put(url, channel);
            }
            channel.subscribe(socketId);
        }
    }

    /**
     * The channel leaves the map only when it is neither connected nor connecting. While any id
     * remains, the socket stays open and the channel is kept.
     */
    public synchronized void unsubscribe(String socketId, String url) {
        if (CommonUtils.isNotEmpty(socketId) && CommonUtils.isNotEmpty(url)) {
            Channel channel = channels.get(url);
            if (null != channel) {
                channel.unsubscribe(socketId);
            }
            if (null != channel) {
                // Example: ids a and b on one URL; removing a leaves b and the open socket, so the
                // entry stays; removing b empties the set and closes the socket, and the entry is
                // removed unless started is still set.
                if (!channel.isConnected() && !channel.isStarted()) {
                    channels.remove(url);
                }
            }
        }
    }

    public synchronized boolean isActive(String url) {
        if (CommonUtils.isNotEmpty(url)) {
            Channel channel = channels.get(url);
            return null != channel && channel.isStarted();
        } else {
            return false;
        }
    }

    public synchronized void disconnectAll() {
        Enumeration<Channel> enumer = channels.elements();
        while (enumer.hasMoreElements()) {
            Channel channel = enumer.nextElement();
            channel.disconnect();
        }
        channels.clear();
    }

    public synchronized boolean isConnected(String url) {
        if (CommonUtils.isNotEmpty(url)) {
            Channel channel = channels.get(url);
            return null != channel && channel.isConnected();
        } else {
            return false;
        }
    }

    private static class Holder {
        /**
         * Created when getInstance first loads Holder; class initialization runs once, so no lock
         * is needed.
         */
        private static final ChannelManager INSTANCE = new ChannelManager();
    }
}

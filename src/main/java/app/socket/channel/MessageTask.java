/*
 * Carries one received frame onto the main-thread handler, where run hands it to the owning
 * connection's handleMessage.
 */
package app.socket.channel;

class MessageTask implements Runnable {

    final SocketConnection.WsClient client;
    final String message;

    MessageTask(SocketConnection.WsClient client, String message) {
        this.client = client;
        this.message = message;
    }

    public void run() {
        client.getOwner().handleMessage(message);
    }
}

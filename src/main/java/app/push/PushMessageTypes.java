/*
 * Holds the thirteen push message type names as one public static array of strings.
 */
package app.push;

public class PushMessageTypes {
    public static final String[] messageTypes = new String[]{"login", "sendMsg", "notifyMsg", "notifyVideoComment", "notifyVideoLike", "notifyNewFans", "notifyNewMessage", "requestNewMessage", "notifyUserInfoUpdate", "notifyForceQuit", "notifyPopUpWindow", "notifyHostLinkInvite", "notifyHostLinkConfirm"};
}

/*
 * Keeps the timing state that gates live room chat sends: the time of the last message and of the
 * last action, the last three messages, and limit and ban flags with a minimum interval set
 * through setConfig. Times come from GuestInfoManager.getCloudTime and are compared in
 * milliseconds.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import app.util.CommonUtils;
import app.session.UserSession;
import com.pribevel.network.protocol.GuestInfoManager;

import java.util.ArrayList;

public class ChatSendLimiter {
    private boolean chatLimited;
    private boolean chatBanned;
    private long minIntervalMs = 1000;
    private long lastActionTime = 0;
    private long lastMessageTime = 0;
    private ArrayList<String> recentMessages = new ArrayList<>();

    /**
     * Example: setConfig with 5 seconds gives 5000 ms. A guest who sent at 20000 and checks at
     * 26000 sees 6000 < max(10000, 5000), so the result is true. A zero lastMessageTime, before
     * any message or after clearHistory, is never limited.
     */
    public boolean isRateLimited(boolean useShortInterval) {
        if (this.lastMessageTime == 0) {
            return false;
        }
        long minInterval = useShortInterval ? 1000 : this.minIntervalMs;
        // users who are not logged in wait at least 10 seconds
        if (!UserSession.isLoggedIn()) {
            minInterval = Math.max(10000L, minInterval);
        }
        return GuestInfoManager.getCloudTime() - this.lastMessageTime < minInterval;
    }

    public boolean isSendBlocked() {
        return false;
    }

    public boolean isTooFrequent() {
        // Separate from message timing: true within 800 ms of recordAction.
        return this.lastActionTime != 0 && GuestInfoManager.getCloudTime() - this.lastActionTime < 800;
    }

    public boolean isChatLimited() {
        return this.chatLimited;
    }

    public boolean isChatBanned() {
        return this.chatBanned;
    }

    public void recordAction() {
        this.lastActionTime = GuestInfoManager.getCloudTime();
    }

    /**
     * Messages that CommonUtils.isNotEmpty rejects update neither the time nor the list; the list
     * drops its oldest entry once it grows past three.
     */
    public void recordMessage(String message) {
        if (!CommonUtils.isNotEmpty(message)) {
            return;
        }
        this.lastMessageTime = GuestInfoManager.getCloudTime();
        this.recentMessages.add(message);
        if (this.recentMessages.size() > 3) {
            this.recentMessages.remove(0);
        }
    }

    public void clearHistory() {
        this.lastMessageTime = 0L;
        this.recentMessages.clear();
    }

    public void setConfig(boolean chatLimited, boolean chatBanned, int minIntervalSeconds) {
        this.chatLimited = chatLimited;
        this.chatBanned = chatBanned;
        this.minIntervalMs = minIntervalSeconds * 1000;
    }
}

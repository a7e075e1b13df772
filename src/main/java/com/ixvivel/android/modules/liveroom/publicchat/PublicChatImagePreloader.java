/*
 * Preloads the images needed by a batch of chat messages and reports the batch back once every
 * started load has finished. preloadMedia counts the messages that carry an image, starts one
 * image-loader request per message, and gives each request a callback tied to this preloader and
 * message. Those callbacks lower the pending count and call notifyIfReady, which fires
 * onPreloadDone when the count reaches zero. The callback is stored by preloadMedia, so that call
 * must come before any result can be delivered.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;

import java.util.List;

public class PublicChatImagePreloader {

    public interface PreloadCallback {
        void onPreloadDone(List<ChatMessage> messages);
    }

    /**
     * Set by preloadMedia; notifyIfReady does nothing while it is null.
     */
    private PreloadCallback listener;
    private List<ChatMessage> messages;
    /**
     * Number of image loads still outstanding in the current batch; set by preloadMedia and
     * lowered by each load callback.
     */
    private int pendingCount = 0;
    private final Object lock = new Object();

    public PublicChatImagePreloader(List<ChatMessage> messages) {
        this.messages = messages;
    }

    /**
     * Called by a load callback when its load ends, whether it succeeded or failed.
     */
    final void decrementPending() {
        synchronized (lock) {
            pendingCount--;
        }
    }

    /**
     * With two media messages pendingCount starts at 2: the first finished load leaves 1 and
     * nothing is sent, the second leaves 0 and the full message list is delivered.
     */
    final synchronized void notifyIfReady() {
        if (getPendingCount() == 0) {
            if (listener != null) {
                listener.onPreloadDone(messages);
            }
        }
    }

    private int getPendingCount() {
        synchronized (lock) {
            return pendingCount;
        }
    }

    /**
     * 判断列表里是否有需要加载图片的消息
     */
    public boolean hasMedia() {
        // Stops at the first message that needs an image; a null or empty list gives false.
        boolean hasMedia = false;
        if (messages != null && messages.size() != 0) {
            for (ChatMessage message : messages) {
                if (isMediaMessage(message)) {
                    hasMedia = true;
                    break;
                }
            }
        }
        return hasMedia;
    }

    /**
     * 判断该消息是否需要加载图片
     */
    private boolean isMediaMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        boolean has = false;
        // Types 3, 2 and 7 each need their own sub-object and a non-empty string in it; every
        // other type has nothing to load.
        switch (message.type) {
            case 3:
                if (message.giftInfo != null) {
                    boolean isNotEmpty = CommonUtils.isNotEmpty((CharSequence) message.giftInfo.senderName);
                    if (isNotEmpty) {
                        has = true;
                    }
                }
                break;
            case 2:
                if (message.richText != null) {
                    boolean isNotEmpty = CommonUtils.isNotEmpty((CharSequence) message.richText.sourceText);
                    if (isNotEmpty) {
                        has = true;
                    }
                }
                break;
            case 7:
                if (message.reward != null) {
                    boolean isNotEmpty = CommonUtils.isNotEmpty((CharSequence) message.reward.iconUrl);
                    if (isNotEmpty) {
                        has = true;
                    }
                }
                break;
        }
        return has;
    }

    /**
     * 加载图片
     */
    public void preloadMedia(PreloadCallback listener) {
        this.listener = listener;
        // A null or empty list returns here without the callback ever being invoked.
        if (messages == null || messages.size() == 0) {
            return;
        }

        // The full count is set before any load starts, so an early callback cannot drive it to
        // zero while other loads are still waiting to be started.
        pendingCount = 0;
        for (ChatMessage message : messages) {
            if (isMediaMessage(message)) {
                pendingCount++;
            }
        }
        // nothing to load, notify at once
        if (pendingCount == 0) {
            if (listener != null) {
                listener.onPreloadDone(messages);
            }
            return;
        }
        // start preload
        for (ChatMessage message : messages) {
            // Re-checking isMediaMessage guarantees that the sub-object used below is non-null for
            // the chosen type.
            if (!isMediaMessage(message) || message == null) {
                continue;
            }
            switch (message.type) {
                case 7: {
                    // Each case resolves its string through DispatcherUrls and passes a callback
                    // bound to this preloader and message; gift and rich-text messages use their
                    // own callback classes, and rich text goes through resolveFileUrl rather than
                    // resolveImgUrl.
                    String url = DispatcherUrls.resolveImgUrl(message.reward.iconUrl);
                    AppInitHelper.getImageLoader().loadImage(url, new PublicChatImageListener(this, message));
                    break;
                }
                case 3: {
                    String url = DispatcherUrls.resolveImgUrl(message.giftInfo.senderName);
                    AppInitHelper.getImageLoader().loadImage(url, new GiftLoadCallback(this, message));
                    break;
                }
                case 2: {
                    String url = DispatcherUrls.resolveFileUrl(message.richText.sourceText);
                    AppInitHelper.getImageLoader().loadImage(url, new RichTextLoadCallback(this, message));
                    break;
                }
                default:
                    break;
            }

        }
    }
}

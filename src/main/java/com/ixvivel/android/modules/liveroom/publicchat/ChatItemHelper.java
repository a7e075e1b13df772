/*
 * Decides whether a chat message carries a preview image and, if so, starts loading it. hasPreview
 * checks the type and that the matching sub-object and its source string are present. loadPreview
 * resolves that string to a URL and passes it to the app image loader with a per-type callback.
 * The callback stores the bitmap on the message and reports it to the listener. Callers should
 * check hasPreview before calling loadPreview.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import app.util.CommonUtils;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class ChatItemHelper {
    /**
     * Package-visible so the image callbacks in this package can write the loaded bitmap back into
     * it.
     */
    ChatMessage item;

    public ChatItemHelper(ChatMessage item) {
        this.item = item;
    }

    /**
     * Preview sources by type: 3 uses giftInfo.giftUrl, 2 uses richText.sourceText, 7 uses
     * reward.iconUrl, and 14 uses emoticon.url. All other types, including 10, have no preview.
     */
    public boolean hasPreview() {
        if (item == null) {
            return false;
        }
        switch (item.type) {
            case 3:
                return item.giftInfo != null && CommonUtils.isNotEmpty(item.giftInfo.giftUrl);
            case 2:
                return item.richText != null && CommonUtils.isNotEmpty(item.richText.sourceText);
            case 7:
                return item.reward != null && CommonUtils.isNotEmpty(item.reward.iconUrl);
            case 14:
                return item.emoticon != null && CommonUtils.isNotEmpty(item.emoticon.url);
            default:
                return false;
        }
    }

    /**
     * Reads the sub-object for the type without a null check, so it expects a message that
     * hasPreview accepted. Types other than 3, 2, 7 and 14 start no load and never call back. Type
     * 2 resolves through resolveFileUrl and the rest through resolveImgUrl.
     */
    public void loadPreview(OnPreviewLoadedListener callback) {
        if (item == null) {
            return;
        }
        String url;
        switch (item.type) {
            case 3:
                url = DispatcherUrls.resolveImgUrl(item.giftInfo.giftUrl);
                AppInitHelper.getImageLoader().loadImage(url, new GiftImageCallback(this, callback));
                break;
            case 2:
                url = DispatcherUrls.resolveFileUrl(item.richText.sourceText);
                AppInitHelper.getImageLoader().loadImage(url, new RichTextImageCallback(this, callback));
                break;
            case 7:
                url = DispatcherUrls.resolveImgUrl(item.reward.iconUrl);
                AppInitHelper.getImageLoader().loadImage(url, new RewardImageCallback(this, callback));
                break;
            case 14:
                url = DispatcherUrls.resolveImgUrl(item.emoticon.url);
                AppInitHelper.getImageLoader().loadImage(url, new EmoticonImageCallback(this, callback));
                break;
        }
    }

    /**
     * Receives the same message object after its payload bitmap was filled in, or for type 2 after
     * a failure cleared it.
     */
    public interface OnPreviewLoadedListener {
        void onLoaded(ChatMessage item);
    }
}

package com.ixvivel.android.modules.gamelive.fw_ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Folds the float window's chat list: shrinking takes the list to no height and turns the "more"
 * arrow down, opening gives it its full height and turns the arrow up.
 */
class FloatLayoutHelper {
    private final View chatList;
    private final ImageView moreIcon;
    private final int listHeight;

    private FloatLayoutHelper(View chatList, ImageView moreIcon, int listHeight) {
        this.chatList = chatList;
        this.moreIcon = moreIcon;
        this.listHeight = listHeight;
    }

    static FloatLayoutHelper create(View chatList, ImageView moreIcon, int listHeight) {
        return new FloatLayoutHelper(chatList, moreIcon, listHeight);
    }

    void onChatListToggle(boolean shrink) {
        if (chatList != null) {
            ViewGroup.LayoutParams params = chatList.getLayoutParams();
            if (params != null) {
                params.height = shrink ? 0 : listHeight;
                chatList.setLayoutParams(params);
            }
        }
        if (moreIcon != null) {
            moreIcon.setRotation(shrink ? 180f : 0f);
        }
    }

    void release() {
        if (chatList != null) {
            chatList.clearAnimation();
        }
        if (moreIcon != null) {
            moreIcon.clearAnimation();
        }
    }
}

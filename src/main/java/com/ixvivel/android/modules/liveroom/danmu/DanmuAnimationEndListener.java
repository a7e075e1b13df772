/*
 * Finishes a scrolling danmu item when its animator ends. It drops the hardware layer that animate
 * turned on, detaches the view and returns it to the pool it came from. It then marks the item
 * finished and tells its lane, which removes the item and dispatches the next message.
 */
package com.ixvivel.android.modules.liveroom.danmu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.websocket.room_im.entity.ChatMessageEntity;

class DanmuAnimationEndListener extends AnimatorListenerAdapter {

    final DanmuItemView item;
    final DanmuItemView.DanmuItemListener listener;
    final ChatMessageEntity message;

    DanmuAnimationEndListener(DanmuItemView item, ChatMessageEntity msg, DanmuItemView.DanmuItemListener listener) {
        this.item = item;
        this.listener = listener;
        this.message = msg;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommonHelper.disableHardwareLayer(item.context, item.view);
        if (item.container != null && item.view != null) {
            item.container.removeView(item.view);
            if (item.viewPool != null) {
                // The pool choice mirrors show: pinned visible messages used landscape items,
                // pinned hidden ones used chat items, and all other messages follow the item's
                // landscape flag.
                if (message.isPinned) {
                    if (message.isVisible) {
                        item.viewPool.recycleLandscapeItem(item.view);
                    } else {
                        item.viewPool.recycleChatItem(item.view);
                    }
                } else {
                    if (item.landscape) {
                        item.viewPool.recycleSpare(item.view);
                    } else {
                        item.viewPool.recycleItem(item.view);
                    }
                }
            }
        }
        // State 2 is at least 1, so the item no longer blocks DanmuLane.isReady.
        item.state = 2;
        if (listener != null) {
            listener.onItemAnimationEnd(item);
        }
    }

}

/*
 * Finishes one picture token for ChatTextRenderer. It stores the loaded bitmap on the token, then
 * scans the renderer's shared token list and calls applySpans only when no picture token with a
 * URL still lacks a bitmap. With three pictures, the first two completions find a null bitmap and
 * stop, and the third triggers the render. A null loadedImage counts as not loaded, so spans are
 * not applied while it stays null.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;

class TokenImageCallback extends EmptyImageLoadingListener {
    final ChatTextRenderer owner;
    final ChatTextRenderer.Token token;

    TokenImageCallback(ChatTextRenderer owner, ChatTextRenderer.Token token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        token.picToken.bitmap = loadedImage;

        // 检查是否所有图片都已加载完成
        boolean allPicsLoaded = true;
        for (ChatTextRenderer.Token t : owner.tokens) {
            if (t.type == 1 && t.picToken != null &&
                    !TextUtils.isEmpty(t.picToken.url) && t.picToken.bitmap == null) {
                allPicsLoaded = false;
                break;
            }
        }

        if (allPicsLoaded) {
            owner.applySpans();
        }
    }
}

/*
 * Holds the user whose cover is wanted and lazily creates one CoverLoader. That loader reads the
 * cover URL and user id back from this object each time it runs. Because both getters read the
 * current user field, a setUser call before a load changes which image is fetched and which id is
 * stamped.
 */
package com.ixvivel.android.modules.liveroom.topinfo.cover;

import android.text.TextUtils;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.modules.liveroom.video.VideoShowDelegate;

import app.session.UserSession;

import java.lang.ref.WeakReference;

public class CoverSource {
    private CoverLoader coverLoader;
    private boolean hasUser = false;
    private UserEntity user;

    public interface CoverCallback {
        void onEmpty();

        void onError(String message);

        void onSaved(String path);
    }

    public CoverSource(VideoShowDelegate videoShowDelegate, UserEntity userEntity) {
        new WeakReference<>(videoShowDelegate);
        this.user = userEntity;
        this.hasUser = true;
    }

    public void setUser(UserEntity userEntity) {
        this.user = userEntity;
    }

    /**
     * Uses my_id when useMyID() is true and user_id otherwise, returns 0 for a null user, and
     * returns the session user's id when hasUser is false.
     */
    int getUserId() {
        int userId;
        if (this.hasUser) {
            UserEntity userEntity = this.user;
            if (userEntity != null) {
                userId = userEntity.user_id;
                if (userEntity.useMyID()) {
                    userId = this.user.my_id;
                }
            } else {
                userId = 0;
            }
        } else {
            userId = UserSession.getUserId();
        }
        return userId;
    }

    /**
     * The loader is created once and reused, so repeated loads share the same ImageProcessor.
     */
    public void loadCover(String path, boolean isWatermark, CoverCallback coverCallback) {
        if (this.coverLoader == null) {
            this.coverLoader = new CoverLoader(this);
        }
        this.coverLoader.loadCover(path, isWatermark, coverCallback);
    }

    String getCoverUrl() {
        UserEntity userEntity;
        if (this.hasUser && (userEntity = this.user) != null) {
            // For a game live, pic is used and avatar is the fallback when pic is empty; otherwise
            // pic is returned even when empty, which the loader reports as onEmpty.
            return userEntity.isGameLive() ? !TextUtils.isEmpty(this.user.pic) ? this.user.pic : this.user.avatar : this.user.pic;
        }
        return null;
    }
}

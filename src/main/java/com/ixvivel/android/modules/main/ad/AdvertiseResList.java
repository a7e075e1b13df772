/*
 * Holds the splash-ad entries and filters them into the list that may be shown now. Every read and
 * write of the cache goes through one lock, and updateCacheList empties the cache before it copies
 * the new entries in. Filtering builds the viewer's user types from the session. It keeps an entry
 * only if its content type, source, platform, date window, enable flag and user types all pass.
 */
package com.ixvivel.android.modules.main.ad;

import app.session.UserSession;
import app.util.CommonUtils;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.SplashAdvertiseEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdvertiseResList implements BaseEntity {
    private final Object lock = new Object();
    private List<SplashAdvertiseEntity> cacheList = null;

    public AdvertiseResList() {
        this.resetDefault();
    }

    /**
     * Returns true only when some non-empty ad user type equals one of the viewer's types. A null
     * or empty list on either side gives false, so an ad with no user types is never active. For
     * example, ad types [host] against viewer [login, user] gives false.
     */
    private boolean isEnableUserType(List<String> adUserTypes, List<String> currentUserTypes) {
        if (adUserTypes != null && adUserTypes.size() > 0 && currentUserTypes != null && currentUserTypes.size() > 0) {
            Iterator<String> adIterator = adUserTypes.iterator();

            while (adIterator.hasNext()) {
                String adUserType = adIterator.next();
                Iterator<String> currentIterator = currentUserTypes.iterator();

                while (currentIterator.hasNext()) {
                    String currentUserType = currentIterator.next();
                    if (CommonUtils.isNotEmpty(adUserType) && adUserType.equals(currentUserType)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Accepts img, video and svga in any letter case; any other content type is dropped.
     */
    private boolean isSupportContentType(String contentType) {
        return "img".equalsIgnoreCase(contentType) || "video".equalsIgnoreCase(contentType) || "svga".equalsIgnoreCase(contentType);
    }

    public List<SplashAdvertiseEntity> getActiveAdvertiseList() {
        synchronized (this.lock) {
            List<SplashAdvertiseEntity> activeList = null;
            // Returns null, not an empty list, when the cache is empty.
            if (this.cacheList != null && this.cacheList.size() > 0) {
                activeList = new ArrayList<>();
                // A logged-in viewer gets login plus host or user, depending on isAnchor; a guest
                // gets only unlogin.
                List<String> userTypes = new ArrayList<>();
                if (UserSession.isLoggedIn()) {
                    userTypes.add("login");
                    if (UserSession.getCurrentUser().isAnchor()) {
                        userTypes.add("host");
                    } else {
                        userTypes.add("user");
                    }
                } else {
                    userTypes.add("unlogin");
                }

                for (SplashAdvertiseEntity entity : this.cacheList) {
                    if (entity != null && this.isSupportContentType(entity.content_type)
                            && CommonUtils.isNotEmpty(entity.src)) {
                        List<String> platform = entity.platform;
                        // An entry must list android, pass inEffectDate, have enable equal to 1
                        // and share a user type; kept entries stay in cache order.
                        if (platform != null && platform.contains("android") && entity.inEffectDate()
                                && entity.enable == 1 && this.isEnableUserType(entity.user_type, userTypes)) {
                            activeList.add(entity);
                        }
                    }
                }
            }

            return activeList;
        }
    }

    public void resetDefault() {
        synchronized (this.lock) {
            if (this.cacheList != null) {
                this.cacheList.clear();
            } else {
                this.cacheList = new ArrayList<>();
            }

        }
    }

    public void updateCacheList(List<SplashAdvertiseEntity> list) {
        // The reset takes the lock on its own, before the copy; a null or empty argument therefore
        // leaves the cache empty.
        this.resetDefault();
        synchronized (this.lock) {
            if (list != null && list.size() > 0) {
                this.cacheList.addAll(list);
            }

        }
    }
}

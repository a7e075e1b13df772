/*
 * Keeps one shared registry of BadgeView instances grouped by a string tag, plus the last
 * visibility requested for each tag. createBadge wraps a view with a new badge, appends it to that
 * tag's list, and shows it at once if the tag was last set visible. setBadgeVisible records the
 * flag and shows or hides every badge already in the group, so the two calls work in either order.
 */
package com.ixvivel.android.common.helper.badge;

import android.content.Context;
import android.view.View;

import com.ixvivel.android.common.helper.redpoint.RedPointManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BadgeManager {

    /**
     * Holder idiom: the JVM builds the single instance on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final BadgeManager instance = new BadgeManager();
    }

    public static final BadgeManager getInstance() {
        return InstanceHolder.instance;
    }

    private BadgeManager() {
    }

    /**
     * Each list is also handed to its badges through setBadgeGroup, so removeFromGroup on a badge
     * removes it from the list stored here.
     */
    private HashMap<String, List<BadgeView>> badgeMap = new HashMap<String, List<BadgeView>>();
    private HashMap<String, Boolean> visibilityMap = new HashMap<String, Boolean>();

    public BadgeView createBadge(Context context, View toView, String tag) {
        BadgeView badge = new BadgeView(context, null, android.R.attr.textViewStyle, toView, 0);
        List<BadgeView> badgeGroup = badgeMap.get(tag);
        if (badgeGroup == null) {
            badgeGroup = new ArrayList<BadgeView>();
        }
        badgeGroup.add(badge);
        badge.setBadgeGroup(badgeGroup);
        badgeMap.put(tag, badgeGroup);

        // Only a stored true shows the new badge; an unknown tag or a stored false leaves it
        // hidden, as the anchored constructor built it.
        Boolean visible = visibilityMap.get(tag);
        if (visible != null && visible == Boolean.TRUE) {
            badge.show();
        }
        return badge;
    }

    public void setBadgeVisible(String tag, boolean visible) {
        List<BadgeView> mBadgeGroup = badgeMap.get(tag);
        // For a tag with no badges yet, the visibility is recorded for badges created later.
        visibilityMap.put(tag, visible);
        if (mBadgeGroup != null) {
            for (BadgeView mBadgeView : mBadgeGroup) {
                if (visible) {
                    mBadgeView.show();
                } else {
                    mBadgeView.hide();
                }
            }
        }
        // The "topup" tag also drives RedPointManager, which is shown or cleared together with the
        // badges.
        if ("topup".equals(tag)) {
            if (visible) {
                RedPointManager.getInstance().showTopupRedPoint();
            } else {
                RedPointManager.getInstance().clearTopupRedPoint();
            }
        }
    }
}

/*
 * Keeps one playback source and its video links, sorted highest level first, and picks a link for
 * a requested level. setSource, updateLinks and getLinkForLevel sort the list in place, so the
 * selection scans can stop at the first link whose level does not exceed the request. Both
 * selectLevel and getLinkForLevel fall back to the last, lowest-level link when no link qualifies.
 * The hasLinks and hasNoLinks checks also require setState(STATE_INIT) and a non-empty source URL.
 * Every method that touches the link list or the selected link synchronizes on the instance.
 */
package com.ixvivel.android.modules.liveroom_game.playback.entity;

import android.text.TextUtils;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.ixvivel.android.common.utils.CollectionUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaybackLinkSelector {

    // not initiated
    public static final int STATE_NOT_INIT = 0;

    // initiated
    public static final int STATE_INIT = 1;

    private int state = STATE_NOT_INIT;
    private String sourceId = "";
    private String sourceUrl = "";
    private float speed = 1.0f;

    /**
     * Kept in descending level order; getLowestLink depends on this and reads the last element.
     */
    private List<PlayBackEntity.VideoLink> links = null;
    private PlayBackEntity.VideoLink selectedLink = null;

    // sorts links by level, highest first
    private class LevelComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            PlayBackEntity.VideoLink l1 = (PlayBackEntity.VideoLink) lhs;
            PlayBackEntity.VideoLink l2 = (PlayBackEntity.VideoLink) rhs;
            // A null on either side compares as equal, so the sort leaves its position unchanged.
            if (l1 == null || l2 == null) {
                return 0;
            }
            // Subtracting lhs from rhs sorts in descending order: for levels 1 and 3 this returns
            // 2, so level 3 comes first.
            return l2.level - l1.level;
        }
    }

    public void setState(int value) {
        this.state = value;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    /**
     * The caller's list is stored and sorted in place rather than copied, and sourceId takes the
     * url argument.
     */
    public synchronized void setSource(String url, List<PlayBackEntity.VideoLink> links) {
        this.sourceId = url;
        this.links = links;
        if (this.links != null && this.links.size() > 0) {
            Collections.sort(this.links, new LevelComparator());
        }
    }

    // return true if link data changed
    public synchronized boolean updateLinks(List<PlayBackEntity.VideoLink> links) {
        if (links != null && links.size() > 0) {
            // The incoming list is sorted in place before the comparison, so whichever list ends
            // up stored is in descending order.
            Collections.sort(links, new LevelComparator());
        }
        // A null on either side counts as a change, so passing null clears the links and returns
        // true.
        if (this.links != null && links != null && CollectionUtils.haveSameElements(this.links, links)) {
            return false;
        }
        this.links = links;
        return true;
    }

    public synchronized List<PlayBackEntity.VideoLink> getLinks() {
        return links;
    }

    public void setSpeed(float value) {
        speed = value;
    }

    public float getSpeed() {
        return this.speed;
    }

    public synchronized void selectLevel(int level) {
        // With no list, any earlier selectedLink is kept unchanged.
        if (links == null) {
            return;
        }
        for (int i = 0; i < links.size(); i++) {
            PlayBackEntity.VideoLink l = links.get(i);
            // Because the list is descending, the first match is the highest link not above the
            // request: for levels [3,2,1], a request of 2 picks 2, a request of 5 picks 3, and a
            // request of 0 matches nothing and falls through.
            if (level >= l.level) {
                selectedLink = l;
                return;
            }
        }

        // cant find a link
        selectedLink = getLowestLink();
    }

    public synchronized PlayBackEntity.VideoLink getSelectedLink() {
        return selectedLink;
    }

    public synchronized PlayBackEntity.VideoLink getLinkForLevel(int level) {
        PlayBackEntity.VideoLink link = null;
        if (links != null) {
            // The list is re-sorted on each call, so the scan also works for a list that was
            // handed out by getLinks and changed afterwards.
            Collections.sort(links, new LevelComparator());
        }
        // An empty list returns null; a null list returns null without sorting.
        if (links != null && links.size() > 0) {
            for (int i = 0; i<links.size(); i++) {
                link = links.get(i);
                if (level >= link.level) {
                    return link;
                }
            }
            link = getLowestLink();
        }
        return link;
    }

    private synchronized PlayBackEntity.VideoLink getLowestLink() {
        if (links == null || links.size() <= 0) {
            return null;
        }
        return links.get(links.size() - 1);
    }

    // no links for selecting
    public synchronized boolean hasNoLinks() {
        // Before initialization both checks return false, so hasNoLinks and hasLinks are not
        // simple opposites.
        boolean inited = state == STATE_INIT && !TextUtils.isEmpty(sourceUrl);
        if (!inited) {
            return false;
        }
        return links == null || links.size() <= 0;
    }

    public synchronized boolean hasLinks() {
        boolean inited = state == STATE_INIT && !TextUtils.isEmpty(sourceUrl);
        if (!inited) {
            return false;
        }
        return links != null && links.size() > 0;
    }

    public synchronized void reset() {
        sourceId = "";
        sourceUrl = "";
        speed = 1.0f;
        // 0 is STATE_NOT_INIT.
        state = 0;
        links = null;
        selectedLink = null;
    }
}

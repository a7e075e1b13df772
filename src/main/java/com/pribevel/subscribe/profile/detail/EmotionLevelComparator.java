/*
 * Sorts SubEmotion entries by ascending level, breaking ties by ascending id; the activity given
 * to the constructor is neither stored nor used.
 */
package com.pribevel.subscribe.profile.detail;

import com.pribevel.base.protocol.entity.SubEmotion;

import java.util.Comparator;

class EmotionLevelComparator implements Comparator<SubEmotion> {
    EmotionLevelComparator(FansGroupDetailActivity activity) {
    }

    // Orders by level, then by id within the same level.
    @Override
    public int compare(SubEmotion o1, SubEmotion o2) {
        if (o1.level <= o2.level) {
            if (o1.level == o2.level) {
                // Equal levels compare by id, e.g. ids 5 and 3 give 1, so id 3 sorts first.
                return o1.id > o2.id ? 1 : (o1.id < o2.id ? -1 : 0);
            } else {
                return -1;
            }
        }
        return 1;
    }
}

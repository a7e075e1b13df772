/*
 * Holds a list of level-and-number pairs and an Introduction made of a title and a list of
 * strings. The list is a public field, while the introduction goes through a getter and setter.
 */
package com.pribevel.subscribe.profile.setting;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class ExplainEntity implements BaseEntity {

    public List<EmotionNumber> emotion_max_nums;

    private Introduction introduction;

    public Introduction getIntroduction() {
        return introduction;
    }

    public void setIntroduction(Introduction introduction) {
        this.introduction = introduction;
    }

    public static class Introduction implements BaseEntity {
        String title;
        List<String> context;

        public List<String> getContext() {
            return context;
        }

        public String getTitle() {
            return title;
        }

        public void setContext(List<String> context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    /**
     * Each entry pairs a level with a num value, both public ints that default to 0.
     */
    public static class EmotionNumber implements BaseEntity {
        public int level;
        public int num;
    }
}

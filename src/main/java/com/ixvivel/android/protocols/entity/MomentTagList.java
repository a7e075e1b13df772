/*
 * Holds tag definitions and converts them into UI Moment.Tag objects.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.modules.video.momentdetail.Moment;

import java.util.ArrayList;
import java.util.List;

public class MomentTagList implements BaseEntity{
    public List<TagBean> models;

    /**
     * Returns null, not an empty list, when models is null or empty. Each element must be
     * non-null, since its fields are read directly. The Tag constructor takes name, locales and
     * color in that order.
     */
    public ArrayList<Moment.Tag> toUITags() {
        ArrayList<Moment.Tag> uiTags = null;
        if(models != null && models.size() > 0) {
            uiTags = new ArrayList<>();
            for(TagBean tagBean : models) {
                uiTags.add(new Moment.Tag(tagBean.name, tagBean.locales, tagBean.color));
            }
        }
        return uiTags;
    }

    public static class TagBean implements BaseEntity{
        public String name;
        public String color;
        public String locales;
    }
}

/*
 * Holds a list of pastes and a total row count; each ModelsBean gives a picture, a text box by
 * top, left, width and height, font colors, a name and a type.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class PasterList implements BaseEntity {
    public int totalRows;
    public List<ModelsBean> models;

    public static class ModelsBean {
        public int paste_id;
        public int text_top;
        public int text_left;
        public int text_width;
        public int text_height;
        public String name;
        public String font_color;
        public String font_input_color;
        public String pic;
        public int type;
    }
}

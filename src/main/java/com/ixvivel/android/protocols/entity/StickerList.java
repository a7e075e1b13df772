/*
 * Plain data holder for a row count and a list of sticker models, with no parcelling or logic.
 * Each model holds picture and mini-picture names with their sizes, a text box position and size,
 * and two font colour strings.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class StickerList implements BaseEntity {


    /**
     * Kept separately from models; nothing here keeps it equal to models.size().
     */
    public int totalRows;
    public List<ModelsBean> models;

    public static class ModelsBean implements BaseEntity {

        public int mini_pic_height;
        public int pic_height;
        public String pic;
        public String font_input_color;
        public int text_height;
        public int sticker_id;
        public int pic_width;
        public int text_top;
        public int type;
        public String name;
        public String mini_pic;
        public int mini_pic_width;
        public int text_width;
        public int text_left;
        public String font_color;
    }
}

/*
 * Holds a row total, a version number and a list of MedalBean entries, each carrying an id, name,
 * intro, pic, category and sort value.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class MedalList implements BaseEntity {
    public int totalRows;
    public List<MedalBean> models;
    public int version;

    public static class MedalBean implements BaseEntity {
        public int medal_id;
        public String name;
        public String intro;
        public String pic;
        public String category;
        public int sort;
    }
}

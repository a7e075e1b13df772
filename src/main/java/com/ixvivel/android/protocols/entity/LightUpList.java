/*
 * Light-up items, each with an id, name, intro, picture and status, plus a totalRows count and a
 * version; the outer class itself is not a BaseEntity.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class LightUpList {

    public static class LightUpBean implements BaseEntity{
        public int light_up_id;
        public String name;
        public String intro;
        public String pic;
        public int status;
    }

    public List<LightUpBean> models;
    public int totalRows;
    public int version;
}

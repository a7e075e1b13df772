/*
 * Holds a list of gift pack entries, each with gift id, name, picture, price, remaining balance,
 * category and sort order.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GiftPackList implements BaseEntity {
    public List<GiftPackBean> models;

    public static class GiftPackBean implements BaseEntity {
        public int balance;
        public int category;
        public int gift_id;
        public String name;
        public String pic;
        public int price;
        public int sort;
    }
}

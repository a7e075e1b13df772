/*
 * Holds one payment record as received, with price and gold kept as strings. It also implements
 * Serializable, so it can pass through Java serialization.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.io.Serializable;

public class PayRecordEntity implements BaseEntity, Serializable {
    public String _id;
    public String platform;
    public int user_id;
    public String create_at;
    public String update_at;
    public int status;
    public String price;
    public String gold;
    public String __v;
    public String order_id;
    public String loginname;
}

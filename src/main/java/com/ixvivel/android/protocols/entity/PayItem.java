/*
 * Holds one payment order: its ids, user, currency and platform, a float price, the gold amount, a
 * status and a redirect URL.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class PayItem implements BaseEntity {

    public String order_id;
    public String create_at;
    public int    user_id;
    public String loginname;
    public String currency;
    public String platform;
    public float  price;
    public int    gold;
    public int    status;
    public String redirect_url;

}

/*
 * Holds a registration link, an audit id, a result code and a description, with no behaviour.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class WithdrawBindProviderEntity implements BaseEntity {
    public String registration_link;
    public int audit_id;
    public int code;
    public String description;
}

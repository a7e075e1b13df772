/*
 * Wraps a single IP address string returned by the server.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class IPEntity implements BaseEntity{
    public String ip;
}

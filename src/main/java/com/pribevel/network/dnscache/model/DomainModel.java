/*
 * Plain record of one domain's lookup result: the name, ttl, time, and the address as text and as
 * bytes. Every field starts empty or zero, and toString leaves out the bytes.
 */
package com.pribevel.network.dnscache.model;

import com.pribevel.common.entity.BaseEntity;

public class DomainModel implements BaseEntity {
    public String domain = "";
    public long ttl = 0;
    public long time = 0;
    public String ip = "";
    public byte[] ipBytes = new byte[0];

    @Override
    public String toString() {
        return "DomainModel{" +
                "domain='" + domain + '\'' +
                ", ttl=" + ttl +
                ", time=" + time +
                ", ip='" + ip + '\'' +
                '}';
    }
}

/*
 * Holds a country's name and location strings; the two-argument constructor takes name first, then
 * location.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class ClusterCountryEntity implements BaseEntity {
    public String location;
    public String name;

    public ClusterCountryEntity() {
    }

    public ClusterCountryEntity(String name, String location) {
        this.name = name;
        this.location = location;
    }
}

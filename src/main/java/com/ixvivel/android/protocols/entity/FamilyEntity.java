/*
 * Plain data holder for one family's id, name, texts, images, level, medal, member count, amount
 * and status.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class FamilyEntity implements BaseEntity {
    public int amount;
    public int family_id;
    public String intro;
    public int level;
    public String logo;
    public int medal;
    public int members;
    public String name;
    public String profile_img;
    public int status;
}

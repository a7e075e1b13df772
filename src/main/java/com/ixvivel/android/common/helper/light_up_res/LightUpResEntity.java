/*
 * Holds one light-up resource record, with id, status, name, picture and description, as kept in
 * LightUpResList and written to the cache file by Gson. from copies each field from a server
 * LightUpBean.
 */
package com.ixvivel.android.common.helper.light_up_res;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.LightUpList;

public class LightUpResEntity implements BaseEntity {
    public int light_up_id;  // 灯的id
    public int status;   // 10-上架
    public String name;  // 名称
    public String pic;   // 图片
    public String intro;  // 描述

    public LightUpResEntity() {

    }

    public LightUpResEntity(int light_up_id, int status, String name, String pic, String intro) {
        this.light_up_id = light_up_id;
        this.status = status;
        this.name = name;
        this.pic = pic;
        this.intro = intro;
    }

    /**
     * Returns null instead of throwing when given null, and updateLightList relies on this to drop
     * null beans from the response.
     */
    public static LightUpResEntity from(LightUpList.LightUpBean lightUp) {
        LightUpResEntity entity = null;
        if (lightUp != null) {
            entity = new LightUpResEntity();
            entity.light_up_id = lightUp.light_up_id;
            entity.status = lightUp.status;
            entity.name = lightUp.name;
            entity.pic = lightUp.pic;
            entity.intro = lightUp.intro;
        }
        return entity;
    }
}

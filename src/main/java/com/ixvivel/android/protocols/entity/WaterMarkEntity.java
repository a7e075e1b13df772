/*
 * Holds one string, watermark_url, for the watermark image.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class WaterMarkEntity implements BaseEntity {
    public String watermark_url;                                    //水印图片
}

/*
 * Holds a code, a message, an original file name and a body carrying one url, all as plain public
 * fields with no Parcel support.
 */
package com.pribevel.base.protocol.entity;

import com.pribevel.common.entity.BaseEntity;

public class MomentFileUploadEntity implements BaseEntity {
    public String originName;
    public int code;
    public String message;
    public BodyBean body;

    public static class BodyBean implements BaseEntity{
        public String url;

        public BodyBean() {
        }


}

    public MomentFileUploadEntity() {
    }


}

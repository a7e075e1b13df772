/*
 * Holds an upload result flag and the stored file's size and MD5.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class PictureUploadResult implements BaseEntity {

    public boolean ret;
    public InfoBean info;

    public static class InfoBean {
        public int size;
        public String md5;
    }
}

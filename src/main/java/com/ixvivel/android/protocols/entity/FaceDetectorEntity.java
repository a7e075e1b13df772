/*
 * Describes a downloadable face detector package. Its local file name is what CommonUtils.md5
 * returns for the zip URL, or null when the URL is null.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import app.util.CommonUtils;

public class FaceDetectorEntity implements BaseEntity {
    public String control_args;
    public int detector_version;
    public String detector_zip_url;

    public String getResourceMd5() {
        return this.detector_zip_url == null ? null : CommonUtils.md5(this.detector_zip_url);
    }

    public String getLocalFileName() {
        return getResourceMd5();
    }
}

/*
 * Version check response with description texts, a download address, the latest version and an int
 * force-update flag.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class VersionCheckEntity implements BaseEntity {
    public String version_desc;     //版本描述
    public String last_desc;
    public String force_desc;
    public String download;         //升级地址
    public String last_version;   //最新版本
    public int force_update;//是否强制更新 1:是，0:否
}

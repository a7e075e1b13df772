/*
 * Describes which service endpoint to use for each role, together with region settings, and
 * provides a built-in fallback through getDefaultEntity. The roles include instant messaging,
 * media upload and download, image upload and download, web pages and log collection, and each is
 * a plain string. A caller that lacks a server-supplied set can take the default instead.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class GlobalDispatcherEntity implements BaseEntity{

    public int protover;
    public String cloudacsvr;
    public String shortvideosvr;
    public String imdispatcher;
    public String mcdispatcher;
    public String h5svr;
    public String imgsvr;
    public String applogsvr;
    public String appId;
    public String mediaulsvr;
    public String mediadlsvr;
    public String imageulsvr;
    public String imagedlsvr;
    public String country;
    public String location;
    public String cluster;
    public String dispatcher;

    /**
     * Builds a new instance on every call, so a caller can change its fields without affecting
     * later defaults. protover is set to 1, and every other field gets a fixed literal.
     */
    public static GlobalDispatcherEntity getDefaultEntity() {
        GlobalDispatcherEntity entity = new GlobalDispatcherEntity();
        entity.protover = 1;
        entity.cloudacsvr = "http://cloudac.service.example";
        entity.shortvideosvr = "http://cloudac.service.example";
        entity.imdispatcher = "http://im.service.example";
        entity.mcdispatcher = "http://mcdisp.service.example";
        entity.h5svr = "http://m.service.example";
        entity.imgsvr = "http://up.service.example";
        entity.applogsvr = "http://glean.service.example:7300";
        entity.appId = "YOUR_APP_ID";
        entity.mediaulsvr = "http://video.service.example";
        entity.mediadlsvr = "http://video.service.example";
        entity.imageulsvr = "http://vpic.service.example";
        entity.imagedlsvr = "http://vpic.service.example";
        entity.country = "default";
        entity.location = "Indonesia";
        entity.cluster = "aws_singapore";
        entity.dispatcher = "";

        return entity;
    }
}

/*
 * Plain data holder for a stream channel's identifiers, token, stream server and ICE servers.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class SourceMssServerEntity implements BaseEntity {
    public String channel_id;
    public String channel;
    public String token;
    public String stream_server;
    public List<IceServer> ice_servers;
}

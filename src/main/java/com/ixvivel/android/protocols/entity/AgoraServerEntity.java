/*
 * Holds a token, stream server, channel and the extra-servers object defined inside
 * LiveServerEntity; no logic.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class AgoraServerEntity implements BaseEntity {

    public String token;
    public String stream_server;
    public String channel;
    public LiveServerEntity.ExtraServers extra_servers;
}

/*
 * A host available for linking. It is built either from a list response or from a link invite
 * notification, and can be copied with clone.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.websocket.message_center.entity.NotifyHostLinkInvite;

import java.io.Serializable;
import java.util.List;

public class LinkFriendEntity implements BaseEntity,Serializable,Cloneable{
    /**
     * Local link states. localLinkState holds one of them and starts at 0, which equals
     * LOCAL_LINK_STATE_INVITING.
     */
    public static int LOCAL_LINK_STATE_INVITING = 0;
    public static int LOCAL_LINK_STATE_IN_LINK = 1;
    public static int LOCAL_LINK_STATE_BROKEN = 2;

    public int user_id;
    public String loginname = "";
    public String avatar = "";
    public int host_link_status;
    public String host_link_id;
    public int my_id;
    public int use_my_id;
    public int level;
    public boolean is_organizer;
    public List<Integer> medals;

    public int localLinkState;

    /**
     * Copies six fields from the invite data. level, medals, host_link_status, is_organizer and
     * localLinkState keep their defaults, and a null data argument throws NullPointerException.
     */
    public static LinkFriendEntity newInstanceFrom(NotifyHostLinkInvite.HostLinkInviteData data){
        LinkFriendEntity linkFriendEntity = new LinkFriendEntity();
        linkFriendEntity.user_id = data.userId;
        linkFriendEntity.avatar = data.avatar;
        linkFriendEntity.my_id = data.myId;
        linkFriendEntity.use_my_id = data.useMyId;
        linkFriendEntity.loginname = data.loginname;
        linkFriendEntity.host_link_id = data.hostLinkId;
        return linkFriendEntity;
    }

    /**
     * Makes a shallow copy through Object.clone, which is allowed because the class implements
     * Cloneable. The medals list is shared between the original and the copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

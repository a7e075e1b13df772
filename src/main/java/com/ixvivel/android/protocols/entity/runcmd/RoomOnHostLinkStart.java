/*
 * Holds a host_link_id and the linking host's profile, built from JSON text by fromJson through
 * Gson. LinkingHost is filled from the nested host object by matching field names.
 */
package com.ixvivel.android.protocols.entity.runcmd;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class RoomOnHostLinkStart implements BaseEntity {
    public String host_link_id; // 主播连麦 id
    public LinkingHost host;

    /**
     * Yields null on null or empty text or on any parse exception, printing the trace instead of
     * rethrowing.
     */
    public static RoomOnHostLinkStart fromJson(String json) {
        if(!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, RoomOnHostLinkStart.class);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The empty-string defaults for loginname and avatar hold only when the JSON omits those keys.
     */
    public static class LinkingHost implements BaseEntity {
        public String loginname = "";
        public int user_id;
        public int my_id;
        public String avatar = "";
        public int level;
        public int use_my_id;
        public List<Integer> medals;
    }
}

/*
 * Describes where and how to play or join a live room. It holds a main stream server, optional
 * extra lines with proxy settings, parameters for interactive sessions and older stream
 * parameters. LineEntity defines its own equality over its key fields, and ExtraServers is the
 * only part here that can be moved through a Parcel.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveServerEntity implements BaseEntity{

    @Deprecated
    public static class WatchStreamParamsInfo implements BaseEntity{
        public int green_screen_device;
        public int hard_decode_enable;

    }

    public static class LineEntity implements BaseEntity {

        public String line_url;

        public int line_index;

        public String protocol;

        public String type;

        public String group_id;

        /**
         * Two lines are equal only when this line has non-empty line_url, protocol and group_id
         * and each matches the other's value case-insensitively; line_index and type are ignored.
         * For example, url a with protocol RTMP and group 1 equals url A with protocol rtmp and
         * group 1. A line with an empty group_id is not equal even to itself.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof LineEntity) {
                LineEntity other = (LineEntity) obj;
                return !TextUtils.isEmpty(this.line_url)
                        && this.line_url.equalsIgnoreCase(other.line_url)
                        && !TextUtils.isEmpty(this.protocol)
                        && this.protocol.equalsIgnoreCase(other.protocol)
                        && !TextUtils.isEmpty(this.group_id)
                        && this.group_id.equalsIgnoreCase(other.group_id);
            } else {
                return false;
            }
        }
    }

    public static class ExtraServers implements BaseEntity, Parcelable {
        public List<LineEntity> servers;
        public String quic_proxy_edge;
        public String quic_proxy_origin;

        public ExtraServers() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the two proxy strings before the server list. The constructor reads in the same
         * order, so the two must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.quic_proxy_edge);
            dest.writeString(this.quic_proxy_origin);
            dest.writeList(this.servers);
        }

        protected ExtraServers(Parcel in) {
            this.quic_proxy_edge = in.readString();
            this.quic_proxy_origin = in.readString();
            // The list is allocated first because readList appends into the list it is given.
            this.servers = new ArrayList<LineEntity>();
            in.readList(this.servers, LineEntity.class.getClassLoader());
        }

        public static final Creator<ExtraServers> CREATOR = new Creator<ExtraServers>() {
            @Override
            public ExtraServers createFromParcel(Parcel source) {
                return new ExtraServers(source);
            }

            @Override
            public ExtraServers[] newArray(int size) {
                return new ExtraServers[size];
            }
        };
    }

    public static class InteractiveParams implements BaseEntity{
        public String token;
        public String channel;

        public List<StartLiveEntity.CateStreamParamsBean> stream_params_cate;
    }

    public int roomId;

    public String stream_server;

    public ExtraServers extra_servers;

    public InteractiveParams interactive_params;

    public WatchStreamParamsInfo stream_params;


}

package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import app.util.common.AppUtils;
import app.chat.protocol.ConnectionErrorTracker;
import app.util.CommonUtils;

public class SocketAddrEntity implements BaseEntity, Parcelable {

    public static final int TYPE_IM = 1;
    public static final int TYPE_MC = 2;

    public String server;
    public String wss_server;

    public int roomId = 0;
    public boolean reconnect = false;
    /**
     * Chooses which tracker check getWebSocketAddr consults; any value other than TYPE_IM or
     * TYPE_MC yields an empty address.
     */
    public int type = TYPE_IM; // 1: im, 2: mc


    // Uses the secure address when enabled, or when only a secure address is given.
    private String getImWebSocketAddr() {
        boolean canRetryIm = ConnectionErrorTracker.getInstance().canRetryIm();
        if (canRetryIm && CommonUtils.isNotEmpty(wss_server)) {
            return AppUtils.newBuilderString("wss://").append(wss_server).toString();
        } else if (!canRetryIm && CommonUtils.isEmpty(server) && CommonUtils.isNotEmpty(wss_server)) {
            return AppUtils.newBuilderString("wss://").append(wss_server).toString();
        } else if (CommonUtils.isNotEmpty(server)) {
            return AppUtils.newBuilderString("ws://").append(server).toString();
        }

        return "";
    }

    private String getMcWebSocketAddr() {
        // Same selection as the IM case, but gated by the MC retry check.
        boolean canRetryMc = ConnectionErrorTracker.getInstance().canRetryMc();
        if (canRetryMc && CommonUtils.isNotEmpty(wss_server)) {
            return AppUtils.newBuilderString("wss://").append(wss_server).toString();
        } else if (!canRetryMc && CommonUtils.isEmpty(server) && CommonUtils.isNotEmpty(wss_server)) {
            return AppUtils.newBuilderString("wss://").append(wss_server).toString();
        } else if (CommonUtils.isNotEmpty(server)) {
            return AppUtils.newBuilderString("ws://").append(server).toString();
        }

        return "";
    }

    public String getWebSocketAddr() {
        switch (type) {
            case TYPE_IM:
                return getImWebSocketAddr();
            case TYPE_MC:
                return getMcWebSocketAddr();
        }
        // Unknown types return "", the same value callers get when no host is set.
        return "";
    }

    /**
     * For types 1 and 2, a true result means getWebSocketAddr returns a non-empty URL whichever
     * way the tracker answers.
     */
    public boolean hasServerAddr() {
        return CommonUtils.isNotEmpty(server)
                || CommonUtils.isNotEmpty(wss_server);
    }

    @Override
    public String toString() {
        // Prints only roomId, reconnect and type; the hosts are left out.
        return AppUtils.appendIntChar(AppUtils.newBuilderString("SocketAddrEntity{roomId=").append(roomId).append(", reconnect=").append(reconnect).append(", type="), type, '}');
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the reads in the Parcel constructor field for field, or
        // the fields shift on restore.
        dest.writeString(this.server);
        dest.writeString(this.wss_server);
        dest.writeInt(this.roomId);
        // Stored as a byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.reconnect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
    }

    public SocketAddrEntity() {
    }

    protected SocketAddrEntity(Parcel in) {
        this.server = in.readString();
        this.wss_server = in.readString();
        this.roomId = in.readInt();
        this.reconnect = in.readByte() != 0;
        this.type = in.readInt();
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SocketAddrEntity> CREATOR = new Creator<SocketAddrEntity>() {
        @Override
        public SocketAddrEntity createFromParcel(Parcel source) {
            return new SocketAddrEntity(source);
        }

        @Override
        public SocketAddrEntity[] newArray(int size) {
            return new SocketAddrEntity[size];
        }
    };
}

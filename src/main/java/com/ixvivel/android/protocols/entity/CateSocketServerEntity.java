/*
 * Builds a per-room WebSocket URL from a plain host, a secure host and a path. getFinalPath checks
 * that a path and at least one host exist, lets getWebSocketAddr choose wss or ws from
 * ConnectionErrorTracker's canRetryWx, and optionally appends device, user, region and cluster
 * query parameters through addCommonParams.
 */
package com.ixvivel.android.protocols.entity;

import android.text.TextUtils;

import app.chat.protocol.ConnectionErrorTracker;
import app.session.UserSession;
import app.util.CommonUtils;

import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CateSocketServerEntity implements BaseEntity {
    public String server;
    public String wss_server;
    public String path;

    private String getWebSocketAddr(int roomId) {
        boolean tryWx = ConnectionErrorTracker.getInstance().canRetryWx();

        if (tryWx && CommonUtils.isNotEmpty(wss_server) && CommonUtils.isNotEmpty(path)) {
            StringBuilder sb = new StringBuilder("wss://");
            sb.append(wss_server).append(path).append("?room_id=").append(roomId);
            return sb.toString();
        } else if (!tryWx && CommonUtils.isEmpty(server) && CommonUtils.isNotEmpty(wss_server)
                && CommonUtils.isNotEmpty(path)) {
            StringBuilder sb = new StringBuilder("wss://");
            sb.append(wss_server).append(path).append("?room_id=").append(roomId);
            return sb.toString();
        } else if (CommonUtils.isNotEmpty(server) && CommonUtils.isNotEmpty(path)) {
            StringBuilder sb = new StringBuilder("ws://");
            sb.append(server).append(path).append("?room_id=").append(roomId);
            return sb.toString();
        }

        // Not reachable through getFinalPath, whose checks guarantee a path and at least one host,
        // which always satisfies one of the branches above.
        return "";
    }

    private boolean hasServerAddr() {
        return CommonUtils.isNotEmpty(server) || CommonUtils.isNotEmpty(wss_server);
    }

    /**
     * Returns null when path is empty or both hosts are empty; otherwise the room URL, with common
     * parameters when requested.
     */
    public String getFinalPath(int roomId, boolean withCommonParams) {
        // At least the path and server addr should exists
        if (TextUtils.isEmpty(path) || !hasServerAddr()) {
            return null;
        }

        String url = getWebSocketAddr(roomId);
        if (withCommonParams) {
            return addCommonParams(url);
        } else {
            return url;
        }
    }

    /**
     * Prefers wss_server whenever it is non-empty, without consulting the tracker, and returns
     * server (possibly null or empty) otherwise.
     */
    public String getServerAddr() {
        if (CommonUtils.isNotEmpty(wss_server)) {
            return wss_server;
        }
        return server;
    }

    /**
     * The URL already carries room_id, so parameters are joined with '&'; only country and
     * location are URL-encoded as UTF-8, the other values are appended as they are.
     */
    private String addCommonParams(String url) {
        StringBuilder sbUrl = new StringBuilder(url);
        DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());

        // Adds a separator unless the URL already ends with one, so no double '&' appears.
        if (!url.endsWith("&")) {
            sbUrl.append("&");
        }

        try {
            sbUrl.append("__platform=android");
            sbUrl.append("&");
            sbUrl.append("__network=").append(deviceInfo.getNetworkType());
            sbUrl.append("&");
            sbUrl.append("__user_id=").append(UserSession.getUserId());
            sbUrl.append("&");
            sbUrl.append("__country=").append(URLEncoder.encode(DispatcherUrls.getRegionCountry(), "UTF-8"));
            sbUrl.append("&");
            sbUrl.append("__location=").append(URLEncoder.encode(DispatcherUrls.getLocation(), "UTF-8"));
            sbUrl.append("&");
            sbUrl.append("__guest_id=").append(GuestInfoManager.getInstance().getGuestId());
            sbUrl.append("&");
            sbUrl.append("__cluster=").append(DispatcherUrls.getCluster());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sbUrl.toString();
    }
}

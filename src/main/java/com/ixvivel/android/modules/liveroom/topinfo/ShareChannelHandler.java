/*
 * Reacts to the share dialog's channel choices: copy link, Twitter, LINE or Facebook. Each handler
 * first marks its channel's state as false on the delegate, then runs that channel's share action,
 * then reports the share. Reporting logs an analytics event with the host's live type and subtype,
 * and sends a share request with the configured share id, the room mode, the current user id and
 * the channel name.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.share.ShareTextManager;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import app.analytics.AppLogger;
import app.session.UserSession;
import app.settings.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

class ShareChannelHandler implements ShareDialog.ShareChannelListener {

    private final LiveRoomShareDelegate mDelegate;

    ShareChannelHandler(LiveRoomShareDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Type and subtype stay null when the delegate has no host info, so the logged params then
     * carry null values.
     */
    private void reportShare(String chanel) {
        UserEntity hostInfo = mDelegate.getUserEntity();
        String type = null, subtype = null;
        if (hostInfo != null) {
            type = String.valueOf(hostInfo.live_type);
            subtype = String.valueOf(hostInfo.live_subtype);
        }

        Map<String, String> params = new HashMap<>();
        params.put("live_type", type);
        params.put("live_subtype", subtype);
        AppLogger.logEvent(mDelegate.getActivity(), "liveroom", "share", chanel, params);

        String shareId = RemoteConfig.getInstance().getShareId();
        new LiveRoomProtocol().shareLive(shareId,
                mDelegate.getRoomMode(),
                UserSession.getUserId(),
                chanel);
    }

    @Override
    public void onCopyLink() {
        mDelegate.updateChannelState("copylink", false);

        UserEntity hostInfo = mDelegate.getUserEntity();
        // Without host info no link is built or passed on, but the share is still reported.
        if (hostInfo != null) {
            ShareTextManager.ShareContent config = ShareTextManager.getInstance().getRoomShareContent();
            String url = config.shareUrl;
            // replace host id
            StringBuilder builder = new StringBuilder();

            long hostId = hostInfo.user_id;
            // Example: a template ending in /u/${user.id}, with host id 42 and guest id g1,
            // becomes /u/42?t=g1&from=h5.
            url = url.replace("${user.id}", String.valueOf(hostId));
            builder.append(url)
                   .append("?t=")
                   .append(GuestInfoManager.getInstance().getGuestId())
                   .append("&from=h5");
            url = builder.toString();

            LiveRoomShareDelegate.access$4400(mDelegate, url);
        }

        reportShare("copylink");
    }

    @Override
    public void onTwitter() {
        mDelegate.updateChannelState("com.twitter.android", false);
        mDelegate.shareToTwitter();

        reportShare("twitter");
    }

    @Override
    public void onLine() {
        mDelegate.updateChannelState("jp.naver.line.android", false);
        mDelegate.shareToLine();

        reportShare("line");
    }

    @Override
    public void onFacebook() {
        mDelegate.updateChannelState("com.facebook.katana", false);
        mDelegate.shareToFacebook();

        reportShare("facebook");
    }
}

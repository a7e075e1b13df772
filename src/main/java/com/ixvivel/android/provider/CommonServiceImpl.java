/*
 * Gives other modules access to main-app features through the ARouter path /main/service/common,
 * so they need not depend on its classes. Most methods delegate to a single helper. DispatcherUrls
 * supplies server and resource URLs, AppInitHelper supplies the shared context, the image loader
 * and event tracking, MobclickAgent handles page timing, and instanceof checks identify the live
 * room and game screens. getGson builds a Gson with custom adapters for stream and guest entities,
 * and two methods assemble H5 page URLs from the H5 server base.
 */
package com.ixvivel.android.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pribevel.common.provider.CommonService;
import com.ixvivel.android.agora.MultiGuestEntity;
import com.ixvivel.android.agora.SizeWindowGuestEntity;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.channel.ChannelManager;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLiveService;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLivingActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.base.ServerAddressManager;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.ixvivel.android.protocols.stream.MultiGuestSerializer;
import com.ixvivel.android.protocols.stream.SizeWindowGuestDeserializer;
import com.ixvivel.android.protocols.stream.SizeWindowGuestSerializer;
import com.ixvivel.android.protocols.stream.MultiGuestDeserializer;
import com.ixvivel.android.protocols.stream.StartLiveStreamDeserializer;
import com.umeng.analytics.MobclickAgent;

import app.log.Logger;
import app.session.UserSession;
import app.util.CommonUtils;
import app.permission.PermissionHelper;

import java.util.Map;

@Route(path = "/main/service/common")
public class CommonServiceImpl implements CommonService {
    @Override
    public void init(Context context) {
        Logger.e("module", "common service init", null);
    }

    @Override
    public boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    @Override
    public String getChannelName() {
        return ChannelManager.getChannelName(AppInitHelper.getContext());
    }

    /**
     * Builds a fresh Gson on each call. MultiGuestEntity and SizeWindowGuestEntity each get a
     * deserializer and a serializer, and both apply because an adapter registered for one
     * direction hands the other direction to the next matching adapter.
     */
    @Override
    public Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(StartLiveEntity.CateStreamParamsBean.class, new StartLiveStreamDeserializer())
                .registerTypeAdapter(MultiGuestEntity.class, new MultiGuestDeserializer())
                .registerTypeAdapter(MultiGuestEntity.class, new MultiGuestSerializer())
                .registerTypeAdapter(SizeWindowGuestEntity.class, new SizeWindowGuestDeserializer())
                .registerTypeAdapter(SizeWindowGuestEntity.class, new SizeWindowGuestSerializer())
                .create();
    }

    @Override
    public String getCloudAcsvrUrl() {
        return DispatcherUrls.getCloudAcsvrUrl();
    }

    @Override
    public String getAppLogSvrUrl() {
        return DispatcherUrls.getAppLogSvrUrl();
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        return PermissionHelper.hasPermissions(AppInitHelper.getContext(), permissions);
    }

    @Override
    public String resizeImageUrl(String processUrl, int width, int height) {
        return DispatcherUrls.appendImageSize(processUrl, 200, 200);
    }

    @Override
    public boolean isGameLivingActivity(Context context) {
        return context instanceof GameLivingActivity;
    }

    @Override
    public Bitmap getLevelBadge(Context context, int level) {
        return LevelBadgeHelper.getCachedLevelBadge(context, level);
    }

    @Override
    public void trackPause(Context context) {
        // Umeng page timing; each onResume from trackResume needs a matching onPause here.
        MobclickAgent.onPause(context);
    }

    @Override
    public void trackResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * Any context that is not a GameLiveRoomActivity counts as not landscape, including an
     * application context.
     */
    @Override
    public boolean isGameLiveRoomLandscape(Context context) {
        if (context instanceof GameLiveRoomActivity) {
            return ((GameLiveRoomActivity) context).isLandscape();
        }

        return false;
    }

    @Override
    public boolean isLiveRoomActivity(Context context) {
        return context instanceof LiveRoomActivity;
    }

    @Override
    public boolean isTestUrlEnabled() {
        return DispatcherUrls.isTestUrlEnabled();
    }

    @Override
    public String resolveImgUrl(String url) {
        return DispatcherUrls.resolveImgUrl(url);
    }

    @Override
    public String getAppId() {
        return DispatcherUrls.getAppId();
    }

    @Override
    public boolean isGameLiveConnected() {
        return GameLiveService.streamer();
    }

    /**
     * Returns an empty string when the H5 server URL is empty. Otherwise the placeholder is
     * replaced, so a base B gives B/views/subscribe_instruction.html?__header=0.
     */
    @Override
    public String getSubscribeInstructionUrl() {
        String server_url = DispatcherUrls.getH5SvrUrl();
        String url = "";
        if (CommonUtils.isNotEmpty((CharSequence) server_url)) {
            url = "${server_url}/views/subscribe_instruction.html?__header=0".replace("${server_url}", server_url);
        }
        return url;
    }

    @Override
    public String resolveFileUrl(String url) {
        return DispatcherUrls.resolveFileUrl(url);
    }

    /**
     * Converts kHz to MHz by integer division; for example, 2,265,600 kHz gives 2265.
     */
    @Override
    public String getCpuMaxFreqMhz() {
        return String.valueOf(DevicePerformance.getCpuMaxFreqKhz() / 1000);
    }

    @Override
    public void refreshServerAddresses() {
        ServerAddressManager.getInstance().refreshThrottled();
    }

    @Override
    public String getImageUlSvrUrl() {
        return DispatcherUrls.getImageUlSvrUrl();
    }

    @Override
    public String getThirdChannel() {
        AppInitHelper.getContext();
        return "";
    }

    @Override
    public void loadImageUrl(String url, ImageView imageView, int res) {
        AppInitHelper.getImageLoader().loadImage(url, imageView, res);
    }

    @Override
    public String getChannelId() {
        AppInitHelper.getContext();
        return "";
    }

    @Override
    public void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int res) {
        AppInitHelper.getImageLoader().loadImageWithContext(context, url, imageView, res);
    }

    @Override
    public void loginAndSubscribe(Context context, int hostId) {
        LoginSubscribeHelper.loginAndSubscribe(context, hostId);
    }

    @Override
    public void trackEvent(String s, Map<String, Object> map) {
        AppInitHelper.trackEvent(s, map);
    }

    @Override
    public boolean isLiving() {
        // False when the session holds no current user.
        return UserSession.getCurrentUser() != null && UserSession.getCurrentUser().isLiving();
    }

    /**
     * Follows the same pattern as getSubscribeInstructionUrl: an empty string when the H5 base is
     * empty, otherwise the base followed by /views/fans_group/desc.html.
     */
    @Override
    public String getFansGroupDescUrl() {
        String h5SvrUrl = DispatcherUrls.getH5SvrUrl();
        return CommonUtils.isNotEmpty(h5SvrUrl) ? h5SvrUrl + "/views/fans_group/desc.html" : "";
    }
}

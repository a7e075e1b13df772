package com.pribevel.common.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Provider obtained through ARouter. CommonUtil.makeToast treats a failed lookup (null) as neither
 * a GameLivingActivity nor night mode and uses the default toast layout.
 */
public interface CommonService extends IProvider {

    boolean isNightMode();

    String getChannelName();

    String getAppLogSvrUrl();

    String resolveFileUrl(String url);

    String resizeImageUrl(String url, int width, int height);

    void loginAndSubscribe(Context context, int hostId);

    void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderRes);

    void loadImageUrl(String url, ImageView imageView, int placeholderRes);

    void trackEvent(String eventName, Map<String, Object> params);

    boolean isLiveRoomActivity(Context context);

    boolean hasPermissions(String... permissions);

    Bitmap getLevelBadge(Context context, int level);

    String getCloudAcsvrUrl();

    String resolveImgUrl(String url);

    void trackResume(Context context);

    boolean isGameLivingActivity(Context context);

    void trackPause(Context context);

    boolean isGameLiveRoomLandscape(Context context);

    boolean isGameLiveConnected();

    String getCpuMaxFreqMhz();

    boolean isTestUrlEnabled();

    String getSubscribeInstructionUrl();

    void refreshServerAddresses();

    String getImageUlSvrUrl();

    String getThirdChannel();

    String getAppId();

    String getChannelId();

    Gson getGson();

    /** Whether the signed-in user is broadcasting now. */
    boolean isLiving();

    /** The page that explains fans groups. */
    String getFansGroupDescUrl();

}

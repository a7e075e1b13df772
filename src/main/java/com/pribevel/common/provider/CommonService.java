package com.pribevel.common.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Provider obtained through ARouter. CommonUtil.makeToast treats a failed lookup (null) as neither
 * a notch screen nor compat mode and uses the default toast layout.
 */
public interface CommonService extends IProvider {

    boolean isCompatMode();

    String getAppName();

    String getDeviceName();

    String getLocalizedString(String string);

    String resizeImageUrl(String url, int width, int height);

    void showToastResource(Context context, int resId);

    void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderRes);

    void loadImageUrl(String url, ImageView imageView, int placeholderRes);

    void trackEvent(String eventName, Map<String, Object> params);

    boolean isSupportedDevice(Context context);

    boolean hasPermissions(String... permissions);

    Bitmap loadBitmap(Context context, int resId);

    String getDeviceId();

    String encryptString(String input);

    void showNotification(Context context);

    boolean isNotchScreen(Context context);

    void openSettings(Context context);

    boolean canDrawOverlay(Context context);

    boolean isDebugBuild();

    String getDeviceModel();

    boolean isTablet();

    String getVersionName();

    void clearCache();

    String getRegion();

    String getToken();

    String getUserAgent();

    String getChannelId();

    Gson getGson();

    /** Whether the signed-in user is broadcasting now. */
    boolean isLiving();

    /** The page that explains fans groups. */
    String getFansGroupDescUrl();

}

/*
 * Resolves the app's server addresses and region values (app id, cluster, country, location), and
 * builds full URLs from them. Each getter uses the same order of sources. A non-null cachedEntity
 * wins. Otherwise, when the test-URL debug preference is on, it uses an in-memory value loaded
 * from debug preferences, falling back to the default dispatcher entity. Otherwise it uses
 * ServerAddressManager's value, or "". The address and region setters turn null into "" and write
 * both the static field and the debug preference, so their values only show through the test-URL
 * branch. Address getters pass results through normalizeUrl, and the resolve and build helpers
 * join those bases with paths and query strings.
 */
package com.ixvivel.android.protocols.base;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.pribevel.android.R;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.channel.ChannelManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.ixvivel.android.protocols.entity.GlobalDispatcherEntity;
import app.session.UserSession;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;
import com.ixvivel.android.protocols.base.ServerAddressManager;

import java.util.Locale;
import java.util.Map;

public class DispatcherUrls {

    /**
     * Built-in values used by the test-URL branch whenever the matching debug preference is empty.
     */
    private static final GlobalDispatcherEntity defaultEntity = GlobalDispatcherEntity.getDefaultEntity();

    /**
     * In-memory copies of debug preferences, where null means the preference has not been read
     * yet. Getters load a field on first use. Setters never store null, so after a set call the
     * field is never reloaded from preferences.
     */
    private static String dispatcherString = null;
    private static String serverEnv = null;
    private static String cloudAcsvrUrl = null;
    private static String shortVideoSvrUrl = null;
    private static String imDispatcherUrl = null;
    private static String mcDispatcherUrl = null;
    private static String h5SvrUrl = null;
    private static String imgSvrUrl = null;
    private static String appLogSvrUrl = null;
    private static String appLogAppId = null;

    private static String mediaUlSvrUrl = null;
    private static String mediaDlSvrUrl = null;
    private static String imageUlSvrUrl = null;
    private static String imageDlSvrUrl = null;

    private static String country = null;
    private static String location = null;
    private static String cluster = null;

    /**
     * When non-null, this takes priority over every other source in the getters. Its fields are
     * returned as stored, so appId, cluster, country and location may be null on this path. The
     * address getters turn null into "" through normalizeUrl.
     */
    private static GlobalDispatcherEntity cachedEntity = null;

    /**
     * Whether the debug preference forcing test server addresses is switched on.
     */
    public static boolean isTestUrlEnabled() {
        // The result of getPreference is cast to boolean; false is the default while the key has
        // never been written, so the test branch stays off until then.
        return (boolean) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(),
                "USE_TEST_URL_CHECK", false);
    }

    /**
     * Null becomes "" so neither the field nor the preference ever holds null. Writing the field
     * as well means a later getAppId in the test branch sees the value without rereading
     * preferences. Every setter below follows this pattern.
     */
    public static void setAppId(String appId) {
        if (appId == null) {
            appId = "";
        }
        DispatcherUrls.appLogAppId = appId;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "APPLOG_APPID", appId);
    }

    /**
     * Not passed through normalizeUrl, since it is an identifier, not an address. In test mode an
     * empty stored id falls back to the default entity's id; in production an empty
     * ServerAddressManager value becomes "".
     */
    public static String getAppId() {
        if (cachedEntity != null) {
            return cachedEntity.appId;
        } else {
            if (isTestUrlEnabled()) {
                if (appLogAppId == null) {
                    appLogAppId = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(),
                            "APPLOG_APPID", "");
                }
                if (!TextUtils.isEmpty(appLogAppId)) return appLogAppId;
                return defaultEntity.appId;
            } else {
                String appId = ServerAddressManager.INSTANCE.getAppLogAppId();
                if (!TextUtils.isEmpty(appId)) return appId;
                return "";
            }
        }
    }

    public static void setAppLogSvrUrl(String svrUrl) {
        if (svrUrl == null) {
            svrUrl = "";
        }
        DispatcherUrls.appLogSvrUrl = svrUrl;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "APPLOGSVR_URL", svrUrl);
    }

    /**
     * Example in test mode with "<host>/" stored under APPLOGSVR_URL: the field is loaded once, is
     * non-empty, and normalizeUrl returns "<host>".
     */
    public static String getAppLogSvrUrl() {
        String url;
        if (cachedEntity != null) {
            url = cachedEntity.applogsvr;
        } else {
            if (isTestUrlEnabled()) {
                if (appLogSvrUrl == null) {
                    appLogSvrUrl = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(),
                            "APPLOGSVR_URL", "");
                }
                if (!TextUtils.isEmpty(appLogSvrUrl)) url = appLogSvrUrl;
                else url = defaultEntity.applogsvr;
            } else {
                String svr = ServerAddressManager.INSTANCE.getAppLogServerUrl();
                if (!TextUtils.isEmpty(svr)) url = svr;
                else url = "";
            }
        }
        // Normalization runs on every path, including cachedEntity, so callers can append "/path"
        // without getting a doubled slash.
        return normalizeUrl(url);
    }

    public static void setCloudAcsvrUrl(String svrUrl) {
        if (svrUrl == null) {
            svrUrl = "";
        }
        DispatcherUrls.cloudAcsvrUrl = svrUrl;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "CLOUDACSVR_URL", svrUrl);
    }

    /**
     * Same order of sources as getAppLogSvrUrl; the production value is ServerAddressManager's
     * cloudac server URL.
     */
    public static String getCloudAcsvrUrl() {
        String url;
        if (cachedEntity != null) {
            url = cachedEntity.cloudacsvr;
        } else {
            if (isTestUrlEnabled()) {
                if (cloudAcsvrUrl == null) {
                    cloudAcsvrUrl = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(), "CLOUDACSVR_URL", "");
                }
                if (!TextUtils.isEmpty(cloudAcsvrUrl)) url = cloudAcsvrUrl;
                else url = defaultEntity.cloudacsvr;
            } else {
                String svr = ServerAddressManager.INSTANCE.getCloudacServerUrl();
                if (!TextUtils.isEmpty(svr)) url = svr;
                else url = "";
            }
        }
        return normalizeUrl(url);
    }

    public static void setCluster(String ct) {
        if (ct == null) {
            ct = "";
        }
        DispatcherUrls.cluster = ct;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "GLOBAL_DISPATCHER_CLUSTER", ct);
    }

    /**
     * A region value, not an address, so no trailing-slash normalization is applied.
     */
    public static String getCluster() {
        if (cachedEntity != null) {
            return cachedEntity.cluster;
        } else {
            if (isTestUrlEnabled()) {
                if (cluster == null) {
                    cluster = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(), "GLOBAL_DISPATCHER_CLUSTER", "");
                }

                if (!TextUtils.isEmpty(cluster)) return cluster;
                return defaultEntity.cluster;
            } else {
                // This local variable shadows the static field, so the production branch never
                // reads or changes the cached test value.
                String cluster = ServerAddressManager.INSTANCE.getClusterUrl();
                if (!TextUtils.isEmpty(cluster)) return cluster;
                return "";
            }
        }
    }

    public static void setCountry(String ct) {
        if (ct == null) {
            ct = "";
        }
        DispatcherUrls.country = ct;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "GLOBAL_DISPATCHER_COUNTRY", ct);
    }

    /**
     * Used by getRegionCountry only when no user is logged in.
     */
    public static String getCountry() {
        if (cachedEntity != null) {
            return cachedEntity.country;
        } else {
            if (isTestUrlEnabled()) {
                if (country == null) {
                    country = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(), "GLOBAL_DISPATCHER_COUNTRY", "");
                }

                if (!TextUtils.isEmpty(country)) return country;
                return defaultEntity.country;
            } else {
                // The local shadows the static country field, leaving the test-mode cache
                // untouched.
                String country = ServerAddressManager.INSTANCE.getCountryV2();
                if (!TextUtils.isEmpty(country)) return country;
                return "";
            }
        }
    }

    public static void setLocation(String loc) {
        if (loc == null) {
            loc = "";
        }
        DispatcherUrls.location = loc;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "GLOBAL_DISPATCHER_LOCATION", loc);
    }

    /**
     * Returned unnormalized, like the cluster and country values; buildRequestUrl sends it as
     * __location.
     */
    public static String getLocation() {
        if (cachedEntity != null) {
            return cachedEntity.location;
        } else {
            if (isTestUrlEnabled()) {
                if (location == null) {
                    location = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(), "GLOBAL_DISPATCHER_LOCATION", "");
                }

                if (!TextUtils.isEmpty(location)) return location;
                return defaultEntity.location;
            } else {
                // The local shadows the static location field, so the cached test value is
                // unaffected.
                String location = ServerAddressManager.INSTANCE.getLocation();
                if (!TextUtils.isEmpty(location)) return location;
                return "";
            }
        }
    }

    public static void setImDispatcherUrl(String svrUrl) {
        if (svrUrl == null) {
            svrUrl = "";
        }
        DispatcherUrls.imDispatcherUrl = svrUrl;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "IMDISPATCHER_URL", svrUrl);
    }

    /**
     * Same order of sources as the other address getters, using ServerAddressManager's IM server
     * URL in production.
     */
    public static String getImDispatcherUrl() {
        String url;
        if (cachedEntity != null) {
            url = cachedEntity.imdispatcher;
        } else {
            if (isTestUrlEnabled()) {
                if (imDispatcherUrl == null) {
                    imDispatcherUrl = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(), "IMDISPATCHER_URL", "");
                }
                if (!TextUtils.isEmpty(imDispatcherUrl)) url = imDispatcherUrl;
                else url = defaultEntity.imdispatcher;
            } else {
                String svr = ServerAddressManager.INSTANCE.getImServerUrl();
                if (!TextUtils.isEmpty(svr)) url = svr;
                else url = "";
            }
        }
        return normalizeUrl(url);
    }

    public static void setMcDispatcherUrl(String svrUrl) {
        if (svrUrl == null) {
            svrUrl = "";
        }
        DispatcherUrls.mcDispatcherUrl = svrUrl;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "MCDISPATCHER_URL", svrUrl);
    }

    public static String getMcDispatcherUrl() {
        String url;
        if (cachedEntity != null) {
            url = cachedEntity.mcdispatcher;
        } else {
            if (isTestUrlEnabled()) {
                if (mcDispatcherUrl == null) {
                    mcDispatcherUrl = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(), "MCDISPATCHER_URL", "");
                }
                if (!TextUtils.isEmpty(mcDispatcherUrl)) url = mcDispatcherUrl;
                else url = defaultEntity.mcdispatcher;
            } else {
                String svr = ServerAddressManager.INSTANCE.getMcServerUrl();
                if (!TextUtils.isEmpty(svr)) url = svr;
                else url = "";
            }
        }
        return normalizeUrl(url);
    }

    public static void setH5SvrUrl(String svrUrl) {
        if (svrUrl == null) {
            svrUrl = "";
        }
        DispatcherUrls.h5SvrUrl = svrUrl;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "H5SVR_URL", svrUrl);
    }

    /**
     * Unlike the other address getters, url starts as "" and the production branch has no else.
     * The result is still "" when ServerAddressManager returns nothing.
     */
    public static String getH5SvrUrl() {
        String url = "";
        if (cachedEntity != null) {
            url = cachedEntity.h5svr;
        } else {
            if (isTestUrlEnabled()) {
                if (h5SvrUrl == null) {
                    h5SvrUrl = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(),
                            "H5SVR_URL", "");

                }

                if (!TextUtils.isEmpty(h5SvrUrl)) url = h5SvrUrl;
                else url = defaultEntity.h5svr;
            } else {
                String svr = ServerAddressManager.INSTANCE.getH5ServerUrl();
                if (!TextUtils.isEmpty(svr)) url = svr;
            }
        }
        return normalizeUrl(url);
    }

    public static void setImgSvrUrl(String svrUrl) {
        if (svrUrl == null) {
            svrUrl = "";
        }
        DispatcherUrls.imgSvrUrl = svrUrl;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "IMGSVR_URL", svrUrl);
    }

    /**
     * Also serves resolveImgUrl as the base for relative image paths, and appendImageSize as the
     * prefix test.
     */
    public static String getImgSvrUrl() {
        String url;
        if (cachedEntity != null) {
            url = cachedEntity.imgsvr;
        } else {
            if (isTestUrlEnabled()) {
                if (imgSvrUrl == null) {
                    imgSvrUrl = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(),
                            "IMGSVR_URL", "");
                }

                if (!TextUtils.isEmpty(imgSvrUrl)) url = imgSvrUrl;
                else url = defaultEntity.imgsvr;
            } else {
                String svr = ServerAddressManager.INSTANCE.getPictureServerUrl();
                if (!TextUtils.isEmpty(svr)) url = svr;
                else url = "";
            }
        }
        return normalizeUrl(url);
    }

    public static void setMediaDlSvrUrl(String svrUrl) {
        if (svrUrl == null) {
            svrUrl = "";
        }
        DispatcherUrls.mediaDlSvrUrl = svrUrl;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "MEDIADLSVR_URL", svrUrl);
    }

    /**
     * Base for resolveMediaUrl and for relative links in buildVideoShareUrl.
     */
    public static String getMediaDlSvrUrl() {
        String url;
        if (cachedEntity != null) {
            url = cachedEntity.mediadlsvr;
        } else {
            if (isTestUrlEnabled()) {
                if (mediaDlSvrUrl == null) {
                    mediaDlSvrUrl = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(), "MEDIADLSVR_URL", "");
                }
                if (!TextUtils.isEmpty(mediaDlSvrUrl)) url = mediaDlSvrUrl;
                else url = defaultEntity.mediadlsvr;
            } else {
                String svr = ServerAddressManager.INSTANCE.getMediaDlUrl();
                if (!TextUtils.isEmpty(svr)) url = svr;
                else url = "";
            }
        }
        return normalizeUrl(url);
    }

    public static void setMediaUlSvrUrl(String svrUrl) {
        if (svrUrl == null) {
            svrUrl = "";
        }
        DispatcherUrls.mediaUlSvrUrl = svrUrl;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "MEDIAULSVR_URL", svrUrl);
    }

    public static String getMediaUlSvrUrl() {
        String url;
        if (cachedEntity != null) {
            url = cachedEntity.mediaulsvr;
        } else {
            if (isTestUrlEnabled()) {
                if (mediaUlSvrUrl == null) {
                    mediaUlSvrUrl = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(), "MEDIAULSVR_URL", "");
                }
                if (!TextUtils.isEmpty(mediaUlSvrUrl)) url = mediaUlSvrUrl;
                else url = defaultEntity.mediaulsvr;
            } else {
                String svr = ServerAddressManager.INSTANCE.getMediaUlUrl();
                if (!TextUtils.isEmpty(svr)) url = svr;
                else url = "";
            }
        }
        return normalizeUrl(url);
    }

    public static void setImageDlSvrUrl(String svrUrl) {
        if (svrUrl == null) {
            svrUrl = "";
        }
        DispatcherUrls.imageDlSvrUrl = svrUrl;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "IMAGEDLSVR_URL", svrUrl);
    }

    /**
     * Shared base for resolveFileUrl and resolveImageDlUrl, which differ only in the path segment
     * they add.
     */
    public static String getImageDlSvrUrl() {
        String url;
        if (cachedEntity != null) {
            url = cachedEntity.imagedlsvr;
        } else {
            if (isTestUrlEnabled()) {
                if (imageDlSvrUrl == null) {
                    imageDlSvrUrl = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(), "IMAGEDLSVR_URL", "");
                }
                if (!TextUtils.isEmpty(imageDlSvrUrl)) url = imageDlSvrUrl;
                else url = defaultEntity.imagedlsvr;
            } else {
                String svr = ServerAddressManager.INSTANCE.getImageDlUrl();
                if (!TextUtils.isEmpty(svr)) url = svr;
                else url = "";
            }
        }
        return normalizeUrl(url);
    }

    public static void setImageUlSvrUrl(String svrUrl) {
        if (svrUrl == null) {
            svrUrl = "";
        }
        DispatcherUrls.imageUlSvrUrl = svrUrl;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "IMAGEULSVR_URL", svrUrl);
    }

    public static String getImageUlSvrUrl() {
        String url;
        if (cachedEntity != null) {
            url = cachedEntity.imageulsvr;
        } else {
            if (isTestUrlEnabled()) {
                if (imageUlSvrUrl == null) {
                    imageUlSvrUrl = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(), "IMAGEULSVR_URL", "");
                }
                if (!TextUtils.isEmpty(imageUlSvrUrl)) url = imageUlSvrUrl;
                else url = defaultEntity.imageulsvr;
            } else {
                String svr = ServerAddressManager.INSTANCE.getImageUlUrl();
                if (!TextUtils.isEmpty(svr)) url = svr;
                else url = "";
            }
        }
        return normalizeUrl(url);
    }

    public static void setShortVideoSvrUrl(String svrUrl) {
        if (svrUrl == null) {
            svrUrl = "";
        }
        DispatcherUrls.shortVideoSvrUrl = svrUrl;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "SHORTVIDEOSVR_URL", svrUrl);
    }

    /**
     * Same order of sources as the other address getters, using ServerAddressManager's short-video
     * server URL in production.
     */
    public static String getShortVideoSvrUrl() {
        String url;
        if (cachedEntity != null) {
            url = cachedEntity.shortvideosvr;
        } else {
            if (isTestUrlEnabled()) {
                if (shortVideoSvrUrl == null) {
                    shortVideoSvrUrl = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(), "SHORTVIDEOSVR_URL", "");
                }
                if (!TextUtils.isEmpty(shortVideoSvrUrl)) url = shortVideoSvrUrl;
                else url = defaultEntity.shortvideosvr;
            } else {
                String svr = ServerAddressManager.INSTANCE.getShortVideoServerUrl();
                if (!TextUtils.isEmpty(svr)) url = svr;
                else url = "";
            }
        }
        return normalizeUrl(url);
    }

    /**
     * Whether every server address and region value needed by the app is available.
     */
    public static boolean isServerInfoReady() {
        // Each getter is called once, and all ten results must be non-empty. Region country comes
        // from getRegionCountry, so a logged-in user's session country is checked instead of the
        // dispatcher country. The media, image upload and download, and short-video addresses are
        // not part of the check.
        String cloudAcsvr = getCloudAcsvrUrl();
        String imDispatcher = getImDispatcherUrl();
        String mcDispatcher = getMcDispatcherUrl();
        String h5Svr = getH5SvrUrl();
        String imgSvr = getImgSvrUrl();
        String appLogSvr = getAppLogSvrUrl();
        String appId = getAppId();
        String regionCountry = getRegionCountry();
        String loc = getLocation();
        String clusterName = getCluster();
        return CommonUtils.isNotEmpty(cloudAcsvr) && CommonUtils.isNotEmpty(imDispatcher)
                && CommonUtils.isNotEmpty(mcDispatcher) && CommonUtils.isNotEmpty(h5Svr)
                && CommonUtils.isNotEmpty(imgSvr) && CommonUtils.isNotEmpty(appLogSvr)
                && CommonUtils.isNotEmpty(appId) && CommonUtils.isNotEmpty(regionCountry)
                && CommonUtils.isNotEmpty(loc) && CommonUtils.isNotEmpty(clusterName);
    }

    //------------------------URL TOOL----------------------

    // Strips all trailing slashes; null or empty input yields "".
    private static String normalizeUrl(String svrUrl) {
        // Recurses once per trailing slash: "<host>//" becomes "<host>/" and then "<host>". A
        // string made only of slashes ends as "" because the last call sees an empty string.
        if (CommonUtils.isNotEmpty(svrUrl)) {
            if (svrUrl.endsWith("/")) {
                return normalizeUrl(svrUrl.substring(0, svrUrl.length() - 1));
            }
            return svrUrl;
        }
        return "";
    }

    /**
     * @param url image address, could be full or single path.
     * @return full address of the image.
     */
    public static String resolveImgUrl(String url) {
        if (!CommonUtils.isEmpty(url) && !URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getImgSvrUrl());
            if (!url.startsWith("/")) {
                stringBuilder.append("/");
            }
            stringBuilder.append(url);
            url = stringBuilder.toString();
        }
        return url;
    }

    /**
     * @param url media address, could be full or single path.
     * @return full address of the media.
     */
    public static String resolveMediaUrl(String url) {
        // Null and any value beginning with "http" are kept as is. Other values get the media download
        // server plus "/download/media": "x.mp4" becomes "<server>/download/media/x.mp4".
        if (url != null && !url.startsWith("http")) {
            // An empty string is not excluded here, so "" becomes "<media>/download/media/".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getMediaDlSvrUrl());
            stringBuilder.append("/download/media");
            if (!url.startsWith("/")) {
                stringBuilder.append("/");
            }
            stringBuilder.append(url);
            url = stringBuilder.toString();
        }

        return url;
    }

    /**
     * @param url file address, could be full or just a path.
     * @return full address of the file
     */
    public static String resolveFileUrl(String url) {
        // Same rules as resolveImgUrl, but on the image download server under /download/file:
        // "doc.pdf" becomes "<imgdl>/download/file/doc.pdf".
        if (!CommonUtils.isEmpty(url) && !URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getImageDlSvrUrl());
            stringBuilder.append("/download/file");
            if (!url.startsWith("/")) {
                stringBuilder.append("/");
            }
            stringBuilder.append(url);
            url = stringBuilder.toString();
        }
        return url;
    }

    /**
     * @param url image address, could be full or single path.
     * @return full address of the image.
     */
    public static String resolveImageDlUrl(String url) {
        // Same as resolveFileUrl with /download/image: "/p.jpg" becomes
        // "<imgdl>/download/image/p.jpg".
        if (!CommonUtils.isEmpty(url) && !URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getImageDlSvrUrl());
            stringBuilder.append("/download/image");
            if (!url.startsWith("/")) {
                stringBuilder.append("/");
            }
            stringBuilder.append(url);
            url = stringBuilder.toString();
        }
        return url;
    }

    public static String getContactUrl() {
        // The H5 base is read once into svr and substituted into the template. Because
        // normalizeUrl removed trailing slashes, exactly one slash precedes "views". An empty base
        // yields "" rather than a bare path.
        final String svr = getH5SvrUrl();
        if (CommonUtils.isNotEmpty(svr)) {
            String url = "${server_url}/views/contact.html";
            url = url.replace("${server_url}", svr);
            return url;
        }

        return "";
    }

    public static String getMessageRuleUrl() {
        // getH5SvrUrl runs twice here, once for the check and once for the value, so each call
        // repeats the full source lookup; the same holds in the rule and host-data getters below.
        if (CommonUtils.isNotEmpty(getH5SvrUrl())) {
            String url = "${server_url}/views/rule/message.html";
            url = url.replace("${server_url}", getH5SvrUrl());
            return url;
        }

        return "";
    }

    public static String getUseRuleUrl() {
        if (CommonUtils.isNotEmpty(getH5SvrUrl())) {
            String url = "${server_url}/views/rule/use.html";
            url = url.replace("${server_url}", getH5SvrUrl());
            return url;
        }

        return "";
    }

    public static String getPrivacyRuleUrl() {
        if (CommonUtils.isNotEmpty(getH5SvrUrl())) {
            String url = "${server_url}/views/rule/private.html";
            url = url.replace("${server_url}", getH5SvrUrl());
            return url;
        }

        return "";
    }

    public static String getHostDataUrl() {
        // Also requires a logged-in session, so guests get "" even when the H5 address is known.
        if (CommonUtils.isNotEmpty(getH5SvrUrl()) && UserSession.isLoggedIn()) {
            String url = "${server_url}/views/host_data.html";
            url = url.replace("${server_url}", getH5SvrUrl());
            return url;
        }
        return "";
    }

    public static String getRegionCountry() {
        // Logged-in users get the session's country, which can differ from the dispatcher value;
        // guests fall back to getCountry.
        if (UserSession.isLoggedIn()) {
            return UserSession.getCountry();
        }
        return DispatcherUrls.getCountry();
    }

    public static String getCountryCode() {
        // Spaces are stripped before matching, so "New Zealand" is compared as "NewZealand"
        // against each entry of the country_name resource array.
        String countryName = DispatcherUrls.getRegionCountry();
        if (countryName != null) {
            countryName = countryName.replaceAll(" ", "");
        }
        Context ctx = AppInitHelper.getContext();
        Resources res = ctx.getResources();
        String[] countryNames = res.getStringArray(R.array.country_name);
        int[] countryCodes = res.getIntArray(R.array.country_code);

        int position = -1;
        // The loop does not break, so when several names match, the last index wins.
        // equalsIgnoreCase never matches a null region, so null leads to "".
        for (int i = 0; i < countryNames.length; ++i) {
            if (countryNames[i].equalsIgnoreCase(countryName)) {
                position = i;
            }
        }

        // The two resource arrays are paired by index. No match, or a match past the end of
        // country_code, returns "".
        if (position != -1 && position < countryCodes.length) {
            return String.valueOf(countryCodes[position]);
        }
        return "";
    }

    /**
     * Unlike the address setters, this value is read back by getServerEnv whether or not the
     * test-URL preference is on.
     */
    public static void setServerEnv(String env) {
        if (env == null) {
            env = "";
        }
        DispatcherUrls.serverEnv = env;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "GLOBAL_DISPATCHER_SERVER_ENV", env);
    }

    /**
     * Loaded from preferences once; after that, the field (or a later setServerEnv) is the only
     * source.
     */
    public static String getServerEnv() {
        if (serverEnv == null) {
            serverEnv = (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(),
                    "GLOBAL_DISPATCHER_SERVER_ENV", "");
        }
        return serverEnv;
    }

    /**
     * Stores the override in memory and in preferences, then resets ServerAddressManager's
     * singleton, so the new string is in place before the reset runs.
     */
    public static void setDispatcherString(final String dispatcherString) {
        String string = dispatcherString;
        if (string == null) {
            string = "";
        }
        DispatcherUrls.dispatcherString = string;
        PrefsProvider.getDebugPrefs().putPreference(AppInitHelper.getContext(),
                "GLOBAL_DISPATCHER_STRING", string);

        ServerAddressManager.INSTANCE.reset();
    }

    public static String getDispatcherUrls() {
        // ServerAddressManager's dispatcher value wins. The stored override is used only when that
        // is empty, and a built-in comma-separated list of three addresses is the last resort.
        String string = ServerAddressManager.INSTANCE.getDispatcher();

        if (TextUtils.isEmpty(string)) {
            if (DispatcherUrls.dispatcherString == null) {
                DispatcherUrls.dispatcherString =
                        (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(),
                        "GLOBAL_DISPATCHER_STRING", "");
            }
            if (!TextUtils.isEmpty(DispatcherUrls.dispatcherString)) {
                string = DispatcherUrls.dispatcherString;
            } else {
                string = "https://disp.app.example,https://disp-jp.app.example,https://disp-tv.app.example";
            }
        }
        return string;
    }

    /**
     * Reads the preference directly on each call, bypassing the in-memory dispatcherString field
     * that getDispatcherUrls caches.
     */
    public static String getDispatcherString() {
        return (String) PrefsProvider.getDebugPrefs().getPreference(AppInitHelper.getContext(),
                "GLOBAL_DISPATCHER_STRING", "");
    }

    public static String buildVideoPageUrl(final String videoId, int width, int height) {
        final String svr = DispatcherUrls.getH5SvrUrl();
        if (CommonUtils.isNotEmpty(svr) && CommonUtils.isNotEmpty(videoId)) {
            // Placeholders are replaced as plain text: videoId "abc", width 720 and height 1280
            // give "<h5>/views/video.html?v_id=abc&width=720&height=1280". The result is "" when
            // either the H5 base or the id is empty.
            String url = "${server_url}/views/video.html?v_id=${v_id}&width=${width}&height=${height}";
            url = url.replace("${server_url}", svr)
                    .replace("${v_id}", videoId)
                    .replace("${width}", String.valueOf(width))
                    .replace("${height}", String.valueOf(height));
            return url;
        }
        return "";
    }

    public static String buildVideoShareUrl(ShortVideoItem shortVideoItem, String position) {
        // A null item or empty link returns "" before any parameters are built.
        if (shortVideoItem == null || CommonUtils.isEmpty(shortVideoItem.getVideo_link())) {
            return "";
        }
        // The share query holds the video id, the author id as text, and the position;
        // BaseProtocol.buildQueryString turns the sorted map into the string appended at the end.
        SortedMap params = new SortedMap();
        params.put("v_id", shortVideoItem.getV_id());
        params.put("aid", String.valueOf(shortVideoItem.getAuthor_id()));
        params.put("posi", position);
        String appendCommonParas = BaseProtocol.buildQueryString(params);

        StringBuilder stringBuilder = new StringBuilder();

        // Absolute links are kept as they are. Relative ones get the media download base and
        // /download/media with one joining slash, as in resolveMediaUrl.
        if (URLUtil.isHttpUrl(shortVideoItem.getVideo_link()) || URLUtil.isHttpsUrl(shortVideoItem.getVideo_link())) {
            stringBuilder.append(shortVideoItem.getVideo_link());
        } else {
            stringBuilder.append(getMediaDlSvrUrl());
            stringBuilder.append("/download/media");
            if (!shortVideoItem.getVideo_link().startsWith("/")) {
                stringBuilder.append("/");
            }
            stringBuilder.append(shortVideoItem.getVideo_link());
        }

        // The check is on the original link, not the built string. Link "v/1.mp4" yields
        // "<media>/download/media/v/1.mp4?" followed by the query, while a link already ending in
        // "?" gets no second one.
        if (!shortVideoItem.getVideo_link().endsWith("?")) {
            stringBuilder.append("?");
        }
        stringBuilder.append(appendCommonParas);

        return stringBuilder.toString();
    }

    public static String buildNobleUrl(int hostId) {
        final String svr = DispatcherUrls.getH5SvrUrl();
        // A hostId of 0 is accepted and negative ids give "". For example, host 15 gives
        // "<h5>/views/noble.html?host_id=15".
        if (CommonUtils.isNotEmpty(svr) && hostId >= 0) {
            String url = "${server_url}/views/noble.html?host_id=${host_id}";
            url = url.replace("${server_url}", svr)
                    .replace("${host_id}", String.valueOf(hostId))
                    .replace(".html", "" + ".html");
            return url;
        }

        return "";
    }

    /**
     * build request url
     */
    public static String buildRequestUrl(String baseUrl, int cmdId, Map<String, String> params) {
        String url = "";
        String parasUrl = "";

        // Adds the common request fields into the caller's own map, overwriting any same-named
        // keys already there. A null map skips this step, and the URL then has no query.
        if (params != null) {
            Context context = AppInitHelper.getContext();
            DeviceInfo deviceInfo = new DeviceInfo(context);
            String bm = deviceInfo.getBrand() + deviceInfo.getModel();
            params.put("__platform", "android");
            params.put("__bm", bm);
            // nnid1 is set to "", so the non-empty filter below drops it; accessToken and the
            // guest id are dropped the same way whenever they are empty.
            params.put("nnid1", "");
            params.put("__country", DispatcherUrls.getRegionCountry());
            params.put("__location", DispatcherUrls.getLocation());
            params.put("__cluster", DispatcherUrls.getCluster());
            params.put("__v", deviceInfo.getAppVersion());
            params.put("__nt", deviceInfo.getNetworkType());
            params.put("__ch_1", ChannelManager.getChannelName(context));
            params.put("__guest_id", GuestInfoManager.getInstance().getGuestId());
            params.put("__user_id", String.valueOf(UserSession.getUserId()));
            params.put("accessToken", UserSession.getAccessToken());
            params.put("from_app", "streamapp");
        }

        if (params != null && params.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // Pairs are joined in the map's iteration order. Only values are URL-encoded; keys go
            // in as given. Pairs with an empty key or value are skipped.
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (CommonUtils.isNotEmpty(key) && CommonUtils.isNotEmpty(value)) {
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(CommonUtils.urlEncode(value));
                    stringBuilder.append("&");
                }
            }

            // Removes the "&" left after the last pair. If every pair was skipped, the builder is
            // empty and parasUrl stays "".
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            parasUrl = stringBuilder.toString();
        }

        // A URL is produced only for a non-empty base and a positive cmdId; otherwise "" is
        // returned even when parameters were built. A map holding only a=1 still receives the
        // common fields, so base "<api>" with cmdId 12 gives "<api>/12?" followed by a=1 and those
        // fields in map order.
        if (CommonUtils.isNotEmpty(baseUrl) && cmdId > 0) {
            if (CommonUtils.isNotEmpty(parasUrl)) {
                url = baseUrl + "/" + cmdId + "?" + parasUrl;
            } else {
                url = baseUrl + "/" + cmdId;
            }
        }

        return url;
    }

    public static String appendImageSize(final String url, int width, int height) {
        Logger.debug("UUU", "before: " + url, null);
        String imageUrl = resolveImgUrl(url);
        String imgServerUrl = getImgSvrUrl();
        // Sizes are added only to URLs under the image server, so absolute URLs on other hosts
        // pass through untouched. "a.png" with 100 by 200 becomes "<img>/a.png?w=100&h=200", and
        // "<img>/a.png?x=1" becomes "<img>/a.png?x=1&w=100&h=200". Locale.US keeps the digits
        // ASCII.
        if (CommonUtils.isNotEmpty(imageUrl) && imageUrl.startsWith(imgServerUrl)) {
            if (imageUrl.contains("?")) {
                imageUrl = String.format(Locale.US, "%s&w=%d&h=%d", imageUrl, width, height);
            } else {
                imageUrl = String.format(Locale.US, "%s?w=%d&h=%d", imageUrl, width, height);
            }
        }
        Logger.debug("UUU", "after: " + imageUrl, null);
        return imageUrl;
    }
}

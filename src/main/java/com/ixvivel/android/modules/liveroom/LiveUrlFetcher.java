/*
 * Chooses a playback line for a live stream and builds its play URL, keeping all state in static
 * fields shared by every caller. requestServers sorts play-server lines into rtmp, quic_rtmp and
 * hls lists and sets currentLine. hls is preferred when hls lines exist and RemoteConfig enables
 * it, then quic_rtmp by the same rule, otherwise rtmp. fetchPlayUrl answers from the lists when
 * the preferred one is filled and refreshes them quietly once the cache time passes; otherwise it
 * requests servers first. A fixed URL from debug prefs overrides this whole path.
 */
package com.ixvivel.android.modules.liveroom;

import android.content.Context;
import android.text.TextUtils;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.channel.ChannelManager;
import com.ixvivel.android.modules.liveroom_game.audioonly.AudioOnlyState;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.LiveServerEntity;

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;
import app.session.UserSession;
import app.settings.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class LiveUrlFetcher {

    /**
     * 播放连接选择
     * 播放协议：	0	rtmp
     * 1	quic_rtmp
     * 2	hls
     */
    public static int lineType = 0;

    /**
     * Each list holds only lines of its own protocol, in the order they were first received.
     * requestServers adds only lines it has not seen before (by equals), and only clearLines
     * empties the lists.
     */
    private static final List<LiveServerEntity.LineEntity> quicLines = new ArrayList<>();
    private static final List<LiveServerEntity.LineEntity> rtmpLines = new ArrayList<>();
    private static final List<LiveServerEntity.LineEntity> hlsLines = new ArrayList<>();

    /**
     * The line that URLs are built from. requestServers, selectLine and preferCurrentLine replace
     * it, and getPlayUrl and getCurrentUrl pick it again when its protocol no longer matches the
     * preference. clearLines leaves it set.
     */
    private static LiveServerEntity.LineEntity currentLine;

    /** 上次请求播放地址的时间 */
    private static long lastFetchTime = 0;
    /**
     * requestServers calls onFail with a null FailEntity when the response has no extra_servers.
     */
    public interface LiveUrlCallback {
        void onUrl(String url);
        void onFail(FailEntity failEntity);
    }

    /**
     * Debug override loaded lazily by isFixedUrlEnabled. null means the value has not been read
     * yet, and reset sets both fields back to null so the prefs are read again.
     */
    private static String fixedVideoUrl = null;
    private static Boolean useFixedVideoUrl = null;

    /**
     * Delivers a URL at once when the fixed URL is on or the preferred list is filled; otherwise
     * the callback waits for the requestServers response.
     */
    public static void fetchPlayUrl(Context context, int streamId, String cmode, int pixel, LiveUrlCallback callback) {
        if (isFixedUrlEnabled(context)) {
            if (callback != null) {
                callback.onUrl(fixedVideoUrl);
            }
            return;
        }

        boolean isPrefHlsPlayer = isHlsPreferred();
        boolean isPrefQuicPlayer = isQuicPreferred();

        boolean isCacheReady = false;
        // Ready means the preferred list has lines. With the HLS player enabled and two hls lines,
        // the first test passes; with neither hls nor quic preferred and no rtmp lines, the
        // request path is taken.
        isCacheReady = isCacheReady || (isPrefHlsPlayer && hlsLines.size() > 0);
        isCacheReady = isCacheReady || (isPrefQuicPlayer && quicLines.size() > 0);
        isCacheReady = isCacheReady || (!isPrefHlsPlayer && !isPrefQuicPlayer && rtmpLines.size() > 0);

        if (isCacheReady) {
            deliverUrl(context, streamId, cmode, pixel, callback);
            // 先用缓存的线路回调url，缓存过期后静默再次获取线路
            long cacheValidTime = RemoteConfig.getInstance().getLiveUrlCacheValidTime();
            // Example: with lastFetchTime 10000 and a valid time of 60000, the cache is valid at
            // 50000. At 80000 a refresh runs with a null callback, so it only updates the lists
            // and currentLine. After clearLines, lastFetchTime is 0, so any cache counts as stale.
            boolean isCacheValid = System.currentTimeMillis() < lastFetchTime + cacheValidTime;
            if (!isCacheValid) {
                requestServers(context, streamId, cmode, pixel, null);
            }
        } else {
            // 请求服务器
            requestServers(context, streamId, cmode, pixel, callback);
        }
    }

    /**
     * With no callback the URL is dropped; a null or empty URL from getPlayUrl becomes onFail with
     * code -1.
     */
    private static void deliverUrl(Context context, int streamId, String cmode, int pixel, LiveUrlCallback callback) {
        if (callback == null) {
            return;
        }
        String url = getPlayUrl(context, streamId, cmode, pixel);
        if (TextUtils.isEmpty(url)) {
            callback.onFail(new FailEntity(-1,"empty url"));
        } else {
            callback.onUrl(url);
        }
    }

    public static LiveServerEntity.LineEntity getCurrentLine() {
        return currentLine;
    }

    /**
     * Works like getPlayUrl but returns the raw line_url. It returns null without picking when
     * currentLine is unset or has an empty URL, and picks again through pickLine when the current
     * line's protocol no longer matches the preference.
     */
    public static String getCurrentUrl() {
        if (currentLine != null && !TextUtils.isEmpty(currentLine.line_url)) {
            LiveServerEntity.LineEntity line = currentLine;
            if (line == null || line.line_url == null ||
                    !isLineUsable(line)) {
                // 当前线路不可用时重新获取
                line = null;
                currentLine = null;
            }

            // 重新获取
            if (currentLine == null) {
                currentLine = line = pickLine();
            }

            return line == null ? null : line.line_url;
        }
        return null;
    }

    /**
     * Capped at 3: five rtmp lines report 3, two report 2.
     */
    public static int getLineCount() {
        if (isHlsPreferred()) {
            return hlsLines.size() <= 3 ? hlsLines.size() : 3;
        } else if (isQuicPreferred()) {
            return quicLines.size() <= 3 ? quicLines.size() : 3;
        } else {
            return rtmpLines.size() <= 3 ? rtmpLines.size() : 3;
        }
    }


    /**
     * Returns a copy, so callers cannot change the cached lists; it falls back to the rtmp list,
     * which may be empty.
     */
    public static List<LiveServerEntity.LineEntity> getLines() {
        if (isHlsPreferred() && hlsLines.size() > 0) {
            return new ArrayList<>(hlsLines);
        } else if (isQuicPreferred() && quicLines.size() > 0) {
            return new ArrayList<>(quicLines);
        } else {
            return new ArrayList<>(rtmpLines);
        }
    }

    /**
     * Takes the first line of the preferred list whose protocol matches. Since each list holds
     * only its own protocol, this is the first element, or null when the list is empty.
     */
    private static LiveServerEntity.LineEntity pickLine() {
        LiveServerEntity.LineEntity picked = null;

        boolean isPrefHlsPlayer = isHlsPreferred();
        boolean isPrefQuicPlayer = isQuicPreferred();

        if (isPrefHlsPlayer && hlsLines.size() > 0) {
            for (LiveServerEntity.LineEntity line : hlsLines) {
                if (LineChecks.isHls(line)) {
                    picked = line;
                    break;
                }
            }
        } else if (isPrefQuicPlayer && quicLines.size() > 0) {
            for (LiveServerEntity.LineEntity line : quicLines) {
                if (LineChecks.isQuicRtmp(line)) {
                    picked = line;
                    break;
                }
            }
        } else if (rtmpLines.size() > 0) {
            for (LiveServerEntity.LineEntity line : rtmpLines) {
                if (LineChecks.isRtmp(line)) {
                    picked = line;
                    break;
                }
            }
        }

        return picked;
    }

    /**
     * Setting lastFetchTime to 0 makes the next fetchPlayUrl treat any cache as expired;
     * currentLine is left untouched.
     */
    public static void clearLines() {
        lastFetchTime = 0;
        hlsLines.clear();
        quicLines.clear();
        rtmpLines.clear();
    }

    /**
     * Requires hls lines to exist as well as the config flag, so the preference falls back to quic
     * or rtmp until hls lines arrive, and it changes as the lists fill or empty.
     */
    private static boolean isHlsPreferred() {
        return hlsLines.size() > 0 && RemoteConfig.getInstance().isHlsPlayer();
    }

    private static boolean isQuicPreferred() {
        return quicLines.size() > 0 && RemoteConfig.getInstance().isQuicProtoForPlayerEnabled();
    }

    /**
     * callback may be null for a silent refresh. Lines whose type is not play are skipped, each
     * kept line goes into the list for its protocol, and lines of any other protocol are dropped.
     */
    public static void requestServers(final Context context, final int streamId, final String cmode, final int pixel, final LiveUrlCallback callback) {
        new LiveRoomProtocol().requestPlayServer(streamId,
                new LiveRoomProtocol.LiveServerCallback() {
                    @Override
                    public void onSuccess(LiveServerEntity result) {
                        if (result != null
                                && result.extra_servers != null) {
                            if (result.extra_servers.servers != null
                                    && result.extra_servers.servers.size() > 0) {

                                LiveServerEntity.LineEntity firstQuic = null;
                                LiveServerEntity.LineEntity firstRtmp = null;
                                LiveServerEntity.LineEntity firstHls = null;

                                for (LiveServerEntity.LineEntity line : result.extra_servers.servers) {
                                    if (line == null || !line.type.equals("play")) continue;
                                    if (LineChecks.isQuicRtmp(line)) {
                                        if (!quicLines.contains(line)) quicLines.add(line);
                                        if (firstQuic == null) firstQuic = line;
                                    } else if (LineChecks.isRtmp(line)) {
                                        if (!rtmpLines.contains(line)) rtmpLines.add(line);
                                        if (firstRtmp == null) firstRtmp = line;
                                    } else if (LineChecks.isHls(line)) {
                                        if (!hlsLines.contains(line)) hlsLines.add(line);
                                        if (firstHls == null) firstHls = line;
                                    }
                                }

                                // Stamped only when the response has servers, so a response with
                                // an empty list leaves the cache age as it was.
                                lastFetchTime = System.currentTimeMillis();

                                // The preference is checked after the lists are filled.
                                // currentLine changes only if this response carries a line of the
                                // chosen protocol; otherwise the previous line stays.
                                if (firstHls != null && isHlsPreferred()) {
                                    currentLine = firstHls;
                                } else if (firstQuic != null && isQuicPreferred()) {
                                    currentLine = firstQuic;
                                } else if (firstRtmp != null) {
                                    currentLine = firstRtmp;
                                }
                            }

                            // Also reached when extra_servers holds no servers; the URL then comes
                            // from the state left by earlier responses.
                            deliverUrl(context, streamId, cmode, pixel, callback);
                            return;
                        }

                        if (callback != null) {
                            callback.onFail((FailEntity) null);
                        }
                    }

                    @Override
                    public void onFail(FailEntity failEntity) {
                        if (callback != null) {
                            callback.onFail(failEntity);
                        }
                    }
                });
    }

    /**
     * The protocol checks compare the line's protocol field exactly. The URL checks look only at
     * prefixes and substrings, so an rtmps URL also passes isRtmpUrl.
     */
    public static class LineChecks {
        public static boolean isQuicRtmp(LiveServerEntity.LineEntity line) {
            if (line == null ) return false;
            return "quic_rtmp".equals(line.protocol);
        }

        public static boolean isHls(LiveServerEntity.LineEntity line) {
            if (line == null ) return false;
            return "hls".equals(line.protocol);
        }

        public static boolean isRtmp(LiveServerEntity.LineEntity line) {
            if (line == null ) return false;
            return "rtmp".equals(line.protocol);
        }

        public static boolean isHttpM3u8(String url) {
            if (TextUtils.isEmpty(url)) return false;
            return url.startsWith("http") && url.contains("m3u8");
        }

        public static boolean isRtmpProto1(String url) {
            if (TextUtils.isEmpty(url)) return false;
            return url.startsWith("rtmp") && url.contains("proto=1");
        }

        public static boolean isRtmpUrl(String url) {
            if (TextUtils.isEmpty(url)) return false;
            return url.startsWith("rtmp");
        }
    }

    public static void reset() {
        useFixedVideoUrl = null;
        fixedVideoUrl = null;
        clearLines();
    }

    /**
     * Leaves lineType unchanged for a null line or a line of any other protocol.
     */
    private static void updateLineType(LiveServerEntity.LineEntity line) {
        if (LineChecks.isRtmp(line)) {
            lineType = 0;
        } else if (LineChecks.isQuicRtmp(line)) {
            lineType = 1;
        } else if (LineChecks.isHls(line)) {
            lineType = 2;
        }
    }

    /**
     * cmode must not be null. Example: uid 123, cmode sd, pixel 720 and fromSwitch false give
     * 123_sd.m3u8?<common query>&pixel=720&cmode=sd&smooth=0. cmode raw drops the suffix to
     * 123.m3u8, and a pixel of 0 or less drops the pixel parameter.
     */
    private static String buildM3u8Url(String uid, String cmode, int pixel, boolean fromSwitch) {
        StringBuilder url = new StringBuilder();
        url.append(uid);
        url.append(cmode.equals("raw") ? "" : "_" + cmode)
                .append(".m3u8")
                .append("?" + buildCommonQuery())
                .append(pixel > 0 ? "&pixel=" + pixel : "")
                .append("&cmode=").append(cmode)
                .append("&smooth=").append(fromSwitch ? "1" : "0");
        return url.toString();
    }

    /**
     * Returns the fixed URL when enabled; null when currentLine is unset or has an empty URL; and
     * an empty string when the line and its URL match neither branch below.
     */
    public static String getPlayUrl(Context context, int streamId, String cmode, int pixel) {
        if (isFixedUrlEnabled(context)) {
            return fixedVideoUrl;
        }

        LiveServerEntity.LineEntity line = currentLine;
        if (currentLine != null && !TextUtils.isEmpty(currentLine.line_url)) {
            if (line == null || line.line_url == null ||
                    !isLineUsable(line)) {
                // 当前线路不可用时重新获取
                line = null;
                currentLine = null;
            }

            // 重新获取
            if (currentLine == null) {
                currentLine = line = pickLine();
            }
            updateLineType(line);

            // 仅音频模式下cmode替换为音频
            if (AudioOnlyState.getInstance().isVoiceOnly() && AudioOnlyState.getInstance().hasAudioUrl()) {
                cmode = AudioOnlyState.getInstance().getAudioUrl();
            }

            // 拼接url
            StringBuilder builder = new StringBuilder();
            if ((LineChecks.isRtmp(line) || LineChecks.isQuicRtmp(line)) && LineChecks.isRtmpUrl(line.line_url)) {
                String cmd = getPlayCmd(cmode);
                builder.append(line.line_url + "/" + streamId + "?" + cmd);
            } else if (LineChecks.isHls(line) && line.line_url.startsWith("http")) {
                // A non-empty FORCE_HLS_HOST debug value replaces the line's URL in front of the
                // same m3u8 tail.
                String forceHlsHost = (String) PrefsProvider.getDebugPrefs().get(AppInitHelper.getContext(), "FORCE_HLS_HOST", "");
                if (!TextUtils.isEmpty(forceHlsHost)) {
                    builder.append(forceHlsHost);
                } else {
                    builder.append(line.line_url);
                }
                builder.append("/").append(buildM3u8Url(String.valueOf(streamId), cmode, pixel, false));
            }

            return builder.toString();
        }
        return null;
    }

    /**
     * Brand plus model, country, location and cluster are URL-encoded; the other values are
     * appended as they are. The user id and access token are added only for a logged-in user.
     */
    public static String buildCommonQuery() {
        Context context = AppInitHelper.getContext();
        DeviceInfo d = new DeviceInfo(context);
        String bm = d.getBrand() + d.getModel();

        StringBuilder query = new StringBuilder();
        query.append("__platform=android").append("&__guest_id=")
                .append(GuestInfoManager.getInstance().getGuestId())
                .append("&__bm=") .append(CommonUtils.urlEncode(bm))
                .append("&__country=").append(CommonUtils.urlEncode(DispatcherUrls.getRegionCountry()))
                .append("&__location=").append(CommonUtils.urlEncode(DispatcherUrls.getLocation()))
                .append("&__cluster=").append(CommonUtils.urlEncode(DispatcherUrls.getCluster()))
                .append("&__v=").append(d.getAppVersion())
                .append("&__nt=").append(d.getNetworkType())
                .append("&__ch_1=").append(ChannelManager.getChannelName(context));

        if (UserSession.isLoggedIn()) {
            query.append("&__user_id=").append(UserSession.getUserId())
                    .append("&accessToken=").append(UserSession.getAccessToken());
        }

        return query.toString();
    }

    /**
     * A line is usable only when its protocol is the preferred one. If the HLS flag is turned off
     * while an hls line is current, the line fails here and getPlayUrl picks a quic or rtmp line
     * instead.
     */
    private static boolean isLineUsable(LiveServerEntity.LineEntity line) {
        if (line == null) return false;

        boolean isPrefHlsPlayer = isHlsPreferred();
        boolean isPrefQuicPlayer = isQuicPreferred();
        boolean isPrefRtmpPlayer = (!isPrefHlsPlayer) && (!isPrefQuicPlayer);

        boolean usable = false;
        usable = usable || (isPrefHlsPlayer && LineChecks.isHls(line));
        usable = usable || (isPrefQuicPlayer && LineChecks.isQuicRtmp(line));
        usable = usable || (isPrefRtmpPlayer && LineChecks.isRtmp(line));

        return usable;
    }

    /**
     * Makes the line at index in the preferred list current and passes its URL to the callback.
     * index must be non-negative, and an index at or beyond the list size returns without calling
     * back. A line with an empty URL sends an empty string to onUrl and leaves currentLine as it
     * was. The fixed debug URL is not checked here.
     */
    public static void selectLine(int index, int streamId, String cmode, int pixel, LiveUrlCallback callback) {
        boolean isPrefHlsPlayer = isHlsPreferred();
        boolean isPrefQuicPlayer = isQuicPreferred();

        if (isPrefHlsPlayer && index >= hlsLines.size()
                || isPrefQuicPlayer && index >= quicLines.size()
                || (!isPrefHlsPlayer && !isPrefQuicPlayer) && index >= rtmpLines.size()) {
            return;
        }

        LiveServerEntity.LineEntity line = null;
        if (isPrefHlsPlayer) {
            line = hlsLines.get(index);
        } else if (isPrefQuicPlayer) {
            line = quicLines.get(index);
        } else {
            line = rtmpLines.get(index);
        }

        String url = "";

        if (line != null && !TextUtils.isEmpty(line.line_url)) {
            currentLine = line;
            updateLineType(line);

            // 仅音频模式下cmode替换为音频
            if (AudioOnlyState.getInstance().isVoiceOnly() && AudioOnlyState.getInstance().hasAudioUrl()) {
                cmode = AudioOnlyState.getInstance().getAudioUrl();
            }

            // 拼接url
            StringBuilder builder = new StringBuilder();
            if ((LineChecks.isRtmp(line) || LineChecks.isQuicRtmp(line)) && LineChecks.isRtmpUrl(line.line_url)) {
                String cmd = getPlayCmd(cmode);
                builder.append(line.line_url + "/" + streamId + "?" + cmd);
            } else if (LineChecks.isHls(line) && line.line_url.startsWith("http")) {
                String forceHlsHost = (String) PrefsProvider.getDebugPrefs().get(AppInitHelper.getContext(), "FORCE_HLS_HOST", "");
                if (!TextUtils.isEmpty(forceHlsHost)) {
                    builder.append(forceHlsHost);
                } else {
                    builder.append(line.line_url);
                }
                builder.append("/").append(buildM3u8Url(String.valueOf(streamId), cmode, pixel, false));
            }

            url = builder.toString();
        }

        if (callback != null) {
            callback.onUrl(url);
        }
    }

    /**
     * Acts only when a line is already current, resetting it to the first line of the preferred
     * list.
     */
    public static void preferCurrentLine() {
        boolean isPrefQuicPlayer = isQuicPreferred();
        boolean isPrefHlsPlayer = isHlsPreferred();

        // 当前有正在使用的线路，且存在备选线路
        if (currentLine != null &&
                (isPrefHlsPlayer && hlsLines.size() > 0
                        || isPrefQuicPlayer && quicLines.size() > 0
                        || (!isPrefHlsPlayer && !isPrefQuicPlayer) && rtmpLines.size() > 0)) {
            LiveServerEntity.LineEntity line = null;
            if (isPrefHlsPlayer) {
                line = hlsLines.get(0);
            } else if (isPrefQuicPlayer) {
                line = quicLines.get(0);
            } else {
                line = rtmpLines.get(0);
            }

            // 用线路中第0条替换当前选中的线路
            if (line != null && !line.equals(currentLine)) {
                currentLine = line;
            }
        }
    }

    /**
     * Compares with equals; returns false when currentLine is null or no line is found for index.
     */
    public static boolean isCurrentLine(int index) {
        boolean isPrefQuicPlayer = isQuicPreferred();
        boolean isPrefHlsPlayer = isHlsPreferred();
        LiveServerEntity.LineEntity line = null;
        if (isPrefHlsPlayer && index < hlsLines.size()) {
            line = hlsLines.get(index);
        } else if (isPrefQuicPlayer && index < quicLines.size()) {
            line = quicLines.get(index);
        } else if (!isPrefQuicPlayer && index < rtmpLines.size()) {
            line = rtmpLines.get(index);
        }

        return (currentLine != null && currentLine.equals(line));
    }

    /**
     * Builds only the tail that follows the server part, matched to the current URL's protocol.
     * For rtmp it is uid?<query> with smooth=1; for HTTP m3u8 it is the m3u8 tail with smooth=0;
     * for anything else it is an empty string.
     */
    public static String getChangeStreamPlayCmd (String currentUrl, String uid, UserEntity.CMode cmode) {
        StringBuilder builder = new StringBuilder();
        if (LineChecks.isRtmpUrl(currentUrl)) {
            String cmd = buildPlayQuery(cmode.cmode, true);
            builder.append(uid + "?" + cmd);
        } else if (LineChecks.isHttpM3u8(currentUrl)) {
            builder.append(buildM3u8Url(uid, cmode.cmode, cmode.pixel, false));
        }

        // 日志中不输出accessToken
        String log = "getChangeStreamPlayCmd:" + builder.toString().replaceAll("accessToken=[^&]*", "accessToken=***");
        Logger.infoWithTag("LiveUrlFetcher", log);
        return builder.toString();
    }

    /**
     * Query for a fresh start, with smooth=0.
     */
    public static String getPlayCmd(String cmode) {
        return buildPlayQuery(cmode, false);
    }

    /**
     * proto is 1 when quic is preferred and 0 otherwise, so it follows the preference at call time
     * rather than the line in use.
     */
    private static String buildPlayQuery(String cmode, boolean isFromSwitch) {
        Context context = AppInitHelper.getContext();
        DeviceInfo d = new DeviceInfo(context);
        String bm = d.getBrand() + d.getModel();

        StringBuilder query = new StringBuilder();
        query.append(buildCommonQuery());
        query.append("&cmode=").append(cmode);

        if (isFromSwitch) {
            query.append("&smooth=").append("1");
        } else {
            query.append("&smooth=").append("0");
        }

        if (isQuicPreferred()) {
            query.append("&proto=").append("1");
        } else {
            query.append("&proto=").append("0");
        }

        return query.toString();
    }

    /**
     * Reads prefs only while values are missing. An empty URL is read again on every call, and a
     * loaded false flag returns early until reset clears it.
     */
    private static boolean isFixedUrlEnabled(Context context) {
        Boolean isFixedUrl = useFixedVideoUrl;
        if (isFixedUrl != null && isFixedUrl == Boolean.FALSE) return false;
        if (CommonUtils.isEmpty(fixedVideoUrl)) {
            Object _url = PrefsProvider.getDebugPrefs().get(context, "FIXED_VIDEO_URL", "");
            fixedVideoUrl = (String) _url;
        }
        if (useFixedVideoUrl == null) {
            Object _useUrl = PrefsProvider.getDebugPrefs().get(context, "USE_FIXED_VIDEO_URL", Boolean.FALSE);
            useFixedVideoUrl = (Boolean) _useUrl;
        }
        return !TextUtils.isEmpty(fixedVideoUrl) && useFixedVideoUrl;
    }

}

/*
 * Keeps the guest identity, guest name, H5 protocol list and two clock offsets as one lazily
 * created singleton. Values are cached in fields and saved as preferences. The guest id is also
 * written, encoded with XorChecksumCodec, to a file on external storage, and that file is read
 * first whenever the cached id is empty. Each clock offset is the difference between a
 * server-supplied time and the local clock when it was set, and later readings add that offset to
 * the local clock. File writes run on the IO pool, and save requests that overlap a running save
 * fold into one follow-up run.
 */
package com.pribevel.network.protocol;

import android.os.Environment;
import android.text.TextUtils;

import com.pribevel.common.provider.CommonService;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.XorChecksumCodec;

import app.core.AppContext;
import app.log.Logger;
import app.download.ThreadPools;
import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GuestInfoManager {

    /**
     * Restores both offsets saved by setServerTime and setCloudTime so corrected times survive a
     * restart; an offset never saved reads as 0, which leaves the local clock unchanged.
     */
    private GuestInfoManager() {
        serverTimeDiff = (long) CommonUtils.getPreference(AppContext.getContext(), "SERVER_TIME_DIFFERENCE", 0L);
        cloudTimeDiff = (long) CommonUtils.getPreference(AppContext.getContext(), "CLOUD_AC_TIME_DIFFERENCE", 0L);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, with no explicit
     * locking.
     */
    static class InstanceHolder {
        static final GuestInfoManager INSTANCE = new GuestInfoManager();
    }

    public static GuestInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private String guestId = "";
    private String guestName = "";
    private long serverTimeDiff = 0;
    private long cloudTimeDiff = 0;

    // Uses the local clock unless it is 10 s or more away from the cloud time.
    public static long getServerTime() {
        long cloudTime = getCloudTime();
        long local = System.currentTimeMillis();
        // Example: with a stored cloud offset of 3000 ms the difference is 3000, under 10000, so
        // local time is returned; with an offset of 15000 the cloud time is returned.
        return Math.abs(cloudTime - local) < 10000 ? local : cloudTime;
    }

    public static long getCloudTime() {
        return System.currentTimeMillis() + getInstance().cloudTimeDiff;
    }

    /** getCloudTime under the names some callers use (the share links' "t" token, list timings). */
    public static long currentTimeMillis() {
        return getCloudTime();
    }

    public static long getUrlToken() {
        return getCloudTime();
    }

    public String getGuestId() {
        // An empty id triggers loadGuestInfo, which also reloads the name and the H5 protocols; if
        // nothing is stored, the id stays empty and the load repeats on every call.
        if (TextUtils.isEmpty(guestId)) {
            loadGuestInfo();
        }
        Logger.info("SecureGuestId", "get:" + guestId);
        return guestId;
    }

    public String getGuestName() {
        if (TextUtils.isEmpty(guestName)) {
            loadGuestInfo();
        }
        // The fallback name is kept in the field, so later calls skip the load, but it is never
        // written to preferences.
        if (TextUtils.isEmpty(guestName)) {
            guestName = "Guest10086";
        }
        return guestName;
    }

    public String getServerTimeText() {
        // Uses the offset from setServerTime, which is kept apart from the cloud offset used by
        // getCloudTime.
        long correctTime = System.currentTimeMillis() + serverTimeDiff;
        return CommonUtil.formatIsoTimestamp(correctTime);
    }

    public void setServerTime(String timeString) {
        long timeMillis = CommonUtil.parseTimeMillis(timeString);
        // A parse result of zero or less leaves the previous offset in place. Example: a server
        // time 2000 ms ahead of the local clock stores an offset of 2000.
        if (timeMillis > 0) {
            serverTimeDiff = timeMillis - System.currentTimeMillis();
            CommonUtils.putPreference(AppContext.getContext(), "SERVER_TIME_DIFFERENCE", serverTimeDiff);
        }
    }

    public void setGuestId(String id) {
        guestId = id;
        // The file is written only when it does not yet hold a readable id, so a file with an
        // earlier id keeps it; the preference always takes the new value, with null stored as an
        // empty string.
        saveGuestIdToFile();
        CommonUtils.putPreference(AppContext.getContext(), "APP_INIT_GUEST_ID", nullToEmpty(id));
    }

    public void setGuestName(String name) {
        guestName = name;
        CommonUtils.putPreference(AppContext.getContext(), "APP_INIT_GUEST_NAME", nullToEmpty(guestName));
    }

    public void setCloudTime(long serverTimeLong) {
        if (serverTimeLong > 0) {
            cloudTimeDiff = serverTimeLong - System.currentTimeMillis();
            CommonUtils.putPreference(AppContext.getContext(), "CLOUD_AC_TIME_DIFFERENCE", cloudTimeDiff);
        }
    }

    private String nullToEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }

    private List<String> h5Protocols;

    public void setH5Protocols(List<String> h5Protocols) {
        this.h5Protocols = h5Protocols;
        String protocols = "";
        if (h5Protocols != null && h5Protocols.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String item : h5Protocols) {
                sb.append(item).append(",");
            }
            // Drops the trailing comma, so ["a", "b"] is stored as "a,b"; a null or empty list
            // stores an empty string.
            sb.deleteCharAt(sb.length() - 1);
            protocols = sb.toString();
        }
        CommonUtils.putPreference(AppContext.getContext(), "APP_INIT_PROTOCOL_H5_I18N", protocols);
    }

    // File on external storage holding the guest id followed by "_nonoid".
    private String secureFilePath = "" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/.m_system_secure_policy/.system_secure_guard";

    /**
     * True while a save task is queued or running; guarded by this object's lock together with
     * pendingSave.
     */
    private boolean saving = false;

    /**
     * Records that another save was asked for during a running one; several such requests collapse
     * into a single rerun.
     */
    private boolean pendingSave = false;

    private void loadGuestInfo() {
        guestId = readSavedGuestId();
        // loadType is 1 when the id came from the file and 0 when it came from the preference; it
        // is reported as the gid_source event only for a non-empty id.
        int loadType = 1;
        if (TextUtils.isEmpty(guestId)) {
            loadType = 0;
            guestId = (String) CommonUtils.getPreference(AppContext.getContext(), "APP_INIT_GUEST_ID", "");
            // Copies the preference id into the file when the file had none; the save task itself
            // skips an empty id.
            saveGuestIdToFile();
        }

        if (!TextUtils.isEmpty(guestId)) {
            AppLogger.logEvent2(AppContext.getContext(), "gid_source", null, null, null, null, "" + loadType);
        }
        guestName = (String) CommonUtils.getPreference(AppContext.getContext(), "APP_INIT_GUEST_NAME", "");

        String h5Protocol = (String) CommonUtils.getPreference(AppContext.getContext(), "APP_INIT_PROTOCOL_H5_I18N", "");
        if (CommonUtils.isNotEmpty(h5Protocol)) {
            // Rebuilds the list stored by setH5Protocols; when the preference is empty,
            // h5Protocols keeps its current value.
            String[] ps = h5Protocol.split(",");
            if (ps.length > 0) {
                h5Protocols = new ArrayList<>();
                try {
                    Collections.addAll(h5Protocols, ps);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String readSavedGuestId() {
        CommonService provider = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CommonService.class);
        // Without the provider or read permission, the file is treated as absent.
        if (provider == null || !provider.hasPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            return "";
        }
        byte[] decodeResult = XorChecksumCodec.decode(FileUtils.readFileBytes(secureFilePath));
        if (decodeResult == null || decodeResult.length <= 0) {
            return "";
        }
        String body = new String(decodeResult);
        if (TextUtils.isEmpty(body)) {
            return "";
        }
        // The marker must come after at least one character: an index of 0 (empty id) or -1 (no
        // marker) gives an empty result, and lastIndexOf leaves any earlier occurrence inside the
        // id.
        int index = body.lastIndexOf("_nonoid");
        if (index <= 0) {
            return "";
        }
        String guestIdBody = body.substring(0, index);
        Logger.info("SecureGuestId", "get:" + guestIdBody);
        return guestIdBody;
    }

    private void saveGuestIdToFile() {
        synchronized (this) {
            if (saving) {
                pendingSave = true;
                return;
            }
            saving = true;
        }
        // The task reads guestId when it runs, not when it is queued, so a rerun writes the newest
        // id.
        ThreadPools.getIoPool().execute(() -> {
            CommonService provider = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CommonService.class);
            if (provider == null || !provider.hasPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                finishSave();
                return;
            }
            if (TextUtils.isEmpty(guestId)) {
                finishSave();
                return;
            }
            // A readable id already in the file is never overwritten.
            String savedId = readSavedGuestId();
            if (TextUtils.isEmpty(savedId)) {
                FileUtils.createFile(secureFilePath, 0);
                String body = "" + guestId + "_nonoid";
                FileUtils.writeBytes(secureFilePath, XorChecksumCodec.encode(body.getBytes()));
                Logger.info("SecureGuestId", "save body:" + body);
            }
            finishSave();
        });
    }

    /**
     * Clears saving under the lock before the pending rerun, so the rerun takes the flag itself
     * instead of being queued again.
     */
    private synchronized void finishSave() {
        saving = false;
        if (pendingSave) {
            pendingSave = false;
            saveGuestIdToFile();
        }
    }
}

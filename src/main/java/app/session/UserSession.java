/*
 * Keeps the logged-in user and the login credentials as static state. Each is persisted to its own
 * file under the app files directory as JSON, encoded with the guest id. loadSession restores the
 * user from its cache when none is held. It then restores the login params from their file, then
 * from a legacy external-storage file, then from preferences, and writes migrated params back.
 * getCurrentUser schedules a background reload when no user is held, at most once per five
 * minutes. Saves run on the IO pool behind flags, so at most one save of each kind is queued.
 */
package app.session;

import static app.util.CommonUtils.isEmpty;
import static app.util.CommonUtils.isNotEmpty;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.NnCodecUtil;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.subscribe.ShieldRecordStore;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.global.entity.LoginParams;
import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakViewModel;
import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager.ShieldRecordParam;
import com.ixvivel.android.modules.playback.PlaybackSwitchManager;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.modules.privilege.WatchHistoryManager;
import com.ixvivel.android.protocols.entity.LoginUserEntity;
import com.ixvivel.android.protocols.entity.UserProfileEntity;

import app.download.ThreadPools;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.util.HashMap;
import java.util.Map;

//用户、登陆、Session会话管理
public class UserSession {
    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000). Non-forced user saves are skipped
     * until this much time has passed since the last save ran.
     */
    private static final long AUTO_SAVE_INTERVAL = 5 * 60 * 1000;
    /**
     * Public and writable directly; the getters below only expose it through isLoggedIn.
     */
    public static LoginUserEntity currentUser;
    public static boolean hasFansBadge;
    /**
     * Set at the start of every loadSession and used to throttle the background reloads in
     * getCurrentUser.
     */
    static private long lastLoadTime;
    static private long lastSaveTime;
    static private LoginParams loginParams;
    /**
     * True while loadSession runs, and from the moment getCurrentUser schedules a reload until
     * that reload ends. Both save methods do nothing while it is set.
     */
    static private boolean loading;
    static private boolean saving;
    static private boolean savingLoginParams;
    /**
     * Reported by getFirstTopupBadge only while logged in, so a stale value reads as 0 after
     * logout.
     */
    static private int firstTopupBadge;

    public static boolean hasCompleteLoginInfo() {
        // Completeness depends on the stored login type. "TYPE_MOBILE" needs mobile, password and
        // region. "google", in any case, needs third id, nickname and an access token. Any other
        // non-empty type needs third id and nickname.
        String thirdType = getThirdType();
        if (!isNotEmpty(thirdType)) {
            return false;
        }
        if ("TYPE_MOBILE".equals(thirdType)) {
            return isNotEmpty(getMobile())
                    && isNotEmpty(getPassword())
                    && isNotEmpty(getRegion());
        }
        if ("google".equalsIgnoreCase(thirdType)) {
            // The access token comes from the current user, not from the login params, so a google
            // login counts as complete only while logged in.
            return isNotEmpty(getThirdId())
                    && isNotEmpty(getThirdNickname()) && isNotEmpty(getAccessToken());
        }
        return isNotEmpty(getThirdId())
                && isNotEmpty(getThirdNickname());
    }

    public static void reloadSession() {
        // Runs the full load synchronously on the caller's thread, including file reads and
        // deletes.
        loadSession();
    }

    public static boolean isLoggedIn() {
        LoginUserEntity user = getCurrentUser();
        // A user counts as logged in only with a positive id and a non-empty access token.
        return user != null && user.user_id > 0 && isNotEmpty(user.accessToken);
    }

    public static void logout() {
        // The login params are kept, so the credentials stay available after logout.
        currentUser = null;
        firstTopupBadge = 0;
        // Deleting the cache file stops the next loadSession from bringing this user back.
        String filePath = getUserCachePath();
        if (isNotEmpty(filePath)) {
            FileUtils.forceDelete(filePath);
        }
        //清除回放缓存
        PlaybackSwitchManager.getInstance().clearCache();
        //清除房间内的快捷聊天语录
        new QuickSpeakViewModel().clearQuickChatCache();
        //清除关注列表缓存
        FollowManager.getInstance().clearFollowCache();
        // 清除浏览记录
        WatchHistoryManager.getInstance().clearHistory();
        // 取消屏蔽无账号用户公屏信息
        ShieldRecordParam shieldRecordParam = ShieldRecordStore.getShieldRecordParam();
        // The guest-message shield flag is reset and saved only if a shield record exists.
        if (shieldRecordParam != null) {
            shieldRecordParam.isShieldGuestUserMsg = 0;
            ShieldRecordStore.saveShieldRecord(shieldRecordParam);
        }
    }

    public static void resetFirstTopupBadge() {
        UserSession.firstTopupBadge = 0;
    }

    private static void saveLoginParams() {
        // Skipped while loading; loadSession calls this itself after clearing the flag. A call
        // made while a save is queued is dropped, but the queued task reads loginParams when it
        // runs, so a change made before then is still written.
        if (!loading && !savingLoginParams) {
            savingLoginParams = true;
            ThreadPools.getIoPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (loginParams != null) {
                        String filePath = getLoginParamsPath();
                        if (isNotEmpty(filePath)) {
                            try {
                                String json = new Gson().toJson(loginParams);
                                String guestId = GuestInfoManager.getInstance().getGuestId();
                                // Serialised to JSON, then encoded with the guest id;
                                // readLoginParams decodes with the same id.
                                byte[] data = NnCodecUtil.encode(guestId, json.getBytes());
                                FileUtils.writeBytes(filePath, data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Cleared even when nothing was written, so a later call can queue a new save.
                    savingLoginParams = false;
                }
            });
        }
    }

    /**
     * Package-private entry point used by LoginRestoreTask.
     */
    static void restoreSession() {
        loadSession();
    }

    public static void clearLoginParams() {
        // Clears the params from memory and disk only; currentUser is left as it is.
        loginParams = null;
        String filePath = getLoginParamsPath();
        if (isNotEmpty(filePath)) {
            FileUtils.forceDelete(filePath);
        }
    }

    private static void loadSession() {
        loading = true;
        lastLoadTime = System.currentTimeMillis();
        // The cache is read only when no valid user is in memory, so a user already held is never
        // overwritten here.
        if (currentUser == null || currentUser.user_id <= 0 || !isNotEmpty(currentUser.accessToken)) {
            String filePath = getUserCachePath();
            if (!isEmpty(filePath)) {
                byte[] data = FileUtils.readAllBytes(filePath);
                if (data != null && data.length != 0) {
                    String guestId = GuestInfoManager.getInstance().getGuestId();
                    byte[] decodedData = NnCodecUtil.decode(guestId, data);
                    // An empty guest id is checked only after decoding, and in that case the cache
                    // is ignored.
                    if (!isEmpty(guestId) && decodedData != null && decodedData.length != 0) {
                        String decodedJson = new String(decodedData);
                        if (!isEmpty(decodedJson)) {
                            LoginUserEntity loginUserEntity = null;
                            try {
                                loginUserEntity = new Gson().fromJson(decodedJson, LoginUserEntity.class);
                            } catch (Exception e) {
                                // A cache that decodes but cannot be parsed is deleted, so later
                                // loads stop retrying it.
                                FileUtils.forceDelete(filePath);
                                e.printStackTrace();
                            }
                            if (loginUserEntity != null) {
                                currentUser = loginUserEntity;
                            }
                        }
                    }
                }
            }
        }
        boolean migrated = false;
        // Params are read from disk only when memory holds none or they are empty.
        if (loginParams == null || loginParams.isEmpty()) {
            LoginParams loginParams_ = readLoginParams(getLoginParamsPath());
            if (loginParams_ == null || loginParams_.isEmpty()) {
                // Set before the legacy read, so params found later on this path are written back
                // to the current file.
                migrated = true;
                try {
                    loginParams_ = readLoginParams(Environment.getExternalStorageDirectory().getPath() + "/993de3ed9bf77cdc");
                } catch (Exception e) {
                    e.printStackTrace();
                    loginParams_ = null;
                }
            }
            // Last fallback: the params are rebuilt from preference keys, and those keys are then
            // blanked so this migration runs at most once. This path is reached only after the
            // file read failed, so migrated is already true.
            if (loginParams_ == null || loginParams_.isEmpty()) {
                loginParams_ = new LoginParams();
                loginParams_.thirdType = (String) CommonUtils.getPreference(AppInitHelper.getContext(), "KEY_THIRD_TYPE", "");
                loginParams_.thirdId = (String) CommonUtils.getPreference(AppInitHelper.getContext(), "KEY_THIRD_ID", "");
                loginParams_.thirdNickname = (String) CommonUtils.getPreference(AppInitHelper.getContext(), "KEY_THIRD_NICKNAME", "");
                loginParams_.region = (String) CommonUtils.getPreference(AppInitHelper.getContext(), "KEY_REGION", "");
                loginParams_.mobile = (String) CommonUtils.getPreference(AppInitHelper.getContext(), "KEY_MOBILE", "");
                loginParams_.password = (String) CommonUtils.getPreference(AppInitHelper.getContext(), "KEY_P1_NO", "");
                CommonUtils.putPreference(AppInitHelper.getContext(), "KEY_THIRD_TYPE", "");
                CommonUtils.putPreference(AppInitHelper.getContext(), "KEY_THIRD_ID", "");
                CommonUtils.putPreference(AppInitHelper.getContext(), "KEY_THIRD_NICKNAME", "");
                CommonUtils.putPreference(AppInitHelper.getContext(), "KEY_REGION", "");
                CommonUtils.putPreference(AppInitHelper.getContext(), "KEY_MOBILE", "");
                CommonUtils.putPreference(AppInitHelper.getContext(), "KEY_P1_NO", "");
            }
            loginParams = loginParams_;
        }
        // With no usable login params, the user and its cache are dropped, so a user is never kept
        // without credentials.
        if (loginParams == null || loginParams.isEmpty()) {
            currentUser = null;
            String filePath = getUserCachePath();
            if (isNotEmpty(filePath)) {
                FileUtils.forceDelete(filePath);
            }
        }
        // GlobalUserCache.txt under the files directory is deleted on every load.
        Context mContext = AppInitHelper.getContext();
        if (mContext != null && mContext.getFilesDir() != null) {
            StringBuilder builder = new StringBuilder();
            String globalCachePath2 = AppUtils.appendFilesPath(mContext, builder, "/GlobalUserCache.txt");
            if (isNotEmpty(globalCachePath2)) {
                FileUtils.forceDelete(globalCachePath2);
            }
        }

        // Both legacy external-storage files are deleted on every load. Failures, such as a
        // missing storage permission, are caught and printed.
        try {
            String path = Environment.getExternalStorageDirectory().getPath();
            FileUtils.forceDelete(path + "/46b170983b733b5f");
            FileUtils.forceDelete(path + "/993de3ed9bf77cdc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared before saving, because saveLoginParams does nothing while loading is true.
        loading = false;
        if (migrated && loginParams != null && !loginParams.isEmpty()) {
            saveLoginParams();
        }
    }

    public static int getAvatarDecorationId() {
        // Reading through getCurrentUser may also schedule a background reload; all the int
        // getters return 0 when not logged in.
        if (isLoggedIn()) {
            return getCurrentUser().avatar_decoration_id;
        }
        return 0;
    }

    public static int getEnterRoomEffectId() {
        if (isLoggedIn()) {
            return getCurrentUser().enter_room_effect_id;
        }
        return 0;
    }

    public static int getFirstTopupBadge() {
        if (isLoggedIn()) {
            return firstTopupBadge;
        }
        return 0;
    }

    public static String getMobile() {
        // Gives "" only when no params are held; a held field can still be null.
        return loginParams != null ? loginParams.mobile : "";
    }

    /**
     * Returns "" when there is no context or files directory; every caller checks for empty before
     * touching the file.
     */
    private static String getLoginParamsPath() {
        Context mContext = AppInitHelper.getContext();
        if (mContext != null && mContext.getFilesDir() != null) {
            StringBuilder builder = new StringBuilder();
            return AppUtils.appendFilesPath(mContext, builder, "/993de3ed9bf77cdc");
        }
        return "";
    }

    public static String getPassword() {
        return loginParams != null ? loginParams.password : "";
    }

    public static String getRegion() {
        return loginParams != null ? loginParams.region : "";
    }

    private static String getUserCachePath() {
        Context mContext = AppInitHelper.getContext();
        if (mContext != null && mContext.getFilesDir() != null) {
            StringBuilder builder = new StringBuilder();
            return AppUtils.appendFilesPath(mContext, builder, "/46b170983b733b5f");
        }
        return "";
    }

    public static String getThirdId() {
        return loginParams != null ? loginParams.thirdId : "";
    }

    public static String getThirdNickname() {
        return loginParams != null ? loginParams.thirdNickname : "";
    }

    public static String getThirdSecret() {
        return loginParams != null ? loginParams.thirdSecret : "";
    }

    public static String getThirdToken() {
        return loginParams != null ? loginParams.thirdToken : "";
    }

    public static String getThirdType() {
        return loginParams != null ? loginParams.thirdType : "";
    }

    //用户的AccessToken字符串
    public static String getAccessToken() {
        if (isLoggedIn()) {
            return getCurrentUser().accessToken;
        }
        return "";
    }

    //用户头像
    public static String getAvatar() {
        if (isLoggedIn()) {
            return getCurrentUser().avatar;
        }
        return "";
    }

    public static String getCountry() {
        if (isLoggedIn()) {
            return getCurrentUser().country;
        }
        return "";
    }

    //获取用户id
    public static int getUserId() {
        if (isLoggedIn()) {
            return getCurrentUser().user_id;
        }
        return 0;
    }

    //获取用户实例，没有则返回null
    public static LoginUserEntity getCurrentUser() {
        // Example: with no user and the last load two minutes ago, this returns null and schedules
        // nothing. After five minutes it sets loading and queues LoginRestoreTask, so concurrent
        // callers cannot queue a second one. The reload result is not awaited, so this call still
        // returns null.
        if (currentUser == null && !loading && !saving && !savingLoginParams && System.currentTimeMillis() - lastLoadTime >= 300000L) {
            loading = true;
            ThreadPools.getIoPool().execute(new LoginRestoreTask());
        }
        return currentUser;
    }

    public static int getLevel() {
        if (isLoggedIn()) {
            return getCurrentUser().level;
        }
        return 0;
    }

    public static String getLoginName() {
        if (isLoggedIn()) {
            return getCurrentUser().loginname;
        }
        return "";
    }

    public static void updateCountry(LoginUserEntity user) {
        // A country change is saved with force, so it is written even inside the save interval.
        if (user != null && currentUser != null && currentUser.user_id == user.user_id) {
            currentUser.country = user.country;
            saveUserCache(true);
        }
    }

    public static void updateLoginName(LoginUserEntity user) {
        if (user != null && currentUser != null && currentUser.user_id == user.user_id) {
            currentUser.loginname = user.loginname;
            // A login-name change is not forced and is written only if the interval has passed.
            saveUserCache(false);
        }
    }

    public static void updateUser(LoginUserEntity user) {
        // Needs a positive id on the argument and an existing user; currentUser.update merges the
        // values, followed by a non-forced save.
        if (user != null && user.user_id > 0 && currentUser != null) {
            currentUser.update(user);
            saveUserCache(false);
        }
    }

    public static void setFirstTopupBadge(int badge) {
        firstTopupBadge = badge;
    }

    public static void setLoginParams(String thirdType, String thirdId, String thirdNickname, String thirdToken, String thirdSecret) {
        loginParams = new LoginParams(thirdType, thirdId, thirdNickname, thirdToken, thirdSecret);
        saveLoginParams();
    }

    /**
     * force makes a save regardless of the interval. Either way nothing happens while loading or
     * while a save is pending, and the change stays in memory until a later save.
     */
    private static void saveUserCache(boolean force) {
        if (!loading && !saving) {
            if (force || System.currentTimeMillis() - lastSaveTime >= AUTO_SAVE_INTERVAL) {
                saving = true;
                ThreadPools.getIoPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Set when the task runs, not when it is queued, so the interval is
                        // measured from the actual write.
                        lastSaveTime = System.currentTimeMillis();
                        if (currentUser != null) {
                            String filePath = getUserCachePath();
                            if (isNotEmpty(filePath)) {
                                try {
                                    String json = new Gson().toJson(currentUser);
                                    String guestId = GuestInfoManager.getInstance().getGuestId();
                                    byte[] data = NnCodecUtil.encode(guestId, json.getBytes());
                                    FileUtils.writeBytes(filePath, data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        saving = false;
                    }
                });
            }
        }
    }


    public static void updateLevel(int level) {
        // The level only rises, and nothing is saved here. A milestone event fires only when the
        // new level equals exactly 10, 30, 50 or 100, so a jump from 9 to 11 fires none.
        if (currentUser != null && level > currentUser.level) {
            currentUser.level = level;
            if (level == 10) { // achieve level 10
                AppInitHelper.logAppsFlyerEvent("achieve_lv10", null);
            } else if (level == 30) { // achieve level 30
                AppInitHelper.logAppsFlyerEvent("achieve_lv30", null);
            } else if (level == 50) { // achieve level 50
                AppInitHelper.logAppsFlyerEvent("achieve_lv50", null);
            } else if (level == 100) { // achieve level 100
                AppInitHelper.logAppsFlyerEvent("achieve_lv100", null);
            }
        }
    }

    public static void setMobileLoginParams(String mobile, String region, String password) {
        loginParams = new LoginParams("TYPE_MOBILE", password, mobile, region);
        saveLoginParams();
    }

    public static void setCurrentUser(LoginUserEntity user) {
        // The tracked id is read back through getUserId. A user with an empty access token is
        // therefore tracked as 0.
        if (user != null && user.user_id > 0) {
            currentUser = user;
            saveUserCache(true);
            Map<String, Object> userId = new HashMap<>();
            userId.put("user_id", UserSession.getUserId());
            AppInitHelper.trackEvent("AF_SET_CUSTOMER_USER_ID", userId);
        }
    }

    public static void updateProfile(UserProfileEntity entity) {
        if (entity != null && entity.user_info != null && currentUser != null && currentUser.user_id == entity.user_info.user_id) {
            currentUser.fans_badge = entity.user_info.fans_badge;
            // hasFansBadge is true only when the profile's fans group has a badge with a non-empty
            // name; otherwise it is reset to false.
            if (entity.fans_group != null && entity.fans_group.fans_badge != null && !TextUtils.isEmpty(entity.fans_group.fans_badge.name)) {
                hasFansBadge = true;
            } else {
                hasFansBadge = false;
            }
            saveUserCache(false);
        }
    }

    private static LoginParams readLoginParams(String filePath) {
        // Returns null at the first missing step: empty path, empty file, empty guest id, failed
        // decode or empty text. If the JSON cannot be parsed, the file is deleted and null is
        // returned.
        if (isEmpty(filePath)) {
            return null;
        }
        byte[] data = FileUtils.readAllBytes(filePath);
        if (data == null || data.length == 0) {
            return null;
        }
        String guestId = GuestInfoManager.getInstance().getGuestId();
        byte[] decodedData = NnCodecUtil.decode(guestId, data);
        if (isEmpty(guestId) || decodedData == null || decodedData.length == 0) {
            return null;
        }
        String decodedJson = new String(decodedData);
        if (isEmpty(decodedJson)) {
            return null;
        }
        LoginParams loginParams = null;
        try {
            loginParams = new Gson().fromJson(decodedJson, LoginParams.class);
        } catch (Exception e) {
            FileUtils.forceDelete(filePath);
            e.printStackTrace();
        }
        return loginParams;
    }
}

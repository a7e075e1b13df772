/*
 * Gives out one SharedPrefs object per preference file, each created on its first request. Each
 * private subclass only names its file; reading and writing come from SharedPrefs.
 * getNonoDebugPrefs and getInstance return the same object as getDebugPrefs, so all three read and
 * write "NonoDebugSp".
 */
package app.prefs;

public class PrefsProvider {

    /**
     * Each field stays null until its getter first runs and is then reused for the life of the
     * process.
     */
    private static AppPrefs appPrefs;
    private static LivePushPrefs livePushPrefs;
    private static LiveRoomPrefs liveRoomPrefs;
    private static MomentPrefs momentPrefs;
    private static NetPrefs netPrefs;
    private static DebugPrefs debugPrefs;
    private static SettingPrefs settingPrefs;
    private static UserRoomPrefs userRoomPrefs;


    public static SharedPrefs getAppPrefs() {
        // The field is checked again inside the lock on PrefsProvider.class, so concurrent first
        // calls create a single instance. Every getter here shares that one lock.
        if (appPrefs == null) {
            synchronized (PrefsProvider.class) {
                if (appPrefs == null) appPrefs = new AppPrefs();
            }
        }
        return appPrefs;
    }

    private static class AppPrefs extends SharedPrefs {

        @Override
        public String getFileName() {
            // The platform stores the data under this name; changing the string points the getter
            // at a different file and leaves values under the old name unread.
            return "AppSp";
        }
    }

    public static SharedPrefs getLivePushPrefs() {
        if (livePushPrefs == null) {
            synchronized (PrefsProvider.class) {
                if (livePushPrefs == null) livePushPrefs = new LivePushPrefs();
            }
        }
        return livePushPrefs;
    }

    private static class LivePushPrefs extends SharedPrefs {

        @Override
        public String getFileName() {
            // Each subclass differs only in this name, and each name is distinct, so the getters
            // never share data except through the debug aliases.
            return "LivePushSp";
        }
    }

    public static SharedPrefs getLiveRoomPrefs() {
        if (liveRoomPrefs == null) {
            synchronized (PrefsProvider.class) {
                if (liveRoomPrefs == null) liveRoomPrefs = new LiveRoomPrefs();
            }
        }
        return liveRoomPrefs;
    }

    private static class LiveRoomPrefs extends SharedPrefs {

        @Override
        public String getFileName() {
            return "LiveRoomSp";
        }
    }

    public static SharedPrefs getMomentPrefs() {
        if (momentPrefs == null) {
            synchronized (PrefsProvider.class) {
                if (momentPrefs == null) momentPrefs = new MomentPrefs();
            }
        }
        return momentPrefs;
    }

    private static class MomentPrefs extends SharedPrefs {

        @Override
        public String getFileName() {
            return "MomentModuleSP";
        }
    }

    public static SharedPrefs getNetPrefs() {
        if (netPrefs == null) {
            synchronized (PrefsProvider.class) {
                if (netPrefs == null) netPrefs = new NetPrefs();
            }
        }
        return netPrefs;
    }

    private static class NetPrefs extends SharedPrefs {

        @Override
        public String getFileName() {
            return "NetModuleSP";
        }
    }

    public static SharedPrefs getDebugPrefs() {
        if (debugPrefs == null) {
            synchronized (PrefsProvider.class) {
                if (debugPrefs == null) debugPrefs = new DebugPrefs();
            }
        }
        return debugPrefs;
    }

    /** The debug preferences ("NonoDebugSp"), as the install-referrer code reads and writes them. */
    public static SharedPrefs getNonoDebugPrefs() {
        return getDebugPrefs();
    }

    public static SharedPrefs getInstance() {
        // Another alias for the debug file, not a general-purpose instance.
        return getDebugPrefs();
    }

    private static class DebugPrefs extends SharedPrefs {

        @Override
        public String getFileName() {
            // getDebugPrefs, getNonoDebugPrefs and getInstance all store their data under this
            // name.
            return "NonoDebugSp";
        }
    }

    public static SharedPrefs getSettingPrefs() {
        if (settingPrefs == null) {
            synchronized (PrefsProvider.class) {
                if (settingPrefs == null) settingPrefs = new SettingPrefs();
            }
        }
        return settingPrefs;
    }

    private static class SettingPrefs extends SharedPrefs {

        @Override
        public String getFileName() {
            return "SettingModuleSP";
        }
    }

    /**
     * Follows the same lazy, locked creation as the other getters.
     */
    public static SharedPrefs getUserRoomPrefs() {
        if (userRoomPrefs == null) {
            synchronized (PrefsProvider.class) {
                if (userRoomPrefs == null) userRoomPrefs = new UserRoomPrefs();
            }
        }
        return userRoomPrefs;
    }

    private static class UserRoomPrefs extends SharedPrefs {

        @Override
        public String getFileName() {
            // Renaming this string has the same effect as renaming the others: values already
            // stored under "UserRoomSp" are no longer read.
            return "UserRoomSp";
        }
    }

}

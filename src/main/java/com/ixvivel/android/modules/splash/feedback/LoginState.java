/*
 * Keeps one login type code and one platform name in static fields shared across the process,
 * tests them against fixed values, and clears both in reset.
 */
package com.ixvivel.android.modules.splash.feedback;

public class LoginState {
    private static int loginType;
    private static String platform;

    public static void setLoginType(int type) {
        loginType = type;
    }

    public static void setPlatform(String name) {
        platform = name;
    }

    public static boolean isFacebook() {
        return "facebook".equals(platform);
    }

    public static boolean isTwitter() {
        return "twitter".equals(platform);
    }

    public static boolean isEligibleType() {
        // True only for the six listed codes; 0, the value after reset, is not one of them.
        return loginType == 102 || loginType == 104 || loginType == 106 || loginType == 107 || loginType == 109 || loginType == 111;
    }

    public static void reset() {
        loginType = 0;
        platform = null;
    }
}

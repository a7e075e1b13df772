/*
 * Remembers recent phone-number logins in preferences. Each login is saved as the single last
 * login. It is also added to its country's list, which holds at most three entries, newest first,
 * with no repeated number. The lists live in a static cache that getLoginInfosByCountry loads
 * lazily; saveLastLoginInfo changes that cache and writes all of it back as JSON.
 */
package com.ixvivel.android.modules.login.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LatestLoginUsersHelper {

    /**
     * Does nothing unless all three values are non-empty.
     */
    public static void saveLastLoginInfo(Context context, String countryCode, String countryName, String phoneNumber) {
        if (CommonUtils.isNotEmpty(countryCode) && CommonUtils.isNotEmpty(countryName)
                && CommonUtils.isNotEmpty(phoneNumber)) {
            LastLoginInfo lastLoginInfo = new LastLoginInfo(countryCode, countryName, phoneNumber);
            try { // 存储最后一次登录的info
                String lastLoginInfoJson = new Gson().toJson(lastLoginInfo);
                CommonUtils.putPreference(context, "LAST_SUCCESS_LOGIN_INFO", lastLoginInfoJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This lookup also makes sure the cache is loaded before it is changed below.
            List<LastLoginInfo> singleLoginUserList = LatestLoginUsersHelper.getLoginInfosByCountry(context, lastLoginInfo.countryCode);
            // With no list yet for this country, a new one-entry group is appended to the cache.
            if (singleLoginUserList == null) { // 这里还不存在，
                singleLoginUserList = new ArrayList<>();
                singleLoginUserList.add(lastLoginInfo);
                AllLastLoginInfo addList = new AllLastLoginInfo();
                addList.countryCode = lastLoginInfo.countryCode;
                addList.loginInfoList = singleLoginUserList;
                allLoginInfos.add(addList);
            } else {
                // Drops any earlier entry with the same phone number, so a repeat login moves to
                // the front instead of appearing twice.
                Iterator<LastLoginInfo> it = singleLoginUserList.iterator();
                while (it.hasNext()) {
                    LastLoginInfo oldStoredLoginInfoStack = it.next();
                    if (CommonUtils.isNotEmpty(lastLoginInfo.phoneNumber)) {
                        if (lastLoginInfo.phoneNumber.equals(oldStoredLoginInfoStack.phoneNumber)) {
                            it.remove();
                        }
                    }
                }
                // Example: list [B, C, D] and a new login A gives [A, B, C, D], and trimming
                // leaves [A, B, C]; a repeat login by C then turns [A, B, C] into [C, A, B].
                singleLoginUserList.add(0, lastLoginInfo);
                // Keeps the list at three when it held three before this insert.
                if (singleLoginUserList.size() > 3) { // 大于三个移除最后一个
                    singleLoginUserList.remove(singleLoginUserList.size() - 1);
                }
            }
            try {
                // The whole cache for every country is written each time, not just the changed
                // list.
                CommonUtils.putPreference(context, "ALL_SUCCESS_LOGININFO_LIST", new Gson().toJson(allLoginInfos));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until the first lookup; after that, saves update only this copy and preferences are not
     * read again.
     */
    private static List<AllLastLoginInfo> allLoginInfos;

    /**
     * Returns the cached list itself, so callers that change it change the cache. Returns null for
     * an empty code or a country with no entry.
     */
    public static List<LastLoginInfo> getLoginInfosByCountry(Context context, String countryCode) {
        if (allLoginInfos == null) {
            allLoginInfos = new ArrayList<>();
            String allSuccessLoginInfoList = (String) CommonUtils.getPreference(context, "ALL_SUCCESS_LOGININFO_LIST", "");
            if (CommonUtils.isNotEmpty(allSuccessLoginInfoList)) {
                try {
                    // Bad JSON is printed and leaves the cache empty, so the next save replaces
                    // the stored value.
                    List<AllLastLoginInfo> addList = new Gson().fromJson(allSuccessLoginInfoList, new AllLoginInfoListType().getType());
                    allLoginInfos.addAll(addList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (CommonUtils.isNotEmpty(countryCode) && allLoginInfos != null && allLoginInfos.size() > 0) {
            for (AllLastLoginInfo allLoginInfo : allLoginInfos) {
                if (allLoginInfo != null && countryCode.equals(allLoginInfo.countryCode)) {
                    return allLoginInfo.loginInfoList;
                }
            }
        }
        return null;
    }

    /**
     * One saved login, serialized by Gson through its public fields.
     */
    public static class LastLoginInfo implements BaseEntity {
        public LastLoginInfo(String countryCode, String countryName, String phoneNumber) {
            this.countryCode = countryCode;
            this.countryName = countryName;
            this.phoneNumber = phoneNumber;
        }

        public String countryCode;
        public String countryName;
        public String phoneNumber;
    }

    /**
     * Groups the recent logins that share one country code.
     */
    public static class AllLastLoginInfo implements BaseEntity {
        public String countryCode;
        public List<LastLoginInfo> loginInfoList;
    }
}

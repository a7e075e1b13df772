/*
 * Captures the generic list type so Gson can deserialize the stored per-country login lists.
 */
package com.ixvivel.android.modules.login.helper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AllLoginInfoListType extends TypeToken<List<LatestLoginUsersHelper.AllLastLoginInfo>> {
}

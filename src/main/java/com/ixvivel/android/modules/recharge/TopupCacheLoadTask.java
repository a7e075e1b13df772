/*
 * Restores the coins-to-item map of a TopupItemCache from user preferences on a background pool,
 * parsing the stored JSON with Gson and installing the result as the cache's map.
 */
package com.ixvivel.android.modules.recharge;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;

import app.prefs.PrefsProvider;
import app.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

class TopupCacheLoadTask implements Runnable
{
	final TopupItemCache cache;

	TopupCacheLoadTask(TopupItemCache cache)
	{
		this.cache = cache;
	}

	@Override
	public void run()
	{
		try
		{
			// An absent entry defaults to an empty string, which skips parsing and keeps the
			// cache's current map.
			String json = (String) PrefsProvider.getUserRoomPrefs().get(cache.context, TopupItemCache.KEY_TOPUP_ITEM_CACHE_MAP, "");
			if (CommonUtils.isNotEmpty(json))
			{
				Type type = new TypeToken<HashMap<Integer, TopupCoinBuyItems.TopupItemBean>>()
				{
				}.getType();
				Gson gson = new Gson();
				HashMap<Integer, TopupCoinBuyItems.TopupItemBean> map = gson.fromJson(json, type);

				if (map != null)
				{
					// The parsed map replaces the cache's map as a whole rather than being merged
					// into it.
					cache.itemMap = map;
				}
			}
		}
		catch (JsonSyntaxException e)
		{
			e.printStackTrace();
			// Drop the unreadable cache
			PrefsProvider.getUserRoomPrefs().put(cache.context, TopupItemCache.KEY_TOPUP_ITEM_CACHE_MAP, "");
		}
	}
}

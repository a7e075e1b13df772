/*
 * Keeps topup items keyed by coin amount in memory and mirrors them as Gson JSON in user
 * preferences. Construction starts a TopupCacheLoadTask that restores the saved map in the
 * background. saveItem updates the map and queues at most one pending write, and getItem reads
 * straight from the map.
 */
package com.ixvivel.android.modules.recharge;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;

import app.prefs.PrefsProvider;
import app.download.ThreadPools;

import java.util.HashMap;

public class TopupItemCache
{
	public TopupItemCache(Context context)
	{
		this.context = context;
		ThreadPools.getIoPool().execute(new TopupCacheLoadTask(this));
	}

	public TopupCoinBuyItems.TopupItemBean getItem(int coins)
	{
		// Returns null for an amount that was never saved or has not yet been loaded from
		// preferences.
		return itemMap.get(coins);
	}

	public void saveItem(TopupCoinBuyItems.TopupItemBean item)
	{
		// Locked on the cache, not on itemMap: TopupCacheLoadTask replaces the map.
		synchronized (this)
		{
			itemMap.put(item.coins, item);

			// A write is already queued, and it serializes the map when it runs, so it includes
			// this item.
			if (saving)
			{
				return;
			}

			saving = true;
		}
		ThreadPools.getIoPool().execute(
				new Runnable()
				{
					@Override
					public void run()
					{
						// writeLock keeps two queued writes from storing into preferences at once.
						synchronized (writeLock)
						{
							try
							{
								Gson gson = new Gson();
								String json;
								synchronized (TopupItemCache.this)
								{
									// Cleared before serializing, so even after a failed write later saves can write again.
									saving = false;
									json = gson.toJson(itemMap);
								}
								PrefsProvider.getUserRoomPrefs().put(context, KEY_TOPUP_ITEM_CACHE_MAP, json);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				});
	}

	HashMap<Integer, TopupCoinBuyItems.TopupItemBean> itemMap = new HashMap<>();
	private boolean saving;
	private final Object writeLock = new Object();
	Context context;

	static final String KEY_TOPUP_ITEM_CACHE_MAP = "KEY_TOPUP_ITEM_CACHE_MAP";
}

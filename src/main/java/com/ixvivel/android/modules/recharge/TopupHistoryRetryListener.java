/*
 * Handles a pull-to-refresh from the list controller by resetting TopupHistoryActivity to its
 * first page and reloading.
 */
package com.ixvivel.android.modules.recharge;

import com.pribevel.base.common.RefreshLoadMoreController;

class TopupHistoryRetryListener implements RefreshLoadMoreController.RefreshListener
{
	final TopupHistoryActivity activity;

	TopupHistoryRetryListener(TopupHistoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		// The page is reset before loadData so that the reload starts from page 1.
		activity.page = 1;
		activity.loadData();
	}
}

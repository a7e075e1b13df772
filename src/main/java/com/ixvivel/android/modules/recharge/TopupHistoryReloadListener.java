/*
 * Passes the list controller's load-more event to TopupHistoryActivity.loadData, leaving the
 * activity's page counter as it is.
 */
package com.ixvivel.android.modules.recharge;

import com.pribevel.base.common.RefreshLoadMoreController;

class TopupHistoryReloadListener implements RefreshLoadMoreController.LoadMoreListener
{
	final TopupHistoryActivity activity;

	TopupHistoryReloadListener(TopupHistoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLoadMore()
	{
		activity.loadData();
	}
}

/*
 * Handles clicks in the recharge list for TopupMainActivity. A coin tile goes to onGroupClick with
 * the adapter's current extra-coins mode, and an entry link is expanded by buildUrl and opened in
 * the in-app browser.
 */
package com.ixvivel.android.modules.recharge;

import com.ixvivel.android.modules.recharge.topupitems.TopupProduct;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;

import app.util.CommonUtils;

class TopupMainItemListener implements TopupMainAdapter.TopupItemClickListener
{
	final TopupMainActivity activity;

	TopupMainItemListener(TopupMainActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public void onCoinClicked(TopupProduct product)
	{
		if (product != null)
		{
			activity.onGroupClick(product, activity.adapter.extraCoinsMode);
		}
	}

	@Override
	public void onEntryClicked(TopupCoinBuyItems.EntryBean entryBean)
	{
		if (null == entryBean || !CommonUtils.isNotEmpty(entryBean.link))
		{
			return;
		}
		String url = activity.buildUrl(entryBean.link);
		// Unlike the fragment listener, this one leaves the activity open after the browser
		// starts.
		activity.startActivity(BrowserActivity.createIntent(activity.getCurrentActivity(), url));
	}
}

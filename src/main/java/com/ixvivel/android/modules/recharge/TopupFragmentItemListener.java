/*
 * Handles clicks in the recharge list for a TopupFragment. A coin tile goes to showGroup with the
 * adapter's extra-coins mode, and an entry with a link opens that link in the in-app browser.
 */
package com.ixvivel.android.modules.recharge;

import com.ixvivel.android.modules.recharge.topupitems.TopupProduct;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;

import app.util.CommonUtils;

class TopupFragmentItemListener implements TopupMainAdapter.TopupItemClickListener
{
	final TopupFragment fragment;

	TopupFragmentItemListener(TopupFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCoinClicked(TopupProduct product)
	{
		if (product != null)
		{
			// extraCoinsMode is read from the adapter at click time, so the current mode is used.
			fragment.showGroup(product, fragment.adapter.extraCoinsMode);
		}
	}

	@Override
	public void onEntryClicked(TopupCoinBuyItems.EntryBean entryBean)
	{
		// Entries with no link are ignored.
		if (null == entryBean || !CommonUtils.isNotEmpty(entryBean.link))
		{
			return;
		}
		String url = fragment.resolvePlaceholders(entryBean.link);
		fragment.startActivity(BrowserActivity.createIntent(fragment.getBaseActivity(), url));
		// The hosting activity is finished after the browser is started.
		fragment.getBaseActivity().finish();
	}
}

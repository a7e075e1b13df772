/*
 * A timer task that asks its TopupFragment to reload topup data, passing false to loadTopupData.
 */
package com.ixvivel.android.modules.recharge;

import java.util.TimerTask;

class TopupFragmentHideTask extends TimerTask
{
	final TopupFragment fragment;

	TopupFragmentHideTask(TopupFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.loadTopupData(false);
	}
}

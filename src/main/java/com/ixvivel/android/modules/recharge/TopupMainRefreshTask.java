/*
 * A timer task that makes TopupMainActivity request its topup data again each time it fires.
 */
package com.ixvivel.android.modules.recharge;

import java.util.TimerTask;

class TopupMainRefreshTask extends TimerTask
{
	final TopupMainActivity activity;

	TopupMainRefreshTask(TopupMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.requestTopupData();
	}
}

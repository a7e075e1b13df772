/*
 * Receives the outcome of AddPhoneActivity's bindMobile call: success shows a long toast, posts
 * event code 28717 and closes the screen, while failure shows a fail toast and leaves the screen
 * open for another try.
 */
package com.ixvivel.android.modules.setting.account;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.AccountProtocol;

class BindCallback implements AccountProtocol.AccountActionCallback{

	final AddPhoneActivity activity;

	BindCallback(AddPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.showLongToast(activity.getString(R.string.account_bind_succ));
		activity.postEventCode(28717);
		activity.finish();
	}

	@Override
	public void onFail(FailEntity entity) {
		activity.showFailToast(entity, activity.getString(R.string.account_bind_fail));
	}
}

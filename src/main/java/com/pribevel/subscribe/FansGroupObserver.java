/*
 * Copies each fans-group load result into the shared FansGroupStore, but ignores null results and
 * any result that arrives once the module reports its activity is no longer alive.
 */
package com.pribevel.subscribe;

import androidx.lifecycle.Observer;

import com.pribevel.base.protocol.entity.FansGroupEntity;

import app.core.util.result.AsyncResult;

class FansGroupObserver implements Observer {

	final SubscribeModule module;

	FansGroupObserver(SubscribeModule module) {
		this.module = module;
	}

	@Override
	public void onChanged(Object o) {
		AsyncResult result = (AsyncResult)o;
		if (result == null || !module.isActivityAlive()) {
			return;
		}
		// Code 0 carries a FansGroupEntity and sets every stored field except groupName and
		// whiteUser. Code 1 only clears the member flag, and any other code changes nothing.
		switch (result.getCode()) {
		case 0:
			FansGroupEntity entity = (FansGroupEntity)result.getData();
			FansGroupStore.getInstance().setFansGroupType(entity.fans_group_type);
			FansGroupStore.getInstance().setSubscribed(entity.isFansGroupMember());
			FansGroupStore.getInstance().setMember(true);
			FansGroupStore.getInstance().setFansBadge(entity.fans_badge);
			break;
		case 1:
			FansGroupStore.getInstance().setMember(false);
			break;
		}
	}
}

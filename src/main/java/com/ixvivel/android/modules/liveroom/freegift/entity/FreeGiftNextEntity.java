/*
 * Data holder that pairs an int flag with an optional FreeGiftReward. error() returns a new
 * instance whose fields keep the Java defaults: has_reward is 0 and reward is null.
 */
package com.ixvivel.android.modules.liveroom.freegift.entity;

import com.pribevel.common.entity.BaseEntity;

public class FreeGiftNextEntity implements BaseEntity {


	public int has_reward;
	public FreeGiftReward reward;

	@Override public String toString() {
		return new StringBuilder("FreeGiftNextEntity{")
			.append("has_reward=").append(has_reward)
			.append(", reward=").append(reward)
			.append('}').toString();
	}

	public FreeGiftNextEntity error(){
		return new FreeGiftNextEntity();
	}
}

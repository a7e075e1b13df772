/*
 * Plain data holder for one reward: string ids, a numeric id, a type, a picture, a count, a name
 * and count_down, all public and set directly. toString prints every field and wraps the four
 * string fields in single quotes, so a null string prints as 'null'.
 */
package com.ixvivel.android.modules.liveroom.freegift.entity;

import com.pribevel.common.entity.BaseEntity;

public class FreeGiftReward implements BaseEntity {
	public String task_id;
	public String free_gift_id;
	public long reward_id;
	public int reward_type;
	public String reward_pic;
	public long reward_count;
	public String reward_name;
	public long count_down;

	@Override public String toString() {
		return new StringBuilder("FreeGiftReward{")
			.append("task_id='").append(task_id).append('\'')
			.append(", free_gift_id='").append(free_gift_id).append('\'')
			.append(", reward_id=").append(reward_id)
			.append(", reward_type=").append(reward_type)
			.append(", reward_pic='").append(reward_pic).append('\'')
			.append(", reward_count=").append(reward_count)
			.append(", reward_name='").append(reward_name).append('\'')
			.append(", count_down=").append(count_down)
			.append('}').toString();
	}
}

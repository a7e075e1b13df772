/*
 * Holds a position and a PostReplyBundle so that invoke, when called later as an EntityCallback,
 * passes both to the owner dialog's reportItem.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import com.pribevel.common.entity.EntityCallback;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;

class LoadCommentsTask implements EntityCallback {

	final SocialPostDetailDialog owner;
	final int position;
	final PostReplyBundle entityHolder;

	LoadCommentsTask(SocialPostDetailDialog owner, int position, PostReplyBundle entityHolder) {
		this.owner = owner;
		this.position = position;
		this.entityHolder = entityHolder;
	}

	@Override
	public void invoke() {
		owner.reportItem(position, entityHolder);
	}
}

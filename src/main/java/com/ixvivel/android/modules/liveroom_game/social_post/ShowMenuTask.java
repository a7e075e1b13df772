/*
 * Holds a position, a reply flag, an index and a PostReplyBundle so that invoke, when called later
 * as an EntityCallback, passes all four to the owner dialog's deleteContent.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import com.pribevel.common.entity.EntityCallback;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;

class ShowMenuTask implements EntityCallback {

	final SocialPostDetailDialog owner;
	final int position;
	final boolean isReply;
	final int index;
	final PostReplyBundle entityHolder;

	ShowMenuTask(SocialPostDetailDialog owner, int position, boolean isReply, int index, PostReplyBundle entityHolder) {
		this.owner = owner;
		this.position = position;
		this.isReply = isReply;
		this.index = index;
		this.entityHolder = entityHolder;
	}

	@Override
	public void invoke() {
		owner.deleteContent(position, isReply, index, entityHolder);
	}
}

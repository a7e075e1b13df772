/*
 * Handles the reply to a playback-detail request. It stamps the returned entity with the auto-next
 * flag and entry source fixed when the request was made, lets PlaybackManager pick its default
 * video link, and posts it as event 57375. A failure or a null entity posts event 57374 with
 * "FAIL" instead.
 */
package com.ixvivel.android.modules.playback;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.protocols.PlaybackProtocol;

class AutoNextPlaybackCallback implements PlaybackProtocol.Callback2{
	final PlaybackManager manager;
	final Boolean autoNext;
	final int enterFrom;

	AutoNextPlaybackCallback(PlaybackManager manager,Boolean autoNext,int enterFrom){
		this.manager = manager;
		this.autoNext = autoNext;
		this.enterFrom = enterFrom;
	}
	@Override
	public void onFail(FailEntity error){
		EventWrapper event = new EventWrapper(57374, "FAIL");
		manager.postEvent(event);
	}
	@Override
	public void onSuccess(Object o){
		PlayBackEntity playbackEntity = (PlayBackEntity) o;
		if(playbackEntity!=null){
			// autoNext is unboxed here, so the manager must pass a non-null value.
			if (autoNext) {
				playbackEntity.setAutoNext(1);
			}else{
				playbackEntity.setAutoNext(0);
			}
			playbackEntity.setEnterFrom(enterFrom);
			manager.applyDefaultVideoLink(playbackEntity);
			manager.postEvent(new EventWrapper(57375, playbackEntity));
		}else{
			manager.postEvent(new EventWrapper(57374, "FAIL"));
		}
	}
}

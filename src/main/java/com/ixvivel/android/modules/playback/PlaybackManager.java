/*
 * Starts playback from a playback id or from an entity already in hand. An id leads to a detail
 * fetch through PlaybackProtocol with an AutoNextPlaybackCallback. Both paths end the same way:
 * the entity gets its auto-next flag and entry source, applyDefaultVideoLink fills its play fields
 * from VideoLinkSelector, and the entity is posted on the default EventBus as event 57375.
 */
package com.ixvivel.android.modules.playback;

import android.text.TextUtils;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.playback.definition.VideoLinkSelector;
import com.ixvivel.android.protocols.PlaybackProtocol;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaybackManager{

	private VideoLinkSelector linkPicker;
	private PlaybackProtocol playbackProtocol;

	public PlaybackManager(){
		this.linkPicker = new VideoLinkSelector();
		this.playbackProtocol = new PlaybackProtocol();
		new WeakHandler();
	}

	public void startPlayback(Boolean autoNext,int enterFrom,PlayBackEntity playbackEntity,String playbackId){
		// A non-empty id takes precedence and the entity argument is ignored. With an empty id and
		// a null entity, nothing is posted.
		if(!TextUtils.isEmpty(playbackId)) {
			if (!TextUtils.isEmpty(playbackId)) {
				this.playbackProtocol.getPlaybackDetail(playbackId, new AutoNextPlaybackCallback(this,autoNext,enterFrom));
			}
		} else {
			if(playbackEntity!=null){
				if (autoNext) {
					playbackEntity.setAutoNext(1);
				}else{
					playbackEntity.setAutoNext(0);
				}
				playbackEntity.setEnterFrom(enterFrom);
				applyDefaultVideoLink(playbackEntity);
				postEvent(new EventWrapper(57375, playbackEntity));
			}
		}
	}

	void applyDefaultVideoLink(PlayBackEntity playbackEntity) {
		List<PlayBackEntity.VideoLink> videoLinkList = playbackEntity.video_link;
		// With a null or empty link list, the entity keeps its existing name, playUrl, definition
		// and level.
		if (videoLinkList != null && videoLinkList.size() > 0) {
			PlayBackEntity.VideoLink videoLink = this.linkPicker.selectVideoLink(playbackEntity);
			if (videoLink != null) {
				playbackEntity.name = videoLink.name;
				playbackEntity.playUrl = videoLink.url;
				playbackEntity.definition = videoLink.definition;
				playbackEntity.level = videoLink.level;
			}
		}
	}

	public void postEvent(EventWrapper event) {
		EventBus.getDefault().post(event);
	}
}

/*
 * Holds one process-wide chat state for playback rooms: an ended flag, detail data, a chat mode
 * and two LiveData lists of JSON messages. Changing the mode notifies EventBus listeners, and
 * reset marks the state ended and drops the detail data.
 */
package com.ixvivel.android.modules.liveroom_game.playback;

import com.ixvivel.android.modules.playback.entity.PlaybackSummaryEntity;

import app.util.common.AppUtils;

import app.util.livedata.MutableLiveData2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PlaybackChatState {
  private boolean ended;
  private PlaybackSummaryEntity.DetailData detailData;
  private int chatMode = 0;
  /**
   * Both message lists are created once and never replaced, so observers can subscribe through the
   * getters at any time.
   */
  private MutableLiveData2<List<JSONObject>> liveMessages = new MutableLiveData2<>();
  private MutableLiveData2<List<JSONObject>> playbackMessages = new MutableLiveData2<>();

  static class SingletonHolder {
    static final PlaybackChatState INSTANCE = new PlaybackChatState();

    private SingletonHolder() {
    }
  }

  private PlaybackChatState() {
    ended = false;
  }

  /**
   * The holder class is initialised on the first call, so the single instance is created lazily
   * and only once.
   */
  public static PlaybackChatState getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public void setChatMode(int chatMode) {
    this.chatMode = chatMode;
    // The field is updated before the event is posted, so a receiver that reads isPlaybackMode
    // sees the new mode.
    AppUtils.postEvent(8380, EventBus.getDefault());
  }

  public MutableLiveData2<List<JSONObject>> getLiveMessages() {
    return liveMessages;
  }

  public MutableLiveData2<List<JSONObject>> getPlaybackMessages() {
    return playbackMessages;
  }

  public boolean isEnded() {
    return ended;
  }

  public boolean isPlaybackMode() {
    return chatMode == 1;
  }

  public void reset() {
    ended = true;
    detailData = null;
  }

  public void setEnded(boolean ended) {
    this.ended = ended;
  }

  public void setDetailData(PlaybackSummaryEntity.DetailData detailData) {
    this.detailData = detailData;
  }

  public PlaybackSummaryEntity.DetailData getDetailData() {
    return detailData;
  }
}

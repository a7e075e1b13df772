/*
 * Accumulates watched time for one playback entity as a list of timed segments and reports the
 * total through PlaybackProtocol when the video changes or stop is called. setPlayBackEntity opens
 * a segment, and startTimer starts PlayTimeTask, which closes and reopens segments as the player
 * stalls and resumes. stop cancels the timer, closes the open segment and reports. Segment
 * handling and reporting are synchronized because PlayTimeTask calls them from the timer thread.
 */
package com.ixvivel.android.modules.playback.statistic;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;
import com.ixvivel.android.protocols.PlaybackProtocol;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Timer;

public class StatisticViewTimeDelegate {
  final static String TAG = "StatisticViewTimeDelegate";

  private Timer timer = null;

  private PlayBackEntity playBackEntity;

  VideoPlayer player;

  /*保存播放轨迹的list*/
  private ArrayList<Segment> segments;
  private Segment currentSegment;

  /*统计时长，关闭直播间或切换到其他视频时结束播放时才计时发送*/
  private synchronized void reportPlayTime() {
    // Sums and clears the segments, then reports whole seconds of at least 1 and below 21600 (six
    // hours): 1500 ms plus 400 ms gives 1 s, and so does 300 ms alone.
    if (playBackEntity != null && segments != null && segments.size() != 0) {
      long totalTime = 0;
      for (Segment segment : segments) {
        totalTime += segment.durationMs;
      }
      segments.clear();
      long sec = totalTime / 1000;
      if (sec < 1) sec = 1;
      if (sec > 0 && sec < (6 * 60 * 60)) {
        // The author's user id and the video id identify the report.
        String userId = String.valueOf(playBackEntity.author_info.user_id);
        String videoId = playBackEntity.v_id;

        Logger.debug(TAG, "上报: play " + videoId + " for " + sec + "s", null);

        PlaybackProtocol protocol = new PlaybackProtocol();
        protocol.increaseViewNum(userId, videoId, sec, null);
      }
    }
  }

  public void setPlayer(VideoPlayer player) {
    this.player = player;
  }

  public void stop() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    finishSegment(false);
    reportPlayTime();
  }

  long lastPlayerPos = 0;
  boolean stopped = false;

  public void setPlayBackEntity(PlayBackEntity entity) {
    // A different entity, by equals, first closes and reports the old one's time; setting the same
    // entity again keeps its segments.
    if (playBackEntity != null) {
      if (!playBackEntity.equals(entity)) {
        // 切换前结束当前并上报
        finishSegment(false);
        reportPlayTime();
      }
    }

    playBackEntity = entity;
    // Reset so the first tick for the new entity compares against 0.
    lastPlayerPos = 0;

    // 开始记录
    startSegment();
  }

  /**
   * Only opens a segment when none is open, so repeated calls keep the original start time.
   */
  synchronized final void startSegment() {
    if (currentSegment == null) {
      currentSegment = new Segment();
    }
  }

  /**
   * Closing with no open segment does nothing; the list is created lazily on the first close.
   */
  synchronized void finishSegment(boolean cutTail) {
    if (currentSegment != null) {
      currentSegment.finish(cutTail);
      if (segments == null) {
        segments = new ArrayList<>();
      }
      segments.add(currentSegment);
      currentSegment = null;
    }
  }

  public void startTimer() {
    if (timer == null) {
      timer = new Timer();
      // The first tick comes after one second, then one every second.
      timer.scheduleAtFixedRate(new PlayTimeTask(this), 1000, 1000);
    }
  }

  private static class Segment {
    public long startTimeMs;
    public long durationMs;

    public Segment() {
      startTimeMs = System.currentTimeMillis();
    }

    public void finish(boolean cutTail) {
      long end = System.currentTimeMillis();

      // A segment whose end is not after its start keeps a duration of 0.
      if (startTimeMs > 0 && end > startTimeMs) {
        durationMs = end - startTimeMs;
        // 最后1s删除掉
        if (cutTail && durationMs > 1000) {
          durationMs -= 1000;
        }
      }
    }
  }
}

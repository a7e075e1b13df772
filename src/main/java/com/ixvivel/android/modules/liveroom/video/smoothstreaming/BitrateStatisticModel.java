/*
 * Builds stream-quality analytics records and sends them as events through AppLogger. The two
 * record methods fill a BitrateStatisticModel with the user, room, live type, cmode and a
 * timestamp. sendStatistic then serializes the model to JSON with Gson, whose field names become
 * the keys. Failure reports skip the model and send the given string directly.
 */
package com.ixvivel.android.modules.liveroom.video.smoothstreaming;

import com.google.gson.GsonBuilder;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.log.Logger;
import app.analytics.AppLogger;
import app.session.UserSession;

public class BitrateStatisticModel implements BaseEntity {
  public int userId;
  public int roomId;
  public String time;
  public int live_type;
  public int live_subtype;

  public String cmode;
  public String ext;

  public int video_type;

  public int down_flag = 0;

  /**
   * Serialization and logging failures are caught and printed, so recording a statistic never
   * throws to the caller. HTML escaping is off, so characters such as < or = in ext stay literal
   * in the JSON.
   */
  private static void sendStatistic(BitrateStatisticModel bitRateStatistics) {
    try {
      String msg = new GsonBuilder()
              .disableHtmlEscaping()
              .create().toJson(bitRateStatistics);
      Logger.debug("sendStatistic msg=" + msg);
      AppLogger.logEvent4(AppInitHelper.getContext(), "video_smooth_stream_cmode", null, null,
              null, null, msg);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 打点：码率切换
   */
  public static void statisticChangeStreamFailed(int videoType, String errorCodeOrUrl) {
    // Video type 1 failures are not reported.
    if (videoType == 1) {
      return;
    }

    AppLogger.logEvent4(AppInitHelper.getContext(),
            "video_smooth_stream_failed", null, null,
            null, null, errorCodeOrUrl);
  }

  /**
   * 打点：进入房间初次码率
   *
   * @param roomId 房间id
   * @param userEntity
   * @param cmode  当前cmode名称
   */
  public static void statisticEnterRoomBitrate(int roomId, UserEntity userEntity, String cmode, boolean down) {
    // video_type is 1 when down is true and 2 otherwise, and down_flag stays 0. live_type and
    // live_subtype stay 0 when no user entity is given.
    BitrateStatisticModel bitRateStatistics = new BitrateStatisticModel();
    bitRateStatistics.userId = UserSession.getUserId();
    bitRateStatistics.roomId = roomId;

    if (userEntity != null) {
      bitRateStatistics.live_type = userEntity.live_type;
      bitRateStatistics.live_subtype = userEntity.live_subtype;
    }
    bitRateStatistics.cmode = cmode;
    bitRateStatistics.ext = "";
    bitRateStatistics.video_type = (down ? 1 : 2);

    bitRateStatistics.down_flag = 0;

    // The timestamp is the formatted current date-time from CommonUtil, set just before sending.
    String currTime = CommonUtil.getCurrentDateTime();
    Logger.info("statisticEnterRoomBitrate curr_time=" + currTime);
    bitRateStatistics.time = currTime;
    sendStatistic(bitRateStatistics);
  }

  /**
   * 打点：码率切换
   *
   * @param roomId         房间id
   * @param userEntity
   * @param curCmode       当前cmode
   */
  public static void statisticSmoothStream(int roomId, UserEntity userEntity, String curCmode, int videoType, String ext, boolean directionOrUrl) {
    // down_flag is set only for video type 5: 1 when directionOrUrl is true, 2 when false. Any
    // other type sends 0. A null ext is sent as an empty string.
    BitrateStatisticModel bitRateStatistics = new BitrateStatisticModel();
    bitRateStatistics.userId = UserSession.getUserId();
    bitRateStatistics.roomId = roomId;

    if (userEntity != null) {
      bitRateStatistics.live_type = userEntity.live_type;
      bitRateStatistics.live_subtype = userEntity.live_subtype;
    }

    bitRateStatistics.cmode = curCmode;
    bitRateStatistics.ext = ext == null ? "" : ext;
    bitRateStatistics.video_type = videoType;

    bitRateStatistics.down_flag = 0;

    if (videoType == 5) {
      bitRateStatistics.down_flag = directionOrUrl ? 1 : 2;
    }

    String currTime = CommonUtil.getCurrentDateTime();
    Logger.info("statisticSmoothStream curr_time=" + currTime);
    bitRateStatistics.time = currTime;
    sendStatistic(bitRateStatistics);
  }
}

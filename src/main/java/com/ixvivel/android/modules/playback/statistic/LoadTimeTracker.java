/*
 * Times one playback load at a time in static state and reports begin and end through AppLogger.
 * startTiming closes any unfinished timing as "cancel" under its old tag before starting a new
 * one. endWithSuccess or endWithFailure then reports the elapsed milliseconds and clears the
 * state.
 */
package com.ixvivel.android.modules.playback.statistic;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.analytics.AppLogger;
import app.util.CommonUtils;

public class LoadTimeTracker {
  private static long startTime = 0;
  private static String currentTag = null;

  /**
   * Returns 0 and logs nothing when no timing is open; a zero duration is not logged but still
   * clears the state. The given playID is not compared with the stored tag.
   */
  private static long finishTiming(String playID, String status, String failReason) {
    long duration = 0;
    if (CommonUtils.isNotEmpty(currentTag) && startTime > 0) {
      duration = System.currentTimeMillis() - startTime;
      if (duration > 0) {
        AppLogger.logPlayLoadDone(AppInitHelper.getContext(), playID, status, failReason,
            String.valueOf(duration), null);
      }

      currentTag = null;
      startTime = 0;
    }
    return duration;
  }

  public static long endWithFailure(String playID) {
    return finishTiming(playID, "fail", "fail_other");
  }

  public static long endWithSuccess(String playID) {
    return finishTiming(playID, "succ", null);
  }

  public static void startTiming(String playID) {
    if (CommonUtils.isNotEmpty(currentTag)) {
      finishTiming(currentTag, "cancel", null);
    }

    if (CommonUtils.isNotEmpty(playID)) {
      currentTag = playID;
      startTime = System.currentTimeMillis();
      AppLogger.logPlayLoadBegin(AppInitHelper.getContext(), playID);
    }
  }
}

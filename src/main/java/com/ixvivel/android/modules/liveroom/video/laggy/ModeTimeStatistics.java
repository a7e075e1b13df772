/*
 * Accumulates, in process-wide static state, how long playback spent in each quality mode, and
 * reports that with the player's buffer metrics. startStatistics must run first: it stamps
 * startTime and creates the per-mode map, and reportStatistics does nothing while startTime is
 * still 0. onModeChanged credits the time since the last switch to the mode being left, and
 * addModeDuration does the crediting. reportStatistics credits the running mode, sends the totals
 * and zeroes the map for the next window. All times come from SystemClock.elapsedRealtime.
 */
package com.ixvivel.android.modules.liveroom.video.laggy;

import android.content.Context;
import android.os.SystemClock;

import com.pribevel.base.protocol.entity.UserEntity;
import app.util.CommonUtils;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.protocols.entity.LiveServerEntity;

import app.analytics.AppLogger;
import app.nono.player.NonoLivePlayer;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.bean.DynamicBufferInfo;

public class ModeTimeStatistics {
   /**
    * Keyed by mode name, with values in milliseconds. Each reset seeds every entry of
    * qualityLevels at 0.
    */
   private static Map<String, Long> modeDurations;
   private static long lastSwitchTime = 0L;
   private static String[] qualityLevels = new String[]{"240p", "360p", "540p", "720p", "1080p", "raw"};
   private static long startTime;
   private static String currentMode = "";
   private static AutoCmodeManager playerInfo;

   public static void reportStatistics(Context context, AutoCmodeManager info) {
      if (context != null) {
         playerInfo = info;
         NonoLivePlayer nonoLivePlayer = FloatWindowManager.getInstance().getPlayer();
         if (nonoLivePlayer != null) {
            DynamicBufferInfo bufferInfo = nonoLivePlayer.getBufferInfo();
            if (bufferInfo != null) {
               if (startTime != 0L) {
                  int type = bufferInfo.type;
                  int version = bufferInfo.version;
                  long video_duration = bufferInfo.video_duration;
                  int execute_count = bufferInfo.execute_count;
                  int all_buffering_count = bufferInfo.all_buffering_count;
                  int buffering_count = bufferInfo.buffering_count;
                  float current_speed = bufferInfo.current_speed;
                  long sum = bufferInfo.drop_duration_sum;
                  long time = 0L;
                  // Buffer video durations outside 0..300000 are reported as 0.
                  if (video_duration >= 0L && video_duration <= 300000L) {
                     time = video_duration;
                  }

                  String autoCmodeName = "";
                  boolean isAutoMode = false;
                  int showMode = -1;
                  if (info != null) {
                     isAutoMode = info.isAutoMode();
                     autoCmodeName = info.getRawCmode().name;
                     showMode = info.getShowMode();
                  }

                  LiveServerEntity.LineEntity line = LiveUrlFetcher.getCurrentLine();
                  String lineProtocol = "";
                  if (line != null) {
                     lineProtocol = line.protocol;
                  }

                  // close the running interval of the current mode before reporting
                  if (playerInfo != null && modeDurations != null) {
                     UserEntity.CMode currentCMode = playerInfo.getCurrentCmode();
                     if (currentCMode != null) {
                        addModeDuration(currentCMode.name);
                     }
                  }

                  // resetStatistics does not clear startTime, so this total runs from the last
                  // startStatistics call rather than from the previous report.
                  long finalDuration = SystemClock.elapsedRealtime() - startTime;
                  Map<String, String> modeDurationsMap = new HashMap<>();
                  for (Map.Entry<String, Long> entry : modeDurations.entrySet()) {
                     modeDurationsMap.put(entry.getKey(), "" + entry.getValue());
                  }

                  AppLogger.reportModeDurations(context, String.valueOf(time), String.valueOf(finalDuration), String.valueOf(type), String.valueOf(version), String.valueOf(execute_count), String.valueOf(buffering_count), String.valueOf(all_buffering_count), String.valueOf(current_speed), String.valueOf(sum), String.valueOf(false), String.valueOf(0), String.valueOf(isAutoMode), String.valueOf(autoCmodeName), String.valueOf(showMode), lineProtocol, modeDurationsMap);
                  // Zeroing here makes each report cover only the time since the previous one, and
                  // lastSwitchTime restarts now.
                  resetStatistics();
               }
            }
         }
      }
   }

   private static void resetStatistics() {
      if (modeDurations != null) {
         modeDurations.clear();
         for (String level : qualityLevels) {
            modeDurations.put(level, 0L);
         }
      }

      lastSwitchTime = SystemClock.elapsedRealtime();
      currentMode = "";
   }

   private static long getModeDuration(String mode) {
      long duration = 0L;
      if (modeDurations != null && modeDurations.containsKey(mode)) {
         Long val = modeDurations.get(mode);
         if (val != null) {
            duration = val;
         }
      }

      return duration;
   }

   public static void startStatistics() {
      startTime = SystemClock.elapsedRealtime();
      if (modeDurations == null) {
         modeDurations = new HashMap<>();
         resetStatistics();
      } else if (CommonUtils.isNotEmpty((CharSequence) currentMode)) {
         addModeDuration(currentMode);
      }

   }

   public static void onModeChanged(UserEntity.CMode fromMode, UserEntity.CMode toMode) {
      if (toMode != null) {
         String fromModeName = "";
         if (fromMode != null) {
            fromModeName = fromMode.name;
         }

         String toModeName = toMode.name;
         // A change between names that match case-insensitively is ignored. An empty or missing
         // from-mode always switches, without crediting anything.
         if (!CommonUtils.isNotEmpty((CharSequence) fromModeName) || !fromModeName.equalsIgnoreCase(toModeName)) {
            if (modeDurations != null && CommonUtils.isNotEmpty((CharSequence) fromModeName)) {
               addModeDuration(fromModeName);
            }

            currentMode = toModeName;
         }
      }
   }

   private static void addModeDuration(String mode) {
      // Precondition: modeDurations must already exist, which every caller checks.
      long duration = SystemClock.elapsedRealtime() - lastSwitchTime;
      lastSwitchTime = SystemClock.elapsedRealtime();
      modeDurations.put(mode, getModeDuration(mode) + duration);
      // time spent in the raw mode is also counted under "raw"
      if (playerInfo != null && playerInfo.getRawCmode().name.equalsIgnoreCase(mode)) {
         modeDurations.put("raw", getModeDuration("raw") + duration);
      }

   }
}

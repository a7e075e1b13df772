/*
 * Turns stall callbacks and frame-rate samples into one report per wall-clock minute. start
 * launches an FpsMonitor and a one-second Timer whose task calls onMinuteEnd at second 0, and it
 * opens the first MinuteStatistics. onLagStart and onLagEnd open and close the shared currentLag,
 * which is attached to the current minute. A closed minute waits in minuteStatistics until it is
 * finished and every lag in it is flagged ended; reportMinute then sends it and it is removed.
 * lock guards the list and the current minute and lag, because the timer task and the public
 * callbacks both change them.
 */
package com.ixvivel.android.modules.liveroom.video.laggy;

import android.content.Context;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.fpshelper.FpsMonitor;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom.video.statistics.StatisticsBandwidthWatcher;
import com.ixvivel.android.protocols.entity.LiveServerEntity;

import app.log.Logger;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

public class LiveLaggyStatistics {
   /**
    * Shared across instances. It is set every minute from the frame-rate buckets and cleared by
    * start and stop.
    */
   private static boolean laggy = false;
   private Timer timer;
   private AutoCmodeManager player;
   private FpsMonitor fpsCounter;
   private final Object lock = new Object();
   /**
    * Holds the minutes waiting to be reported, oldest first. A minute leaves only when it is
    * reported or when onLiveEnd drops it.
    */
   private ArrayList<MinuteStatistics> minuteStatistics = new ArrayList();
   /**
    * Holds the stall in progress, or null. While it is set, a piece of it is carried into each new
    * minute.
    */
   private LagPeriod currentLag;
   private MinuteStatistics currentMinute;
   private UserEntity user = null;
   private boolean hostLink = false;
   private boolean sessionFlag = false;

   public static boolean isLaggy() {
      return laggy;
   }

   /**
    * Flushes at the end of a live. The current minute and lag are not closed, so the backward pass
    * discards still-open stalls and any minute left with no counted lag. The forward pass then
    * reports what is finished.
    */
   private void onLiveEnd() {
      synchronized(this.lock) {
         this.logPlayEvent("play onLiveEnd");
         if (this.minuteStatistics.size() > 0) {
            ListIterator<MinuteStatistics> li = this.minuteStatistics.listIterator(this.minuteStatistics.size());
            // Walks back from the newest minute and stops at the first one whose lags are all
            // flagged ended. An unclosed minute that reaches the removal check always has a lag
            // count of 0, because getLagSeconds needs an end time, so it is dropped.
            while (li.hasPrevious()) {
               MinuteStatistics m = li.previous();
               if (m.allLagEnded()) {
                  break;
               }

               m.removeUnfinishedLags();
               if (m.getLagCount() == 0) {
                  li.remove();
               }
            }
         }

         Iterator li1 = this.minuteStatistics.iterator();

         while(li1.hasNext()) {
            MinuteStatistics m1 = (MinuteStatistics)li1.next();
            if (m1.isFinished() && m1.allLagEnded()) {
               this.reportMinute(m1);
               li1.remove();
            }
         }

      }
   }

   private void onMinuteEnd() {
      synchronized(this.lock) {
         int fpsCount15;
         int fpsCount30;
         int fpsCount45;
         int fpsCount60;
         int fpsDataCount;
         this.logPlayEvent("play onMinuteEnd");
         if (this.currentMinute != null) {
            int[] statistics;
            // The distribution is used only when it has exactly five entries: four bucket counts
            // followed by the data count, copied into the fields of the same names. Otherwise
            // every count is zero.
            if (this.fpsCounter != null && (statistics = this.fpsCounter.getFpsDistribution()) != null && statistics.length == 5) {
               fpsCount15 = statistics[0];
               fpsCount30 = statistics[1];
               fpsCount45 = statistics[2];
               fpsCount60 = statistics[3];
               fpsDataCount = statistics[4];
            } else {
               fpsDataCount = 0;
               fpsCount15 = 0;
               fpsCount30 = 0;
               fpsCount45 = 0;
               fpsCount60 = 0;
            }

            Logger.info("fps carton statistic fpsCount15 = " + fpsCount15 + ",fpsCount30 = " + fpsCount30 + ",fpsCount45 = " + fpsCount45 + ",fpsCount60 = " + fpsCount60 + ",fpsDataCount = " + fpsDataCount);
            // More than three samples across the fps15 and fps30 buckets mark playback laggy. For
            // example, 2 plus 2 gives true and 3 plus 0 gives false.
            if (fpsCount15 + fpsCount30 > 3) {
               laggy = true;
            } else {
               laggy = false;
            }

            MinuteStatistics provider = this.currentMinute;
            provider.fps15Count = fpsCount15;
            provider.fps30Count = fpsCount30;
            provider.fps45Count = fpsCount45;
            provider.fps60Count = fpsCount60;
            provider.dataCount = fpsDataCount;
            provider.bandwidthState = "";
            provider.endTime = System.currentTimeMillis();
            this.currentMinute = null;
            // Mode-time totals are reported once per closed minute, from the timer thread.
            ModeTimeStatistics.reportStatistics(AppInitHelper.getContext(), this.player);
         }

         // a lag that spans the minute boundary is split into the next minute
         if (this.currentLag != null) {
            // endLag stamps the old period's end but clears its ended flag. The previous minute
            // therefore stays unreported until onLagEnd or onTimerStop marks its lags ended.
            this.currentLag.endLag();
            this.currentLag = new LagPeriod();
         }

         this.currentMinute = new MinuteStatistics();
         this.minuteStatistics.add(this.currentMinute);
         // The new minute keeps the fresh period only if both start in the same GMT+8 minute text.
         if (this.currentLag != null) {
            this.currentMinute.addLagPeriod(this.currentLag);
         }

         Iterator li = this.minuteStatistics.iterator();

         // Every finished minute whose lags are all flagged ended is handed to reportMinute and
         // removed, including minutes with no lags at all.
         while(li.hasNext()) {
            MinuteStatistics m = (MinuteStatistics)li.next();
            if (m.isFinished() && m.allLagEnded()) {
               this.reportMinute(m);
               li.remove();
            }
         }

      }
   }

   /**
    * Closes the current lag and minute, marks every lag ended, then reports each finished minute.
    * Unlike onMinuteEnd, it neither updates laggy nor reports mode times.
    */
   private void onTimerStop() {
      synchronized(this.lock) {
         this.logPlayEvent("play onTimerStop");
         if (this.currentLag != null) {
            this.currentLag.beginLag();
            this.currentLag = null;
         }

         int fpsCount15;
         int fpsCount30;
         int fpsCount45;
         int fpsCount60;
         int fpsDataCount;
         if (this.currentMinute != null) {
            int[] statistics;
            if (this.fpsCounter != null && (statistics = this.fpsCounter.getFpsDistribution()) != null && statistics.length == 5) {
               fpsCount15 = statistics[0];
               fpsCount30 = statistics[1];
               fpsCount45 = statistics[2];
               fpsCount60 = statistics[3];
               fpsDataCount = statistics[4];
            } else {
               fpsDataCount = 0;
               fpsCount15 = 0;
               fpsCount30 = 0;
               fpsCount45 = 0;
               fpsCount60 = 0;
            }

            Logger.info("fps carton statistic fpsCount15 = " + fpsCount15 + ",fpsCount30 = " + fpsCount30 + ",fpsCount45 = " + fpsCount45 + ",fpsCount60 = " + fpsCount60 + ",fpsDataCount = " + fpsDataCount);
            MinuteStatistics minute = this.currentMinute;
            minute.fps15Count = fpsCount15;
            minute.fps30Count = fpsCount30;
            minute.fps45Count = fpsCount45;
            minute.fps60Count = fpsCount60;
            minute.dataCount = fpsDataCount;
            minute.bandwidthState = "";
            minute.endTime = System.currentTimeMillis();
            this.currentMinute = null;
         }

         Iterator li = this.minuteStatistics.iterator();

         while(li.hasNext()) {
            MinuteStatistics m = (MinuteStatistics)li.next();
            m.markAllLagsEnded();
         }

         Iterator li1 = this.minuteStatistics.iterator();

         while(true) {
            MinuteStatistics m1;
            do {
               if (!li1.hasNext()) {
                  return;
               }

               m1 = (MinuteStatistics)li1.next();
            } while(!m1.isFinished() || !m1.allLagEnded());

            this.reportMinute(m1);
            li1.remove();
         }
      }
   }

   /**
    * The flush runs only while the timer is running. A second stop, or a stop before start, just
    * stops the frame monitor and clears laggy.
    */
   public void stop(boolean endLive) {
      if (this.timer != null) {
         this.timer.cancel();
         this.timer = null;
         if (endLive) {
            this.onLiveEnd();
         } else {
            this.onTimerStop();
         }
      }

      // The frame monitor is guarded by the class monitor, which start shares, rather than by
      // lock.
      synchronized(LiveLaggyStatistics.class) {
         if (this.fpsCounter != null) {
            this.fpsCounter.setCollecting(false);
            this.fpsCounter.stop();
            this.fpsCounter = null;
         }
      }

      laggy = false;
   }

   public void onSizeChange() {
      synchronized(this.lock) {
         if (this.currentMinute != null) {
            this.logPlayEvent("play sizeChange");
            MinuteStatistics minuteStatistics = this.currentMinute;
            minuteStatistics.sizeChangeCount = minuteStatistics.sizeChangeCount + 1;
         }

      }
   }

   public void start() {
      synchronized(LiveLaggyStatistics.class) {
         if (this.fpsCounter == null) {
            this.fpsCounter = new FpsMonitor();
            this.fpsCounter.start();
            this.fpsCounter.setCollecting(true);
         }
      }

      // A running timer is left in place, so repeated start calls open no second minute.
      if (this.timer == null) {
         this.logPlayEvent("play startTimer");
         // ticks every second and closes a minute when the wall clock reaches second 0
         TimerTask task = new TimerTask() {
            public void run() {
               Calendar calendar = Calendar.getInstance();
               int s = calendar.get(Calendar.SECOND);
               if (s == 0) {
                  LiveLaggyStatistics.this.onMinuteEnd();
               }

            }
         };
         this.timer = new Timer("Timer-StatisticsLiveLaggy");
         this.timer.schedule(task, 0L, 1000L);
         synchronized(this.lock) {
            this.currentMinute = new MinuteStatistics();
            this.minuteStatistics.add(this.currentMinute);
         }
      }

      laggy = false;
   }

   public void setUser(UserEntity user) {
      this.user = user;
   }

   private void logPlayEvent(String msg) {
      if (CommonUtils.isNotEmpty((CharSequence) msg)) {
         Logger.verbose("StatisticsLiveLaggy", msg);
      }

   }

   /**
    * Closing goes through beginLag, which stamps the end and sets the ended flag. Marking every
    * minute's lags ended then lets earlier minutes holding split pieces of this stall be reported
    * at the next sweep.
    */
   public void onLagEnd() {
      synchronized(this.lock) {
         if (this.currentLag != null) {
            this.logPlayEvent("play lagEnd");
            this.currentLag.beginLag();
            this.currentLag = null;
         }

         for (MinuteStatistics m : this.minuteStatistics) {
            m.markAllLagsEnded();
         }

      }
   }

   public void onLagStart() {
      synchronized(this.lock) {
         // A start while a stall is already open, or while no minute is open, is ignored.
         if (this.currentLag == null && this.currentMinute != null) {
            this.logPlayEvent("play lagStart");
            this.currentLag = new LagPeriod();
            this.currentMinute.addLagPeriod(this.currentLag);
         }

      }
   }

   /**
    * Minutes without one whole second of play are skipped. The line and stream id are read at
    * report time, not when the minute was recorded, and nothing is sent when no line is current.
    */
   private void reportMinute(MinuteStatistics m) {
      if (m != null) {
         long seconds = m.getLagSeconds();
         if (seconds > 0L) {
            String minute = m.getStartDateText();
            String p_time = String.valueOf(seconds);
            String caton_pv = String.valueOf(m.getLagCount());
            String caton_time = String.valueOf(m.getTotalLagMillis());
            String fpsCount15 = String.valueOf(m.fps15Count);
            String fpsCount30 = String.valueOf(m.fps30Count);
            String fpsCount45 = String.valueOf(m.fps45Count);
            String fpsCount60 = String.valueOf(m.fps60Count);
            String fpsDataCount = String.valueOf(m.dataCount);
            String bandwidth = m.bandwidthState;
            String sizeChangeCount = String.valueOf(m.sizeChangeCount);
            Context context = AppInitHelper.getContext();
            String liveType = null;
            String liveSubtype = null;
            String userId = null;
            if (this.user != null) {
               liveType = String.valueOf(this.user.live_type);
               liveSubtype = String.valueOf(this.user.live_subtype);
               userId = String.valueOf(this.user.user_id);
            }

            String flag = "";
            if (this.hostLink) {
               flag = "host_link";
               liveSubtype = "100";
            }

            // This check runs after the host-link case, so 101 wins when both flags are set, while
            // the host_link flag string stays.
            if (this.sessionFlag) {
               liveSubtype = "101";
            }

            int temperature = ScreenUtils.getTemperature();
            LiveServerEntity.LineEntity line = LiveUrlFetcher.getCurrentLine();
            if (line != null) {
               AppLogger.reportOneMinutePlay(context, userId, p_time, caton_pv, caton_time, minute, fpsCount15, fpsCount30, fpsCount45, fpsCount60, fpsDataCount, bandwidth, sizeChangeCount, liveType, liveSubtype, flag, String.valueOf(temperature), String.valueOf(line.line_index), line.group_id, line.line_url, line.protocol, String.valueOf(FloatWindowManager.getInstance().getCurrentStreamId()));
               StringBuilder sb = AppUtils.newBuilderFive("play ONE_MINUTE_PLAY:\u3000bj_minute: ", minute, " p_time: ", p_time, " caton_pv: ");
               AppUtils.appendFourStrings(sb, caton_pv, " caton_time:\u3000", caton_time, " fpsCount15: ");
               AppUtils.appendFourStrings(sb, fpsCount15, " fpsCount30: ", fpsCount30, " fpsCount45: ");
               AppUtils.appendFourStrings(sb, fpsCount45, " fpsCount60: ", fpsCount60, " fpsDataCount: ");
               AppUtils.appendFourStrings(sb, fpsDataCount, " statisticsBandwidthState: ", bandwidth, " sizeChangeCount: ");
               AppUtils.appendFourStrings(sb, sizeChangeCount, " live_type: ", liveType, " live_subtype: ");
               sb.append(liveSubtype);
               sb.append(" temperature ");
               sb.append(temperature);
               sb.append("line_index");
               sb.append(line.line_index);
               sb.append("group_id");
               sb.append(line.group_id == null ? "" : line.group_id);
               sb.append("line_url");
               sb.append(line.line_url == null ? "" : line.line_url);
               sb.append("protocol");
               sb.append(line.protocol == null ? "" : line.protocol);
               sb.append(" playId ");
               sb.append(FloatWindowManager.getInstance().getCurrentStreamId());
               this.logPlayEvent(sb.toString());
            }
         }
      }

   }

   public void onBandwidthChanged(StatisticsBandwidthWatcher watcher) {
   }

   public void setHostLink(boolean hostLink) {
      this.hostLink = hostLink;
   }

   public void setSessionFlag(Boolean sessionFlag) {
      this.sessionFlag = sessionFlag;
   }

   public void setPlayer(AutoCmodeManager player) {
      this.player = player;
   }
}

/*
 * Collects one wall-clock minute of playback: its lag periods, frame-rate bucket counts and size
 * changes. The start is stamped at construction, and the owner sets the end when the minute
 * closes. Derived values are clamped so a minute never reports more than 60 seconds of play or of
 * lag.
 */
package com.ixvivel.android.modules.liveroom.video.laggy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;

public class MinuteStatistics {
   public int fps15Count = 0;
   public int fps30Count = 0;
   public int fps45Count = 0;
   public int fps60Count = 0;
   public int dataCount;
   public String bandwidthState = "";
   public int sizeChangeCount;
   private ArrayList<LagPeriod> lagPeriods = new ArrayList();
   public long startTime = System.currentTimeMillis();
   public long endTime;

   public void addLagPeriod(LagPeriod lag) {
      // Only lags that began in the same GMT+8 minute text as this minute are kept. Any other lag
      // is silently dropped.
      String date = this.getStartDateText();
      if (date != null && date.equals(lag.getStartDateText())) {
         this.lagPeriods.add(lag);
      }

   }

   public String getStartDateText() {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
      TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
      format.setTimeZone(timeZone);
      return format.format(new Date(this.startTime));
   }

   public long getLagSeconds() {
      if (this.endTime <= this.startTime) {
         return 0L;
      } else {
         long duration = this.endTime - this.startTime;
         // Play time is capped at one minute and truncated to whole seconds. For example, 61500 ms
         // gives 60 and 45900 ms gives 45.
         if (duration > 60000L) {
            duration = 60000L;
         } else if (duration < 0L) {
            duration = 0L;
         }

         return duration / 1000L;
      }
   }

   public long getTotalLagMillis() {
      long res = 0L;
      long max = this.getLagSeconds() * 1000L;

      for (LagPeriod p : this.lagPeriods) {
         if (p.getLagDuration() > 0L) {
            res += p.getLagDuration();
         }
      }

      if (res > 60000L) {
         res = 60000L;
      } else if (res < 0L) {
         res = 0L;
      }

      // Example: a 59800 ms minute caps at 59000. Lags of 250, 40000 and 25000 ms sum to 65000
      // with the 250 dropped, clamp to 60000, then cap to 59000.
      if (res > max) {
         res = max;
      }

      return res;
   }

   public boolean allLagEnded() {
      boolean r = true;

      for (LagPeriod p : this.lagPeriods) {
         // An empty list counts as all ended. Otherwise the first period with a false flag makes
         // the result false.
         r = p.lagging;
         if (!r) {
            break;
         }
      }

      return r;
   }

   public int getLagCount() {
      int count = 0;
      long secs = this.getLagSeconds();
      if (secs > 0L) {
         for (LagPeriod p : this.lagPeriods) {
            if (p.getLagDuration() > 0L) {
               ++count;
            }
         }

         return count;
      } else {
         return 0;
      }
   }

   public boolean isFinished() {
      // An unclosed minute has endTime 0, so it is never finished.
      if (this.endTime > 0L && this.startTime > 0L) {
         return this.endTime > this.startTime;
      } else {
         return false;
      }
   }

   public void removeUnfinishedLags() {
      if (this.lagPeriods.size() > 0) {
         ListIterator<LagPeriod> li = this.lagPeriods.listIterator(this.lagPeriods.size());

         while(li.hasPrevious()) {
            LagPeriod p = li.previous();
            if (!p.lagging) {
               li.remove();
            }
         }
      }

   }

   public void markAllLagsEnded() {
      for (LagPeriod p : this.lagPeriods) {
         p.lagging = true;
      }

   }
}

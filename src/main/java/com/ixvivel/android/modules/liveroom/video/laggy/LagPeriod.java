/*
 * Holds one playback stall. The start is stamped at construction and the end by beginLag or
 * endLag. MinuteStatistics.allLagEnded reads the flag as ended when it is true: beginLag sets it
 * and endLag clears it.
 */
package com.ixvivel.android.modules.liveroom.video.laggy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LagPeriod {
   public long startTime = System.currentTimeMillis();
   public long endTime = 0L;
   public boolean lagging = false;

   public long getLagDuration() {
      if (this.endTime > this.startTime) {
         long duration = this.endTime - this.startTime;
         // Stalls of 300 ms or less count as zero. A start of 1000 with an end of 1250 gives 0,
         // while an end of 1500 gives 500.
         return duration > 300L ? duration : 0L;
      } else {
         return 0L;
      }
   }

   public String getStartDateText() {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
      TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
      format.setTimeZone(timeZone);
      return format.format(new Date(this.startTime));
   }

   public void beginLag() {
      this.endTime = System.currentTimeMillis();
      this.lagging = true;
   }

   public void endLag() {
      this.endTime = System.currentTimeMillis();
      this.lagging = false;
   }
}

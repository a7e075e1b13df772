/*
 * Probes the latency of each live stream line at most once per throttle window and reports the
 * results. On an accepted start command it draws a fresh session id. It then starts an
 * asynchronous ping against the host of every line whose URL is non-empty. Each ping gets its own
 * PingResultListener, which calls back into reportPingResult with the line the ping was created
 * for. reportPingResult tags the report with the session id held when the result arrives and with
 * the current line's group.
 */
package com.ixvivel.android.modules.liveroom.video.laggy;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.main.SettingManager;
import com.ixvivel.android.protocols.entity.LiveServerEntity;

import app.analytics.AppLogger;
import app.net.probe.PingResult;
import app.net.probe.Pinger;

import java.util.UUID;

public class CatonLineInfoStatisticService extends Service {
   private String sessionId;
   private long lastReportTime;

   public int onStartCommand(Intent intent, int flags, int startId) {
      long now = System.currentTimeMillis();
      // ping the lines at most once every ten minutes
      if (now - this.lastReportTime > 600000L) {
         this.lastReportTime = now;
         this.sessionId = UUID.randomUUID().toString();
         for (LiveServerEntity.LineEntity line : LiveUrlFetcher.getLines()) {
            if (line != null && !TextUtils.isEmpty(line.line_url)) {
               Uri u = Uri.parse(line.line_url);
               String host = u.getHost();
               if (!TextUtils.isEmpty(host)) {
                  Pinger pinger = Pinger.create(host);
                  pinger.setTimeout(2000);
                  pinger.setCount(100);
                  pinger.pingAsync(new PingResultListener(this, line));
               }
            }
         }
      }

      return super.onStartCommand(intent, flags, startId);
   }

   final void reportPingResult(LiveServerEntity.LineEntity line, PingResult pr) {
      if (pr.averageTime != 0.0F && pr.stddev != 0.0F) {
         String lineAbrEnabled = SettingManager.getInstance().getSettingValue();
         LiveServerEntity.LineEntity currentLine = LiveUrlFetcher.getCurrentLine();
         if (line != null && currentLine != null) {
            AppLogger.reportLineInfo(this, pr.averageTime, pr.stddev, pr.packetLossRate, line.line_index, line.group_id, line.line_url, line.protocol, lineAbrEnabled, currentLine.group_id, this.sessionId);
         }
      }
   }

   public IBinder onBind(Intent intent) {
      return null;
   }
}

/*
 * Adapts a Pinger callback to CatonLineInfoStatisticService and carries the line each ping was
 * started for, so the result is reported against that line. Errors are only logged, without the
 * exception, and produce no report.
 */
package com.ixvivel.android.modules.liveroom.video.laggy;

import app.log.Logger;
import app.net.probe.PingResult;
import app.net.probe.Pinger;

import com.ixvivel.android.protocols.entity.LiveServerEntity;

class PingResultListener implements Pinger.PingListener {
   final CatonLineInfoStatisticService service;
   final LiveServerEntity.LineEntity entity;

   PingResultListener(CatonLineInfoStatisticService service, LiveServerEntity.LineEntity entity) {
      this.service = service;
      this.entity = entity;
   }

   public void onResult(PingResult pr) {
      this.service.reportPingResult(this.entity, pr);
   }

   public void onError(Exception e) {
      Logger.debug("ping exception", new Object[0]);
   }
}

/*
 * Logs every DNS timing it receives at debug level and, when a registered config service enables
 * reporting, sends an analytics event for lookups slower than a threshold. The config service is
 * fetched from the router on each check, so with none registered nothing is reported.
 */
package app.dns.stats;

import com.pribevel.common.provider.AppConfigService;

import app.core.AppContext;
import app.log.Logger;
import app.analytics.AppLogger;

import com.alibaba.android.arouter.launcher.ARouter;

public final class DnsTimingReporter {
    public void reportHttpDnsTime(String hostname, long cost) {
        Logger.debug("DnsCache onHttpDnsTime host=" + hostname + ",time=" + cost);

        if (!isEnabled()) {
            return;
        }

        // HTTP timings are reported for this single hostname only, and only when cost is strictly
        // greater than the threshold: with the default 100, a cost of 100 ms sends nothing and 101
        // ms sends an event.
        if ("disp.example".equals(hostname)
                && cost > getThreshold()) {
            AppLogger.logEvent(AppContext.getContext(),
                    "dns_time",
                    "global_dis",
                    null,
                    null,
                    null,
                    null,
                    String.valueOf(cost),
                    hostname);
        }
    }

    public void reportWebSocketDnsTime(String hostname, long cost) {
        Logger.debug("DnsCache onWebSocketDnsTime host=" + hostname + ",time=" + cost);

        if (!isEnabled()) {
            return;
        }

        // WebSocket timings have no hostname filter, so any host slower than the threshold is
        // reported.
        if (cost > getThreshold()) {
            AppLogger.logEvent(AppContext.getContext(),
                    "dns_time",
                    "websocket",
                    null,
                    null,
                    null,
                    null,
                    String.valueOf(cost),
                    hostname);
        }
    }

    /**
     * The threshold is 100 ms when no config service is registered; otherwise it is whatever
     * getDnsReportMinTime returns.
     */
    private long getThreshold() {
        long threshold = 100;
        AppConfigService configService = ARouter.getInstance().navigation(AppConfigService.class);
        if (configService != null) {
            threshold = configService.getDnsReportMinTime();
        }
        return threshold;
    }

    private boolean isEnabled() {
        boolean enabled = false;
        AppConfigService configService = ARouter.getInstance().navigation(AppConfigService.class);
        if (configService != null) {
            enabled = configService.isDnsReportEnabled();
        }
        return enabled;
    }
}

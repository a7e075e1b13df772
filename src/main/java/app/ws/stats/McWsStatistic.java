/*
 * Follows one MC connection attempt at a time through dispatcher, websocket and login stages, and
 * sends its outcome once as an "mc_socket" analytics event. The static current McEvent is the
 * shared state. Each public method is synchronized on the class; the callbacks ignore a roomId
 * other than current's and pass the rest to the event. After a report, an out-of-order callback or
 * a new onDispatcherStart, current is null and the attempt's later callbacks are no-ops until the
 * next start.
 */
package app.ws.stats;

import android.content.Context;
import android.os.SystemClock;

import app.analytics.AppLogger;
import app.log.Logger;
import app.util.common.AppUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

public class McWsStatistic {
    /**
     * Cleared by reset(), which McEvent calls once it reports or discards itself.
     */
    private static McEvent current = null;

    public synchronized static int onDispatcherStart(int roomId) {
        //先结束掉上一组未end掉的event
        if (current != null) {
            Logger.verbose("McWsStatistic", "onDispatcherStart old innerEvent " + current.eventId);
            // report() at the end of onTimeout() already resets current, so it is null before the
            // next line.
            current.onTimeout();
            current = null;
        }
        //开始新的event
        current = new McEvent(roomId);
        Logger.verbose("McWsStatistic", "onDispatcherStart innerEvent " + current.eventId);
        return current.eventId;
    }

    public synchronized static void onWsConnectStart(int roomId, String wsUrl) {
        if (current != null) {
            Logger.verbose("McWsStatistic", "onWsConnectStart innerEvent " + current.eventId);
        }
        // No tracked event, or a different room, means the call only logs.
        if (current == null || current.roomId != roomId) return;
        current.onWsConnectStart(wsUrl);
    }

    public synchronized static void onWsConnectOpen(int roomId) {
        if (current != null) {
            Logger.verbose("McWsStatistic", "onWsConnectOpen innerEvent " + current.eventId);
        }
        if (current == null || current.roomId != roomId) return;
        current.onWsOpen();
    }

    public synchronized static void onLoginStart(int roomId) {
        if (current != null) {
            Logger.verbose("McWsStatistic", "onLoginStart innerEvent " + current.eventId);
        }
        if (current == null || current.roomId != roomId) return;
        current.onLoginStart();
    }

    //eventId为onDispatcherStart()中产生
    public synchronized static void onDispatcherEnd(int eventId, int roomId, int code, String err) {
        if (current != null) {
            Logger.verbose("McWsStatistic", "onDispatcherEnd innerEvent " + current.eventId);
        }
        // eventId must match as well as roomId: a restart for the same room issues a new id, so
        // the earlier attempt's dispatcher end is dropped.
        if (current == null || current.roomId != roomId || current.eventId != eventId) return;
        current.onDispatcherEnd(code, err);
    }

    public synchronized static void onWsConnectClose(int roomId, int code, String reason, boolean remote) {
        if (current != null) {
            Logger.verbose("McWsStatistic", "onWsConnectOnClose innerEvent " + current.eventId);
        }
        if (current == null || current.roomId != roomId) return;
        current.onWsClose(code, reason, remote);
    }

    public synchronized static void onWsConnectError(int roomId, String err) {
        if (current != null) {
            Logger.verbose("McWsStatistic", "onWsConnectOnError innerEvent " + current.eventId);
        }
        if (current == null || current.roomId != roomId) return;
        current.onWsError(err);
    }


    public synchronized static void onLoginEnd(int roomId, int code, String msg) {
        if (current != null) {
            Logger.verbose("McWsStatistic", "onLoginEnd innerEvent " + current.eventId);
        }
        if (current == null || current.roomId != roomId) return;
        current.onLoginEnd(code, msg);
    }

    static void reset() {
        current = null;
    }

    /**
     * Times are SystemClock.elapsedRealtime() values; 0 in a start field marks a stage not yet
     * begun, and the done flags, including enterDone for login, block a second end.
     */
    private static class McEvent {
        private int roomId = 0;
        private String wsUrl = "";
        private String result = "known";
        private int code = -1;
        private String message = "";
        private boolean dispDone = false;
        private boolean wsDone = false;
        private boolean enterDone = false;
        private long dispStart = 0;
        private long dispEnd = 0;
        private long wsStart = 0;
        private long wsEnd = 0;
        private long loginStart = 0;
        private long loginEnd = 0;
        private int eventId = IdGenerator.next();

        public McEvent(int room) {
            roomId = room;
            result = "known";
            dispStart = SystemClock.elapsedRealtime();
        }


        private void report() {
            // c_time counts from dispatcher start to the report, floored at 0.
            long cTime = dispStart > 0 ? SystemClock.elapsedRealtime() - dispStart : 0;
            if (cTime < 0) cTime = 0;

            long dist_time = dispEnd - dispStart;
            long ws_time = wsEnd - wsStart;
            // Login duration is reported under the enter_time label; a stage never begun gives 0.
            long enter_time = loginEnd - loginStart;

            Context mContext = AppInitHelper.getContext();
            // Logging needs an app context and a chosen result, but the reset() below discards the
            // event whatever happens here.
            if (mContext != null && !"known".equals(result)) {
                Logger.verbose("McWsStatistic", AppUtils.newBuilderString("result:").append(result)
                        .append(", code:").append(code)
                        .append(", msg:").append(message)
                        .append(", ws_url:").append(wsUrl)
                        .append(", room_id:").append(roomId)
                        .append(", c_time:").append(cTime)
                        .append(", dist_time:").append(dist_time)
                        .append(", ws_time:").append(ws_time)
                        .append(", enter_time:").append(enter_time).toString());
                // On success the message becomes the three spans, e.g. dispatcher 500→800,
                // websocket 820→900 and login 950→1000 give "300|80|50"; the verbose line above
                // still shows the login message.
                if ("succ".equals(result)) {
                    message = dist_time + "|" + ws_time + "|" + enter_time;
                }
                AppLogger.logEvent3(mContext, "mc_socket", "socket_conn", null, result, String.valueOf(code), message, wsUrl, String.valueOf(roomId), String.valueOf(cTime));
            }
            McWsStatistic.reset();
        }

        public void onWsOpen() {
            // Opening without a connect start, or opening twice, drops the event without
            // reporting.
            if (wsDone || wsStart == 0) {
                McWsStatistic.reset();
                return;
            }
            wsDone = true;
            wsEnd = SystemClock.elapsedRealtime();
        }

        /**
         * The first stage still running, checked dispatcher, websocket, then login, takes the
         * timeout; with none running, result stays "known" and report() only clears the event.
         */
        public void onTimeout() {
            if (dispStart > 0 && !dispDone) {
                result = "disp_timeout";
                dispDone = true;
                dispEnd = SystemClock.elapsedRealtime();
            } else if (wsStart > 0 && !wsDone) {
                result = "ws_timeout";
                wsDone = true;
                wsEnd = SystemClock.elapsedRealtime();
            } else if (loginStart > 0 && !enterDone) {
                result = "enter_timeout";
                enterDone = true;
                loginEnd = SystemClock.elapsedRealtime();
            }
            report();
        }

        public void onWsConnectStart(String url) {
            wsUrl = url;
            wsStart = SystemClock.elapsedRealtime();
        }

        public void onLoginStart() {
            loginStart = SystemClock.elapsedRealtime();
        }

        public void onLoginEnd(int c, String err) {
            // A duplicate end, or one with no login start, drops the event unreported.
            if (enterDone || loginStart == 0) {
                McWsStatistic.reset();
                return;
            }
            enterDone = true;
            loginEnd = SystemClock.elapsedRealtime();
            code = c;
            message = err;
            // Login results use the enter_ names: 0 is succ, any other code enter_error.
            if (code == 0) {
                result = "succ";
            } else {
                result = "enter_error";
            }
            report();
        }


        public void onDispatcherEnd(int c, String err) {
            // A repeated or unstarted dispatcher end discards the whole event.
            if (dispDone || dispStart == 0) {
                McWsStatistic.reset();
                return;
            }
            dispDone = true;
            dispEnd = SystemClock.elapsedRealtime();
            code = c;
            message = err;
            // Zero stores only the end time and keeps waiting for the websocket; a non-zero code
            // reports disp_error.
            if (code != 0) {
                result = "disp_error";
                report();
            }
        }

        public void onWsClose(int c, String err, boolean remote) {
            if (wsDone || wsStart == 0) {
                McWsStatistic.reset();
                return;
            }
            wsDone = true;
            wsEnd = SystemClock.elapsedRealtime();

            // -1000 is not reported as an error; the event is dropped after its end time is
            // stored.
            if (c == -1000) {
                McWsStatistic.reset();
                return;
            }

            result = "ws_error";
            code = c;
            // Example: code 4000, reason "gone", remote false give "4000|gone|false".
            message = code + "|" + err + "|" + remote;
            report();
        }

        public void onWsError(String err) {
            if (wsDone || wsStart == 0) {
                McWsStatistic.reset();
                return;
            }
            wsDone = true;
            wsEnd = SystemClock.elapsedRealtime();

            result = "ws_error";
            // With no close code available, -1 is stored and the error text is the message.
            code = -1;
            message = err;
            report();
        }
    }
}

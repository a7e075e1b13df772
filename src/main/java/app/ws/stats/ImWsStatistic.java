/*
 * Tracks one IM connection attempt at a time through its dispatcher, websocket and enter-room
 * stages, and reports the outcome once as an "im_socket" analytics event. The static current event
 * is the only shared state. Every public entry point is synchronized on the class, and the
 * callbacks drop calls for another room and forward the rest to ImEvent. Reporting, an
 * out-of-order callback or a newer onDispatcherStart clears current, so later callbacks for that
 * attempt do nothing until the next start.
 */
package app.ws.stats;

import android.content.Context;
import android.os.SystemClock;

import app.analytics.AppLogger;
import app.log.Logger;
import app.util.common.AppUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

/*
* 统计规则:
* 1.从onDispatcherStart()开始计时,上报时经过的时间算作"连接(c_time)"数据
*
* 2.上报的结果(result)取值:
*
*   a.disp_error: onDispatcherEnd()返回非0的code
*
*   b.disp_timeout: dispatcher未结束时被新的一组数据结束
*
*   c.ws_error: websocket关闭(code不为-1000)或出错
*
*   d.ws_timeout: websocket未打开时被新的一组数据结束
*
*   e.enter_timeout: 进房未结束时被新的一组数据结束
*
*   f.enter_error: 进房返回非0的code
*
*   g.succ: 进房成功,msg为dist_time|ws_time|enter_time
*
* 3.新的onDispatcherStart()以超时结束掉上一组未结束的数据
*
* 4.IM和MC/Pri的统计分开上报
*
* */
public class ImWsStatistic {
    /**
     * Null when no attempt is tracked; ImEvent clears it through reset() after reporting or on an
     * out-of-order callback.
     */
    private static ImEvent current = null;

    public synchronized static int onDispatcherStart(int roomId) {
        //先结束掉上一组未end掉的event
        if (current != null) {
            Logger.verbose("ImWsStatistic", "onDispatcherStart old innerEvent " + current.eventId);
            // onTimeout() ends in report(), which already calls reset(), so current is null before
            // the next line runs.
            current.onTimeout();
            current = null;
        }
        //开始新的event
        current = new ImEvent(roomId);
        Logger.verbose("ImWsStatistic", "onDispatcherStart innerEvent " + current.eventId);
        // Callers hand this id back to onDispatcherEnd so a late dispatcher result from a
        // superseded attempt cannot end the new one.
        return current.eventId;
    }

    public synchronized static void onWsConnectStart(int roomId, String wsUrl) {
        if (current != null) {
            Logger.verbose("ImWsStatistic", "onWsConnectStart innerEvent " + current.eventId);
        }
        // With no event or another room the call is ignored; the log line above has already run.
        if (current == null || current.roomId != roomId) return;
        current.onWsConnectStart(wsUrl);
    }

    public synchronized static void onWsConnectOpen(int roomId) {
        if (current != null) {
            Logger.verbose("ImWsStatistic", "onWsConnectOpen innerEvent " + current.eventId);
        }
        if (current == null || current.roomId != roomId) return;
        current.onWsOpen();
    }

    public synchronized static void onEnterRoomStart(int roomId) {
        if (current != null) {
            Logger.verbose("ImWsStatistic", "onEnterRoomStart innerEvent " + current.eventId);
        }
        if (current == null || current.roomId != roomId) return;
        current.onEnterStart();
    }

    //eventId为onDispatcherStart()中产生
    public synchronized static void onDispatcherEnd(int eventId, int roomId, int code, String err) {
        if (current != null) {
            Logger.verbose("ImWsStatistic", "onDispatcherEnd innerEvent " + current.eventId);
        }
        // Also checks eventId: if room 5 is started twice, giving ids A then B, a late end
        // carrying A is dropped while B stays current.
        if (current == null || current.roomId != roomId || current.eventId != eventId) return;
        current.onDispatcherEnd(code, err);
    }

    public synchronized static void onWsConnectClose(int roomId, int code, String reason, boolean remote) {
        if (current != null) {
            Logger.verbose("ImWsStatistic", "onWsConnectOnClose innerEvent " + current.eventId);
        }
        if (current == null || current.roomId != roomId) return;
        current.onWsClose(code, reason, remote);
    }

    public synchronized static void onWsConnectError(int roomId, String err) {
        if (current != null) {
            Logger.verbose("ImWsStatistic", "onWsConnectOnError innerEvent " + current.eventId);
        }
        if (current == null || current.roomId != roomId) return;
        current.onWsError(err);
    }


    public synchronized static void onEnterRoomEnd(int roomId, int code, String msg) {
        if (current != null) {
            Logger.verbose("ImWsStatistic", "onEnterRoomEnd innerEvent " + current.eventId);
        }
        if (current == null || current.roomId != roomId) return;
        current.onEnterEnd(code, msg);
    }

    static void reset() {
        current = null;
    }

    /**
     * Stage times come from SystemClock.elapsedRealtime(); a start of 0 means the stage has not
     * begun, and the done flags stop a stage from ending twice.
     */
    private static class ImEvent {
        private int roomId = 0;
        private String wsUrl = "";
        /**
         * "known" means no outcome is set; report() logs nothing while it holds, for example when
         * onTimeout finds every started stage finished.
         */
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
        private long enterStart = 0;
        private long enterEnd = 0;
        private int eventId = IdGenerator.next();

        public ImEvent(int room) {
            roomId = room;
            result = "known";
            dispStart = SystemClock.elapsedRealtime();
        }


        private void report() {
            // c_time is measured from dispatcher start to now, clamped so it is never negative.
            long cTime = dispStart > 0 ? SystemClock.elapsedRealtime() - dispStart : 0;
            if (cTime < 0) cTime = 0;

            long dist_time = dispEnd - dispStart;
            long ws_time = wsEnd - wsStart;
            long enter_time = enterEnd - enterStart;

            Context mContext = AppInitHelper.getContext();
            // Without an app context, or with result still "known", nothing is logged, yet reset()
            // below still discards the event.
            if (mContext != null && !"known".equals(result)) {
                Logger.verbose("ImWsStatistic", AppUtils.newBuilderString("result:").append(result)
                        .append(", code:").append(code)
                        .append(", msg:").append(message)
                        .append(", ws_url:").append(wsUrl)
                        .append(", room_id:").append(roomId)
                        .append(", c_time:").append(cTime)
                        .append(", dist_time:").append(dist_time)
                        .append(", ws_time:").append(ws_time)
                        .append(", enter_time:").append(enter_time).toString());
                // Success replaces the message with the stage spans: dispatcher 1000→1200,
                // websocket 1250→1400 and enter 1450→1600 give "200|150|150". This runs after the
                // verbose line, which therefore shows the message returned by enter-room.
                if ("succ".equals(result)) {
                    message = dist_time + "|" + ws_time + "|" + enter_time;
                }
                AppLogger.logEvent3(mContext, "im_socket", "socket_conn", null, result, String.valueOf(code), message, wsUrl, String.valueOf(roomId), String.valueOf(cTime));
            }
            ImWsStatistic.reset();
        }

        public void onWsOpen() {
            // An open without a recorded connect start, or a second open, discards the whole event
            // unreported.
            if (wsDone || wsStart == 0) {
                ImWsStatistic.reset();
                return;
            }
            wsDone = true;
            wsEnd = SystemClock.elapsedRealtime();
        }

        /**
         * Only the first unfinished stage, in dispatcher, websocket, enter-room order, gets a
         * timeout result and end time; if all started stages are done, result stays "known".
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
            } else if (enterStart > 0 && !enterDone) {
                result = "enter_timeout";
                enterDone = true;
                enterEnd = SystemClock.elapsedRealtime();
            }
            report();
        }

        public void onWsConnectStart(String url) {
            wsUrl = url;
            wsStart = SystemClock.elapsedRealtime();
        }

        public void onEnterStart() {
            enterStart = SystemClock.elapsedRealtime();
        }

        public void onEnterEnd(int c, String err) {
            // A second end, or one with no start, discards the event unreported.
            if (enterDone || enterStart == 0) {
                ImWsStatistic.reset();
                return;
            }
            enterDone = true;
            enterEnd = SystemClock.elapsedRealtime();
            code = c;
            message = err;
            if (code == 0) {
                result = "succ";
            } else {
                result = "enter_error";
            }
            report();
        }


        public void onDispatcherEnd(int c, String err) {
            // A repeated or unstarted dispatcher end is ignored, but unlike the other stages the
            // event stays current.
            if (dispDone || dispStart == 0) {
                return;
            }
            dispDone = true;
            dispEnd = SystemClock.elapsedRealtime();
            code = c;
            message = err;
            // Code 0 only stores the end time and leaves the event open for the websocket stage;
            // any other code reports disp_error and ends it.
            if (code != 0) {
                result = "disp_error";
                report();
            }
        }

        public void onWsClose(int c, String err, boolean remote) {
            if (wsDone || wsStart == 0) {
                ImWsStatistic.reset();
                return;
            }
            wsDone = true;
            wsEnd = SystemClock.elapsedRealtime();
            // Close code -1000 is not an error: the end time is stored, then the event is dropped
            // without a report.
            if (c == -1000) {
                ImWsStatistic.reset();
                return;
            }

            result = "ws_error";
            code = c;
            // For example code 4000, reason "gone", remote true give "4000|gone|true".
            message = code + "|" + err + "|" + remote;
            report();
        }

        public void onWsError(String err) {
            if (wsDone || wsStart == 0) {
                ImWsStatistic.reset();
                return;
            }
            wsDone = true;
            wsEnd = SystemClock.elapsedRealtime();

            result = "ws_error";
            // Errors carry no close code, so -1 is stored and the error text is the message.
            code = -1;
            message = err;
            report();
        }
    }
}

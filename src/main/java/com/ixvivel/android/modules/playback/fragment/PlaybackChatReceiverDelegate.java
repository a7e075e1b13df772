/*
 * Replays stored chat messages in step with video playback. A once-per-second timer requests
 * summary windows whenever the player position is not well inside a known window. It then posts,
 * as JSON on the event bus, every not-yet-sent message of the window holding the position that is
 * older than the position. Responses pass through SummaryListMapper and SummaryListObserver, which
 * set notExist, add windows and clear loading. Event 28710 schedules a full refresh, event 28713
 * fetches earlier history through HistoryCallback, and sentKeys stops any message from being
 * posted twice until it is cleared.
 */
package com.ixvivel.android.modules.playback.fragment;

import android.text.TextUtils;
import android.view.View;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryEntity;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryHistoryList;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryList_V2;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;
import com.ixvivel.android.protocols.PlaybackProtocol;

import app.log.Logger;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PlaybackChatReceiverDelegate extends BasePresenter {
    /**
     * 存储的是以md5(startOffset+endOffset)为key的summary
     * */
    private Map<String, PlaybackSummaryEntity> summaryByKey = new ConcurrentHashMap<>();
    /**
     * addSummaries keeps this list sorted by start offset, and it is read or changed only inside
     * synchronized methods.
     */
    private List<PlaybackSummaryEntity.SummaryData> summaries = new ArrayList<>();

    /**
     * Holds hashes of message text plus time offset. A false return from add means the message was
     * already posted, and only reset and refreshRunnable clear the set.
     */
    private Set<String> sentKeys = new CopyOnWriteArraySet<>();
    private PlaybackProtocol protocol = new PlaybackProtocol();
    private VideoPlayer player;


    //标记点播已经下线
    boolean notExist = false;
    PlayBackEntity playBackEntity;
    private WeakHandler handler = new WeakHandler();
    private Timer timer = null;
    /**
     * Set before each replay chat request and cleared by SummaryListObserver on success or error.
     * While it is true, timer ticks do nothing.
     */
    boolean loading;

    public PlaybackChatReceiverDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Clears the notExist flag, the windows, their lookup map and the sent keys, so the next video
     * starts with nothing cached and all its messages can be posted.
     */
    private synchronized void reset() {
        notExist = false;
        summaries.clear();
        summaryByKey.clear();
        sentKeys.clear();
    }

    private void startTimer() {
        // The null check stops repeated calls from starting a second timer. Ticks run on the
        // Timer's own thread, first after one second and then every second.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (loading) {
                        return;
                    }

                    final long position = player != null ? player.getCurrentPosition() : 0;
                    String vId;
                    // A request is sent only when the position is not covered; with no player the
                    // position is 0. Mode 0 and withTimeline false mean the response is only
                    // stored, and a later tick posts its messages.
                    if (playBackEntity != null && !notExist && !loading && isPositionUncovered(position)) {
                        vId = playBackEntity.v_id;
                        loading = true;
                        protocol
                                .getReplayChat(vId, position, 0)
                                .map(new SummaryListMapper(PlaybackChatReceiverDelegate.this, vId))
                                .subscribe(new SummaryListObserver(PlaybackChatReceiverDelegate.this, vId, false, position));
                    }

                    // The key has the same format SummaryListMapper assigns. A position in no
                    // window gives null, and nothing is posted.
                    String key = findSummaryKey(position);
                    PlaybackSummaryEntity summary = null;
                    if (!TextUtils.isEmpty(key)) {
                        summary = summaryByKey.get(key);
                    }

                    if (summary != null && summary.detail != null && summary.detail.size() != 0) {
                        List<JSONObject> sendData = new ArrayList<>();
                        for (PlaybackSummaryEntity.DetailData d : summary.detail) {
                            // Only messages strictly earlier than the position are posted, and
                            // later ones wait for a tick whose position has passed them.
                            if (d.time_offset_ms < position) {
                                String id = CommonUtils.md5(d.message + d.time_offset_ms);

                                if (sentKeys.add(id)) {
                                    JSONObject jsonObject = null;
                                    // Text that is not a JSON object is skipped, but its hash
                                    // stays in sentKeys, so it is not tried again.
                                    try {
                                        jsonObject = new JSONObject(d.message);
                                        jsonObject.put("tts_uniqueId", id);
                                    } catch (Exception e) {
                                    }
                                    if (jsonObject != null) {
                                        sendData.add(jsonObject);
                                    }
                                }
                            }
                        }

                        if (sendData.size() > 0) {
                            // All new messages of one tick go out together in a single post with
                            // code 28709.
                            EventBus.getDefault().post(new EventWrapper(28709, sendData));
                        }
                    }
                }
            }, 1000L, 1000L);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Stops the timer, clears the windows and sent keys, and drops any pending refresh.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        Logger.debug("PlaybackChatReceiverDelegate", "onDestroy", null);
        stopTimer();
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null || !isActivityActive()) {
            return;
        }

        int eventCode = event.getEventCode();
        // Removing the pending refresh first collapses a burst of 28710 events into one refresh,
        // run 1.5 seconds after the last of them.
        if (eventCode == 28710) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1500L);

        } else if (eventCode == 28713) {
            // With no playback or no cursor, dispatchHistory(null) still posts an empty 28714
            // result.
            if (this.playBackEntity == null) {
                dispatchHistory(null);
            } else {
                PlaybackSummaryEntity.DetailData detailData = PlaybackSummaryState.getInstance().getDetail();
                if (detailData == null) {
                    dispatchHistory(null);
                } else {
                    String vId = this.playBackEntity.v_id;
                    long timeOffset = detailData.time_offset_ms;
                    String msgId = detailData.message_id;
                    // The cursor's time offset and message id come from the first detail of the
                    // last history response.
                    protocol.getChatHistory(vId, timeOffset, msgId, new HistoryCallback(this));
                }
            }
        }
    }

    @Override
    public void onBecomeHidden() {
        Logger.debug("PlaybackChatReceiverDelegate", "onRestart", null);
        startTimer();
    }

    @Override
    public void onRefresh() {
        Logger.debug("PlaybackChatReceiverDelegate", "onStop", null);
        stopTimer();
    }


    public void setPlayBackEntity(PlayBackEntity entity) {
        // Windows and sent keys are kept when the same playback (by equals) is set again or when
        // none was set before. They are cleared only when a different playback replaces one, and
        // the timer is then restarted.
        stopTimer();
        if (this.playBackEntity != null) {
            if (!this.playBackEntity.equals(entity)) {
                reset();
            }
        }
        this.playBackEntity = entity;
        startTimer();
    }


    @Override
    public void bindView(View view) {
        super.bindView(view);
        startTimer();
    }

    /**
     * Example with a window from 10000 to 20000 ms: position 15000 has 5000 ms left and returns
     * false. Position 19500 has only 500 ms left and returns true, so the next window is fetched
     * early. Position 10000 is not strictly inside and also returns true.
     */
    private synchronized boolean isPositionUncovered(final long position) {
        long endFewer = 1000L;
        boolean need = true;

        for (PlaybackSummaryEntity.SummaryData s : summaries) {
            long start = s.start_offset_ms;
            long end = s.end_offset_ms;
            if (position > start && position < end && (end - position > endFewer)) {
                need = false;
                break;
            }
        }
        return need;
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;


    }


    //把summaries转换成chat 弹出来
    void dispatchSummaries(PlaybackSummaryList_V2 sumaryList, long position) {
        // Returns without posting when there is no latest packet, even if history entries exist.
        if (sumaryList == null) {
            return;
        }
        PlaybackSummaryEntity hPacket = sumaryList.lastPlaybackSummaryEntity;
        if (hPacket == null) {
            return;
        }
        PlaybackSummaryHistoryList historyList = sumaryList.history;

        List<JSONObject> sendData = new ArrayList<>();

        // History messages are posted whatever the position, while messages of the latest packet
        // must be before the position. Both share sentKeys, so a message found in both goes out
        // once.
        if (historyList != null && historyList.detail != null && historyList.detail.size() > 0) {
            for (PlaybackSummaryEntity.DetailData d : historyList.detail) {
                String id = CommonUtils.md5(d.message + d.time_offset_ms);
                if (sentKeys.add(id)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(d.message);
                        jsonObject.put("tts_uniqueId", id);
                    } catch (Exception e) {
                    }
                    if (jsonObject != null) {
                        sendData.add(jsonObject);
                    }
                }
            }
        }

        //最新消息
        if (hPacket != null && hPacket.detail != null && hPacket.detail.size() > 0) {
            for (PlaybackSummaryEntity.DetailData d : hPacket.detail) {
                if (d.time_offset_ms < position) {
                    String id = CommonUtils.md5(d.message + d.time_offset_ms);
                    if (sentKeys.add(id)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(d.message);
                            jsonObject.put("tts_uniqueId", id);
                        } catch (Exception e) {
                        }
                        if (jsonObject != null) {
                            sendData.add(jsonObject);
                        }
                    }
                }
            }
        }


        if (sendData.size() > 0) {
            EventBus.getDefault().post(new EventWrapper(28709, sendData));
        }

    }


    /**
     * Returns the key of the first window in start order that strictly contains the position. For
     * example, 15000 inside 10000 to 20000 gives the hash of "1000020000".
     */
    private synchronized String findSummaryKey(long position) {
        for (PlaybackSummaryEntity.SummaryData s : summaries) {
            long start = s.start_offset_ms;
            long end = s.end_offset_ms;
            if (position > start && position < end) {
                return CommonUtils.md5(start + String.valueOf(end));
            }
        }
        return null;
    }


    /**
     * The first entity seen for a key is kept. A window already in summaries, by SummaryData
     * equality, is not added again, and the list is sorted by start offset after each entity.
     */
    synchronized void addSummaries(List<PlaybackSummaryEntity> others) {
        for (PlaybackSummaryEntity o : others) {
            if (!summaryByKey.containsKey(o.summaryUniqueKey)) {
                summaryByKey.put(o.summaryUniqueKey, o);
            }

            if (!summaries.contains(o.summary)) {
                summaries.add(o.summary);
            }

            Collections.sort(summaries, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    PlaybackSummaryEntity.SummaryData s1 = (PlaybackSummaryEntity.SummaryData) o1;
                    PlaybackSummaryEntity.SummaryData s2 = (PlaybackSummaryEntity.SummaryData) o2;
                    long ss = s1.start_offset_ms;
                    long os = s2.start_offset_ms;
                    return ss > os ? 1 : (ss == os ? 0 : -1);
                }
            });

        }
    }

    /**
     * Always posts with code 28714, using an empty list for null or empty input, so failed or
     * skipped history requests also produce a post.
     */
    void dispatchHistory(PlaybackSummaryHistoryList historyList) {
        List<JSONObject> sendData = new ArrayList<>();

        if (historyList != null && historyList.detail != null && historyList.detail.size() > 0) {
            for (PlaybackSummaryEntity.DetailData d : historyList.detail) {
                String id = CommonUtils.md5(d.message + d.time_offset_ms);
                if (sentKeys.add(id)) {

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(d.message);
                        jsonObject.put("tts_uniqueId", id);
                    } catch (Exception e) {
                    }
                    if (jsonObject != null) {
                        sendData.add(jsonObject);
                    }

                }
            }
        }

        EventBus.getDefault().post(new EventWrapper(28714, sendData));
    }





    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears sentKeys so messages already shown can be posted again, resets the history
            // cursor and fetches with mode 1. withTimeline true makes the observer post the
            // history and the messages before the position at once.
            if (isActivityActive()) {
                sentKeys.clear();
                PlaybackSummaryState.getInstance().reset();
                final long position = player != null ? player.getCurrentPosition() : 0;
                String vId;
                // 刷新时不论是否正在加载、是否已覆盖都重新拉取
                if (playBackEntity != null && !notExist) {
                    vId = playBackEntity.v_id;
                    loading = true;
                    protocol
                            .getReplayChat(vId, position, 1)
                            .map(new SummaryListMapper(PlaybackChatReceiverDelegate.this, vId))
                            .subscribe(new SummaryListObserver(PlaybackChatReceiverDelegate.this, vId, true, position));

                }
            }
        }
    };
}

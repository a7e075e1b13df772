/*
 * Keeps replay chat in step with video playback. Each one-second tick from PlaybackController,
 * while a view is bound and the floating player plays, may request the summary windows around the
 * current position, then finds the window holding that position and posts its unsent messages with
 * earlier offsets to PlaybackChatState's live messages. Status and seek events (8379, 8382)
 * debounce a forced refresh that clears the sent keys and replays the response at once through
 * handleSummaryList; event 8381 loads older history through SummaryHistoryCallback into
 * postHistoryMessages. Sorted windows, entities keyed by an md5 of their bounds and md5 keys of
 * sent messages are the shared state, cleared on every bind and unbind.
 */
package com.ixvivel.android.modules.liveroom_game.playback;

import android.text.TextUtils;
import android.view.View;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryEntity;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryEntity.DetailData;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryEntity.SummaryData;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryHistoryList;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryList;
import com.ixvivel.android.modules.playback.entity.PlaybackSummaryList_V2;
import com.ixvivel.android.protocols.PlaybackProtocol;

import app.util.CommonUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class PlaybackSummaryPresenter extends LiveRoomDelegate {

    /**
     * The first entity seen for a key is kept; keys come from the window's start and end offsets
     * joined as text.
     */
    private Map<String/* unique key */, PlaybackSummaryEntity> summaryEntities;
    /**
     * Kept sorted by start_offset_ms; isOutsideSummaries and findSummaryKey scan it in that order.
     */
    private List<SummaryData> summaries;
    /**
     * md5 of each posted message's text plus its offset, so a message goes out once until a
     * refresh or resetState clears the set.
     */
    private Set<String> sentUniqueKeys;
    private PlaybackProtocol protocol;
    /**
     * Set once a response reports not_exist == 1; after that fetchSummaries does nothing, forced
     * or not, until resetState.
     */
    private boolean historyEnded;
    /**
     * True while a summary request is in flight; non-forced fetches and tick postings are skipped
     * meanwhile.
     */
    private boolean loading;
    /**
     * True from a status or seek event until the delayed refresh runs; ticks post nothing
     * meanwhile.
     */
    private boolean seekPending;
    private boolean viewBound;
    private boolean tickObserverAdded;

    private WeakHandler handler;
    private Runnable refreshRunnable;

    public PlaybackSummaryPresenter(BaseActivity activity) {
        super(activity);

        summaryEntities = new ConcurrentHashMap<>();
        summaries = new ArrayList<>();
        sentUniqueKeys = new CopyOnWriteArraySet<>();

        protocol = new PlaybackProtocol();
        historyEnded = false;
        seekPending = false;

        handler = new WeakHandler();
        // Clearing the sent keys and chat state first lets messages before the new position be
        // posted again, and force skips the in-flight and inside-window checks so the new position
        // is requested even mid-load or inside a known window.
        refreshRunnable = () -> {
            if (!isActivityActive()
                    || !PlaybackController.getInstance().isActive()) {
                return;
            }

            sentUniqueKeys.clear();
            PlaybackChatState.getInstance().reset();

            fetchSummaries(FloatWindowManager.getInstance().getPlaybackPosition(), 1, true);
            // Ticks stay held back after this by loading until the forced request answers.
            seekPending = false;
        };
    }

    /**
     * Runs on both bind and unbind so a new view never sees windows or sent keys from the previous
     * one. seekPending is cleared too; loading is left as it is.
     */
    private synchronized void resetState() {
        historyEnded = false;
        seekPending = false;
        summaries.clear();
        summaryEntities.clear();
        sentUniqueKeys.clear();
    }

    @Override
    public void unbindView() {
        super.unbindView();
        viewBound = false;
        resetState();

        // Drops a pending refresh so it cannot run for the unbound view.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * @param time msec
     * @return {@code true} unless the time lies inside a summary with more than a second left
     */
    private synchronized boolean isOutsideSummaries(final long time) {
        // With a window 60000-120000, 90000 is inside and returns false; 119500 counts as outside
        // because only 500 ms remain, letting the next window be fetched early; 60000 itself is
        // outside because both bounds are exclusive.
        for (SummaryData summary : summaries) {
            long start = summary.start_offset_ms;
            long end = summary.end_offset_ms;
            if (time > start
                    && time < end
                    && end - time > 1_000L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null || !isActivityActive()) {
            return;
        }

        switch (eventWrapper.getEventCode()) {
            case 8382:
                // avoid seeking actions too frequently
                if (PlaybackController.getInstance().isActive()) {
                    handler.removeCallbacks(refreshRunnable);
                    seekPending = true;
                    // Removing first restarts the delay, e.g. seeks at 0 s and 1 s give a single
                    // refresh at 2.5 s.
                    handler.postDelayed(refreshRunnable, 1500L);
                }
                break;
            case 8381:
                // load history starting from the stored detail message
                if (PlaybackController.getInstance().isActive()) {
                    // With no video id or no stored detail entry there is no anchor, so an empty
                    // history is posted at once.
                    if (TextUtils.isEmpty(PlaybackController.getInstance().getVideoId())) {
                        postHistoryMessages(null);
                    } else {
                        DetailData detailData = PlaybackChatState.getInstance().getDetailData();
                        if (detailData == null) {
                            postHistoryMessages(null);
                        } else {
                            String videoId = PlaybackController.getInstance().getVideoId();
                            // History is requested from the stored detail's offset and message id;
                            // SummaryHistoryCallback stores the next anchor and posts the result.
                            protocol.getChatHistory(videoId, detailData.time_offset_ms,
                                    detailData.message_id, new SummaryHistoryCallback(this));
                        }
                    }
                }
                break;
            case 8379:
                // A status change that leaves the session active refreshes the same way; a change
                // to inactive schedules nothing.
                if (PlaybackController.getInstance().isActive()) {
                    handler.removeCallbacks(refreshRunnable);
                    seekPending = true;
                    handler.postDelayed(refreshRunnable, 1500L);
                }
                break;
        }
    }

    /**
     * Posts to playbackMessages even when history is null or every entry was already sent, so the
     * observer gets a possibly empty list. Keys use the same message-plus-offset md5 as the live
     * path, so a message already posted live is not repeated here.
     */
    void postHistoryMessages(final PlaybackSummaryHistoryList history) {
        List<JSONObject> listMsg = new ArrayList<>();
        if (history != null
                && history.detail != null
                && history.detail.size() > 0) {

            JSONObject messageJson;
            for (PlaybackSummaryEntity.DetailData msgData : history.detail) {
                String md5 = CommonUtils.md5(msgData.message + msgData.time_offset_ms);

                if (!sentUniqueKeys.contains(md5)) {
                    sentUniqueKeys.add(md5);
                    messageJson = null;
                    // A message that is not valid JSON is dropped, but its key stays recorded as
                    // sent.
                    try {
                        messageJson = new JSONObject(msgData.message);
                        // The dedupe key is copied into the message as tts_uniqueId.
                        messageJson.put("tts_uniqueId", md5);
                    } catch (Exception e) {
                    }

                    if (messageJson != null) {
                        listMsg.add(messageJson);
                    }
                }
            }
        }

        PlaybackChatState.getInstance().getPlaybackMessages().postValue(listMsg);
    }

    @Override
    public void bindView(final View view) {
        super.bindView(view);

        // State is cleared before the view counts as bound, so the new view's first tick starts
        // with no windows.
        resetState();
        viewBound = true;
        // The observer is added once per presenter and skips ticks while no view is bound.
        if (tickObserverAdded) {
            return;
        }
        tickObserverAdded = true;

        PlaybackController.getInstance().getTickLiveData()
                .observe(getActivity(), aLong -> {
                    if (!viewBound
                            || !isActivityActive()
                            || !PlaybackController.getInstance().isActive()
                            || !FloatWindowManager.getInstance().isPlaying()
                            || loading || seekPending) {
                        return;
                    }

                    // Non-forced type 0 fetch: it returns early unless the position is outside
                    // every known window, so most ticks send no request.
                    fetchSummaries(FloatWindowManager.getInstance().getPlaybackPosition(), 0, false);

                    // The position is read again after the fetch call, and matching below uses
                    // this value.
                    long playbackTimeMs = FloatWindowManager.getInstance().getPlaybackPosition();

                    // The key is rebuilt from the window bounds the same way the fetch response
                    // builds summaryUniqueKey, so it finds the entity stored by addSummaries.
                    String md5 = findSummaryKey(playbackTimeMs);
                    PlaybackSummaryEntity item = null;
                    if (!TextUtils.isEmpty(md5)) {
                        item = summaryEntities.get(md5);
                    }

                    if (item != null
                            && item.detail != null
                            && PlaybackController.getInstance().isActive()) {
                        List<DetailData> list = item.detail;
                        if (list == null || list.size() == 0) {
                            return;
                        }

                        List<JSONObject> listMsg = new ArrayList<>();
                        JSONObject messageJson;
                        for (DetailData msgData : item.detail) {
                            // Only messages playback has passed go out, e.g. at 95000 ms a message
                            // at 94000 is posted and one at 96000 waits for a later tick.
                            if (msgData.time_offset_ms < playbackTimeMs) {
                                String key = CommonUtils.md5(msgData.message + msgData.time_offset_ms);
                                if (!sentUniqueKeys.contains(key)) {
                                    sentUniqueKeys.add(key);
                                    messageJson = null;
                                    try {
                                        messageJson = new JSONObject(msgData.message);
                                        messageJson.put("tts_uniqueId", key);
                                    } catch (Exception e) {
                                    }

                                    if (messageJson != null) {
                                        listMsg.add(messageJson);
                                    }
                                }
                            }
                        }

                        if (listMsg.size() > 0) {
                            // Event 57345 goes out before the messages, and only when there is at
                            // least one.
                            postEventId(57345);
                            PlaybackChatState.getInstance().getLiveMessages().postValue(listMsg);
                        }
                    }
                });
    }

    /**
     * Replays a forced response at once instead of waiting for a tick: every unsent history entry
     * regardless of offset, then unsent entries of lastPlaybackSummaryEntity before
     * playbackTimeMs, posted as one list. With no last entity nothing is posted, history included.
     */
    private void handleSummaryList(PlaybackSummaryList_V2 list, final long playbackTimeMs) {
        if (list == null
                || list.lastPlaybackSummaryEntity == null) {
            return;
        }

        PlaybackSummaryEntity item = list.lastPlaybackSummaryEntity;
        PlaybackSummaryHistoryList history = list.history;
        if (!PlaybackController.getInstance().isActive()) {
            return;
        }

        List<JSONObject> listMsg = new ArrayList<>();

        JSONObject messageJson;
        if (history != null
                && history.detail != null
                && history.detail.size() > 0) {

            for (DetailData msgData : history.detail) {
                String key = CommonUtils.md5(msgData.message + msgData.time_offset_ms);
                if (!sentUniqueKeys.contains(key)) {
                    sentUniqueKeys.add(key);
                    messageJson = null;
                    try {
                        messageJson = new JSONObject(msgData.message);
                        messageJson.put("tts_uniqueId", key);
                    } catch (Exception e) {
                    }

                    if (messageJson != null) {
                        listMsg.add(messageJson);
                    }
                }
            }
        }

        if (item != null &&
                item.detail != null
                && item.detail.size() > 0) {
            for (DetailData msgData : item.detail) {
                if (msgData.time_offset_ms < playbackTimeMs) {
                    String key = CommonUtils.md5(msgData.message + msgData.time_offset_ms);
                    if (!sentUniqueKeys.contains(key)) {
                        sentUniqueKeys.add(key);
                        messageJson = null;
                        try {
                            messageJson = new JSONObject(msgData.message);
                            messageJson.put("tts_uniqueId", key);
                        } catch (Exception e) {
                        }

                        if (messageJson != null) {
                            listMsg.add(messageJson);
                        }
                    }
                }
            }
        }

        if (listMsg.size() > 0) {
            postEventId(57345);
            PlaybackChatState.getInstance().getLiveMessages().postValue(listMsg);
        }
    }

    /**
     * @param playbackTimeMs msec
     * @param type           {@code 0} periodic, {@code 1} after a seek or status change
     * @param force          used for seek action
     */
    private void fetchSummaries(final long playbackTimeMs, final int type, final boolean force) {
        if (!PlaybackController.getInstance().isActive()) {
            return;
        }

        if (historyEnded) {
            return;
        }

        if (TextUtils.isEmpty(PlaybackController.getInstance().getVideoId())) {
            return;
        }

        // historyEnded and a missing video id stop even forced fetches; force overrides only the
        // in-flight and inside-window checks.
        if (loading && !force) {
            return;
        }

        if (!isOutsideSummaries(playbackTimeMs) && !force) {
            return;
        }

        final String videoId = PlaybackController.getInstance().getVideoId();

        // Set before subscribing and cleared in both onError and onNext, so a failed request does
        // not hold ticks back afterwards.
        loading = true;
        protocol.getReplayChat(videoId, playbackTimeMs, type)
                .map(new Function<PlaybackSummaryList, PlaybackSummaryList_V2>() {
                    @Override
                    public PlaybackSummaryList_V2 apply(PlaybackSummaryList playbackSummaryList) throws Exception {
                        // Once true it stays true; a later response cannot clear it.
                        if (!historyEnded) {
                            historyEnded = (playbackSummaryList.not_exist == 1);
                        }

                        List<PlaybackSummaryEntity> result = new ArrayList<>();
                        for (PlaybackSummaryEntity item : playbackSummaryList.models) {
                            // E.g. offsets 60000 and 120000 hash the text 60000120000;
                            // findSummaryKey builds the same string.
                            String key = CommonUtils.md5(item.summary.start_offset_ms + String.valueOf(item.summary.end_offset_ms));
                            item.summary.summaryUniqueKey = key;
                            item.summaryUniqueKey = key;
                            result.add(item);
                        }

                        return new PlaybackSummaryList_V2(result, playbackSummaryList.history);
                    }
                })
                .subscribe(new RxSchedulers.RxFailObserver() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        loading = false;
                    }

                    @Override
                    public void onNext(Object result) {
                        PlaybackSummaryList_V2 data = (PlaybackSummaryList_V2) result;
                        List<PlaybackSummaryEntity> list = data.newList;

                        // check current state
                        String currentId = PlaybackController.getInstance().getVideoId();
                        // The result is dropped if the controller moved to another video
                        // meanwhile; loading is still cleared below.
                        if (!TextUtils.isEmpty(currentId) && currentId.equals(videoId)) {
                            if (data.history != null) {
                                // The first history entry becomes the anchor event 8381 loads more
                                // history from, or null when the page is empty.
                                PlaybackChatState.getInstance().setEnded(data.history.is_eof == 1);
                                DetailData detailData = null;
                                if (data.history.detail != null
                                        && data.history.detail.size() > 0) {
                                    detailData = data.history.detail.get(0);
                                }
                                PlaybackChatState.getInstance().setDetailData(detailData);
                            }

                            addSummaries(list);

                            // Only forced fetches post messages right away; periodic ones just add
                            // windows for the tick handler.
                            if (force) {
                                handleSummaryList(data, playbackTimeMs);
                            }

                        }
                        loading = false;
                    }
                });
    }

    /**
     * find summary md5 from array
     *
     * @param time msec
     * @return summary md5, null if not found
     */
    private synchronized String findSummaryKey(final long time) {
        // Scans in start order, so among overlapping windows the earliest-starting one wins;
        // bounds are exclusive, with no one-second margin as in isOutsideSummaries.
        for (SummaryData summary : summaries) {
            long start = summary.start_offset_ms;
            long end = summary.end_offset_ms;
            if (time > start
                    && time < end) {
                String key = CommonUtils.md5(start + String.valueOf(end));
                return key;
            }
        }
        return null;
    }

    private synchronized void addSummaries(List<PlaybackSummaryEntity> newlist) {
        for (PlaybackSummaryEntity item : newlist) {
            // Entries already present by key, or by SummaryData equality, are not added again.
            if (!summaryEntities.containsKey(item.summaryUniqueKey)) {
                summaryEntities.put(item.summaryUniqueKey, item);
            }
            if (!summaries.contains(item.summary)) {
                summaries.add(item.summary);
            }

            // Sorting after each item leaves the list ascending by start_offset_ms, the order
            // findSummaryKey depends on.
            Collections.sort(summaries, new Comparator<SummaryData>() {
                @Override
                public int compare(SummaryData o1, SummaryData o2) {
                    long start1 = o1.start_offset_ms;
                    long start2 = o2.start_offset_ms;
                    return start1 > start2
                            ? 1
                            : (start1 == start2
                            ? 0 : -1);
                }
            });
        }
    }
}

/*
 * Keeps TrailerManager's trailer list up to date for a logged-in user. Event 8363 or 45097
 * restarts a runnable that reposts itself. Each run fetches announcements, parses them with Gson,
 * stores the trailers in TrailerManager and posts event 8316. On 45097 the saved trailer ids are
 * also sent for details, and TrailerResultCallback hands the answer to preloadTrailerImages. That
 * method books each trailer and restarts the refresh cycle when the calls finish or fail.
 * onRelease removes all pending handler work.
 */
package com.ixvivel.android.modules.main;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom_game.trailer.TrailerManager;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.TrailerBody;
import com.ixvivel.android.protocols.entity.TrailerResult;

import app.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class TrailerPresenter extends BasePresenter {

    /**
     * Package-visible so that TrailerResultCallback parses with the same Gson instance.
     */
    Gson gson = new Gson();
    private UserProtocol userProtocol = new UserProtocol();
    private WeakHandler handler = new WeakHandler();
    /**
     * 1,800,000 ms is 30 minutes between fetches.
     */
    private long refreshIntervalMs = 1800000L;
    /**
     * The runnable reposts itself after every run, so a single post keeps the cycle going until
     * its callbacks are removed from the handler.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override public void run() {
            fetchTrailers();
            handler.postDelayed(this, refreshIntervalMs);
        }
    };

    public TrailerPresenter(BaseActivity activity) {
        super(activity);
    }

    private void scheduleRefresh() {
        // Removing the pending runnable first keeps one chain queued; without this, each event
        // would start an extra chain and multiply the requests.
        handler.removeCallbacks(refreshRunnable);
        // post rather than postDelayed fetches at once and then waits the interval.
        handler.post(refreshRunnable);
    }

    private void fetchTrailers() {
        // When logged out no request is sent, but the runnable still reschedules itself.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        userProtocol.fetchAnnouncements(new RequestCallback() {
            // Failures are dropped, and the next scheduled run tries again.
            @Override public void onFail(FailEntity fail) {
            }
            @Override public void onResult(ResultEntity result) {
                if (result != null) {
                    TrailerResult trailerResult = gson.fromJson(result.getBody(), TrailerResult.class);
                    if (trailerResult != null) {
                        applyTrailers(trailerResult.models);
                    }
                }
            }
        });
    }

    @Override public void onRelease() {
        super.onRelease();
        handler.removeCallbacksAndMessages(null);
    }

    @Override public void onEventBusMainThread(EventWrapper wrapper) {
        // Events are ignored while the activity is not active.
        if (wrapper == null || !isActivityActive()) {
            return;
        }
        switch (wrapper.getEventCode()) {
            case 8363:
                scheduleRefresh();
                break;
            case 45097:
                if (UserSession.isLoggedIn()) {
                    List<LiveEnterStudioEntity.Trailers> saved = TrailerManager.loadSavedTrailers();
                    // The detail request goes out only when saved trailers exist, but the refresh
                    // is rescheduled in both cases.
                    if (saved != null && saved.size() > 0) {
                        List<String> ids = new ArrayList<>();
                        for (LiveEnterStudioEntity.Trailers t : saved) {
                            ids.add(t.trailer_id);
                        }
                        TrailerBody body = new TrailerBody();
                        body.setTrailers_ids(ids);
                        userProtocol.fetchDetailTrailers(gson.toJson(body), new TrailerResultCallback(this));
                    }
                }
                scheduleRefresh();
                break;
            default:
                break;
        }
    }

    @Override public void bindView(View view) {
        super.bindView(view);
    }

    /**
     * Sends bookTrailerRx for each trailer with a non-empty id. CheckResult is suppressed because
     * the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    void preloadTrailerImages(List<LiveEnterStudioEntity.Trailers> trailers) {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        if (trailers == null || trailers.size() == 0) {
            return;
        }
        // A raw List is used because zip takes an Iterable of sources, and here these are the
        // observables returned by bookTrailerRx.
        List observables = new ArrayList<>();
        for (LiveEnterStudioEntity.Trailers trailer : trailers) {
            if (!TextUtils.isEmpty(trailer.trailer_id)) {
                observables.add(userProtocol.bookTrailerRx(trailer.trailer_id));
            }
        }
        if (observables.size() > 0) {
            // zip emits once every source has emitted and errors as soon as any source errors.
            // Both callbacks restart the refresh cycle, so the trailers are fetched again right
            // after booking.
            io.reactivex.Observable.zip(observables, NullResultFunction.INSTANCE)
                    .subscribe(o -> scheduleRefresh(), e -> scheduleRefresh());
        }
    }

    /**
     * Stores the list in TrailerManager and then posts 8316 so listeners read the new list.
     */
    private void applyTrailers(List<LiveEnterStudioEntity.Trailers> trailers) {
        TrailerManager.setTrailers(trailers);
        postEventId(8316);
    }
}

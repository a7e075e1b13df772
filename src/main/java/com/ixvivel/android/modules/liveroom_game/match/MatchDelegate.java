/*
 * Shows a web page named by an event over the live room, in a container with its own close button.
 * Event 8355 carries a URL. Its handler shows the container and button and appends a __header=0
 * query parameter. It then adds a new BrowserFragment or, when the URL differs from the current
 * page's, swaps in a new one, and logs an analytics event. Event 8195 and the close button only
 * hide the views, keeping the fragment, while closeH5Page also removes it. The touch and click
 * listeners exist only after bindView has run.
 */
package com.ixvivel.android.modules.liveroom_game.match;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.webview.BrowserFragment;

import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.util.HashMap;

public class MatchDelegate extends LiveRoomDelegate {

    @BindView(R.id.match_h5_container)
    FrameLayout matchH5Container;
    @BindView(R.id.match_h5_close_btn)
    View matchH5CloseBtn;

    /**
     * The page in the container. It is null until the first 8355 event with a non-empty URL and
     * again after closeH5Page.
     */
    private BrowserFragment browserFragment;

    public MatchDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * The null checks let this run before bindView() or after unbind() has set the bound fields to
     * null. browserFragment is removed and set to null, so a later 8355 event creates a new page.
     */
    public void closeH5Page() {
        if (matchH5Container != null) {
            matchH5Container.setVisibility( View.GONE);
        }

        if (matchH5CloseBtn != null) {
            matchH5CloseBtn.setVisibility( View.GONE);
        }

        try {
            if (browserFragment != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                if(browserFragment.isAdded()) {
                    transaction.remove(browserFragment);
                }
                // commitAllowingStateLoss lets the removal go through even after the activity's
                // state has been saved.
                transaction.commitAllowingStateLoss();
                browserFragment = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);

        // Both views start hidden until an 8355 event arrives.
        matchH5Container.setVisibility(View.GONE);
        matchH5CloseBtn.setVisibility(View.GONE);

        // The container swallows every touch so none reach views beneath it.
        matchH5Container.setOnTouchListener(ConsumeTouchListener.INSTANCE);

        // Closing only hides the views and posts event 8356. The fragment stays attached, so a
        // later 8355 event is compared against the kept page's URL rather than creating a new
        // page.
        matchH5CloseBtn.setOnClickListener(v -> {
            matchH5Container.setVisibility(View.GONE);
            matchH5CloseBtn.setVisibility(View.GONE);

            postEventId(8356);
        });
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper == null) {
            return;
        }

        int eventCode = wrapper.getEventCode();
        if (eventCode == 8355) {
            String reqUrl = (String) wrapper.getData();
            // An empty URL is ignored: no view, page or log changes.
            if (!CommonUtils.isEmpty(reqUrl)) {
                if (matchH5Container != null) {
                    matchH5Container.setVisibility(View.VISIBLE);
                }

                if (matchH5CloseBtn != null) {
                    matchH5CloseBtn.setVisibility(View.VISIBLE);
                }

                HashMap<String, String> params = new HashMap<>();
                // The comparison with the current page below uses the URL after this parameter is
                // appended.
                params.put("__header", "0");

                String url = CommonHelper.appendQueryParams(reqUrl, params);

                try {
                    if (browserFragment == null) {
                        browserFragment = BrowserFragment.createWithUrl(url);

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.match_h5_container, browserFragment);
                        transaction.commitAllowingStateLoss();

                    } else {
                        String lastUrl = browserFragment.getUrl();
                        // Only rebuild the page when the url changed
                        if (lastUrl == null || !lastUrl.equals(url)) {
                            // Removes the old fragment in one transaction and adds the new one in
                            // a second, so the container ends up holding only the new page.
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            if (browserFragment.isAdded()) {
                                transaction.remove(browserFragment);
                            }
                            transaction.commitAllowingStateLoss();

                            browserFragment = BrowserFragment.createWithUrl(url);

                            FragmentTransaction transaction2 = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction2.add(R.id.match_h5_container, browserFragment);
                            transaction2.commitAllowingStateLoss();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                AppLogger.logEvent(getActivity(), String.valueOf(getRoomMode()), "competitionroom", "kvbanner", null, null, String.valueOf(getRoomMode()));
            }

        } else if (eventCode == 8195 ){
            // Hides the views without removing the fragment, unlike closeH5Page.
            if (matchH5Container != null) {
                matchH5Container.setVisibility(View.GONE);
            }

            if (matchH5CloseBtn != null) {
                matchH5CloseBtn.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows a one-time filter guide overlay for guide type 1 or 2, inflated from a ViewStub on first
 * use. bindView schedules showGuideTask one second later; for type 1 this happens only once
 * HAS_SHOWN_START_RECORD_TOAST is set. The task calls showGuide while the activity is active.
 * showGuide checks and then sets a preference for that type, so the guide appears once. While
 * visible, the overlay absorbs clicks and back presses. Showing it posts EventWrapper 16448 with
 * false, and its filter button hides it and posts 16448 with true. unbindView cancels pending
 * tasks.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;

import app.prefs.PrefsProvider;
import app.util.CommonUtils;

public class FilterGuideDelegate extends BasePresenter {

    @BindView(R.id.guide_view_stub_filter)
    ViewStub guideStubFilter;
    private View guideView;

    /**
     * Public flag; this class only ever sets it to false, from the guide's filter button.
     */
    public boolean filterSelected;
    private int guideType;

    private WeakHandler handler = new WeakHandler();

    public FilterGuideDelegate(BaseActivity activity, int type) {
        super(activity);
        this.guideType = type;
    }

    @Override
    public void unbindView() {
        // Removes the pending show task and then all callbacks and messages, so a delayed
        // showGuide cannot run after the view is unbound.
        handler.removeCallbacks(showGuideTask);
        handler.removeCallbacksAndMessages(null);
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the guide was visible and got hidden; otherwise back goes to
        // normal handling.
        boolean systemHandled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed while the guide is shown.
                if (guideView != null && guideView.isShown()) {
                    systemHandled = true;
                    guideView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        return systemHandled;
    }

    /** Hides a guide on screen; the shown flag stays saved. */
    public void hideGuide() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when it actually shows the guide. It returns false when the guide is
     * already visible, when this type's preference is already true, or for a type other than 1 or
     * 2. For example, type 2 with show_golive_preview_filter_guide unset shows the guide and
     * stores true, so the next call returns false.
     */
    public boolean showGuide() {
        if (guideView != null && guideView.isShown()) {
            return false;
        }
        switch (guideType) {
            case 1:
                boolean showMomentFilterGuide = (boolean) CommonUtils.getPreference(getActivity(), "show_moment_record_filter_guide", Boolean.valueOf(false));
                if (showMomentFilterGuide) {
                    return false;
                }
                break;
            case 2:
                boolean showGoLiveFilterGuide = (boolean) CommonUtils.getPreference(getActivity(), "show_golive_preview_filter_guide", Boolean.valueOf(false));
                if (showGoLiveFilterGuide) {
                    return false;
                }
                break;
            default:
                return false;
        }
        // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
        // calls.
        if (guideView == null) {
            guideView = guideStubFilter.inflate();
        }
        postEvent(new EventWrapper(16448, false));
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallow clicks so they don't reach the views beneath the guide.
            }
        });

        ImageView filterBtn = guideView.findViewById(R.id.video_filter_btn);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                }
                filterSelected = false;
                postEvent(new EventWrapper(16448, true));
            }
        });

        // The preference is written only after the guide is visible, so any early return above
        // leaves it unset.
        guideView.setVisibility(View.VISIBLE);
        switch (guideType) {
            case 1:
                CommonUtils.putPreference(getActivity(), "show_moment_record_filter_guide", true);
                break;
            case 2:
                CommonUtils.putPreference(getActivity(), "show_golive_preview_filter_guide", true);
                break;
        }

        return true;
    }


    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // Type 2 always schedules; other types schedule nothing. Removing the callback first keeps
        // repeated binds from queuing the task twice.
        if (guideType == 2) {
            handler.removeCallbacks(showGuideTask);
            handler.postDelayed(showGuideTask, 1000);
        } else if (guideType == 1) {
            boolean hasShowRecordTips = (boolean) PrefsProvider.getMomentPrefs().getPreference(getActivity(), "HAS_SHOWN_START_RECORD_TOAST", Boolean.valueOf(false));
            if (hasShowRecordTips) {
                handler.removeCallbacks(showGuideTask);
                handler.postDelayed(showGuideTask, 1000);
            }
        }
    }

    private Runnable showGuideTask = new Runnable() {
        @Override
        public void run() {
            // Skips showing if the activity is no longer active when the one-second delay ends.
            if (isActivityActive()) {
                showGuide();
            }
        }
    };

    @Override
    public void onBecomeHidden() {

    }
}

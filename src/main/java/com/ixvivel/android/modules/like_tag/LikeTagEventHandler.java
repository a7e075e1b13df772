/*
 * Wires the activity-scoped LikeTagViewModel's login and loading signals to observers that slide
 * between the login and choose parts or leave for MainActivity. It also leaves for MainActivity
 * when one particular event-bus event arrives while the choose part is hidden. bindViews sets the
 * views and the activity that all these paths read, and clearView undoes the event-bus
 * registration and stops any running slide.
 */
package com.ixvivel.android.modules.like_tag;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.pribevel.base.core.ActivityModule;
import com.pribevel.base.core.BaseModuleActivity;
import com.pribevel.base.core.ModuleComponent;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.modules.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeTagEventHandler extends ModuleComponent {

    BaseModuleActivity activity;

    View chooseBody;
    View loadingView;

    ObjectAnimator slideInAnimator;
    ObjectAnimator slideOutAnimator;

    public LikeTagEventHandler(ActivityModule activityModule) {
        super(activityModule);
        // EventBus throws if the same subscriber registers twice, hence the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        if (event.getEventCode() == 45097) {
            if (!isActivityAlive()) {
                return;
            }
            // A showing choose part means the user is still picking tags, so the event is ignored;
            // a null choose part means bindViews has not run yet.
            if (chooseBody == null || chooseBody.getVisibility() == View.VISIBLE) {
                return;
            }

            Intent intent = new Intent(activity, MainActivity.class);
            if (activity != null) {
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    @Override
    public void clearView() {
        super.clearView();
        EventBus.getDefault().unregister(this);

        // Cancelling a running animator still fires onAnimationEnd, so a cancelled slide leaves
        // the login part GONE and the choose part VISIBLE.
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
    }

    public void bindViews(View loginBody, View chooseBody, View loadingView) {
        // The login body becomes this component's view, which LikeTagSwitchObserver slides out and
        // HideLoginAnimatorListener hides.
        super.setView(loginBody);
        this.chooseBody = chooseBody;
        this.loadingView = loadingView;
        activity = getController().getActivity();

        LikeTagViewModel viewModel = ViewModelProviders.of(activity).get(LikeTagViewModel.class);

        // Both observers are tied to the activity's lifecycle and to its shared view model, so
        // values posted from anywhere through that activity's instance reach them.
        viewModel.getLoginLiveData().observe(activity, new LikeTagSwitchObserver(this));
        viewModel.getLoadingLiveData().observe(activity, new LikeTagLoginObserver(this));
    }
}

/*
 * A DialogFragment base that inflates the layout named by the subclass, tracks whether its view
 * exists and whether it is resumed, and listens on the default EventBus. Registration happens in
 * onViewCreated and unregistration in onDestroyView, so events arrive only while a view exists.
 * Every non-null event calls onEventPre, and onEventResumed is called only between onResume and
 * onPause. The host activity is cached while the view exists so that showToast can quietly do
 * nothing once the view is gone.
 */
package com.pribevel.base.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.pribevel.base.core.BaseModuleActivity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseCommonFragment extends DialogFragment {
    /**
     * Set true in onViewCreated and false in onDestroyView.
     */
    protected boolean viewReady = false;
    protected boolean resumed = false;
    /**
     * Holds a value only between onViewCreated and onDestroyView; showToast relies on it being
     * null outside that window.
     */
    protected Activity activity;
    protected void publishEvent(EventWrapper eventWrapper) {
        EventBus.getDefault().post(eventWrapper);
    }

    public String resolveString(int stringId){
        return getHostActivity().getResources().getString(stringId);
    }

    public void postEvent(int code){
        publishEvent(new EventWrapper<>(code));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 or less means the subclass supplies no layout, so the default
        // DialogFragment view is used.
        if (getLayoutResId() > 0){
            // Because the layout is inflated with no parent, the root's layout_* attributes are
            // not applied from the container.
            return inflater.inflate(getLayoutResId(),null);
        } else {
            return super.onCreateView(inflater,container,savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        // This pairs with the guarded register call in onViewCreated, so a recreated view
        // registers once again rather than twice.
        EventBus.getDefault().unregister(this);
        activity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper != null) {
            onEventPre();
            // onEventPre sees every event, even while paused; work that should happen only on a
            // visible page belongs in onEventResumed.
            if(resumed) {
                onEventResumed();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        activity = getActivity();
        // The isRegistered check stops a second register call for the same subscriber, which
        // EventBus would reject.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }

    abstract public int getLayoutResId();

    /**
     * The host must be a BaseModuleActivity or the cast throws; resolveString depends on this.
     */
    public BaseModuleActivity getHostActivity(){
        return (BaseModuleActivity) getActivity();
    }
    protected void onEventPre(){

    }

    protected void onEventResumed(){

    }

    public boolean isViewReady() {
        return viewReady;
    }

    public void showToast(String text){
        // Calls made after onDestroyView, such as from late callbacks, are dropped here because
        // activity has been cleared.
        if(activity == null){
            return;
        }
        ToastUtils.show(activity, text);
    }



}

/*
 * A BaseModuleFragment base with the same layout inflation, resume tracking and EventBus wiring as
 * the dialog base, plus a LoadingAndRetryManager that switches the page between loading, retry and
 * content views. The manager exists only after bindLoadingManager, so the three state methods do
 * nothing until then. Registration happens in onViewCreated and unregistration in onDestroyView,
 * so events arrive only while a view exists. Unlike the dialog base, the cached activity is kept
 * after the view is destroyed, showToast does no null check, and a missing string resource
 * resolves to an empty string.
 */
package com.pribevel.base.common;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryManager;
import com.pribevel.base.core.BaseModuleActivity;
import com.pribevel.base.core.BaseModuleFragment;
import com.pribevel.base.core.PageConfig;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLoadingFragment extends BaseModuleFragment {
    protected boolean viewCreated = false;
    protected boolean resumed = false;
    protected Activity activity;
    /**
     * Null until bindLoadingManager is called. Calling it again replaces the manager without
     * releasing the old one.
     */
    protected LoadingAndRetryManager loadingManager;
    protected void showLoadingState(){
        // A null check here means pages that never bind a manager can still call these state
        // methods without effect.
        if(loadingManager!=null){
            loadingManager.showLoading();
        }
    }

    protected void showErrorState(){
        if(loadingManager!=null){
            loadingManager.showRetry();
        }
    }

    protected void showContentState(){
        if(loadingManager!=null){
            loadingManager.showContent();
        }
    }

    /**
     * The manager is shown in its content state right away, so a page starts with its content
     * visible until showLoadingState is called.
     */
    protected void bindLoadingManager(Object target, LoadingAndRetryConfig config) {
        loadingManager = LoadingAndRetryManager.create(target, config);
        loadingManager.showContent();
    }

    public String resolveString(int stringId) {
        try {
            return getHostActivity().getResources().getString(stringId);
        } catch (Resources.NotFoundException not_found_e) {
            return "";
        }

    }
    public void showToast(String text){
        ToastUtils.show(activity, text);
    }

    @Override
    public ArrayMap<String, PageConfig> getModules() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An id of 0 or less falls back to the parent's view. The layout is inflated with no
        // parent, so the container's layout params are not applied.
        if (getLayoutResId() > 0){
            return inflater.inflate(getLayoutResId(),null);
        } else {
            return super.onCreateView(inflater,container,savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Undoes the guarded register call in onViewCreated, so a recreated view subscribes once
        // again.
        EventBus.getDefault().unregister(this);
    }

    protected void onEventPre(){

    }

    protected void onEventResumed(){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper != null) {
            onEventPre();
            // onEventPre runs for every event; onEventResumed runs only between onResume and
            // onPause.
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
        viewCreated = true;
        activity = getActivity();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    abstract public int getLayoutResId();

    public BaseModuleActivity getHostActivity(){
        return (BaseModuleActivity) getActivity();
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * True from onResume until onPause.
     */
    public boolean isPageResumed() {
        return resumed;
    }
}

/*
 * Forwards the host's lifecycle callbacks (visibility change, pause, resume, start, stop, destroy,
 * new intent and activity result) to a single LifecycleDispatcher, and registers components with
 * that same dispatcher through addComponent. ModuleComponent calls addComponent from its
 * constructor, so each component built with this controller is attached to the dispatcher that
 * receives these calls. The activity field is assigned from outside and is only read for the two
 * state checks.
 */
package com.pribevel.base.core;

import android.content.Intent;

public class ActivityModule extends BaseController {

    /**
     * Public and assigned from outside; while it is null, both state checks return false.
     */
    public BaseModuleActivity activity;
    private LifecycleDispatcher delegate;

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        getDelegate().dispatchOrientationChange(isVisible);
    }

    @Override
    public void onPause() {
        getDelegate().dispatchPause();
    }

    @Override
    public void onResume() {
        getDelegate().dispatchResume();
    }

    @Override
    public void onStop() {
        getDelegate().dispatchStop();
    }

    @Override
    public void onDestroy() {
        getDelegate().dispatchDestroy();
    }

    /**
     * Created lazily on first use, so the lifecycle overrides and addComponent always share one
     * instance, even if a callback arrives before any component has registered.
     */
    protected LifecycleDispatcher getDelegate() {
        if (delegate == null) {
            delegate = new LifecycleDispatcher();
        }
        return delegate;
    }

    public BaseModuleActivity getActivity() {
        return activity;
    }

    public boolean isActivityAlive() {
        if (activity != null) {
            return activity.isCreated();
        }
        return false;
    }

    /**
     * Returns false without an activity; otherwise it reports the activity's isResumed state.
     */
    public boolean isActivityFinishing() {
        if (activity != null) {
            return activity.isResumed();
        }
        return false;
    }

    @Override
    public void onStart() {
        getDelegate().dispatchStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        getDelegate().dispatchNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getDelegate().dispatchActivityResult(requestCode, resultCode, data);
    }

    public void addComponent(ModuleComponent component) {
        getDelegate().addListener(component);
    }
}

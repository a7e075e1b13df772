/*
 * Helper tied to a BaseActivity, which it registers with on construction. Its view is either
 * inflated on demand from a ViewStub given to setViewStub and expanded by inflateView, or handed
 * over whole by bindView. In both cases its ButterKnife fields stay bound to that view until
 * unbindView. Toasts, progress dialogs and resource lookups all go through the activity, and the
 * lifecycle, key, result and refresh hooks are empty for subclasses to fill.
 */
package com.ixvivel.android.common.base;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pribevel.base.core.BaseModuleActivity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;

import org.greenrobot.eventbus.EventBus;

public class BasePresenter {
    public BaseActivity activity;
    protected ViewStub viewStub;
    protected View rootView;
    private Unbinder unbinder;

    public BasePresenter(BaseActivity activity) {
        super();
        this.activity = activity;
        // With a null activity registration is skipped, and every helper that calls getActivity()
        // on it then throws.
        if (this.activity != null) {
            this.activity.registerLifecycleCallback(this);
        }
    }

    public BaseActivity getActivity() {
        return this.activity;
    }

    public void onInit() {

    }

    public void onRelease() {

    }

    protected void inflateView() {
        // A ViewStub leaves its parent once inflated, so a null parent means it has already been
        // used, and inflating it again would throw. The rootView check keeps an already bound view
        // from being replaced.
        if (rootView == null && viewStub != null && viewStub.getParent() != null) {
            rootView = viewStub.inflate();
            unbinder = ButterKnife.bind(this, rootView);
        }
    }

    public void onBecomeVisible() {

    }

    public void onBecomeHidden() {

    }

    public boolean isActivityActive() {
        BaseModuleActivity activity = this.activity;
        return activity != null && activity.isCreated();
    }

    public boolean isActivityVisible() {
        BaseModuleActivity activity = this.activity;
        return activity != null && activity.isActivityResumed();
    }

    /**
     * Only the live room, game room and playback screens answer true (BaseActivity.isLandscapeLayout).
     */
    public boolean isLandscape() {
        BaseActivity activity = getActivity();
        return activity != null && activity.isLandscapeLayout();
    }


    public void onNewIntent(Intent intent) {

    }

    public void bindView(View view) {
        rootView = view;
        // Clearing the stub means that after bindView(null), inflateView has nothing to inflate.
        viewStub = null;
        if (rootView != null) {
            unbinder = ButterKnife.bind(this, rootView);
        }
    }

    public void unbindView() {
        if (rootView != null && unbinder != null) {
            unbinder.unbind();
        }
        rootView = null;
        viewStub = null;
    }

    public <T extends View> T findView(int viewId) {
        // Null until a view is inflated or bound. The cast is unchecked, so a wrong T fails with
        // ClassCastException where the result is assigned.
        return rootView != null ? findViewIn(rootView, viewId) : null;
    }

    public <T extends View> T findViewIn(View view, int viewId) {
        return view != null ? (T) (view.findViewById(viewId)) : null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void setViewStub(ViewStub viewStub) {
        // Forgets any bound view so that the next inflateView inflates this stub.
        this.rootView = null;
        this.viewStub = viewStub;
    }

    public void showToast(String content) {
        getActivity().showShortToast(content);
    }

    public void showLoading(String content) {
        // Shows content as a long toast; no loading view is involved.
        getActivity().showLongToast(content);
    }

    public void showProgressMessage(String value) {
        getActivity().showProgress(value);
    }

    public void showFailMessage(FailEntity failEntity, String defaultMessage) {
        getActivity().showFailToast(failEntity, defaultMessage);
    }

    public void showProgress(String val, boolean cancelable) {
        getActivity().showProgressDialog(val, cancelable);
    }

    public void notifyActivity() {
        // Dismisses the activity's progress dialog.
        getActivity().dismissProgressDialog();
    }

    public void postEvent(EventWrapper wrapper) {
        EventBus.getDefault().post(wrapper);
    }

    public void onEventBusMainThread(EventWrapper wrapper) {

    }

    public int getColor4(int resId) {
        // getColor and getString below forward to getColor4 and getString4.
        return getActivity().getColorById(resId);
    }

    public String getString4(int resId) {
        return getActivity().getStringById(resId);
    }

    public int getColor(int resId) {
        return getColor4(resId);
    }

    public String getString(int resId) {
        return getString4(resId);
    }

    public int getDimen(int resId) {
        return getActivity().getDimensionSize(resId);
    }

    public void postEventId(int eventId) {
        EventWrapper<Integer> wrapper = new EventWrapper<>(eventId);
        EventBus.getDefault().post(wrapper);
    }

    public void onRefresh() {

    }
}

/*
 * Base activity that inflates the layout named by getLayoutId, tints the status bar, and plays
 * slide transitions on entering, finishing and back presses, with the direction chosen by screen
 * orientation. Lifecycle steps are reported to a CommonService looked up through ARouter whenever
 * one is returned. Events travel over the default EventBus as EventWrapper codes: activity results
 * and each resume are posted. The main-thread subscriber either closes the page or passes the
 * event to handleEvent and reloads data while resumed. The activity also holds one reusable
 * progress dialog and an optional LoadingAndRetryManager, both null until their setup methods run.
 */
package com.pribevel.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.pribevel.android.R;
import com.pribevel.base.core.BaseModuleActivity;
import com.pribevel.base.core.PageConfig;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryManager;
import com.pribevel.base.protocol.entity.NonoActivityResult;
import com.pribevel.base.views.dialog.CommonProgressDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.provider.CommonService;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;

import app.util.ui.StatusBarUtil;
import theme.support.content.res.ColorResolver;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseCommonActivity extends BaseModuleActivity  {
    /**
     * Set to this activity in onCreate and null before then; showToast relies on it.
     */
    public Context context;
    /**
     * A single dialog instance is reused across show calls and cleared by dismissProgressDialog.
     */
    private CommonProgressDialog progressDialog;
    protected View contentView;

    /**
     * Null until initLoadingManager runs; the show methods that check it do nothing while it is
     * null.
     */
    protected LoadingAndRetryManager loadingManager;
    /**
     * When true, finish() plays the exit transition; when false, it turns animation off.
     */
    private boolean transitionOnFinish = true;

    /**
     * A value of 0 or below makes onCreate skip inflation, setContentView and status bar tinting.
     */
    public abstract int getLayoutId();
    /**
     * 0 selects the theme default colour; any other value is passed to ColorResolver.resolve as a
     * colour resource.
     */
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public ArrayMap<String, PageConfig> createPageConfigs() {
        return null;
    }

    public void dismissProgressDialog() {
        try {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even if dismiss threw, so the next showProgressDialog builds a fresh dialog.
        progressDialog = null;
    }

    /**
     * Landscape and portrait slide in opposite directions, and each exit mirrors its enter; for
     * example, portrait enters with nn_right_in and exits with nn_left_in.
     */
    protected void applyEnterTransition() {
        if (isTransitionEnabled()) {
            if (ScreenUtils.isLandscape()) {
                overridePendingTransition(R.anim.nn_left_in,R.anim.nn_right_out);
            } else {
                overridePendingTransition(R.anim.nn_right_in,R.anim.nn_left_out);
            }
        }
    }

    protected void applyExitTransition() {
        if (isTransitionEnabled()) {
            if (ScreenUtils.isLandscape()) {
                overridePendingTransition(R.anim.nn_right_in,R.anim.nn_left_out);
            } else {
                overridePendingTransition(R.anim.nn_left_in,R.anim.nn_right_out);
            }
        }
    }

    protected boolean isTransitionEnabled() {
        return true;
    }

    /**
     * Called by the EventBus subscriber for each non-null event whose code is not 28674.
     */
    protected void handleEvent(EventWrapper event) {}

    public void enableLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setLightStatusBar(this);
        }
    }

    public void disableLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.clearLightStatusBar(this);
        }
    }


    @SuppressLint("NewApi")
    protected void applyStatusBarColor() {
        try {
            // Runs only on API level 23 (Android M) or later and only when isStatusBarTintEnabled
            // allows it; any exception is printed and not rethrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isStatusBarTintEnabled()) {
                int loadColor;
                if (getStatusBarColor() != 0) {
                    loadColor = ColorResolver.resolve(this, getStatusBarColor());
                } else {
                    loadColor = ColorResolver.resolve(this, R.color.theme_color_38cce3_2e3033);
                }
                StatusBarUtil.setStatusBarColor(this, loadColor, 0);
                // Only pure Color.WHITE sets the light status bar flag. Every other colour clears
                // it.
                if (loadColor == Color.WHITE) {
                    enableLightStatusBar();
                } else {
                    disableLightStatusBar();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void showLoadingView() {
        if(loadingManager !=null){
            loadingManager.showContent();
        }
    }

    public void showEmptyView() {
        if(loadingManager !=null){
            loadingManager.showEmpty();
        }
    }

    public void showErrorView() {
        if(loadingManager !=null){
            loadingManager.showRetry();
        }
    }

    /**
     * Creates the manager for the given view and starts it in the content state.
     */
    protected void initLoadingManager(Object view, LoadingAndRetryConfig config){
        loadingManager = LoadingAndRetryManager.create(view, config);
        loadingManager.showContent();

    }
    protected void postEvent(EventWrapper event) {
        // Posts on the process-wide default EventBus instance.
        EventBus.getDefault().post(event);
    }

    public void showToast(String message) {
        // Uses the context set in onCreate, so a call made before onCreate passes null.
        ToastUtils.show(this.context, message);
    }

    protected void onLoadData() {
    }

    protected void showContentView() {
        if(loadingManager !=null){
            loadingManager.showContent();
        }
    }

    public void postEventCode(int code) {
        postEvent(new EventWrapper(code));
    }

    public  boolean isStatusBarTintEnabled() {
        return true;

    }

    /**
     * overridePendingTransition has to follow finish() to affect the closing animation; with
     * transitionOnFinish false, the 0, 0 arguments turn animation off.
     */
    public void finish() {
        super.finish();
        if (transitionOnFinish){
            applyExitTransition();
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public AppCompatDelegate getDelegate()
    {
        // Each call asks SkinAppCompatDelegateImpl for the delegate bound to this activity, in
        // place of the default AppCompat delegate.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebroadcasts every result as event code 53258, with the request code, result code and
        // data wrapped in a NonoActivityResult, so code outside this activity can react to it.
        postEvent(new EventWrapper(53258, new NonoActivityResult(requestCode, resultCode, data)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super.onBackPressed, which may finish the activity, so
        // that it applies to the closing page.
        applyExitTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter transition is set before super.onCreate, while the activity is still starting.
        applyEnterTransition();
        super.onCreate(savedInstanceState);
        this.context = this;
        CommonService commonService = ARouter.getInstance().navigation(CommonService.class);
        if (commonService != null) {
            // Tracking is skipped when ARouter returns no CommonService.
            commonService.trackEvent("NN_ACTIVITY_CREATE", null);
        }
        int layoutId = this.getLayoutId();
        if (layoutId > 0) {
            contentView = LayoutInflater.from(this).inflate(layoutId, null);
            setContentView(contentView);
            applyStatusBarColor();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to the window
        // of a destroyed activity.
        dismissProgressDialog();
        super.onDestroy();
    }


    /**
     * ThreadMode.MAIN delivers events on the main thread, so handlers may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }

        // Event code 28674 closes the page; the override called after finish() replaces the exit
        // transition that finish() set, so the page closes without animation.
        if (eventWrapper.getEventCode() == 28674) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        handleEvent(eventWrapper);
        // Data reloads after an event only while the activity is resumed; a paused page skips the
        // reload.
        if (isResumed()) {
            onLoadData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A subclass that returns true from handleKeyDown consumes the key, and the default
        // handling is skipped.
        if (handleKeyDown(keyCode, event)){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected boolean handleKeyDown(int keyCode,KeyEvent event){
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar home button closes the page through finish(), so the exit transition still
        // applies.
        if (item.getItemId() == android.R.id.home) { // back
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported only when ARouter returns a CommonService.
        final CommonService commonService = ARouter.getInstance().navigation(CommonService.class);
        if (commonService != null) {
            commonService.trackPause(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        final CommonService commonService = ARouter.getInstance().navigation(CommonService.class);
        if (commonService != null) {
            commonService.trackResume(this);
        }
        // Posts event code 24580 on every resume, including the first one after onCreate.
        postEventCode(24580);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showProgressDialog(String loadingMsg, boolean canCancel) {
        // Does nothing unless isCreated() reports true.
        if (!isCreated()) {
            return;
        }
        try {
            // A reused dialog only gets a new message; its cancelable settings stay as they were
            // when it was built. So a first call with canCancel false followed by one with true
            // leaves the dialog not cancelable.
            if (progressDialog != null) {
                progressDialog.setMessage(loadingMsg);
                progressDialog.show();
            } else {
                progressDialog = new CommonProgressDialog(this);
                progressDialog.setProgress(0);
                progressDialog.setMessage(loadingMsg);
                progressDialog.setCancelable(canCancel);
                progressDialog.setCanceledOnTouchOutside(canCancel);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getStringRes(int id) {
        return getResources().getString(id);
    }

    public BaseCommonActivity getSelf() {
        return this;
    }
    public enum TransitionMode {
        RIGHT,
        TOP,
        BOTTOM,
        FADE
    }
}

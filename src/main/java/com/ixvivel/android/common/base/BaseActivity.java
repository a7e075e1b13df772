package com.ixvivel.android.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixvivel.android.common.base.event.ActivityEventDispatcher;
import com.ixvivel.android.common.base.event.KeyEventDispatcher;
import com.ixvivel.android.modules.playback.float_window.PlaybackFloatActivityHelper;
import com.pribevel.base.common.BaseCommonActivity;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.TitleBar;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens. On top of BaseCommonActivity it binds the layout's views with
 * ButterKnife, hands the activity's lifecycle, keys and events to the presenters registered
 * with it, asks key listeners (fragments) before its own onKeyEvent, and offers the toast,
 * progress, loading-view and resource helpers the screens call.
 */
public abstract class BaseActivity extends BaseCommonActivity {

    protected Context mContext;
    private Unbinder unbinder;
    private final ActivityEventDispatcher presenterDispatcher = new ActivityEventDispatcher();
    private final KeyEventDispatcher keyDispatcher = new KeyEventDispatcher();
    private boolean destroyed;
    private PlaybackFloatActivityHelper playbackFloatHelper; // kept here: the dispatcher holds presenters weakly

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (contentView != null) {
            unbinder = ButterKnife.bind(this);
        }
        if (floatWindowFactory != null) {
            floatWindow = floatWindowFactory.create(this);
            floatWindow.bindView(getWindow().getDecorView());
        }
        playbackFloatHelper = new PlaybackFloatActivityHelper(this);
    }

    public BaseActivity getCurrentActivity() {
        return this;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    /** Shows text as the screen's title, in the layout's TitleBar when it has one. */
    public void setTitleText(String text) {
        setTitle(text);
        TitleBar titleBar = findTitleBar(contentView);
        if (titleBar != null) {
            titleBar.setTitle(text);
        }
    }

    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar found = findTitleBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- presenters and key listeners

    public void registerLifecycleCallback(BasePresenter presenter) {
        presenterDispatcher.addListener(presenter);
    }

    public void addKeyListener(KeyEventDispatcher.KeyDownListener listener) {
        keyDispatcher.addListener(listener);
    }

    public void removeKeyListener(KeyEventDispatcher.KeyDownListener listener) {
        keyDispatcher.removeListener(listener);
    }

    /**
     * A key goes to the key listeners first, then to the presenters, then to onKeyEvent; the
     * first that returns true consumes it.
     */
    @Override
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyDispatcher.dispatchKeyEvent(keyCode, event)) {
            return true;
        }
        if (presenterDispatcher.dispatchKeyDown(keyCode, event)) {
            return true;
        }
        return onKeyEvent(keyCode, event);
    }

    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void handleEvent(EventWrapper event) {
        presenterDispatcher.dispatchEventBusMainThread(event);
        onLifecycleEvent(event);
        if (isActivityResumed()) {
            onStickyEvent(event);
        }
    }

    /** Every event posted on the bus while the activity lives. */
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
    }

    /** Events posted while the activity is resumed. */
    protected void onStickyEvent(EventWrapper eventWrapper) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenterDispatcher.dispatchStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        presenterDispatcher.dispatchRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDispatcher.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterDispatcher.dispatchPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenterDispatcher.dispatchStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenterDispatcher.dispatchNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenterDispatcher.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        presenterDispatcher.dispatchDestroy();
        presenterDispatcher.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    // ---- state

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /** Neither finishing nor destroyed. */
    public boolean isAlive() {
        return !isFinishing() && !destroyed;
    }

    public boolean isActivityAlive() {
        return isAlive();
    }

    public boolean isActivityActive() {
        return isCreated();
    }

    public boolean isInForeground() {
        return isActivityResumed();
    }

    public boolean isPageResumed() {
        return isActivityResumed();
    }

    // ---- look

    /**
     * Whether this screen may show the floating live window over it; live, push and full-screen
     * screens return false.
     */
    public boolean isStatusBarVisible() {
        return true;
    }

    /**
     * Whether the screen shows its landscape layout; the live room, game room and playback
     * screens answer, the others say false.
     */
    public boolean isLandscapeLayout() {
        return false;
    }

    /** The live room screens answer true. */
    public boolean isInLiveRoom() {
        return false;
    }

    /** The playback screens answer true. */
    public boolean isInPlayback() {
        return false;
    }

    // ---- floating live window

    /** The floating live window over a screen (the live room module's FloatWindowDelegate). */
    public interface FloatWindowHost {
        boolean isFloatWindowShowing();

        void showFloatWindow();

        /** Drops a pending show and takes the window down. */
        void cancelScheduledShow();

        /** The view the window's pending shows are posted on. */
        void bindView(View root);
    }

    /** Makes each screen's floating window; set by the app at start. */
    public interface FloatWindowFactory {
        FloatWindowHost create(BaseActivity activity);
    }

    private static FloatWindowFactory floatWindowFactory;
    private FloatWindowHost floatWindow;

    public static void setFloatWindowFactory(FloatWindowFactory factory) {
        floatWindowFactory = factory;
    }

    public boolean isFloatWindowShowing() {
        return floatWindow != null && floatWindow.isFloatWindowShowing();
    }

    public void showFloatWindow() {
        if (floatWindow != null) {
            floatWindow.showFloatWindow();
        }
    }

    public void hideFloatWindow() {
        if (floatWindow != null) {
            floatWindow.cancelScheduledShow();
        }
    }

    /** Builds the window anew, e.g. after its setting changed. */
    public void refreshFloatWindow() {
        showFloatWindow();
    }

    /** The floating window's player has prepared its stream. */
    public void onPrepare() {
    }

    /** The push connection has opened. */
    public void onOpenConnectionResult() {
    }

    /** The screen's video is to go on playing while the screen is hidden. */
    public void startOffScreen() {
    }

    public boolean isStatusBarColorEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarTintEnabled() {
        return isStatusBarColorEnabled();
    }

    protected boolean isTransitionAnimated() {
        return true;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return isTransitionAnimated();
    }

    /** Shows or hides the action bar's up arrow; a screen without an action bar is left as it is. */
    public void setHomeAsUpEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void setupStatusBarColor() {
        applyStatusBarColor();
    }

    public void enableStatusBarDarkText() {
        enableLightStatusBar();
    }

    public void disableStatusBarDarkText() {
        disableLightStatusBar();
    }

    public void setKeepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Closes the screen with no exit animation (used when its video is dragged away). */
    public void finishWithoutTransition() {
        finish();
        overridePendingTransition(0, 0);
    }

    // ---- loading views

    public void setLoadingManager(View contentRoot, LoadingAndRetryConfig config) {
        initLoadingManager(contentRoot, config);
    }

    public void showRetryView() {
        if (loadingManager != null) {
            loadingManager.showRetry();
        }
    }

    public void hideLoadingView() {
        if (loadingManager != null) {
            loadingManager.showContent();
        }
    }

    // ---- messages

    public void showShortToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLongToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /** The server's message when it sent a code above 0 and a text, else defaultMessage. */
    public void showFailToast(FailEntity failEntity, String defaultMessage) {
        String message = (failEntity != null && failEntity.code > 0 && !TextUtils.isEmpty(failEntity.message))
                ? failEntity.message : defaultMessage;
        showShortToast(message);
    }

    public void showProgress(String message) {
        showProgressDialog(message);
    }

    public void hideProgress() {
        dismissProgressDialog();
    }

    // ---- resources

    public String getStringById(int resId) {
        return getResources().getString(resId);
    }

    public int getColorById(int resId) {
        return getResources().getColor(resId);
    }

    public String getResString(int resId) {
        return getStringById(resId);
    }

    public int getResColor(int resId) {
        return getColorById(resId);
    }

    public int getDimensionSize(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    /** findViewById typed as the caller's variable. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    /** The child of parent with the given id, or null. */
    public View getChildView(View parent, int id) {
        return parent != null ? parent.findViewById(id) : null;
    }

    /** Sets listener on the child of parent with the given id, when there is one. */
    public void bindChildClick(View parent, int id, View.OnClickListener listener) {
        View child = getChildView(parent, id);
        if (child != null) {
            child.setOnClickListener(listener);
        }
    }
}

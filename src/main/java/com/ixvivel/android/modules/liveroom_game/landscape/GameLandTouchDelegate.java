/*
 * Runs the landscape (fullscreen) overlay of a game live room: it slides the bottom menu bar in
 * and out on timers, shows the lock button, toggles a landscape lock that turns auto-rotate off,
 * and applies brightness and volume changes from swipes. Most work starts in onEventBusMainThread,
 * which reads orientation, keyboard, emoji-panel and lock state kept in fields and posts delayed
 * tasks on one WeakHandler. Many paths clear every pending handler task before posting, so usually
 * only the newest timer survives. bindView must run first: it sets appContext, menusHeight and
 * audioManager and registers the touch callback. The static landscapeActive flag is shared by all
 * instances and gates every menu animation.
 */
package com.ixvivel.android.modules.liveroom_game.landscape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.OrientationSettings;
import com.ixvivel.android.modules.liveroom.landscape.FullScreenHelper;
import com.ixvivel.android.modules.liveroom.landscape.HitTester;
import com.ixvivel.android.modules.liveroom.landscape.view.LandscapeTouchView;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.chat_input.GameRoomChatInputDelegate;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;

import app.log.Logger;
import app.analytics.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 横屏时的手势层处理
 */
public class GameLandTouchDelegate extends LiveRoomDelegate {

    /**
     * Lock toggle; clicks reach onClick, and bindView registers it as an overlay view of the touch
     * view.
     */
    @BindView(R.id.iv_lock_landscape_screen)
    ImageView iv_lock_landscape_screen;

    /**
     * Gesture surface; bindView gives it the overlay views and a LandscapeTouchCallback built on
     * this delegate.
     */
    @BindView(R.id.live_room_landscape_touch_view)
    LandscapeTouchView live_room_landscape_touch_view;

    // 顶部信息菜单容器
    @BindView(R.id.wrap_live_top_info_layout)
    View topMenusContainer;
    // 底部菜单容器
    @BindView(R.id.game_live_bottom_container)
    View bottomMenusContainer;

    // 横屏送礼物Btn
    @BindView(R.id.land_btn_send_gift)
    ImageView mLandscapeSendGift;

    // 亮度调节
    @BindView(R.id.landscape_brightness_layout)
    View brightnessLayout;
    // 音量调节
    @BindView(R.id.landscape_sound_layout)
    View soundLayout;

    // 亮度条
    @BindView(R.id.landscape_brightness_progressbar)
    ProgressBar brightnessProgressbar;
    // 音量条
    @BindView(R.id.landscape_sound_progressbar)
    ProgressBar soundProgressbar;

    // 横屏下的关注按钮
    @BindView(R.id.landcape_follow_guide)
    RelativeLayout mLandcapefollowLayout;

    // 横屏下的聊天窗口
    @BindView(R.id.ly_landscape_chat_view)
    LinearLayout mLandscapeChatLayout;

    // 横屏下的粉丝团购买按钮
    @BindView(R.id.iv_landscape_fansgroup_buy)
    ImageView mFansgroupBuyBtn;

    // 判断是否是有效手势，比如滑动或长按
    boolean isDragging = false;

    // 是否打开了软键盘输入
    boolean keyboardShowing = false;

    // 用于记录佣屏幕旋转限制是否被打开（打开后将不能回竖屏）
    boolean landscapeLocked = false;

    /**
     * Set by events 8280/8353 and cleared by 8281/8354; while true, showMenus does nothing, so the
     * bar cannot slide back in.
     */
    private boolean hideBlocked = false;
    /**
     * Set by event 8324 while the activity is visible and cleared by 8321; while true,
     * hideMenusIfAllowed does nothing.
     */
    private boolean menuSuppressed = false;

    /**
     * One shared Runnable instance, so handler.removeCallbacks(hideMenusTask) matches the task
     * that was posted.
     */
    private final Runnable hideMenusTask = () -> hideMenusIfAllowed();
    /**
     * Single handler for every timer here; removeCallbacksAndMessages(null) drops all of them at
     * once, including the hide task.
     */
    private WeakHandler handler = new WeakHandler();

    private BaseActivity hostActivity;
    private GameRoomChatInputDelegate chatInputDelegate;

    AudioManager audioManager;
    /**
     * Baseline that adjustVolume adds its swipe percentage to.
     */
    int savedVolume;
    /**
     * Baseline that adjustBrightness adds its delta to; starts at -1 and here is refreshed from
     * the window only on event 8323 after a brightness change, with setBrightness lifting any sum
     * below 0.01 to 0.01.
     */
    float savedBrightness = -1;

    List<HitTester> listeners = new ArrayList<>();
    // 亮度和音量是否在全屏下被调节过，用于上报
    boolean brightnessChanged = false;
    /**
     * Set by adjustVolume and cleared once reportFullScreenActions logs it.
     */
    private boolean soundChanged = false;
    Context appContext;
    // 记录全屏菜单的高度
    public static int menusHeight = 120;

    /**
     * Updated only on orientation event 8195; isSwipeAllowed and animateMenuTranslation read it,
     * the latter refusing to animate while it is false.
     */
    private static boolean landscapeActive;

    /**
     * The chat input delegate may be null; isChatInputShowing and bindView check for that.
     */
    public GameLandTouchDelegate(BaseActivity activity, GameRoomChatInputDelegate delegate) {
        super(activity);
        this.hostActivity = activity;
        this.chatInputDelegate = delegate;
    }

    /**
     * cancel() runs before the listeners are removed, so the end callbacks still fire (Android
     * calls onAnimationEnd on cancel), and a cancelled hide still leaves the view GONE at its
     * saved Y.
     */
    private void cancelMenuAnimation() {
        if (menuAnimator != null) {
            menuAnimator.cancel();
            menuAnimator.removeAllListeners();
            menuAnimator = null;
        }
    }

    /**
     * 获取屏幕亮度
     */
    final float getScreenBrightness() {
        // A window value of -1 means the system setting is in use, so 0.5 is returned as a middle
        // starting point.
        float brightness = getActivity().getWindow().getAttributes().screenBrightness;
        return brightness != -1 ? brightness : 0.5F;
    }

    /**
     * Returns null unless the host is a GameLiveRoomActivity; callers check for null on each call.
     */
    private FullScreenHelper getLandscapeController() {
        if (hostActivity instanceof GameLiveRoomActivity) {
            return ((GameLiveRoomActivity) hostActivity).getLandscapeWindow();
        }
        return null;
    }


    /**
     * Clears all timers first. When locked and idle, the lock button is shown and a 3 s hide is
     * queued only if it was not already visible. When unlocked, a visible lock button hides the
     * bar at once, otherwise showMenus(5000) is queued 200 ms later. Locked while dragging or
     * typing only cancels timers.
     */
    final void showLockButton() {
        if (iv_lock_landscape_screen != null && !isChatInputShowing()) {
            handler.removeCallbacksAndMessages(null);
            boolean lockButtonVisible = iv_lock_landscape_screen.getVisibility() == View.VISIBLE;
            boolean visibleAllowed = landscapeLocked && !isDragging && !keyboardShowing;

            if (visibleAllowed) {
                iv_lock_landscape_screen.setVisibility(View.VISIBLE);
                if (!lockButtonVisible) {
                    postHideTask(hideMenusTask, 3000);
                }
            } else if (!landscapeLocked) {
                if (lockButtonVisible) {
                    hideMenusIfAllowed();
                } else {
                    Runnable showMenusTask = () -> showMenus(5000);
                    handler.removeCallbacks(showMenusTask);
                    handler.postDelayed(showMenusTask, 200);
                }
            }
        }
    }

    /**
     * 隐藏亮度和声音调整时的提示框
     */
    final void hideBrightnessAndSound() {
        // Both indicators are null-checked because this also runs on the way back to portrait.
        if (brightnessLayout != null) {
            brightnessLayout.setVisibility(View.GONE);
        }
        if (soundLayout != null) {
            soundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the window back into fullscreen with system UI hidden; runs after the bar's slide-out
     * ends, on release while locked, and on events 8341, 8342 and 12292.
     */
    private void resetLandscapeUi() {
        if (getLandscapeController() != null) {
            getLandscapeController().enterFullScreen();
            getLandscapeController().hideSystemUi();
        }
    }

    /**
     * Target of hideMenusTask: it calls showBottomMenus, which slides the bar out, and only when
     * in landscape with no keyboard, no drag, no emoji panel and no suppression.
     */
    private void hideMenusIfAllowed() {
        if (isLandscape() && !keyboardShowing && !isDragging && !isChatInputShowing() && !menuSuppressed) {
            showBottomMenus();
        }
    }

    final boolean isChatInputShowing() {
        return chatInputDelegate != null ? chatInputDelegate.isEmotionShown() : false;
    }

    /**
     * Hides the lock button, posts event 8241 with true, then animates the bar from 0 to
     * menusHeight with show false, so it slides down and ends GONE; fullscreen is restored when
     * the animation ends. A bar that is already GONE is not animated and no reset runs.
     */
    private void showBottomMenus() {
        if (getLandscapeController() != null) {
            setLockButtonVisibility(View.GONE);
            postEvent(new EventWrapper(8241, true));
            AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    resetLandscapeUi();
                }
            };
            // A null container also gets through, but animateMenuTranslation returns null for it,
            // so no listener is attached.
            if (bottomMenusContainer == null || bottomMenusContainer.getVisibility() != View.GONE) {
                cancelMenuAnimation();
                menuAnimator = animateMenuTranslation(false, appContext, bottomMenusContainer,
                        0, menusHeight);
                if (menuAnimator != null) {
                    menuAnimator.addListener(listenerAdapter);
                }
            }
        }
    }

    /**
     * The gift button shows only outside playback and outside mode two.
     */
    private void updateSendGiftVisibility() {
        if (PlaybackController.getInstance().isActive()) {
            mLandscapeSendGift.setVisibility(View.GONE); // 横屏回放礼物隐藏
        } else {
            mLandscapeSendGift.setVisibility(isModeTwo() ? View.GONE : View.VISIBLE);
        }
    }

    private void notifyLandscapeHidden() {
        if (getLandscapeController() != null) {
            getLandscapeController().hideSystemUi();
        }
    }

    // 全屏上上报的
    final void reportFullScreenActions() {
        // Each flag is cleared after logging, so one run of brightness or volume changes logs one
        // event each.
        if (brightnessChanged) {
            AppLogger.logEvent(
                    getActivity(),
                    String.valueOf(getRoomMode()),
                    "liveroom",
                    "full-screen",
                    "light",
                    null,
                    null);
            brightnessChanged = false;
        }
        if (soundChanged) {
            AppLogger.logEvent(
                    getActivity(),
                    String.valueOf(getRoomMode()),
                    "liveroom",
                    "full-screen",
                    "sound",
                    null,
                    null);
            soundChanged = false;
        }
    }

    /**
     * Only in landscape. In mode two, both bars get an end margin equal to the side padding,
     * computed from the real width on notched screens and from the window width elsewhere; the
     * other modes get 0. The gift button follows the same rule as updateSendGiftVisibility.
     */
    private void updateMenuMargins() {
        if (!isLandscape()) {
            return;
        }
        int slideLimit = ScreenUtils.hasNotch(getActivity())
                ? ScreenUtils.getRealScreenWidth(getActivity())
                : ScreenUtils.getScreenWidth((Context) getActivity());
        int ySidePadding = ScreenUtils.getSidePadding(getActivity(), slideLimit);
        if (bottomMenusContainer != null && mLandscapeSendGift != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) bottomMenusContainer.getLayoutParams();
            // Layout params can be null before the view is attached, so defaults are built: full
            // width with wrap height here, and 90 dp high for the top bar.
            if (rlp == null) {
                rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            rlp.setMarginEnd(isLandscape() && isModeTwo() ? ySidePadding : 0);
            if (!PlaybackController.getInstance().isActive() && !isModeTwo()) {
                mLandscapeSendGift.setVisibility(View.VISIBLE);
            } else {
                mLandscapeSendGift.setVisibility(View.GONE); // 横屏回放礼物隐藏
            }
            bottomMenusContainer.setLayoutParams(rlp);
        }

        if (topMenusContainer != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) topMenusContainer.getLayoutParams();
            if (rlp == null) {
                rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getActivity(), 90.0F));
            }
            rlp.setMarginEnd(isLandscape() && isModeTwo() ? ySidePadding : 0);
            topMenusContainer.setLayoutParams(rlp);
        }

    }

    /**
     * Queues showMenus(5000) 200 ms later without clearing other pending tasks.
     */
    private void scheduleAutoHide() {
        Runnable showMenusTask = () -> showMenus(5000);
        handler.removeCallbacks(showMenusTask);
        handler.postDelayed(showMenusTask, 200);
    }

    /**
     * Hides the bar and lock button at once, with no animation, and cancels every timer; used by
     * bindView and event 8207.
     */
    public void hideAllMenus() {
        if (bottomMenusContainer != null) {
            bottomMenusContainer.setVisibility(View.GONE);
        }
        setLockButtonVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Ignored in portrait. Unlocking clears the flag before showMenus, which refuses while locked.
     * Locking slides the bar out first and then sets the flag. Auto-rotate is turned off exactly
     * while locked.
     */
    @OnClick(R.id.iv_lock_landscape_screen)
    public void onClick() {
        if (isPortraitDisplayed())
            return;
        if (landscapeLocked) {
            iv_lock_landscape_screen.setImageResource(R.drawable.nn_room_btn_landscape_unlocked);
            landscapeLocked = false;
            showMenus(5000);
            ToastUtils.show(appContext, getString(R.string.liveroom_landscape_unlock));
        } else {
            iv_lock_landscape_screen.setImageResource(R.drawable.nn_room_btn_landscape_locked);
            showBottomMenus();
            landscapeLocked = true;
            ToastUtils.show(appContext, getString(R.string.liveroom_landscape_locked));
        }
        OrientationSettings.getInstance().setAutoRotateEnabled(!landscapeLocked);
        OrientationSettings.getInstance().setScreenLocked(landscapeLocked);
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // Events are dropped when null or when the activity is not active.
        if (event == null || !isActivityActive())
            return;
        int eventCode = event.getEventCode();

        if (eventCode == 8207) {
            hideAllMenus();
        } else if (eventCode == 8195) {
            // 屏幕方向变化
            landscapeActive = isLandscape();
            // The static flag is set first because animations and swipe checks read it.
            setLockButtonVisibility(landscapeActive ? View.VISIBLE : View.GONE);
            if (landscapeActive) {
                // Locked: hide the bar. Unlocked: hide system UI and bring the menus in 200 ms
                // later.
                if (landscapeLocked) {
                    hideMenusIfAllowed();
                } else {
                    notifyLandscapeHidden();
                    scheduleAutoHide();
                }
                // Notched screens hide system UI again after the steps above.
                if (ScreenUtils.hasNotch(getActivity())) {
                    FullScreenHelper window = getLandscapeController();
                    if (window != null) {
                        window.hideSystemUi();
                    }
                }
            } else {
                // Back in portrait: cancel timers, leave fullscreen, hand brightness back to the
                // system (-1), hide indicators, drop the lock and hide the bar without animation.
                handler.removeCallbacksAndMessages(null);
                if (getLandscapeController() != null) {
                    getLandscapeController().exitFullScreen();
                    getLandscapeController().showSystemUi();
                }
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.screenBrightness = -1; // 退出全屏时，重置亮度
                getActivity().getWindow().setAttributes(lp);
                hideBrightnessAndSound();
                landscapeLocked = false; // 只要切为竖屏，就要重置
                OrientationSettings.getInstance().setScreenLocked(landscapeLocked);
                if (iv_lock_landscape_screen != null) {
                    iv_lock_landscape_screen.setImageResource(R.drawable.nn_room_btn_landscape_unlocked);
                }
                if (bottomMenusContainer != null) {
                    bottomMenusContainer.setVisibility(View.GONE);
                }
            }
        } else if (eventCode == 8211) {
            // 软键盘显示状态变化
            if (isLandscape()) {
                // The event data must be a non-null Boolean; anything else fails the cast or the
                // unboxing.
                keyboardShowing = (boolean) event.getData();
                if (isLandscape()) {
                    if (keyboardShowing) {
                        handler.removeCallbacksAndMessages(null);
                    } else if (bottomMenusContainer == null || bottomMenusContainer.getVisibility() != View.GONE) {
                        setLockButtonVisibility(View.VISIBLE);
                        postHideTask(hideMenusTask, 5000);
                    }
                }
            }
        } else if (eventCode == 8210 || eventCode == 8251) {
            showBottomMenus();
        } else if (eventCode == 8242 || eventCode == 8286) {
            // In landscape the bar and lock button vanish at once and timers stop; system UI is
            // shown again only on screens without a notch.
            if (isLandscape()) {
                handler.removeCallbacksAndMessages(null);
                setLockButtonVisibility(View.GONE);
                if (bottomMenusContainer != null) {
                    bottomMenusContainer.setVisibility(View.GONE);
                }
                notifyLandscapeHidden();
                if (getLandscapeController() != null && !ScreenUtils.hasNotch(getActivity())) {
                    getLandscapeController().showSystemUi();
                }
            }
        } else if (eventCode == 8253 || eventCode == 8254 || eventCode == 8217) {
            showMenus(5000);
        } else if (eventCode == 8280 || eventCode == 8353) {
            // Blocks re-showing and queues a hide 800 ms later.
            hideBlocked = true;
            postHideTask(hideMenusTask, 800);
        } else if (eventCode == 8281 || eventCode == 8354) {
            // Cancels only the hide task, leaving other timers queued.
            hideBlocked = false;
            handler.removeCallbacks(hideMenusTask);
        } else if (eventCode == 8285 || eventCode == 8270) {
            if (iv_lock_landscape_screen.getVisibility() != View.VISIBLE) {
                showLockButton();
            }
        } else if (eventCode == 8287) {
            // Only when visible and in landscape: restore fullscreen and hide a visible bar
            // without animation.
            if (isActivityVisible() && isLandscape()) {
                if (getLandscapeController() != null) {
                    getLandscapeController().enterFullScreen();
                    getLandscapeController().hideSystemUi();
                }
                if (bottomMenusContainer != null && bottomMenusContainer.getVisibility() == View.VISIBLE) {
                    bottomMenusContainer.setVisibility(View.GONE);
                }
            }
        } else if (eventCode == 8283) {
            updateMenuMargins();
        } else if (eventCode == 8319) {
            hideMenusIfAllowed();
        } else if (eventCode == 8330) {
            // Cancels all timers, then shows the menus with a short 300 ms auto-hide.
            if (isActivityActive() && isLandscape()) {
                handler.removeCallbacksAndMessages(null);
                showMenus(300);
            }
        } else if (eventCode == 8323) {
            // After a brightness swipe, the current window brightness becomes the new baseline
            // before the indicators hide and the change is logged.
            if (brightnessChanged) {
                savedBrightness = getScreenBrightness();
                hideBrightnessAndSound();
                reportFullScreenActions();
            }
        } else if (eventCode == 8321) {
            menuSuppressed = false;
            if (isActivityVisible()) {
                hideMenusIfAllowed();
            }
        } else if (eventCode == 8324 && isActivityVisible()) {
            menuSuppressed = true;
        }

        // A second, independent if-chain that runs after the first one.
        if (eventCode == 45316) {
            LiveEnterStudioEntity data = (LiveEnterStudioEntity) event.getData();
            if (data == null) {
                return;
            }

            // Acts only when the entry's user_id equals getRoomMode() and the activity is still
            // active.
            if (data.user_id != getRoomMode() || !isActivityActive()) {
                return;
            }
            if (data.hasFansGroupByThisHost()) {
                mFansgroupBuyBtn.setVisibility(View.VISIBLE);
            } else {
                mFansgroupBuyBtn.setVisibility(View.GONE);
            }
        } else if (eventCode == 8341 || eventCode == 8342) {
            if (isActivityVisible() && isLandscape()) {
                resetLandscapeUi();
            }
        } else if (eventCode == 12292) {
            if (isActivityVisible() && isLandscape() && ScreenUtils.hasNotch(getActivity())) {
                resetLandscapeUi();
            }
        } else if (eventCode == 8379 && isLandscape()) {
            updateSendGiftVisibility();
        }
    }

    /**
     * A locked landscape is returned to fullscreen with system UI hidden on release.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        if (landscapeLocked) {
            resetLandscapeUi();
        }
    }

    /**
     * 设置屏幕亮度并更新亮度条
     *
     * @param brightness
     */
    private void setBrightness(float brightness) {
        // Keeps brightness within 0.01 to 1: 1.15 becomes 1.0, and -0.7 becomes 0.01. The bar gets
        // the value times 100, so 0.5 shows 50.
        if (brightness > 1) {
            brightness = 1.0F;
        } else if (brightness < 0.01F) {
            brightness = 0.01F;
        }
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getActivity().getWindow().setAttributes(lp);
        if (brightnessProgressbar != null) {
            brightnessProgressbar.setProgress((int) (brightness * 100));
        }
    }

    /**
     * Null-safe, since events can arrive when the view is not bound.
     */
    private void setLockButtonVisibility(int visibility) {
        if (iv_lock_landscape_screen != null) {
            iv_lock_landscape_screen.setVisibility(visibility);
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending task, not just this runnable, so only
     * the newly posted one remains.
     */
    private void postHideTask(Runnable runnable, int millis) {
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, millis);
    }

    /**
     * Only when unlocked, in landscape and not blocked. A bar that is not VISIBLE slides up from
     * menusHeight to 0, and system UI is hidden when the slide ends. With a positive duration, the
     * lock button shows, event 8240 is posted and the hide is scheduled; a duration of 0 leaves
     * the bar up with no timer.
     */
    private void showMenus(int autoHideDuration) {
        final boolean visibleAllowed = !landscapeLocked && isLandscape() && !hideBlocked;
        if (visibleAllowed) {
            AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyLandscapeHidden();
                }
            };
            if (bottomMenusContainer == null || bottomMenusContainer.getVisibility() != View.VISIBLE) {
                cancelMenuAnimation();
                menuAnimator = animateMenuTranslation(true, appContext, bottomMenusContainer,
                        menusHeight, 0);
                if (menuAnimator != null) {
                    menuAnimator.addListener(listenerAdapter);
                }
            }
            if (getLandscapeController() != null && !ScreenUtils.hasNotch(getActivity())) {
                getLandscapeController().showSystemUi();
            }
            if (autoHideDuration > 0) {
                setLockButtonVisibility(View.VISIBLE);
                postEventId(8240);
                postHideTask(hideMenusTask, autoHideDuration);
            }
        }
    }

    // 以下静态方法供手势回调使用
    static boolean checkSwipeAllowed(GameLandTouchDelegate delegate, float x) {
        // Forwards to the private check so the touch callback can use it.
        return delegate.isSwipeAllowed(x);
    }

    static void adjustBrightness(GameLandTouchDelegate delegate, float delta) {
        // The delta is added to the saved baseline, not to the current value: a baseline of 0.4
        // and a delta of 0.25 give 0.65, shown as 65.
        delegate.setBrightness(delegate.savedBrightness + delta);
        if (delegate.brightnessLayout != null) {
            delegate.brightnessLayout.setVisibility(View.VISIBLE);
        }
        delegate.brightnessChanged = true;
    }

    /**
     * Sets the music volume to the one saved at touch down plus percent of the maximum, kept
     * within 0 and the maximum, and shows it on the sound bar.
     */
    static void adjustVolume(GameLandTouchDelegate delegate, float percent) {
        if (delegate.audioManager == null) {
            return;
        }
        int max = delegate.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example with max 15 and savedVolume 5: percent 0.3 adds (int) 4.5 = 4, so the volume is
        // 9 and the bar shows 9*100/15 = 60; percent -1 gives -10, clamped to 0.
        int volume = Math.max(0, Math.min(max, delegate.savedVolume + (int) (percent * max)));
        delegate.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        if (delegate.soundProgressbar != null && max > 0) {
            delegate.soundProgressbar.setProgress(volume * 100 / max);
        }
        if (delegate.soundLayout != null) {
            delegate.soundLayout.setVisibility(View.VISIBLE);
        }
        delegate.soundChanged = true;
    }

    /**
     * Returns 0 when no audio service was obtained.
     */
    static int getCurrentVolume(GameLandTouchDelegate delegate) {
        return delegate.audioManager != null
                ? delegate.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    /**
     * True only with landscape active, mode two, and x inside the side-padding strip: at the right
     * edge in LTR (x >= slideLimit - padding) and at the left in RTL (x <= padding). With
     * slideLimit 2000 and padding 100, x 1950 is inside and x 1800 is not. The limit is the window
     * width while the bar is visible and the real width otherwise.
     */
    private boolean isSwipeAllowed(float x) {
        int shortSide = ScreenUtils.getScreenWidth((Context) getActivity());
        int slideLimit = bottomMenusContainer != null && bottomMenusContainer.getVisibility() == View.VISIBLE
                ? shortSide : ScreenUtils.getRealScreenWidth(getActivity());
        int ySidePadding = ScreenUtils.getSidePadding(getActivity(), shortSide);
        boolean surfaceTouchInvalid;
        if (ScreenUtils.isRtl())
            surfaceTouchInvalid = x <= ySidePadding;
        else
            surfaceTouchInvalid = x >= slideLimit - ySidePadding;
        return landscapeActive && isModeTwo() && surfaceTouchInvalid;
    }

    /**
     * Current bar animation; cancelMenuAnimation runs before each replacement, so at most one is
     * live.
     */
    private ObjectAnimator menuAnimator = null;

    /**
     * Returns null for a null view, while landscapeActive is false, or when hiding a view that is
     * already GONE. Showing makes the view VISIBLE before the 200 ms linear translationY run. The
     * view uses a hardware layer during the run. A hide ends GONE with the Y that was captured
     * before starting.
     */
    public static ObjectAnimator animateMenuTranslation(final boolean show, Context context, final View view, int initialY, int targetY) {
        if (view == null || !landscapeActive) {
            return null;
        }
        final int finalVisibility = view.getVisibility();

        final float startY = view.getY();
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else if (finalVisibility == View.GONE) {
            return null;
        }
        CommonHelper.enableHardwareLayer(context, view);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", initialY, targetY);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    view.setVisibility(View.GONE);
                    view.setY(startY);
                }
                CommonHelper.disableHardwareLayer(context, view);
            }
        });
        animator.start();
        return animator;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindView(View rootView) {
        // Order matters: super binds the views, appContext and menusHeight must exist before any
        // animation, and the menus start hidden. The bar's click listener consumes clicks. While
        // recording, its touch listener returns true and swallows touches. Overlay views are
        // registered before the touch callback is set.
        super.bindView(rootView);
        appContext = getActivity().getApplicationContext();
        menusHeight = appContext.getResources().getDimensionPixelSize(R.dimen.game_liveroom_menus_height);
        hideAllMenus();
        bottomMenusContainer.setOnClickListener(v -> Logger.debug("dq 注册但不处理点击事件"));
        bottomMenusContainer.setOnTouchListener((v, event) -> LiveRecordState.getInstance().getRecording());
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        live_room_landscape_touch_view.addOverlayView(iv_lock_landscape_screen);
        if (chatInputDelegate != null) {
            live_room_landscape_touch_view.addOverlayView(chatInputDelegate.getSendEmotionBtn());
        }
        if (mLandscapeChatLayout != null) {
            live_room_landscape_touch_view.addOverlayView(mLandscapeChatLayout);
        }

        live_room_landscape_touch_view.setListener(new LandscapeTouchCallback(this));
    }
}

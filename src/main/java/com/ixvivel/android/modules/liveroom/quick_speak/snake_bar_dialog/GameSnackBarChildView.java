/*
 * Portrait quick-chat bar for game rooms: a horizontal phrase list with close and setting buttons
 * inside a container whose width animates between three stops. setContentWidth fixes the narrow
 * width and derives remainingWidth, the extra room up to screen width minus 16 dp. The container
 * moves between content width, content plus half the extra, and content plus all of it, in 150 ms
 * steps. Opening and closing are chains of animations, each handing off to a listener object given
 * this view. Detaching sets GameSnackBarManager.readyToShow again.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.view.ViewWidthWrapper;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

import app.util.common.AppUtils;
import app.session.UserSession;

import java.util.List;

public class GameSnackBarChildView extends FrameLayout {

    /**
     * Fields are package-private so the click and animation listener classes in this package can
     * reach them directly.
     */
    Context context;
    SnackBarCallback callback;
    RelativeLayout container;
    RecyclerView recyclerView;
    View closeButton;
    View settingButton;
    View chatTextHolder, contentContainer;
    View rightLine;
    View portraitPlaceholder;
    private List<String> quickChats;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * Read by the row click listener; with none set, taps on phrases do nothing here.
     */
    OnQuickChatSelectedListener itemClickListener;
    private TextView emptyView;

    GameSnackBarManager stateListener;

    /**
     * Read once in the constructor; later rotation or resizing does not update it.
     */
    private int screenWidth = 0;
    /**
     * Extra width the container may grow by. It stays 0 until setContentWidth gets a positive
     * width, and every width animation adds a share of it to contentWidth.
     */
    int remainingWidth = 0;
    int contentWidth = 0;
    /**
     * Night-mode state captured each time setQuickChats runs; it is not refreshed in between.
     */
    boolean shielded = false;

    public GameSnackBarChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates the layout into this view itself, so the findViewById calls below search that
        // layout.
        inflate(this.context, R.layout.nn_layout_quick_speak_game_room_dialog_portrait, this);
        container = findViewById(R.id.rl_quick_speak_container);
        screenWidth = ScreenUtils.getScreenWidth(this.context);
        recyclerView = findViewById(R.id.recyclerView);
        closeButton = findViewById(R.id.iv_quick_speak_close);
        settingButton = findViewById(R.id.iv_quick_speak_setting);
        emptyView = findViewById(R.id.tv_quick_speak_empty);
        portraitPlaceholder = findViewById(R.id.iv_quick_speak_portrait_placeholder);
        chatTextHolder = findViewById(R.id.chat_text_holder);
        contentContainer = findViewById(R.id.fl_speak_content_container);
        rightLine = findViewById(R.id.right_line);

        // The setting button and its divider appear only for logged-in users;
        // playContentFadeInAnimation follows the same rule when it reveals them.
        if (!UserSession.isLoggedIn()) {
            settingButton.setVisibility(View.GONE);
            rightLine.setVisibility(View.GONE);
        } else {
            settingButton.setVisibility(View.VISIBLE);
            rightLine.setVisibility(View.VISIBLE);
        }

        closeButton.setOnClickListener(new GameSnackBarCloseClickListener(this));
        settingButton.setOnClickListener(new GameSnackBarSettingsClickListener(this));

        // Phrases scroll sideways in a single row, first item at the left.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));

        // The adapter binds rows with the portrait list-item layout and reads this view's state.
        adapter = new GameSnackBarMessageAdapter(this, R.layout.nn_layout_quick_speak_send_portrait_list_item);
        this.recyclerView.setAdapter(adapter);
        this.adapter.setOnItemClickListener(new GameSnackBarItemClickListener(this));
    }

    // Hides the list and buttons, then shrinks the close button while the container narrows to half the extra width.
    static void playCloseShrinkAnimation(GameSnackBarChildView view) {
        // If any of these views is missing, nothing runs, so the closing chain stops here and the
        // dismiss listener is never attached.
        if (view.recyclerView != null && view.settingButton != null && view.contentContainer != null && view.rightLine != null && view.closeButton != null) {
            view.recyclerView.setVisibility(View.GONE);
            view.recyclerView.setAlpha(0.0f);
            view.settingButton.setVisibility(View.GONE);
            view.settingButton.setAlpha(0.0f);
            view.contentContainer.setVisibility(View.GONE);
            view.contentContainer.setAlpha(0.0f);
            view.rightLine.setVisibility(View.GONE);
            view.rightLine.setAlpha(0.0f);
            view.closeButton.setVisibility(View.VISIBLE);
            view.closeButton.setScaleX(1.0f);
            view.closeButton.setScaleY(1.0f);
            ObjectAnimator closeScaleV = ObjectAnimator.ofFloat(view.closeButton, "scaleY", 1.0f, 0.0f);
            ObjectAnimator closeScaleH = ObjectAnimator.ofFloat(view.closeButton, "scaleX", 1.0f, 0.0f);
            ObjectAnimator holderAlpha = ObjectAnimator.ofFloat(view.chatTextHolder, "alpha", 0.0f, 0.5f);
            ViewWidthWrapper widthWrapper = new ViewWidthWrapper(view.container);
            // Example: with screen width 1080 px, 16 dp = 32 px and content width 400,
            // remainingWidth is 648, so the container narrows from 1048 to 724.
            ObjectAnimator widthAnim = ObjectAnimator.ofInt(widthWrapper, "width", view.contentWidth + view.remainingWidth, view.contentWidth + view.remainingWidth / 2);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(150);
            AppUtils.setLinearInterpolator(animatorSet);
            animatorSet.playTogether(closeScaleV, closeScaleH, holderAlpha, widthAnim);
            animatorSet.addListener(new GameSnackBarDismissListener(view));
            animatorSet.start();
        }
    }

    // Shows the portrait placeholder while the container narrows to the content width.
    static void playPortraitShowAnimation(GameSnackBarChildView view) {
        if (view.closeButton != null && view.portraitPlaceholder != null && view.container != null && view.chatTextHolder != null) {
            // INVISIBLE with zero scale keeps the close button's layout space while hiding it,
            // ready for playCloseShowAnimation to scale it back up.
            view.closeButton.setVisibility(View.INVISIBLE);
            view.closeButton.setScaleX(0.0f);
            view.closeButton.setScaleY(0.0f);
            view.portraitPlaceholder.setVisibility(View.VISIBLE);
            view.portraitPlaceholder.setScaleX(0.0f);
            view.portraitPlaceholder.setScaleY(0.0f);
            ObjectAnimator portraitScaleV = ObjectAnimator.ofFloat(view.portraitPlaceholder, "scaleY", 0.0f, 1.0f);
            ObjectAnimator portraitScaleH = ObjectAnimator.ofFloat(view.portraitPlaceholder, "scaleX", 0.0f, 1.0f);
            ObjectAnimator holderAlpha = ObjectAnimator.ofFloat(view.chatTextHolder, "alpha", 0.5f, 1.0f);
            ViewWidthWrapper widthWrapper = new ViewWidthWrapper(view.container);
            // In the example above this goes from 724 back to 400, the narrow resting width.
            ObjectAnimator widthAnim = ObjectAnimator.ofInt(widthWrapper, "width", view.contentWidth + view.remainingWidth / 2, view.contentWidth);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(portraitScaleV, portraitScaleH, holderAlpha, widthAnim);
            animatorSet.setDuration(150);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new GameSnackBarCallbackListener(view));
            animatorSet.start();
        }
    }

    public void setContentWidth(int requestWidth) {
        // Zero or negative widths are ignored, leaving contentWidth, remainingWidth and the layout
        // params as they were.
        if (requestWidth > 0 && container != null) {
            this.contentWidth = requestWidth;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.container.getLayoutParams();
            layoutParams.width = requestWidth;
            this.container.setLayoutParams(layoutParams);
            // With screen width 1080, density 2 and a request of 400: 1080 - 400 - 32 = 648. A
            // request wider than the screen less 16 dp makes this negative, and the animations
            // then shrink instead of grow.
            remainingWidth = (screenWidth - requestWidth - ScreenUtils.dpToPx(this.context, 16f));
        }
    }

    /**
     * Opening starts here; it expects the bar to rest at contentWidth with the portrait visible,
     * and every view null-checked below to exist.
     */
    public void playCollapseAnimation() {
        if (portraitPlaceholder != null && chatTextHolder != null && container != null) {
            ObjectAnimator portraitScaleV = ObjectAnimator.ofFloat(this.portraitPlaceholder, "scaleY", 1.0f, 0.0f);
            ObjectAnimator portraitScaleH = ObjectAnimator.ofFloat(this.portraitPlaceholder, "scaleX", 1.0f, 0.0f);
            ObjectAnimator holderAlpha = ObjectAnimator.ofFloat(this.chatTextHolder, "alpha", 1.0f, 0.5f);
            ViewWidthWrapper widthWrapper = new ViewWidthWrapper(this.container);
            // In the example, the container widens from 400 to 724 while the portrait scales away.
            ObjectAnimator widthAnim = ObjectAnimator.ofInt(widthWrapper, "width", contentWidth, contentWidth + remainingWidth / 2);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(portraitScaleV, portraitScaleH, holderAlpha, widthAnim);
            animatorSet.setDuration(150);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new GameSnackBarShowListener(this));
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is static, so detaching any instance lets another bar be shown.
        GameSnackBarManager.readyToShow = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal pass, children declared MATCH_PARENT are measured again at exactly the
        // inner width, keeping the height they got in the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int N = getChildCount();
        int childCount = 0;
        // Inner width excludes padding: a measured width of 1080 with 16 px padding on each side
        // gives 1048.
        int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        while (childCount < N) {
            View childV = getChildAt(childCount);
            if (childV.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                childV.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childV.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
            childCount++;
        }
    }

    // Hides the portrait placeholder and grows the close button while the container widens to full width.
    static void playCloseShowAnimation(GameSnackBarChildView view) {
        if (view.portraitPlaceholder != null && view.chatTextHolder != null && view.container != null && view.closeButton != null) {
            // The portrait is hidden at once rather than animated, since playCollapseAnimation has
            // already scaled it to zero.
            view.portraitPlaceholder.setVisibility(View.INVISIBLE);
            view.closeButton.setVisibility(View.VISIBLE);
            view.closeButton.setScaleX(0.0f);
            view.closeButton.setScaleY(0.0f);
            ObjectAnimator closeScaleV = ObjectAnimator.ofFloat(view.closeButton, "scaleY", 0.0f, 1.0f);
            ObjectAnimator closeScaleH = ObjectAnimator.ofFloat(view.closeButton, "scaleX", 0.0f, 1.0f);
            ObjectAnimator holderAlpha = ObjectAnimator.ofFloat(view.chatTextHolder, "alpha", 0.5f, 0.0f);
            ViewWidthWrapper widthWrapper = new ViewWidthWrapper(view.container);
            // In the example, 724 to 1048, so the bar is fully widened before the content fades
            // in.
            ObjectAnimator widthAnim = ObjectAnimator.ofInt(widthWrapper, "width", view.contentWidth + view.remainingWidth / 2, view.contentWidth + view.remainingWidth);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(150);
            AppUtils.setLinearInterpolator(animatorSet);
            animatorSet.playTogether(closeScaleV, closeScaleH, holderAlpha, widthAnim);
            animatorSet.addListener(new GameSnackBarHideListener(view));
            animatorSet.start();
        }
    }

    // Fades in the list, the hint container and, for logged-in users, the setting button and divider.
    static void playContentFadeInAnimation(GameSnackBarChildView view) {
        if (view.recyclerView != null && view.settingButton != null && view.contentContainer != null && view.rightLine != null) {
            // The list is shown only when there are phrases. The empty view is not touched here,
            // so the choice setQuickChats made for it stands.
            view.recyclerView.setVisibility(view.quickChats == null || view.quickChats.isEmpty() ? View.GONE : View.VISIBLE);
            view.recyclerView.setAlpha(0.0f);
            view.contentContainer.setVisibility(View.VISIBLE);
            view.contentContainer.setAlpha(0.0f);
            // For signed-out users these views stay GONE, so their alpha animations below have no
            // visible effect.
            if (UserSession.isLoggedIn()) {
                view.settingButton.setVisibility(View.VISIBLE);
                view.settingButton.setAlpha(0.0f);
                view.rightLine.setVisibility(View.VISIBLE);
                view.rightLine.setAlpha(0.0f);
            }
            ObjectAnimator listAlpha = ObjectAnimator.ofFloat(view.recyclerView, "alpha", 0.0f, 1.0f);
            ObjectAnimator settingAlpha = ObjectAnimator.ofFloat(view.settingButton, "alpha", 0.0f, 1.0f);
            ObjectAnimator lineAlpha = ObjectAnimator.ofFloat(view.rightLine, "alpha", 0.0f, 1.0f);
            ObjectAnimator hintAlpha = ObjectAnimator.ofFloat(view.contentContainer, "alpha", 0.0f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            AppUtils.setLinearInterpolator(animatorSet);
            animatorSet.playTogether(listAlpha, settingAlpha, lineAlpha, hintAlpha);
            animatorSet.setDuration(150);
            animatorSet.start();
        }
    }

    public void playFadeOutAnimation() {
        // Closing starts here. Only alpha is animated; playCloseShrinkAnimation later sets these
        // views to GONE.
        if (recyclerView != null && settingButton != null && contentContainer != null && rightLine != null) {
            ObjectAnimator listAlpha = ObjectAnimator.ofFloat(this.recyclerView, "alpha", 1.0f, 0.0f);
            ObjectAnimator settingAlpha = ObjectAnimator.ofFloat(this.settingButton, "alpha", 1.0f, 0.0f);
            ObjectAnimator lineAlpha = ObjectAnimator.ofFloat(this.rightLine, "alpha", 1.0f, 0.0f);
            ObjectAnimator hintAlpha = ObjectAnimator.ofFloat(this.contentContainer, "alpha", 1.0f, 0.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            AppUtils.setLinearInterpolator(animatorSet);
            animatorSet.playTogether(listAlpha, settingAlpha, lineAlpha, hintAlpha);
            animatorSet.setDuration(150);
            animatorSet.addListener(new GameSnackBarHideEndListener(this));
            animatorSet.start();
        }
    }

    // Opening: the collapse ends, the close button shows, then the content fades in.
    void onShowAnimationEnd() {
        playCloseShowAnimation(this);
    }

    /**
     * Reached after the close button has grown back; the fade-in that follows ends the opening.
     */
    void onHideAnimationEnd() {
        playContentFadeInAnimation(this);
    }

    // Closing: the fade-out ends, the close button shrinks, then the portrait shows again.
    void onHideEnd() {
        playCloseShrinkAnimation(this);
    }

    /**
     * Reached after the close button has shrunk; showing the portrait ends the closing.
     */
    void onDismissAnimationEnd() {
        playPortraitShowAnimation(this);
    }

    public void setCallback(SnackBarCallback callback) {
        this.callback = callback;
    }

    /**
     * Must run after construction, since it uses the views and adapter. Null or empty input shows
     * only the empty text. The adapter receives only non-empty lists, so an earlier list stays in
     * it when an empty one arrives.
     */
    public void setQuickChats(List<String> quickChats) {
        this.quickChats = quickChats;
        this.shielded = NightModeManager.getInstance().isNightMode();
        if (this.quickChats == null || this.quickChats.size() <= 0) {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.adapter.setNewData(this.quickChats);
        }
    }

    public void setItemClickListener(OnQuickChatSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setStateListener(GameSnackBarManager stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * The owner implements this to receive the phrase chosen from the list, set through
     * setItemClickListener.
     */
    public interface OnQuickChatSelectedListener {
        void onQuickChatSelected(String quickChat);
    }

    public interface SnackBarCallback {
    }

}

// 快捷发言

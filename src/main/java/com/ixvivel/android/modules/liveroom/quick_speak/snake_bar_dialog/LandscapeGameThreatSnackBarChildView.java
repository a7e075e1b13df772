/*
 * Builds a landscape quick-speak bar that shows either a horizontal list of preset messages or an
 * empty-state text, and runs 150 ms linear animations that widen or narrow its container while
 * fading or scaling its buttons. The container width moves through three steps: containerWidth,
 * then containerWidth plus half of remainingWidth, then containerWidth plus all of remainingWidth.
 * Each width animation starts where the previous step ends, so setContainerWidth must run first to
 * fill both fields. The static helpers take the view as an argument, and the animator listener
 * classes are built with the view. Login state decides whether the setting button and its divider
 * appear.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

import app.session.UserSession;
import app.util.common.AppUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LandscapeGameThreatSnackBarChildView extends FrameLayout {
    /**
     * The list last passed to setMessages, kept as given; it is null until the first call.
     */
    private List<String> messages;
    private TextView emptyText;
    private View quickSpeakLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    Context context;
    /**
     * Read once in the constructor. setContainerWidth uses it to work out remainingWidth.
     */
    private int screenWidth = 0;
    /**
     * Space left to the right of the container: screen width minus containerWidth minus a 14 dp
     * margin. Half of it is the middle width step and all of it is the full width step.
     */
    int remainingWidth = 0;
    /**
     * Base width in pixels for every width animation. It stays 0 until setContainerWidth receives
     * a positive value.
     */
    int containerWidth = 0;
    RelativeLayout containerHolder;
    View sendGiftHolder;
    View landscapeHolder;
    View dividerListHolder;
    View chatInputHolder;
    View emotionHolder;
    View closeButton;
    View settingButton;
    View rightLine;
    View speakContentContainer;
    View leftLine;
    ItemClickListener itemClickListener;
    /**
     * Only the setting button's click listener uses this, so it must be set before that button can
     * be tapped.
     */
    SnakeBarController settingListener;
    DismissListener dismissListener;

    public LandscapeGameThreatSnackBarChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById calls below can find them.
        inflate(this.context, R.layout.nn_layout_quick_speak_game_room_dialog_landscape_threat, this);
        screenWidth = ScreenUtils.getScreenWidth(this.context);
        quickSpeakLayout = findViewById(R.id.layout_quick_speak);
        recyclerView = findViewById(R.id.recyclerView);
        closeButton = findViewById(R.id.iv_quick_speak_close);
        settingButton = findViewById(R.id.iv_quick_speak_setting);
        emptyText = findViewById(R.id.tv_quick_speak_empty);
        containerHolder = findViewById(R.id.rl_container_holder);
        sendGiftHolder = findViewById(R.id.land_full_btn_send_gift_holder);
        landscapeHolder = findViewById(R.id.iv_quick_speak_landscape_holder);
        dividerListHolder = findViewById(R.id.quick_chat_divider_list_holder);
        chatInputHolder = findViewById(R.id.land_btn_chat_input_holder);
        emotionHolder = findViewById(R.id.land_btn_threater_emotion_holder);
        rightLine = findViewById(R.id.right_line);
        speakContentContainer = findViewById(R.id.fl_speak_content_container);
        leftLine = findViewById(R.id.left_line);

        // Sets the starting visibility from the current login state. showButtons checks the state
        // again each time the buttons are revealed.
        if (!UserSession.isLoggedIn()) {
            settingButton.setVisibility(View.GONE);
            leftLine.setVisibility(View.GONE);
        } else {
            settingButton.setVisibility(View.VISIBLE);
            leftLine.setVisibility(View.VISIBLE);
        }
        // The outer layout and the close button each get a listener built from this view, and the
        // listener types differ.
        quickSpeakLayout.setOnClickListener(new SwitchOnClickAdapter(this));
        closeButton.setOnClickListener(new SwitchOnClickListener(this));
        settingButton.setOnClickListener(new SettingClickListener(this));

        // Horizontal, not reversed, so messages scroll left to right in a single row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new MessageAdapter(this, R.layout.nn_layout_quick_speak_send_landscape_list_item);
        recyclerView.setAdapter(adapter);
        // A tap on a row goes through a listener that is given this view.
        adapter.setOnItemClickListener(new QuickSpeakItemClickListener(this));
    }

    /**
     * If any needed view is missing it returns at once, so nothing changes and no animation runs.
     */
    static void showButtons(LandscapeGameThreatSnackBarChildView view) {
        if (view.containerHolder == null
                || view.chatInputHolder == null
                || view.closeButton == null
                || view.rightLine == null
                || view.speakContentContainer == null
                || view.leftLine == null
                || view.settingButton == null) {
            return;
        }
        // Sets the container's end padding to 0 and keeps start, top and bottom padding as they
        // are.
        view.containerHolder.setPaddingRelative(view.containerHolder.getPaddingStart(),
                view.containerHolder.getPaddingTop(),
                0,
                view.containerHolder.getPaddingBottom());
        // Each view is set visible at scale or alpha 0 before the animation starts, so it grows
        // from nothing instead of flashing at full size for a frame.
        view.closeButton.setVisibility(View.VISIBLE);
        view.closeButton.setScaleX(0.0f);
        view.closeButton.setScaleY(0.0f);
        view.rightLine.setVisibility(View.VISIBLE);
        view.rightLine.setAlpha(0.0f);
        view.speakContentContainer.setVisibility(View.VISIBLE);
        view.speakContentContainer.setAlpha(0.0f);
        // The setting button and its divider only appear for logged-in users
        if (UserSession.isLoggedIn()) {
            view.settingButton.setVisibility(View.VISIBLE);
            view.settingButton.setScaleX(0.0f);
            view.settingButton.setScaleY(0.0f);
            view.leftLine.setVisibility(View.VISIBLE);
            view.leftLine.setAlpha(0.0f);
        }
        // When the user is logged out, the setting button and left line are still animated, but
        // their visibility is left unchanged, so if they are GONE they stay hidden.
        ObjectAnimator rightLineAnim = ObjectAnimator.ofFloat(view.rightLine, "alpha", 0.0f, 1.0f);
        ObjectAnimator closeButtonAnimX = ObjectAnimator.ofFloat(view.closeButton, "scaleX", 0.0f, 1.0f);
        ObjectAnimator closeButtonAnimY = ObjectAnimator.ofFloat(view.closeButton, "scaleY", 0.0f, 1.0f);
        ObjectAnimator speakContentContainerAnim = ObjectAnimator.ofFloat(view.speakContentContainer, "alpha", 0.0f, 1.0f);
        ObjectAnimator leftLineAnim = ObjectAnimator.ofFloat(view.leftLine, "alpha", 0.0f, 1.0f);
        ObjectAnimator settingButtonAnimX = ObjectAnimator.ofFloat(view.settingButton, "scaleX", 0.0f, 1.0f);
        ObjectAnimator settingButtonAnimY = ObjectAnimator.ofFloat(view.settingButton, "scaleY", 0.0f, 1.0f);

        AnimatorSet showButtonsAnim = new AnimatorSet();
        showButtonsAnim.playTogether(rightLineAnim,
                closeButtonAnimX,
                closeButtonAnimY,
                speakContentContainerAnim,
                leftLineAnim,
                settingButtonAnimX,
                settingButtonAnimY);
        showButtonsAnim.setDuration(150);
        showButtonsAnim.setInterpolator(new LinearInterpolator());
        showButtonsAnim.start();
    }

    /**
     * Hides the five button and content views at once, then narrows the container from full width
     * to the middle step over 150 ms.
     */
    static void shrinkToHalfWidth(LandscapeGameThreatSnackBarChildView view) {
        if (view.containerHolder == null
                || view.settingButton == null
                || view.chatInputHolder == null
                || view.closeButton == null
                || view.rightLine == null
                || view.speakContentContainer == null
                || view.leftLine == null
                || view.dividerListHolder == null) {
            return;
        }
        // These views are set GONE here because hideButtons only fades and shrinks them and leaves
        // them VISIBLE.
        view.closeButton.setVisibility(View.GONE);
        view.settingButton.setVisibility(View.GONE);
        view.rightLine.setVisibility(View.GONE);
        view.speakContentContainer.setVisibility(View.GONE);
        view.leftLine.setVisibility(View.GONE);

        // The wrapper receives the container and the chat input holder, plus three dp sizes
        // converted to pixels for the current screen density.
        ViewWidthAndPaddingWrapper containerHolderWrapper = new ViewWidthAndPaddingWrapper(view.containerHolder, view.chatInputHolder);
        containerHolderWrapper.initialWidth(view.containerWidth,
                view.remainingWidth,
                ScreenUtils.dpToPx(view.context, 86.0f),
                ScreenUtils.dpToPx(view.context, 7.0f),
                ScreenUtils.dpToPx(view.context, 13.0f));
        // Example: with containerWidth 600 and remainingWidth 1278, the width goes from 1878 to
        // 600 + 639 = 1239. The division is integer division.
        ObjectAnimator containerHolderAnim = ObjectAnimator.ofInt(containerHolderWrapper, "width",
                view.containerWidth + view.remainingWidth,
                view.containerWidth + view.remainingWidth / 2);
        ObjectAnimator dividerAnim = ObjectAnimator.ofFloat(view.dividerListHolder, "alpha", 0.0f, 1.0f);
        // The chat input only comes back to half opacity here. shrinkToInitialWidth later takes it
        // from 0.5 to 1.
        ObjectAnimator chatHolderAnim = ObjectAnimator.ofFloat(view.chatInputHolder, "alpha", 0.0f, 0.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(containerHolderAnim, dividerAnim, chatHolderAnim);
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new CollapseEndListener(view));
        animatorSet.start();
    }

    /**
     * Reverses animateOut. It narrows the container from the middle step back to containerWidth
     * and scales the three side holders from 0 back to 1.
     */
    static void shrinkToInitialWidth(LandscapeGameThreatSnackBarChildView view) {
        if (view.containerHolder == null
                || view.landscapeHolder == null
                || view.sendGiftHolder == null
                || view.chatInputHolder == null
                || view.emotionHolder == null) {
            return;
        }
        ViewWidthAndPaddingWrapper containerHolderWrapper = new ViewWidthAndPaddingWrapper(view.containerHolder, view.chatInputHolder);
        containerHolderWrapper.initialWidth(view.containerWidth,
                view.remainingWidth,
                ScreenUtils.dpToPx(view.context, 86.0f),
                ScreenUtils.dpToPx(view.context, 7.0f),
                ScreenUtils.dpToPx(view.context, 13.0f));
        // Example: with containerWidth 600 and remainingWidth 1278, the width goes from 1239 back
        // to 600.
        ObjectAnimator containerHolderAnim = ObjectAnimator.ofInt(containerHolderWrapper, "width",
                view.containerWidth + view.remainingWidth / 2,
                view.containerWidth);

        ObjectAnimator landscapeHolderAnimX = ObjectAnimator.ofFloat(view.landscapeHolder, "scaleX", 0.0f, 1.0f);
        ObjectAnimator landscapeHolderAnimY = ObjectAnimator.ofFloat(view.landscapeHolder, "scaleY", 0.0f, 1.0f);
        ObjectAnimator sendGiftAnimX = ObjectAnimator.ofFloat(view.sendGiftHolder, "scaleX", 0.0f, 1.0f);
        ObjectAnimator sendGiftAnimY = ObjectAnimator.ofFloat(view.sendGiftHolder, "scaleY", 0.0f, 1.0f);
        ObjectAnimator emotionHolderAnimX = ObjectAnimator.ofFloat(view.emotionHolder, "scaleX", 0.0f, 1.0f);
        ObjectAnimator emotionHolderAnimY = ObjectAnimator.ofFloat(view.emotionHolder, "scaleY", 0.0f, 1.0f);
        ObjectAnimator chatHolderAnim = ObjectAnimator.ofFloat(view.chatInputHolder, "alpha", 0.5f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(containerHolderAnim, landscapeHolderAnimX, landscapeHolderAnimY, sendGiftAnimX, sendGiftAnimY, chatHolderAnim, emotionHolderAnimX, emotionHolderAnimY);
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new LinearInterpolator());
        // The end listener is built with this view.
        animatorSet.addListener(new DismissCallbackListener(view));
        animatorSet.start();
    }

    /**
     * A width of 0 or less, or a missing container, is ignored, and containerWidth and
     * remainingWidth keep their previous values.
     */
    public void setContainerWidth(int containerWidth) {
        if (containerWidth <= 0 || containerHolder == null) return;

        this.containerWidth = containerWidth;
        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) containerHolder.getLayoutParams();
        containerLp.width = containerWidth;
        containerHolder.setLayoutParams(containerLp);
        // Example: screen width 1920, container width 600 and 14 dp at density 3 (42 px) give 1920
        // - 600 - 42 = 1278.
        remainingWidth = screenWidth - this.containerWidth - ScreenUtils.dpToPx(context, 14.0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the static show flag so another bar can be shown once this one leaves the window,
        // then posts event 8321 on the default EventBus through AppUtils.
        SnakeBarController.canShow = true;
        AppUtils.postEvent(8321, EventBus.getDefault());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default FrameLayout measurement runs first, so each child's measured height is known
        // before the loop reuses it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int count = getChildCount();

        // Uses EXACTLY so MATCH_PARENT children receive a fixed width rather than an upper bound.
        final int widthMode = MeasureSpec.EXACTLY;
        // Example: measured width 1920 with 20 px padding on each side gives 1880 px for each
        // MATCH_PARENT child.
        final int availableSpace = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Only children whose layout width is MATCH_PARENT are measured again; all other
            // children keep the result of super.onMeasure.
            if (child.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(availableSpace, widthMode), MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * The public starting point of the width sequence. It widens the container from containerWidth
     * to the middle step while scaling the gift, landscape and emotion holders down to 0 and
     * dimming the chat input to half opacity.
     */
    public void animateOut() {
        if (containerHolder == null
                || landscapeHolder == null
                || sendGiftHolder == null
                || chatInputHolder == null
                || emotionHolder == null) {
            return;
        }
        ViewWidthAndPaddingWrapper containerHolderWrapper = new ViewWidthAndPaddingWrapper(this.containerHolder, chatInputHolder);
        containerHolderWrapper.initialWidth(this.containerWidth,
                this.remainingWidth,
                ScreenUtils.dpToPx(context, 86.0f),
                ScreenUtils.dpToPx(context, 7.0f),
                ScreenUtils.dpToPx(context, 13.0f));
        // Example: with containerWidth 600 and remainingWidth 1278, the width goes from 600 to
        // 1239.
        ObjectAnimator containerHolderAnim = ObjectAnimator.ofInt(containerHolderWrapper, "width",
                this.containerWidth,
                this.containerWidth + this.remainingWidth / 2);


        ObjectAnimator landscapeHolderAnimX = ObjectAnimator.ofFloat(landscapeHolder, "scaleX", 1.0f, 0.0f);
        ObjectAnimator landscapeHolderAnimY = ObjectAnimator.ofFloat(landscapeHolder, "scaleY", 1.0f, 0.0f);
        ObjectAnimator sendGiftAnimX = ObjectAnimator.ofFloat(sendGiftHolder, "scaleX", 1.0f, 0.0f);
        ObjectAnimator sendGiftAnimY = ObjectAnimator.ofFloat(sendGiftHolder, "scaleY", 1.0f, 0.0f);
        ObjectAnimator emotionHolderAnimX = ObjectAnimator.ofFloat(emotionHolder, "scaleX", 1.0f, 0.0f);
        ObjectAnimator emotionHolderAnimY = ObjectAnimator.ofFloat(emotionHolder, "scaleY", 1.0f, 0.0f);
        ObjectAnimator chatHolderAnim = ObjectAnimator.ofFloat(chatInputHolder, "alpha", 1.0f, 0.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(containerHolderAnim, landscapeHolderAnimX, landscapeHolderAnimY, sendGiftAnimX, sendGiftAnimY, chatHolderAnim, emotionHolderAnimX, emotionHolderAnimY);
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new LinearInterpolator());
        // The end listener receives this view, so the next stage can be started on the same
        // instance.
        animatorSet.addListener(new ThreatCollapseListener(this));
        animatorSet.start();
    }

    /**
     * Widens the container from the middle step to full width while the divider fades out and the
     * chat input fades from half opacity to fully transparent.
     */
    static void expandToFullWidth(LandscapeGameThreatSnackBarChildView view) {
        if (view.containerHolder == null
                || view.chatInputHolder == null
                || view.dividerListHolder == null) {
            return;
        }
        ViewWidthAndPaddingWrapper containerHolderWrapper = new ViewWidthAndPaddingWrapper(view.containerHolder, view.chatInputHolder);
        containerHolderWrapper.initialWidth(view.containerWidth,
                view.remainingWidth,
                ScreenUtils.dpToPx(view.context, 86.0f),
                ScreenUtils.dpToPx(view.context, 7.0f),
                ScreenUtils.dpToPx(view.context, 13.0f));
        // Example: with containerWidth 600 and remainingWidth 1278, the width goes from 1239 to
        // 1878.
        ObjectAnimator containerHolderAnim = ObjectAnimator.ofInt(containerHolderWrapper, "width",
                view.containerWidth + view.remainingWidth / 2,
                view.containerWidth + view.remainingWidth);
        ObjectAnimator dividerAnim = ObjectAnimator.ofFloat(view.dividerListHolder, "alpha", 1.0f, 0.0f);
        ObjectAnimator chatHolderAnim = ObjectAnimator.ofFloat(view.chatInputHolder, "alpha", 0.5f, 0.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(containerHolderAnim, dividerAnim, chatHolderAnim);
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new ThreatExpandListener(view));
        animatorSet.start();
    }

    /**
     * Reverses showButtons. It fades the lines and content to alpha 0 and scales the two buttons
     * to 0, but leaves every view VISIBLE. Unlike showButtons, it does not check the login state.
     */
    public void hideButtons() {
        if (containerHolder == null || closeButton == null || rightLine == null || speakContentContainer == null || leftLine == null || settingButton == null) {
            return;
        }
        ObjectAnimator rightLineG = ObjectAnimator.ofFloat(rightLine, "alpha", 1.0f, 0.0f);
        ObjectAnimator closeButtonAnimX = ObjectAnimator.ofFloat(closeButton, "scaleX", 1.0f, 0.0f);
        ObjectAnimator closeButtonAnimY = ObjectAnimator.ofFloat(closeButton, "scaleY", 1.0f, 0.0f);
        ObjectAnimator speakContentContainerAnim = ObjectAnimator.ofFloat(speakContentContainer, "alpha", 1.0f, 0.0f);
        ObjectAnimator leftLineAnim = ObjectAnimator.ofFloat(leftLine, "alpha", 1.0f, 0.0f);
        ObjectAnimator settingButtonAnimX = ObjectAnimator.ofFloat(settingButton, "scaleX", 1.0f, 0.0f);
        ObjectAnimator settingButtonAnimY = ObjectAnimator.ofFloat(settingButton, "scaleY", 1.0f, 0.0f);


        AnimatorSet alphaButtonsAnim = new AnimatorSet();
        alphaButtonsAnim.playTogether(rightLineG,
                closeButtonAnimX,
                closeButtonAnimY,
                speakContentContainerAnim,
                leftLineAnim,
                settingButtonAnimX,
                settingButtonAnimY);
        alphaButtonsAnim.setDuration(150);
        alphaButtonsAnim.setInterpolator(new LinearInterpolator());
        // The end listener is built with this view.
        alphaButtonsAnim.addListener(new ExpandEndListener(this));
        alphaButtonsAnim.start();
    }

    // Opening: the collapse ends, the panel widens to full width, then the buttons show.
    static void performCollapseEnd(LandscapeGameThreatSnackBarChildView view) {
        expandToFullWidth(view);
    }

    static void performExpandEnd(LandscapeGameThreatSnackBarChildView view) {
        showButtons(view);
    }

    // Closing: the buttons fade, the panel shrinks to half and then to its initial width.
    static void expandEnd(LandscapeGameThreatSnackBarChildView view) {
        shrinkToHalfWidth(view);
    }

    static void hideControls(LandscapeGameThreatSnackBarChildView view) {
        shrinkToInitialWidth(view);
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * For a null or empty list it shows the empty text and hides the list. In that case setNewData
     * is not called, so the adapter keeps its previous rows.
     */
    public void setMessages(List<String> messages) {
        this.messages = messages;
        if (this.messages != null && this.messages.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            adapter.setNewData(this.messages);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSettingListener(SnakeBarController settingListener) {
        this.settingListener = settingListener;
    }

    public interface DismissListener {
    }

    public interface ItemClickListener {
        /**
         * Receives the text of the message that was tapped.
         */
        void onItemSelected(String item);
    }
}

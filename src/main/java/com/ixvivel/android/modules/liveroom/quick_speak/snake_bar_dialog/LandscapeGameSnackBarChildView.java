/*
 * A landscape quick-speak panel that inflates its layout, shows preset message strings in a
 * horizontal list or an empty label, and resizes its container and swaps buttons with a chain of
 * 150 ms linear animations. Opening starts at collapse(): the holders shrink and the container
 * widens. expandPanel widens it further, and showControls fades the buttons in. Closing starts at
 * hideControls(): shrinkPanel then narrows the container, and restoreHolders brings the holders
 * back. Each set attaches a listener built from this view, and the package-private on…End methods
 * start the next step. Every width step reads panelWidth and spaceWidth, so setPanelWidth must run
 * before any animation; otherwise both stay 0 and the container animates to width 0.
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

import app.session.UserSession;
import app.util.common.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LandscapeGameSnackBarChildView extends FrameLayout {

    private View quickSpeakLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    private TextView emptyText;
    View leftLine;
    View rightLine;
    View closeButton;
    View settingButton;
    View speakContentContainer;

    View sendGiftHolder;
    View emotionHolder;
    View landscapeHolder;
    View dividerListHolder;
    View chatInputHolder;
    RelativeLayout containerHolder;

    /**
     * Holds the last list given to setMessages. A null or empty list is kept here as given.
     */
    private List<String> messages;
    Context context;
    MessageSelectListener messageListener;

    /**
     * Read once in the constructor and not refreshed afterwards, so spaceWidth uses the width at
     * construction time.
     */
    private int screenWidth = 0;
    /**
     * Free width left beside the panel: screenWidth − panelWidth − 24dp. It is set only by
     * setPanelWidth and goes negative if the panel is wider than that space.
     */
    int spaceWidth = 0;
    int panelWidth = 0;

    LandscapeSnackBarManager switchListener;
    SnackBarCallback callback;

    /**
     * Receives a chosen message string. The field that stores it is package-visible so classes in
     * this package can read it.
     */
    public interface MessageSelectListener {
        void onSelect(String message);
    }

    /**
     * Declares no methods. The value given to setCallback is only stored.
     */
    public interface SnackBarCallback {
    }

    /**
     * A width of 0 or less, or a missing container, leaves panelWidth, spaceWidth and the layout
     * unchanged.
     */
    public void setPanelWidth(int width) {
        if (width > 0) {
            if (containerHolder != null) {
                panelWidth = width;
                ViewGroup.LayoutParams layoutParams = containerHolder.getLayoutParams();
                // This cast requires the container to sit in a RelativeLayout; other parent params
                // throw ClassCastException.
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeLayoutParams.width = width;
                containerHolder.setLayoutParams(relativeLayoutParams);
                // Example: screenWidth 2000, width 800 and 24dp = 72px give spaceWidth 2000 − 800
                // − 72 = 1128.
                spaceWidth = screenWidth - panelWidth - ScreenUtils.dp2px(context, 24.0f);
            }
        }
    }

    public LandscapeGameSnackBarChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(this.context, R.layout.nn_layout_quick_speak_game_room_dialog_landscape, this);
        // Taken before any view lookup, so setPanelWidth can compute spaceWidth whenever it is
        // called later.
        screenWidth = ScreenUtils.getScreenWidth(this.context);

        quickSpeakLayout = findViewById(R.id.layout_quick_speak);
        recyclerView = findViewById(R.id.recyclerView);

        closeButton = findViewById(R.id.iv_quick_speak_close);
        settingButton = findViewById(R.id.iv_quick_speak_setting);
        emptyText = findViewById(R.id.tv_quick_speak_empty);

        containerHolder = findViewById(R.id.rl_container_holder);
        sendGiftHolder = findViewById(R.id.land_full_btn_send_gift_holder);
        emotionHolder = findViewById(R.id.land_btn_emotion_holder);
        landscapeHolder = findViewById(R.id.iv_quick_speak_landscape_holder);
        dividerListHolder = findViewById(R.id.quick_chat_divider_list_holder);
        chatInputHolder = findViewById(R.id.land_btn_chat_input_holder);
        rightLine = findViewById(R.id.right_line);
        speakContentContainer = findViewById(R.id.fl_speak_content_container);
        leftLine = findViewById(R.id.left_line);

        // Login state is checked only here at build time. showControls checks it again each time
        // it runs.
        if (!UserSession.isLoggedIn()) {
            settingButton.setVisibility(GONE);
            leftLine.setVisibility(GONE);
        } else {
            settingButton.setVisibility(VISIBLE);
            leftLine.setVisibility(VISIBLE);
        }

        quickSpeakLayout.setOnClickListener(new LandscapeSnackBarClickListener(this));

        closeButton.setOnClickListener(new LandscapeSnackBarCloseClickListener(this));

        settingButton.setOnClickListener(new QuickSpeakSettingClickListener(this));

        // The list scrolls horizontally, in order, because reverseLayout is false.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new QuickSpeakAdapter(this, R.layout.nn_layout_quick_speak_send_landscape_list_item);
        recyclerView.setAdapter(adapter);

        // The item click listener is registered only after the adapter exists, so it is attached
        // to the adapter the list actually uses.
        adapter.setOnItemClickListener(new LandscapeSnackBarItemClickListener(this));
    }

    // Fades and scales the close/setting buttons and their lines back in.
    static void showControls(LandscapeGameSnackBarChildView view) {
        RelativeLayout containerHolder = view.containerHolder;
        // If any of these views is missing, nothing happens and no follow-up animation starts.
        if (containerHolder != null && view.settingButton != null && view.closeButton != null && view.rightLine != null && view.speakContentContainer != null && view.leftLine != null) {
            // Clears only the end padding and keeps the start, top and bottom padding.
            containerHolder.setPaddingRelative(containerHolder.getPaddingStart(), view.containerHolder.getPaddingTop(), 0, view.containerHolder.getPaddingBottom());
            view.closeButton.setVisibility(View.VISIBLE);
            // The controls are made visible at scale or alpha 0, so they do not appear at full
            // size before the set starts.
            view.closeButton.setScaleX(0.0f);
            view.closeButton.setScaleY(0.0f);
            view.rightLine.setVisibility(View.VISIBLE);
            view.rightLine.setAlpha(0.0f);
            view.speakContentContainer.setVisibility(View.VISIBLE);
            view.speakContentContainer.setAlpha(0.0f);
            // When logged out, the setting button and left line keep their current visibility.
            // Their animators still run, changing alpha and scale without showing them.
            if (UserSession.isLoggedIn()) {
                view.settingButton.setVisibility(View.VISIBLE);
                view.settingButton.setScaleX(0.0f);
                view.settingButton.setScaleY(0.0f);
                view.leftLine.setVisibility(View.VISIBLE);
                view.leftLine.setAlpha(0.0f);
            }
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view.rightLine, "alpha", 0.0f, 1.0f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view.closeButton, "scaleX", 0.0f, 1.0f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(view.closeButton, "scaleY", 0.0f, 1.0f);
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(view.speakContentContainer, "alpha", 0.0f, 1.0f);
            ObjectAnimator animator5 = ObjectAnimator.ofFloat(view.leftLine, "alpha", 0.0f, 1.0f);
            ObjectAnimator animator6 = ObjectAnimator.ofFloat(view.settingButton, "scaleX", 0.0f, 1.0f);
            ObjectAnimator animator7 = ObjectAnimator.ofFloat(view.settingButton, "scaleY", 0.0f, 1.0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1, animator2, animator3, animator4, animator5, animator6, animator7);
            set.setDuration(150);
            set.setInterpolator(new LinearInterpolator());
            set.start();
        }
    }

    // Hides the controls and shrinks the panel from its full width to half of the free space.
    static void shrinkPanel(LandscapeGameSnackBarChildView view) {
        // The setting button is not in this check, yet it is set to GONE below.
        if (view.containerHolder != null && view.chatInputHolder != null) {
            View closeButton = view.closeButton;
            if (closeButton != null && view.rightLine != null && view.speakContentContainer != null && view.leftLine != null) {
                // The controls are hidden at once with GONE; the fade to alpha 0 was already done
                // by hideControls.
                closeButton.setVisibility(View.GONE);
                view.settingButton.setVisibility(View.GONE);
                view.rightLine.setVisibility(View.GONE);
                view.speakContentContainer.setVisibility(View.GONE);
                view.leftLine.setVisibility(View.GONE);
                // Every width step builds a fresh wrapper with the same five arguments.
                // ObjectAnimator drives the "width" property through the wrapper's setWidth(int).
                ViewWidthAndPaddingWrapper wrapper = new ViewWidthAndPaddingWrapper(view.containerHolder, view.chatInputHolder);
                wrapper.initialWidth(view.panelWidth, view.spaceWidth, ScreenUtils.dp2px(view.context, 96.0f), ScreenUtils.dp2px(view.context, 12.0f), ScreenUtils.dp2px(view.context, 13.0f));
                // Example: panelWidth 800 and spaceWidth 1128 animate from 1928 down to 1128 / 2 +
                // 800 = 1364.
                ObjectAnimator valueAnimator = ObjectAnimator.ofInt(wrapper, "width", view.panelWidth + view.spaceWidth, view.spaceWidth / 2 + view.panelWidth);
                // The divider list fades in while the chat input rises only to half opacity.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(view.dividerListHolder, "alpha", 0.0f, 1.0f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(view.chatInputHolder, "alpha", 0.0f, 0.5f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(valueAnimator, animator1, animator2);
                set.setDuration(150);
                set.setInterpolator(new LinearInterpolator());
                set.addListener(new LandscapeSnackBarHideEndListener(view));
                set.start();
            }
        }
    }

    // Shrinks the panel back to its base width and scales the holders back in.
    static void restoreHolders(LandscapeGameSnackBarChildView view) {
        RelativeLayout containerHolder = view.containerHolder;
        // Requires all five views; if one is missing, the closing chain stops here with the
        // holders still scaled to 0.
        if (containerHolder != null && view.landscapeHolder != null && view.sendGiftHolder != null) {
            View chatInputHolder = view.chatInputHolder;
            if (chatInputHolder != null && view.emotionHolder != null) {
                ViewWidthAndPaddingWrapper wrapper = new ViewWidthAndPaddingWrapper(containerHolder, chatInputHolder);
                wrapper.initialWidth(view.panelWidth, view.spaceWidth, ScreenUtils.dp2px(view.context, 96.0f), ScreenUtils.dp2px(view.context, 12.0f), ScreenUtils.dp2px(view.context, 13.0f));
                // This is the last step of closing. With the numbers above, the width goes from
                // 1364 back to 800, the width collapse started from.
                ObjectAnimator valueAnimator = ObjectAnimator.ofInt(wrapper, "width", view.spaceWidth / 2 + view.panelWidth, view.panelWidth);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(view.landscapeHolder, "scaleX", 0.0f, 1.0f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(view.landscapeHolder, "scaleY", 0.0f, 1.0f);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(view.sendGiftHolder, "scaleX", 0.0f, 1.0f);
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(view.sendGiftHolder, "scaleY", 0.0f, 1.0f);
                ObjectAnimator animator5 = ObjectAnimator.ofFloat(view.emotionHolder, "scaleX", 0.0f, 1.0f);
                ObjectAnimator animator6 = ObjectAnimator.ofFloat(view.emotionHolder, "scaleY", 0.0f, 1.0f);
                // Restores chat input opacity from the 0.5 that collapse and shrinkPanel leave it
                // at.
                ObjectAnimator animator7 = ObjectAnimator.ofFloat(view.chatInputHolder, "alpha", 0.5f, 1.0f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(valueAnimator, animator1, animator2, animator3, animator4, animator7, animator5, animator6);
                set.setDuration(150);
                set.setInterpolator(new LinearInterpolator());
                set.addListener(new LandscapeSnackBarCallbackListener(view));
                set.start();
            }
        }
    }

    // Widens the panel from half of the free space to its full width.
    static void expandPanel(LandscapeGameSnackBarChildView view) {
        RelativeLayout containerHolder = view.containerHolder;
        // The chat input is checked separately below. If it is missing, the panel stays at the
        // half-widened width and the controls never show.
        if (containerHolder != null && view.dividerListHolder != null) {
            View chatInputHolder = view.chatInputHolder;
            if (chatInputHolder != null) {
                ViewWidthAndPaddingWrapper wrapper = new ViewWidthAndPaddingWrapper(containerHolder, chatInputHolder);
                wrapper.initialWidth(view.panelWidth, view.spaceWidth, ScreenUtils.dp2px(view.context, 96.0f), ScreenUtils.dp2px(view.context, 12.0f), ScreenUtils.dp2px(view.context, 13.0f));
                // Example: 1364 → 800 + 1128 = 1928, the widest point of the cycle.
                ObjectAnimator valueAnimator = ObjectAnimator.ofInt(wrapper, "width", view.spaceWidth / 2 + view.panelWidth, view.panelWidth + view.spaceWidth);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(view.dividerListHolder, "alpha", 1.0f, 0.0f);
                // Chat input goes fully transparent while the controls take the space.
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(view.chatInputHolder, "alpha", 0.5f, 0.0f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(valueAnimator, animator1, animator2);
                set.setDuration(150);
                set.setInterpolator(new LinearInterpolator());
                set.addListener(new LandscapeSnackBarShowListener(view));
                set.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Runs on every detach, whether or not an animated close finished, so the manager's static
        // flag is reset each time.
        LandscapeSnackBarManager.readyToShow = true;
        // Posts event code 8321 to the default EventBus through AppUtils after the flag is set.
        AppUtils.postEvent(8321, EventBus.getDefault());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Regular FrameLayout measurement runs first, so each child's measured height is known
        // before the second pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int count = getChildCount();
        // Example: measured width 1000 with 20px padding on each side gives 960.
        final int parentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        for (int i = 0 ; i < count ; i++) {
            final View child = getChildAt(i);
            if (child.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                // MATCH_PARENT-width children are measured again at exactly the content width and
                // at their first-pass height, which stays fixed.
                child.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * Public start of the opening chain. Nothing runs if any holder or the container is missing.
     */
    public void collapse() {
        if (containerHolder != null && landscapeHolder != null && sendGiftHolder != null && chatInputHolder != null && emotionHolder != null) {

            ViewWidthAndPaddingWrapper wrapper = new ViewWidthAndPaddingWrapper(containerHolder, chatInputHolder);
            wrapper.initialWidth(panelWidth, spaceWidth, ScreenUtils.dp2px(context, 96.0f), ScreenUtils.dp2px(context, 12.0f), ScreenUtils.dp2px(context, 13.0f));
            // Integer division drops a half pixel: an odd spaceWidth of 1127 widens to panelWidth
            // + 563.
            ObjectAnimator valueAnimator = ObjectAnimator.ofInt(wrapper, "width", panelWidth, panelWidth + spaceWidth / 2);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(landscapeHolder, "scaleX", 1.0f, 0.0f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(landscapeHolder, "scaleY", 1.0f, 0.0f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(sendGiftHolder, "scaleX", 1.0f, 0.0f);
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(sendGiftHolder, "scaleY", 1.0f, 0.0f);
            ObjectAnimator animator5 = ObjectAnimator.ofFloat(emotionHolder, "scaleX", 1.0f, 0.0f);
            ObjectAnimator animator6 = ObjectAnimator.ofFloat(emotionHolder, "scaleY", 1.0f, 0.0f);
            // Chat input only dims to 0.5; expandPanel later takes it from 0.5 to 0.
            ObjectAnimator animator7 = ObjectAnimator.ofFloat(chatInputHolder, "alpha", 1.0f, 0.5f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(valueAnimator, animator1, animator2, animator3, animator4, animator7, animator5, animator6);
            set.setDuration(150);
            set.setInterpolator(new LinearInterpolator());
            set.addListener(new LandscapeSnackBarFadeListener(this));
            set.start();
        }
    }

    /**
     * Public start of the closing chain. The controls are only faded or scaled to 0 here; their
     * visibility is set to GONE later by shrinkPanel.
     */
    public void hideControls() {
        if (containerHolder != null && settingButton != null && closeButton != null && rightLine != null && speakContentContainer != null && leftLine != null) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(rightLine, "alpha", 1.0f, 0.0f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(closeButton, "scaleX", 1.0f, 0.0f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(closeButton, "scaleY", 1.0f, 0.0f);

            ObjectAnimator animator5 = ObjectAnimator.ofFloat(speakContentContainer, "alpha", 1.0f, 0.0f);

            ObjectAnimator animator6 = ObjectAnimator.ofFloat(leftLine, "alpha", 1.0f, 0.0f);
            ObjectAnimator animator7 = ObjectAnimator.ofFloat(settingButton, "scaleX", 1.0f, 0.0f);
            ObjectAnimator animator8 = ObjectAnimator.ofFloat(settingButton, "scaleY", 1.0f, 0.0f);
            // The animator numbering skips 4; seven animators run together.
            set.playTogether(animator1, animator2, animator3, animator5, animator6, animator7, animator8);
            set.setDuration(150);
            set.setInterpolator(new LinearInterpolator());
            // The set's end listener is built from this view, and the closing chain continues from
            // there.
            set.addListener(new LandscapeSnackBarDismissListener(this));
            set.start();
        }
    }

    // Opening: the fade ends, the panel widens, then the controls show.
    void onFadeAnimationEnd() {
        expandPanel(this);
    }

    void onShowAnimationEnd() {
        showControls(this);
    }

    // Closing: the controls fade, the panel shrinks, then the holders come back.
    void onDismissAnimationEnd() {
        shrinkPanel(this);
    }

    void onHideEnd() {
        restoreHolders(this);
    }

    /**
     * The callback is only stored; the interface has no methods to call.
     */
    public void setCallback(SnackBarCallback callback) {
        this.callback = callback;
    }

    /**
     * The list is stored before the check, so a null or empty list replaces the earlier one in
     * this field.
     */
    public void setMessages(List<String> messages) {
        this.messages = messages;
        // On null or empty input, the adapter is not updated. It keeps its previous items while
        // the list is hidden.
        if (this.messages == null || this.messages.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // The adapter receives the same list object that is stored in messages.
            adapter.setNewData(this.messages);
        }
    }

    public void setMessageListener(MessageSelectListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Takes the manager type directly and stores it in a package-visible field.
     */
    public void setSwitchListener(LandscapeSnackBarManager switchListener) {
        this.switchListener = switchListener;
    }
}

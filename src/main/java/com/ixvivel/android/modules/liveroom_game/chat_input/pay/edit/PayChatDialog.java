/*
 * Builds a pay-chat editing panel that is added straight into a CoordinatorLayout and slid in with
 * view animations, rather than shown as a platform dialog. showDialog checks the config, inflates
 * a portrait or landscape layout, wires the clicks, fills in the user's avatar and name, and
 * builds a four-column grid of charge tiers. It preselects the tier whose level matches
 * default_charges_level, then renders the input and starts the enter animation. Text is not edited
 * in this panel: a tap on the input reports the selected tier through Listener.onChargeClick, and
 * the caller pushes text back through setInputContent, which re-renders it. dismiss only hides the
 * view, and the next showDialog detaches it before inflating a new one.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input.pay.edit;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.text.filter.CharStripFilter;
import app.session.UserSession;

import com.pribevel.android.R;
import com.pribevel.base.views.recycleviewcompat.GridSpacingItemDecoration;
import com.pribevel.base.views.recycleviewcompat.WrapContentGridLayoutManager;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.subscribe.FansGroupStore;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;
import com.ixvivel.android.modules.wallet.WalletActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.PayChatConfigEntity;

import java.util.List;

public class PayChatDialog {

    /**
     * Host callbacks: onChargeClick fires when the input area is tapped, and onChargeSubmit fires
     * when the submit button is tapped.
     */
    public interface Listener {
        void onChargeClick(PayChatConfigEntity.BaseConfig.PayChatConfigItem selectItem);

        void onChargeSubmit(PayChatConfigEntity.BaseConfig.PayChatConfigItem selectItem, String content);
    }

    private Context context;
    private CoordinatorLayout container;
    private View dialogView;

    /**
     * landscape picks the layout, the grid width and the animations. animating is true from the
     * start of the exit animation until the posted hide runs, which blocks overlapping dismissals.
     */
    private boolean landscape = false;
    private boolean animating = false;

    /**
     * Null until the first showDialog, so show and hide do nothing before then.
     */
    private View coverView;
    private RelativeLayout animRoot;
    private RelativeLayout outLayout;
    private TextView inputText;
    private TextView submitButton;
    private TextView minutesText;
    private TextView amountTips;
    private TextView emoticonTips;
    private CardView chatCard;
    private ImageView headImage;
    private TextView usernameText;
    private TextView msgLimitText;
    private RecyclerView itemList;
    private PayChatConfigEntity config;

    private Listener listener;

    PayChatEditItemAdapter adapter;
    /**
     * Stays null until showDialog or selectItem sets it. While it is null, updateInput and
     * updateAmountTips return early.
     */
    PayChatConfigEntity.BaseConfig.PayChatConfigItem selectedItem = null;
    /**
     * Raw text as the caller supplied it. The view shows a rendered form of it, but submit sends
     * this raw value after trimming.
     */
    private String inputContent = "";

    public PayChatDialog(Context context, CoordinatorLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Re-renders inputContent through EmotionHelper. It passes 1.4 times the line height,
     * truncated to an int (for example, a 20 px line gives 28), and whether the tier is not
     * allowed emoticons. It returns early until showDialog has built the views and a tier is
     * selected.
     */
    final void updateInput() {
        if (selectedItem == null || inputText == null || msgLimitText == null || submitButton == null) {
            return;
        }
        SpannableBuilder spannable = EmotionHelper.toSpannableFiltered(context, inputContent, (int) (inputText.getLineHeight() * 1.4), FansGroupStore.getInstance().getFansGroupType(), false, !selectedItem.canSendEmoticon(), EmotionListManager.INSTANCE.getAllEmotions());
        inputText.setText(spannable);
        // Counts the characters the view holds after setText, so after the InputFilter set in
        // showDialog, and shows them against a fixed 120.
        msgLimitText.setText(String.format("%d/%d", inputText.getText().toString().length(), 120));
        // Empty text disables submit and centers the input. Any text enables submit and aligns it
        // to the top-start corner.
        if (TextUtils.isEmpty(inputText.getText().toString())) {
            submitButton.setEnabled(false);
            inputText.setGravity(Gravity.CENTER);
        } else {
            submitButton.setEnabled(true);
            inputText.setGravity(Gravity.TOP | Gravity.START);
        }
    }

    /**
     * Only toggles the cover view, not the panel itself.
     */
    public void show(){
        if (coverView != null){
            coverView.setVisibility(View.VISIBLE);
        }
    }

    public void hide(){
        if (coverView != null){
            coverView.setVisibility(View.GONE);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * View.isShown requires the view to be attached and visible up through its ancestors, so a
     * dismissed panel (set to GONE) reads as not showing.
     */
    public boolean isShowing() {
        return dialogView != null && dialogView.isShown();
    }

    /**
     * Returns quietly when there is no container, the panel is already showing, or the config has
     * no charges. The item argument becomes selectedItem, but it is replaced when a charge matches
     * the default level.
     */
    public void showDialog(PayChatConfigEntity config, String inputContent, PayChatConfigEntity.BaseConfig.PayChatConfigItem item, boolean landscape) {

        if (container == null || isShowing()) {
            return;
        }

        if (config == null || config.base_config == null) {
            return;
        }

        if (config.base_config.charges == null || config.base_config.charges.size() == 0) {
            return;
        }

        this.landscape = landscape;
        this.inputContent = inputContent;
        this.config = config;
        this.selectedItem = item;


        // dismiss leaves the old view attached but GONE, so it must be detached here before a
        // fresh one is added to the container.
        if (dialogView != null){
            ((ViewGroup)dialogView.getParent()).removeView(dialogView);
        }

        PayChatConfigEntity.BaseConfig.PayChatConfigItem defaultItem = null;
        if (landscape){
            dialogView = LayoutInflater.from(context).inflate(R.layout.nn_pay_chat_dialog_landscape, null);
        }else{
            dialogView = LayoutInflater.from(context).inflate(R.layout.nn_pay_chat_dialog, null);
        }

        if (dialogView != null) {
            animRoot = dialogView.findViewById(R.id.v_dialog_anim);
            // Stretches the animated root to the full screen height.
            ViewGroup.LayoutParams lp = animRoot.getLayoutParams();
            lp.height = ScreenUtils.getScreenHeight(context);
            animRoot.setLayoutParams(lp);
            outLayout = dialogView.findViewById(R.id.rl_out);
            inputText = dialogView.findViewById(R.id.tv_input_pay_chat);
            submitButton = dialogView.findViewById(R.id.tv_submit);
            minutesText = dialogView.findViewById(R.id.tv_select_minutes);
            amountTips = dialogView.findViewById(R.id.tv_amount_tips);
            emoticonTips = dialogView.findViewById(R.id.tv_emoticon_tips);
            chatCard = dialogView.findViewById(R.id.cv_pay_chat);
            headImage = dialogView.findViewById(R.id.iv_user_head);
            usernameText = dialogView.findViewById(R.id.tv_username);
            msgLimitText = dialogView.findViewById(R.id.tv_msg_limit);
            itemList = dialogView.findViewById(R.id.rcv_pay_item);
            coverView = dialogView.findViewById(R.id.cover);

            // A tap on the outer layout dismisses the panel. Giving animRoot a click listener
            // makes it clickable, so taps on it are handled there instead of passing through.
            outLayout.setOnClickListener(v -> dismiss());
            animRoot.setOnClickListener(EmptyClickListener.INSTANCE);

            inputText.setFilters(new InputFilter[]{CharStripFilter.create()});
            // The input is not edited in place. Tapping it hands the current tier to the listener.
            inputText.setOnClickListener(v -> {
                if (listener != null && selectedItem != null) {
                    listener.onChargeClick(selectedItem);
                }
            });
            // Sends the trimmed raw inputContent together with selectedItem, which is passed as it
            // stands, even if null.
            submitButton.setOnClickListener(v -> {
                if (listener != null) {
                    String text = CommonUtils.trimText(this.inputContent);
                    listener.onChargeSubmit(selectedItem, text);
                }
            });
            amountTips.setOnClickListener(v -> {
                context.startActivity(WalletActivity.createIntent(context));
            });

            // A null avatar becomes an empty string before the 200x200 size is appended. The
            // context is cast to Activity here, so it must be one.
            String avatar = UserSession.getAvatar();
            String headStr = DispatcherUrls.appendImageSize(avatar == null ? "" : avatar, 200, 200);
            AppInitHelper.getImageLoader().loadImage(((Activity) context), headStr, headImage, R.drawable.nn_icon_me_userhead_default);
            usernameText.setText(CommonUtils.truncate(UserSession.getLoginName(), 8));


            if (dialogView != null && config != null && config.base_config != null) {
                WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(context, 4);
                itemList.setLayoutManager(layoutManager);

                int w;
                int p;

                // Width handed to the grid decoration: in landscape, a fixed 375 dp minus 16 dp;
                // in portrait, the screen width minus 16 dp. For example, a 1080 px screen at
                // density 3 gives 1080 - 48 = 1032 px. p is 82 dp in both cases.
                if (landscape){
                    w = ScreenUtils.dip2px(context,375) - ScreenUtils.dip2px(context,16);
                    p = ScreenUtils.dip2px(context,82);
                }else{
                    w = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context,16);
                    p = ScreenUtils.dip2px(context,82);
                }
                GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4,w,p);
                itemList.addItemDecoration(itemDecoration);

                // The first charge whose level equals this value wins. If none matches,
                // defaultItem stays null, selectItem returns early, and the item passed to
                // showDialog remains selected.
                int itemLevel = config.base_config.default_charges_level;

                // preselect the charge that matches the configured default level
                if (config.base_config.charges != null) {
                    for (int i = 0; i < config.base_config.charges.size(); i++) {
                        if (itemLevel == config.base_config.charges.get(i).level) {
                            defaultItem = config.base_config.charges.get(i);
                            break;
                        }
                    }
                }

                // Runs before the adapter is built so that setSelectedConfig receives the resolved
                // tier.
                selectItem(defaultItem);

                // A new adapter and decoration are attached to the newly inflated RecyclerView on
                // each show, so decorations do not pile up on one list.
                adapter = new PayChatEditItemAdapter(R.layout.nn_pay_chat_edit_item, config.base_config.charges, landscape);
                itemList.setAdapter(adapter);
                adapter.setSelectedConfig(selectedItem);
                adapter.bindToRecyclerView(itemList);
                adapter.setOnItemClickListener(new PayChatItemClickListener(this));
            }

            // Rendered after the tier is resolved, so the emoticon flag of that tier applies.
            updateInput();
        }

        container.addView(dialogView);
        dialogView.setVisibility(View.VISIBLE);

        if (animRoot != null) {
            animRoot.setVisibility(View.VISIBLE);
            Animation inAnim = AnimationUtils.loadAnimation(context, landscape ? R.anim.nn_right_in : R.anim.nn_pay_chat_in);
            animRoot.startAnimation(inAnim);
        }


    }

    /**
     * Shows the recharge tip when the tier costs more coins than the available balance (for
     * example, 500 coins against 300 shows it). When logged out, the visibility is left unchanged.
     */
    public void updateAmountTips() {
        if (amountTips == null || selectedItem == null) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            if (selectedItem.coins > UserSession.getCurrentUser().available_account) {
                amountTips.setVisibility(View.VISIBLE);
            } else {
                amountTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignores a null item. Otherwise it updates the minutes label, the tip visibility and the card
     * color for the tier's level. It does not re-render the input, so a new tier's emoticon rule
     * takes effect at the next updateInput.
     */
    void selectItem(PayChatConfigEntity.BaseConfig.PayChatConfigItem item) {

        if (minutesText == null || item == null || emoticonTips == null) {
            return;
        }

        this.selectedItem = item;

        // The formatted sticky_time is inserted into the pay_chat_select_minutes template.
        String minutes = app.util.CommonUtils.formatDurationText(context, this.selectedItem.sticky_time);
        minutesText.setText(String.format(context.getResources().getString(R.string.pay_chat_select_minutes), minutes));

        if (UserSession.isLoggedIn()) {
            // An insufficient balance shows only the amount tip. With enough coins, the emoticon
            // tip shows only for tiers that cannot send emoticons.
            if (this.selectedItem.coins > UserSession.getCurrentUser().available_account) {
                amountTips.setVisibility(View.VISIBLE);
                emoticonTips.setVisibility(View.GONE);
            } else {
                amountTips.setVisibility(View.GONE);
                emoticonTips.setVisibility(this.selectedItem.canSendEmoticon() ? View.GONE : View.VISIBLE);
            }
        }

        chatCard.setCardBackgroundColor(com.ixvivel.android.common.helper.LevelBadgeHelper.getLevelBgColor(context, this.selectedItem.level));

    }

    /**
     * Does nothing unless the panel is showing, no exit animation is running, and the views exist.
     * The panel stays attached after hiding.
     */
    public void dismiss() {
        if (isShowing() && !animating && animRoot != null) {
            Animation outAnim = AnimationUtils.loadAnimation(context, landscape ? R.anim.nn_right_out : R.anim.nn_pay_chat_out);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (dialogView != null) {
                        // Hiding is deferred to the view's message queue so it runs after the
                        // animation callback returns. animating is cleared only there.
                        dialogView.post(() -> {
                            if (dialogView != null) {
                                dialogView.setVisibility(View.GONE);
                                animating = false;
                            }
                        });
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animating = true;
            animRoot.startAnimation(outAnim);
        }
    }

    /**
     * Before showDialog, the text is only stored, because updateInput returns early. The next
     * showDialog then overwrites it with its own argument.
     */
    public void setInputContent(String text) {
        inputContent = text;
        updateInput();
    }

}

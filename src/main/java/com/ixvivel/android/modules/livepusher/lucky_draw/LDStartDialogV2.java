/*
 * Runs a two-step bottom-sheet form in which a host sets up a lucky draw. Step one collects the
 * number of prizes, coins per prize and a time limit. Step two collects the draw type (command,
 * gift or any chat) and the audience condition. Text watchers and click listeners, each built with
 * a reference to this dialog, write into shared fields such as prizeNum, perPrizeCoins, prizeTime,
 * prizeContent and selectedGiftId, and updateSubmitState recomputes whether submit is enabled from
 * the current step and those fields. showPayDialog hands the values to LDPayDialog, which calls
 * back onConfirm, and onConfirm forwards them to the delegate set through setDelegate; without a
 * delegate, confirming does nothing.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.view.panel.keyboard.KeyboardHelper;
import com.ixvivel.android.modules.liveroom.giftsend.GiftItem;
import com.ixvivel.android.modules.livepusher.lucky_draw.history.LuckyDrawHistoryActivity;
import com.ixvivel.android.modules.wallet.WalletActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.LuckydrawConfig;

import app.session.UserSession;
import app.text.filter.CharStripFilter;
import theme.support.content.res.ColorResolver;

import java.util.ArrayList;

/**
 * Implements PayConfirmListener so that the LDPayDialog created in showPayDialog can report
 * confirmation back through onConfirm.
 */
public class LDStartDialogV2 extends DialogFragment implements LDPayDialog.PayConfirmListener {

    @BindView(R.id.tv_current_gold)
    TextView tvCurrentGold;

    @BindView(R.id.et_gold_num)
    EditText etGoldNum;

    @BindView(R.id.et_prize_num)
    EditText etPrizeNum;

    @BindView(R.id.tv_gold_total)
    TextView tvGoldTotal;

    @BindView(R.id.et_command)
    EditText etCommand;

    @BindView(R.id.tv_condition_all_user)
    TextView tvConditionAllUser;

    @BindView(R.id.tv_condition_followed_user)
    TextView tvConditionFollowdUser;

    @BindView(R.id.tv_illegal_char)
    TextView tvIllegalChar;

    @BindView(R.id.tv_balance_insufficient)
    TextView tvInsufficient;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @BindView(R.id.tv_back)
    ImageView btnBack;

    @BindView(R.id.tv_lucky_draw)
    View tvLuckyDraw;

    @BindView(R.id.tv_history_record)
    View tvRecordHistory;

    @BindView(R.id.tv_go_topup)
    TextView topupBtn;

    @BindView(R.id.ll_luckydraw_type_container)
    LinearLayout mLuckyDrawTypeContainer;

    @BindView(R.id.ll_coin_params_container)
    LinearLayout mCoinContainer;

    @BindView(R.id.ll_gift_container)
    LinearLayout mGiftTypeContainer;

    @BindView(R.id.ll_coin_luckydraw_container)
    LinearLayout mCoinTypeContainer;

    @BindView(R.id.tv_pwd_lucky_draw)
    TextView tvLuckyDrawTip;

    @BindView(R.id.et_mins)
    EditText etTimeSelect;

    @BindView(R.id.rl_select_gift)
    RelativeLayout selectGiftContainer;

    @BindView(R.id.rl_select_empty)
    RelativeLayout selectEmptyContainer;

    @BindView(R.id.iv_select_gift)
    ImageView selectGiftView;

    @BindView(R.id.loading_layout)
    View loadingLayout;

    @BindView(R.id.tv_any_chat)
    TextView tvAnyChatType;

    @BindView(R.id.tv_gold)
    TextView tvCoinType;

    @BindView(R.id.tv_other)
    TextView tvGiftType;

    LuckyDrawIntroDialog introDialog;
    LDPayDialog payDialog;
    LDGiftDialog giftDialog;

    /**
     * -1 means not entered yet; updateGoldTotal overwrites it, and updateSubmitState treats any
     * value of 0 or less as missing.
     */
    int prizeNum = -1;
    int prizeType;      // 1: all users; 2: followed users
    /**
     * Nothing in this class changes it from 1, so the step-two checks in updateSubmitState always
     * run; onConfirm passes it unchanged to submitStartDraw.
     */
    private int conditionType = 1;
    /**
     * Filled by updateGoldTotal. It is also the exclusive upper bound on gift price: a gift must
     * cost strictly less than this to be offered or accepted.
     */
    int perPrizeCoins = -1;
    /**
     * Nothing in this class assigns it beyond this initial value. Any value of 0 or less keeps
     * submit disabled in step one.
     */
    int prizeTime = -1;
    /**
     * null or blank means no command was entered; the command draw type (0) cannot be submitted in
     * that state.
     */
    String prizeContent = null;
    GiftItem selectedGift;
    /**
     * -1 means no gift chosen. The gift branch of updateSubmitState only validates a gift when
     * this is greater than 0.
     */
    private int selectedGiftId = -1;

    /**
     * Defaults used when the arguments carry no range. These limits only feed the input hints;
     * nothing here clamps the typed values to them.
     */
    private int prizeNumMin = 1;
    private int prizeNumMax = 50;
    private int goldMin = 20;
    private int goldMax = 100;

    private HostLuckyDrawDelegate hostDelegate;

    /**
     * 1 shows the coin inputs and 2 shows the type and condition choices; updateSubmitState
     * branches on this value.
     */
    int step = 1;   // currentStep
    int luckyDrawType = 0;   // 0: command; 1: gift; 2: any chat
    /**
     * Holds the visible label of the chosen type tab and is passed to the pay dialog for display.
     */
    String luckyDrawTypeName = "";

    /**
     * Disables submit first, then lets updateSubmitState re-enable it, so returning from step two
     * with complete values leaves Next usable.
     */
    final void showStepOne(){
        step = 1;
        tvSubmit.setEnabled(false);
        tvSubmit.setText(getResources().getString(R.string.cmm_next));
        btnBack.setVisibility(View.GONE);
        mLuckyDrawTypeContainer.setVisibility(View.GONE);
        mCoinContainer.setVisibility(View.VISIBLE);
        updateSubmitState();
    }

    /**
     * Each entry into step two resets the type to command and the condition to all users,
     * discarding earlier choices on that page.
     */
    void showStepTwo() {
        step = 2;
        btnBack.setVisibility(View.VISIBLE);
        mCoinContainer.setVisibility(View.GONE);
        mLuckyDrawTypeContainer.setVisibility(View.VISIBLE);
        tvSubmit.setText(getResources().getString(R.string.cmm_submit));
        selectCoinType();
        selectAllUserCondition();
        updateSubmitState();

        // the gift type is only offered when some gift is cheaper than the per-prize coins
        UserEntity me = UserSession.getCurrentUser();
        // Falls back to an empty country code when no user is logged in.
        String countryCode = me != null ? me.country : "";
        ArrayList<GiftResEntity> list = GiftResCollector.getInstance().getEffectGifts(countryCode);
        boolean hasGift = false;
        if (list.size() > 0) {
            for (GiftResEntity theGift : list) {
                // && binds tighter than ||, so a gift is skipped if it is an SVGA gift without
                // local resources, or if its price is not below perPrizeCoins. With perPrizeCoins
                // 50, a gift priced 50 is skipped and one priced 49 qualifies.
                if (theGift.isSvgaGift() && !theGift.isValidSVGAResExist(getActivity())
                        || GiftItem.fromEntity(theGift).price >= perPrizeCoins) {
                    continue;
                }
                hasGift = true;
                break;
            }
        }
        // The gift tab stays hidden unless at least one gift passed both checks; an empty list
        // also hides it.
        tvGiftType.setVisibility(hasGift ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes only prizeType and styling. Unlike the type selectors, it does not call
     * updateSubmitState, because the condition does not affect whether submit is enabled.
     */
    final void selectAllUserCondition(){
        prizeType = 1;
        tvConditionAllUser.setBackgroundResource(R.drawable.nn_luckydraw_textview_selected_shape);
        tvConditionFollowdUser.setBackgroundResource(R.drawable.nn_luckydraw_textview_normal_shape);
        tvConditionAllUser.setTextColor(getResources().getColor(R.color.color_theme_background_color));
        tvConditionFollowdUser.setTextColor(ColorResolver.getColor(getContext(), R.color.theme_color_333333_90white));
    }

    void selectFollowedUserCondition() {
        prizeType = 2;
        tvConditionAllUser.setBackgroundResource(R.drawable.nn_luckydraw_textview_normal_shape);
        tvConditionFollowdUser.setBackgroundResource(R.drawable.nn_luckydraw_textview_selected_shape);
        tvConditionAllUser.setTextColor(ColorResolver.getColor(getContext(), R.color.theme_color_333333_90white));
        tvConditionFollowdUser.setTextColor(getResources().getColor(R.color.color_theme_background_color));
    }

    /**
     * Command type (0): shows the coin-type container and re-evaluates submit, which then requires
     * non-blank command text.
     */
    final void selectCoinType(){
        luckyDrawType = 0;
        luckyDrawTypeName = tvCoinType.getText().toString();
        tvCoinType.setBackgroundResource(R.drawable.nn_luckydraw_textview_selected_shape);
        tvAnyChatType.setBackgroundResource(R.drawable.nn_luckydraw_textview_normal_shape);
        tvGiftType.setBackgroundResource(R.drawable.nn_luckydraw_textview_normal_shape);
        tvCoinType.setTextColor(getResources().getColor(R.color.color_theme_background_color));
        tvAnyChatType.setTextColor(ColorResolver.getColor(getContext(), R.color.theme_color_333333_90white));
        tvGiftType.setTextColor(ColorResolver.getColor(getContext(), R.color.theme_color_333333_90white));

        mGiftTypeContainer.setVisibility(View.GONE);
        mCoinTypeContainer.setVisibility(View.VISIBLE);
        updateSubmitState();
    }

    /**
     * Any-chat type (2): the command field becomes invisible in updateSubmitState, so the keyboard
     * is hidden as well.
     */
    void selectAnyChatType() {
        luckyDrawType = 2;
        luckyDrawTypeName = tvAnyChatType.getText().toString();
        tvCoinType.setBackgroundResource(R.drawable.nn_luckydraw_textview_normal_shape);
        tvAnyChatType.setBackgroundResource(R.drawable.nn_luckydraw_textview_selected_shape);
        tvGiftType.setBackgroundResource(R.drawable.nn_luckydraw_textview_normal_shape);
        tvCoinType.setTextColor(ColorResolver.getColor(getContext(), R.color.theme_color_333333_90white));
        tvAnyChatType.setTextColor(getResources().getColor(R.color.color_theme_background_color));
        tvGiftType.setTextColor(ColorResolver.getColor(getContext(), R.color.theme_color_333333_90white));

        mGiftTypeContainer.setVisibility(View.GONE);
        mCoinTypeContainer.setVisibility(View.VISIBLE);
        updateSubmitState();
        KeyboardHelper.hideKeyboard(etCommand);
    }

    /**
     * Gift type (1): swaps in the gift picker container, and updateSubmitState decides between the
     * chosen-gift view and the empty placeholder.
     */
    void selectGiftType() {
        luckyDrawType = 1;
        luckyDrawTypeName = tvGiftType.getText().toString();
        tvCoinType.setBackgroundResource(R.drawable.nn_luckydraw_textview_normal_shape);
        tvAnyChatType.setBackgroundResource(R.drawable.nn_luckydraw_textview_normal_shape);
        tvGiftType.setBackgroundResource(R.drawable.nn_luckydraw_textview_selected_shape);
        tvCoinType.setTextColor(ColorResolver.getColor(getContext(), R.color.theme_color_333333_90white));
        tvAnyChatType.setTextColor(ColorResolver.getColor(getContext(), R.color.theme_color_333333_90white));
        tvGiftType.setTextColor(getResources().getColor(R.color.color_theme_background_color));

        mGiftTypeContainer.setVisibility(View.VISIBLE);
        mCoinTypeContainer.setVisibility(View.GONE);
        updateSubmitState();
        KeyboardHelper.hideKeyboard(etCommand);
    }

    /**
     * Step one requires all three numbers to be positive. In step two, each type branch sets the
     * enabled state and also shows or hides the command tip and input field.
     */
    final void updateSubmitState() {
        if (step == 1) {
            if (prizeNum <= 0 || perPrizeCoins <= 0 || prizeTime <= 0) {
                tvSubmit.setEnabled(false);
            } else {
                tvSubmit.setEnabled(true);
            }
        } else if (step == 2) {
            if (conditionType == 1) {
                if (prizeNum <= 0 || perPrizeCoins <= 0 || prizeTime <= 0) {
                    tvSubmit.setEnabled(false);
                }
                if (luckyDrawType == 0) {
                    tvLuckyDrawTip.setVisibility(View.VISIBLE);
                    etCommand.setVisibility(View.VISIBLE);
                    // Whitespace-only text counts as empty, so "   " keeps submit disabled.
                    if (prizeContent == null || "".equals(prizeContent.trim())) {
                        tvSubmit.setEnabled(false);
                    } else {
                        tvSubmit.setEnabled(true);
                    }
                }else if (luckyDrawType == 2){
                    tvLuckyDrawTip.setVisibility(View.INVISIBLE);
                    etCommand.setVisibility(View.INVISIBLE);
                    tvSubmit.setEnabled(true);
                }else {
                    boolean validGift = false;
                    // Re-checks the stored gift id against the current gift list rather than
                    // trusting the earlier selection. If perPrizeCoins dropped from 50 to 30, a
                    // chosen gift priced 30 no longer matches, and the empty placeholder returns.
                    if (selectedGiftId > 0) {
                        UserEntity me = UserSession.getCurrentUser();
                        String countryCode = "";
                        if (me != null) {
                            countryCode = me.country;
                        }
                        ArrayList<GiftResEntity> list = GiftResCollector.getInstance().getEffectGifts(countryCode);
                        if (list.size() > 0) {
                            for (GiftResEntity theGift : list) {

                                if (theGift.isSvgaGift() && !theGift.isValidSVGAResExist(getActivity())) {
                                    continue;
                                }

                                GiftItem item = GiftItem.fromEntity(theGift);
                                if (item.giftId == selectedGiftId && item.price < perPrizeCoins) {
                                    // return this gift to show
                                    validGift = true;
                                    // The selected gift image is reloaded on every evaluation that
                                    // finds a match.
                                    String imgUrl = DispatcherUrls.resolveImgUrl(item.picUrl);
                                    AppHelper.getImageLoader().loadImage(imgUrl, selectGiftView, 0);
                                    break;
                                }
                            }
                        }
                    }
                    if (!validGift) {
                        selectEmptyContainer.setVisibility(View.VISIBLE);
                        selectGiftContainer.setVisibility(View.GONE);

                        tvSubmit.setEnabled(false);
                    } else {
                        selectGiftContainer.setVisibility(View.VISIBLE);
                        selectEmptyContainer.setVisibility(View.GONE);

                        tvSubmit.setEnabled(true);
                    }
                }

            }
        }
    }

    /**
     * Views are bound only inside onCreateView, so the null check lets callers use this before the
     * view exists.
     */
    public void setInsufficientVisible(boolean visible) {
        if (tvInsufficient != null) {
            if (visible) {
                tvInsufficient.setVisibility(View.VISIBLE);
            } else {
                tvInsufficient.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, then binds the annotated fields. Every view field used below
        // depends on this bind.
        View view = inflater.inflate(R.layout.nn_luckydraw_start_dialog_v2, null);
        ButterKnife.bind(this, view);

        // get init params
        Bundle params = getArguments();
        // Both ranges are optional Parcelables; a missing one leaves its default limits in place.
        if (params != null) {
            LuckydrawConfig.Range prizeNumberRange = params.getParcelable("TAG_PRIZE_NUMBER_RANGE");
            LuckydrawConfig.Range goldNumberRange = params.getParcelable("TAG_GOLD_NUMBER_RANGE");
            if (prizeNumberRange != null) {
                prizeNumMin = prizeNumberRange.min;
                prizeNumMax = prizeNumberRange.max;
            }
            if (goldNumberRange != null) {
                goldMin = goldNumberRange.min;
                goldMax = goldNumberRange.max;
            }
        }

        // init ui
        getContext();

        // The no-title feature has to be requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;

        // These watchers receive this dialog. updateGoldTotal is where the typed numbers become
        // prizeNum and perPrizeCoins.
        etGoldNum.addTextChangedListener(new GoldNumWatcher(this));
        etPrizeNum.addTextChangedListener(new PrizeNumWatcher(this));

        // init ligsteners
        tvSubmit.setOnClickListener(new ConfirmClickListener(this));
        topupBtn.setOnClickListener(v -> {
            startActivity(WalletActivity.createIntent(getActivity()));
        });
        tvRecordHistory.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), LuckyDrawHistoryActivity.class));
        });

        tvLuckyDraw.setOnClickListener(new PrimaryActionClickListener(this));
        tvCoinType.setOnClickListener(new RefreshClickListener(this));
        tvAnyChatType.setOnClickListener(new ResetClickListener(this));
        tvGiftType.setOnClickListener(new ReloadClickListener(this));

        tvConditionAllUser.setOnClickListener(new CancelClickListener(this));
        tvConditionFollowdUser.setOnClickListener(new StartDialogClickListener(this));

        etCommand.addTextChangedListener(new CommandWatcher(this));
        // Two CharStripFilter filters run first, then input is capped at 20 characters.
        etCommand.setFilters(new InputFilter[]{CharStripFilter.newEmptyFilter(), CharStripFilter.newBlankFilter(),
                new InputFilter.LengthFilter(20)});

        selectEmptyContainer.setOnClickListener(new StartDialogSubmitListener(this));
        selectGiftContainer.setOnClickListener(new StartDialogConfirmListener(this));
        btnBack.setOnClickListener(new StartDialogStartListener(this));
        etTimeSelect.addTextChangedListener(new TimeLimitTextWatcher(this));

        // Called after every listener is attached so the initial step-one state and the disabled
        // submit are in place before the data is shown.
        showStepOne();

        // populate with data
        tvCurrentGold.setText(String.valueOf(UserSession.currentUser.available_account));
        // Produces hints such as "1-50" for prizes and "20-100" for coins under the default
        // ranges.
        etPrizeNum.setHint(String.format("%d-%d", prizeNumMin, prizeNumMax));
        etGoldNum.setHint(String.format("%d-%d", goldMin, goldMax));

        return view;
    }


    @Override
    public void onStart() {
        // Sizes the window only after super.onStart has the dialog ready. It becomes full screen
        // width and 70% of screen height, anchored to the bottom; a 2000 px tall screen gives 1400
        // px.
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            Window window = d.getWindow();
            if (null != window) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ScreenUtils.getScreenWidth(getContext());
                params.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.7);
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Gift draws always send prizeType 1 and the selected gift id. Any-chat draws send null
     * content. Command draws send the typed command. Any other type sends nothing.
     */
    @Override
    public void onConfirm() {
        // do submit action
        if (hostDelegate != null) {
            if (luckyDrawType == 0){
                hostDelegate.submitStartDraw(UserSession.getUserId(), luckyDrawType, -1, "", prizeNum, conditionType, prizeType, perPrizeCoins, null, prizeTime, prizeContent, -1, UserSession.getAccessToken());
            }else if (luckyDrawType == 1){
                hostDelegate.submitStartDraw(UserSession.getUserId(), luckyDrawType, -1, "", prizeNum, conditionType, 1, perPrizeCoins, null, prizeTime, prizeContent, selectedGiftId, UserSession.getAccessToken());
            }else if (luckyDrawType == 2){
                hostDelegate.submitStartDraw(UserSession.getUserId(), luckyDrawType, -1, "", prizeNum, conditionType, prizeType, perPrizeCoins, null, prizeTime, null, -1, UserSession.getAccessToken());
            }
        }
    }

    /**
     * Same null-guarded visibility toggle as setInsufficientVisible, applied to the
     * illegal-character notice.
     */
    public void setIllegalCharVisible(boolean visible) {
        if (tvIllegalChar != null) {
            if (visible) {
                tvIllegalChar.setVisibility(View.VISIBLE);
            } else {
                tvIllegalChar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must be called before the user confirms payment, otherwise onConfirm submits nothing.
     */
    public void setDelegate(HostLuckyDrawDelegate delegate) {
        this.hostDelegate = delegate;
    }

    /**
     * Builds a new pay dialog only when none is currently showing, which prevents stacked copies.
     * For the gift type it reads selectedGift, so onGiftSelected must have run first.
     */
    void showPayDialog() {
        if (payDialog == null || payDialog.getDialog() == null || !payDialog.getDialog().isShowing()) {
            payDialog = new LDPayDialog();
            payDialog.setListener(this);
            Bundle bundle = new Bundle();
            bundle.putInt("arg_luckydraw_type", luckyDrawType);
            bundle.putInt("arg_prize_time", prizeTime);
            bundle.putInt("per_prize_coins", perPrizeCoins);
            bundle.putInt("prize_num", prizeNum);
            // Only the command and any-chat types carry prizeType; only the command type carries
            // the command text; only the gift type carries the gift picture.
            if (luckyDrawType == 0) {
                bundle.putInt("arg_prize_type", prizeType);
                bundle.putString("arg_prize_content", prizeContent);
            } else if (luckyDrawType == 1) {
                bundle.putString("arg_gift_pic", selectedGift.picUrl);
            } else if (luckyDrawType == 2) {
                bundle.putInt("arg_prize_type", prizeType);
            }
            bundle.putString("arg_luckydraw_type_string", luckyDrawTypeName);
            payDialog.setArguments(bundle);
            // Shown through the activity's fragment manager under the "pay_dialog" tag.
            if (!payDialog.isAdded()) {
                payDialog.show(getActivity().getSupportFragmentManager(), "pay_dialog");
            } else {
                payDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Uses the same show-once guard as showPayDialog, with no arguments passed.
     */
    void showIntroDialog() {
        if (introDialog == null || introDialog.getDialog() == null || !introDialog.getDialog().isShowing()) {
            introDialog = new LuckyDrawIntroDialog();
            if (!introDialog.isAdded()) {
                introDialog.show(getActivity().getSupportFragmentManager(), "intro_dialog");
            } else {
                introDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * The gift picker is hosted by this dialog's child fragment manager, receives perPrizeCoins as
     * its price ceiling, and gets this dialog so it can call onGiftSelected.
     */
    void showGiftDialog() {
        if (giftDialog == null || giftDialog.getDialog() == null || !giftDialog.getDialog().isShowing()) {
            giftDialog = new LDGiftDialog();
            giftDialog.setStartDialog(this);
            Bundle bundle = new Bundle();
            bundle.putInt("SELECT_GIFT_VALUE", perPrizeCoins);
            giftDialog.setArguments(bundle);
            if (!giftDialog.isAdded()) {
                giftDialog.show(getChildFragmentManager(), "select_gift_dialog");
            } else {
                giftDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Empty fields count as 0. Non-numeric or out-of-range text throws from Integer.valueOf, which
     * is caught and leaves the fields and the total unchanged. With 20 coins and 5 prizes, the
     * total shows 100.
     */
    void updateGoldTotal() {
        if (etGoldNum != null && etPrizeNum != null) {
            String goldText = etGoldNum.getText().toString();
            String prizeText = etPrizeNum.getText().toString();
            try {
                int gold;
                if (!TextUtils.isEmpty(goldText)) {
                    gold = Integer.valueOf(goldText);
                } else {
                    gold = 0;
                }
                int num = 0;
                if (!TextUtils.isEmpty(prizeText)) {
                    num = Integer.valueOf(prizeText);
                }
                // Stores both numbers before updateSubmitState runs, so the enabled state reflects
                // the new input.
                prizeNum = num;
                perPrizeCoins = gold;
                // The total uses plain int multiplication.
                tvGoldTotal.setText(String.valueOf(gold * num));
                updateSubmitState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores a null gift and any gift priced at or above perPrizeCoins. An accepted gift sets
     * both the id that updateSubmitState validates and the GiftItem that showPayDialog reads.
     */
    public void onGiftSelected(GiftItem gift) {
        if (gift != null && gift.price < perPrizeCoins) {
            // update data
            this.selectedGiftId = gift.giftId;
            this.selectedGift = gift;
            // show this gift
            String imgUrl = DispatcherUrls.resolveImgUrl(gift.picUrl);
            AppHelper.getImageLoader().loadImage(imgUrl, selectGiftView, 0);

            selectGiftContainer.setVisibility(View.VISIBLE);
            selectEmptyContainer.setVisibility(View.GONE);
            tvSubmit.setEnabled(true);
        }
    }
}

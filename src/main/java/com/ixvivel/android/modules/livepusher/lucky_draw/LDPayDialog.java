/*
 * Shows a lucky-draw confirmation dialog that sums up the draw's settings before payment.
 * onCreateView inflates the layout, binds the view fields, copies the argument bundle into private
 * fields, and then fills in the texts. It also shows or hides sections according to drawType (0, 1
 * or 2). onStart then sizes the window to a fixed width and centers it. Confirm and cancel clicks
 * go to listener objects built with this dialog, and setListener stores a PayConfirmListener in a
 * package-visible field.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import app.util.common.AppUtils;

public class LDPayDialog extends androidx.fragment.app.DialogFragment {

    @BindView(R.id.tv_confrim)
    TextView tvConfirm;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.tv_lucky_draw_time)
    TextView tvLuckyDrawTime;

    @BindView(R.id.tv_prize_coins)
    TextView tvLuckyDrawPercoin;

    @BindView(R.id.tv_prize_number)
    TextView tvLuckyDrawPrizeNumber;

    @BindView(R.id.tv_prize_total)
    TextView tvLuckyDrawPrizeTotal;

    @BindView(R.id.tv_prize_type)
    TextView tvLuckyDrawPrizeType;

    @BindView(R.id.tv_lucky_draw_content)
    TextView tvLuckyDrawContent;

    @BindView(R.id.rl_winner_type)
    RelativeLayout mWinnerType;

    @BindView(R.id.rl_winner_people)
    RelativeLayout mWinnerPeople;

    @BindView(R.id.tv_start_draw_type_title)
    TextView tvDrawTypeTitle;

    @BindView(R.id.layout_draw_type_message)
    View layoutDrawTypeMessage;

    @BindView(R.id.iv_gift)
    ImageView mGiftImageView;

    @BindView(R.id.layout_dray_type_item)
    View layoutDrawTypeItem;

    @BindView(R.id.tv_draw_type_name)
    TextView tvDrawTypeName;


    /**
     * Package-visible and empty until setListener runs. It lives only in memory, not in the
     * argument bundle, so a recreated dialog has no listener until one is set again.
     */
    PayConfirmListener listener;

    /**
     * Filled only from the arguments in onCreateView. With no bundle, the ints stay 0 and the
     * strings stay null.
     */
    private int perPrizeCoins;
    private int prizeNum;
    private int prizeTime;
    private int prizeType;
    private String prizeContent;
    private int drawType;
    private String drawTypeString;
    private String giftPicUrl;


    /**
     * Single callback with no arguments, used when the payment is confirmed.
     */
    public interface PayConfirmListener {
        void onConfirm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No parent is passed, so the root's layout params are dropped; onStart sets the window
        // size instead.
        View view = inflater.inflate(R.layout.nn_luckydraw_pay_dialog, null);
        // Binding must come before any view field is used below, or those fields are still null.
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // A missing bundle leaves drawType at 0. The first branch then runs with prizeType 0,
        // which matches no condition, and the total shows 0.
        if (bundle != null) {
            perPrizeCoins = bundle.getInt("per_prize_coins");
            prizeNum = bundle.getInt("prize_num");
            prizeTime = bundle.getInt("arg_prize_time");
            prizeType = bundle.getInt("arg_prize_type");
            prizeContent = bundle.getString("arg_prize_content");
            drawType = bundle.getInt("arg_luckydraw_type");
            drawTypeString = bundle.getString("arg_luckydraw_type_string");
            giftPicUrl = bundle.getString("arg_gift_pic");
        }

        Context context = getContext();
        // Window features must be requested before the dialog's content is set, which is why this
        // happens here rather than later.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;

        // The unit is a fixed English suffix, so prizeTime 5 shows as "5 mins".
        tvLuckyDrawTime.setText(prizeTime + " mins");
        tvLuckyDrawPercoin.setText(perPrizeCoins +
                context.getResources().getString(R.string.luckydraw_history_per_coin));

        // The resource string is used as a format pattern, with prizeNum filling its placeholder.
        tvLuckyDrawPrizeNumber.setText(String.format(context.getResources().getString(R.string.luckydraw_history_join_count), prizeNum));
        // The total is count times coins per prize, so 10 × 20 shows 200 followed by the coin
        // label. This is int multiplication, so very large inputs wrap.
        tvLuckyDrawPrizeTotal.setText((prizeNum * perPrizeCoins) + getResources().getString(R.string.cmm_coin));

        // drawType 0 shows the condition rows and the content text. 1 hides those rows, hides the
        // content and shows the gift image. 2 shows the rows but hides the message block. Any
        // other value leaves the layout as inflated.
        if (drawType == 0) {
            // prizeType 1, 3 and 2 pick the condition strings all_user, all_subscribe and
            // all_fans. Other values leave the prize-type text unchanged.
            if (prizeType == 1) {
                AppUtils.setTextResource(context, R.string.luckydraw_condition_all_user, tvLuckyDrawPrizeType);
            } else if (prizeType == 3) {
                AppUtils.setTextResource(context, R.string.luckydraw_condition_all_subscribe, tvLuckyDrawPrizeType);
            } else if (prizeType == 2) {
                AppUtils.setTextResource(context, R.string.luckydraw_condition_all_fans, tvLuckyDrawPrizeType);
            }
            mWinnerType.setVisibility(View.VISIBLE);
            mWinnerPeople.setVisibility(View.VISIBLE);
            mGiftImageView.setVisibility(View.GONE);
            tvDrawTypeTitle.setText(getResources().getString(R.string.luckydraw_content));
            // When the content is empty, the view still becomes visible but keeps the layout's own
            // text.
            if (!TextUtils.isEmpty(prizeContent)) {
                tvLuckyDrawContent.setText(prizeContent);
            }
            tvLuckyDrawContent.setVisibility(View.VISIBLE);
            layoutDrawTypeMessage.setVisibility(View.VISIBLE);
            layoutDrawTypeItem.setVisibility(View.VISIBLE);
            // A null type name is shown as an empty string instead of being passed on.
            tvDrawTypeName.setText(drawTypeString == null ? "" : drawTypeString);
        } else if (drawType == 1) {
            mWinnerType.setVisibility(View.GONE);
            mWinnerPeople.setVisibility(View.GONE);
            tvDrawTypeTitle.setText(getResources().getString(R.string.luckydraw_gift_title));
            tvLuckyDrawContent.setVisibility(View.GONE);
            mGiftImageView.setVisibility(View.VISIBLE);
            // Loads the gift picture from giftPicUrl into the image view with the helper's image
            // loader.
            AppInitHelper.getImageLoader().loadImage(giftPicUrl, mGiftImageView, 0);
            layoutDrawTypeMessage.setVisibility(View.VISIBLE);
            layoutDrawTypeItem.setVisibility(View.VISIBLE);
            tvDrawTypeName.setText(drawTypeString == null ? "" : drawTypeString);
        } else if (drawType == 2) {
            if (prizeType == 1) {
                AppUtils.setTextResource(context, R.string.luckydraw_condition_all_user, tvLuckyDrawPrizeType);
            } else if (prizeType == 3) {
                AppUtils.setTextResource(context, R.string.luckydraw_condition_all_subscribe, tvLuckyDrawPrizeType);
            } else if (prizeType == 2) {
                AppUtils.setTextResource(context, R.string.luckydraw_condition_all_fans, tvLuckyDrawPrizeType);
            }
            mWinnerType.setVisibility(View.VISIBLE);
            mWinnerPeople.setVisibility(View.VISIBLE);
            mGiftImageView.setVisibility(View.GONE);
            layoutDrawTypeMessage.setVisibility(View.GONE);
            layoutDrawTypeItem.setVisibility(View.VISIBLE);
            tvDrawTypeName.setText(drawTypeString == null ? "" : drawTypeString);
        }

        // Both handlers get this dialog, so they can reach its state and its listener field.
        tvConfirm.setOnClickListener(new LDPayConfirmListener(this));
        tvCancel.setOnClickListener(new LDPayCancelListener(this));
        return view;
    }

    @Override
    public void onStart() {
        // super.onStart creates and shows the dialog, so the window and its attributes exist by
        // the next lines.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The helper returns the layout params. They are changed here and only take effect
                // when passed back through setAttributes below.
                WindowManager.LayoutParams lp = AppUtils.setBackgroundAndGetAttributes(0, window);
                // 313 dp is turned into pixels for the current screen, and the height wraps the
                // content.
                lp.width = ScreenUtils.dpToPx(getActivity(), 313.0F);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setListener(PayConfirmListener listener) {
        this.listener = listener;
    }
}

/*
 * Displays a lucky draw result dialog for landscape use, built from its arguments bundle, and
 * posts integer events on the default EventBus. onCreateView inflates and binds the layout, then
 * either fills a two-column winner grid for draw type 1 or dismisses at once for other types.
 * Every onStart posts 8342, and every call to this class's dismissAllowingStateLoss posts 8341,
 * including the one made during view creation.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.recycleviewcompat.WrapContentGridLayoutManager;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.livepusher.lucky_draw.LDWinnerListAdapter;

import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

// 中奖弹窗
public class WonLuckyDrawLandcapeDialog extends androidx.fragment.app.DialogFragment {
    @BindView(R.id.root)
    View rootView;
    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.rl_winner_list)
    View rlWinnerList;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_no_winner)
    TextView tvNoWinner;
    @BindView(R.id.tv_luckydraw_item)
    TextView tvPerscoin;

    private List<UserEntity> winnerList = new ArrayList<>();
    private LDWinnerListAdapter winnerListAdapter;
    private WrapContentGridLayoutManager layoutManager;

    private int wonCoins;
    private int drawType;
    /**
     * Read only in onStart; set it before the dialog starts so it affects the window size.
     */
    private boolean landscape = false;


    @Override
    public void dismissAllowingStateLoss() {
        // The event is posted after the base dismissal on each call, so a second dismiss call
        // posts again.
        super.dismissAllowingStateLoss();
        AppUtils.postEvent(8341,
                EventBus.getDefault());
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setCallback(RoomLuckyDrawDelegate callback) {
    }
  
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nn_luckydraw_won_landcape_dialog, null);
        // Binding fills the field rootView, which the local variable of the same name shadows in
        // this method.
        ButterKnife.bind(this, rootView);

        Bundle bundleArgs = getArguments();
        String wonPrize = null;
        String drawid = null;
        // With no arguments drawType stays 0, so the dialog is dismissed below.
        if (bundleArgs != null) {
            winnerList = bundleArgs.getParcelableArrayList("winner_list");
            drawType = bundleArgs.getInt("draw_type");
            wonCoins = bundleArgs.getInt("won_coins");
            wonPrize = bundleArgs.getString("won_prize");
            drawid = bundleArgs.getString("draw_id");
            if (bundleArgs.getString("lucky_draw_invalid_msg") != null) {
                String temp = bundleArgs.getString("lucky_draw_invalid_msg");
            }
        }
        Context mContext = getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Animation anim = AnimationUtils.loadAnimation(
                getActivity(),
                R.anim.nn_dialog_duang_in);
        this.rootView.startAnimation(anim);

        this.rootView.setOnClickListener(new LandscapeEmptyClickListener(this));
        mContainer.setOnClickListener(new LandscapeDismissListener(this));
        
      
      // Draw type 1 shows the winner grid; any other value goes through this class's own dismiss,
      // which also posts 8341.
      if (drawType == 1) {
            rlWinnerList.setVisibility(View.VISIBLE);
            AppUtils.setTextFromBuilder(AppUtils.newBuilderString("x "), wonCoins, tvPerscoin);
            if (winnerListAdapter == null) {
                // getParcelableArrayList gives null for a missing key; an empty list keeps the
                // adapter and the size call below from failing.
                if (null == winnerList) {
                    winnerList = new ArrayList<>();
                }
                winnerListAdapter = new LDWinnerListAdapter(getActivity(), winnerList, 1, wonCoins);
                recyclerview.setAdapter(winnerListAdapter);
                // Passes a name length limit of 5 to the adapter; the grid layout manager then
                // places two winners per row.
                winnerListAdapter.setNameMaxLength(5);
                layoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
                recyclerview.setLayoutManager(layoutManager);
                recyclerview.setVisibility(View.VISIBLE);
                tvNoWinner.setVisibility(View.VISIBLE);
                // The label is the resource string followed by the list size, so five winners
                // append 5.
                tvNoWinner.setText(getResources().getString(R.string.luckydraw_win_number) + winnerList.size());
            }
        }else {
            dismissAllowingStateLoss();
        }

        imgClose.setOnClickListener(new LandscapeCloseListener(this));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = AppUtils.setBackgroundAndGetAttributes(0, window);
                // Landscape covers the full screen width and height; otherwise the width is set
                // from the screen height and the height matches the parent.
                if (landscape) {
                    wlp.width = ScreenUtils.getScreenWidth(getContext());
                    wlp.height = ScreenUtils.getScreenHeight(getContext());
                } else {
                    wlp.width = ScreenUtils.getScreenHeight(getContext());
                    wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Anchors the window to the bottom edge and dims what lies behind it to 0.6.
                wlp.gravity = Gravity.BOTTOM;
                window.setAttributes(wlp);
                window.setDimAmount(0.6f);
            }
        }
        // Posted after the window is configured, each time the fragment starts, including
        // restarts.
        AppUtils.postEvent(8342,
                EventBus.getDefault());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}

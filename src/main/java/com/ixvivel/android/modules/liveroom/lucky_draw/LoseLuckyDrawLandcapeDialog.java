/*
 * Landscape form of the losing lucky-draw dialog: it reads the same arguments as the portrait form
 * and shows either an invalid-draw message or the winner list, here in a grid. Unlike the portrait
 * form, only the close image and the confirm text get click listeners. Its window height comes
 * from ScreenUtils.getScreenHeight rather than MATCH_PARENT. It also posts to the default
 * EventBus: code 8342 on every onStart and code 8341 after dismissAllowingStateLoss.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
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

public class LoseLuckyDrawLandcapeDialog extends androidx.fragment.app.DialogFragment {

    @BindView(R.id.root)
    View rootView;
    @BindView(R.id.rl_winner_list)
    View rlWinnerList;
    @BindView(R.id.rl_lose_info)
    View rlLoseInfo;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_no_winner)
    TextView tvNoWinner;
    @BindView(R.id.tv_invalid_msg)
    TextView tvInvalidMsg;
    @BindView(R.id.tv_comfirm)
    TextView tvComfirm;

    private boolean fullWidth;
    private String invalidMsg;
    private List<UserEntity> winners = new ArrayList<>();
    private WrapContentGridLayoutManager layoutManager;
    private LDWinnerListAdapter winnerAdapter;
    private int winnerCount = 0;

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Posted after the super call, so the dismissal has already begun. A plain dismiss() does
        // not pass through this override and posts nothing.
        AppUtils.postEvent(8341, EventBus.getDefault());
    }

    /**
     * Must be called before onStart to affect the window width.
     */
    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.nn_luckydraw_lose_landcape_dialog, null);
        ButterKnife.bind(this, v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Can set winners to null when the arguments lack winner_list; the null check further
            // down restores an empty list.
            winners = bundle.getParcelableArrayList("winner_list");
            if (bundle.getString("lucky_draw_invalid_msg") != null) {
                invalidMsg = bundle.getString("lucky_draw_invalid_msg");
            }
            // Defaults to 0 and goes to the adapter alongside the list itself.
            winnerCount = bundle.getInt("lucky_draw_winner_count", 0);
        }
        getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Animation showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.nn_dialog_duang_in);
        rootView.startAnimation(showAnim);
        imgClose.setOnClickListener(new LoseLuckyDrawLandscapeDismissListener(this));
        tvComfirm.setOnClickListener(new LoseLuckyDrawLandscapeCloseListener(this));
        // A null or empty message shows the winner list; any other text hides the list and shows
        // only that text.
        if (invalidMsg == null || TextUtils.isEmpty(invalidMsg)) {
            rlLoseInfo.setVisibility(View.GONE);
            rlWinnerList.setVisibility(View.VISIBLE);
            // Runs only on the first onCreateView of this instance, so a recreated view gets no
            // new adapter or layout manager.
            if (winnerAdapter == null) {
                if (winners == null) {
                    winners = new ArrayList<>();
                }
                winnerAdapter = new LDWinnerListAdapter(getActivity(), winners, 1, winnerCount);
                // Calls the adapter's setNameMaxLength with 5 before the adapter is attached; the
                // portrait dialog makes no such call.
                winnerAdapter.setNameMaxLength(5);
                recyclerview.setAdapter(winnerAdapter);
                // A grid manager built with 2 takes the place of the portrait form's linear
                // manager.
                layoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
                recyclerview.setLayoutManager(layoutManager);
                if (winners.size() == 0) {
                    recyclerview.setVisibility(View.GONE);
                    tvNoWinner.setVisibility(View.VISIBLE);
                } else {
                    recyclerview.setVisibility(View.VISIBLE);
                    tvNoWinner.setVisibility(View.VISIBLE);
                }
                // Appends the list size to the resource string; for example, four winners give
                // that string followed by 4.
                tvNoWinner.setText(getResources().getString(R.string.luckydraw_win_number)+winners.size());
            }
        } else {
            rlLoseInfo.setVisibility(View.VISIBLE);
            tvInvalidMsg.setText(invalidMsg);
            rlWinnerList.setVisibility(View.GONE);
        }
        return v;
    }

    public void onEvent(RoomLuckyDrawDelegate event) {

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = AppUtils.setBackgroundAndGetAttributes(0, dialogWindow);
                if(fullWidth){
                    lp.width = ScreenUtils.getRealScreenWidth(this.getContext());
                }else{
                    lp.width = ScreenUtils.getScreenWidth(this.getContext());
                }
                // Height is set to ScreenUtils.getScreenHeight rather than MATCH_PARENT, while the
                // width follows the same fullWidth choice as the portrait dialog.
                lp.height = ScreenUtils.getScreenHeight(this.getContext());
                lp.gravity = Gravity.BOTTOM;
                dialogWindow.setAttributes(lp);
                dialogWindow.setDimAmount(0.6f);
            }
        }
        // Posted on every start, after the window attributes are applied. It is still posted when
        // getDialog() or its window is null.
        AppUtils.postEvent(8342, EventBus.getDefault());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}

/*
 * Shows the result of a lucky draw that the viewer did not win, as a dialog anchored to the bottom
 * of the screen. onCreateView reads the winner list, an optional invalid-draw message and a winner
 * count from the fragment arguments. It then shows either the message panel or the winner list,
 * never both. onStart later sizes the window from the fullWidth flag, so that flag must be set
 * through setFullWidth before the dialog starts. ButterKnife.bind fills the view fields through
 * the LoseLuckyDrawDialog_ViewBinding class, which is why those fields are package-private.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.livepusher.lucky_draw.LDWinnerListAdapter;

import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LoseLuckyDrawDialog extends androidx.fragment.app.DialogFragment {

    @BindView(R.id.root)
    View rootView;
    @BindView(R.id.container)
    View mContainer;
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

    /**
     * Read only in onStart, to pick which ScreenUtils width the window gets; defaults to false.
     */
    private boolean fullWidth;
    private String invalidMsg;
    /**
     * Starts empty but is replaced by the argument list in onCreateView, which can be null. The
     * null case is turned back into an empty list before the adapter is built.
     */
    private List<UserEntity> winners = new ArrayList<>();
    private WrapContentLinearLayoutManager layoutManager;
    private LDWinnerListAdapter winnerAdapter;
    private int winnerCount = 0;

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.nn_luckydraw_lose_dialog, null);
        ButterKnife.bind(this, v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getParcelableArrayList returns null when the key is absent, and that null overwrites
            // the empty default.
            winners = bundle.getParcelableArrayList("winner_list");
            // invalidMsg stays null when the key is missing; a null or empty message selects the
            // winner-list panel below.
            if (bundle.getString("lucky_draw_invalid_msg") != null) {
                invalidMsg = bundle.getString("lucky_draw_invalid_msg");
            }
            // Defaults to 0 when the arguments carry no count. It is handed to the adapter
            // separately from winners.size().
            winnerCount = bundle.getInt("lucky_draw_winner_count", 0);
        }
        getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Animation showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.nn_dialog_duang_in);
        rootView.startAnimation(showAnim);
        rootView.setOnClickListener(new LoseLuckyDrawNoOpListener(this));
        mContainer.setOnClickListener(new LoseLuckyDrawDismissListener(this));
        imgClose.setOnClickListener(new LoseLuckyDrawCloseListener(this));
        tvComfirm.setOnClickListener(new LoseLuckyDrawBackListener(this));
        // Chooses between the two panels. For example, a bundle whose lucky_draw_invalid_msg is a
        // non-empty text hides the list and shows that text, while an empty text behaves like no
        // message at all.
        if (invalidMsg == null || TextUtils.isEmpty(invalidMsg)) {
            rlLoseInfo.setVisibility(View.GONE);
            rlWinnerList.setVisibility(View.VISIBLE);
            // The adapter, layout manager and count text are set up only on the first onCreateView
            // of this instance; a later call with a new view skips this block.
            if (winnerAdapter == null) {
                if (winners == null) {
                    winners = new ArrayList<>();
                }
                winnerAdapter = new LDWinnerListAdapter(getActivity(), winners, 1, winnerCount);
                recyclerview.setAdapter(winnerAdapter);
                layoutManager = new WrapContentLinearLayoutManager(getActivity());
                recyclerview.setLayoutManager(layoutManager);
                if (winners.size() == 0) {
                    recyclerview.setVisibility(View.GONE);
                    tvNoWinner.setVisibility(View.VISIBLE);
                } else {
                    recyclerview.setVisibility(View.VISIBLE);
                    tvNoWinner.setVisibility(View.VISIBLE);
                }
                // The count is appended to the resource string. For example, three winners give
                // that string followed by 3; with no winners it is followed by 0 while the empty
                // list is hidden.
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
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = AppUtils.setBackgroundAndGetAttributes(0, dialogWindow);
                // getRealScreenWidth is used when fullWidth is set and getScreenWidth otherwise.
                // The height fills the parent, and gravity pins the window to the bottom.
                if(fullWidth){
                    lp.width = ScreenUtils.getRealScreenWidth(this.getContext());
                }else{
                    lp.width = ScreenUtils.getScreenWidth(this.getContext());
                }
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                dialogWindow.setAttributes(lp);
                // Dims the content behind the window to 0.6 on the platform's scale of 0 (no
                // dimming) to 1 (fully dark).
                dialogWindow.setDimAmount(0.6f);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}

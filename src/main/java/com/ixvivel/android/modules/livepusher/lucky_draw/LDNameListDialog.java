/*
 * A dialog that fills the screen height, sits at the bottom and shows a finished draw's result. It
 * shows either the winner list with counts, or a no-winner panel that can carry a message. All
 * data comes from the arguments read in onCreateView, and the panel is chosen only by whether the
 * winner list is empty. This class sets the static isShowing flag only to false, in onDismiss.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.utils.ScreenUtils;

import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LDNameListDialog extends DialogFragment {

  @BindView(R.id.root)
  View rootView;
  @BindView(R.id.container)
  View mContainer;

  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;

  @BindView(R.id.img_close)
  ImageView img_close;

  @BindView(R.id.ll_no_winner)
  LinearLayout noWinnerLayout;
  @BindView(R.id.ll_winner_list)
  LinearLayout winnerListLayout;

  @BindView(R.id.tv_no_winner_comfirm)
  TextView tvNoWinnerComfirm;
  @BindView(R.id.tv_no_winner)
  TextView tvNoWinner;
  @BindView(R.id.tv_join_count)
  TextView tvJoinCount;
  @BindView(R.id.tv_winner_count)
  TextView tvWinnerCount;

  private LDWinnerListAdapter adapter;
  private WrapContentLinearLayoutManager layoutManager;
  /**
   * Never null after onCreateView, because missing arguments or a missing list leave it as an
   * empty list.
   */
  private List<UserEntity> winners = new ArrayList<>();
  private int joinCount = 0;
  private int winCount = 0;
  /**
   * Shared by every instance of the class rather than held per dialog.
   */
  public static boolean isShowing = false;
  /**
   * Stays null unless the arguments carry lucky_draw_invalid_msg.
   */
  private String invalidMessage ;

  @Override
  public void dismissAllowingStateLoss() {
    super.dismissAllowingStateLoss();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.nn_luckydraw_namelist_dialog, null);
    ButterKnife.bind(this, view);
    Bundle bundle = getArguments();
    if (bundle != null) {
      winners = bundle.getParcelableArrayList("winner_list");
      if (winners == null) {
        winners = new ArrayList<>();
      }
      if (bundle.getString("lucky_draw_invalid_msg") != null) {
        invalidMessage = bundle.getString("lucky_draw_invalid_msg");
      }
      joinCount = bundle.getInt("lucky_draw_join_count");
      winCount = bundle.getInt("lucky_draw_win_count");
    } else {
      winners = new ArrayList<>();
    }

    getContext();
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    // 动画
    Animation animation =
        AnimationUtils.loadAnimation(getActivity(), R.anim.nn_dialog_duang_in);
    rootView.startAnimation(animation);

    // Consumes clicks on the card, so only taps outside it reach the container and dismiss.
    rootView.setOnClickListener(v -> {
      //do noting
    });

    mContainer.setOnClickListener(v -> {
      dismissAllowingStateLoss();
    });

    img_close.setOnClickListener(v -> {
      dismissAllowingStateLoss();
    });
    tvNoWinnerComfirm.setOnClickListener(v -> {
      dismissAllowingStateLoss();
    });

    // An empty list shows the no-winner panel. The invalid message replaces that text only when it
    // is non-empty; otherwise the text from the layout remains.
    if (winners.size() == 0) {
      noWinnerLayout.setVisibility(View.VISIBLE);
      tvNoWinnerComfirm.setVisibility(View.VISIBLE);
      tvNoWinner.setVisibility(View.VISIBLE);
      winnerListLayout.setVisibility(View.GONE);
      if (invalidMessage != null && invalidMessage.isEmpty() == false) {
        tvNoWinner.setText(invalidMessage);
      }
    } else {
      noWinnerLayout.setVisibility(View.GONE);
      tvNoWinnerComfirm.setVisibility(View.GONE);
      winnerListLayout.setVisibility(View.VISIBLE);
      // winCount from the arguments goes to the adapter along with the list; the layout manager is
      // attached after the adapter.
      adapter = new LDWinnerListAdapter(getActivity(), winners, 2, winCount);
      recyclerview.setAdapter(adapter);
      layoutManager = new WrapContentLinearLayoutManager(getActivity());
      recyclerview.setLayoutManager(layoutManager);
    }

    // The join count comes straight from the arguments, but the winner text counts the list
    // itself. For example, three parcelled winners show 3 even if winCount is 5.
    tvJoinCount.setText(joinCount + "");
    tvWinnerCount.setText(
        String.format(getResources().getString(R.string.luckydraw_history_winner_count),
            winners.size()));

    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Runs on every way of closing the dialog: the close icon, the confirm button or a tap outside
    // the card.
    isShowing = false;
  }

  @Override
  public void onStart() {
    super.onStart();
    // 设置宽度为屏宽、靠近屏幕底部。
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        WindowManager.LayoutParams wlp =
            AppUtils.setBackgroundAndGetAttributes(Color.TRANSPARENT, window);
        wlp.width = ScreenUtils.getScreenWidth(getContext());
        // The window is as wide as the screen, fills the full height, sits at the bottom and dims
        // what lies behind it by 60%.
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setDimAmount(0.6f);
      }
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

}

/*
 * A lucky draw dialog that fills the screen height, sits at the bottom and shows the running
 * draw's prize, its winner count and a live participant count, and lets the host end the draw.
 * onCreateView reads every value from the argument bundle, binds the views through ButterKnife and
 * starts a countdown that ticks once a second. Each tick rewrites the end-draw button label with
 * the time left, and onDestroyView cancels the timer. While the views exist, outside code may push
 * new participant counts through updateParticipateNum. The end button dismisses the dialog and
 * then calls stopDraw on the delegate given through setDelegate.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;

import app.util.common.AppUtils;

public class LDFinishDialog extends DialogFragment implements HostLuckyDrawDelegate.DrawEventListener {

  @BindView(R.id.root)
  View rootView;
  @BindView(R.id.container)
  View mContainer;

  @BindView(R.id.img_close)
  ImageView imgClose;
  @BindView(R.id.tv_luckydraw_item)
  TextView tvLuckyDrawItem;
  @BindView(R.id.tv_luckydraw_num)
  TextView tvLuckyDrawNum;
  @BindView(R.id.tv_end_luckydraw)
  TextView tvEndLuckyDraw;
  @BindView(R.id.tv_luckydraw_num_title)
  TextView tvLuckyDrawNumTitle;
  @BindView(R.id.tv_number)
  TextView tvNumber;
  /**
   * onCreateView loads these values from the arguments; each timer tick also overwrites leftTime,
   * and the finish callback sets it to 0.
   */
  private int participateNum;
  private int coinsPerWinner;
  private long leftTime;
  private int winnerCount;
  private String prizeName = "";

  /**
   * A drawType of 1 shows the coin amount and 2 shows the prize name; any other value leaves the
   * item text empty.
   */
  private int drawType;

  private DrawCountdownTimer countDownTimer;
  HostLuckyDrawDelegate delegate;

  /**
   * This takes effect only while the views are bound; if it is called before onCreateView, the new
   * count is dropped and not stored for later.
   */
  public void updateParticipateNum(int num) {
    //这个弹框是否存在，存在的话，更新人数
    if (tvLuckyDrawNum != null) {
      participateNum = num;
      tvLuckyDrawNum.setText(String.valueOf(participateNum));
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.nn_luckydraw_handle_dialog, null);
    ButterKnife.bind(this, view);
    Bundle bundle = getArguments();
    if (bundle != null) {
      prizeName = bundle.getString("prize_name");
      participateNum = bundle.getInt("participate_num");
      leftTime = bundle.getLong("left_time");
      drawType = bundle.getInt("draw_type");
      coinsPerWinner = bundle.getInt("coins_per_winner");
      winnerCount = bundle.getInt("winner_count");
      int startDrawType = bundle.getInt("start_draw_type");
      int participateGiftCount = bundle.getInt("participate_gift_count");
    }

    getContext();
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    // 动画
    Animation animation =
        AnimationUtils.loadAnimation(getActivity(), R.anim.nn_dialog_duang_in);
    rootView.startAnimation(animation);

    // Consumes clicks on the card itself, so they do not fall through to the container, whose
    // click dismisses the dialog.
    rootView.setOnClickListener(v -> {
      //do noting
    });

    mContainer.setOnClickListener(v -> {
      dismissAllowingStateLoss();
    });

    // For example, drawType 1 with coinsPerWinner 50 yields " × 50", while type 2 yields
    // prizeName. A null prizeName ends up in the empty-text branch as well.
    String tempVal = drawType == 1 ? " × " + coinsPerWinner : ( drawType == 2) ? prizeName : null;
    if (tempVal != null) {
      tvLuckyDrawItem.setText(tempVal);
    } else {
      tvLuckyDrawItem.setText("");
    }

    tvNumber.setText(
        String.format(getResources().getString(R.string.luckydraw_award_count), winnerCount));

    // A timer left by an earlier view of this same fragment is cancelled first, so only one timer
    // writes to the label.
    long lefttime = leftTime;
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    // Counts down from the left_time argument in milliseconds, calling onTick every 1000 ms.
    countDownTimer = new DrawCountdownTimer(lefttime, 1000);
    countDownTimer.start();

    tvLuckyDrawNum.setText(String.valueOf(participateNum));

    imgClose.setOnClickListener(v -> {
      dismissAllowingStateLoss();
    });
    // The dialog is dismissed first and stopDraw is called after; with no delegate set, the tap
    // only closes the dialog.
    tvEndLuckyDraw.setOnClickListener(v -> {
      dismissAllowingStateLoss();

      if (delegate != null) {
        delegate.stopDraw();
      }
    });

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops the ticks once the view is gone, so they no longer write to its label.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // 设置宽度为屏宽、靠近屏幕底部。
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // The window is as wide as the screen, fills the full height, sits at the bottom and dims
        // what lies behind it by 60%.
        WindowManager.LayoutParams wlp =
            AppUtils.setBackgroundAndGetAttributes(Color.TRANSPARENT, window);
        wlp.width = ScreenUtils.getScreenWidth(getContext());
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

  public void setDelegate(HostLuckyDrawDelegate delegate) {
    this.delegate = delegate;
  }

  class DrawCountdownTimer extends CountDownTimer {

    /**
     * @param millisInFuture    表示以毫秒为单位 倒计时的总数
     *                          <p>
     *                          例如 millisInFuture=1000 表示1秒
     * @param countDownInterval 表示 间隔 毫秒
     *                          <p>
     *                          例如 countDownInterval=1000 表示每1000毫秒调用一次onTick()
     */
    public DrawCountdownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Keeps the remaining milliseconds in the outer field, so it follows the countdown.
      leftTime = millisUntilFinished;
      // The label update is skipped while the view field is null.
      if (tvEndLuckyDraw != null) {
        tvEndLuckyDraw.setText(String.format(getResources().getString(R.string.vote_end_time),
            CommonUtils.formatDuration(millisUntilFinished)));
      }
    }

    @Override
    public void onFinish() {
      leftTime = 0;
    }
  }

}

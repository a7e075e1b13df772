/*
 * Shows a live vote's question and up to four options, each with its vote count and percentage
 * bar, plus a countdown label that also works as the button to close the vote. The presenter
 * passed to setPresenter supplies the vote data and receives closeVote, so it must be set before
 * the view is created. updateVoteView reads that data and fills each option row through
 * bindOption. onTick rewrites only the countdown label and may be called repeatedly; its first
 * value comes from the VOTE_LEFT_TIME argument. onStart sizes the window to the full screen width
 * and lets the user dismiss it.
 */
package com.ixvivel.android.modules.livepusher.vote;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.websocket.vote.entity.GetVoteDataResult;
import com.ixvivel.android.websocket.vote.entity.VoteItem;

import java.util.List;

import app.util.common.AppUtils;

public class VoteCloseDialog extends DialogFragment implements VoteTickListener {
    /**
     * Both the finish click and updateVoteView cast this to HostVoteDelegate, so any other
     * implementation makes them throw ClassCastException.
     */
    private VoteHostContract presenter;

    public void setPresenter(VoteHostContract presenter) {
        this.presenter = presenter;
    }

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.pb_one)
    ProgressBar pbOne;
    @BindView(R.id.pb_two)
    ProgressBar pbTwo;
    @BindView(R.id.pb_three)
    ProgressBar pbThree;
    @BindView(R.id.pb_four)
    ProgressBar pbFour;

    @BindView(R.id.tv_choose_one)
    TextView tvChooseOne;
    @BindView(R.id.tv_choose_two)
    TextView tvChooseTwo;
    @BindView(R.id.tv_choose_three)
    TextView tvChooseThree;
    @BindView(R.id.tv_choose_four)
    TextView tvChooseFour;

    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_four)
    TextView tvFour;

    @BindView(R.id.rl_three)
    View rlThree;
    @BindView(R.id.rl_four)
    View rlFour;

    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.rl_finish)
    View rlFinish;
    @BindView(R.id.iv_close)
    ImageView closeBtn;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window size is set later in onStart. ButterKnife.bind then fills the annotated view
        // fields, which are null until this point.
        View v = inflater.inflate(R.layout.nn_vote_close_dialog, null);
        ButterKnife.bind(this, v);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window window = getDialog().getWindow();
        if (window != null) {
        window.getAttributes().windowAnimations = R.style.dialogDuangAnim;
        }
        // Clicks do nothing while no presenter is set. The same label later shows the countdown
        // text written by onTick.
        tvFinish.setOnClickListener(v1 -> {
            if (presenter != null)
                ((HostVoteDelegate)presenter).closeVote();
        });
        tvFinish.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new VoteCloseDialogClickListener(this));
        // The presenter must already be set here; otherwise the question and options keep their
        // layout defaults.
        updateVoteView();

        Bundle bundle = getArguments();
        if (bundle!=null) {
            // A missing argument reads as 0, and negative values are clamped to 0, so either case
            // shows the ended text at once.
            long leftTime = bundle.getLong("VOTE_LEFT_TIME");
            leftTime=leftTime<0?0:leftTime;
            onTick(leftTime);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // Width is the full screen width and height wraps the content. setAttributes is
                // needed for these changes to take effect.
                WindowManager.LayoutParams windowParams = AppUtils.setBackgroundAndGetAttributes(0, window);

                windowParams.width = ScreenUtils.getScreenWidth(getContext());
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.gravity = Gravity.CENTER;

                window.setAttributes(windowParams);
                window.setDimAmount(0.6f);
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Can be called again to refresh the counts. It returns without touching any view when the
     * presenter, the data, the option list or the question text is null.
     */
    public void updateVoteView() {
        if (presenter==null) {
            return;
        }

        GetVoteDataResult data = ((HostVoteDelegate)presenter).getVoteData();

        if (data==null || data.option_array==null) {
            return;
        }

        String content = data.content;
        if (content==null) {
            return;
        }

        List<VoteItem> items = data.option_array;

        tvContent.setText(content);
        int sum = 0;
        int count = 0;

        // sum is the total vote count and is the base for every percentage; count is the number of
        // options.
        for (VoteItem item : items) {
            sum += item.collect_num;
            count++;
        }
        // With 2 options rows three and four are hidden, and with 3 only row four is hidden. Other
        // counts hide nothing, and nothing here makes a hidden row visible again.
        if(count == 2){
            rlThree.setVisibility(View.INVISIBLE);
            rlFour.setVisibility(View.INVISIBLE);
        }else if(count == 3){
            rlFour.setVisibility(View.INVISIBLE);
        }

        // Only the first four options have rows. Later options are skipped, but their votes are
        // still counted in sum.
        for (int i = 0; i < data.option_array.size(); i++) {
            if (i == 0) {
                bindOption(pbOne, tvChooseOne, tvOne, data.option_array.get(i), sum);
            } else if (i == 1) {
                bindOption(pbTwo, tvChooseTwo, tvTwo, data.option_array.get(i), sum);
            } else if (i == 2) {
                bindOption(pbThree, tvChooseThree, tvThree, data.option_array.get(i), sum);
            } else if (i == 3) {
                bindOption(pbFour, tvChooseFour, tvFour, data.option_array.get(i), sum);
            }
        }
    }

    /**
     * The percentage is truncated to an int. For example, 1 vote out of 3 gives 1/3.0*100 = 33.33,
     * shown as 33. A zero total leaves the bar at 0 and avoids dividing by zero.
     */
    private void bindOption(ProgressBar progressBar, TextView tvChoose, TextView tvText, VoteItem item, int sum) {
        int progress = 0;
        if (sum != 0) {
            progress = (int) (item.collect_num / (sum * 1.0f) * 100.0f);
        }
        tvChoose.setText(String.valueOf(item.collect_num));
        progressBar.setProgress(progress);
        tvText.setText(item.text);
    }

    @Override
    public void onTick(long leftTime) {
        if (tvFinish == null) {
            return;
        }

        if (leftTime == 0) {
            tvFinish.setText(AppInitHelper.getContext().getResources().getString(R.string.cmm_end));
        } else {
            tvFinish.setText(String.format(AppInitHelper.getContext().getResources().getString(R.string.vote_end_time), PlaybackUtils.formatDurationShort(leftTime)));
        }
    }
}

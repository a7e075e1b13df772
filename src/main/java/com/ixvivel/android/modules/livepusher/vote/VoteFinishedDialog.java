/*
 * Shows a vote's final result: the question, the total number of votes, and up to four options,
 * each with its count and percentage bar. The data is read from the presenter only once, inside
 * onCreateView, and nothing refreshes it later, so setPresenter must be called before the view is
 * created. onStart sizes the window to the screen width and lets the user dismiss it by tapping
 * outside. ivClose is wired to VoteFinishedDialogClickListener.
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
import com.ixvivel.android.websocket.vote.entity.GetVoteDataResult;
import com.ixvivel.android.websocket.vote.entity.VoteItem;

import java.util.List;

import app.util.common.AppUtils;

public class VoteFinishedDialog extends DialogFragment {
    /**
     * onCreateView casts this to HostVoteDelegate, so any other implementation throws
     * ClassCastException there.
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
    @BindView(R.id.tv_join_count)
    TextView tvJoinCount;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.nn_vote_finished_dialog, null);
        ButterKnife.bind(this, v);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogDuangAnim;
        // The close listener is attached before any early return, so the dialog can still be
        // closed when no data is shown.
        ivClose.setOnClickListener(new VoteFinishedDialogClickListener(this));

        // Each early return leaves the question, the counts and the bars at their layout defaults.
        if(presenter == null){
            return v;
        }

        GetVoteDataResult data = ((HostVoteDelegate)presenter).getVoteData();

        if (data==null || data.option_array==null) {
            return v;
        }

        String content = data.content;
        if (content==null) {
            return v;
        }

        List<VoteItem> items = data.option_array;

        tvContent.setText(content);
        int sum = 0;
        int count = 0;

        // sum is the total vote count. For example, votes of 5, 3 and 2 give a sum of 10, which is
        // shown in the join count and used as the base for bars of 50, 30 and 20.
        for (VoteItem item : items) {
            sum += item.collect_num;
            count++;
        }
        tvJoinCount.setText(String.format(getContext().getResources().getString(R.string.vote_join_title) , sum));
        // With 2 options rows three and four are hidden, and with 3 only row four is hidden.
        // Counts of 0, 1 or more than 4 hide nothing.
        if(count == 2){
            rlThree.setVisibility(View.INVISIBLE);
            rlFour.setVisibility(View.INVISIBLE);
        }else if(count == 3){
            rlFour.setVisibility(View.INVISIBLE);
        }

        // Options beyond the fourth have no row and are skipped, though their votes are still
        // included in sum.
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
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // Full screen width, wrapped height and centered. The changed attributes only
                // apply once setAttributes is called.
                WindowManager.LayoutParams windowParams = AppUtils.setBackgroundAndGetAttributes(0, window);

                windowParams.width = ScreenUtils.getScreenWidth(getContext());
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                windowParams.gravity = Gravity.CENTER;

                window.setAttributes(windowParams);
                window.setDimAmount(0.6f);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Truncates to an int percentage, so 2 votes out of 3 give 66.67, shown as 66. A total of 0
     * keeps the bar at 0 and avoids dividing by zero.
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
}

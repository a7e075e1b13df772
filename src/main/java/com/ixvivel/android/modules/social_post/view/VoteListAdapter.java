/*
 * Binds vote options to rows and shows each one either as a choice or as a result bar. Before
 * results are shown, a row follows the option's own _select flag. Once the viewer has voted, or
 * the cloud time passes endTime, each row shows a percentage bar, and selectedOptionIds decides
 * which rows use the selected colors. The setters only store values and convert reads them when
 * rows are bound, so rows must be rebound for changes to appear.
 */
package com.ixvivel.android.modules.social_post.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.modules.social_post.entity.VoteDetailEntity;

import app.util.common.AppUtils;
import theme.support.content.res.ColorResolver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VoteListAdapter extends BaseQuickAdapter<VoteDetailEntity.VoteOptionBean, BaseViewHolder> {

    private boolean hasVoted = false;
    /**
     * The denominator for every option's percentage; 0 makes every option show 0%.
     */
    private int totalVotes = 0;
    /**
     * Compared directly with GuestInfoManager.getCloudTime(), so both must use the same unit. With
     * the default 0, results show as soon as the cloud time is positive.
     */
    private long endTime = 0;

    private List<String> selectedOptionIds = new ArrayList<>();
    /**
     * Keeps at most one decimal and drops a zero decimal: 37.5 formats as "37.5", and 50.0 as
     * "50".
     */
    DecimalFormat percentFormat = new DecimalFormat("#.#");
    private boolean nightMode = false;


    public VoteListAdapter(int layoutResId, List<VoteDetailEntity.VoteOptionBean> data) {
        super(layoutResId, data);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTotalVotes(int votes) {
        totalVotes = votes;
    }

    public void setHasVoted(boolean hasVoted) {
        this.hasVoted = hasVoted;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoteDetailEntity.VoteOptionBean voteOptionBean) {
        TextView contentText = helper.getView(R.id.tv_content);
        TextView progreeText = helper.getView(R.id.tv_progress);

        contentText.setText(voteOptionBean.title);
        RelativeLayout relativeLayout = helper.getView(R.id.rl_vote_item);
        ProgressBar progressBar = helper.getView(R.id.progressBar);
        // Results appear once the viewer has voted or voting time is over; otherwise the row stays
        // a plain choice.
        if (hasVoted || (GuestInfoManager.getCloudTime() > endTime)) {
            progressBar.setVisibility(View.VISIBLE);
            progreeText.setVisibility(View.VISIBLE);
            float percent = 0;
            // Example: 3 votes out of 8 gives 37.5, so the bar gets 37 after the int cast and the
            // text reads "37.5%".
            float votes = voteOptionBean.vote * 1.0f;
            if (totalVotes > 0) {
                percent = votes / (float) totalVotes * 100;
            }
            progressBar.setProgress((int) percent);
            progreeText.setText(percentFormat.format((double) percent) + "%");
            relativeLayout.setBackground(getItemBackground());
            if (isOptionSelected(voteOptionBean.option_id)) {
                AppUtils.setTextColorResource(mContext, R.color.color_theme_background_color, contentText);
                AppUtils.setTextColorResource(mContext, R.color.color_theme_background_color, progreeText);
                // Below 99.9 percent the half drawable is used, and at 99.9 or more the full one.
                // For example, an option holding every vote reaches 100 and gets the full
                // drawable. Night mode picks the night version of each.
                Drawable drawable = nightMode ? (
                            percent < 99.9 ? mContext.getResources().getDrawable(R.drawable.nn_post_vote_progressbar_bg_night_half) :
                                    mContext.getResources().getDrawable(R.drawable.nn_post_vote_progressbar_bg_night)
                        ) :
                        (
                                percent < 99.9 ? mContext.getResources().getDrawable(R.drawable.nn_post_vote_progressbar_bg_half) :
                                        mContext.getResources().getDrawable(R.drawable.nn_post_vote_progressbar_bg)
                        );
                progressBar.setProgressDrawable(drawable);
            } else {
                // Rows not in selectedOptionIds get gray text and the unselected drawables, chosen
                // by the same 99.9 threshold.
                contentText.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_666666_70white));
                AppUtils.setTextColorResource(mContext, R.color.color_666666, progreeText);

                Drawable drawable = nightMode ?
                        (
                                percent < 99.9 ? mContext.getResources().getDrawable(R.drawable.nn_post_vote_unselect_progressbar_bg_night_half) :
                                        mContext.getResources().getDrawable(R.drawable.nn_post_vote_unselect_progressbar_bg_night)
                        ) :
                        (
                                percent < 99.9 ? mContext.getResources().getDrawable(R.drawable.nn_post_vote_unselect_progressbar_bg_half) :
                                        mContext.getResources().getDrawable(R.drawable.nn_post_vote_unselect_progressbar_bg)
                        );
                progressBar.setProgressDrawable(drawable);
            }
        } else {
            // Voting is still open, so the bar and the percentage are hidden.
            contentText.setTextColor(mContext.getResources().getColor(R.color.color_theme_background_color));
            progressBar.setVisibility(View.GONE);
            progreeText.setVisibility(View.GONE);
            // iv_select follows the option's _select flag (setGone with true shows the view in
            // this library), and a selected row also gets the outlined background.
            if (voteOptionBean._select) {
                helper.setGone(R.id.iv_select, true);
                relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.nn_post_vote_progressbar_progress_drawable_with_stroke));

            } else {
                helper.setGone(R.id.iv_select, false);
                relativeLayout.setBackground(getItemBackground());
            }
        }
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    private Drawable getItemBackground() {
        return nightMode ? mContext.getResources().getDrawable(R.drawable.nn_post_vote_progressbar_bg_drawable_night) :
                mContext.getResources().getDrawable(R.drawable.nn_post_vote_progressbar_bg_drawable);
    }

    /**
     * Copies the ids into the adapter's own list; null or empty input clears the selection.
     */
    public void setSelectedOptionIds(List<String> options) {
        selectedOptionIds.clear();
        if (options != null && options.size() > 0) {
            selectedOptionIds.addAll(options);
        }
    }

    public void onItemChanged(boolean isChange) {

    }

    /**
     * Matches by equals on the option id.
     */
    public boolean isOptionSelected(String optionId) {
        return selectedOptionIds != null && selectedOptionIds.contains(optionId);
    }
}

/*
 * Shows one social post as the header of a pull-to-refresh comment list, with the post's vote,
 * image grid, like control and each comment's nearest replies. Callers bind the post with
 * bindPost, load a first page with setComments, add later pages with appendComments, and adjust
 * things afterward with addComment, updatePost and the load-state methods. Changes made elsewhere
 * to a comment arrive as EventBus events on the main thread. They are applied to selectedComment
 * or the adapter data, and then the whole list is redrawn. The header's total text,
 * socialPost.comment_count and headerView are shared state, kept in step by each method that
 * changes the comment total. Colors are read from nightMode when views are bound, so it must be
 * set before binding.
 */
package com.ixvivel.android.modules.social_post.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.FanLoadMoreView;
import com.ixvivel.android.common.view.LinkBrowserTextView;
import com.ixvivel.android.modules.liveroom.publicchat.GravitySnapHelper;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;
import com.ixvivel.android.modules.social_post.entity.CommentList;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;
import com.ixvivel.android.modules.social_post.entity.ReplyEntity;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.ixvivel.android.modules.social_post.entity.VoteDetailEntity;
import com.ixvivel.android.modules.social_post.ninegrid.ImageInfo;
import com.ixvivel.android.modules.social_post.ninegrid.NineGridView;
import com.ixvivel.android.modules.social_post.ninegrid.preview.NineGridViewClickAdapter;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import app.util.time.TimeFormatter;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstLayerCommentView extends FrameLayout {
    @BindView(R.id.tv_post_input)
    TextView mInputLayout;

    // Selects the tapped option unless that would exceed the allowed number of choices; tapping a selected option clears it
    void selectVoteOption(String optionId, VoteListAdapter voteListAdapter, VoteDetailEntity voteDetailEntity) {
        // Counts the options that would be selected after the tap: each other selected option,
        // plus the tapped one if it was unselected. Example: with max_vote_num 2 and A and B
        // selected, tapping C gives 3, so C stays unselected; tapping A instead clears A and sets
        // nothing.
        int i = 0;
        if (voteListAdapter != null && voteDetailEntity != null && !TextUtils.isEmpty(optionId)) {
            VoteDetailEntity.VoteOptionBean voteOptionBean = null;
            // When the adapter comes from bindVote, its items are the same option objects as
            // voteDetailEntity.vote_options, so flags changed here are what updateVoteButton
            // reads.
            for (VoteDetailEntity.VoteOptionBean voteOptionBean2 : voteListAdapter.getData()) {
                if (optionId.equals(voteOptionBean2.option_id)) {
                    if (voteOptionBean2._select) {
                        voteOptionBean2._select = false;
                    } else {
                        i++;
                        voteOptionBean = voteOptionBean2;
                    }
                } else if (voteOptionBean2._select) {
                    i++;
                }
            }
            // Only the newly tapped option is ever set here. A deselect leaves voteOptionBean
            // null, and the list is redrawn in both cases.
            if (i <= voteDetailEntity.max_vote_num && voteOptionBean != null) {
                voteOptionBean._select = true;
            }
            voteListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches BaseQuickAdapter's load-more trigger. setComments calls this after
     * showNoMoreComments so that a page with more results turns it back on.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        BaseQuickAdapter baseQuickAdapter = this.commentAdapter;
        if (baseQuickAdapter != null) {
            baseQuickAdapter.setEnableLoadMore(enabled);
        }
    }

    /**
     * Runs when a refresh fails: the spinner stops, the load-more footer shows its failed state,
     * and pull-to-refresh is allowed again.
     */
    public void onRefreshError() {
        stopRefreshing();
        showLoadMoreFail();
        setRefreshEnabled(true);
    }

    public void showLoadMoreFail() {
        if (this.commentAdapter != null) {
            this.commentAdapter.loadMoreFail();
        }
    }

    /**
     * Adds a later page after the existing rows. A null list, or a null comments field, is ignored
     * entirely, and the footer stays as it was.
     */
    public void appendComments(CommentList commentList) {
        if (this.commentAdapter != null && commentList != null && commentList.comments != null) {
            this.commentAdapter.addData(commentList.comments);
            // Completion is signalled before the end check, so a last page first finishes loading
            // and then switches the footer to its no-more state.
            showLoadMoreComplete();
            if (!commentList.hasNext) {
                showNoMoreComments();
            }
            setRefreshEnabled(true);
            // The header total is overwritten with the server count, not raised by the size of the
            // page.
            setCommentCount(commentList.count);
        }
    }

    // Single-choice toggle: flips the tapped option and clears all others
    final void toggleVoteOption(String optionId, VoteListAdapter voteListAdapter, VoteDetailEntity voteDetailEntity) {
        if (voteListAdapter != null && voteDetailEntity != null && !TextUtils.isEmpty(optionId)) {
            for (VoteDetailEntity.VoteOptionBean voteOptionBean : voteListAdapter.getData()) {
                if (optionId.equals(voteOptionBean.option_id)) {
                    // XOR with true flips the flag, so a second tap on the same option leaves
                    // nothing selected.
                    voteOptionBean._select ^= true;
                } else {
                    voteOptionBean._select = false;
                }
            }
            voteListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the vote block inside a post header, or hides it when the post has no vote. Each call
     * builds a fresh VoteListAdapter and footer, so updatePost can call it again to redraw after
     * the vote data changes.
     */
    private void bindVote(View view, final VoteDetailEntity voteDetailEntity, final SocialPostEntity socialPostEntity) {
        RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(R.id.rl_vote_layout);
        // Setting even an empty listener makes the block clickable, so taps on it are consumed by
        // the block itself.
        relativeLayout2.setOnClickListener(v -> {
        });
        if (voteDetailEntity != null) {
            SpannableBuilder spannableBuilder = new SpannableBuilder();
            // The title color follows nightMode as it stands now; a later change to nightMode
            // needs another bind to show.
            spannableBuilder.appendStyled(voteDetailEntity.vote_title, new ForegroundColorSpan(this.nightMode ? getResources().getColor(R.color.alpha_95_white) : getResources().getColor(R.color.color_333333)));
            spannableBuilder.append("  ");
            // A ratio of 0 gets the single-choice label. Any other value gets the multi-choice
            // label, with max_vote_num filled into the max-options string.
            if (voteDetailEntity.ratio == 0) {
                spannableBuilder.appendStyled(String.format("[%s]", new Object[]{getResources().getString(R.string.edit_post_vote_single)}), new ForegroundColorSpan(Color.parseColor("#F07B7B")));
            } else {
                spannableBuilder.appendStyled(String.format("[%s-%s]", new Object[]{this.context.getResources().getString(R.string.edit_post_vote_multi), String.format(this.context.getResources().getString(R.string.edit_post_vote_max_options), new Object[]{String.valueOf(voteDetailEntity.max_vote_num)})}), new ForegroundColorSpan(Color.parseColor("#F07B7B")));
            }
            ((TextView) view.findViewById(R.id.tv_vote_title)).setText(spannableBuilder);
            voteDetailEntity.isUserVoted();
            // A new list holding the same option objects, so selection flags set through the
            // adapter also show up in vote_options.
            List options = new ArrayList();
            options.addAll(voteDetailEntity.vote_options);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rcv_vote);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            VoteListAdapter voteListAdapter = new VoteListAdapter(R.layout.post_vote_item, options);
            voteListAdapter.setHasVoted(voteDetailEntity.isUserVoted());
            voteListAdapter.setTotalVotes(voteDetailEntity.total_vote);
            voteListAdapter.setSelectedOptionIds(voteDetailEntity.user_voted);
            voteListAdapter.setEndTime(voteDetailEntity.expire_time);
            voteListAdapter.setNightMode(this.nightMode);
            // voteEnabled is read only here, so setVoteEnabled must be called before bindPost or
            // updatePost to take effect.
            voteListAdapter.onItemChanged(this.voteEnabled);
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.edit_post_vote_footer, null);
            RelativeLayout moreLayout = (RelativeLayout) inflate.findViewById(R.id.rl_more);
            RelativeLayout descLayout = (RelativeLayout) inflate.findViewById(R.id.rl_vote_desc);
            TextView peopleText = (TextView) inflate.findViewById(R.id.tv_vote_people);
            TextView startVoteButton = (TextView) inflate.findViewById(R.id.tv_start_vote);
            TextView endDateText = (TextView) inflate.findViewById(R.id.tv_vote_end);
            RelativeLayout relativeLayout3 = (RelativeLayout) inflate.findViewById(R.id.rl_has_vote);
            TextView statusText = (TextView) inflate.findViewById(R.id.tv_vote_status);
            peopleText.setText(String.format(getContext().getResources().getString(R.string.edit_post_vote_participants_people), new Object[]{Integer.valueOf(voteDetailEntity.participants)}));
            // expire_time is passed to Date as milliseconds since the epoch and shown as
            // yyyy-MM-dd HH:mm in the device's default time zone.
            endDateText.setText(String.format(this.context.getResources().getString(R.string.edit_post_vote_end_date), new Object[]{this.dateFormat.format(new Date(voteDetailEntity.expire_time))}));
            moreLayout.setVisibility(View.GONE);
            descLayout.setVisibility(View.VISIBLE);
            // Having voted takes precedence over being expired for the status text. In either case
            // the submit button is hidden.
            if (voteDetailEntity.isUserVoted() || voteDetailEntity.isExpire()) {
                startVoteButton.setVisibility(View.GONE);
                relativeLayout3.setVisibility(View.VISIBLE);
                if (voteDetailEntity.isUserVoted()) {
                    statusText.setText(getResources().getString(R.string.edit_post_vote_has_voted));
                } else if (voteDetailEntity.isExpire()) {
                    statusText.setText(getResources().getString(R.string.edit_post_vote_has_expired));
                }
            } else {
                relativeLayout3.setVisibility(View.GONE);
                startVoteButton.setVisibility(View.VISIBLE);
            }
            // Sets the button's starting enabled state from any options already flagged as
            // selected.
            updateVoteButton(voteDetailEntity, startVoteButton);
            startVoteButton.setOnClickListener(new VoteSubmitClickListener(this, voteListAdapter, socialPostEntity, voteDetailEntity));
            // The option listener receives the submit button as well as the adapter and the
            // entity.
            voteListAdapter.setOnItemClickListener(new VoteOptionClickListener(this, voteDetailEntity, voteListAdapter, startVoteButton));
            // The footer is added before the adapter is attached to the RecyclerView, so it is
            // present from the first layout.
            voteListAdapter.addFooterView(inflate);
            recyclerView.setAdapter(voteListAdapter);
            relativeLayout2.setVisibility(View.VISIBLE);
        } else {
            relativeLayout2.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout mMySwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_social_like_count)
    TextView tvLikeCount;
    /**
     * Scrolls the comment list back to position 0 after bindPost and after setComments.
     */
    private GravitySnapHelper snapHelper = new GravitySnapHelper(8388611);
    private boolean voteEnabled = false;
    @BindView(R.id.input_iv_like)
    SVGAImageView mSVGAImageView;
    /**
     * The header view last passed to bindPostHeader. The comment-total text is looked up through
     * it, and count updates are skipped while it is null.
     */
    private View headerView;
    @BindView(R.id.rl_empty)
    RelativeLayout mEmptyLayout;
    /**
     * The post being shown. Its comment_count is changed in place when comments are added, removed
     * or reloaded.
     */
    SocialPostEntity socialPost;
    boolean nightMode = false;
    /**
     * Holds the top-level comments; the post header sits in this adapter's header layout.
     */
    BaseQuickAdapter<CommentEntity, BaseViewHolder> commentAdapter;
    /**
     * Used only to format the vote end date.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SVGAParser svgaParser;
    Context context;
    /**
     * Receives reply requests from the header's more button. While it is null, that tap does
     * nothing.
     */
    SocialPostCallback<CommentEntity> commentActionListener;
    /**
     * The comment that incoming events are matched against by id. Events mutate this object in
     * place and then redraw the whole list; events for any other id are ignored.
     */
    CommentEntity selectedComment;

    public void setVoteEnabled(boolean enabled) {
        this.voteEnabled = enabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check prevents a second registration, since the constructor registers
        // too; EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // From here on, events stop reaching this view until it is attached again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper != null) {
            int eventCode = eventWrapper.getEventCode();
            // Copies like_count and is_like onto selectedComment when the ids match.
            if (eventCode == 28701) {
                if (eventWrapper.getData() instanceof CommentEntity) {
                    CommentEntity commentEntity = (CommentEntity) eventWrapper.getData();
                    CommentEntity commentEntity2 = this.selectedComment;
                    if (this.commentAdapter != null && commentEntity != null && commentEntity2 != null && commentEntity.id.equals(commentEntity2.id)) {
                        this.selectedComment.like_count = commentEntity.like_count;
                        this.selectedComment.is_like = commentEntity.is_like;
                        this.commentAdapter.notifyDataSetChanged();
                    }
                }
            } else if (eventCode == 28704) {
                // This branch expects a PostReplyBundle whose comment names the row to delete.
                PostReplyBundle postReplyBundle = (PostReplyBundle) eventWrapper.getData();
                if (postReplyBundle != null && postReplyBundle.comment != null) {
                    CommentEntity commentEntity3 = null;
                    if (this.commentAdapter != null) {
                        // The loop keeps scanning after a match, so if ids repeat, the last
                        // matching row is the one removed.
                        for (CommentEntity commentEntity4 : this.commentAdapter.getData()) {
                            if (commentEntity4.id.equals(postReplyBundle.comment.id)) {
                                commentEntity3 = commentEntity4;
                            }
                        }
                    }
                    if (!(this.commentAdapter == null || commentEntity3 == null)) {
                        // Removing from getData and then calling notifyDataSetChanged redraws
                        // every row.
                        this.commentAdapter.getData().remove(commentEntity3);
                        this.commentAdapter.notifyDataSetChanged();
                        if (this.headerView != null && this.socialPost != null) {
                            SocialPostEntity socialPostEntity = this.socialPost;
                            socialPostEntity.comment_count--;
                            // Clamped so that a delete arriving when the count is already 0 shows
                            // 0, not -1.
                            if (this.socialPost.comment_count < 0) {
                                this.socialPost.comment_count = 0;
                            }
                            TextView textView = (TextView) this.headerView.findViewById(R.id.tv_comment_total);
                            Locale locale = Locale.US;
                            String string = getResources().getString(R.string.social_comment_count);
                            Object[] formatArgs = new Object[1];
                            formatArgs[0] = Long.valueOf(this.socialPost.comment_count);
                            textView.setText(String.format(locale, string, formatArgs));
                        }
                    }
                }
            } else if (eventCode == 28702) {
                if (eventWrapper.getData() instanceof CommentEntity) {
                    CommentEntity commentEntity5 = (CommentEntity) eventWrapper.getData();
                    CommentEntity commentEntity6 = this.selectedComment;
                    if (this.commentAdapter != null && commentEntity5 != null && commentEntity6 != null && commentEntity5.id.equals(commentEntity6.id)) {
                        // Replies from the event are appended after the existing nearest replies.
                        // A null or empty list from the event only updates reply_count.
                        if (!(commentEntity5.nearest_reply == null || commentEntity5.nearest_reply.size() <= 0)) {
                            if (this.selectedComment.nearest_reply == null) {
                                this.selectedComment.nearest_reply = new ArrayList();
                            }
                            this.selectedComment.nearest_reply.addAll(commentEntity5.nearest_reply);
                        }
                        // reply_count is copied even when no replies came with the event.
                        this.selectedComment.reply_count = commentEntity5.reply_count;
                        this.commentAdapter.notifyDataSetChanged();
                    }
                }
            } else if (eventCode == 28703 && (eventWrapper.getData() instanceof CommentEntity)) {
                CommentEntity commentEntity7 = (CommentEntity) eventWrapper.getData();
                CommentEntity commentEntity8 = this.selectedComment;
                if (this.commentAdapter != null && commentEntity7 != null && commentEntity8 != null && commentEntity7.id.equals(commentEntity8.id)) {
                    if (this.selectedComment.nearest_reply != null) {
                        ReplyEntity replyEntity = null;
                        // Finds the last reply whose id equals deleteReplyId. A null deleteReplyId
                        // matches nothing, so only reply_count changes.
                        for (ReplyEntity replyEntity2 : this.selectedComment.nearest_reply) {
                            if (commentEntity7.deleteReplyId != null && commentEntity7.deleteReplyId.equals(replyEntity2.id)) {
                                replyEntity = replyEntity2;
                            }
                        }
                        if (replyEntity != null) {
                            this.selectedComment.nearest_reply.remove(replyEntity);
                        }
                        this.selectedComment.nearest_reply.remove(replyEntity);
                    }
                    // The count comes from the event even when no reply was found, so the view-all
                    // threshold in bindNearestReplies uses the server's number.
                    this.selectedComment.reply_count = commentEntity7.reply_count;
                    this.commentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Every constructor leads to the three-argument one, which does all the setup.
     */
    public FirstLayerCommentView(Context context) {
        this(context, null);
    }

    public FirstLayerCommentView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /** The nearest replies' rows: this view and the comment the replies belong to. */
    static class FirstLayerReplyHolder {
        final FirstLayerCommentView commentView;
        /**
         * Holds the parent CommentEntity passed in by bindNearestReplies; the reply itself goes to
         * the listeners separately.
         */
        final CommentEntity reply;

        FirstLayerReplyHolder(FirstLayerCommentView commentView, CommentEntity reply) {
            this.commentView = commentView;
            this.reply = reply;
        }
    }

    /**
     * Content text is alpha_85_white at night and color_666666 by day. The same color is used for
     * the like count when the post is not liked.
     */
    final int getContentColor() {
        if (this.nightMode) {
            return getResources().getColor(R.color.alpha_85_white);
        }
        return getResources().getColor(R.color.color_666666);
    }

    /**
     * Nicknames use the same night/day colors that bindNearestReplies applies inline.
     */
    int getUserNameColor() {
        return this.nightMode ? getResources().getColor(R.color.alpha_45_white)
                : getResources().getColor(R.color.color_post_comment_username);
    }

    int getMessageColor() {
        return this.nightMode ? getResources().getColor(R.color.alpha_95_white)
                : getResources().getColor(R.color.color_333333);
    }

    /**
     * The same night/day pattern, for the text that replaces reported replies.
     */
    int getReportedColor() {
        return this.nightMode ? getResources().getColor(R.color.alpha_35_white)
                : getResources().getColor(R.color.color_cccccc);
    }

    public FirstLayerCommentView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        this.svgaParser = new SVGAParser(this.context);
        // The layout must be inflated into this view before ButterKnife.bind; otherwise the bound
        // fields stay null and the setup below fails.
        inflate(this.context, R.layout.nn_layout_social_post_first_layer, this);
        ButterKnife.bind(this);
        // Registration happens here and again in onAttachedToWindow. onDetachedFromWindow unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Rows are drawn by CommentListAdapter, which is given this view.
        this.commentAdapter = new CommentListAdapter(this, R.layout.nn_layout_social_post_comment_item);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setAdapter(this.commentAdapter);
        this.commentAdapter.setOnItemClickListener(new CommentItemClickListener(this));
        this.mMySwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The background follows the global NightModeManager setting at construction time, not the
        // nightMode field.
        this.mMySwipeRefreshLayout.setBackgroundColor(this.context.getResources().getColor(NightModeManager.getInstance().isNightMode() ? R.color.night_theme_color_ffffff_2e3033 : R.color.theme_color_ffffff_2e3033));
        // The spinner settles 82dp down, converted to pixels for the screen through
        // ScreenUtils.dpToPx.
        this.mMySwipeRefreshLayout.setProgressViewEndTarget(true, ScreenUtils.dpToPx(this.context, 82.0f));
        this.mMySwipeRefreshLayout.setOnRefreshListener(new FirstLayerCommentRefreshListener(this));
        this.snapHelper.attachToRecyclerView(this.recyclerView);
        this.commentAdapter.setEnableLoadMore(true);
        this.commentAdapter.setLoadMoreView(new FanLoadMoreView());
        // The listener is given the RecyclerView, so the adapter triggers loading from that list's
        // scrolling.
        this.commentAdapter.setOnLoadMoreListener(new FirstLayerCommentLoadMoreListener(this), this.recyclerView);
        // Keeps the post header visible even when the list shows its empty view.
        this.commentAdapter.setHeaderAndEmpty(true);
        this.commentAdapter.setEmptyView(LayoutInflater.from(this.context).inflate(R.layout.nn_common_social_post_empty, null));
        this.mInputLayout.setOnClickListener(new CommentMoreClickListener(this));
        this.mSVGAImageView.setOnClickListener(new FirstLayerLikeClickListener(this));
    }

    /**
     * Affects only views bound after this call; nothing is redrawn here.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * A liked post loads the cancel-like asset and an unliked one the like asset. The parsed
     * result goes to SvgaFirstFrameCallback together with imageView.
     */
    void loadLikeSvga(boolean liked, SVGAImageView imageView) {
        this.svgaParser.parse(liked ? "nn_post_cancel_like.svga" : "nn_post_like.svga", new SvgaFirstFrameCallback(this, imageView));
    }

    /**
     * Binds a post into the list header and into the like control at the bottom. The header is
     * built once and rebound on later calls, so switching posts reuses the same views.
     */
    public void bindPost(SocialPostEntity socialPostEntity) {
        this.socialPost = socialPostEntity;
        if (this.mEmptyLayout != null) {
            this.mEmptyLayout.setVisibility(View.GONE);
        }
        if (this.commentAdapter != null) {
            // getHeaderLayout returns the adapter's header container. findViewById searches its
            // children, so binding onto it still reaches the inflated detail layout, and
            // headerView becomes that container.
            if (this.commentAdapter.getHeaderLayoutCount() > 0) {
                bindPostHeader(this.commentAdapter.getHeaderLayout(), socialPostEntity);
            } else {
                View inflate = LayoutInflater.from(this.context).inflate(R.layout.nn_layout_social_post_detail, null);
                bindPostHeader(inflate, socialPostEntity);
                this.commentAdapter.addHeaderView(inflate);
            }
        }
        // Chooses between the cancel-like and like assets by is_like and parses the chosen one
        // with SvgaFirstFrameCallback for the bottom like icon.
        if (this.socialPost != null) {
            boolean liked = this.socialPost.is_like;
            SVGAImageView sVGAImageView = this.mSVGAImageView;
            String assetPrefix = "";
            SVGAParser sVGAParser = this.svgaParser;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(assetPrefix);
            stringBuilder.append(liked ? "nn_post_cancel_like.svga" : "nn_post_like.svga");
            sVGAParser.parse(stringBuilder.toString(), new SvgaFirstFrameCallback(this, sVGAImageView));
        }
        if (this.socialPost != null && this.tvLikeCount != null) {
            this.tvLikeCount.setText(String.valueOf(this.socialPost.like_count));
            // Liked posts show the count in color_post_like; otherwise getContentColor is used,
            // which follows nightMode.
            if (this.socialPost.is_like) {
                this.tvLikeCount.setTextColor(getResources().getColor(R.color.color_post_like));
            } else {
                this.tvLikeCount.setTextColor(getContentColor());
            }
        }
        // Returns the list to the top, so a newly bound post starts at its header.
        this.snapHelper.smoothScrollToSnapPosition(0);
    }

    /**
     * Fills every part of the detail header from the entity and records the view as headerView for
     * later count updates. The view's context must be an Activity, because the avatar load casts
     * it to one.
     */
    private void bindPostHeader(View view, final SocialPostEntity socialPostEntity) {
        final View view2 = view;
        this.headerView = view2;
        final RelativeLayout relativeLayout = (RelativeLayout) view2.findViewById(R.id.rl_vote_layout);
        ((TextView) view2.findViewById(R.id.tv_user_name)).setText(CommonUtils.truncate(socialPostEntity.user_nickname == null ? "" : socialPostEntity.user_nickname, 12));
        ((ImageView) view2.findViewById(R.id.iv_user_level)).setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(this.context, socialPostEntity.user_grade));
        final ImageView imageView = (ImageView) view2.findViewById(R.id.iv_user_head);
        // Requests a 200x200 version of the avatar through DispatcherUrls.appendImageSize, passing
        // the default head drawable along with the request.
        AppInitHelper.getImageLoader().loadImage((Activity) this.context, DispatcherUrls.appendImageSize(socialPostEntity.user_avatar_url, 200, 200), imageView, R.drawable.nn_icon_me_userhead_default);
        final LinkBrowserTextView linkBrowserTextView = (LinkBrowserTextView) view2.findViewById(R.id.tv_post_content);
        linkBrowserTextView.setLinkText(socialPostEntity.content == null ? "" : socialPostEntity.content);
        ((TextView) view2.findViewById(R.id.tv_post_time)).setText(TimeFormatter.format(socialPostEntity.create_time_mills));
        TextView textView = (TextView) view2.findViewById(R.id.tv_comment_total);
        Locale locale = Locale.US;
        String string = getResources().getString(R.string.social_comment_count);
        Object[] formatArgs = new Object[1];
        formatArgs[0] = Long.valueOf(socialPostEntity.comment_count);
        // Formatting with Locale.US keeps the count's digits the same whatever the device locale
        // is.
        textView.setText(String.format(locale, string, formatArgs));
        view2.findViewById(R.id.iv_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FirstLayerCommentView.this.commentActionListener != null) {
                    PostReplyBundle postReplyBundle = new PostReplyBundle();
                    // The post is stored both on the bundle and on its pair before it is handed to
                    // the listener.
                    postReplyBundle.pair.post = (postReplyBundle.post = socialPostEntity);
                    // The first argument is read from the socialPost field, not from the captured
                    // entity. bindPost sets the two to the same object, but updatePost can replace
                    // the field without rebuilding this listener.
                    FirstLayerCommentView.this.commentActionListener.onReply(FirstLayerCommentView.this.socialPost.post_user_id, true, socialPostEntity.user_id, 1, postReplyBundle);
                }
            }
        });
        // bindVote runs before the display check below, and that check overrides the vote block's
        // visibility for hidden posts.
        bindVote(view2, socialPostEntity.vote_detail, socialPostEntity);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        NineGridView nineGridView = (NineGridView) view2.findViewById(R.id.nineGrid);
        ArrayList imageInfos = new ArrayList();
        if (socialPostEntity.image_url != null) {
            // Each URL serves as both the thumbnail and the full image. A null image_url gives an
            // empty grid.
            for (String imageUrl : socialPostEntity.image_url) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(imageUrl);
                imageInfo.setBigImageUrl(imageUrl);
                imageInfos.add(imageInfo);
            }
        }
        nineGridView.setAdapter(new NineGridViewClickAdapter(this.context, imageInfos));
        TextView hiddenOperateText = (TextView) view2.findViewById(R.id.tv_hidden_operate);
        TextView hiddenTipsText = (TextView) view2.findViewById(R.id.tv_hidden_tips);
        final TextView textView4 = hiddenOperateText;
        final TextView textView5 = hiddenTipsText;
        final NineGridView nineGridView2 = nineGridView;
        // Reveals a hidden post's content when the user taps the "show" action
        OnClickListener hiddenOperateClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                textView5.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                // Even after the reveal, empty content keeps the text view gone.
                linkBrowserTextView.setVisibility(!TextUtils.isEmpty(socialPostEntity.content) ? View.VISIBLE : View.GONE);
                nineGridView2.setVisibility(View.VISIBLE);
                // The vote block is revealed only when the post has a vote; otherwise it keeps the
                // GONE that bindVote set.
                if (socialPostEntity.vote_detail != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        hiddenOperateText.setOnClickListener(hiddenOperateClickListener);
        if (socialPostEntity.isDisplay()) {
            nineGridView.setVisibility(View.VISIBLE);
            linkBrowserTextView.setVisibility(TextUtils.isEmpty(socialPostEntity.content) ? View.GONE : View.VISIBLE);
            hiddenOperateText.setVisibility(View.GONE);
            hiddenTipsText.setVisibility(View.GONE);
            if (socialPostEntity.vote_detail != null) {
                relativeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A hidden post shows only the tips and the reveal action until that action is tapped.
            hiddenTipsText.setVisibility(View.VISIBLE);
            hiddenOperateText.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            linkBrowserTextView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
        }
    }

    // Enables the submit button only when at least one option is selected
    void updateVoteButton(VoteDetailEntity voteDetailEntity, TextView textView) {
        if (voteDetailEntity != null && textView != null) {
            // A null entity or a null button leaves the button as it is.
            Iterator it = voteDetailEntity.vote_options.iterator();
            boolean anySelected = false;
            while (it.hasNext()) {
                if (((VoteDetailEntity.VoteOptionBean) it.next())._select) {
                    anySelected = true;
                    break;
                }
            }
            textView.setEnabled(anySelected);
            return;
        }
    }

    /**
     * Builds a fresh reply adapter for one comment row on each call. view is the container that is
     * made visible or gone; recyclerView receives the adapter in either case.
     */
    void bindNearestReplies(View view, RecyclerView recyclerView, final CommentEntity commentEntity) {
        BaseQuickAdapter<ReplyEntity, BaseViewHolder> replyAdapter = new BaseQuickAdapter<ReplyEntity, BaseViewHolder>(R.layout.nn_layout_social_post_comment_list_item) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, ReplyEntity replyEntity) {
                final TextView replyTextView = baseViewHolder.getView(R.id.tv_comment_display);
                // Tapping the reply text view goes to ReplyExpandClickListener, with the parent
                // comment, the reply and the holder.
                replyTextView.setOnClickListener(new ReplyExpandClickListener(new FirstLayerReplyHolder(FirstLayerCommentView.this, commentEntity), replyEntity, replyTextView, baseViewHolder));
                SpannableBuilder spannableBuilder2 = new SpannableBuilder();
                // The extra trailing item after the first three replies links to the full reply list
                if (commentEntity.reply_count > 3 && baseViewHolder.getAdapterPosition() > 2) {
                    spannableBuilder2.appendStyled(String.format(Locale.US, FirstLayerCommentView.this.getResources().getString(R.string.social_view_all_reply), commentEntity.reply_count), new ForegroundColorSpan(FirstLayerCommentView.this.getResources().getColor(R.color.color_theme_background_color)));
                } else if (replyEntity.isDisplay()) {
                    replyTextView.setVisibility(View.GONE);
                    // A replyed_user_id of 0 gives "name: content". Otherwise the name, the
                    // social_reply_do text, the replied user's name, the social_reply text and ":
                    // content" are chained together.
                    if (replyEntity.replyed_user_id == 0) {
                        spannableBuilder2.appendStyled(CommonUtils.truncate(replyEntity.user_nickname == null ? "" : replyEntity.user_nickname, 12), new ForegroundColorSpan(FirstLayerCommentView.this.nightMode ? FirstLayerCommentView.this.getResources().getColor(R.color.alpha_45_white) : FirstLayerCommentView.this.getResources().getColor(R.color.color_post_comment_username)));
                        spannableBuilder2.appendStyled(": " + (replyEntity.content == null ? "" : replyEntity.content), new ForegroundColorSpan(FirstLayerCommentView.this.nightMode ? FirstLayerCommentView.this.getResources().getColor(R.color.alpha_95_white) : FirstLayerCommentView.this.getResources().getColor(R.color.color_333333)));
                    } else {
                        spannableBuilder2.appendStyled(CommonUtils.truncate(replyEntity.user_nickname == null ? "" : replyEntity.user_nickname, 12), new ForegroundColorSpan(FirstLayerCommentView.this.nightMode ? FirstLayerCommentView.this.getResources().getColor(R.color.alpha_45_white) : FirstLayerCommentView.this.getResources().getColor(R.color.color_post_comment_username)));
                        spannableBuilder2.appendStyled(FirstLayerCommentView.this.getResources().getString(R.string.social_reply_do), new ForegroundColorSpan(FirstLayerCommentView.this.nightMode ? FirstLayerCommentView.this.getResources().getColor(R.color.alpha_95_white) : FirstLayerCommentView.this.getResources().getColor(R.color.color_333333)));
                        spannableBuilder2.appendStyled(CommonUtils.truncate(replyEntity.replyed_user_nickname == null ? "" : replyEntity.replyed_user_nickname, 12), new ForegroundColorSpan(FirstLayerCommentView.this.nightMode ? FirstLayerCommentView.this.getResources().getColor(R.color.alpha_45_white) : FirstLayerCommentView.this.getResources().getColor(R.color.color_post_comment_username)));
                        spannableBuilder2.appendStyled(FirstLayerCommentView.this.getResources().getString(R.string.social_reply), new ForegroundColorSpan(FirstLayerCommentView.this.nightMode ? FirstLayerCommentView.this.getResources().getColor(R.color.alpha_95_white) : FirstLayerCommentView.this.getResources().getColor(R.color.color_333333)));
                        spannableBuilder2.appendStyled(": " + (replyEntity.content == null ? "" : replyEntity.content), new ForegroundColorSpan(FirstLayerCommentView.this.nightMode ? FirstLayerCommentView.this.getResources().getColor(R.color.alpha_95_white) : FirstLayerCommentView.this.getResources().getColor(R.color.color_333333)));
                    }
                } else {
                    replyTextView.setVisibility(View.VISIBLE);
                    spannableBuilder2.appendStyled(CommonUtils.truncate(replyEntity.user_nickname == null ? "" : replyEntity.user_nickname, 12) + ": ", new ForegroundColorSpan(FirstLayerCommentView.this.nightMode ? FirstLayerCommentView.this.getResources().getColor(R.color.alpha_45_white) : FirstLayerCommentView.this.getResources().getColor(R.color.color_post_comment_username)));
                    spannableBuilder2.appendStyled(FirstLayerCommentView.this.getResources().getString(R.string.social_comment_be_report), new ForegroundColorSpan(FirstLayerCommentView.this.nightMode ? FirstLayerCommentView.this.getResources().getColor(R.color.alpha_35_white) : FirstLayerCommentView.this.getResources().getColor(R.color.color_cccccc)));
                }
                // Every branch ends in the combined username-and-message text, and a tap on it
                // goes to FirstLayerReplyClickListener.
                baseViewHolder.setText(R.id.tv_comment_username_and_message, spannableBuilder2);
                baseViewHolder.getView(R.id.tv_comment_username_and_message).setOnClickListener(new FirstLayerReplyClickListener(new FirstLayerReplyHolder(FirstLayerCommentView.this, commentEntity)));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(replyAdapter);
        // A null comment, or a null or empty nearest_reply, hides the container and leaves the
        // adapter empty.
        if (commentEntity != null && commentEntity.nearest_reply != null && commentEntity.nearest_reply.size() > 0) {
            view.setVisibility(View.VISIBLE);
            long replyCount = commentEntity.reply_count;
            List replies = new ArrayList();
            Iterator it = commentEntity.nearest_reply.iterator();
            while (it.hasNext()) {
                ReplyEntity reply = (ReplyEntity) it.next();
                // Replies with empty ids are dropped before the cap is applied.
                if (!TextUtils.isEmpty(reply.id)) {
                    replies.add(reply);
                }
            }
            // Show at most three replies plus a placeholder entry for "view all"
            if (replyCount > 3) {
                if (replies.size() > 3) {
                    // subList returns a view backed by the list; the placeholder added next goes
                    // into this view, after index 2.
                    replies = replies.subList(0, 3);
                }
                // An empty ReplyEntity marks the view-all slot that convert draws.
                replies.add(new ReplyEntity());
            }
            replyAdapter.setNewData(replies);
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Appends the comment at the end of the list and raises the shown total by one. A null comment
     * changes nothing.
     */
    public void addComment(CommentEntity commentEntity) {
        if (this.commentAdapter != null && commentEntity != null) {
            this.commentAdapter.addData(commentEntity);
            if (this.headerView != null && this.socialPost != null) {
                this.socialPost.comment_count++;
                TextView textView = (TextView) this.headerView.findViewById(R.id.tv_comment_total);
                Locale locale = Locale.US;
                String string = getResources().getString(R.string.social_comment_count);
                Object[] formatArgs = new Object[1];
                formatArgs[0] = Long.valueOf(this.socialPost.comment_count);
                textView.setText(String.format(locale, string, formatArgs));
            }
        }
    }

    /**
     * Overwrites the total with the server's count, widened from int to long. Assumes socialPost
     * is non-null whenever headerView is set.
     */
    private void setCommentCount(int i) {
        if (this.headerView != null) {
            this.socialPost.comment_count = (long) i;
            TextView textView = (TextView) this.headerView.findViewById(R.id.tv_comment_total);
            Locale locale = Locale.US;
            String string = getResources().getString(R.string.social_comment_count);
            Object[] formatArgs = new Object[1];
            formatArgs[0] = Long.valueOf(this.socialPost.comment_count);
            textView.setText(String.format(locale, string, formatArgs));
        }
    }

    public void setCommentActionListener(SocialPostCallback<CommentEntity> socialPostCommentActionListener) {
        this.commentActionListener = socialPostCommentActionListener;
    }

    /**
     * This is the reverse of loadLikeSvga: liked here loads the like animation, and the result
     * goes to SvgaLoopPlayCallback.
     */
    void loadLikeToggleSvga(boolean liked, SVGAImageView imageView) {
        this.svgaParser.parse(liked ? "nn_post_like.svga" : "nn_post_cancel_like.svga", new SvgaLoopPlayCallback(this, imageView));
    }

    /**
     * Accepts the new entity only when its id is non-empty and equal to the current post's id.
     * Then only the vote block is rebuilt; the rest of the header keeps its old text.
     */
    public void updatePost(SocialPostEntity socialPostEntity) {
        if (this.socialPost != null && socialPostEntity != null && !TextUtils.isEmpty(socialPostEntity.id) && socialPostEntity.id.equals(this.socialPost.id)) {
            this.socialPost = socialPostEntity;
            if (this.headerView != null) {
                bindVote(this.headerView, this.socialPost.vote_detail, this.socialPost);
            }
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (this.mMySwipeRefreshLayout != null) {
            this.mMySwipeRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Marks the footer as finished, then switches load-more off so that scrolling no longer
     * triggers requests.
     */
    public void showNoMoreComments() {
        if (this.commentAdapter != null) {
            this.commentAdapter.loadMoreEnd();
            this.commentAdapter.setEnableLoadMore(false);
        }
    }

    public SocialPostEntity getSocialPost() {
        return this.socialPost;
    }

    public void showLoadMoreComplete() {
        if (this.commentAdapter != null) {
            this.commentAdapter.loadMoreComplete();
        }
    }

    /**
     * Shows the empty layout, and the empty listener makes it clickable so it absorbs taps.
     * bindPost hides it again.
     */
    public void showEmpty() {
        if (this.mEmptyLayout != null) {
            this.mEmptyLayout.setVisibility(View.VISIBLE);
            this.mEmptyLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Replaces all rows with a first page. A null page changes nothing and leaves the refresh
     * spinner running.
     */
    public void setComments(CommentList data) {
        if (this.commentAdapter != null) {
            if (data != null) {
                this.commentAdapter.setNewData(data.comments);
                stopRefreshing();
                if (!data.hasNext) {
                    showNoMoreComments();
                }
                // Runs after showNoMoreComments, so a page with more results turns load-more back
                // on after an earlier end.
                setLoadMoreEnabled(data.hasNext);
                this.snapHelper.smoothScrollToSnapPosition(0);
                setCommentCount(data.count);
            }
        }
    }

    /**
     * Changes the layout only while a refresh is in progress.
     */
    public void stopRefreshing() {
        if (this.mMySwipeRefreshLayout != null && this.mMySwipeRefreshLayout.isRefreshing()) {
            this.mMySwipeRefreshLayout.setRefreshing(false);
        }
    }
}

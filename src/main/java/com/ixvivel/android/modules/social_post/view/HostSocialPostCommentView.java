/*
 * Shows one user's social posts in a scrolling list with swipe-to-refresh and load-more paging,
 * and builds the nested parts of each row: a short list of recent comments, post text cut to two
 * lines, and an inline vote panel. Callers load the first page with setPostList, add pages with
 * appendPosts, and report paging results with finishLoading, completeLoadMore or showLoadMoreEnd.
 * While the view is attached, it handles EventBus events on the main thread. These events update
 * the like and comment state of the held post, remove a post from the list, or reapply night mode,
 * and each one redraws every row. Every theme colour is chosen from darkMode, which is read at
 * construction and again on the night-mode event.
 */
package com.ixvivel.android.modules.social_post.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.view.FanLoadMoreView;
import com.ixvivel.android.common.view.LinkBrowserTextView;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;
import com.ixvivel.android.modules.social_post.entity.SocialPostEntity;
import com.ixvivel.android.modules.social_post.entity.SocialPostList;
import com.ixvivel.android.modules.social_post.entity.VoteDetailEntity;
import com.ixvivel.android.modules.social_post.entity.VoteDetailEntity.VoteOptionBean;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import app.session.UserSession;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.widget.SkinCompatFrameLayout;

public class HostSocialPostCommentView extends SkinCompatFrameLayout {
    /**
     * Number of text lines kept before post text is cut; setCollapsedText also uses it as the
     * index of the line whose start offset marks the cut point.
     */
    private static final int MAX_POST_LINE = 2;
    /**
     * Limits three things: the comment rows shown per post, the vote options shown while a vote is
     * collapsed, and the comment_count above which a view-all row is added.
     */
    private static final int MAX_COMMENT_SHOW_LINE = 3;
    /**
     * Number of characters kept past the end of the second line, and also how many leftover
     * characters must be exceeded before the text is cut.
     */
    private static final int MAX_POST_LENGTH = 10;
    /**
     * Nickname limit for comments that are shown normally; MAX_COMMENT_USERNAME_LENGTH_2 is the
     * limit for comments replaced by the hidden notice.
     */
    private static final int MAX_COMMENT_USERNAME_LENGTH = 12;
    private static final int MAX_COMMENT_USERNAME_LENGTH_2 = 6;
    private Context context;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout mMySwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the post list; the event handlers and paging methods read and change its data list in
     * place.
     */
    BaseQuickAdapter<SocialPostEntity, BaseViewHolder> postAdapter;
    /**
     * Replaced on every bindNearestComments call, so it always refers to the adapter of the last
     * row that was bound.
     */
    private BaseQuickAdapter<CommentEntity, BaseViewHolder> commentAdapter;
    /**
     * When false, setRefreshEnabled turns swipe refresh off whatever it is passed; bindVoteView
     * also hands this flag to each vote adapter.
     */
    private boolean hostMode = false;
    SocialPostCallback listener;
    /**
     * Read by every colour getter and row binder; the constructor sets it and the night-mode event
     * refreshes it.
     */
    boolean darkMode = false;
    UserEntity user;
    /**
     * The only post that the like and comment events change; those events are ignored while this
     * is null or the ids differ.
     */
    SocialPostEntity post;
    /**
     * Formats a vote's expire_time, which new Date reads as milliseconds since the epoch, in the
     * default locale as year-month-day hour:minute.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SVGAParser svgaParser;

    public HostSocialPostCommentView(Context context, boolean isHostMode) {
        super(context, null, 0);
        hostMode = isHostMode;
        this.context = context;
        svgaParser = new SVGAParser(this.context);
        darkMode = NightModeManager.getInstance().isNightMode();
        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks up the swipe layout and recycler view among this view's children.
        inflate(context, R.layout.nn_layout_host_social_post, this);
        ButterKnife.bind(this);
        postAdapter = new PostListAdapter(this, R.layout.nn_layout_social_post_list_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(postAdapter);
        postAdapter.setOnItemClickListener(new PostItemClickListener(this));
        View empty = LayoutInflater.from(context).inflate(R.layout.nn_social_common_empty, null);
        TextView tv = empty.findViewById(R.id.empty_text);
        // Starting empty-view text; setPostList replaces it once it knows whose posts are listed.
        tv.setText(getResources().getString(R.string.social_edit_post_first_tips));
        postAdapter.setEmptyView(empty);
        mMySwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Sets where the refresh spinner comes to rest, 82dp converted to pixels for this screen.
        mMySwipeRefreshLayout.setProgressViewEndTarget(true, ScreenUtils.dp2px(context, 82.0F));
        mMySwipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        postAdapter.setEnableLoadMore(true);
        postAdapter.setLoadMoreView(new FanLoadMoreView());
        // The listener is tied to recyclerView so the adapter can detect when the list has been
        // scrolled to its end.
        postAdapter.setOnLoadMoreListener(new LoadMoreListener(this), recyclerView);
        // Non-host views never allow swipe refresh; setRefreshEnabled enforces this on every later
        // call as well.
        if (!hostMode) {
            setRefreshEnabled(false);
        }
    }

    /** The comment rows' view and the post they belong to. */
    static class HostCommentHolder {
        final HostSocialPostCommentView hostView;
        final SocialPostEntity post;

        HostCommentHolder(HostSocialPostCommentView hostView, SocialPostEntity post) {
            this.hostView = hostView;
            this.post = post;
        }
    }

    /**
     * Each colour getter returns a white-alpha colour in night mode and a fixed day colour
     * otherwise, based on darkMode at the moment of the call.
     */
    int getTitleTextColor() {
        return darkMode ? getResources().getColor(R.color.alpha_95_white)
                : getResources().getColor(R.color.color_333333);
    }

    int getHiddenCommentTextColor() {
        return darkMode ? getResources().getColor(R.color.alpha_35_white)
                : getResources().getColor(R.color.color_cccccc);
    }

    int getCommentUsernameColor() {
        return darkMode ? getResources().getColor(R.color.alpha_45_white)
                : getResources().getColor(R.color.color_post_comment_username);
    }

    int getSecondaryTextColor() {
        return darkMode ? getResources().getColor(R.color.alpha_85_white)
                : getResources().getColor(R.color.color_666666);
    }

    // A liked post plays the cancel animation, otherwise the like animation.
    void playLikeAnimation(boolean isLiked, SVGAImageView imageView) {
        // For the same boolean, this picks the opposite asset to playLikeStateAnimation and passes
        // the result to a different callback class; both use the one shared parser.
        svgaParser.parse(isLiked ? "nn_post_cancel_like.svga" : "nn_post_like.svga",
                new HostSvgaFirstFrameCallback(this, imageView));
    }

    // Plays the animation matching the new like state.
    void playLikeStateAnimation(boolean liked, SVGAImageView imageView) {
        svgaParser.parse(liked ? "nn_post_like.svga" : "nn_post_cancel_like.svga",
                new HostSvgaLoopPlayCallback(this, imageView));
    }

    public void setHostMode(boolean hostMode) {
        this.hostMode = hostMode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard is needed because EventBus throws if a subscriber is registered twice, and a
        // view can be attached again after a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach keeps a removed view from receiving events and from being held
        // by the bus.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper wrap) {
        // A null wrapper is ignored; the branches below then check that the payload has the
        // expected type.
        if (wrap == null) {
            return;
        }
        int eventCode = wrap.getEventCode();
        // Copies only the like count and like flag onto the held post when the ids match; the list
        // then redraws so its row shows the new values.
        if (eventCode == 28701) {
            if (wrap.getData() instanceof SocialPostEntity) {
                SocialPostEntity post = (SocialPostEntity) wrap.getData();
                if (postAdapter != null && post != null) {
                    if (this.post != null && post.id.equals(this.post.id)) {
                        this.post.like_count = post.like_count;
                        this.post.is_like = post.is_like;
                        postAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (eventCode == 28704) {
            // This branch expects a PostReplyBundle; its post is matched by id against the list,
            // and only the first match is removed.
            PostReplyBundle bundle = (PostReplyBundle) wrap.getData();
            if (bundle == null)
                return;
            SocialPostEntity deletePost = bundle.post;
            if (deletePost != null && postAdapter != null) {
                List<SocialPostEntity> posts = postAdapter.getData();
                for (SocialPostEntity p : posts) {
                    if (p.id.equals(deletePost.id)) {
                        postAdapter.getData().remove(p);
                        postAdapter.notifyDataSetChanged();
                        // The break is required: removing from the list during a for-each loop
                        // would throw ConcurrentModificationException on the next step.
                        break;
                    }
                }
            }
        } else if (eventCode == 28702) {
            // Appends the incoming comments to the held post, creating the list if it is missing,
            // and takes the server count. Example: 2 held plus 1 new gives 3 entries; with
            // comment_count 4, bindNearestComments shows them plus a view-all row.
            if (wrap.getData() instanceof SocialPostEntity) {
                SocialPostEntity post = (SocialPostEntity) wrap.getData();
                if (postAdapter != null && post != null) {
                    if (this.post != null && post.id.equals(this.post.id)) {
                        if (post.nearest_comment != null && post.nearest_comment.size() > 0) {
                            if (this.post.nearest_comment == null) {
                                this.post.nearest_comment = new ArrayList<>();
                            }
                            this.post.nearest_comment.addAll(post.nearest_comment);
                        }
                        this.post.comment_count = post.comment_count;
                        postAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (eventCode == 28703) {
            // Removes the held comment whose id equals deleteCommentId; if several match, the loop
            // keeps the last one. Removal waits until after the loop so the list is not changed
            // while it is being walked.
            if (wrap.getData() instanceof SocialPostEntity) {
                SocialPostEntity post = (SocialPostEntity) wrap.getData();
                if (postAdapter != null && post != null) {
                    if (this.post != null && post.id.equals(this.post.id)) {
                        if (this.post.nearest_comment != null) {
                            CommentEntity deleteEntity = null;
                            for (CommentEntity c : this.post.nearest_comment) {
                                if (c.id.equals(post.deleteCommentId)) {
                                    deleteEntity = c;
                                }
                            }
                            if (deleteEntity != null) {
                                this.post.nearest_comment.remove(deleteEntity);
                            }
                        }

                        // The count is copied even when no matching comment was found in the
                        // nearest list.
                        this.post.comment_count = post.comment_count;
                        postAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (eventCode == 8352) {
            // Reads night mode again; each row takes its colours from darkMode when it is redrawn.
            if (postAdapter != null) {
                darkMode = NightModeManager.getInstance().isNightMode();
                postAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stops the spinner, puts the load-more footer into its failed state, and asks for refresh to
     * be turned back on; a non-host view still stays off.
     */
    public void finishLoading() {
        stopRefreshing();
        showLoadMoreFail();
        setRefreshEnabled(true);
    }

    public void completeLoadMore() {
        if (postAdapter != null) {
            postAdapter.loadMoreComplete();
        }
    }

    public void stopRefreshing() {
        if (mMySwipeRefreshLayout != null) {
            if (mMySwipeRefreshLayout.isRefreshing()) {
                mMySwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Multi-choice selection. Selection flags live on the option objects, and the adapter list
     * holds the same references as voteDetail.vote_options, so updateVoteButton sees every change.
     * Example: with max_vote_num 2 and A, B selected, tapping C counts 3 and C stays unselected;
     * tapping A clears A.
     */
    void chooseVoteOption(String selectedId, VoteListAdapter adapter, VoteDetailEntity voteDetail) {
        if (adapter == null || voteDetail == null || TextUtils.isEmpty(selectedId)) {
            return;
        }
        VoteOptionBean selectedOption = null;
        int totalSel = 0;
        for (VoteOptionBean option : adapter.getData()) {
            if (selectedId.equals(option.option_id)) {
                if (option._select) {
                    option._select = false;
                } else {
                    totalSel++;
                    selectedOption = option;
                }
            } else {
                if (option._select)
                    totalSel++;
            }
        }
        // Selecting is allowed only while the new total, including the tapped option, stays within
        // max_vote_num; deselecting always succeeds.
        if (totalSel <= voteDetail.max_vote_num) {
            if (selectedOption != null) {
                selectedOption._select = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Enables the button when at least one option in the full vote_options list is selected,
     * including options hidden while the vote is collapsed.
     */
    void updateVoteButton(VoteDetailEntity voteDetail, TextView button) {
        if (voteDetail == null || button == null) {
            return;
        }
        boolean canVote = false;
        for (VoteOptionBean option : voteDetail.vote_options) {
            if (option._select) {
                canVote = true;
                break;
            }
        }
        button.setEnabled(canVote);
    }

    /**
     * Turning load-more off after ending it stops any further load-more callbacks for this list.
     */
    public void showLoadMoreEnd() {
        if (postAdapter != null) {
            postAdapter.loadMoreEnd();
            postAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * Refills the adapter's existing list in place with every option. isExpandable is stored on
     * the entity so that later rebinds in bindVoteView show all options and keep the More row
     * hidden.
     */
    void expandVoteOptions(VoteListAdapter adapter, VoteDetailEntity voteDetail,
                                   RelativeLayout foldLayout, RelativeLayout expandLayout) {
        if (adapter == null || voteDetail == null || foldLayout == null || expandLayout == null)
            return;
        voteDetail.isExpandable = true;
        List<VoteOptionBean> optionList = adapter.getData();
        optionList.clear();
        optionList.addAll(voteDetail.vote_options);
        adapter.notifyDataSetChanged();
        foldLayout.setVisibility(View.GONE);
        expandLayout.setVisibility(View.VISIBLE);
    }

    public void showLoadMoreFail() {
        if (postAdapter != null) {
            postAdapter.loadMoreFail();
        }
    }

    /**
     * Single-choice selection: the tapped option flips and every other option is cleared, so
     * tapping the selected option leaves nothing selected.
     */
    final void toggleVoteOption(String selectedId, VoteListAdapter adapter, VoteDetailEntity voteDetail) {
        if (adapter == null || voteDetail == null || TextUtils.isEmpty(selectedId)) {
            return;
        }
        for (VoteOptionBean option : adapter.getData()) {
            if (selectedId.equals(option.option_id)) {
                option._select = !option._select;
            } else {
                option._select = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    void bindVoteView(BaseViewHolder helper, VoteDetailEntity postVote, SocialPostEntity post, RelativeLayout voteContainer) {
        // Setting a listener makes the container clickable, so taps on the vote area are handled
        // there and do not reach the views behind it.
        voteContainer.setOnClickListener(view -> {
        });
        if (postVote == null) {
            voteContainer.setVisibility(View.GONE);
            return;
        }
        SpannableBuilder builder = new SpannableBuilder();
        builder.appendSpan(postVote.vote_title, new ForegroundColorSpan(darkMode ?
                getResources().getColor(R.color.alpha_95_white) : getResources().getColor(R.color.color_333333)));
        builder.append("  ");
        // A ratio of 0 marks single choice; any other value adds the multi-choice label with
        // max_vote_num filled into the max-options string.
        if (postVote.ratio == 0) {
            builder.appendSpan(String.format("[%s]", getResources().getString(R.string.edit_post_vote_single)), new ForegroundColorSpan(Color.parseColor("#F07B7B")));
        } else {
            builder.appendSpan(String.format("[%s-%s]", context.getResources().getString(R.string.edit_post_vote_multi),
                    String.format(context.getResources().getString(R.string.edit_post_vote_max_options),
                            String.valueOf(postVote.max_vote_num))), new ForegroundColorSpan(Color.parseColor("#F07B7B")));
        }
        helper.setText(R.id.tv_vote_title, builder);
        boolean hasVoted = postVote.isUserVoted();
        boolean isExpire = postVote.isExpire();
        List<VoteOptionBean> displays = new ArrayList<>();
        // While the vote is collapsed, only the first MAX_COMMENT_SHOW_LINE options are shown, and
        // only when the list is longer than that.
        if (postVote.isNeedExpand() && (!postVote.isExpandable)) {
            if (postVote.vote_options != null && postVote.vote_options.size() > MAX_COMMENT_SHOW_LINE) {
                displays.addAll(postVote.vote_options.subList(0, MAX_COMMENT_SHOW_LINE));
            }
        } else {
            displays.addAll(postVote.vote_options);
        }
        RecyclerView voteRecyclerView = helper.getView(R.id.rcv_vote);
        voteRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new adapter is built on every bind; its footer and click listeners are wired below
        // before it is attached.
        VoteListAdapter voteAdapter = new VoteListAdapter(R.layout.post_vote_item, displays);
        voteAdapter.setHasVoted(hasVoted);
        voteAdapter.setTotalVotes(postVote.total_vote);
        voteAdapter.setSelectedOptionIds(postVote.user_voted);
        voteAdapter.setEndTime(postVote.expire_time);
        voteAdapter.setNightMode(darkMode);
        voteAdapter.onItemChanged(hostMode);
        View footerView = LayoutInflater.from(context).inflate(R.layout.edit_post_vote_footer, null);
        RelativeLayout rlMore = footerView.findViewById(R.id.rl_more);
        RelativeLayout rlVoteDesc = footerView.findViewById(R.id.rl_vote_desc);
        RelativeLayout rlHasVote = footerView.findViewById(R.id.rl_has_vote);

        TextView voteStatusText = footerView.findViewById(R.id.tv_vote_status);
        TextView participantText = footerView.findViewById(R.id.tv_vote_people);
        TextView startVoteButton = footerView.findViewById(R.id.tv_start_vote);
        TextView voteEndText = footerView.findViewById(R.id.tv_vote_end);

        participantText.setText(String.format(context.getResources().getString(R.string.edit_post_vote_participants_people), postVote.participants));
        String dateStr = dateFormat.format(new Date(postVote.expire_time));
        voteEndText.setText(String.format(getContext().getResources().getString(R.string.edit_post_vote_end_date), dateStr));
        // The More row shows only while collapsing applies and the user has not expanded;
        // otherwise the vote description row takes its place.
        if (!postVote.isNeedExpand() || postVote.isExpandable) {
            rlMore.setVisibility(View.GONE);
            rlVoteDesc.setVisibility(View.VISIBLE);
        } else {
            rlMore.setVisibility(View.VISIBLE);
            rlVoteDesc.setVisibility(View.GONE);
        }
        // A finished vote hides the vote button; if the user has voted, the voted text is shown
        // before the expired text is considered.
        if (hasVoted || isExpire) {
            startVoteButton.setVisibility(View.GONE);
            rlHasVote.setVisibility(View.VISIBLE);
            if (hasVoted) {
                voteStatusText.setText(getResources().getString(R.string.edit_post_vote_has_voted));
            } else {
                if (isExpire)
                    voteStatusText.setText(getResources().getString(R.string.edit_post_vote_has_expired));
            }
        } else {
            rlHasVote.setVisibility(View.GONE);
            startVoteButton.setVisibility(View.VISIBLE);
        }
        // The button starts enabled or disabled according to whatever selection flags the options
        // already hold.
        updateVoteButton(postVote, startVoteButton);

        startVoteButton.setOnClickListener(new VoteLoginClickListener(this, voteAdapter, post, postVote));

        voteAdapter.setOnItemClickListener(
                new VoteItemClickListener(this, postVote, voteAdapter, rlMore,
                        rlVoteDesc, startVoteButton));

        rlMore.setOnClickListener(new VoteExpandClickListener(this, voteAdapter, postVote, rlMore, rlVoteDesc));
        // The footer is added before the adapter is attached, so the first layout already includes
        // it.
        voteAdapter.addFooterView(footerView);
        voteRecyclerView.setAdapter(voteAdapter);
        voteContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The argument only matters in host mode; otherwise refresh is always turned off.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (mMySwipeRefreshLayout != null) {
            if (!hostMode) {
                mMySwipeRefreshLayout.setEnabled(false);
            } else {
                mMySwipeRefreshLayout.setEnabled(enabled);
            }
        }
    }

    // Cuts text running past two lines and shows the expand hint when enough is left over.
    void setCollapsedText(String content, LinkBrowserTextView textView,
                                  TextView collapsedText) {
        // Runs later on the UI thread, so the measuring below uses the width the text view has by
        // then.
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (collapsedText == null || textView == null) {
                    return;
                }
                int maxLine = MAX_POST_LINE;

                int textLength = content.length();
                collapsedText.setVisibility(View.GONE);
                // Lays the text out with the view's paint and width to find where the second line
                // ends.
                final StaticLayout layout = new StaticLayout(content, textView.getPaint(), textView.getWidth(),
                        Layout.Alignment.ALIGN_NORMAL, 1.2F, 0.0F, true);
                // getLineStart(2) is the offset just after line two. Example: if that offset is 40
                // and the text has 60 characters, 20 are left over; since 20 is more than 10, the
                // first 50 characters plus "..." are shown with the expand hint. With 48
                // characters the full text is shown.
                if (layout.getLineCount() >= maxLine) {
                    int linePos = layout.getLineStart(maxLine);
                    if (textLength > 0 && content.length() > linePos) {
                        if (content.length() - linePos > MAX_POST_LENGTH) {
                            collapsedText.setVisibility(View.VISIBLE);
                            textView.setLinkText(content.substring(0, linePos + MAX_POST_LENGTH) + "...");
                        } else {
                            textView.setLinkText(content);
                        }
                    } else {
                        textView.setLinkText(content);
                    }
                } else {
                    textView.setLinkText(content);
                }
            }
        });
    }

    void bindNearestComments(View commentContainer,
                                     RecyclerView commentRecyclerView, SocialPostEntity post) {
        // Each call builds a new comment adapter whose rows close over this post.
        commentAdapter = new BaseQuickAdapter<CommentEntity, BaseViewHolder>(R.layout.nn_layout_social_post_comment_list_item) {

            @Override
            protected void convert(BaseViewHolder helper, CommentEntity item) {
                TextView collapseText = helper.getView(R.id.tv_comment_display);
                collapseText.setOnClickListener(new HostReplyExpandClickListener(new HostCommentHolder(HostSocialPostCommentView.this, post), item, collapseText, helper));
                SpannableBuilder builder = new SpannableBuilder();
                // The placeholder row, recognised by its empty id, shows the view-all text with
                // the total count, formatted with Locale.US.
                if (post.comment_count > MAX_COMMENT_SHOW_LINE && TextUtils.isEmpty(item.id)) {
                    String comment = String.format(Locale.US, getResources().getString(R.string.social_view_all_comment), post.comment_count);
                    builder.appendSpan(comment, new ForegroundColorSpan(getResources().getColor(R.color.color_theme_background_color)));
                } else {
                    // A displayed comment shows a nickname of up to 12 characters and its content.
                    // A hidden comment shows a nickname of up to 6 characters, the hidden notice,
                    // and the collapse text.
                    if (item.isDisplay()) {
                        collapseText.setVisibility(View.GONE);
                        builder.appendSpan(CommonUtils.truncate(item.user_nickname == null ? "" : item.user_nickname, MAX_COMMENT_USERNAME_LENGTH) + ": ",
                                new ForegroundColorSpan(darkMode ? getResources().getColor(R.color.alpha_45_white) : getResources().getColor(R.color.color_post_comment_username)));
                        builder.appendSpan(item.content == null ? "" : item.content,
                                new ForegroundColorSpan(darkMode ? getResources().getColor(R.color.alpha_95_white) : getResources().getColor(R.color.color_333333)));
                    } else {
                        collapseText.setVisibility(View.VISIBLE);
                        builder.appendSpan(CommonUtils.truncate(item.user_nickname == null ? "" : item.user_nickname, MAX_COMMENT_USERNAME_LENGTH_2) + ": ",
                                new ForegroundColorSpan(darkMode ? getResources().getColor(R.color.alpha_45_white) : getResources().getColor(R.color.color_post_comment_username)));
                        String contentHiddenTips = getResources().getString(R.string.social_post_be_report);
                        builder.appendSpan(contentHiddenTips,
                                new ForegroundColorSpan(darkMode ? getResources().getColor(R.color.alpha_35_white) : getResources().getColor(R.color.color_cccccc)));
                    }
                }
                helper.setText(R.id.tv_comment_username_and_message, builder);
                // Tapping the comment line goes to the post-level click handler, with this view
                // and the post passed in a holder.
                helper.getView(R.id.tv_comment_username_and_message)
                        .setOnClickListener(new HostPostItemClickListener(new HostCommentHolder(HostSocialPostCommentView.this, post)));
            }
        };
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        commentRecyclerView.setAdapter(commentAdapter);
        // The comment area is hidden when the post has no nearest comments.
        if (post == null || post.nearest_comment == null || post.nearest_comment.size() <= 0) {
            commentContainer.setVisibility(View.GONE);
        } else {
            commentContainer.setVisibility(View.VISIBLE);
            long totalCount = post.comment_count;
            List<CommentEntity> comments = post.nearest_comment;
            List<CommentEntity> newComs = new ArrayList<>();
            // Entries with an empty id are dropped, because an empty id is what marks the view-all
            // row added below.
            for (CommentEntity c : comments) {
                if (!TextUtils.isEmpty(c.id)) {
                    newComs.add(c);
                }
            }
            // Example: comment_count 10 with 5 nearest comments gives the first 3 plus a view-all
            // row. A count of 3 or less adds no view-all row.
            if (totalCount > MAX_COMMENT_SHOW_LINE) {
                if (newComs.size() > MAX_COMMENT_SHOW_LINE) {
                    newComs = newComs.subList(0, MAX_COMMENT_SHOW_LINE);
                }
                // Extra row rendered as the "view all comments" entry.
                CommentEntity lastOne = new CommentEntity();
                newComs.add(lastOne);
            }
            commentAdapter.setNewData(newComs);
        }
    }

    /**
     * Stores the user even when the list is null. It replaces the rows, stops the spinner and ends
     * paging when there is no next page. setLoadMoreEnabled(hasNext) then repeats that disable or
     * turns paging back on.
     */
    public void setPostList(SocialPostList lists, UserEntity user) {
        this.user = user;
        if (postAdapter != null && lists != null && lists.posts != null) {
            postAdapter.setNewData(lists.posts);
            stopRefreshing();
            if (!lists.hasNext) {
                showLoadMoreEnd();
            }
            setLoadMoreEnabled(lists.hasNext);
        }

        if (postAdapter != null && this.user != null) {
            View empty = postAdapter.getEmptyView();
            if (empty != null) {
                TextView tv = empty.findViewById(R.id.empty_text);
                // When the session user owns the list, the empty view invites them to post; other
                // visitors see the empty-host text.
                if (UserSession.getUserId() == user.user_id) {
                    tv.setText(getResources().getString(R.string.social_edit_post_first_tips));
                } else {
                    tv.setText(getResources().getString(R.string.social_host_post_empty));
                }
            }
        }
    }

    /**
     * Adds a page after the current rows, closes the load-more state and ends paging on the last
     * page. Refresh is re-enabled, which still has no effect outside host mode.
     */
    public void appendPosts(SocialPostList lists) {
        if (postAdapter != null && lists != null && lists.posts != null) {
            postAdapter.addData(lists.posts);
            completeLoadMore();
            if (!lists.hasNext) {
                showLoadMoreEnd();
            }
            setRefreshEnabled(true);
        }
    }

    public void setListener(SocialPostCallback listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (postAdapter != null) {
            postAdapter.setEnableLoadMore(enabled);
        }
    }

    /**
     * Swaps in the first row whose id matches and redraws; nothing happens when no row matches.
     */
    public void replacePost(SocialPostEntity newPost) {
        if (postAdapter == null || newPost == null || TextUtils.isEmpty(newPost.id)) {
            return;
        }
        List<SocialPostEntity> posts = postAdapter.getData();
        int index = -1;
        for (int i = 0; i < posts.size(); i++) {
            SocialPostEntity p = posts.get(i);
            if (p.id.equals(newPost.id)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            posts.set(index, newPost);
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the new avatar into the held user entity and redraws, so rows that read that user
     * show it; it does nothing without a user or with an empty avatar.
     */
    public void updateAvatar(String avatar) {
        if (user != null && !TextUtils.isEmpty(avatar)) {
            user.avatar = avatar;
            if (postAdapter != null) {
                postAdapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Shows one comment as a list header above its replies, with pull-to-refresh, paged loading and a
 * like button that plays an SVGA animation. The constructor inflates the layout, binds the views,
 * wires the adapter, refresh and load-more listeners, and registers on the EventBus. After that,
 * callers use bindComment to fill the header, and setReplyList, appendReplies or resetLoading as
 * loads finish. The comment field and the header view are shared state: setReplyCount, addReply
 * and the event handler all change comment.reply_count and rewrite the header's total. An event
 * delivered on the main thread removes a matching reply from the list.
 */
package com.ixvivel.android.modules.social_post.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.FanLoadMoreView;
import com.ixvivel.android.modules.liveroom.publicchat.GravitySnapHelper;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.modules.social_post.entity.CommentEntity;
import com.ixvivel.android.modules.social_post.entity.PostReplyBundle;
import com.ixvivel.android.modules.social_post.entity.ReplyEntity;
import com.ixvivel.android.modules.social_post.entity.ReplyList;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import app.util.CommonUtils;
import app.util.time.TimeFormatter;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecondLayerCommentView extends FrameLayout {

    /**
     * Snaps list items to the start edge; smoothScrollToSnapPosition(0) brings the list back to
     * its first position after new data or a new comment.
     */
    private GravitySnapHelper scrollHelper = new GravitySnapHelper(Gravity.START);

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout mMySwipeRefreshLayout;

    @BindView(R.id.tv_post_input)
    TextView mInputLayout;

    @BindView(R.id.input_iv_like)
    SVGAImageView mSVGAImageView;

    @BindView(R.id.tv_social_like_count)
    TextView tvLikeCount;

    @BindView(R.id.rl_empty)
    RelativeLayout mEmptyLayout;

    /**
     * Parses the like animation assets; it is created in the constructor with this view's context.
     */
    SVGAParser svgaParser;
    /**
     * Set only by bindCommentView. While it is null, setReplyCount, addReply and the event handler
     * leave the count text alone. It holds either a newly inflated header or the adapter's
     * existing header layout, and findViewById searches within it in both cases.
     */
    private View headerView;

    /**
     * Header click listeners read this field when they are clicked, so they act on the comment
     * that was bound last.
     */
    CommentEntity comment;
    ReplyEntity currentReply;
    /**
     * Receives the header's more-button action; when none is set, that tap does nothing.
     */
    SocialPostCallback<ReplyEntity> actionListener;

    private boolean nightMode = false;

    Context context;

    public SecondLayerCommentView(Context context) {
        this(context, null);
    }

    /**
     * Called both when a reply list arrives and when loading fails, so the spinner stops either
     * way.
     */
    public void stopRefresh() {
        if (mMySwipeRefreshLayout != null && mMySwipeRefreshLayout.isRefreshing()) {
            mMySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Gives gray in day mode and the alpha_85_white color at night; the like count uses it when
     * the comment is not liked.
     */
    final int getContentColor() {
        return nightMode ? getResources().getColor(R.color.alpha_85_white) : getResources().getColor(R.color.color_666666);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered this view, and EventBus throws on a second
        // register of the same object, so registration happens only if it is missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This undoes the registration of the constructor or of onAttachedToWindow, so a view
        // that is detached and then attached again receives events again.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper ew) {
        if (ew == null) {
            return;
        }
        switch (ew.getEventCode()) {
            // Event code 28704 carries a PostReplyBundle whose reply is matched to list entries by
            // id. The loop keeps the last match, so only one entry is removed even if ids repeat.
            case 28704:
                PostReplyBundle bundle = (PostReplyBundle) ew.getData();
                if (bundle == null) return;
                ReplyEntity replyEntity = bundle.reply;
                if (replyEntity != null) {
                    ReplyEntity deleteEntity = null;
                    if (adapter != null) {
                        for (ReplyEntity entity : adapter.getData()) {
                            if (entity.id.equals(replyEntity.id)) {
                                deleteEntity = entity;
                            }
                        }
                    }
                    if (adapter != null && deleteEntity != null) {
                        adapter.getData().remove(deleteEntity);
                        // The item was removed from the backing list directly, so the whole
                        // adapter is refreshed.
                        adapter.notifyDataSetChanged();
                        if (headerView != null && comment != null) {
                            // Example: a count of 0 becomes -1 and is clamped back to 0, so the
                            // header never shows a negative total.
                            comment.reply_count--;
                            if (comment.reply_count < 0) {
                                comment.reply_count = 0;
                            }
                            ((TextView) headerView.findViewById(R.id.tv_comment_total))
                                    .setText(String.format(Locale.US,
                                            getResources().getString(R.string.social_reply_count), comment.reply_count));
                        }
                    }
                }
                break;
        }
    }
    BaseQuickAdapter<ReplyEntity, BaseViewHolder> adapter;

    /**
     * The constructors chain from one argument to two (null attrs) to three (style 0), so all
     * setup is in the three-argument constructor.
     */
    public SecondLayerCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Replaces the whole list with the first page; a null replyList changes nothing. When hasNext
     * is false, showLoadEnd marks the end and turns load-more off, and setLoadMoreEnabled then
     * sets it again from hasNext, so the final load-more state equals hasNext.
     */
    public void setReplyList(ReplyList replyList) {
        if (adapter != null && replyList != null) {
            adapter.setNewData(replyList.replies);
            stopRefresh();
            //如果已经全部拉取完，则调用
            if (!replyList.hasNext) {
                showLoadEnd();
            }
            scrollHelper.smoothScrollToSnapPosition(0);

            setLoadMoreEnabled(replyList.hasNext);
            // Overwrites the local count with the total from the page instead of adjusting it.
            setReplyCount(replyList.count);
        }
    }

    /**
     * Registering even an empty listener makes the layout clickable, so taps on it are consumed
     * there and do not reach views behind it. bindComment hides it again.
     */
    public void showEmpty() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public SecondLayerCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        // inflate attaches the layout to this FrameLayout, and ButterKnife.bind must come after
        // it: the bound fields stay null until then, and every later step uses them.
        super(context, attrs, defStyleAttr);
        this.context = context;
        svgaParser = new SVGAParser(this.context);
        FrameLayout.inflate(this.context, R.layout.nn_layout_social_post_second_layer, this);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //init adapter
        adapter = new ReplyAdapter(this, R.layout.nn_layout_social_post_reply_item);
        //init recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ReplyItemClickListener(this));
        scrollHelper.attachToRecyclerView(recyclerView);

        //init refresh view
        mMySwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The refresh indicator's end offset is 82 dp, converted to pixels for the current screen.
        mMySwipeRefreshLayout.setProgressViewEndTarget(
                true,
                ScreenUtils.dpToPx(this.context, 82f)
        );
        mMySwipeRefreshLayout.setOnRefreshListener(new CommentRefreshListener(this));

        //init adapter、LoadMoreListener

        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new FanLoadMoreView());
        // Passing recyclerView lets the adapter call the load-more listener as the list scrolls
        // toward its end.
        adapter.setOnLoadMoreListener(new CommentLoadMoreListener(this), recyclerView);

        // Keeps the comment header visible above the empty view when there are no replies.
        adapter.setHeaderAndEmpty(true);
        // Inflated without a parent; the adapter places it when the list is empty.
        View emptyView = LayoutInflater.from(this.context).inflate(R.layout.nn_common_social_post_second_empty, null);
        adapter.setEmptyView(emptyView);
        mInputLayout.setOnClickListener(new ReplyButtonClickListener(this));

        mSVGAImageView.setOnClickListener(new LikeClickListener(this));
    }

    /**
     * Called with the total from each loaded page. With no header bound it changes nothing, not
     * even comment.reply_count.
     */
    private void setReplyCount(int replyCount) {
        if (headerView != null) {
            comment.reply_count = replyCount;
            ((TextView) headerView.findViewById(R.id.tv_comment_total))
                    .setText(String.format(Locale.US,
                            getResources().getString(R.string.social_reply_count), comment.reply_count));
        }
    }

    public void setNightMode(boolean isNightMode) {
        this.nightMode = isNightMode;
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Adds a later page to the end. A null replies list returns before any state changes. After
     * adding, loading is marked complete, then ended if hasNext is false, and pull-to-refresh is
     * turned on.
     */
    public void appendReplies(ReplyList replyList) {
        if (adapter != null && replyList != null) {
            List<ReplyEntity> replies = replyList.replies;
            if (replies == null) {
                return;
            }
            adapter.addData(replies);
            showLoadComplete();
            if (!replyList.hasNext) {
                showLoadEnd();
            }
            setRefreshEnabled(true);
            setReplyCount(replyList.count);
        }
    }

    /**
     * Used after a failed load: stops the refresh spinner, shows the failed load-more footer and
     * turns pull-to-refresh back on.
     */
    public void resetLoading() {
        stopRefresh();
        showLoadFail();
        setRefreshEnabled(true);
    }

    public void setRefreshEnabled(boolean isRefresh) {
        if (mMySwipeRefreshLayout != null) {
            mMySwipeRefreshLayout.setEnabled(isRefresh);
        }
    }

    /**
     * Shows the end footer and disables load-more, so no further page requests start until
     * setLoadMoreEnabled turns it on again.
     */
    public void showLoadEnd() {
        if (adapter != null) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        }
    }

    public void showLoadFail() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    public void showLoadComplete() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    public void setLoadMoreEnabled(boolean isLoadMore) {
        if (adapter != null) {
            adapter.setEnableLoadMore(isLoadMore);
        }
    }

    /**
     * Appends the reply to the end and raises the local count, e.g. a header total of 5 becomes 6;
     * a null reply changes nothing.
     */
    public void addReply(ReplyEntity replyEntity) {
        if (adapter != null && replyEntity != null) {
            adapter.addData(replyEntity);
            if (headerView != null && comment != null) {
                comment.reply_count++;
                ((TextView) headerView.findViewById(R.id.tv_comment_total))
                        .setText(String.format(Locale.US,
                                getResources().getString(R.string.social_reply_count), comment.reply_count));
            }
        }
    }

    public void setActionListener(SocialPostCallback<ReplyEntity> actionListener) {
        this.actionListener = actionListener;
    }

    // Plays the like or unlike animation on the given image view.
    static void playLikeAnimation(SecondLayerCommentView view, boolean like, SVGAImageView imageView) {
        // A like plays nn_post_like.svga and an unlike plays nn_post_cancel_like.svga;
        // SvgaParseCallback puts the parsed result on imageView.
        view.svgaParser.parse(like ? "nn_post_like.svga" : "nn_post_cancel_like.svga", new SvgaParseCallback(view, imageView));
    }

    /**
     * The first call inflates and adds a header. Later calls rebind the adapter's existing header
     * layout, so headers never stack up. The method also hides the empty layout, loads the like
     * asset into the input bar's like image and shows the like count.
     */
    public void bindComment(CommentEntity comment) {
        this.comment = comment;

        if (mEmptyLayout != null) mEmptyLayout.setVisibility(GONE);

        if (adapter != null) {
            if (adapter.getHeaderLayoutCount() > 0) {
                bindCommentView(adapter.getHeaderLayout());
            } else {
                View headerView = LayoutInflater.from(context).inflate(R.layout.nn_layout_social_post_comment_detail, null);
                bindCommentView(headerView);
                adapter.addHeaderView(headerView);
            }
        }

        if (this.comment != null) {
            boolean isLiked = this.comment.is_like;
            SVGAImageView imageView = mSVGAImageView;
            // The asset is the reverse of playLikeAnimation's for the same state: a liked comment
            // loads nn_post_cancel_like.svga, and an unliked one loads nn_post_like.svga.
            svgaParser.parse(isLiked ? "nn_post_cancel_like.svga" : "nn_post_like.svga", new SvgaLoadCallback(this, imageView));
        }
        if (this.comment != null && tvLikeCount != null) {
            tvLikeCount.setText(String.valueOf(this.comment.like_count));
            // A liked comment shows its count in the like color; otherwise getContentColor picks
            // the day or night color.
            if (this.comment.is_like) {
                tvLikeCount.setTextColor(getResources().getColor(R.color.color_post_like));
            } else {
                tvLikeCount.setTextColor(getContentColor());
            }
        }

        scrollHelper.smoothScrollToSnapPosition(0);
    }
    /**
     * Needs a non-null comment, since it reads its fields right away. The listeners set here
     * replace those from an earlier bind on the same header.
     */
    private void bindCommentView(View headerView) {
        this.headerView = headerView;

        ((TextView)headerView.findViewById(R.id.tv_user_name)).setText(CommonUtils.truncate(
                comment.user_nickname == null ? "" : comment.user_nickname, 12));
                //高等级勋章
        ImageView ivUserLevel = (ImageView) headerView.findViewById(R.id.iv_user_level);
        // The badge bitmap for comment.user_grade comes from LevelBadgeHelper's cache.
        Bitmap bitmap = LevelBadgeHelper.getCachedLevelBadge(context, comment.user_grade);
        ivUserLevel.setImageBitmap(bitmap);
        //头像
        ImageView iv_user_head = (ImageView)headerView.findViewById(R.id.iv_user_head);
        // The cast requires this view's context to be an Activity, or it throws
        // ClassCastException. The avatar URL asks for a 200 by 200 image, with the default head
        // drawable as placeholder.
        AppInitHelper.getImageLoader().loadImage((Activity) context,
                DispatcherUrls.appendImageSize(comment.user_avatar_url, 200, 200),
                iv_user_head, R.drawable.nn_icon_me_userhead_default);

        final TextView contentView = (TextView)headerView.findViewById(R.id.tv_post_content);
        contentView.setText(comment.content == null ? "" : comment.content);
        ((TextView)headerView.findViewById(R.id.tv_post_time)).setText(TimeFormatter.format(comment.create_time_mills));
        ((TextView)headerView.findViewById(R.id.tv_comment_total))
                .setText(String.format(Locale.US, getResources().getString(R.string.social_reply_count), comment.reply_count));

        // The more button puts the comment in both bundle.comment and bundle.pair.comment and
        // passes it to onReply with the post author's id and the commenter's id.
        headerView.findViewById(R.id.iv_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null){
                    PostReplyBundle bundle = new PostReplyBundle();
                    bundle.comment = comment;
                    bundle.pair.comment = comment;
                    actionListener.onReply(comment.post_user_id, true, comment.user_id, 2, bundle);
                }
            }
        });

        iv_user_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar does nothing when the commenter is the post's author; a
                // canceled account gets a toast instead of a profile page.
                if (comment.user_id != comment.post_user_id) {
                    if (comment.isAccountCanceled()) {
                        ToastUtils.show(context, R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
                    } else {
                        UserProfileActivity.start(context, comment.user_id);
                    }
                }
            }
        });
        final TextView operateView = headerView.findViewById(R.id.tv_hidden_operate);
        final TextView tipsView = headerView.findViewById(R.id.tv_hidden_tips);
        // Tapping the operate text shows content that the isDisplay check hid, and hides both the
        // tip and the operate text.
        operateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsView.setVisibility(GONE);
                operateView.setVisibility(GONE);
                contentView.setVisibility(VISIBLE);
            }
        });
        // isDisplay sets the starting state: either the content is shown, or the tip and operate
        // text are shown in its place.
        if (comment.isDisplay()) {
            contentView.setVisibility(VISIBLE);
            operateView.setVisibility(GONE);
            tipsView.setVisibility(GONE);
        } else {
            tipsView.setVisibility(VISIBLE);
            operateView.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
        }
    }

    /**
     * Returns the comment bound last, which may be null.
     */
    public CommentEntity getComment() {
        return comment;
    }

}

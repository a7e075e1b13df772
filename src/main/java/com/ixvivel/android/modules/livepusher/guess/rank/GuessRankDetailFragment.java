/*
 * Shows one guess ranking page. It asks GuessProtocol for the ranking of a given type and period,
 * fills a RecyclerView through GuessRankAdapter, and for the host type also fills a separate row
 * with the host's own rank. Arguments read in onCreateView fix the type, the host user and the
 * night flag before any view exists. onViewCreated then builds the list, selects the day button
 * and starts the first fetch. Each change of the day/week RadioGroup hides the host row, updates
 * the tip text and fetches again, and both retry buttons of the loading manager over
 * mRankContainer fetch again too.
 */
package com.ixvivel.android.modules.livepusher.guess.rank;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.LazyFragment;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.publicchat.GravitySnapHelper;
import com.ixvivel.android.protocols.GuessProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.util.CommonUtils;

import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.List;

public class GuessRankDetailFragment extends LazyFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rg_rank)
    RadioGroup mRankRg;
    @BindView(R.id.rcv_rank)
    RecyclerView mRecyclerView;
    @BindView(R.id.rank_container)
    RelativeLayout mRankContainer;
    @BindView(R.id.other_rank_item_root)
    View otherRoot;
    @BindView(R.id.rank_index)
    TextView tvHostRank;
    @BindView(R.id.user_name_text)
    TextView tvHostName;
    @BindView(R.id.tv_payment)
    TextView tvHostPayment;
    @BindView(R.id.iv_head_view)
    ImageView ivAvatar;
    @BindView(R.id.tv_total_tips)
    TextView tvTips;
    @BindView(R.id.iv_gold)
    ImageView ivGold;

    /**
     * Created in onViewCreated from rankList, hostUserId, guessRankType and isNightMode, so
     * onCreateView must have set those first; the period reaches it later through setPeriod.
     */
    private GuessRankAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Host passed in under host_entity_key; it fills the host row when a response carries no
     * host_quiz_rank.
     */
    private UserEntity hostEntity;
    /** 竞猜Rank 类型
     * 0 //主播
     * 1 //答对
     * 2 //答错
     **/
    private int guessRankType = 0;
    /**
     * Either "day" or "week"; it is sent with each request, pushed to the adapter and chooses the
     * tip text.
     */
    private String rankPeriod = "day";

    private GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
    private GuessProtocol protocol = new GuessProtocol();
    /**
     * User id of hostEntity, or 0 when the arguments hold no entity; it is sent with every rank
     * request.
     */
    private int hostUserId = 0;

    /**
     * Backing rows of the adapter; showRankResult clears and refills this same list and then calls
     * notifyDataSetChanged, and the field is never reassigned.
     */
    private List<GuessRankResult.GuessRankEntity> rankList = new ArrayList<>();
    /**
     * Host's own rank from the latest response that had rows; it is read only when guessRankType
     * is 0.
     */
    private GuessRankResult.GuessRankEntity hostQuizRank = null;

    /**
     * Taken from the key_orientation argument; it chooses the night layout, the night background
     * color and the smaller retry margins.
     */
    private boolean isNightMode = false;


    @Override
    public int getLayoutResId() {
        // isNightMode is assigned in onCreateView before super.onCreateView runs, so a layout id
        // requested during that call already reflects the argument.
        return isNightMode ? R.layout.nn_guess_rank_fragment_night : R.layout.nn_guess_rank_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // guess_rank_type and key_orientation are read only when host_entity_key is present;
        // without it the type stays 0, the host id stays 0 and the day layout is used.
        if (bundle != null && bundle.containsKey("host_entity_key") ) {
            if ( bundle.containsKey("guess_rank_type") ) {
                guessRankType = bundle.getInt("guess_rank_type");
            }

            if ( bundle.containsKey("host_entity_key") ) {
                hostEntity = bundle.getParcelable("host_entity_key");
                if ( hostEntity != null ) {
                    hostUserId = hostEntity.user_id;
                }
            }

            if (bundle.containsKey("key_orientation")) {
                isNightMode = bundle.getBoolean("key_orientation");
            }

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is attached before rb_day is checked below, so that check runs
        // onCheckedChanged whenever it changes the checked id.
        mRankRg.setOnCheckedChangeListener(this);

        adapter = new GuessRankAdapter(rankList, hostUserId, guessRankType, isNightMode);
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // The host row stays hidden until a host-type result with rows reaches showRankResult.
        otherRoot.setVisibility(View.GONE);

        adapter.addFooterView(LayoutInflater.from(activity).inflate(R.layout.nn_guess_rank_footer_view, null));

        mRankRg.check(R.id.rb_day);

        dispatchLazyLoad();

        updateTipsText();
        setupLoadingRetry();
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {
        // rb_day gives "day"; any other id, such as -1 when the group is cleared, gives "week".
        if (buttonId == R.id.rb_day) {
            rankPeriod = "day";
        } else {
            rankPeriod = "week";
        }

        // Hides the previous period's host row until the new result shows it again.
        otherRoot.setVisibility(View.GONE);
        updateTipsText();

        hideLoadingView();
        dispatchLazyLoad();
    }

    /**
     * Picks one of six tip strings by type and period: type 0 uses the host total-coin texts, 1
     * the win texts and any other value the lost texts; for example type 1 with "week" shows
     * quiz_rank_win_week_coins_tips.
     */
    private void updateTipsText() {
        if ( guessRankType == 0 ) { // 主播
            if ( rankPeriod.equals("day") ) {
                tvTips.setText(getStringOrEmpty(R.string.quiz_rank_host_day_total_coins));
            } else {
                tvTips.setText(getStringOrEmpty(R.string.quiz_rank_host_week_total_coins));
            }
        } else if ( guessRankType == 1 ) { // 答对
            if ( rankPeriod.equals("day") ) {
                tvTips.setText(getStringOrEmpty(R.string.quiz_rank_win_day_coins_tips));
            } else {
                tvTips.setText(getStringOrEmpty(R.string.quiz_rank_win_week_coins_tips));
            }
        } else { // 答错
            if ( rankPeriod.equals("day") ) {
                tvTips.setText(getStringOrEmpty(R.string.quiz_rank_lost_day_coins_tips));
            } else {
                tvTips.setText(getStringOrEmpty(R.string.quiz_rank_lost_week_coins_tips));
            }
        }
    }

    /**
     * Pushes the current period into the adapter, then requests rankings for hostUserId,
     * rankPeriod and guessRankType. A response that arrives after the view is gone is dropped;
     * otherwise success fills the list and failure shows the retry view.
     */
    private void dispatchLazyLoad() {
        if ( adapter != null ) {
            adapter.setPeriod(rankPeriod);
        }
        protocol.fetchRank(hostUserId, rankPeriod, guessRankType, new GuessProtocol.RankCallback() {

            @Override
            public void onSuccess(GuessRankResult result) {
                if (!isViewCreated()) {
                    return;
                }
                showRankResult(result);
            }

            @Override
            public void onFailure(FailEntity error) {
                if (!isViewCreated()) {
                    return;
                }
                showRetry();
            }
        });
    }

    /**
     * Copies a response that has rows into rankList and, for the host type only, fills the host
     * row; other types keep that row hidden.
     */
    private void showRankResult(GuessRankResult result) {

        // A null or empty list clears the rows and calls showContent. hostQuizRank and the host
        // row stay as they were.
        if ( result == null || result.rank_list == null || result.rank_list.size() <= 0 ) {
            rankList.clear();
            adapter.notifyDataSetChanged();
            showContent();
            return;
        }

        hostQuizRank = result.host_quiz_rank;
        rankList.clear();
        rankList.addAll(result.rank_list);
        adapter.notifyDataSetChanged();

        // Snaps back to the first row so a new period starts at the top.
        if ( adapter.getData().size() > 0 ) {
            snapHelper.smoothScrollToSnapPosition(0);
        }

        showLoading2();

        // Unbinding sets otherRoot to null, so the host row is skipped once the views are
        // released.
        if ( otherRoot == null ) return;

        if ( guessRankType == 0 ) {
            otherRoot.setVisibility(View.VISIBLE);
            // host's own rank
            if ( hostQuizRank != null ) {
                // A rank of 0 is shown as "99+"; any other value is shown as is, e.g. 7 becomes
                // "7".
                if ( hostQuizRank.rank == 0 ) {
                    tvHostRank.setText("99+");
                } else {
                    tvHostRank.setText(String.valueOf(hostQuizRank.rank));
                }

                if (CommonUtils.isNotEmpty(hostQuizRank.avatar)) {
                    // Requests a 200 by 200 image; an empty avatar falls back to the default head
                    // drawable.
                    String url = DispatcherUrls.appendImageSize(hostQuizRank.avatar, 200, 200);
                    AppInitHelper.getImageLoader().loadImage(url, ivAvatar, R.drawable.nn_icon_me_userhead_default);
                } else {
                    ivAvatar.setImageResource(R.drawable.nn_icon_me_userhead_default);
                }
                // The nickname uses CommonUtils.truncate with a limit of 8, while the fallback
                // login name below uses 10.
                tvHostName.setText(CommonUtils.truncate(hostQuizRank.nick_name, 8));
                tvHostPayment.setText(CommonUtils.formatCompact(hostQuizRank.amount));
                ivGold.setVisibility(View.VISIBLE);
            } else if ( hostEntity != null ){
                tvHostRank.setText("一");
                tvHostPayment.setText("/");
                ivGold.setVisibility(View.GONE);
                if (CommonUtils.isNotEmpty(hostEntity.avatar)) {
                    String url = DispatcherUrls.appendImageSize(hostEntity.avatar, 200, 200);
                    AppInitHelper.getImageLoader().loadImage(url, ivAvatar, R.drawable.nn_icon_me_userhead_default);
                } else {
                    ivAvatar.setImageResource(R.drawable.nn_icon_me_userhead_default);
                }
                tvHostName.setText(CommonUtils.truncate(hostEntity.loginname, 10));
            }
        } else {
            otherRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Registers loading, empty and retry views for mRankContainer; both retry buttons call
     * hideLoadingView and then fetch again with the current period.
     */
    private void setupLoadingRetry() {
        initLoadingManager(mRankContainer, new LoadingAndRetryConfig() {

            @Override
            public void onViewAttached(View view) {
                if (view != null) {
                    View retryButton = view.findViewById(R.id.id_loading_and_retry);
                    if (retryButton != null) {
                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideLoadingView();
                                dispatchLazyLoad();
                            }
                        });
                    }
                }
            }

            @Override
            public void onRetry(View rootView) {
                if (rootView != null) {
                    LinearLayout layout = rootView.findViewById(R.id.retry_layout); //上部分layout
                    // These casts require retry_layout to sit in a RelativeLayout and id_btn_retry
                    // in a LinearLayout; a missing view or another parent type throws.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                    // Night mode halves both top margins: 20 dp instead of 40 for the layout and
                    // 15 dp instead of 30 for the button, converted to pixels for the activity.
                    lp.topMargin =  isNightMode ? ScreenUtils.dp2px(activity, 20) : ScreenUtils.dp2px(activity, 40) ;
                    layout.setLayoutParams(lp);

                    View button = rootView.findViewById(R.id.id_btn_retry); //重试按钮

                    LinearLayout.LayoutParams lp_button = (LinearLayout.LayoutParams) button.getLayoutParams();
                    lp_button.topMargin = isNightMode ?ScreenUtils.dp2px(activity, 15) : ScreenUtils.dp2px(activity, 30) ;
                    button.setLayoutParams(lp_button);

                    button.setOnClickListener(v -> {
                        hideLoadingView();
                        dispatchLazyLoad();
                    });
                }
            }

            @Override
            public View getEmptyView() {
                View emptyView = getLayoutInflater().inflate(R.layout.nn_game_rank_retry, null);
                emptyView.setBackgroundColor( isNightMode ? activity.getResources().getColor(R.color.night_theme_color_ffffff_2e3033) : ColorResolver.getColor(activity, R.color.theme_color_ffffff_2e3033) );
                return emptyView;
            }

            @Override
            public View getRetryView() {
                View errorView  = getLayoutInflater().inflate(R.layout.nn_gameroom_rank_retry, null) ;
                errorView.setBackgroundColor( isNightMode ? activity.getResources().getColor(R.color.night_theme_color_ffffff_2e3033) : ColorResolver.getColor(activity, R.color.theme_color_ffffff_2e3033) );
                return errorView;
            }

            @Override
            public View getLoadingView() {
                View loadingView = getLayoutInflater().inflate(R.layout.nn_game_rank_loading, null);
                loadingView.setBackgroundColor( isNightMode ? activity.getResources().getColor(R.color.night_theme_color_ffffff_2e3033) : ColorResolver.getColor(activity, R.color.theme_color_ffffff_2e3033) );
                return loadingView;
            }

        });
    }
}

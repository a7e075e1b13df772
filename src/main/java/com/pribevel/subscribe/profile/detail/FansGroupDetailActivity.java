/*
 * Shows the fans group detail screen for one host id taken from the launching intent: a header, a
 * paged member list, and a bottom bar with the user's join and renewal state. refreshData starts
 * two independent loads: the group info request, whose FansGroupDetailCallback calls showHeader,
 * and loadData, which zips the join info with the current member page and binds both on the main
 * thread. Later pages come from LoadMoreListener and MembersCallback, which share page and
 * memberRequesting with this class, and page == 1 decides whether showMembers replaces or appends.
 * The join button either confirms cancelling auto-renewal through ConfirmCancelListener and
 * SubscribeCallback, or starts the subscribe flow.
 */
package com.pribevel.subscribe.profile.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.common.BaseCommonActivity;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.core.PageConfig;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.protocol.entity.FansGroupJoinEntity;
import com.pribevel.base.protocol.entity.SubEmotion;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.base.views.recycleviewcompat.WrapContentGridLayoutManager;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.base.views.subscribe.FansGroupBadgeView;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.provider.CommonService;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.subscribe.SubscribeProtocol;
import com.pribevel.subscribe.pay.SubscribePayModule;
import com.pribevel.subscribe.profile.list.SubscribeAdapter;
import com.pribevel.subscribe.profile.list.entity.FansGroupMemberEntity;
import com.pribevel.subscribe.profile.list.entity.FansGroupMemberItem;
import com.pribevel.subscribe.profile.list.entity.MySubscriberEntity;

import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.common.util.view.OnViewClickListener;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FansGroupDetailActivity extends BaseCommonActivity {

    RecyclerView recyclerView;
    MySwipeRefreshLayout swipeRefreshLayout;
    TitleBar titleBar;
    TextView joinButton;
    TextView nextSubscribeView;
    TextView levelTitleView;
    FrameLayout bottomLayout;
    SubscribeAdapter subscribeAdapter;
    RefreshLoadMoreController pageLoader;

    /**
     * Guards the join-info reload: SubscribeCallback sets it before requestJoinInfo and
     * JoinCallback clears it on success or failure, so only one reload runs at a time.
     */
    boolean joinRequesting = false;
    /**
     * Set by LoadMoreListener while a load-more page is in flight and cleared by MembersCallback;
     * the zipped reload in loadData neither checks nor sets it.
     */
    boolean memberRequesting = false;
    /**
     * Latest join state, replaced by bindSubscriber and JoinCallback and read by the join button
     * and ConfirmCancelListener; while it is null a tap on the join button does nothing.
     */
    FansGroupJoinEntity fansGroupJoinEntity;
    SubscribeProtocol subscribeProtocol = new SubscribeProtocol();
    /**
     * One-based member page number sent with each member request; refresh, retry and the reload
     * events set it back to 1, LoadMoreListener advances it, and its value decides whether results
     * replace or extend the list.
     */
    int page = 1;
    int pageSize = 20;
    /**
     * Host whose group is shown, read from the FANS_GROUP_HOST_ID extra; it stays 0 when the extra
     * is missing.
     */
    int hostId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.nn_fans_group_detail_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = findViewById(R.id.rv_fans_group_detail);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        titleBar = findViewById(R.id.nn_title_bar);
        joinButton = findViewById(R.id.tv_join_already);
        nextSubscribeView = findViewById(R.id.tv_next_subcribe_time);
        levelTitleView = findViewById(R.id.tv_tab_title1);
        findViewById(R.id.root_view);
        bottomLayout = findViewById(R.id.fl_bottom_layout);
        Intent intent = getIntent();
        // A missing extra or a non-positive id finishes the activity; finish() does not leave
        // onCreate, so the setup below still runs.
        if (intent != null && intent.hasExtra("FANS_GROUP_HOST_ID")) {
            hostId = intent.getIntExtra("FANS_GROUP_HOST_ID", 0);
            if (hostId > 0) {
                // Called before setupViews creates the adapter; loadData delivers its result
                // through the main thread scheduler, so bindSubscriber runs only after onCreate
                // has returned and the adapter exists.
                this.refreshData();
            } else {
                finish();
            }
        } else {
            finish();
        }
        setupViews();
        // The controller reports swipe refresh to RefreshListener and load-more to
        // LoadMoreListener; hideLoading later asks it which of the two states to end.
        pageLoader = new RefreshLoadMoreController();
        pageLoader.setupSwipeLayout(context, swipeRefreshLayout);
        pageLoader.setupRecyclerView(recyclerView, null);
        pageLoader.setRefreshListener(new RefreshListener(this));
        pageLoader.setLoadMoreListener(new LoadMoreListener(this));
        pageLoader.setLoadMoreEnabled(true);
        setupLoadingManager();
    }

    @Override
    public ArrayMap<String, PageConfig> createPageConfigs() {
        ArrayMap<String, PageConfig> arrayMap = new ArrayMap<>();
        // Registers SubscribePayModule under its class name; the join button fetches it back with
        // that same key to check billing support.
        arrayMap.put(SubscribePayModule.class.getName(), new PageConfig(null, null));
        return arrayMap;
    }

    /**
     * Called with adapter items built by bindSubscriber or MembersCallback. It first ends the
     * active refresh or load-more state, switches load-more on when items is empty and off
     * otherwise, then replaces the adapter data on page 1 and appends on later pages, so page 2's
     * items go after the first page's. A null list changes only the loading state.
     */
    public void showMembers(List<FansGroupMemberItem> items) {
        hideLoading();
        showLoadingView();
        if (items != null) {
            if (items.size() == 0) {
                pageLoader.setLoadMoreEnabled(true);
            } else {
                pageLoader.setLoadMoreEnabled(false);
            }
            if (page == 1) {
                subscribeAdapter.setNewData(items);
            } else {
                subscribeAdapter.addData(items);
            }
        }
    }

    /**
     * Starts this screen for hostID under the extra key read in onCreate; an id of 0 or less makes
     * the screen close at once.
     */
    public static void launch(Context context, int hostID) {
        Intent intent = new Intent(context, FansGroupDetailActivity.class);
        intent.putExtra("FANS_GROUP_HOST_ID", hostID);
        context.startActivity(intent);
    }

    /**
     * Reloads the join state and the current member page as one unit: zip emits a
     * MySubscriberEntity only when both sources have emitted, and an error from either source, or
     * from a failed cast in the combiner, goes to the error consumer instead. Every caller runs it
     * with page at 1.
     */
    final void loadData() {
        // Loads the join state and the member page together
        Observable.zip(subscribeProtocol.observeJoinInfo(hostId),
                subscribeProtocol.observeFansGroupMembers(String.valueOf(hostId),
                        String.valueOf(pageSize),
                        String.valueOf(page)),
                new BiFunction() {
                    @Override
                    public Object apply(Object joinEntity, Object members) throws Exception {
                        // Raw BiFunction, so both arguments arrive as Object and are cast to the
                        // types the two requests produce.
                        FansGroupJoinEntity fansGroupJoinEntity = (FansGroupJoinEntity) joinEntity;
                        FansGroupMemberEntity memberInfo = (FansGroupMemberEntity) members;
                        MySubscriberEntity mySubscriberEntity = new MySubscriberEntity();
                        mySubscriberEntity.fansGroupJoinEntity = fansGroupJoinEntity;
                        mySubscriberEntity.fansGroupMemberEntity = memberInfo;
                        return mySubscriberEntity;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        MySubscriberEntity mySubscriberEntity = (MySubscriberEntity) result;
                        bindSubscriber(mySubscriberEntity);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        Throwable throwable = (Throwable) result;
                        throwable.printStackTrace();
                        // Skips view changes once the activity is no longer created; otherwise it
                        // swaps to the empty view and hides the bottom join bar.
                        if (isCreated() && bottomLayout != null) {
                            FansGroupDetailActivity.this.showEmptyView();
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void setupViews() {
        joinButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (fansGroupJoinEntity == null) {
                    return;
                }
                // An auto-renewing membership gets a confirm dialog to cancel renewal; any other
                // value takes the subscribe path below.
                if (fansGroupJoinEntity.getAuto_renew() == 1) {
                    // Ask before cancelling the automatic renewal
                    final FansGroupDetailActivity activity = FansGroupDetailActivity.this;
                    if (activity.fansGroupJoinEntity != null) {
                        // Stays empty for fans_group_type values other than 1 to 3, so the dialog
                        // text then has no level name.
                        String levelText = "";
                        if (activity.fansGroupJoinEntity.getFans_group_type() == 1) {
                            levelText = activity.getStringRes(R.string.fansgroup_level1);
                        } else if (activity.fansGroupJoinEntity.getFans_group_type() == 2) {
                            levelText = activity.getStringRes(R.string.fansgroup_level2);
                        } else if (activity.fansGroupJoinEntity.getFans_group_type() == 3) {
                            levelText = activity.getStringRes(R.string.fansgroup_level3);
                        }
                        String time = CommonUtils.formatDate(activity.fansGroupJoinEntity.getEffect_end());
                        ConfirmDialog confirmDialog = ConfirmDialog.create(activity.getSelf());
                        confirmDialog.setTitle(activity.getStringRes(R.string.fansgroup_sucribe_cancel_title));
                        // Fills the cancel message with the level name and the formatted
                        // effect_end date.
                        String content = String.format(Locale.US, activity.getStringRes(R.string.fansgroup_sucribe_cancel_content), levelText, time);
                        confirmDialog.setContent(content);
                        confirmDialog.setConfirmButton(activity.getStringRes(R.string.fansgroup_sucribe_cancel), null);
                        confirmDialog.setCancelButton(activity.getStringRes(R.string.fansgroup_sucribe_cancel_finish), null);
                        // Only the confirm button gets a listener; ConfirmCancelListener sends the
                        // cancel request when it is pressed.
                        confirmDialog.setOnConfirmListener(new ConfirmCancelListener(activity));
                        confirmDialog.show();
                    }
                } else {
                    // Same key as in createPageConfigs; a missing module or no billing support
                    // shows a toast instead of starting payment.
                    SubscribePayModule subscribePayModule = (SubscribePayModule) getSelf().getModuleRegistry().getPage(SubscribePayModule.class.getName());
                    if (subscribePayModule != null && subscribePayModule.isBillingSupported()) {
                        CommonService commonService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CommonService.class);
                        commonService.loginAndSubscribe(getSelf(), fansGroupJoinEntity.getHost_id());
                        // The expired event is logged after the subscribe flow is started, and
                        // only when is_expired() returns 1.
                        if (fansGroupJoinEntity.is_expired() == 1) {
                            AppLogger.logEvent(getSelf(), "fansgroup", "expired", null, null);
                        }
                    } else {
                        showToast(getStringRes(R.string.topup_google_nonsupport));
                    }
                }

            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        // Starts empty; bindSubscriber and MembersCallback fill it through showMembers, and
        // showHeader adds the header view later.
        subscribeAdapter = new SubscribeAdapter(this, new ArrayList<FansGroupMemberItem>());
        recyclerView.setAdapter(subscribeAdapter);
        subscribeAdapter.bindToRecyclerView(recyclerView);
        subscribeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    private void setupLoadingManager() {
        // Configures the loading and retry views around the swipe layout: the retry button
        // restarts from page 1 with both requests, and the empty view shows the no-data text.
        initLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onRetry(View view) {
                if (view != null) {
                    View reloadButton = view.findViewById(R.id.id_btn_retry);
                    if (reloadButton != null) {
                        // Restores the content view first, then reloads header, join state and the
                        // first member page.
                        reloadButton.setOnClickListener(v -> {
                            showContentView();
                            page = 1;
                            refreshData();
                        });
                    }
                }
            }

            @Override
            public void onViewAttached(View view) {
                if (view != null) {
                    TextView textView = view.findViewById(R.id.empty_text);
                    if (textView != null) {
                        textView.setText(FansGroupDetailActivity.this.getResources().getString(R.string.cmm_no_data));
                    }
                }
            }
        });
    }

    /**
     * Starts the group info request, answered by FansGroupDetailCallback into showHeader, and the
     * zipped join and member load; the two finish independently and in either order. page is read,
     * not reset, so callers set it first.
     */
    void refreshData() {
        FansGroupDetailCallback callback = new FansGroupDetailCallback(this);
        subscribeProtocol.requestFansGroupInfo(hostId, callback);
        loadData();
    }

    /**
     * Ends whichever loading state pageLoader reports: 256 finishes the refresh, 257 resets
     * load-more, and any other value changes nothing. Does nothing until both pageLoader and the
     * adapter exist.
     */
    final void hideLoading() {
        if (pageLoader != null && subscribeAdapter != null) {
            int state = pageLoader.getLoadState();
            if (state == 256) {
                pageLoader.finishRefresh();
            } else if (state == 257) {
                pageLoader.resetLoadMore();
            }
        }
    }

    /**
     * Stores the join state from a zipped load, binds it, and turns the member page into adapter
     * items. For page 1 with 3 members and total_rows 57 the list is a type 4 item with spanSize
     * 57 followed by three type 1 items; page 1 with no members gives a type 3 item with spanSize
     * 0 and a type 2 item; a later page with no members gives an empty list.
     */
    private void bindSubscriber(MySubscriberEntity entity) {
        if (entity != null) {
            // Overwritten even when null, so a response without join data clears the state the
            // join button reads.
            fansGroupJoinEntity = entity.fansGroupJoinEntity;
            if (fansGroupJoinEntity != null) {
                bindJoinState(fansGroupJoinEntity);
            }

            // A response without a member list ends the loading state and re-enables load-more
            // without touching the adapter.
            if (entity.fansGroupMemberEntity == null || entity.fansGroupMemberEntity.models == null) {
                hideLoading();
                if (pageLoader != null) {
                    pageLoader.setLoadMoreEnabled(true);
                }
                return;
            }
            List<FansGroupMemberItem> list = new ArrayList<>();
            if (entity.fansGroupMemberEntity.models.size() == 0 && page == 1) {
                // No members: a zero count item followed by the empty item
                FansGroupMemberItem emptyDivider = new FansGroupMemberItem(3);
                emptyDivider.spanSize = 0;
                list.add(emptyDivider);
                list.add(new FansGroupMemberItem(2));
            } else {
                if (page == 1) {
                    // First page starts with the total member count
                    FansGroupMemberItem item2 = new FansGroupMemberItem(4);
                    item2.spanSize = entity.fansGroupMemberEntity.total_rows;
                    list.add(item2);
                }
                for (FansGroupMemberEntity.Members member : entity.fansGroupMemberEntity.models) {
                    FansGroupMemberItem item = new FansGroupMemberItem(1);
                    item.member = member;
                    list.add(item);
                }
            }
            showMembers(list);
        }
    }

    void showHeader(FansGroupEntity entity) {
        if (isCreated()) {
            if (subscribeAdapter != null && entity != null) {
                // Reuses the header added by an earlier call, so refreshes rebind it instead of
                // stacking a second header.
                if (subscribeAdapter.getHeaderLayoutCount() > 0) {
                    bindHeader(subscribeAdapter.getHeaderLayout(), entity);
                } else {
                    View headerView = LayoutInflater.from(getSelf())
                            .inflate(R.layout.nn_fansgroup_join_fragment_header, null);
                    bindHeader(headerView, entity);
                    subscribeAdapter.addHeaderView(headerView);
                }
            }
        }
    }

    private void bindHeader(View headerView, FansGroupEntity entity) {
        if (headerView != null && entity != null) {
            ImageView userImageView = headerView.findViewById(R.id.user_head_img);
            TextView userNameView = headerView.findViewById(R.id.tv_user_name);
            ImageView userLevelView = headerView.findViewById(R.id.user_level_img);
            TextView userIdView = headerView.findViewById(R.id.tv_user_id);
            // Without host_info the title, avatar, name, level badge and id keep their previous
            // contents; the badge and emotions below are still bound.
            if (entity.host_info != null) {
                // Title and name both use loginname cut by CommonUtils.truncate to length 10.
                titleBar.setTitle(String.format(Locale.US, getStringRes(R.string.fansgroup_host_subscribe_detail), CommonUtils.truncate(entity.host_info.loginname, 10)));
                CommonService commonService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CommonService.class);

                String url = commonService.resizeImageUrl(entity.host_info.avatar, 200, 200);
                commonService.loadImageWithPlaceholder((Activity) context, url, userImageView, R.drawable.nn_icon_me_userhead_default);

                userNameView.setText(CommonUtils.truncate(entity.host_info.loginname, 10));
                userLevelView.setImageBitmap(commonService.getLevelBadge(context, entity.host_info.level));
                // Locale.US keeps the host id in ASCII digits regardless of the device language.
                userIdView.setText(String.format(Locale.US, "ID:%d", entity.host_id));
            }

            ImageView badgeView = headerView.findViewById(R.id.fans_badge);
            FansGroupBadgeView.bindBadge(getSelf(), entity.fans_badge, 1.0f, new FansGroupBadgeView.OnBadgeBitmapListener() {
                @Override
                public void onBitmapReady(Bitmap bmp) {
                    // The bitmap is applied only if the view was found and the bitmap has not been
                    // recycled.
                    if (badgeView != null && !bmp.isRecycled()) {
                        badgeView.setImageBitmap(bmp);
                    }

                }
            }, false);

            TextView tvMyEmotion = headerView.findViewById(R.id.tv_my_emotion);
            // Only emotions whose isIllegal() is false are counted and shown; a null list shows a
            // count of 0 and an empty grid.
            List<SubEmotion> subEmotions = new ArrayList<>();
            List<SubEmotion> entityEmotions = entity.fans_group_emotions;
            if (entityEmotions != null) {
                for (SubEmotion emotion : entityEmotions) {
                    if (!emotion.isIllegal()) {
                        subEmotions.add(emotion);
                    }
                }
                tvMyEmotion.setText(String.format(getStringRes(R.string.fansgroup_unlock_emotion), subEmotions.size()));
            } else {
                tvMyEmotion.setText(String.format(getStringRes(R.string.fansgroup_unlock_emotion), 0));
            }

            RecyclerView emotionView = headerView.findViewById(R.id.rcv_my_emotion);
            // A new adapter and 7-column layout manager are set on each bind, replacing those from
            // an earlier refresh.
            BaseQuickAdapter<SubEmotion, BaseViewHolder> emotionAdapter = new FansGroupEmotionAdapter(this, R.layout.nn_fans_group_my_image);
            // Sorted with EmotionLevelComparator before it becomes the adapter's data.
            Collections.sort(subEmotions, new EmotionLevelComparator(this));
            emotionView.setLayoutManager(new WrapContentGridLayoutManager(getSelf(), 7));
            emotionView.setAdapter(emotionAdapter);
            emotionAdapter.setNewData(subEmotions);

        }
    }

    @Override
    protected void handleEvent(EventWrapper eventWrapper) {
        super.handleEvent(eventWrapper);
        // Events are ignored once the activity is no longer created.
        if (!isCreated()) {
            return;
        }
        int eventCode = eventWrapper.getEventCode();
        // Reload the first page when one of these events arrives
        switch (eventCode) {
            case 8329:
            case 53267:
                if (isCreated()) {
                    page = 1;
                    loadData();
                }
                return;
        }
    }

    /**
     * Redraws the bottom bar from the join state. It returns early while any bar view is missing
     * and does nothing for a null entity; fans_group_type 1 to 3 picks the level title, other
     * values keep the previous title.
     */
    void bindJoinState(FansGroupJoinEntity entity) {
        if (levelTitleView == null || joinButton == null || nextSubscribeView == null || bottomLayout == null) {
            return;
        }
        if (entity != null) {
            bottomLayout.setVisibility(View.VISIBLE);

            // Icon size in pixels; setCompoundDrawables uses the drawable's bounds as they are, so
            // they are set to this size before each call.
            int size = ScreenUtils.dp2px(getSelf(), 18.0f);
            if (entity.getFans_group_type() == 1) {

                levelTitleView.setText(getStringRes(R.string.fansgroup_level1));
            } else if (entity.getFans_group_type() == 2) {

                levelTitleView.setText(getStringRes(R.string.fansgroup_level2));
            } else if (entity.getFans_group_type() == 3) {
                levelTitleView.setText(getStringRes(R.string.fansgroup_level3));

            }

            // Auto-renewing: the button offers cancellation with the buy icon and 8 by 6.5 dp
            // padding, and the tip shows the auto-renew date from effect_end.
            if (entity.getAuto_renew() == 1) {
                Drawable followedDrawable = getResources().getDrawable(R.drawable.nn_fansgoup_buy_icon);
                followedDrawable.setBounds(0, 0, size, size);
                int paddingH = ScreenUtils.dp2px(getSelf(), 8.0f);
                int paddingV = ScreenUtils.dp2px(getSelf(), 6.5f);
                joinButton.setVisibility(View.VISIBLE);
                joinButton.setText(getStringRes(R.string.fansgroup_sucribe_cancel));
                joinButton.setPaddingRelative(paddingH, paddingV, paddingH, paddingV);
                joinButton.setTextColor(getResources().getColor(R.color.color_theme_background_color));
                joinButton.setCompoundDrawables(followedDrawable, null, null, null);
                joinButton.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 5.0f));
                joinButton.setBackgroundResource(R.drawable.nn_fansgroup_buy_already_bg);
                nextSubscribeView.setText(String.format(Locale.US, getStringRes(R.string.fansgroup_auto_renew_tips), CommonUtils.formatDate(entity.getEffect_end())));
            } else {
                // Not auto-renewing: the button offers subscribing with the renew icon and 19 by
                // 8.5 dp padding, and the tip shows the renew date from effect_end.
                joinButton.setVisibility(View.VISIBLE);
                int paddingH = ScreenUtils.dp2px(getSelf(), 19.0f);
                int paddingV = ScreenUtils.dp2px(getSelf(), 8.5f);
                Drawable followedDrawable = getResources().getDrawable(R.drawable.nn_fansgroup_buy_renew);
                followedDrawable.setBounds(0, 0, size, size);
                joinButton.setText(getStringRes(R.string.fansgroup_subscribe));
                joinButton.setPaddingRelative(paddingH, paddingV, paddingH, paddingV);
                joinButton.setTextColor(getResources().getColor(R.color.white));
                joinButton.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 5.0f));
                joinButton.setCompoundDrawables(followedDrawable, null, null, null);
                joinButton.setBackgroundResource(R.drawable.nn_subscribe_btn_selected);
                nextSubscribeView.setText(String.format(Locale.US, getStringRes(R.string.fansgroup_renew_tips), CommonUtils.formatDate(entity.getEffect_end())));
            }
        }
    }
}

/*
 * Shows the fans group of the user id from UserService as one list: a header with the badge and a
 * grid of the group's emotions, followed by pages of members. loadData fetches the group info and
 * one member page together and hands the pair to showSubscriber. showSubscriber stores the pair,
 * builds or rebinds the header and turns the members into typed items. requestMembers fetches only
 * further member pages, through the same item building and showMembers. The page field is shared
 * with the refresh and load-more listeners, which set it before calling loadData or
 * requestMembers, and event-bus messages edit the stored group entity in place and rebind the
 * header.
 */
package com.pribevel.subscribe.profile.list;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.base.common.BaseLoadingFragment;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.protocol.entity.SubEmotion;
import com.pribevel.base.views.recycleviewcompat.WrapContentGridLayoutManager;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.base.views.subscribe.FansGroupBadgeView;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.provider.CommonService;
import com.pribevel.common.provider.UserService;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.subscribe.SubscribeProtocol;
import com.pribevel.subscribe.profile.list.entity.EmotionsResult;
import com.pribevel.subscribe.profile.list.entity.FansGroupMemberEntity;
import com.pribevel.subscribe.profile.list.entity.FansGroupMemberItem;
import com.pribevel.subscribe.profile.list.entity.MySubscriberEntity;
import com.pribevel.subscribe.profile.setting.SubscribeSettingActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FansGroupMyFragment extends BaseLoadingFragment {
    RecyclerView recyclerView;

    MySwipeRefreshLayout swipeRefreshLayout;

    private SubscribeAdapter adapter;

    private RefreshLoadMoreController loadingManager2;

    /**
     * Page number sent with every member request, starting at 1; PageRefreshListener resets it to
     * 1, FansGroupLoadMoreListener increments it before fetching, and showMembers reads it to
     * choose between replacing and appending.
     */
    int page = 1;
    /**
     * Page size sent as a string with each member request, so each load-more fetch asks for the
     * next 10 members.
     */
    private int pageSize = 10;

    /**
     * Latest group info and member page from showSubscriber; it stays null until the first load
     * succeeds, so the click and event handlers check it first, and the event handlers mutate its
     * group entity in place.
     */
    private MySubscriberEntity subscriberEntity = null;

    private SubscribeProtocol protocol = new SubscribeProtocol();


    @Override
    public int getLayoutResId() {
        return R.layout.nn_fans_group_my_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first because it assigns recyclerView and swipeRefreshLayout, which
        // initRecyclerView and the controller setup below use.
        bindViews(view);
        initRecyclerView();

        // The controller is set up after initRecyclerView so the adapter is already attached, and
        // loadData runs last so the listeners and adapter exist before the first result arrives.
        loadingManager2 = new RefreshLoadMoreController();
        loadingManager2.setupSwipeLayout(activity, swipeRefreshLayout);
        loadingManager2.setupRecyclerView(recyclerView, null);

        loadingManager2.setRefreshListener(new PageRefreshListener(this));
        loadingManager2.setLoadMoreListener(new FansGroupLoadMoreListener(this));
        loadingManager2.setLoadMoreEnabled(true);

        loadData();
    }

    /**
     * Zips the two requests so the subscriber gets a value only once both the group info and the
     * requested member page have arrived; the requests run on the io scheduler and delivery
     * happens on the main thread. If either request fails, the error consumer runs instead and no
     * partial data is shown.
     */
    final void loadData() {
        UserService service = ARouter.getInstance().navigation(UserService.class);
        Observable.zip(protocol.observeFansGroupInfo(service.getUserId()), protocol.observeFansGroupMembers(String.valueOf(service.getUserId()), String.valueOf(pageSize), String.valueOf(page)), new io.reactivex.functions.BiFunction() {
            @Override
            public Object apply(Object fansGroupEntity, Object fansGroupMemberEntity) throws Exception {
                // Pairs the two raw results into one MySubscriberEntity; the casts rely on the
                // protocol observables emitting these entity types.
                MySubscriberEntity subscriberEntity = new MySubscriberEntity();
                subscriberEntity.fansGroupEntity = (FansGroupEntity) fansGroupEntity;
                subscriberEntity.fansGroupMemberEntity = (FansGroupMemberEntity) fansGroupMemberEntity;
                return subscriberEntity;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object mySubscriberEntity) throws Exception {
                showSubscriber((MySubscriberEntity) mySubscriberEntity);
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                ((Throwable) throwable).printStackTrace();
                // The error can arrive after the view is gone, so the error state is only shown
                // while the view exists.
                if (isViewCreated()) {
                    showErrorState();
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        // Starts empty; showSubscriber and showMembers fill it with FansGroupMemberItem entries.
        adapter = new SubscribeAdapter(getHostActivity(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens settings for the stored group entity; before the first load
                // subscriberEntity is null and the tap is ignored.
                int id = view.getId();
                switch (id) {
                    case R.id.tv_create_fansgroup:
                        if (subscriberEntity != null) {
                            SubscribeSettingActivity.start(getHostActivity(), subscriberEntity.fansGroupEntity);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        super.onEventBusMainThread(wrapper);
        // Events that arrive before the view is created or after it is gone are dropped.
        if (!isViewCreated()) return;
        if (wrapper == null) return;
        int eventCode = wrapper.getEventCode();
        // Event 45369 carries an EmotionsResult whose list replaces the group's emotions, and only
        // the emotion part of an existing header is rebound. With no header yet, the new list is
        // kept and shown when a header is next built.
        if (eventCode == 45369) {
            EmotionsResult data = (EmotionsResult) wrapper.getData();
            List<SubEmotion> subEmotions = data.fans_group_emotions;
            if (adapter != null && subscriberEntity != null && subscriberEntity.fansGroupEntity != null) {
                subscriberEntity.fansGroupEntity.fans_group_emotions = subEmotions;
                if (adapter.getHeaderLayoutCount() > 0) {
                    bindEmotionHeader(adapter.getHeaderLayout());
                }
            }

        } else if (eventCode == 45365) {
            // Event 45365 carries the new badge name as a String; it is written into the stored
            // badge, and nothing changes when the group has no badge.
            String settingName = (String) wrapper.getData();
            if (adapter != null && subscriberEntity != null && subscriberEntity.fansGroupEntity != null) {
                FansGroupEntity.FansBadge fansBadge = subscriberEntity.fansGroupEntity.fans_badge;
                if (fansBadge != null) {
                    fansBadge.name = settingName;
                    if (adapter.getHeaderLayoutCount() > 0) {
                        bindBadgeHeader(adapter.getHeaderLayout());
                    } else {
                        // Only the placeholder item is shown: rebuild the first page with the new badge
                        List<?> data1 = adapter.getData();
                        // Example: a group loaded with an empty badge shows a single type-0 item.
                        // After a name is set, showSubscriber sees a non-empty name, adds the
                        // header and rebuilds the members from the stored member page, with page
                        // forced to 1 so setNewData replaces the placeholder.
                        if (data1.size() == 1) {
                            FansGroupMemberItem fansGroupMemberItem = (FansGroupMemberItem) data1.get(0);
                            if (fansGroupMemberItem.getItemType() == 0) {
                                page = 1;
                                showSubscriber(subscriberEntity);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Binds both header parts; callers must set subscriberEntity first, because the bind methods
     * read it directly.
     */
    private void bindHeader(View view) {
        bindBadgeHeader(view);
        bindEmotionHeader(view);
    }


    private void bindBadgeHeader(View header) {
        if (header == null || subscriberEntity.fansGroupEntity == null) return;
        ImageView badgeView = header.findViewById(R.id.fans_badge);
        View iv_setting_badge = header.findViewById(R.id.iv_setting_fansgroup);
        // subscriberEntity is read when the icon is tapped rather than when it is bound, so
        // settings open with whichever entity is stored at tap time.
        iv_setting_badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeSettingActivity.start(getHostActivity(), subscriberEntity.fansGroupEntity);
            }
        });
        FansGroupEntity.FansBadge fansBadge = subscriberEntity.fansGroupEntity.fans_badge;
        // The bitmap is delivered through the listener rather than returned, so the image view is
        // filled when FansGroupBadgeView calls back.
        FansGroupBadgeView.bindBadge(getHostActivity(), fansBadge, 1.0f, new FansGroupBadgeView.OnBadgeBitmapListener() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                if (badgeView != null) {
                    badgeView.setImageBitmap(bitmap);
                }
            }
        }, false);
    }

    private void bindEmotionHeader(View header) {
        if (header == null || subscriberEntity.fansGroupEntity == null) return;
        TextView tv_my_emotion = header.findViewById(R.id.tv_my_emotion);
        // A null emotion list is replaced by an empty one on the entity itself, so the count reads
        // 0 and the sort and adapter below get a list to work on.
        if (subscriberEntity.fansGroupEntity.fans_group_emotions != null) {
            tv_my_emotion.setText(String.format(resolveString(R.string.fansgroup_my_emotion_list), subscriberEntity.fansGroupEntity.fans_group_emotions.size()));
        } else {
            subscriberEntity.fansGroupEntity.fans_group_emotions = new ArrayList<>();
            tv_my_emotion.setText(String.format(resolveString(R.string.fansgroup_my_emotion_list), 0));
        }
        RecyclerView rcv_image = header.findViewById(R.id.rcv_my_emotion);
        // A new adapter is built on every bind, so rebinding after an emotions event replaces the
        // grid contents as a whole.
        BaseQuickAdapter<SubEmotion, BaseViewHolder> emotionsAdapter = new BaseQuickAdapter<SubEmotion, BaseViewHolder>(R.layout.nn_fans_group_my_image) {
            @Override
            protected void convert(BaseViewHolder helper, SubEmotion item) {
                // An item with an empty pic skips loading. A non-empty pic goes through
                // resolveFileUrl before it is used as the image URL.
                if (!TextUtils.isEmpty(item.pic)) {
                    CommonService service = ARouter.getInstance().navigation(CommonService.class);
                    String url = service.resolveFileUrl(item.pic);
                    service.loadImageUrl(url, ((ImageView) helper.getView(R.id.img)), R.drawable.nn_default_image_placeholder_cat);
                }
            }
        };
        // Order by level ascending, then by id ascending.
        Collections.sort(subscriberEntity.fansGroupEntity.fans_group_emotions, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // The sort reorders the entity's own list in place, so the stored order changes
                // too; e.g. (level 2, id 1), (1, 9), (1, 3) becomes (1, 3), (1, 9), (2, 1).
                SubEmotion beanA = ((SubEmotion) o1);
                SubEmotion beanB = ((SubEmotion) o2);
                if (beanA.level > beanB.level) {
                    return 1;
                } else if (beanA.level == beanB.level) {
                    if (beanA.id > beanB.id) {
                        return 1;
                    } else if (beanA.id < beanB.id) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    return -1;
                }
            }
        });

        // Seven columns: e.g. 10 emotions fill one row of 7 and a second row of 3.
        rcv_image.setLayoutManager(new WrapContentGridLayoutManager(getHostActivity(), 7));
        rcv_image.setAdapter(emotionsAdapter);
        emotionsAdapter.setNewData(subscriberEntity.fansGroupEntity.fans_group_emotions);

    }

    private void bindViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.rv_fans_group_list);
        // Hands the loading and retry manager the swipe layout, with callbacks that fill in the
        // empty-state text and wire up the retry button.
        bindLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {

            @Override
            public void onViewAttached(View view) {
                if (view != null) {
                    TextView textView = view.findViewById(R.id.empty_text);
                    if (textView != null) {
                        textView.setText(getResources().getString(R.string.cmm_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View errorView) {
                if (errorView != null) {
                    View retryBtn = errorView.findViewById(R.id.id_btn_retry);
                    if (retryBtn != null) {
                        retryBtn.setOnClickListener(v -> {
                            // Retry restores the content view and reloads the first page through
                            // loadData, so both the group info and the members are fetched again.
                            showContentState();
                            page = 1;
                            loadData();
                        });
                    }
                }
            }
        });
    }

    /**
     * Results that arrive after the view is gone, or that are null, are ignored; otherwise the
     * result becomes the stored subscriberEntity, even if nothing below is shown.
     */
    private void showSubscriber(MySubscriberEntity entity) {
        if (!isViewCreated() || entity == null) return;
        subscriberEntity = entity;
        // When the group entity or its badge is null, nothing happens beyond storing the entity.
        if (subscriberEntity.fansGroupEntity != null
                && subscriberEntity.fansGroupEntity.fans_badge != null) {
            // A badge with a name or a background picture counts as set up: refresh is enabled,
            // the header is created or rebound and the members are listed. Otherwise the list is
            // reduced to one type-0 item with no header, and refresh is disabled.
            if (!TextUtils.isEmpty(subscriberEntity.fansGroupEntity.fans_badge.name) ||
                    !TextUtils.isEmpty(subscriberEntity.fansGroupEntity.fans_badge.bg_pic)) {
                swipeRefreshLayout.setEnabled(true);
                if (isViewCreated() && adapter != null && subscriberEntity != null && subscriberEntity.fansGroupEntity != null) {
                    if (adapter.getHeaderLayoutCount() > 0) {
                        bindHeader(adapter.getHeaderLayout());
                    } else {
                        // The header is inflated with no parent and bound before addHeaderView; on
                        // later loads the existing header is rebound instead of a second one being
                        // added.
                        View headerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.nn_fansgroup_my_fragment_header, null);
                        bindHeader(headerView);
                        adapter.addHeaderView(headerView);
                    }
                }
                if (entity.fansGroupMemberEntity != null && entity.fansGroupMemberEntity.models != null) {
                    List<FansGroupMemberItem> items = new ArrayList<>();
                    // An empty first page becomes a type-3 item with spanSize 0 followed by a
                    // type-2 item.
                    if (entity.fansGroupMemberEntity.models.size() == 0 && page == 1) {
                        // empty view
                        FansGroupMemberItem memberItem = new FansGroupMemberItem(3);
                        memberItem.spanSize = 0;
                        items.add(memberItem);

                        items.add(new FansGroupMemberItem(2));

                    } else {
                        if (page == 1) {
                            // add header title
                            FansGroupMemberItem memberItem = new FansGroupMemberItem(3);
                            // On page 1 a type-3 item leads, with its spanSize set to total_rows,
                            // e.g. 25 when the group reports 25 members; later pages add only
                            // type-1 member items.
                            memberItem.spanSize = entity.fansGroupMemberEntity.total_rows;
                            items.add(memberItem);
                        }
                        for (FansGroupMemberEntity.Members members : entity.fansGroupMemberEntity.models) {
                            FansGroupMemberItem memberItem = new FansGroupMemberItem(1);
                            memberItem.member = members;
                            items.add(memberItem);
                        }
                    }
                    showMembers(items);
                } else {
                    // A response without a models list only ends the refresh or load-more state,
                    // and the list is left unchanged.
                    updateLoadingState();
                }
            } else {
                List<FansGroupMemberItem> items = new ArrayList<>();
                FansGroupMemberItem memberItem = new FansGroupMemberItem(0);
                items.add(memberItem);
                // Headers are removed so that a group whose badge was cleared no longer shows the
                // old badge and emotions.
                adapter.removeAllHeaderView();
                adapter.setNewData(items);
                swipeRefreshLayout.setEnabled(false);
                showContentState();
            }
        }
    }

    /**
     * Page 1 replaces the adapter's items and later pages append; e.g. page 2 with 10 members adds
     * 10 type-1 items after the existing ones.
     */
    private void showMembers(List<FansGroupMemberItem> members) {
        updateLoadingState();
        if (page == 1) {
            adapter.setNewData(members);
        } else {
            adapter.addData(members);
        }
        showContentState();

    }

    /**
     * Fetches one member page for the current page value and leaves the header and
     * subscriberEntity untouched; FansGroupLoadMoreListener calls it after incrementing page.
     */
    final void requestMembers() {
        UserService service = ARouter.getInstance().navigation(UserService.class);
        protocol.requestMembersInfo(
                String.valueOf(service.getUserId()), String.valueOf(pageSize), String.valueOf(page), new RequestCallback() {
                    @Override
                    public void onFail(FailEntity failEntity) {
                        // On failure the loading indicator is ended and the server message is
                        // shown as a toast, only while the view exists.
                        if (isViewCreated()) {
                            updateLoadingState();
                            showToast(failEntity.message);
                        }

                    }

                    @Override
                    public void onResult(ResultEntity entity) {
                        if (isViewCreated() && entity != null && !TextUtils.isEmpty(entity.getBody())) {
                            // The raw body is parsed here with Gson, whereas the loadData
                            // observable already yields a FansGroupMemberEntity.
                            FansGroupMemberEntity fansGroupMemberEntity = new Gson().fromJson(entity.getBody(), FansGroupMemberEntity.class);
                            if (fansGroupMemberEntity != null && fansGroupMemberEntity.models != null) {
                                List<FansGroupMemberItem> items = new ArrayList<>();
                                // Items are built the same way as in showSubscriber, so any change
                                // to the item layout has to be made in both places.
                                if (fansGroupMemberEntity.models.size() == 0 && page == 1) {
                                    // empty view
                                    FansGroupMemberItem memberItem = new FansGroupMemberItem(3);
                                    memberItem.spanSize = 0;
                                    items.add(memberItem);

                                    items.add(new FansGroupMemberItem(2));

                                } else {
                                    if (page == 1) {
                                        // add header title
                                        FansGroupMemberItem memberItem = new FansGroupMemberItem(3);
                                        memberItem.spanSize = fansGroupMemberEntity.total_rows;
                                        items.add(memberItem);
                                    }
                                    for (FansGroupMemberEntity.Members members : fansGroupMemberEntity.models) {
                                        FansGroupMemberItem memberItem = new FansGroupMemberItem(1);
                                        memberItem.member = members;
                                        items.add(memberItem);
                                    }
                                }
                                showMembers(items);
                            } else {
                                updateLoadingState();
                            }
                        }

                    }
                }
        );
    }

    private void updateLoadingState() {
        // Returns early if onViewCreated has not yet created the controller and the adapter.
        if (loadingManager2 == null || adapter == null) return;
        int loadState = loadingManager2.getLoadState();
        // State 256 is ended with finishRefresh and 257 with resetLoadMore; the list is shown in
        // every case.
        if (loadState == 256) {
            loadingManager2.finishRefresh();
        } else if (loadState == 257) {
            loadingManager2.resetLoadMore();
        }
        showContentState();
    }
}

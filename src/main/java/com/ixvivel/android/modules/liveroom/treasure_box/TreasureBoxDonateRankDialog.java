/*
 * A live-room dialog that lists who has donated coins toward a treasure box, under a header
 * showing the box image, the collected/target coin progress and the sponsor. The static show()
 * builds an instance from a host and a box entity. onCreate reads them back, and onViewCreated
 * wires the list, the refresh/load-more controller and the loading views, then calls
 * requestDevoteRank, whose DevoteRankCallback writes results into rankAdapter and pageState.
 * Socket events arriving through onEvent replace goldboxEntity and redraw the header. The static
 * isShowing flag, set on attach and cleared on detach, both blocks a second show() and tells the
 * callback whether results still have a dialog to go to.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.NiceFullDialog;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.helper.medalres.MedalResManager;
import com.ixvivel.android.common.view.GradientProgressBar;
import com.ixvivel.android.common.view.MedalsView;
import com.ixvivel.android.modules.liveroom.treasure_box.cache.TreasureBoxCache;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.protocols.GoldboxProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.GoldboxDevoteList;
import com.ixvivel.android.websocket.room_im.entity.OnGoldboxProcessEntity;

import theme.support.content.res.ColorResolver;
import app.session.UserSession;
import app.common.util.StringUtils;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TreasureBoxDonateRankDialog extends NiceFullDialog {
    /**
     * Static, so it covers every instance: at most one copy of this dialog is opened through
     * show() at a time.
     */
    static boolean isShowing = false;
    private static final String TAG = TreasureBoxDonateRankDialog.class.getSimpleName();

    /**
     * A height in pixels for portrait mode; 0 means onStart falls back to 56% of the screen
     * height.
     */
    private int dialogHeight;
    UserEntity hostEntity;
    OnGoldboxProcessEntity goldboxEntity;
    boolean isLandscape;
    @BindView(R.id.sponsor_head_image) ImageView sponsorHeadImage;
    @BindView(R.id.sponsor_name_text) TextView sponsorNameText;
    @BindView(R.id.treasure_box_img) ImageView treasureBoxImg;
    @BindView(R.id.treasure_box_progress) GradientProgressBar treasureBoxProgress;
    @BindView(R.id.treasure_box_progress_text) TextView treasureBoxProgressText;
    @BindView(R.id.rank_text) TextView rankText;
    @BindView(R.id.tv_goto_rank_list) View gotoRankList;
    @BindView(R.id.img_intro) ImageView imgIntro;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.treasure_box_progress_layout) View treasureBoxProgressLayout;
    @BindView(R.id.swipeRefreshLayout) MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    /**
     * rankAdapter and pageState are package-visible because DevoteRankCallback reads them
     * directly; pageState is only created when an activity was available in onViewCreated.
     */
    BaseRecyclerAdapter<GoldboxDevoteList.RankBean> rankAdapter;
    WrapContentLinearLayoutManager layoutManager;
    RefreshLoadMoreController pageState;
    @BindView(R.id.v_treasure_donate_rank_bg) View vTreasureRankBg;
    @BindView(R.id.self_rank_layout) View selfRankLayout;
    @BindView(R.id.self_head_image) ImageView selfHeadImage;
    @BindView(R.id.self_name_text) TextView selfNameText;
    @BindView(R.id.self_devote_count_text) TextView selfDevoteCountText;
    @BindView(R.id.show_rank_layout) View showRankLayout;
    @BindView(R.id.self_level_image)
    ImageView selfLevelImage;
    @BindView(R.id.self_rank_layout_holder)
    View selfRankLayoutHolder;

    public TreasureBoxDonateRankDialog() {
    }

    /**
     * Does nothing if host or entity is null or a copy is already showing, so repeated taps cannot
     * stack dialogs.
     */
    public static void show(FragmentManager fm, UserEntity host, OnGoldboxProcessEntity entity, boolean isLandscape, boolean isPushRoom, int dialogHeight2) {
        if (host != null && entity != null && !isShowing) {
            Fragment prev = fm.findFragmentByTag(TAG);
            // A fragment left under the same tag is removed first, so the later
            // findFragmentByTag(TAG) lookup matches only the new instance.
            if (prev != null && !prev.isRemoving()) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(prev);
                ft.commitAllowingStateLoss();
            }
            TreasureBoxDonateRankDialog dialogshowLoading = new TreasureBoxDonateRankDialog();
            Bundle b = new Bundle();
            b.putParcelable("args_host_entity", host);
            b.putParcelable("args_on_goldbox_process_entity", entity);
            b.putBoolean("args_is_landscape", isLandscape);
            b.putBoolean("args_is_push_room", isPushRoom);
            dialogshowLoading.setArguments(b);
            // dialogHeight is set on the field rather than put in the Bundle, so an instance
            // rebuilt by the system from its arguments sees 0 and uses the default height.
            dialogshowLoading.dialogHeight = dialogHeight2;
            FragmentTransaction ft2 = fm.beginTransaction();
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state, at the cost of the transaction not being restored.
            ft2.add((Fragment) dialogshowLoading, TAG);
            ft2.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        Bundle arguments = getArguments();
        this.hostEntity = arguments.getParcelable("args_host_entity");
        this.goldboxEntity = arguments.getParcelable("args_on_goldbox_process_entity");
        this.isLandscape = arguments.getBoolean("args_is_landscape");
        arguments.getBoolean("args_is_push_room");
        // Without both entities the header and request have nothing to work with, so the dialog
        // closes itself right away.
        if (this.hostEntity != null && this.goldboxEntity != null) return;
        dismissAllowingStateLoss();
    }

    @Override
    public int getLayoutResId() {
        // isLandscape comes from the arguments read in onCreate, which runs before the layout is
        // requested.
        if (isLandscape) {
            return R.layout.nn_liveroom_treasure_box_donate_rank_dialog_landscape;
        }
        return R.layout.nn_liveroom_treasure_box_donate_rank_dialog_portrait;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity is cached here and checked before every image load, since loaders need a live
        // activity.
        this.activity = getBaseActivity();
        recyclerView.setHasFixedSize(true);
        this.layoutManager = new WrapContentLinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.rankAdapter = new DonateRankAdapter(this,getContext());
        recyclerView.setAdapter(this.rankAdapter);
        recyclerView.addOnScrollListener(new DonateRankScrollListener(this));
        gotoRankList.setOnClickListener(new DonateRankClickListener(this));
        imgIntro.setOnClickListener(new IntroDialogListener(this));
        ivBack.setOnClickListener(new DismissClickListener(this));

        if (this.activity != null) {
            // A type id of 0 or less leaves treasureBoxImg showing whatever the layout defines;
            // otherwise the cached closed-box picture is loaded, or the unknown-box drawable when
            // the cache has none.
            if (this.goldboxEntity.goldboxTypeId > 0) {
                String closePic = TreasureBoxCache.getInstance().getClosePic(this.goldboxEntity.goldboxTypeId);
                if (StringUtils.isNotEmpty(closePic)) {
                    AppHelper.getImageLoader().loadImage(this.activity, closePic, treasureBoxImg, R.drawable.nn_treasure_box_unknown_icon_small);
                    AppHelper.getImageLoader().loadImage(this.activity, closePic, treasureBoxImg, R.drawable.nn_treasure_box_unknown_icon_small);
                } else {
                    treasureBoxImg.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
                    treasureBoxImg.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
                }
            }
            updateProgress(goldboxEntity);
            updateSponsor(goldboxEntity);
        }
        // The refresh and load-more listeners are handed this dialog so they can call back into
        // it, for example to run requestDevoteRank again.
        if (this.activity != null) {
            this.pageState = new RefreshLoadMoreController();
            this.pageState.setupSwipeLayout(this.activity, this.swipeRefreshLayout);
            this.pageState.setupRecyclerView(this.recyclerView, null);
            this.pageState.setRefreshListener(new DonateRankRefreshListener(this));
            this.pageState.setLoadMoreListener(new DonateRankEmptyListener(this));
            this.pageState.setLoadMoreEnabled(true);
        }
        // The loading manager must exist before the first request, because DevoteRankCallback
        // calls showLoading, showContent and showRetry on it.
        setupLoadingManager();
        requestDevoteRank();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The dialog does not survive leaving the foreground; it closes rather than restoring its
        // state on return.
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isLandscape) {
            setImmersive();
        }
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // In landscape the window becomes a 360dp-wide, full-height panel at the END edge that
            // slides in from the side; in portrait it spans the full width at the bottom.
            setStyle(STYLE_NO_FRAME, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (isLandscape) {
                window.getAttributes().windowAnimations = R.style.dialogR2LAnim;
                window.setGravity(Gravity.END);
                lp.width = ScreenUtils.dp2px(getBaseActivity(), 360.0f);
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                window.getAttributes().windowAnimations = R.style.dialogAnim;
                window.setGravity(Gravity.BOTTOM);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // For example, a 2000 px tall screen with no dialogHeight set gives (int) (2000 *
                // 0.56) = 1120 px.
                int defaultheight = (int) (((double) ScreenUtils.getScreenHeight(getBaseActivity())) * 0.56d);
                lp.height = dialogHeight != 0 ? dialogHeight : defaultheight;
            }
            // A transparent window background lets the layout's own background and corners show
            // instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(lp);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation closes the dialog instead of rebuilding it, since its layout and window size
        // depend on the isLandscape value fixed at creation.
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach");
        // isShowing stays true from attach to detach, which spans the whole time
        // DevoteRankCallback may still deliver results.
        isShowing = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
        isShowing = false;
    }

    void resetLayoutManager() {
        WrapContentLinearLayoutManager manager = this.layoutManager;
        if (manager != null) {
            manager.reset();
        }
    }

    // Landscape rooms show the full rank list as a dialog, portrait rooms open an activity
    void openRankList() {
        if (this.isLandscape) {
            TreasureBoxRankDialog.show(getBaseActivity().getSupportFragmentManager(), this.hostEntity, this.goldboxEntity);
        } else {
            TreasureBoxRankActivity.start(getBaseActivity(), this.hostEntity, this.goldboxEntity);
        }
    }

    /**
     * Sets the sponsor avatar, its profile tap and its name label from the entity; with no sponsor
     * name the label shows the waiting-position text instead.
     */
    private void updateSponsor(OnGoldboxProcessEntity entity) {
        if (entity != null && this.activity != null) {
            if (entity.sponsorAvatar != null) {
                AppHelper.getImageLoader().loadAvatar(this.activity, DispatcherUrls.appendImageSize(entity.sponsorAvatar, 200, 200), this.sponsorHeadImage, R.drawable.nn_icon_me_userhead_default);
                this.sponsorHeadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a positive sponsor id is posted on the EventBus as event 8221, so
                        // taps on an empty slot do nothing.
                        if (entity != null && entity.sponsorUserId > 0) {
                            EventBus.getDefault().post(new EventWrapper<>(8221, Integer.valueOf(entity.sponsorUserId)));
                        }
                    }
                });
            }
            if (StringUtils.isNotEmpty(entity.sponsorUserName)) {
                String name = entity.sponsorUserName;
                if (name == null) {
                    name = "";
                }
                // The sponsor name is cut to 8 characters by StringUtils.truncate before being put
                // into the localized format string.
                this.sponsorNameText.setText(String.format(getStringFromActivity(R.string.liveroom_treasure_box_sponsor), new Object[]{StringUtils.truncate(name, 8)}));
                return;
            }
            this.sponsorNameText.setText(getStringFromActivity(R.string.liveroom_treasure_box_waiting_position));
        }
    }

    /**
     * Fetches the rank for the host's user id and the current box type; the reply goes to
     * DevoteRankCallback bound to this dialog.
     */
    final void requestDevoteRank() {
        new GoldboxProtocol().fetchBoxDevote(this.hostEntity.user_id, goldboxEntity.goldboxTypeId, new DevoteRankCallback(this));
    }

    private void setupLoadingManager() {
        // The loading, empty and retry layouts are each chosen from isLandscape, so the
        // placeholder views match the dialog's orientation.
        initLoadingManager(this.swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public int getLoadingLayoutId() {
                if (TreasureBoxDonateRankDialog.this.isLandscape) {
                    return R.layout.nn_common_loading_treasure_landscape;
                }
                return R.layout.nn_common_loading_treasure_portrait;
            }

            @Override
            public int getEmptyLayoutId() {
                if (TreasureBoxDonateRankDialog.this.isLandscape) {
                    return R.layout.nn_common_error_treasure_landscape;
                }
                return R.layout.nn_common_error_treasure_portrait;
            }

            @Override
            public int getRetryLayoutId() {
                if (TreasureBoxDonateRankDialog.this.isLandscape) {
                    return R.layout.nn_common_empty_treasure_landscape;
                }
                return R.layout.nn_common_empty_treasure_portrait;
            }

            @Override
            public void onViewAttached(View view) {
                if (view != null) {
                    // Both lookups are null-checked, since the empty icon and text are only set if
                    // the attached layout has those ids.
                    ImageView iv = (ImageView) view.findViewById(R.id.empty_img);
                    if (iv != null) {
                        iv.setImageDrawable(ColorResolver.getDrawable(TreasureBoxDonateRankDialog.this.activity, R.drawable.nn_common_empty_icon));
                    }
                    TextView textView = (TextView) view.findViewById(R.id.empty_text);
                    if (textView != null) {
                        textView.setText(TreasureBoxDonateRankDialog.this.getResources().getString(R.string.liveroom_treasure_rank_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View view) {
                if (view != null) {
                    // The retry button is made visible and, when tapped, hides the loading view
                    // and repeats requestDevoteRank.
                    View retryBtn = view.findViewById(R.id.id_btn_retry);
                    retryBtn.setVisibility(View.VISIBLE);
                    retryBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TreasureBoxDonateRankDialog.this.hideLoading();
                            TreasureBoxDonateRankDialog.this.requestDevoteRank();
                        }
                    });
                }
            }
        });
        // Loading views start hidden; they only appear once the request callback switches them.
        hideLoading();
    }

    /**
     * Binds one rank row: the shown rank is position + 1, so index 0 displays "1" and is the only
     * row with the top-rank badge and the next-sponsor tag.
     */
    final void bindRankItem(ViewHelper holder, final GoldboxDevoteList.RankBean item, int position) {
        holder.setText(R.id.rank_text, String.valueOf(position + 1));
        if (position == 0) {
            holder.setVisible(R.id.rank_image, true);
            holder.setVisible(R.id.tv_next_sponsor, true);
            holder.setImageResource(R.id.rank_image, R.drawable.nn_rank_top_1);
        } else {
            holder.setVisible(R.id.rank_image, false);
            holder.setVisible(R.id.tv_next_sponsor, false);
        }
        View root = holder.getView(R.id.item_root);
        // Row background goes in this order: the signed-in user's own row is tinted blue in any
        // mode, then landscape rows are transparent, then portrait rows follow night or day mode.
        if (item.user_id == UserSession.getUserId()) {
            root.setBackgroundResource(R.color.color_alpha_10_blue);
        } else if (this.isLandscape) {
            root.setBackgroundResource(R.color.transparent);
        } else if (NightModeManager.getInstance().isNightMode()) {
            root.setBackgroundResource(R.color.night_room_treasure_donate_bg_color_item);
        } else {
            root.setBackgroundResource(R.color.room_treasure_donate_bg_color_item);
        }
        ImageView iv = (ImageView) holder.getView(R.id.host_head_image);
        if (this.activity != null) {
            AppHelper.getImageLoader().loadAvatar(this.activity, DispatcherUrls.appendImageSize(item.avatar, 200, 200), iv, R.drawable.nn_icon_me_userhead_default);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.user_id > 0) {
                    EventBus.getDefault().post(new EventWrapper<>(8221, Integer.valueOf(item.user_id)));
                }
            }
        });
        // Names are cut to 25 characters here, a wider limit than the 8 used for the sponsor in
        // the header.
        holder.setText(R.id.host_name_text, StringUtils.truncate(item.loginname, 25));
        MedalsView medalsView = (MedalsView) holder.getView(R.id.host_medals_view);
        medalsView.setMedalsDefault(MedalResManager.getInstance().getMedalBitmaps(item.medals));
        ((ImageView) holder.getView(R.id.host_level_image)).setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(this.getContext(), item.level));
        holder.setText(R.id.treasure_box_count_text, String.valueOf(item.coins));
    }

    /**
     * Draws the header progress from coinsCollected against the target cached for this box type.
     */
    private void updateProgress(OnGoldboxProcessEntity entity) {
        if (entity != null) {
            int collect = entity.coinsCollected;
            int target = TreasureBoxCache.getInstance().getCoinsTarget(entity.goldboxTypeId);
            if (this.treasureBoxProgress != null && target > 0) {
                // Multiplying before the integer division keeps whole percents: 150 collected of
                // 600 gives 15000 / 600 = 25. A target of 0 or less skips the bar, but the text
                // below still shows the numbers.
                this.treasureBoxProgress.setProgress((collect * 100) / target);
            }
            if (this.treasureBoxProgressText != null) {
                // In right-to-left layouts the two numbers are written in swapped order, so 150 of
                // 600 reads "600/150".
                if (ScreenUtils.isRtlLayout()) {
                    this.treasureBoxProgressText.setText(target + "/" + collect);
                } else {
                    this.treasureBoxProgressText.setText(collect + "/" + target);
                }
            }
        }
    }

    @Override
    protected void onEvent(EventWrapper wrapper) {
        JSONObject data;
        if (wrapper != null && wrapper.getEventCode() == 49153 && "onGoldboxProcess".equalsIgnoreCase((data = (JSONObject) wrapper.getData()).optString("cmd"))) {
            OnGoldboxProcessEntity entity = OnGoldboxProcessEntity.fromJson(data);
            if (entity != null) {
                this.goldboxEntity = entity;
                updateProgress(this.goldboxEntity);
                updateSponsor(this.goldboxEntity);
            }
        }
    }
}

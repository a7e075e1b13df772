/*
 * Right-hand side sheet listing a host's daily treasure box ranking, with the host's box progress
 * shown above it. show replaces any earlier instance and passes the host and progress entity as
 * arguments. onCreate reads them, and onViewCreated builds the list, the refresh controller and
 * the header before calling loadRank. Results arrive as sticky events: 45263 fills the list and
 * the viewer's open count, and 45264 reports a failure. Progress messages under event 49153 keep
 * the bar current. The sheet closes itself on pause or on a configuration change, posting 8281
 * each time, and it posts 8280 on resume.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.protocol.entity.UserEntity;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.GradientProgressBar;
import com.ixvivel.android.modules.liveroom.treasure_box.cache.TreasureBoxCache;
import com.ixvivel.android.protocols.GoldboxProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.GoldboxRankList;
import com.ixvivel.android.websocket.room_im.entity.OnGoldboxProcessEntity;

import app.util.CommonUtils;
import app.util.common.AppUtils;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;

import ui.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TreasureBoxRankDialog extends BaseDialogFragment {
    /**
     * The views are assigned by the binding class when the view is bound and set to null again on
     * unbind.
     */
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.host_head_image)
    ImageView hostHeadImage;
    @BindView(R.id.host_name_text)
    TextView hostNameText;
    @BindView(R.id.host_treasure_box_img)
    ImageView hostTreasureBoxImg;
    @BindView(R.id.treasure_box_count_text)
    TextView treasureBoxCountText;
    @BindView(R.id.treasure_box_img)
    ImageView treasureBoxImg;
    @BindView(R.id.treasure_box_progress)
    GradientProgressBar treasureBoxProgress;
    @BindView(R.id.treasure_box_progress_text)
    TextView treasureBoxProgressText;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Tag under which show adds the sheet and looks for an old one to remove.
     */
    private static final String fragmentTag = TreasureBoxRankDialog.class.getSimpleName();

    /**
     * Gates installing the key listener in onViewCreated. It is false by default.
     */
    private boolean keyListenerEnabled = false;

    /**
     * Drives pull-to-refresh and load-more. Its load state decides how results and failures are
     * handled.
     */
    private RefreshLoadMoreController loadingManager5;
    private BaseRecyclerAdapter<GoldboxRankList.RankBean> rankAdapter;
    private UserEntity host;
    /**
     * Replaced whenever a progress message parses, and read by loadRank for the box type.
     */
    OnGoldboxProcessEntity goldboxProcess;



    /**
     * Requests the host's daily rank for the current box type. It reads both host and
     * goldboxProcess, so both must be non-null when it is called.
     */
    final void loadRank() {
        GoldboxProtocol protocol = new GoldboxProtocol();
        protocol.fetchDayRank(host.user_id, goldboxProcess.goldboxTypeId);
    }

    /**
     * Wraps the swipe layout with empty and retry views. The empty view shows a no-data message,
     * and the retry button hides the overlay and loads again. Setup ends by hiding the loading
     * overlay.
     */
    private void initLoadingManager() {
        initLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View v) {
                if (v != null) {
                    TextView emptyText = v.findViewById(R.id.empty_text);
                    if (emptyText != null) {
                        emptyText.setText(getResources().getString(R.string.liveroom_treasure_rank_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View v) {
                if (v != null) {
                    View retryBtn = v.findViewById(R.id.id_btn_retry);
                    if (retryBtn != null) {
                        retryBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideLoading();
                                loadRank();
                            }
                        });
                    }
                }
            }
        });
        hideLoading();
    }

    /**
     * Any configuration change, such as a rotation, closes the sheet instead of laying it out
     * again, and posts 8281 as onPause does.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissAllowingStateLoss();
        AppUtils.postEvent(8281, EventBus.getDefault());

    }

    /**
     * A missing host or progress entity closes the sheet straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);

        Bundle bundle = getArguments();
        host = bundle.getParcelable("HOST_ENTITY");
        goldboxProcess = bundle.getParcelable("ON_GOLDBOX_PROCESS_ENTITY");

        if (host == null || goldboxProcess == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Leaving the screen closes the sheet, so it never survives a pause. The 8281 post pairs with
     * the 8280 posted on resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissAllowingStateLoss();
        AppUtils.postEvent(8281, EventBus.getDefault());
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.postEvent(8280, EventBus.getDefault());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The immersive flags are set while the window cannot take focus, and focus is restored
        // afterwards. This is the usual Android way to keep the system bars hidden when a dialog
        // appears.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


        Window window = getDialog().getWindow();
        // The window slides in from the right, wraps its content in width, fills the full height
        // and has a transparent background.
        if (window != null) {
            setStyle(STYLE_NO_FRAME, 0);
            window.getAttributes().windowAnimations = R.style.dialogR2LAnim;
            window.setGravity(Gravity.RIGHT);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        String tvTitleStr = getResources().getString(R.string.liveroom_daily_ranking);
        if (CommonUtils.isNotEmpty(tvTitleStr)) {
            SpannableBuilder spannableBuilder =
                    new SpannableBuilder(tvTitleStr, new CustomCharacterStyle());
            tvTitle.setText(spannableBuilder);
        }


        // Rows are separated by vertical-list dividers and laid out in one column.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rankAdapter = new TreasureBoxRankAdapter(this, getContext());
        recyclerView.setAdapter(rankAdapter);

        // For a known type, the cached closed-box picture fills both box images, and an empty URL
        // falls back to the unknown-box icon. A type of 0 or less leaves the layout's own images.
        if (goldboxProcess.goldboxTypeId > 0) {
            String closePic = TreasureBoxCache.getInstance().getClosePic(goldboxProcess.goldboxTypeId);
            if (CommonUtils.isNotEmpty(closePic)) {
                AppInitHelper.getImageLoader().loadImage(getActivity(), closePic, hostTreasureBoxImg, R.drawable.nn_treasure_box_unknown_icon_small);
                AppInitHelper.getImageLoader().loadImage(getActivity(), closePic, treasureBoxImg, R.drawable.nn_treasure_box_unknown_icon_small);
            } else {
                hostTreasureBoxImg.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
                treasureBoxImg.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
            }
        }
        // The host avatar is requested at 200 by 200, with a default head image as the fallback.
        AppInitHelper.getImageLoader().loadAvatar(getActivity(), DispatcherUrls.appendImageSize(host.avatar, 200, 200),
                hostHeadImage, R.drawable.nn_icon_me_userhead_default);

        hostNameText.setText(CommonUtils.truncateDefault(host.loginname));
        updateProgress(this.goldboxProcess);

        // Refresh and load-more are routed to listener objects built with this dialog.
        loadingManager5 = new RefreshLoadMoreController();
        loadingManager5.setupSwipeLayout(getActivity(), this.swipeRefreshLayout);
        loadingManager5.setupRecyclerView(this.recyclerView, null);
        loadingManager5.setRefreshListener(new TreasureBoxRankDialogListener(this));
        loadingManager5.setLoadMoreListener(new TreasureBoxRankDialogNoOpListener(this));
        loadingManager5.setLoadMoreEnabled(true);
        // The loading views are set up before the first request, so its result has somewhere to
        // show.
        initLoadingManager();
        loadRank();

        if (keyListenerEnabled) {
            getDialog().setOnKeyListener(new TreasureBoxRankDialogKeyListener(this));
        }
    }

    /**
     * Does nothing unless both host and progress are given. An existing sheet under the same tag
     * is removed in its own transaction first, so only one stays. Both commits allow state loss,
     * so they go through even after the state is saved.
     */
    public static void show(FragmentManager fm, UserEntity host, OnGoldboxProcessEntity goldboxProcess) {
        if(host == null || goldboxProcess == null) {
            return;
        }
        Fragment oldFragment = fm.findFragmentByTag(fragmentTag);
        if (oldFragment != null && !oldFragment.isRemoving()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(oldFragment);
            ft.commitAllowingStateLoss();
        }

        Fragment fragment = new TreasureBoxRankDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("HOST_ENTITY", host);
        bundle.putParcelable("ON_GOLDBOX_PROCESS_ENTITY", goldboxProcess);
        fragment.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, fragmentTag);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onStickyEvent(EventWrapper event) {
        if (event == null)
            return;
        switch (event.getEventCode()) {
            // Rank loaded. Load state 256 ends the refresh, 257 resets load-more, and any other
            // state is left alone.
            case 45263: {
                int type = this.loadingManager5.getLoadState();

                if (type == 256) {
                    this.loadingManager5.finishRefresh();
                } else if (type == 257) {
                    this.loadingManager5.resetLoadMore();
                }
                GoldboxRankList rankList = (GoldboxRankList)event.getData();
                // A null payload stops here once the load state is settled, leaving the list as it
                // was.
                if(rankList == null){
                    return;
                }
                GoldboxRankList.RankBean selfInfo = rankList.self_info;
                if(selfInfo != null) {
                    // The viewer's own open count comes from self_info and is left unchanged when
                    // that entry is absent.
                    this.treasureBoxCountText.setText(getString(R.string.liveroom_treasure_open_num, selfInfo.num));
                }

                if(this.rankAdapter != null) {
                    showLoading();
                    this.rankAdapter.setData(rankList.rank_list);

                    if(rankList.rank_list.size() == 0) {
                        showContent();
                    }
                }
            }
                break;
            // Load failed. State 258 shows the retry view; state 256 ends the refresh and shows a
            // failure message; any other state does nothing.
            case 45264: {
                if (this.loadingManager5.getLoadState() == 258) {
                    showRetry();
                } else if (this.loadingManager5.getLoadState() == 256) {
                    this.loadingManager5.finishRefresh();
                    showFailMessage((FailEntity) event.getData(), getString(R.string.cmm_failed_to_refresh));
                }
            }
            break;
        }
    }

    /**
     * The percentage is collected times 100 over the cached target, in integer arithmetic: 250 of
     * 1000 gives 25. A target of 0 or less leaves the bar as it was but still sets the text, for
     * example 250/0. In right-to-left layouts the two numbers are written in reverse order.
     */
    private void updateProgress(OnGoldboxProcessEntity goldboxProcess) {
        if (goldboxProcess == null) {
            return;
        }

        int coinsCollected = goldboxProcess.coinsCollected;
        int coinsTarget = TreasureBoxCache.getInstance().getCoinsTarget(goldboxProcess.goldboxTypeId);
        // The views are null once the bindings are cleared, hence the checks.
        if(treasureBoxProgress != null) {
            if(coinsTarget > 0) {
                treasureBoxProgress.setProgress(coinsCollected * 100 / coinsTarget);
            }
        }
        if(treasureBoxProgressText != null) {
            if(ScreenUtils.isRtl()) {
                treasureBoxProgressText.setText(coinsTarget + "/" + coinsCollected);
            } else {
                treasureBoxProgressText.setText(coinsCollected + "/" + coinsTarget);
            }
        }
    }

    /**
     * A live progress message replaces the stored entity and refreshes the bar. Other commands and
     * messages that fail to parse are ignored.
     */
    @Override
    protected void onEvent (EventWrapper event) {
        if (event == null)
            return;

        switch (event.getEventCode()) {
            case 49153: {
                JSONObject json = (JSONObject) event.getData();
                String cmd = json.optString("cmd");
                if ("onGoldboxProcess".equalsIgnoreCase(cmd)) {
                    OnGoldboxProcessEntity entity = OnGoldboxProcessEntity.fromJson(json);
                    if(entity != null) {
                        goldboxProcess = entity;
                        updateProgress(goldboxProcess);
                    }
                }
            }
            break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_liveroom_treasure_box_rank_dialog;
    }
}

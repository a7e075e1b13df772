/*
 * Shows one host's daily treasure-box ranking: a header with the host's avatar, name, box image,
 * own open count and coin progress, above a refreshable list of ranked users. onCreate reads the
 * host and box-progress entities from the extras that start() writes, builds the header and list,
 * wires the refresh controller, shows the loading view and asks GoldboxProtocol for the day rank.
 * The answer is not returned to the caller; it arrives as a sticky event in onStickyEvent, which
 * ends the refresh or load-more state and fills the adapter, or shows retry or failure.
 * goldboxProcess is shared state: its type id picks the request and every box image, and lifecycle
 * events with an onGoldboxProcess command replace it and redraw the progress.
 */
package com.ixvivel.android.modules.liveroom.treasure_box;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.protocol.entity.UserEntity;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.helper.medalres.MedalResManager;
import com.ixvivel.android.common.view.GradientProgressBar;
import com.ixvivel.android.common.view.MedalsView;
import com.ixvivel.android.modules.liveroom.treasure_box.cache.TreasureBoxCache;
import com.ixvivel.android.protocols.GoldboxProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.GoldboxRankList;
import com.ixvivel.android.websocket.room_im.entity.OnGoldboxProcessEntity;

import app.util.CommonUtils;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

import org.json.JSONObject;

public class TreasureBoxRankActivity extends BaseActivity {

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
	 * Owns the swipe refresh and load-more state; its load state decides how result and failure
	 * events are handled.
	 */
	private RefreshLoadMoreController refreshHelper;

	private BaseRecyclerAdapter<GoldboxRankList.RankBean> rankAdapter;

	private UserEntity hostUser;

	/**
	 * Replaced whenever a matching lifecycle event parses; later fetches and row binds read the
	 * newest value.
	 */
	private OnGoldboxProcessEntity goldboxProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		hostUser = intent.getParcelableExtra("HOST_ENTITY");
		goldboxProcess = intent.getParcelableExtra("ON_GOLDBOX_PROCESS_ENTITY");
		// Every later step dereferences both entities, so the screen closes before building any
		// view if either extra is missing.
		if(hostUser == null || goldboxProcess == null){
			finish();
			return;
		}

		// Runs before the refresh controller is set up, so the adapter is already attached to the
		// RecyclerView when the controller receives it.
		initRankList();

		refreshHelper = new RefreshLoadMoreController();
		refreshHelper.setupSwipeLayout(context, swipeRefreshLayout);
		refreshHelper.setupRecyclerView(recyclerView, null);
		refreshHelper.setRefreshListener(new TreasureBoxRankActivityListener(this));
		refreshHelper.setLoadMoreListener(new TreasureBoxRankActivityNoOpListener(this));
		refreshHelper.setLoadMoreEnabled(true);

		// The loading view is up before the request goes out and stays until a result or failure
		// event replaces it.
		initLoadingView();
		new GoldboxProtocol().fetchDayRank(hostUser.user_id, goldboxProcess.goldboxTypeId);
	}

	private void initLoadingView() {
		setLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
			@Override
			public void onRetry(View contentView) {
				// onRetry wires the retry button of the retry view; onViewAttached sets the
				// empty-state message.
				if (contentView != null) {
					View v = contentView.findViewById(R.id.id_btn_retry);
					if (v != null) {
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Loading is shown first so the retry view disappears while the
								// new request runs.
								showLoadingView();
								fetchRankList();
							}
						});
					}
				}
			}

			@Override
			public void onViewAttached(View contentView) {
				if (contentView != null) {
					TextView textView = (TextView) contentView.findViewById(R.id.empty_text);
					if (textView != null) {
						textView.setText(getResources().getString(R.string.liveroom_treasure_rank_no_data));
					}
				}
			}
		});
		showLoadingView();
	}

	private void initRankList() {
		String content = getResources().getString(R.string.liveroom_daily_ranking);
		if (CommonUtils.isNotEmpty(content)) {
			SpannableBuilder spannableBuilder = new SpannableBuilder(content, new CustomCharacterStyle());
			tvTitle.setText(spannableBuilder);
		}

		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));	//显示分割线
		recyclerView.setLayoutManager(new LinearLayoutManager(context));

		// Raw adapter type, so convert receives Object and casts each item to RankBean.
		rankAdapter = new BaseRecyclerAdapter(getCurrentActivity()) {
			@Override
			public int getItemLayoutId(Object data) {
				return R.layout.nn_liveroom_treasure_box_rank_item;
			}

			@Override
			public void convert(ViewHelper holder, Object data, int position) {
				GoldboxRankList.RankBean rankBean = (GoldboxRankList.RankBean)data;
				// The first three rows show a medal image instead of a number: position 0 uses
				// topfans_1, 1 uses topfans_2, and 2 keeps the topfans_3 default. From position 3
				// on, the text shows position + 1, so position 3 reads "4".
				if(position <= 2){
					holder.setVisible(R.id.rank_image, true);
					holder.setVisible(R.id.rank_text, false);
					int resId = R.drawable.nn_gift_rank_topfans_3;
					if(position == 0){
						resId = R.drawable.nn_gift_rank_topfans_1;
					}else if(position == 1){
						resId = R.drawable.nn_gift_rank_topfans_2;
					}
					holder.setImageResource(R.id.rank_image, resId);
				}else{
					holder.setVisible(R.id.rank_image, false);
					holder.setVisible(R.id.rank_text, true);
					holder.setText(R.id.rank_text, String.valueOf(position+1));
				}

				BaseActivity ctx = getCurrentActivity();

				ImageView head = (ImageView) holder.getView(R.id.host_head_image);
				AppHelper.getImageLoader().loadAvatar(
						ctx,
						DispatcherUrls.appendImageSize(rankBean.avatar, 200, 200),
						head, R.drawable.nn_icon_me_userhead_default);

				holder.setText(R.id.host_name_text, CommonUtils.truncate(rankBean.loginname, 25));

				MedalsView medalsView = (MedalsView) holder.getView(R.id.host_medals_view);
				medalsView.setMedalsDefault(MedalResManager.getInstance().getMedalBitmaps(rankBean.medals));

				// level icon
				ImageView levelIcon = (ImageView) holder.getView(R.id.host_level_image);
				Bitmap levelBitmap = LevelBadgeHelper.getCachedLevelBadge(getCurrentActivity(), rankBean.level);
				levelIcon.setImageBitmap(levelBitmap);

				holder.setText(R.id.treasure_box_count_text,
						getString(R.string.liveroom_treasure_open_num, rankBean.num));

				ImageView image = (ImageView) holder.getView(R.id.host_treasure_box_img);
				// All rows show the same closed-box picture for the current type; with a type id
				// of zero or less the row's image view is left as it is.
				if (goldboxProcess.goldboxTypeId > 0) {
					String pic = TreasureBoxCache.getInstance().getClosePic(goldboxProcess.goldboxTypeId);
					// An empty cached picture means the fallback drawable is set directly;
					// otherwise that drawable is the loader's placeholder.
					if(CommonUtils.isNotEmpty(pic)){
						AppHelper.getImageLoader().loadImage(
								getCurrentActivity(),
								pic,
								image,
								R.drawable.nn_treasure_box_unknown_icon_small);
					}else{
						image.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
					}
				}
			}
		};

		recyclerView.setAdapter(rankAdapter);
		// The header's two box images follow the same rule as the rows: nothing is set for a
		// non-positive type id.
		if (goldboxProcess.goldboxTypeId > 0) {
			String pic = TreasureBoxCache.getInstance().getClosePic(goldboxProcess.goldboxTypeId);
			if(CommonUtils.isNotEmpty(pic)){
				AppHelper.getImageLoader().loadImage(
						getCurrentActivity(),
						pic,
						hostTreasureBoxImg,
						R.drawable.nn_treasure_box_unknown_icon_small);
				AppHelper.getImageLoader().loadImage(
						getCurrentActivity(),
						pic,
						treasureBoxImg,
						R.drawable.nn_treasure_box_unknown_icon_small);
			}else{
				hostTreasureBoxImg.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
				treasureBoxImg.setImageResource(R.drawable.nn_treasure_box_unknown_icon_small);
			}
		}

		AppHelper.getImageLoader().loadAvatar(
				getCurrentActivity(),
				DispatcherUrls.appendImageSize(hostUser.avatar, 200, 200),
				hostHeadImage, R.drawable.nn_icon_me_userhead_default);
		hostNameText.setText(CommonUtils.truncateDefault(hostUser.loginname));

		// First progress comes from the intent entity; lifecycle events update it later.
		updateProgress(goldboxProcess);
	}

	@Override
	public int getLayoutId() {
		return R.layout.nn_liveroom_treasure_box_rank_activity;
	}

	@Override
	public boolean isStatusBarColorEnabled() {
		return false;
	}

	@Override
	protected void onStickyEvent(final EventWrapper eventWrapper) {
		if(eventWrapper == null){
			return;
		}
		int eventCode = eventWrapper.getEventCode();
		// Event 45263 carries a GoldboxRankList. The refresh or load-more state is ended first, so
		// the spinner stops even when the data is null.
		if(eventCode == 45263){
			int loadState = refreshHelper.getLoadState();
			if(loadState == 256){
				refreshHelper.finishRefresh();
			} else if (loadState == 257) {
				refreshHelper.resetLoadMore();
			}
			GoldboxRankList res = (GoldboxRankList) eventWrapper.getData();
			if (res == null) {
				return;
			}
			GoldboxRankList.RankBean self_info = res.self_info;
			// self_info, when present, updates the header open count, apart from the list rows.
			if (self_info != null) {
				treasureBoxCountText.setText(getString(R.string.liveroom_treasure_open_num, self_info.num));
			}
			if(rankAdapter != null){
				// Content is shown before the data is set; an empty list then switches to the
				// empty view.
				showContentView();
				rankAdapter.setData(res.rank_list);
				if (res.rank_list.size() == 0) {
					showEmptyView();
				}
			}

		}else if(eventCode == 45264){
			if (refreshHelper.getLoadState() == 258) {
				showRetryView();
			} else if (refreshHelper.getLoadState() == 256) {
				refreshHelper.finishRefresh();
				FailEntity failEntity = (FailEntity) eventWrapper.getData();
				showFailToast(failEntity, getString(R.string.cmm_failed_to_refresh));
			}
			return;
		}
	}

	@Override
	protected void onLifecycleEvent(EventWrapper eventWrapper) {
		if(eventWrapper == null){
			return;
		}
		int event = eventWrapper.getEventCode();
		// Event 49153 carries a JSONObject; only a cmd matching onGoldboxProcess, in any letter
		// case, is used, and a null parse result keeps the old progress.
		if(event == 49153){
			JSONObject json = (JSONObject)eventWrapper.getData();
			String cmd = json.optString("cmd");
			if("onGoldboxProcess".equalsIgnoreCase(cmd)){
				OnGoldboxProcessEntity entity = OnGoldboxProcessEntity.fromJson(json);
				if(entity != null){
					goldboxProcess = entity;
					updateProgress(goldboxProcess);
				}
			}
			return;
		}
	}

	@OnClick(R.id.back_btn)
	public void onViewClicked() {
		finish();
	}

	/**
	 * Same request as in onCreate, using the current type id; the retry button calls it.
	 */
	final void fetchRankList(){
		new GoldboxProtocol().fetchDayRank(hostUser.user_id, goldboxProcess.goldboxTypeId);
	}

	/**
	 * Does nothing if any argument is null; the extra keys must match those read in onCreate.
	 */
	public static void start(Context ctx, UserEntity host, OnGoldboxProcessEntity entity ) {
		if (ctx == null || host == null || entity == null) {
			return;
		}
		Intent intent = new Intent(ctx, TreasureBoxRankActivity.class);
		intent.putExtra("HOST_ENTITY", host);
		intent.putExtra("ON_GOLDBOX_PROCESS_ENTITY", entity);
		ctx.startActivity(intent);
	}

	private void updateProgress(OnGoldboxProcessEntity entity) {
		if (entity == null) {
			return;
		}
		int coinsCollected = entity.coinsCollected;
		// The target comes from the cache by type id, not from the entity.
		int coinsTarget = TreasureBoxCache.getInstance().getCoinsTarget(entity.goldboxTypeId);
		// The bar is only moved when the target is positive, as an integer percentage: 250
		// collected of 1000 gives 25. The text below is still written, for example "250/0".
		if(treasureBoxProgress != null && coinsTarget > 0){
			treasureBoxProgress.setProgress(coinsCollected*100/coinsTarget);
		}
		if(treasureBoxProgressText != null){
			// right-to-left layouts show the numbers in reverse order
			if (ScreenUtils.isRtl()){
				// With a target of 1000 and 250 collected, RTL shows "1000/250" and LTR shows
				// "250/1000".
				treasureBoxProgressText.setText(coinsTarget + "/" + coinsCollected);
			}else{
				treasureBoxProgressText.setText(coinsCollected + "/" + coinsTarget);
			}
		}
	}
}

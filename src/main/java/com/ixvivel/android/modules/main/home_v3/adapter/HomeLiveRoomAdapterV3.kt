/*
 * Binds the home feed's mixed rows: section headers, grid live room cards, a horizontally
 * scrolling banner, a category strip, recommended hosts and empty placeholders. Each item type
 * gets a layout registered in init, and convert dispatches on that type. A live card takes its
 * column side from its distance to the header above it, picks one of three label styles and, when
 * its item is flagged expanded, hands its video container to the shared HomeLivePlayerManager and
 * runs a 500 ms progress animation. notifyStartLive and notifyStopLive only toggle that flag and
 * rebind the row, so playback state always flows through convert. One BannerHelper is reused by
 * every banner bind and is also paused and resumed through startBanner and stopBanner.
 */
package com.ixvivel.android.modules.main.home_v3.adapter

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.LiveRankLabel
import com.pribevel.base.protocol.entity.UserEntity
import com.pribevel.common.utils.ScreenUtils
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.common.utils.CommonHelper
import com.ixvivel.android.common.view.DonutProgress
import com.ixvivel.android.common.view.banner.BannerAdapter
import com.ixvivel.android.common.view.banner.BannerHelper
import com.ixvivel.android.common.view.banner.SpeedRecyclerView
import com.ixvivel.android.modules.main.liveplayer.HomeLivePlayerManager
import com.ixvivel.android.modules.main.category.view.CategoryDetailActivityV2
import com.ixvivel.android.modules.main.category.view.CategoryListActivity
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelEntityV3
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelItemV3
import com.ixvivel.android.modules.profile.UserProfileActivity
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.LanguageInfo
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager.RecommendTracker
import app.util.CommonUtils
import app.log.Logger
import app.analytics.AppLogger
import app.analytics.LaunchTimer
import org.jetbrains.anko.startActivity

/**
 * onBannerListener is handed to every BannerAdapter this adapter creates; the type field of each
 * item in datas selects its layout.
 */
class HomeLiveRoomAdapterV3(datas: List<HomeChannelItemV3>, private val onBannerListener: BannerAdapter.OnBannerClickListener) : BaseMultiItemQuickAdapter<HomeChannelItemV3, BaseViewHolder>(datas) {
    /**
     * One helper for the whole adapter: each banner bind resets its margins, reattaches it to that
     * row's RecyclerView and restarts auto play.
     */
    private val bannerScroller = BannerHelper()
    /**
     * Replaced by a new BannerAdapter on every bind of a banner row with at least one banner.
     */
    private var bannerAdapter: BannerAdapter? = null

    /**
     * ITEM_TYPE_LIVEROOM and ITEM_TYPE_LIVEROOM_GRID inflate the same card layout and share
     * bindLiveRoom; only the grid type reacts to notifyStartLive and notifyStopLive.
     */
    init {
        addItemType(ITEM_TYPE_HEADER, R.layout.nn_home_liveroom_list_item_header)
        addItemType(ITEM_TYPE_LIVEROOM_GRID, R.layout.nn_home_liveroom_item_game_grid)
        addItemType(ITEM_TYPE_LIVEROOM, R.layout.nn_home_liveroom_item_game_grid)
        addItemType(ITEM_TYPE_BANNER, R.layout.nn_layout_home_item_banner)
        addItemType(ITEM_TYPE_CATORGORY_LIST, R.layout.nn_layout_home_item_category_list)
        addItemType(ITEM_TYPE_EMPTY_HOLDER, R.layout.nn_home_liveroom_item_holder_empty)
        addItemType(ITEM_TYPE_RECOMMEND_HOST, R.layout.nn_home_liveroom_item_recommend_host)
    }

    override fun convert(helper: BaseViewHolder, item: HomeChannelItemV3) {
        val type = helper.itemViewType
        when (type) {
            ITEM_TYPE_HEADER -> {
                // The title comes from hotLive's localized texts through resolveLanguageText;
                // without hotLive the header shows an empty title and no more link.
                val name2: String? = if (item.hotLive != null) {
                    resolveLanguageText(item.hotLive!!.lang)
                } else {
                    ""
                }
                // The more link shows only when hide_more is exactly 0; any other value, or a
                // missing hotLive, hides it.
                val showMore = item.hotLive != null && item.hotLive!!.hide_more == 0
                helper.setVisible(R.id.tv_home_liveroom_more_text, showMore)
                helper.setText(R.id.tv_home_liveroom_channel_name, name2)
                // The click is delivered to the item child click listener of BaseQuickAdapter, not
                // handled in this adapter.
                helper.addOnClickListener(R.id.tv_home_liveroom_more_text)
            }
            ITEM_TYPE_LIVEROOM, ITEM_TYPE_LIVEROOM_GRID -> bindLiveRoom(helper, item)
            ITEM_TYPE_BANNER -> {
                bannerScroller.setEdgeMargin(20)
                bannerScroller.setItemPaddingDp(6)
                val mRecyclerView = helper.getView<SpeedRecyclerView>(R.id.rcv_home_banner)
                val mListBanner = item.banners
                val bannerWidth = ScreenUtils.getScreenWidth(mContext)
                var bannerHeight = 0
                // Height keeps a 150:312 ratio to the width left after both edge margins. With a
                // 1080 px screen and mEdgeMargin of 78 px: (1080 - 156) * 150 / 312 = 444 px after
                // integer division. An empty banner list keeps height 0, collapsing the strip.
                if (!mListBanner.isEmpty()) {
                    val iIconPadding: Int = bannerScroller.getItemPadding()
                    val mEdgeMargin = ScreenUtils.dp2px(mContext, (bannerScroller.getEdgeMargin() + iIconPadding).toFloat())
                    bannerHeight = (bannerWidth - 2 * mEdgeMargin) * 150 / 312
                }
                var mLayoutParams: ViewGroup.LayoutParams? = null
                if (mRecyclerView != null) {
                    mLayoutParams = mRecyclerView.getLayoutParams()
                }
                if (mLayoutParams != null) {
                    mLayoutParams.width = bannerWidth
                }
                if (mLayoutParams != null) {
                    mLayoutParams.height = bannerHeight
                }
                mRecyclerView?.setLayoutParams(mLayoutParams)
                var mLayoutParams1 = helper.getView<RelativeLayout>(R.id.rl_banner_container).getLayoutParams()

                // The cast needs the container's parent to be laid out by a GridLayoutManager; the
                // top gap is 16 dp only when there are banners.
                mLayoutParams1 = mLayoutParams1 as GridLayoutManager.LayoutParams
                if (item.banners.size == 0) {
                    mLayoutParams1!!.topMargin = 0
                } else {
                    mLayoutParams1!!.topMargin = ScreenUtils.dpToPx(mContext, 16f)
                }
                helper.getView<RelativeLayout>(R.id.rl_banner_container).setLayoutParams(mLayoutParams1)
                if (item.banners.size > 0) {
                    mRecyclerView.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
                    bannerAdapter = BannerAdapter(mContext, item.banners, bannerScroller)
                    bannerAdapter!!.setOnBannerClickListener(onBannerListener)
                    mRecyclerView.setAdapter(bannerAdapter)
                    bannerScroller.attachToRecyclerView(mRecyclerView)
                    // Starts at index banners.size * 50, e.g. 150 for three banners, without
                    // animation.
                    bannerScroller.scrollTo(item.banners.size * 50, false)
                    bannerScroller.startAutoPlay()
                }
            }
            ITEM_TYPE_CATORGORY_LIST -> bindCategoryList(helper, item)
            ITEM_TYPE_EMPTY_HOLDER -> bindEmptyHolder(helper, item)
            ITEM_TYPE_RECOMMEND_HOST -> bindRecommendHosts(helper, item)
            else -> {
            }
        }
        // Every bind of a live card calls LaunchTimer.endMainStart, not only the first one.
        val itemType = helper.itemViewType
        if (itemType == ITEM_TYPE_LIVEROOM || itemType == ITEM_TYPE_LIVEROOM_GRID) {
            LaunchTimer.endMainStart()
        }
    }

    private fun bindRecommendHosts(helper: BaseViewHolder, item: HomeChannelItemV3) {
        val recommendRecyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        val recommendHostEntity = item.recommendHost
        // Nothing is bound unless both recommendHost and its host_list are present.
        if (recommendHostEntity != null) {
            val listHosts = recommendHostEntity.host_list
            if (listHosts != null) {
                val showList = ArrayList<UserEntity>()
                showList.addAll(listHosts)
                val recommendHostAdapter = HomeRecommendHostAdapter()
                // Stats params carry the row's channelKey and its position as a string.
                recommendHostAdapter.setStatsParams(item.channelKey, item.position.toString())
                recommendHostAdapter.onItemClickListener = object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        // Positions outside the data and users without a positive user_id are
                        // ignored; a living host opens the live room tagged with this row's
                        // channelKey, anyone else opens the profile page.
                        if (position < recommendHostAdapter.data.size) {
                            val info = recommendHostAdapter.data[position]
                            if (info != null && info.user_id > 0) {
                                AppLogger.logEvent3(mContext, "home", "hostrecommend", "open", null)
                                if (info.isLiving) {
                                    CommonHelper.openLiveRoomWithLocation(mContext, info, item.channelKey)
                                } else {
                                    UserProfileActivity.start(mContext, info)
                                }
                            }
                        }
                    }
                }
                recommendRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                recommendRecyclerView.adapter = recommendHostAdapter
                recommendHostAdapter.setNewData(listHosts)
            }
        }
    }

    private fun bindCategoryList(helper: BaseViewHolder, item: HomeChannelItemV3) {
        val categoryRecyclerView = helper.getView<RecyclerView>(R.id.rv_home_category_list)
        val tvMore = helper.getView<TextView>(R.id.tv_home_liveroom_more_text)
        // setGone(id, true) makes the view visible and false hides it, so the more area appears
        // only when categories exist.
        if (item.categories.isEmpty()) {
            helper.setGone(R.id.rl_more, false)
        } else {
            helper.setGone(R.id.rl_more, true)
        }
        // Both the more link and a category tap log a home/channel event; the more link passes the
        // whole category list to CategoryListActivity under category_list_key.
        tvMore.setOnClickListener {
            mContext.startActivity<CategoryListActivity>("category_list_key" to item.categories)
            AppLogger.logEvent(mContext, null, "home", "channel",
                    "More", null, null)
        }
        val adapter = HomeCategoryAdapterV3(item.categories)
        adapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A missing channel_key becomes an empty string, and the detail page title is the
                // entity's localized name from resolveLanguageText.
                val entity = adapter.getItem(position) as HomeChannelEntityV3
                CategoryDetailActivityV2.start(mContext, entity.channel_key
                        ?: "", resolveLanguageText(entity.lang))
                AppLogger.logEvent(mContext, null, "home", "channel",
                        null, entity.channel_key ?: "", null)
            }
        }
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        categoryRecyclerView.layoutManager = layoutManager
        categoryRecyclerView.adapter = adapter
    }

    /**
     * Empty placeholder rows need no binding; the inflated layout is shown as is.
     */
    fun bindEmptyHolder(helper: BaseViewHolder, item: HomeChannelItemV3) {
    }

    /**
     * Binds one live card in a fixed order: padding by column side, tracking tag, images and
     * texts, the label area, then playback state and the lucky draw icon. An early return when a
     * label view is missing skips all later steps.
     */
    private fun bindLiveRoom(helper: BaseViewHolder, item: HomeChannelItemV3) {
        val layoutPosition = helper.layoutPosition
        // span here is the distance back to the nearest header, 1 to 8, not a grid span size; odd
        // values are treated as one side and even as the other, and RTL swaps them.
        val span = getSpanSize(layoutPosition)
        val isRtl = ScreenUtils.isRtl()
        // 偶数为右边
        val isOddSpan = span and 1 != 0
        // Padding is 10 dp on one side and 5 dp on the other. Example: the first card after a
        // header has span 1, odd, so in LTR it gets left 10 dp and right 5 dp; the second has span
        // 2 and gets left 5 dp and right 10 dp.
        if (!isRtl && isOddSpan || isRtl && !isOddSpan) {
            helper.itemView.setPadding(ScreenUtils.dp2px(mContext, (STROKE_6).toFloat()), 0, ScreenUtils.dp2px(mContext, (STROKE_3).toFloat()), 0)
        } else {
            helper.itemView.setPadding(ScreenUtils.dp2px(mContext, (STROKE_3).toFloat()), 0, ScreenUtils.dp2px(mContext, (STROKE_6).toFloat()), 0)
        }

        // 推荐流打点
        RecommendTracker.getInstance()
                .tagView(helper.itemView, "2", "", item)

        val imageLoader = AppHelper.getImageLoader()
        val coverUrl = DispatcherUrls.resolveImgUrl(item?.user?.pic)
        // A failed cover load shows the rounded default cover drawable.
        imageLoader.displayErrorImage(coverUrl, helper.getView(R.id.iv_home_liveroom_cover), R.drawable.nn_live_rounded_cover_default)

        val header_url = DispatcherUrls.resolveImgUrl(item?.user?.avatar)
        AppHelper.getImageLoader().displayImage(header_url, helper.getView(R.id.iv_user_head), R.drawable.nn_icon_me_userhead_default)

        val learning_status_tag = helper.getView<TextView>(R.id.tv_type_tag)
        learning_status_tag.setBackground(CommonUtils.createRoundedDrawable("#F86262", 2))
        learning_status_tag.setText(mContext.getString(R.string.cmm_live))
        helper.setText(R.id.tv_home_liveroom_introduce, item?.user?.anchor_intro)
        // The login name goes through CommonUtils.truncate with a limit of 12; a missing user
        // gives an empty name.
        helper.setText(R.id.tv_user_name, CommonUtils.truncate(item?.user?.loginname ?: "", 12))


        //推荐tag
        var recommendTagView = helper.getView<TextView>(R.id.recommend_tag_view)
        var recView = helper.getView<LinearLayout>(R.id.wrap_rec_label)
        var hourRankView = helper.getView<View>(R.id.wrap_rank_label)

        // All three label views are hidden before the branches below, because a recycled card may
        // still show another item's label; at most one of them is made visible again.
        if (recommendTagView == null || recView == null || hourRankView == null) {
            return
        }
        recommendTagView.visibility = View.GONE
        recView.visibility = View.GONE
        hourRankView.visibility = View.GONE

        var operation_label: UserEntity.RecommendTag? = item.user?.operation_label
        var recognize_label_v2: List<UserEntity.RecognizeLabel>? = item.user?.recognize_label_v2
        var rank_labels: List<LiveRankLabel>? = item?.user?.rank_labels
        // show_label selects the style: 2 uses the hour rank, 1 the recognize labels and 0 the
        // operation label, each only when its own data is present; otherwise no label shows.
        if (item.user?.show_label == 2 && (rank_labels != null && rank_labels.size > 0)) {
            hourRankView.visibility = View.VISIBLE
            recommendTagView.visibility = View.GONE
            recView.visibility = View.GONE
            var hourRankIcon = helper.getView<ImageView>(R.id.iv_hour_rank_icon)
            var hourRankLabel = helper.getView<TextView>(R.id.tv_hour_rank_label)
            val length = rank_labels.size
            // Only the first label whose label_type is hour_rank is used; its icon key is looked
            // up in crIconMap, and its text fills the liveroom_hour_rank_top format.
            for (i in 0 until length) {
                val rankLabel = rank_labels[i]
                if (rankLabel.label_type == "hour_rank") {
                    if (rankLabel.show_icon == 1 && !TextUtils.isEmpty(rankLabel.icon_key)) {
                        val iconKey = rankLabel.icon_key
                        val iconUrl = DispatcherUrls.resolveImgUrl(item.crIconMap?.get(iconKey))
                        AppHelper.getImageLoader().displayLoadingImage(iconUrl, hourRankIcon, R.drawable.nn_home_live_hour_rank_icon)
                    }
                    val topStr = mContext.getString(R.string.liveroom_hour_rank_top)
                    val label = String.format(topStr, rankLabel.label)
                    hourRankLabel.text = label
                    break
                }
            }
        } else if (item.user?.show_label == 1 && (recognize_label_v2 != null && recognize_label_v2.size > 0)) {
            recommendTagView.visibility = View.GONE
            recView.visibility = View.VISIBLE
            val iconsMap = item.icons
            // Child views act as fixed slots: all are hidden first, then label i fills slot i, so
            // labels whose show_recognize_label is not 1 leave gaps and labels from index 6 on are
            // never shown.
            val length = recView.childCount
            for (i in 0 until length) {
                recView.getChildAt(i).visibility = View.GONE
            }
            val size = recognize_label_v2.size
            for (i in 0 until size) {
                val recognizeLabel = recognize_label_v2[i]
                if (recognizeLabel.show_recognize_label == 1 && i < 6) {
                    var view = recView.getChildAt(i)
                    view.visibility = View.VISIBLE
                    val recIcon = view.findViewById<ImageView>(R.id.iv_rec_icon)
                    var recLabel = view.findViewById<TextView>(R.id.tv_rec_label)
                    if (recognizeLabel.show_icon == 1) {
                        recIcon.visibility = View.VISIBLE
                        // icon_key is resolved through item.icons; a key with no entry leaves the
                        // image untouched while it stays visible.
                        val key = iconsMap?.get(recognizeLabel.icon_key)
                        if (!TextUtils.isEmpty(key)) {
                            val iconUrl = DispatcherUrls.resolveImgUrl(key)
                            AppHelper.getImageLoader().displayLoadingImage(iconUrl, recIcon, R.drawable.nn_home_live_icon_kill)
                        }
                    } else {
                        recIcon.visibility = View.GONE
                    }
                    recLabel.text = recognizeLabel.label
                    // The slot background is cast to GradientDrawable and recolored per label, so
                    // the slot layouts need such a background.
                    var bg = view.background as GradientDrawable
                    // Color.parseColor throws IllegalArgumentException when the color string
                    // cannot be parsed; the background then keeps its current color.
                    try {
                        bg.setColor(Color.parseColor(recognizeLabel.color))
                    } catch (e: Exception) {
                        Logger.debug(BaseQuickAdapter.TAG, "invalid recognize label color", null)
                    }
                }
            }
        } else if (item.user?.show_label == 0 && (operation_label != null && !TextUtils.isEmpty(operation_label.title))) {
            // The title is known to be non-empty here; if createRoundedDrawable returns null for
            // the color, the tag is hidden rather than shown without a background.
            var rec_tag: UserEntity.RecommendTag = operation_label!!
            recommendTagView.visibility = View.VISIBLE
            recView.visibility = View.GONE
            recommendTagView.text = rec_tag.title
            var drawable = CommonUtils.createRoundedDrawable(rec_tag.color, 2)
            if (drawable != null) {
                recommendTagView.background = drawable
            } else {
                recommendTagView.visibility = View.GONE
            }
        }

        //人气值
        helper.setText(R.id.tv_viewer_count, item.user?.viewers.toString())
        // 开播直接播放
        val videoContainer = helper.getView<FrameLayout>(R.id.video_container)
        val playLayout = helper.getView<RelativeLayout>(R.id.rl_progress)
        val progress = helper.getView<DonutProgress>(R.id.play_progress)
        // expanded is set by notifyStartLive and cleared by notifyStopLive, and each of those
        // rebinds the row into one of these two branches.
        if (item.expanded) {
            videoContainer?.run {
                visibility = View.VISIBLE
                Logger.debug(BaseQuickAdapter.TAG, "startPlay() position:$layoutPosition", null)
                // 修改视频容器的高度
                val layoutParams = this.layoutParams
                // Video height is 0.56 of half the content width left after 30 dp. Example: 1080
                // px content and 30 dp = 90 px give (1080 - 90) / 2 = 495, and 495 * 0.56 = 277.2,
                // truncated to 277 px. The progress overlay gets the same height.
                val itemWidth = (ScreenUtils.getContentWidth(mContext) - ScreenUtils.dpToPx(mContext, 30f)) / 2
                layoutParams.height = (itemWidth.toDouble() * 0.56).toInt()
                this.layoutParams = layoutParams

                // 播放条
                val progressLayoutParams = playLayout.layoutParams
                progressLayoutParams.height = layoutParams.height
                playLayout.layoutParams = progressLayoutParams
                helper.setVisible(R.id.iv_home_liveroom_cover, true)

                // The cover stays visible and is passed to the shared player manager together with
                // the video container and the row position.
                HomeLivePlayerManager.getInstance().run {
                    init(mContext, item.user!!, helper.getView<FrameLayout>(R.id.video_container), helper.getView(R.id.iv_home_liveroom_cover), helper.layoutPosition)
                    play()
                }

                playLayout.visibility = View.VISIBLE
                // The animator lives on the item so that a rebind or a stop can cancel the
                // previous run; it counts 0 to 100 over 500 ms, and ProgressUpdateListener hides
                // the overlay at 100.
                if (item.animator != null) {
                    item.animator?.cancel()
                    item.animator = null
                }
                item.animator = ValueAnimator.ofInt(0, 100)
                item.animator?.run {
                    duration = 500
                    addUpdateListener(ProgressUpdateListener(progress, playLayout))
                    start()
                }
            }
        } else {
            // Stopping leaves the cover visible, hides the overlay and the video container, and
            // cancels any running animator.
            if (helper.getView<View>(R.id.iv_home_liveroom_cover) != null) {
                helper.setVisible(R.id.iv_home_liveroom_cover, true)
                Logger.debug(BaseQuickAdapter.TAG, "stopPlay() position:$layoutPosition", null)
            }
            playLayout.visibility = View.GONE
            if (item.animator != null) {
                item.animator?.cancel()
                item.animator = null
            }
            videoContainer?.visibility = View.GONE
        }

        // The lucky draw icon shows only when lucky_draw_on_going is exactly 1.
        if (item.user?.lucky_draw_on_going == 1) {
            helper.setGone(R.id.iv_luckydraw, true)
        } else {
            helper.setGone(R.id.iv_luckydraw, false)
        }
    }

    /**
     * Resumes auto play on the shared bannerScroller.
     */
    fun startBanner() {
        bannerScroller.startAutoPlay()
    }

    /**
     * Pauses auto play on the shared bannerScroller; a later banner bind starts it again.
     */
    fun stopBanner() {
        bannerScroller.stopAutoPlay()
    }

    /**
     * Out of range positions are ignored, and only grid live cards are expanded; notifyItemChanged
     * rebinds the row so bindLiveRoom starts playback.
     */
    fun notifyStartLive(position: Int) {
        Logger.debug(BaseQuickAdapter.TAG, "notifyItemStartLive->1 position:$position", null)
        if (data == null || position <= -1 || position >= data.size) {
            return
        }
        if (getItemViewType(position) == ITEM_TYPE_LIVEROOM_GRID) {
            Logger.debug(BaseQuickAdapter.TAG, "notifyItemStartLive->2 position:$position", null)
            getItem(position)!!.expanded = true
            notifyItemChanged(position)
        }
    }

    /**
     * Counts back to the nearest header within seven rows: 1 when the previous row is a header, up
     * to 7, and 8 when none of those seven is a header. Example: a header at 4 and a card at 7
     * give 3. bindLiveRoom uses only its parity.
     */
    fun getSpanSize(position: Int): Int {
        if ((position - 1 >= 0) && data[position - 1] != null && data[position - 1].type == ITEM_TYPE_HEADER) {
            return 1
        }
        if ((position - 2 >= 0) && data[position - 2] != null && data[position - 2].type == ITEM_TYPE_HEADER) {
            return 2
        }
        if ((position - 3 >= 0) && data[position - 3] != null && data[position - 3].type == ITEM_TYPE_HEADER) {
            return 3
        }
        if ((position - 4 >= 0) && data[position - 4] != null && data[position - 4].type == ITEM_TYPE_HEADER) {
            return 4
        }
        if ((position - 5 >= 0) && data[position - 5] != null && data[position - 5].type == ITEM_TYPE_HEADER) {
            return 5
        }
        if ((position - 6 >= 0) && data[position - 6] != null && data[position - 6].type == ITEM_TYPE_HEADER) {
            return 6
        }
        if ((position - 7 >= 0) && data[position - 7] != null && data[position - 7].type == ITEM_TYPE_HEADER) {
            return 7
        }
        return 8
    }

    /**
     * Mirrors notifyStartLive: clears expanded on a grid live card and rebinds it, so bindLiveRoom
     * hides the video and cancels the animation.
     */
    fun notifyStopLive(position: Int) {
        Logger.debug(BaseQuickAdapter.TAG, "notifyItemStopLive->1 position:$position", null)
        if (data == null || position <= -1 || position >= data.size) {
            return
        }
        if (getItemViewType(position) == ITEM_TYPE_LIVEROOM_GRID) {
            Logger.debug(BaseQuickAdapter.TAG, "notifyItemStopLive->2 position:$position", null)
            getItem(position)!!.expanded = false
            notifyItemChanged(position)
        }
    }

    /**
     * Feeds the animator value into the DonutProgress and hides the overlay once the value reaches
     * 100, which ValueAnimator.ofInt(0, 100) yields at its end.
     */
    private class ProgressUpdateListener internal constructor(private val progress: DonutProgress, private val playLayout: RelativeLayout) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val progress = animation.animatedValue as Int
            this.progress.setProgress(progress)
            if (progress == 100) {
                playLayout.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Item type ids must match the type field of HomeChannelItemV3 and the layouts registered
         * in init.
         */
        private const val ITEM_TYPE_LIVEROOM = 1001
        private const val ITEM_TYPE_LIVEROOM_GRID = 1002
        private const val ITEM_TYPE_HEADER = 1003
        private const val ITEM_TYPE_BANNER = 1004
        private const val ITEM_TYPE_CATORGORY_LIST = 1005
        private const val ITEM_TYPE_EMPTY_HOLDER = 1008
        private const val ITEM_TYPE_RECOMMEND_HOST = 1009
        /**
         * Card paddings in dp for bindLiveRoom: the 5 dp side and the 10 dp side.
         */
        private const val STROKE_3 = 5
        private const val STROKE_6 = 10

        /**
         * Picks text for the current region: an entry whose location equals the region country
         * wins, then one whose location is default in any case, then the first entry; later
         * duplicates overwrite earlier ones. Example: region FR with entries en, default and FR
         * returns the FR text, region DE returns the default text, and a null region compares as
         * an empty string. A null or empty list gives an empty string.
         */
        fun resolveLanguageText(langs: List<LanguageInfo>?): String {
            if (langs == null || langs.isEmpty()) {
                return ""
            }
            var country = DispatcherUrls.getRegionCountry()
            if (country == null) {
                country = ""
            }
            var one: String? = null
            var two: String? = null
            for (langInfo in langs) {
                if (langInfo.location == country) {
                    one = langInfo.text
                }
                if (langInfo.location.equals("default", ignoreCase = true)) {
                    two = langInfo.text
                }
            }
            if (one == null) {
                one = two ?: langs[0].text
            }
            return one
        }
    }
}

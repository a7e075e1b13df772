/*
 * Binds a mixed home list of RecommendFollowEntity rows into four layouts chosen by item type: a
 * section header, a vertical stack of offline users, a live room card, and a horizontal recently
 * watched list with its own nested adapter. Taps on offline users and recent entries go to the
 * single listener given to setItemClickListener, while the header and live card set text, images
 * and visibility only. A holder whose recent list already has an adapter keeps it until
 * resetRecentBinding() re-arms the build, so callers with new recent data must call it before the
 * adapter rebinds.
 */
package com.ixvivel.android.modules.main.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppLogger
import app.session.UserSession
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.base.protocol.entity.UserEntity
import com.pribevel.subscribe.DrawableUtils
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.modules.main.recommendation.RecentHistoryActivity
import com.ixvivel.android.modules.main.recommendation.adapter.RecentWatchListAdapter
import com.ixvivel.android.modules.main.recommendation.model.RecommendFollowEntity
import com.ixvivel.android.modules.main.recommendation.view.FollowUserClickListener
import com.ixvivel.android.protocols.base.DispatcherUrls
import app.util.CommonUtils
import org.jetbrains.anko.internals.AnkoInternals

class FollowListAdapter @JvmOverloads constructor(
    datas: MutableList<RecommendFollowEntity> = mutableListOf()
) : BaseMultiItemQuickAdapter<RecommendFollowEntity, BaseViewHolder>(datas) {

    /**
     * Receives taps from both offline user rows and the recent list; while it is null those taps
     * are dropped.
     */
    private var itemClickListener: OnUserClickListener? = null
    /**
     * Stays false after the first bind of a type 4 row until resetRecentBinding(). Until then,
     * rebinding a holder that already has an inner adapter keeps it and ignores any newer
     * item.recentEntities.
     */
    private var recentBindPending = true

    /**
     * convert switches on these same type numbers, so a type registered here with no branch there
     * would inflate its layout but never be bound.
     */
    init {
        // item types: 1 header, 3 offline users, 2 live room, 4 recently watched
        addItemType(1, R.layout.nn_recommed_list_item_header)
        addItemType(
            3,
            R.layout.nn_recommend_follow_offline_container
        )
        addItemType(2, R.layout.nn_recommond_live_list_item_v2)
        addItemType(
            4,
            R.layout.nn_recommend_recent_container
        )
    }

    /**
     * Rebuilds the offline rows from scratch by clearing the LinearLayout and inflating one child
     * per offlineEntitys entry in list order, so a recycled holder never shows the previous row's
     * users. A null or empty list returns before clearing, which leaves whatever children the
     * holder already had.
     */
    private fun bindOfflineUsers(holder: BaseViewHolder, followMdItemEntity: RecommendFollowEntity) {
        val list = followMdItemEntity.offlineEntitys
        if (list != null && list.size > 0) {
            val container = holder.getView<LinearLayout>(R.id.ll_offline_container)
            container.removeAllViews()
            for (user in followMdItemEntity.offlineEntitys) {
                // Inflated without a parent, so the item root's XML layout params are not applied
                // and addView gives it the container's default params instead.
                val itemView = LayoutInflater.from(mContext).inflate(R.layout.nn_recommend_follow_offline_item, null)
                val userName = itemView.findViewById<TextView>(R.id.tv_name)
                val headIcon = itemView.findViewById<ImageView>(R.id.iv_user_head)
                val introduce = itemView.findViewById<TextView>(R.id.tv_video_desc)
                AppHelper.getImageLoader().displayImage(DispatcherUrls.resolveImgUrl(user.avatar), headIcon, R.drawable.nn_icon_me_userhead_default)
                userName.text = CommonUtils.truncate(user.loginname, 12)
                introduce.text = user.anchor_intro
                // Each child's click closure captures its own user, so a tap reports that user
                // rather than the row item.
                itemView.setOnClickListener {
                    itemClickListener?.let { (it as FollowUserClickListener).onUserClick(user) }
                }
                container.addView(itemView)
            }
        }
    }

    /**
     * Dispatches on the holder's view type, so each item must carry the type its layout was
     * registered with in init.
     */
    override fun convert(helper: BaseViewHolder, item: RecommendFollowEntity) {
        when (helper.itemViewType) {
            1 -> {
                if (item.showMore) {
                    helper.setVisible(R.id.tv_home_liveroom_more_text, true)
                } else {
                    helper.setVisible(R.id.tv_home_liveroom_more_text, false)
                }
                // Picks the section title: an offline header reads cmm_offline_host for a
                // logged-in user and cmm_following otherwise, and any other header reads
                // cmm_living. Login state is read at bind time, so a header keeps its text until
                // it is rebound.
                if (item.isOffline) {
                    if (UserSession.isLoggedIn()) {
                        helper.setText(R.id.tv_home_liveroom_channel_name, mContext.getString(R.string.cmm_offline_host))
                    } else {
                        helper.setText(R.id.tv_home_liveroom_channel_name, mContext.getString(R.string.cmm_following))
                    }

                } else {
                    helper.setText(R.id.tv_home_liveroom_channel_name, mContext.getString(R.string.cmm_living))
                }
            }
            2 -> {
                val userEntity = item.userEntity
                // With a null userEntity nothing on the card is set, so a recycled holder keeps
                // the previous card's images and text.
                userEntity?.let {
                    AppHelper.getImageLoader().displayLoadingImage(
                            DispatcherUrls.resolveImgUrl(it.pic),
                            helper.getView<ImageView>(R.id.iv_home_liveroom_cover),
                            R.drawable.nn_live_rounded_cover_default
                    )
                    AppHelper.getImageLoader().displayImage(
                            DispatcherUrls.resolveImgUrl(it.avatar),
                            helper.getView<ImageView>(R.id.iv_user_head),
                            R.drawable.nn_icon_me_userhead_default
                    )
                    helper.setText(R.id.tv_home_liveroom_introduce, it.anchor_intro)
                            .setText(R.id.tv_viewer_count, it.viewers.toString())
                            .setText(R.id.tv_user_name, it.loginname)
                    val textView = helper.getView<TextView>(R.id.tv_type_tag)
                    textView.background = DrawableUtils.createRoundedDrawable("#F86262", 2)
                    textView.setText(R.string.cmm_live)
                    val tvTag = helper.getView<TextView>(R.id.recommend_tag_view)
                    val recLabel = helper.getView<LinearLayout>(R.id.wrap_rec_label)
                    // The channel label and lucky draw icon are updated only when both tag views
                    // exist in the layout; otherwise they keep their last state.
                    if (tvTag != null && recLabel != null) {
                        tvTag.visibility = View.GONE
                        recLabel.visibility = View.GONE
                        if (it.channel != null) {
                            helper.setVisible(R.id.tv_channel, true)
                            helper.setText(R.id.tv_channel, it.channel)
                        } else {
                            helper.setVisible(R.id.tv_channel, false)
                        }
                        // The lucky draw icon is shown only when lucky_draw_on_going is exactly 1;
                        // any other value, such as 0 or 2, hides it.
                        if (it.lucky_draw_on_going == 1) {
                            helper.setGone(R.id.iv_luckydraw, true)
                        } else {
                            helper.setGone(R.id.iv_luckydraw, false)
                        }
                    }
                }
            }
            3 -> bindOfflineUsers(helper, item)
            4 -> {
                val recyclerView = helper.getView<RecyclerView>(R.id.rcv_recent_watch)
                val historyTxt = helper.getView<View>(R.id.tv_home_more_history_text)
                // the recent list is bound once per holder until resetRecentBinding() is called
                if (recentBindPending || recyclerView.adapter == null) {
                    recentBindPending = false
                    // recentEntities is copied into a new list, so later changes to the item's
                    // list do not reach the nested adapter.
                    val listData = ArrayList<UserEntity>()
                    listData.addAll(item.recentEntities)
                    val adapter = RecentWatchListAdapter(listData)
                    adapter.setOnItemClickListener { _, _, position ->
                        val record = adapter.data[position] ?: return@setOnItemClickListener
                        itemClickListener?.let { (it as FollowUserClickListener).onUserClick(record) }
                    }
                    // Each build sets a new horizontal manager before the adapter, replacing any
                    // earlier one on this RecyclerView.
                    val llm = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    recyclerView.layoutManager = llm
                    recyclerView.adapter = adapter
                    // The history link is wired only inside this branch, so it is set when the
                    // list is built and kept by later binds that skip the build.
                    historyTxt.setOnClickListener {
                        AppLogger.logEvent(mContext, null, "follow", "history", null, null)
                        AnkoInternals.internalStartActivity(mContext, RecentHistoryActivity::class.java, arrayOf<Pair<String, Any>>())
                    }
                }
            }
        }
    }

    interface OnUserClickListener {
        fun onUserClick(userEntity: UserEntity?)
    }

    /**
     * Re-arms the build so the next type 4 bind replaces the nested adapter with that item's
     * recentEntities.
     */
    fun resetRecentBinding() {
        this.recentBindPending = true
    }

    /**
     * A null listener is ignored rather than clearing the current one, so once set the listener
     * cannot be removed through this method.
     */
    fun setItemClickListener(listener: OnUserClickListener?) {
        listener?.let { itemClickListener = it }
    }

    // Static form the Java click listeners call.
    companion object {
        /**
         * Gives Java code a static way to read the adapter's mContext.
         */
        @JvmStatic
        fun getAdapterContext(adapter: FollowListAdapter): Context = adapter.mContext
    }
}

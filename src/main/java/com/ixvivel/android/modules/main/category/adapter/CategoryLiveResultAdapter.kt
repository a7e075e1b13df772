/*
 * Binds the live result list by each CategoryLiveItem's cellType. The types are a live-count row,
 * three live-card sizes sharing one layout, a recommend title row and a placeholder row. Live
 * cards get padding, tracker tags carrying the channel and tag from setChannel and setTag, cover
 * and avatar images, and one of three label styles picked by the user's show_label. Title rows
 * take their text from the optional LabelProvider and pass taps to the adapter's child click
 * listener. The setters only change state that is read at bind time, so rows already on screen
 * keep their old values until they are rebound.
 */
package com.ixvivel.android.modules.main.category.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.common.utils.ScreenUtils
import app.util.CommonUtils
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager

/**
 * datas defaults to a new empty list. recommendHeader is read only for type 5 rows, which show no
 * text when it is null.
 */
class CategoryLiveResultAdapter(datas: MutableList<CategoryLiveItem> = ArrayList(),
                                private val recommendHeader: LabelProvider? = null) :
        BaseMultiItemQuickAdapter<CategoryLiveItem, BaseViewHolder>(datas) {


    /**
     * Affects only the first row's top padding: when on, it uses half the 8dp margin; when off, it
     * uses 12dp.
     */
    private var topPaddingEnabled = true
    /**
     * The channel and tag values start as empty strings and are sent with every live card's
     * tracker tag, so set them before rows bind.
     */
    private var channelKey: String = ""
    private var channelName: String = ""
    private var tagCode: String = ""
    private var tagName: String = ""

    init {
        addItemType(4, R.layout.nn_layout_multi_item_live_count)
        addItemType(3, R.layout.nn_category_live_list_item_v2)
        addItemType(2, R.layout.nn_category_live_list_item_v2)
        addItemType(1, R.layout.nn_category_live_list_item_v2)


        addItemType(5, R.layout.nn_recommend_title)
        // Type 6 has a layout but no branch in convert, so its rows are inflated and never filled.
        addItemType(6, R.layout.nn_layout_place_holder)
    }

    fun setTopPaddingEnabled(paddingEnabled: Boolean) {
        this.topPaddingEnabled = paddingEnabled
    }

    fun setChannel(channelKey: String, channelName: String) {
        this.channelKey = channelKey
        this.channelName = channelName
    }

    fun setTag(tagCode: String, tagName: String) {
        this.tagCode = tagCode
        this.tagName = tagName
    }

    override fun convert(helper: BaseViewHolder, item: CategoryLiveItem) {
        when (item.cellType) {
            4 -> {
                // Type 4 rows only hide the count text.
                helper.setVisible(R.id.tv_category_detail_live_count, false)
            }
            1, 2, 3 -> {
                val margin = ScreenUtils.dpToPx(mContext, 8f)
                // Example: where 8dp is 16px, the first card gets 8px of top padding when
                // topPaddingEnabled is true, or 12dp when it is false. Every later card gets 0.
                val topMargin = if (helper.adapterPosition == 0) {
                    if (this.topPaddingEnabled) margin / 2 else ScreenUtils.dpToPx(mContext, 12f)
                } else 0
                helper.itemView.setPadding(margin, topMargin, margin, 0)
                RecommendStatisticManager.RecommendTracker.getInstance()
                    .tagView(helper.itemView, "3", "", item,
                        helper.adapterPosition.toString(), channelKey, channelName, tagCode, tagName)
                // Type 3 cards use the larger cover placeholder. The else branch is never reached,
                // because only types 1, 2 and 3 enter this block.
                val holderImg = when (item.cellType) {
                    1,
                    2 -> {
                        R.drawable.nn_live_rounded_cover_default
                    }
                    3 -> {
                        R.drawable.nn_live_rounded_cover_default_for_big
                    }
                    else -> {
                        0
                    }
                }
                AppHelper.getImageLoader().displayLoadingImage(DispatcherUrls.resolveImgUrl(item.userEntity.pic),
                        helper.getView(R.id.iv_home_liveroom_cover), holderImg)
                AppHelper.getImageLoader().displayImage(DispatcherUrls.resolveImgUrl(item.userEntity.avatar),
                        helper.getView(R.id.iv_user_head), R.drawable.nn_icon_me_userhead_default)

                val userEntity = item.userEntity
                helper.setText(R.id.tv_home_liveroom_introduce, userEntity.anchor_intro)
                        .setText(R.id.tv_viewer_count, userEntity.viewers.toString())
                        .setText(R.id.tv_user_name, userEntity.loginname)
                // The type tag is always redrawn as a red rounded live badge, whatever the user's
                // data.
                helper.getView<TextView>(R.id.tv_type_tag).background = CommonUtils.createRoundedDrawable("#F86262", 2)
                helper.getView<TextView>(R.id.tv_type_tag).setText(R.string.cmm_live)

                var recommendTagView: TextView? = helper.getView(R.id.recommend_tag_view)
                var labelLayout: LinearLayout? = helper.getView(R.id.wrap_rec_label)
                var rankLabelLayout: View? = helper.getView(R.id.wrap_rank_label)
                // If the layout lacks any of these three views, convert returns here, and the
                // channel and lucky draw views below stay unbound.
                if (recommendTagView == null || labelLayout == null || rankLabelLayout == null) {
                    return
                }
                // All three label views are hidden first because holders are reused. A show_label
                // with no matching branch, or a branch with empty data, leaves them all hidden.
                recommendTagView.visibility = View.GONE
                labelLayout.visibility = View.GONE
                rankLabelLayout.visibility = View.GONE
                val operationLabel = userEntity.operation_label
                val recognizeLabelV2 = userEntity.recognize_label_v2
                val rankLabels = userEntity.rank_labels
                when (userEntity.show_label) {
                    1 -> { //识别标签
                        if (recognizeLabelV2 != null && recognizeLabelV2.size > 0) {
                            recommendTagView.visibility = View.GONE
                            labelLayout.visibility = View.VISIBLE
                            val icons = item.recognizeIcons
                            // Every child is hidden before the loop, so labels from a previously
                            // bound user do not remain.
                            val maxChildCount = labelLayout.childCount
                            for (i in 0 until maxChildCount) {
                                labelLayout.getChildAt(i).visibility = View.GONE
                            }
                            val maxlength = recognizeLabelV2.size
                            for (j in 0 until maxlength) {
                                val subRecognizeLabel = recognizeLabelV2[j]
                                // Label j uses child j. A label whose show_recognize_label is not
                                // 1 leaves a hidden gap, and labels past index 5 are dropped, so
                                // eight labels show at most the first six.
                                if (subRecognizeLabel.show_recognize_label == 1 && j < 6) {
                                    val childView = labelLayout.getChildAt(j)
                                    childView.visibility = View.VISIBLE
                                    val iv = childView.findViewById<ImageView>(R.id.iv_rec_icon)
                                    val tv = childView.findViewById<TextView>(R.id.tv_rec_label)
                                    if (subRecognizeLabel.show_icon == 1) {
                                        iv.visibility = View.VISIBLE
                                        // icon_key is looked up in the item's recognizeIcons map.
                                        // When the map is null or has no entry, no image request
                                        // is made.
                                        val tempIconKey = icons?.get(subRecognizeLabel.icon_key)
                                        if (!TextUtils.isEmpty(tempIconKey)) {
                                            val url = DispatcherUrls.resolveImgUrl(tempIconKey)
                                            AppHelper.getImageLoader().displayLoadingImage(url, iv, R.drawable.nn_home_live_icon_kill)
                                        }


                                    } else {
                                        iv.visibility = View.GONE
                                    }
                                    tv.text = subRecognizeLabel.label
                                    // The child's background must be a GradientDrawable, and color
                                    // must be a string that Color.parseColor accepts, such as
                                    // "#RRGGBB". Otherwise the cast or the parse throws.
                                    val circle = childView.background
                                    (circle as GradientDrawable).setColor(Color.parseColor(subRecognizeLabel.color))
                                }
                            }

                        }
                    }
                    2 -> { //小时榜
                        if (rankLabels != null && rankLabels.size > 0) {
                            rankLabelLayout.visibility = View.VISIBLE
                            recommendTagView.visibility = View.GONE
                            labelLayout.visibility = View.GONE
                            // Only the first label whose label_type is hour_rank is shown. The
                            // loop breaks after it, and other label types are skipped.
                            val rankIcon = helper.getView<ImageView>(R.id.iv_hour_rank_icon)
                            val rankTv = helper.getView<TextView>(R.id.tv_hour_rank_label)
                            for (i in 0 until rankLabels.size) {
                                val hourRankLabel = rankLabels[i]
                                if ("hour_rank" == hourRankLabel.label_type) {
                                    if (hourRankLabel.show_icon == 1) {
                                        if (!TextUtils.isEmpty(hourRankLabel.icon_key)) {
                                            // The icon URL comes from the item's rankIcons map,
                                            // keyed by the label's icon_key.
                                            AppHelper.getImageLoader().displayLoadingImage(DispatcherUrls.resolveImgUrl(item.rankIcons?.get(hourRankLabel.icon_key)), rankIcon, R.drawable.nn_home_live_hour_rank_icon)
                                        }
                                    }
                                    // The label is inserted into the liveroom_hour_rank_top string
                                    // with String.format, so the resource needs a matching
                                    // placeholder.
                                    val rank = mContext.getString(R.string.liveroom_hour_rank_top)
                                    rankTv.text = String.format(rank, hourRankLabel.label)
                                    break
                                }
                            }

                        }
                    }
                    0 -> { //运营标签
                        // The tag shows only when a title exists. If createRoundedDrawable returns
                        // null for the color, the tag is hidden again.
                        if (operationLabel != null && !TextUtils.isEmpty(operationLabel.title)) {
                            recommendTagView.visibility = View.VISIBLE
                            labelLayout.visibility = View.GONE
                            recommendTagView.text = operationLabel.title
                            val bgDrawable = CommonUtils.createRoundedDrawable(operationLabel.color, 2)
                            if (bgDrawable != null) {
                                recommendTagView.background = bgDrawable
                            } else {
                                recommendTagView.visibility = View.GONE
                            }
                        }
                    }
                }
                //根据是否有 channel字段 判断是否显示
                if (userEntity.channel != null) {
                    // Any non-null channel keeps the view visible, even an empty string.
                    helper.setVisible(R.id.tv_channel, true)
                    helper.setText(R.id.tv_channel, userEntity.channel)
                } else {
                    helper.setVisible(R.id.tv_channel, false)
                }
                //lucky_draw_on_going=1表示进行中
                if (userEntity.lucky_draw_on_going == 1) {
                    // setGone's boolean is the visibility, so true shows the lucky draw icon and
                    // false removes it from the layout.
                    helper.setGone(R.id.iv_luckydraw, true)
                } else {
                    helper.setGone(R.id.iv_luckydraw, false)
                }
            }
            5 -> {
                // Registering the child click lets the adapter's child click listener receive taps
                // on the title text.
                helper.addOnClickListener(R.id.tv_recommend_category)
                helper.setText(R.id.tv_recommend_category, recommendHeader?.getLabel())
            }
        }
    }
}

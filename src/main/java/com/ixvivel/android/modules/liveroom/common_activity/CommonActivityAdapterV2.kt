/*
 * Binds live-room activity entries to one of six card layouts, chosen by each item's view type.
 * Default and promote cards show one image. Point and gift cards show a title, a capped count and
 * optional colors. Monster cards show life, points and a bar, and PK cards show two teams' scores
 * plus an end-time countdown. All PK rows share one CountdownTextTimer: every PK bind cancels the
 * running timer before it starts a new one, so only the most recently bound PK card counts down,
 * and it shows settlementText when the time runs out.
 */
package com.ixvivel.android.modules.liveroom.common_activity

import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.log.Logger
import app.session.UserSession
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pribevel.android.R
import com.pribevel.network.protocol.GuestInfoManager
import app.util.CommonUtils
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.common.view.BloodVolumeBar
import com.ixvivel.android.common.view.VsProgressBarWithText
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.websocket.room_im.entity.ChatActivityEntity
import java.util.Locale
import kotlin.math.abs

/**
 * When highlightHost is true, the PK avatar of any team whose userIds contain the current session
 * user gets a highlight background.
 */
class CommonActivityAdapterV2(private val highlightHost: Boolean) : BaseMultiItemQuickAdapter<ChatActivityEntity, BaseViewHolder>(ArrayList()) {
    companion object {
        /**
         * The setter is private, and init reads the string again, so each new adapter refreshes it
         * from the context's current resources.
         */
        var settlementText = AppInitHelper.getContext().getString(R.string.pk_activity_in_settlement)
            private set
        /**
         * Read once per process; shown when a PK is settled or its end time has already passed.
         */
        private val endText = AppInitHelper.getContext().getString(R.string.cmm_end)
    }

    /**
     * One timer for the whole adapter, not one per row; binding another PK row replaces it.
     */
    private var countDownTimer: CountdownTextTimer? = null
    /**
     * Holds the last millisUntilFinished that onTick received.
     */
    private var remainingMillis: Long = 0

    init {
        settlementText = AppInitHelper.getContext().getString(R.string.pk_activity_in_settlement)
        // item types: 1 default, 2 pk, 3 point, 4 monster, 5 gift, 6 promote
        addItemType(1, R.layout.nn_common_activity_default_layout)
        // Type 6 reuses the default layout, and both branches bind only iv_common_activity.
        addItemType(2, R.layout.nn_common_activity_pk_layout)
        addItemType(3, R.layout.nn_common_activity_point_layout)
        addItemType(4, R.layout.nn_common_activity_monster_layout)
        addItemType(5, R.layout.nn_common_activity_gif_layout)
        addItemType(6, R.layout.nn_common_activity_default_layout)
    }

    /**
     * Safe when no timer has been created yet; the reference is kept after cancelling.
     */
    private fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    /**
     * An inner class so that onTick can write the adapter's remainingMillis; a null textView makes
     * every UI update a no-op.
     */
    inner class CountdownTextTimer(millisInFuture: Long, countDownInterval: Long, private val textView: TextView?) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Shows settlementText rather than endText, marking that the countdown ran out while the
         * PK was still unsettled.
         */
        override fun onFinish() {
            textView?.text = settlementText
        }

        /**
         * Formats as HH:MM:SS when at least one hour remains, otherwise MM:SS. For example,
         * 3,725,400 ms gives 1 hour, 2 minutes and (5,400 + 500) / 1000 = 5.9 seconds, which
         * rounds to 6, so the text is "01:02:06".
         */
        override fun onTick(millisUntilFinished: Long) {
            remainingMillis = millisUntilFinished
            textView?.visibility = View.VISIBLE
            textView?.text = if (millisUntilFinished <= 0) {
                "00:00"
            } else {
                // Long integer division drops the remainder, so 3,599,999 ms gives 0 hours.
                val hours = millisUntilFinished / (1000 * 60 * 60)
                val minutes = (millisUntilFinished - (hours * (1000 * 60 * 60))) / (1000 * 60)
                // Adding 500 ms before Math.round pushes most fractions up. A remainder of 59,600
                // ms gives 60.1, which rounds to 60, and the next line caps it at 59 so the text
                // never reads ":60".
                val diffSeconds = (millisUntilFinished - (hours * (1000 * 60 * 60)) - (minutes * (1000 * 60)) + 500) / 1000.toDouble()
                val seconds = minOf(Math.round(diffSeconds), 59L)
                // Locale.US keeps the digits ASCII whatever the device locale is.
                val mmss = String.format(Locale.US, "%02d:%02d", minutes, seconds)
                if (hours > 0) String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) else mmss
            }
        }
    }

    /**
     * Dispatches on the item view type registered in init. Each branch returns without binding
     * when its content object is null.
     */
    override fun convert(helper: BaseViewHolder, item: ChatActivityEntity) {
        when (helper.itemViewType) {
            3 -> {
                val pointContent = item.pointContent ?: return
                val tvPointActivityTitle = helper.getView<TextView>(R.id.tv_point_activity_title)
                AppInitHelper.getImageLoader().loadImage(
                        DispatcherUrls.resolveImgUrl(pointContent.picUrl),
                        helper.getView(R.id.iv_point_bg), 0)
                tvPointActivityTitle.text = pointContent.title ?: ""
                val number = pointContent.number
                // Counts above 99 are shown as "99+".
                helper.setText(R.id.tv_point_activity_number, if (number > 99) "99+" else number.toString())

                pointContent.titleColor?.let {
                    tvPointActivityTitle.setTextColor(CommonUtils.parseColorOr(it, Color.WHITE))
                }

                pointContent.numberColor?.let {
                    helper.setTextColor(R.id.tv_point_activity_number, CommonUtils.parseColorOr(it, Color.WHITE))
                }

                // When numberDescColor is present, it is applied to the title after titleColor, so
                // it takes precedence; a bad value falls back to #f6c531.
                pointContent.numberDescColor?.let {
                    tvPointActivityTitle.setTextColor(CommonUtils.parseColorOr(it, Color.parseColor("#f6c531")))
                }
            }
            4 -> {
                val monsterContent = item.monsterContent ?: return
                AppInitHelper.getImageLoader().loadImage(
                        DispatcherUrls.resolveImgUrl(monsterContent.monsterPic),
                        helper.getView(R.id.iv_monster), 0)
                AppInitHelper.getImageLoader().loadImage(
                        DispatcherUrls.resolveImgUrl(monsterContent.lifePic),
                        helper.getView(R.id.iv_monster_activity_life_pic), 0)
                // The title is hidden when topTitle is null or empty, and the chained setters
                // still write an empty string into it.
                helper.setVisible(R.id.tv_monster_activity_title, !TextUtils.isEmpty(monsterContent.topTitle))
                        .setText(R.id.tv_monster_activity_title, monsterContent.topTitle ?: "")
                        .setText(R.id.tv_monster_activity_life_number, "× " + monsterContent.lifeNumber)
                        .setText(R.id.tv_monster_activity_life_current_point, CommonUtils.formatCountLong(monsterContent.point))
                        .setText(R.id.tv_monster_activity_life_total_point, "/" + CommonUtils.formatCountLong(monsterContent.maxPoint))

                // The bar is only updated when maxPoint is positive, which avoids a zero total.
                if (monsterContent.maxPoint > 0) {
                    val volumeBar = helper.getView<BloodVolumeBar>(R.id.volume_bar_host_life_point)
                    volumeBar.setProgress(monsterContent.point.toLong(), monsterContent.maxPoint.toLong())
                }
            }
            2 -> {
                val pkContent = item.pkContent ?: return
                val ivPKTop: ImageView = helper.getView(R.id.iv_pk_top)
                AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(pkContent.topPic), ivPKTop, 0)

                helper.setText(R.id.tv_common_activity_content_title, pkContent.title ?: "")

                val pkSettlementStatus = pkContent.settlementStatus
                val ivBottomTips: TextView = helper.getView(R.id.iv_pk_bottom_tips)
                // Status 1 is treated as settled: the shared timer is stopped and the static end
                // text is shown.
                if (pkSettlementStatus == 1) {
                    cancelCountdown()
                    ivBottomTips.text = endText
                } else {
                    var timeDiff: Long
                    // Remaining time is first measured against the cloud time, then against the
                    // local clock when the two differ by less than 10,000 ms.
                    val titmeStampNow = GuestInfoManager.getCloudTime()
                    timeDiff = CommonUtils.diffOrZero(titmeStampNow, pkContent.endTimeUnix)
                    val timeStampNormal = System.currentTimeMillis()
                    // prefer the local clock when it is close to the server clock
                    if (abs(timeStampNormal - titmeStampNow) < 10000) {
                        timeDiff = CommonUtils.diffOrZero(timeStampNormal, pkContent.endTimeUnix)
                    }
                    Logger.debug(BaseQuickAdapter.TAG, "dq-pk4 handlePkDataAndCountDown:$timeDiff", null as Throwable?)
                    // A positive remaining time restarts the shared timer, ticking every second,
                    // on this row's tips view; zero or less shows endText instead.
                    if (timeDiff > 0) {
                        cancelCountdown()
                        countDownTimer = CountdownTextTimer(timeDiff, 1000, ivBottomTips)
                        countDownTimer?.start()
                    } else {
                        cancelCountdown()
                        ivBottomTips.text = endText
                    }
                }
                if (!TextUtils.isEmpty(pkContent.titleColor)) {
                    // A parse failure falls back to white. Because white is never applied, a title
                    // whose color resolves to white keeps its layout color.
                    val color: Int = try {
                        Color.parseColor(pkContent.titleColor)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        Color.WHITE
                    }
                    if (color != Color.WHITE) {
                        helper.setTextColor(R.id.tv_common_activity_content_title, color)
                    }
                }

                val teamsObj = pkContent.teams ?: return
                // With fewer than two teams or a null entry, the bind stops here, after the title
                // and countdown have already been set.
                if (teamsObj.size < 2) return
                val teamParticipantL = teamsObj[0] ?: return
                val teamParticipantR = teamsObj[1] ?: return
                val ivStatusLeft: ImageView = helper.getView(R.id.iv_common_activity_pk_status_left)
                val ivPKLeft: ImageView = helper.getView(R.id.iv_common_activity_pk_left)

                val pointL = teamParticipantL.progress
                // Values from 1,000 upward are truncated to one decimal in thousands: 12,345 gives
                // "12" + "." + 345 / 100 = "12.3k".
                val pointLStr = if (pointL < 1000) pointL.toString() else (pointL / 1000).toString() + "." + (pointL - pointL / 1000 * 1000) / 100 + "k"
                // From 1,000,000 upward only whole millions are shown, so 2,500,000 becomes "2m".
                helper.setText(R.id.tv_pk_left, if (pointL < 1000000) pointLStr else (pointL / 1000000).toString() + "m")

                AppInitHelper.getImageLoader().displayImage(
                        DispatcherUrls.resolveImgUrl(teamParticipantL.picUrl), ivPKLeft, R.drawable.nn_icon_me_userhead_default)
                // win is checked before lose, so a team flagged as both shows the win icon.
                if (teamParticipantL.win == 1) {
                    ivStatusLeft.visibility = View.VISIBLE
                    ivStatusLeft.setImageResource(R.drawable.nn_ic_pk_activity_win)
                } else if (teamParticipantL.lose == 1) {
                    ivStatusLeft.visibility = View.VISIBLE
                    ivStatusLeft.setImageResource(R.drawable.nn_ic_pk_activity_lose)
                } else {
                    ivStatusLeft.visibility = View.GONE
                }

                // The background is cleared first because views are recycled and could keep an
                // earlier row's highlight.
                ivPKLeft.setBackgroundResource(0)
                if (teamParticipantL.userIds != null && highlightHost) {
                    // The loop does not break; repeated matches just set the same background
                    // again.
                    for (userId in teamParticipantL.userIds) {
                        if (UserSession.getUserId() == userId) {
                            ivPKLeft.setBackgroundResource(R.drawable.nn_shape_pk_activity_current_host_bg)
                        }
                    }
                }

                // The right team follows the same formatting, status and highlight rules as the
                // left team.
                val ivStatusRight: ImageView = helper.getView(R.id.iv_common_activity_pk_status_right)
                val ivPKRight: ImageView = helper.getView(R.id.iv_common_activity_pk_right)

                val pointR = teamParticipantR.progress
                val pointRStr = if (pointR < 1000) pointR.toString() else (pointR / 1000).toString() + "." + (pointR - pointR / 1000 * 1000) / 100 + "k"
                helper.setText(R.id.tv_pk_right, if (pointR < 1000000) pointRStr else (pointR / 1000000).toString() + "m")

                AppInitHelper.getImageLoader().displayImage(
                        DispatcherUrls.resolveImgUrl(teamParticipantR.picUrl), ivPKRight, R.drawable.nn_icon_me_userhead_default)
                if (teamParticipantR.win == 1) {
                    ivStatusRight.visibility = View.VISIBLE
                    ivStatusRight.setImageResource(R.drawable.nn_ic_pk_activity_win)
                } else if (teamParticipantR.lose == 1) {
                    ivStatusRight.visibility = View.VISIBLE
                    ivStatusRight.setImageResource(R.drawable.nn_ic_pk_activity_lose)
                } else {
                    ivStatusRight.visibility = View.GONE
                }
                ivPKRight.setBackgroundResource(0)
                if (teamParticipantR.userIds != null && highlightHost) {
                    for (userId in teamParticipantR.userIds) {
                        if (UserSession.getUserId() == userId) {
                            ivPKRight.setBackgroundResource(R.drawable.nn_shape_pk_activity_current_host_bg)
                        }
                    }
                }

                // Bar colors change only when both teams provide one; otherwise the bar keeps the
                // colors it already has.
                if (!TextUtils.isEmpty(teamParticipantL.progressBarColor) && !TextUtils.isEmpty(teamParticipantR.progressBarColor)) {
                    val vsProgressBarWithText: VsProgressBarWithText = helper.getView(R.id.progress_bar_common_activity_vs)
                    vsProgressBarWithText.setBarColors(teamParticipantL.progressBarColor, teamParticipantR.progressBarColor)
                }

                // Progress values are set on every bind, whether or not the colors were set.
                val vsProgressBarWithText: VsProgressBarWithText = helper.getView(R.id.progress_bar_common_activity_vs)
                vsProgressBarWithText.setProgressValues(teamParticipantL.progress.toLong(), teamParticipantR.progress.toLong())
            }
            5 -> {
                val luckyNumberContent = item.luckyNumberContent ?: return
                AppInitHelper.getImageLoader().loadImage(
                        DispatcherUrls.resolveImgUrl(luckyNumberContent.picUrl),
                        helper.getView(R.id.iv_gift_bg), 0)
                val title = luckyNumberContent.title
                helper.setText(R.id.tv_gift_activity_title, title ?: "")
                val numberTv: TextView = helper.getView(R.id.tv_gift_activity_number)
                val number = luckyNumberContent.number
                // Counts above 99,999,999 are capped and shown as "99999999+".
                val numberStr = if (number > 99999999) "99999999+" else number.toString()
                numberTv.text = numberStr

                // Text longer than 7 characters shrinks to 12dp: "12345678" gets 12dp, while
                // "1234567" stays at 14dp.
                if (numberTv.text.toString().length > 7) {
                    numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                } else {
                    numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
                }

                luckyNumberContent.titleColor?.let {
                    helper.setTextColor(R.id.tv_gift_activity_title, CommonUtils.parseColorOr(it, Color.WHITE))
                }
                luckyNumberContent.numberColor?.let {
                    numberTv.setTextColor(CommonUtils.parseColorOr(it, Color.WHITE))
                }
                // As on the point card, numberDescColor recolors the title after titleColor, so it
                // overrides that color.
                luckyNumberContent.numberDescColor?.let {
                    helper.setTextColor(R.id.tv_gift_activity_title, CommonUtils.parseColorOr(it, Color.parseColor("#f6c531")))
                }
            }

            6 -> {
                // When promoteContent is null, nothing is loaded and the view keeps whatever it
                // showed before.
                val promoteContent = item.promoteContent
                promoteContent?.let { content ->
                    AppInitHelper.getImageLoader().loadImage(
                            DispatcherUrls.resolveImgUrl(content.picUrl),
                            helper.getView(R.id.iv_common_activity), 0)
                }
            }
            1 -> {
                // When defaultContent is null, the image load is skipped, just as on the promote
                // card.
                val defaultContent = item.defaultContent
                defaultContent?.let { content ->
                    AppInitHelper.getImageLoader().loadImage(
                            DispatcherUrls.resolveImgUrl(content.picUrl),
                            helper.getView(R.id.iv_common_activity), 0)
                }
            }
        }
    }
}

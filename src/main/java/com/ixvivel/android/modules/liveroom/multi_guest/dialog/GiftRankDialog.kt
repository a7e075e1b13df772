/*
 * Shows one guest's total charm reward and the audience contribution ranking in a bottom sheet.
 * onCreate fills the header from the passed LinkedUser, wires the list and pull-to-refresh, then
 * calls requestRanking. The socket reply is filtered by its cmd field and parsed into audiences
 * and totalReward, and refreshViews is queued on handler to redraw both. GuestDialogs calls
 * reloadRanking to fetch again, and stopRefreshing clears the pull spinner. The companion hands
 * private state to the click and refresh listeners that live outside the class.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.dialog

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.protocol.SocketChannel
import app.util.text.span.CustomCharacterStyle
import app.util.text.span.SpannableBuilder
import com.pribevel.android.R
import com.pribevel.common.utils.ScreenUtils
import com.ixvivel.android.common.base.BaseBottomDialog
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.modules.liveroom.multi_guest.control.GuestLinkController
import com.ixvivel.android.modules.liveroom.multi_guest.listener.SeatEventListener
import com.ixvivel.android.websocket.multi_guest.entities.MsgGetContributionRanking
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData
import org.json.JSONObject

/**
 * 魅力值排行榜.
 *
 */

class GiftRankDialog(context: Activity, selectedUser: MsgOnLiveData.LinkedUser,
                     guestLink: GuestLinkController?,
                     listener: SeatEventListener?) : BaseBottomDialog(context) {

  /**
   * Queues refreshViews so it runs outside the socket callback; getHandler also exposes it to
   * outside listeners.
   */
  private val handler: WeakHandler = WeakHandler()

  private var guestLink: GuestLinkController? = guestLink

  private var selectedUser: MsgOnLiveData.LinkedUser? = selectedUser

  /**
   * Null until the first matching reply; a reply without msgData keeps the previous list.
   */
  private var audiences: List<MsgGetContributionRanking.Audiences>? = null

  /**
   * Seeded from selectedUser.reward in onCreate, then replaced by total_reward from each ranking
   * reply.
   */
  private var totalReward: Int = 0

  private var adapter: GiftRankAdapter? = null

  private var listener: SeatEventListener? = listener

  companion object {
    // For the row click listener, which sits outside this class.
    @JvmStatic
    fun getAudiences(dialog: GiftRankDialog) = dialog.audiences

    @JvmStatic
    fun getListener(dialog: GiftRankDialog) = dialog.listener

    @JvmStatic
    fun getHandler(dialog: GiftRankDialog) = dialog.handler
  }

  override fun getLayoutId(): Int {
    return R.layout.nn_multi_guest_gift_rank_dialog
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setCancelOnTouchOutside(true)

    findViewById<TextView>(R.id.tv_rank_list_title)
        .text = SpannableBuilder(getStringRes(R.string.multi_guest_charming_point), CustomCharacterStyle())

    findViewById<TextView>(R.id.tv_guest_name)
        .text = selectedUser?.user_name

    // The header shows the user's own reward until the ranking reply arrives and overwrites it.
    this.totalReward = selectedUser?.reward!!

    findViewById<TextView>(R.id.tv_reward_num)
        .text = totalReward.toString()

    findViewById<RecyclerView>(R.id.rv_rank_list).apply {
      setHasFixedSize(true)
      layoutManager = LinearLayoutManager(this@GiftRankDialog.context)
      // Kept in a field so refreshViews and the row click listener can reach it; the
      // RecyclerView's adapter is then set from that field.
      this@GiftRankDialog.adapter = GiftRankAdapter(this@GiftRankDialog.context)
      adapter = this@GiftRankDialog.adapter
    }
    // The listener receives the dialog itself and reads rows through the companion getters.
    adapter?.setOnItemClickListener(AudienceClickListener(this@GiftRankDialog))

    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
      setColorSchemeResources(R.color.colorAccent)
      setProgressViewEndTarget(true,
          ScreenUtils.dip2px(this@GiftRankDialog.context, 82f))
      // Nothing in this class clears the spinner after a reply; only stopRefreshing sets
      // isRefreshing back to false.
      setOnRefreshListener(RefreshListener(this@GiftRankDialog))
    }


    // The request is sent only after the views exist, because the reply path writes straight into
    // them.
    requestRanking()
  }

  private fun requestRanking() {
    // The request is keyed by the selected user's id, and the callback may also receive replies to
    // other commands.
    guestLink?.sendGuestRequest(selectedUser?.user_id!!, object : SocketChannel.Callback2 {
      override fun onResult(response: JSONObject?) {
        response?.let {
          // A null reply, a missing cmd, or any cmd other than getContributionRanking returns here
          // without touching state or views.
          if (TextUtils.isEmpty(response.optString("cmd")) || "getContributionRanking" != response.optString("cmd")) {
            return
          }
          // If msgData is null, audiences and totalReward keep their old values, but refreshViews
          // still runs.
          MsgGetContributionRanking(response).run {
            msgData?.let {
              audiences = msgData.audiences
              totalReward = msgData.total_reward
            }
          }

          handler.post {
            refreshViews()
          }
        }
      }
    })
  }


  private fun refreshViews() {
    findViewById<TextView>(R.id.tv_reward_num).text = totalReward.toString()
    // A null or empty list skips setData, so the adapter keeps its old rows; for example, a reply
    // with zero audiences updates only the total.
    if (!audiences.isNullOrEmpty()) {
      adapter?.setData(audiences!!)
    }
  }

  fun stopRefreshing() {
    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
  }


  /**
   * Entry point used by GuestDialogs.refreshRankDialog.
   */
  fun reloadRanking() {
    requestRanking()
  }


}

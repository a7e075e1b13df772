/*
 * Routes guest-gift messages from the room socket into per-seat queues, and plays them one at a
 * time on one SvgaGiftView per seat. A message passes through onRecvMessage, then
 * handleGiftMessage, which filters it, then enqueueGift, which stores it and then flushes or
 * drains. drainQueue starts a gift only when the seat's view is idle, and each view's finish
 * callback calls flushSeat, so a seat's queues empty one gift after another. setSeatsManager must
 * be called before the first gift, because the seat manager is dereferenced with !!. All queue and
 * view changes synchronize on this manager, and release lets the next gift rebuild everything.
 */
package com.ixvivel.android.modules.liveroom.gift.multiguest

import android.util.SparseArray
import app.session.UserSession
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.helper.giftres.GiftResManager
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo
import com.ixvivel.android.modules.liveroom.multi_guest.seat.SeatManager
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.websocket.room_im.entity.GuestGiftEntity
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue

/**
 * 连麦礼物动画管理
 */
class MultiGuestGiftManager(private val activity: BaseActivity) {

    /**
     * Maps a seat index to its gift view. Entries 0..seatCount are created together on the first
     * enqueued gift.
     */
    private val seatViews = SparseArray<BaseCallback>()
    private var seatsManager: SeatManager? = null
    /**
     * Each seat holds queuesPerSeat + 1 queues, and the list index is the extraCountB value. Index
     * 0 holds gifts sent by the current user, 1 holds category 2 and 2 holds category 1; flushSeat
     * walks them in that order.
     */
    private val seatQueues = SparseArray<List<LinkedBlockingQueue<ReceiveGiftInfo>>>()
    private var initialized = false

    // 最大麦位下标（含）
    private var seatCount = 5
    // 每个麦位最大队列下标（含）
    private var queuesPerSeat = 2
    /**
     * Time of the last throttled flush and seat of the previous enqueued gift; only enqueueGift
     * reads and writes them.
     */
    private var lastFlushTime: Long = 0
    private var lastSeatIndex: Int = 0

    fun setSeatsManager(seatsManager: SeatManager) {
        this.seatsManager = seatsManager
    }

    /**
     * Only "onGuestGift" commands are handled, and a message GuestGiftEntity cannot parse is
     * dropped.
     */
    fun onRecvMessage(recvMsg: JSONObject) {
        var cmd = recvMsg.optString("cmd")
        if ("onGuestGift" == cmd) {
            val guestGiftEntity = GuestGiftEntity.fromJson(recvMsg) ?: return
            handleGiftMessage(guestGiftEntity)
        }
    }

    /**
     * msg must not be null. Gifts are dropped when the activity is not created, the gift id is
     * unknown, or the category is not 1 or 2.
     */
    fun handleGiftMessage(msg: GuestGiftEntity?) {
        synchronized(this) {
            if (!activity.isCreated()) {
                return
            }
            val giftEntity = GiftResManager.getInstance().getGift(msg!!.giftId)
            if (giftEntity == null || (1 != giftEntity.category && 2 != giftEntity.category)) {
                return
            }

            // The seat range includes both ends, so with seatCount 5 orders 0..5 pass and 6 is
            // dropped.
            if (msg.guestOrder < 0 || msg.guestOrder > seatCount) {
                return
            }

            val guestSexUid = msg.toId
            val guestSeatUid = seatsManager!!.getSeatUserId(msg.guestOrder)
            // A seat with no user (id <= 0) still accepts the gift. An occupied seat accepts it
            // only when the recipient is the user sitting there.
            if (guestSeatUid > 0 && guestSexUid != guestSeatUid) {
                return
            }

            val receiveGiftInfo = ReceiveGiftInfo(
                DispatcherUrls.resolveImgUrl(giftEntity.picUrl),
                giftEntity.category,
                msg.countSum
            )
            // extraCountA holds the seat, and giftSendCount holds the recipient id that drainQueue
            // checks later.
            receiveGiftInfo.apply {
                sendUserId = msg.userId
                giftId = msg.giftId
                status = msg.comboEffect
                extraCountA = msg.guestOrder
                giftSendCount = msg.toId
                category = msg.category
                thisCount = msg.count
                //用于并户队列
                extraCountB = when {
                    sendUserId == UserSession.getUserId() -> 0
                    category == 2 -> 1
                    category == 1 -> 2
                    else -> extraCountB
                }
            }
            enqueueGift(receiveGiftInfo)
        }
    }

    /**
     * On the first call after construction or release, builds every seat's view and queues and
     * then routes the gift.
     */
    private fun enqueueGift(gift: ReceiveGiftInfo) {
        synchronized(this) {
            if (!initialized) {//初始化
                initialized = true
                if (seatViews.size() == 0) {
                    for (i in 0..seatCount) {
                        val container = seatsManager?.getSeatContainer(i)
                        // Every seat 0..seatCount must have a container, because container!!
                        // throws otherwise. The finish listener is what pulls the next gift.
                        val seatView: BaseCallback = SvgaGiftView(container!!, i).apply {
                            setListener(object : SvgaGiftView.SeatListener {
                                override fun onPlayFinish(seatIndex: Int) {
                                    flushSeat(seatIndex)
                                }
                            })
                        }
                        seatViews.put(i, seatView)
                    }
                }
                if (seatQueues.size() == 0) {
                    for (i in 0..seatCount) {
                        val queues = ArrayList<LinkedBlockingQueue<ReceiveGiftInfo>>()
                        for (j in 0..queuesPerSeat) {
                            // Capacity is 1024; once a queue is full, offer returns false and the
                            // gift is silently dropped.
                            queues.add(LinkedBlockingQueue<ReceiveGiftInfo>(1024))
                        }
                        seatQueues.put(i, queues)
                    }
                }
            }

            //指定麦位指定队列
            val seatQueueList = seatQueues[gift.extraCountA] ?: return
            val seatQueue = seatQueueList.getOrNull(gift.extraCountB) ?: return

            seatQueue.offer(gift)//放入缓存
            if (lastSeatIndex == gift.extraCountA) { //此次操作麦位和上一次麦位一样
                lastSeatIndex = gift.extraCountA
                val now = System.currentTimeMillis()
                // Repeated gifts to the same seat flush at most once per 800 ms. With gifts at 0,
                // 300 and 900 ms, flushes happen at 0 and 900. Anything skipped waits for
                // onPlayFinish, unless the seat is idle, in which case it flushes at once.
                if (now - lastFlushTime >= 800) {
                    lastFlushTime = now
                    flushSeat(gift.extraCountA)//刷新数据去展示
                } else if ((seatViews[gift.extraCountA] as SvgaGiftView?)?.isPlaying() == false) {
                    flushSeat(gift.extraCountA)
                }
            } else {
                lastSeatIndex = gift.extraCountA
                // A gift for a different seat than the previous one drains only its own queue, so
                // that seat's other queues wait for the next flush.
                drainQueue(seatQueue)
            }
        }
    }

    /**
     * Runs on enqueue and on each play finish. It walks the seat's queues in priority order, and
     * once one queue starts a gift the view is playing, so the later queues do nothing.
     */
    @Synchronized
    fun flushSeat(seatIndex: Int) {
        if (seatQueues.size() == 0) return

        val seatQueue = seatQueues[seatIndex]
        if (seatQueue == null || seatQueue.isEmpty()) return

        for (queue in seatQueue) {
            drainQueue(queue)
        }
    }

    /**
     * Looks only at the head gift. If the seat's current user is no longer that gift's recipient,
     * the whole queue is discarded; otherwise one gift is polled and played if the view is idle.
     */
    private fun drainQueue(queue: LinkedBlockingQueue<ReceiveGiftInfo>) {
        synchronized(this) {
            if (queue.size > 0) {
                val gift = queue.peek()
                //过滤错位的队列
                if (gift != null) {
                    val guestSeatUid = seatsManager!!.getSeatUserId(gift.extraCountA)
                    if (guestSeatUid > 0 && gift.giftSendCount != guestSeatUid) {
                        queue.clear()
                        return
                    }
                    val seatView = seatViews[gift.extraCountA] as SvgaGiftView? ?: return
                    if (!seatView.isPlaying()) {
                        val pollGift = queue.poll()
                        if (pollGift != null) {
                            seatView.play(pollGift)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops every seat, empties and drops the queues and views, and clears initialized so the next
     * gift rebuilds them.
     */
    fun release() {
        initialized = false
        for (i in 0..seatCount) {
            (seatViews[i] as SvgaGiftView?)?.stop()
            releaseSeat(i)
        }
        seatQueues.clear()
        seatViews.clear()
    }

    /**
     * A null index is ignored. This stops the seat's view and empties its queues, but the queues
     * stay in place for later gifts.
     */
    fun releaseSeat(index: Int?) {
        synchronized(this) {
            if (index == null) return

            (seatViews[index] as SvgaGiftView?)?.stop()
            var seatQueue = seatQueues[index]
            seatQueue?.let {
                for (queue in seatQueue) {
                    queue.clear()
                }
            }
        }
    }

}

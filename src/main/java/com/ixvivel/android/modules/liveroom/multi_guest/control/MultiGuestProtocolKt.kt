/*
 * Wraps the multi-guest start-live request for two uses. renewToken hands the returned token to a
 * TextListener. fetchMultiGuestParams checks that stream params, microphone and camera are
 * present, then hands the whole response to a LiveStartListener. Local failures in both are sent
 * through the callback's own onFail, so they take the same error path as server failures.
 */
@file:JvmName("MultiGuestProtocolKt")

package com.ixvivel.android.modules.liveroom.multi_guest.control

import android.content.Context
import android.text.TextUtils
import com.pribevel.android.R
import com.pribevel.common.entity.FailEntity
import com.pribevel.common.utils.ToastUtils
import app.util.CommonUtils
import com.ixvivel.android.modules.liveroom.multi_guest.listener.LiveStartListener
import com.ixvivel.android.modules.liveroom.multi_guest.listener.TextListener
import com.ixvivel.android.protocols.LiveRoomProtocol
import com.ixvivel.android.protocols.entity.StartLiveEntity

fun Context.renewToken(
        roomId: Int,
        seatId: Int,
        listener: TextListener) {
    LiveRoomProtocol().startMultiGuestLive(seatId, roomId, object : LiveRoomProtocol.StartLiveCallback {
        override fun onSuccess(entity: StartLiveEntity) {
            // TextUtils.isEmpty also catches a null token. A missing token ends in a toast, and
            // the listener is not called.
            if (TextUtils.isEmpty(entity.token)) {
                onFail(FailEntity(-1, "renew token fail"))
                return
            }
            listener.onText(entity.token)
        }

        // The only reaction to a failure is a toast; the TextListener gets no error callback. A
        // null entity does nothing at all.
        override fun onFail(entity: FailEntity?) {
            entity?.let {
                ToastUtils.showToast(this@renewToken, StringBuilder().append(entity.message).toString())
            }
        }
    })
}

fun Context.fetchMultiGuestParams(
        roomId: Int,
        hostId: Int,
        listener: LiveStartListener?) {
    LiveRoomProtocol().startMultiGuestLive(roomId, hostId, object : LiveRoomProtocol.StartLiveCallback {
        override fun onSuccess(entity: StartLiveEntity?) {
            // A null entity or a null param list is reported as "params error".
            val params = entity?.stream_params_cate ?: run {
                onFail(FailEntity(-1, "params error"))
                return
            }
            // The microphone and the camera must both be available; otherwise the localized
            // permission message reaches onStartLiveError.
            if (!(CommonUtils.isMicrophoneAvailable() && CommonUtils.isCameraAvailable())) {
                val value = getStringRes(R.string.multi_guest_ask_permission_fail)
                onFail(FailEntity(-1, value))
                return
            }
            var param: StartLiveEntity.MultiGuestStreamParamsBean? = null
            // The loop scans every item and keeps the last one flagged as multi-guest params. It
            // only decides success: the listener gets the whole entity, not this item.
            params.forEach {
                if (it.isMultiGuestParams) {
                    param = it as StartLiveEntity.MultiGuestStreamParamsBean
                }
            }
            if (null != param) {
                listener?.onStartLive(entity)
            } else {
                onFail(FailEntity(-1, "params empty"))
            }
        }

        override fun onFail(entity: FailEntity?) {
            // msg stays null when entity is null. A null message becomes the text "null" through
            // StringBuilder.
            val msg: String? = entity?.let {
                entity?.let {
                    StringBuilder().append(entity?.message).toString()
                }
            }
            listener?.onStartLiveError(msg)
        }
    })
}

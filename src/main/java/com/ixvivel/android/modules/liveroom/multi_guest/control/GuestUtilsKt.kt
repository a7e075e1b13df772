/*
 * Small helpers for the multi-guest room: pick a user entity by a type code, send the current user
 * id through the room socket, and read a string resource from any Context.
 */
@file:JvmName("GuestUtilsKt")

package com.ixvivel.android.modules.liveroom.multi_guest.control

import android.app.Activity
import android.content.Context
import websocket.RoomSocketManager
import app.session.UserSession
import com.pribevel.base.protocol.entity.UserEntity
import com.ixvivel.android.modules.liveroom.LiveRoomActivity
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity

/**
 * Type 10 returns the signed-in session user. Type 11 returns the room's user entity, but only on
 * a LiveRoomActivity or GameLiveRoomActivity whose room info is non-null. Every other case returns
 * null.
 */
fun Activity.getUserEntity(type: Int): UserEntity? {
    if (type == 10) {
        return UserSession.getCurrentUser()
    } else if (type == 11 && this is LiveRoomActivity) {
        val info = this.roomInfo
        info?.apply {
            return this.userEntity
        }
    } else if (type == 11 && this is GameLiveRoomActivity) {
       val info = this.roomData
        info?.apply {
            return this.userEntity
        }
    }
    return null
}

fun sendUserEvent() {
    RoomSocketManager.getInstance().sendWithDefaults(UserSession.getUserId(), null)
}

fun Context.getStringRes(res: Int): String {
    return resources.getString(res)
}

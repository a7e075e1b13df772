/*
 * Builds the grouped list of privilege rows for PrivilegeSelectView and sends a toggle request for
 * a chosen row. buildItems appends a header item for each non-empty privilege category of a
 * PrivilegeDetail, followed by one typed item per privilege. toggleItem reads the item type and
 * calls changePrivilege for ordinary privileges or updateNobleConfig for the two noble switches
 * (types 10 and 11). The request callbacks call back into this presenter's view and its key
 * getters to report the results.
 */
package com.ixvivel.android.modules.privilege_pakage.presenter

import android.content.Context
import com.pribevel.android.R
import com.ixvivel.android.common.base.mvp.presenter.BasePresenter
import com.ixvivel.android.modules.privilege_pakage.adapter.PrivilegeToolItem
import com.ixvivel.android.modules.privilege_pakage.view.PrivilegeSelectView
import com.ixvivel.android.modules.setting.noble.NobleSettingHelper
import com.ixvivel.android.protocols.VipProtocol
import com.ixvivel.android.protocols.entity.Privilege
import com.ixvivel.android.protocols.entity.PrivilegeDetail
import org.json.JSONObject

class PrivilegeSettingPresenter : BasePresenter<PrivilegeSelectView>() {
    /**
     * These two strings are the JSON field names sent by updateNobleConfig, and the noble
     * callbacks also pass them to the view through getNobleSeatKey and getNobleEffectKey.
     */
    private val closeNobleSeatKey = "close_noble_seat"
    private val closeNobleEffectKey = "close_noble_effect"

    /**
     * The order of the calls fixes the order of the groups, and a null render yields an empty
     * list. Each group's type number (2, 12, 4, 3, 5, 6) is the type toggleItem switches on, so
     * the two places must stay in step.
     */
    fun buildItems(context: Context, render: PrivilegeDetail?): ArrayList<PrivilegeToolItem> {
        val list = ArrayList<PrivilegeToolItem>()

        addGroup(PrivilegeToolItem(context.getString(R.string.setting_privilege_badage)),
                2,
                render?.medals,
                list)

        addGroup(PrivilegeToolItem(context.getString(R.string.fans_group)),
                12,
                render?.fans_badges,
                list)

        addGroup(PrivilegeToolItem(context.getString(R.string.setting_privilege_enter_room_effect)),
                4,
                render?.enter_room_effects,
                list)

        addGroup(PrivilegeToolItem(context.getString(R.string.cmm_avatar)),
                3,
                render?.avatar_decorations,
                list)

        addGroup(PrivilegeToolItem(context.getString(R.string.setting_privilege_fly_text)),
                5,
                render?.fly_texts,
                list)

        addGroup(PrivilegeToolItem(context.getString(R.string.setting_privilege_user_card)),
                6,
                render?.user_card_effects,
                list)
        return list
    }

    /**
     * Adds nothing for a null or empty list, so a header never appears without rows. For example,
     * two medals give a header followed by two items of type 2.
     */
    private fun addGroup(item: PrivilegeToolItem, i: Int, privileges: List<Privilege>?, list: ArrayList<PrivilegeToolItem>) {
        privileges?.let {
            if (it.isNotEmpty()) {
                list.add(item)
                it.forEach {privilege ->
                    list.add(PrivilegeToolItem(i, privilege))
                }
            }
        }
    }

    fun toggleItem(i: Int, item: PrivilegeToolItem?) {
        if (item == null) {
            return
        }
        when (item.type) {
            2,
            3,
            4,
            5,
            6,
            12 -> {
                val use_name: String
                use_name = when (item.type) {
                    2 -> "medal"
                    3 -> "avatar_decoration"
                    4 -> "enter_room_effect"
                    5 -> "fly_text"
                    6 -> "user_card_effect"
                    10, 11 -> "noble"
                    12 -> "fans_badge"
                    else -> ""
                }
                // Flips the current state: a privilege in use (using == 1) sends 0 to turn it off,
                // and any other value sends 1. A missing privilege id is sent as an empty string.
                val using = if (item.privilege?.using == 1) 0 else 1
                val privilegeId = item.privilege?.privilege_id ?: ""
                val callback = PrivilegeUseCallback(this, i, using, item, privilegeId)
                VipProtocol().changePrivilege(use_name, privilegeId, using, callback)
            }

            10 -> {
                val using = if (item.privilege?.using == 1) 0 else 1
                val noble = NobleSettingHelper.getInstance()
                // The seat request sends the toggled seat value together with the effect field,
                // which is 1 when NobleSettingHelper.isEnabled is true and 0 otherwise.
                val closeNobleEffect = if (noble.isEnabled) 1 else 0
                val json = JSONObject()
                try {
                    json.put(closeNobleSeatKey, using)
                    json.put(closeNobleEffectKey, closeNobleEffect)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                VipProtocol().updateNobleConfig(json, NobleSeatCallback(this, i, using))
            }

            11 -> {
                val using = if (item.privilege?.using == 1) 0 else 1
                val noble = NobleSettingHelper.getInstance()
                // This mirrors the seat case. The effect value is the toggled one, and the seat
                // field is 1 when isLoaded is true and 0 otherwise.
                val closeNobleSeat = if (noble.isLoaded) 1 else 0
                val json = JSONObject()
                try {
                    json.put(closeNobleEffectKey, using)
                    json.put(closeNobleSeatKey, closeNobleSeat)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                VipProtocol().updateNobleConfig(json, NobleEffectCallback(this, i, using))
            }
            else -> {

            }
        }
    }

    fun getNobleEffectKey(): String {
        return closeNobleEffectKey
    }

    fun getNobleSeatKey(): String {
        return closeNobleSeatKey
    }

}

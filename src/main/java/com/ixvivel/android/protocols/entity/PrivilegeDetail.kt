/*
 * Groups Privilege entries into one list per category, so each kind of privilege is read from its
 * own field.
 */
package com.ixvivel.android.protocols.entity

import com.pribevel.common.entity.BaseEntity

/**
 * Each list defaults to a new empty mutable list but stays nullable; only fans_badges can be
 * swapped for another list.
 */
data class PrivilegeDetail(val medals: MutableList<Privilege>? = mutableListOf(),
                           val avatar_decorations: MutableList<Privilege>? = mutableListOf(),
                           val enter_room_effects: MutableList<Privilege>? = mutableListOf(),
                           val fly_texts: MutableList<Privilege>? = mutableListOf(),
                           var fans_badges: MutableList<Privilege>? = mutableListOf(),
                           val user_card_effects: MutableList<Privilege>? = mutableListOf()): BaseEntity

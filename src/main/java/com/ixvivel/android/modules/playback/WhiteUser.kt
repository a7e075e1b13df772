/*
 * Entity pairing a salary entry with a playback entry, each defaulting to a new instance.
 */
package com.ixvivel.android.modules.playback

import com.pribevel.common.entity.BaseEntity

data class WhiteUser(
    var salary_entry: SalaryEntry = SalaryEntry(),
    var playback: PlayBackEntry = PlayBackEntry()
) : BaseEntity {}

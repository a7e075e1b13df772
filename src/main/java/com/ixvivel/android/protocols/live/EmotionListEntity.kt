/*
 * Holds a list of FansGroupEntity.Emotion values, empty until assigned, as a BaseEntity.
 */
package com.ixvivel.android.protocols.live

import com.pribevel.base.protocol.entity.FansGroupEntity
import com.pribevel.common.entity.BaseEntity

class EmotionListEntity : BaseEntity {
    var emotions: List<FansGroupEntity.Emotion> = ArrayList()
}

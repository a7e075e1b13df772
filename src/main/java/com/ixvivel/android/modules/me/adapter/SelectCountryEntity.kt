/*
 * List entity for the country section adapter: it wraps a supported country as a normal row or,
 * through the secondary constructor, holds no country and only a header string.
 */
package com.ixvivel.android.modules.me.adapter

import com.chad.library.adapter.base.entity.SectionEntity
import com.ixvivel.android.protocols.entity.GlobalSupportCountryList

data class SelectCountryEntity(val country: GlobalSupportCountryList.GlobalSupportCountry?) : SectionEntity<GlobalSupportCountryList.GlobalSupportCountry>(country) {
    constructor(isHeader: Boolean, header: String) : this(null) {
        this.isHeader = isHeader
        this.header = header
    }
}

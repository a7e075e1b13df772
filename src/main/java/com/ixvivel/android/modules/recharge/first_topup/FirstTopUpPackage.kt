package com.ixvivel.android.modules.recharge.first_topup

import com.pribevel.common.entity.BaseEntity

data class FirstTopUpPackage(
        val package_item_list: List<FirstTopupPackageInfo>?
) : BaseEntity {

    // Only the number of items is printed, not the items themselves
    override fun toString(): String {
        // Prints null when the list is absent and 0 when it is empty.
        return "FirstTopUpPackage(package_item_list=${package_item_list?.size})"
    }
}

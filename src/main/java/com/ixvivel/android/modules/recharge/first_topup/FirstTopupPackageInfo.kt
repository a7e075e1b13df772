/*
 * Describes one package item by name, pic and num. id and package_type are mutable body properties
 * set only through the secondary constructor.
 */
package com.ixvivel.android.modules.recharge.first_topup

import com.pribevel.common.entity.BaseEntity

data class FirstTopupPackageInfo(
        val name: String? = null,
        val pic: String? = null,
        val num: Int = 0
) : BaseEntity {
    var id = 0
    var package_type = 0

    /**
     * The primary constructor runs first, so copy() and destructuring carry only name, pic and
     * num, and id and package_type start at 0.
     */
    constructor(id: Int = 0, package_type: Int = 0, name: String? = null, pic: String? = null, num: Int = 0) : this(name, pic, num) {
        this.id = id
        this.package_type = package_type
    }

    // Unlike equals/hashCode, the text form also includes id and package_type
    override fun toString(): String {
        return "FirstTopupPackageInfo(name=$name, pic=$pic, num=$num, id=$id, package_type=$package_type)"
    }
}

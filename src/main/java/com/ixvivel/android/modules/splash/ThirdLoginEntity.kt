/*
 * Holds one third-party login result, where the secret and the icon may be absent.
 */
package com.ixvivel.android.modules.splash

data class ThirdLoginEntity(
    val platform: String,
    val userId: String,
    val thirdToken: String,
    val thirdSecret: String?,
    val userName: String,
    val userIcon: String?
)

/*
 * Opens in-app destinations from a link whose URI scheme chooses the target: a user profile, the
 * wallet behind a login step, an in-app browser for web links, or a live room. openBanner forwards
 * a banner's link to openLink, which parses it once and reads only the query parameters that
 * scheme needs. analyticsType selects side behaviour: 1 logs a hot/top event with the position
 * counted from one, and 2 opens rooms through the location-aware path. Empty links, links without
 * a scheme and unknown schemes do nothing.
 */
package com.ixvivel.android.modules.main.home_v3

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics.AppLogger
import app.util.CommonUtils
import com.pribevel.base.protocol.entity.UserEntity
import com.pribevel.common.entity.EntityCallback
import com.ixvivel.android.common.utils.CommonHelper
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.profile.UserProfileActivity
import com.ixvivel.android.modules.wallet.WalletActivity
import com.ixvivel.android.modules.webview.BrowserActivity
import com.ixvivel.android.protocols.entity.BannerEntity

object DeepLinkHelper {

    @JvmStatic
    fun openBanner(context: Context, bannerEntity: BannerEntity, pos: Int, analyticsType: Int) {
        val link = bannerEntity.link
        openLink(context, link, pos, analyticsType, "")
    }

    @JvmStatic
    fun openLink(context: Context, link: String, pos: Int, analyticsType: Int, channelKey: String) {
        if (link.isEmpty()) {
            return
        }
        // The run block gives the room branch a label to leave early with return@run, skipping the
        // logging that follows it.
        run {
            val lUri = Uri.parse(link)
            val scheme = lUri.scheme
            if (scheme == null) {
                return
            } else when (scheme) {
                "user" -> {
                    // user://...?user_id=<id>
                    val spUid = lUri.getQueryParameter("user_id")
                    // A missing, empty or whitespace-only user_id opens nothing and logs nothing.
                    if (spUid != null && spUid.trim().isNotEmpty()) {
                        UserProfileActivity.start(context, CommonUtils.parseIntSafe(spUid))
                        if (analyticsType == 1) {
                            // pos counts from zero, so pos 0 is logged as "1".
                            AppLogger.logEvent(context, null, "hot", "top", null, (pos+1).toString(), spUid)
                        }
                    }
                    Unit
                }
                "topup" -> {
                    // The wallet start and the log both run inside the callback, so neither
                    // happens unless startLoginWithCallback invokes it.
                    LoginActivity.startLoginWithCallback(context, "", object: EntityCallback {
                        override fun invoke() {
                            context.startActivity(Intent(context, WalletActivity::class.java))
                            if (analyticsType == 1) {
                                AppLogger.logEvent(context, null, "hot", "top", null, (pos+1).toString(), null)
                            }
                        }
                    })
                    Unit
                }
                "http", "https" -> {
                    // Web links open in the in-app browser with the full link, which is also the
                    // value logged.
                    context.startActivity(BrowserActivity.createIntent(context, link))
                    if (analyticsType == 1) {
                        AppLogger.logEvent(context, null, "hot", "top", null, (pos+1).toString(), link)
                    }
                    Unit
                }
                "room" -> {
                    // room://...?user_id=<id>&live_type=<type>&screen_type=<type>
                    val roomId = lUri.getQueryParameter("user_id")
                    val liveType = lUri.getQueryParameter("live_type")
                    val screenType = lUri.getQueryParameter("screen_type")
                    if (roomId != null && roomId.trim().isNotEmpty()) {
                        if (analyticsType == 2) {
                            val entity = UserEntity().apply {
                                user_id = CommonUtils.parseIntSafe(roomId)
                                live_type = CommonUtils.parseIntSafe(liveType)
                                screen_type = CommonUtils.parseIntSafe(screenType)
                            }
                            CommonHelper.openLiveRoomWithLocation(context, entity, channelKey)
                            // Leaves run here, so the location-aware path never reaches the
                            // logging below.
                            return@run
                        } else {
                            CommonHelper.openLiveRoom(context, CommonUtils.parseIntSafe(roomId),
                                    CommonUtils.parseIntSafe(liveType), CommonUtils.parseIntSafe(screenType))
                        }
                        if (analyticsType == 1) {
                            // Unlike the other branches, the room log also passes roomId as its
                            // second argument.
                            AppLogger.logEvent(context, roomId, "hot", "top", null, (pos+1).toString(), roomId)
                        }
                    }
                }
            }
        }
    }
}

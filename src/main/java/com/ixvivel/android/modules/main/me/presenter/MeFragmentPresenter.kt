/*
 * Presenter for the user's own profile screen. It refreshes the logged-in user's data and copies
 * returned fields into UserSession, turns red-point counts into view states, and reacts to socket
 * commands and level-up results. Two flags control fetches: requestInFlight blocks new user-info
 * requests until onLoginUserLoaded or setRequestInFlight clears it, and userInfoRequested limits
 * the profile fetch to once until setUserInfoRequested changes it. The companion's static methods
 * let Java callback code write private state and apply gift ranks.
 */
package com.ixvivel.android.modules.main.me.presenter

import android.content.Context
import app.analytics.AppLogger
import app.session.UserSession
import com.ixvivel.android.common.base.mvp.presenter.BasePresenter
import com.ixvivel.android.common.helper.redpoint.RedPointManager
import com.ixvivel.android.modules.liveroom.level.LevelUpInfo
import com.ixvivel.android.modules.main.me.view.MeView
import com.ixvivel.android.protocols.TopupProtocol
import com.ixvivel.android.protocols.UserProtocol
import com.ixvivel.android.protocols.entity.AddWatchTimesEntity
import com.ixvivel.android.protocols.entity.LoginUserEntity
import com.ixvivel.android.protocols.entity.UserProfileEntity
import org.json.JSONObject

class MeFragmentPresenter : BasePresenter<MeView>() {
    /**
     * True from the moment requestUserInfo starts a fetch until onLoginUserLoaded or
     * setRequestInFlight(false) runs. While it is true, every requestUserInfo call returns at
     * once, even a forced one.
     */
    @Volatile
    private var requestInFlight = false
    /**
     * Time of the last request that got past both guards in requestUserInfo. It is stamped even
     * when the user is logged out.
     */
    private var lastRefreshTime = 0L
    private val userProtocol by lazy {
        UserProtocol()
    }
    private val refreshIntervalMs: Long = 30000//30s
    private var userProfile: UserProfileEntity? = null
    /**
     * Used with newFansIntervalMs to allow at most one fans-list fetch per 120 s window of
     * notifyNewFans messages.
     */
    private var lastNewFansTime = 0L
    private val newFansIntervalMs: Long = 120000//120s

    fun setRequestInFlight(inFlight: Boolean) {
        requestInFlight = inFlight
    }

    /**
     * With no view attached, nothing happens. The message-box node drives setEmptyState and the
     * setting node drives setLoading, and both require a login. A null node leaves its view state
     * untouched. A positive fans count is shown as text; otherwise onDataLoaded is called.
     */
    fun refreshRedPoints() {
        if (view == null) {
            return
        }
        val roomNode = RedPointManager.getInstance().getMessageBoxNode()
        roomNode?.let { view?.setEmptyState(it.number > 0 && UserSession.isLoggedIn()) }
        val fansNode = RedPointManager.getInstance().getFansNode()
        if (fansNode != null && fansNode.number > 0) {
            view?.showMessage(fansNode.number.toString())
        } else {
            view?.onDataLoaded()
        }
        val userInfoNode = RedPointManager.getInstance().getSettingNode()
        userInfoNode?.let { view?.setLoading(it.number > 0 && UserSession.isLoggedIn()) }
    }

    private fun updateGiftRank(list: List<UserProfileEntity.GiftRankBean>?, rankIndex: Int) {
        if (list == null) {
            return
        }
        // An index past the end passes null so the view can clear that slot. For example, a
        // two-item list with rankIndex 2 gives null. A null list changes nothing.
        val item = if (list.size > rankIndex) list[rankIndex] else null
        view?.setGiftRank(rankIndex, item)
    }

    fun onLevelUpdated(info: LevelUpInfo?) {
        if (info != null) {
            UserSession.updateLevel(info.newLevel)
            view?.onRefreshComplete()
        }
    }

    fun onWatchTimesAdded(entity: AddWatchTimesEntity?) {
        // Only is_level_up == 1 counts as a level-up. Any other value, or a null entity, is
        // ignored.
        if (entity != null && entity.is_level_up == 1) {
            UserSession.updateLevel(entity.new_level)
            view?.onRefreshComplete()
        }
    }

    fun onSocketMessage(json: JSONObject?) {
        if (json == null) return
        val cmd = json.optString("cmd")
        // Commands match case-insensitively. A forced refresh skips the 30 s window but still
        // respects requestInFlight.
        if (cmd.equals("notifyUserInfoUpdate", true)) {
            requestUserInfo(true)
            TopupProtocol().getFirstTopupInfo(null)
        } else if (cmd.equals("notifyNewFans", true)) {
            val now = System.currentTimeMillis()
            // Example: a fetch at t=0 s, a message at 60 s is dropped, and a message at 120 s
            // fetches again.
            if (now - lastNewFansTime >= newFansIntervalMs) {
                lastNewFansTime = now
                userProtocol.fetchFansFirstPage(UserSession.getUserId(), FansListCallback(this))
            }
        }
    }

    private var userInfoRequested = false

    fun onLoginUserLoaded(entity: LoginUserEntity?) {
        // A null entity, or one for another user id, is ignored, but requestInFlight is still
        // cleared below so later requests are not blocked.
        if (entity != null && entity.user_id == UserSession.getUserId()) {
            with(UserSession.currentUser) {
                available_account = entity.available_account
                gift_revenue_history = entity.gift_revenue_history
                following = entity.following
                fans = entity.fans
                birth_ts = entity.birth_ts
            }
            view?.updateUserInfo()

        }
        requestInFlight = false
    }

    /**
     * The checks run in this order: in-flight, then the interval (skipped when force is true),
     * then the timestamp, then the login check. Example: last refresh at 10 s and an unforced call
     * at 25 s means 15 s < 30 s, so the call returns.
     */
    fun requestUserInfo(force: Boolean) {
        if (requestInFlight) {
            return
        }
        val now = System.currentTimeMillis()
        if (!force && now - lastRefreshTime < refreshIntervalMs) {
            return
        }
        // The timestamp is set before the login check, so a logged-out call still starts a new 30
        // s window.
        lastRefreshTime = now
        if (UserSession.isLoggedIn()) {
            requestInFlight = true
            userProtocol.fetchUserInfo(UserSession.getUserId())
            // The profile is fetched only while userInfoRequested is false, so repeated refreshes
            // do not refetch it.
            if (!userInfoRequested) {
                userInfoRequested = true
                UserProtocol().fetchUserProfile(
                    UserSession.getUserId(),
                    UserProfileCallback(this)
                )
            }
        }
    }

    fun reportEvent(context: Context, dt: String, et: String, extra: String? = null) {
        // Only the context, dt, et and extra are passed through. The other logger arguments are
        // null.
        AppLogger.logEvent(context, null, dt, et, extra, null, null)
    }

    // Static forms the Java profile callback calls.
    companion object {
        @JvmStatic
        fun setUserInfoRequested(presenter: MeFragmentPresenter, requested: Boolean) {
            presenter.userInfoRequested = requested
        }

        @JvmStatic
        fun setUserProfile(presenter: MeFragmentPresenter, profile: UserProfileEntity?) {
            presenter.userProfile = profile
        }

        @JvmStatic
        fun applyGiftRank(presenter: MeFragmentPresenter, list: List<UserProfileEntity.GiftRankBean>?, rankIndex: Int) =
                presenter.updateGiftRank(list, rankIndex)
    }
}

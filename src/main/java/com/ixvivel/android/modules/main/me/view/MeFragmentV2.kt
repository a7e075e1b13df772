/*
 * Renders the user's "me" page: a header with avatar, name, ID, badges and follow and fan counts,
 * and below it a vertical list of function rows whose taps open other screens. The fragment is the
 * view half of an MVP pair. It asks MeFragmentPresenter for user info and red-point refreshes, and
 * takes results back through MeView callbacks such as updateUserInfo, setFansCount, setGiftRank
 * and onRefreshComplete. All header drawing goes through updateUserInfo2, which reads UserSession
 * and is rerun on view creation, on resume and on some bus events. The function list is rebuilt
 * from scratch by buildFuncList, which reads badge counts from RedPointManager, and onEvent routes
 * bus codes either to the presenter or to these local refreshes.
 */
package com.ixvivel.android.modules.main.me.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.android.R
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.ScreenUtils
import com.pribevel.subscribe.profile.list.FansGroupListActivity
import com.ixvivel.android.common.base.mvpframeworkv2.view.BaseMvpFragment
import com.ixvivel.android.common.base.annotation.ViewPagerAware
import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding
import com.ixvivel.android.common.helper.LevelBadgeHelper
import com.ixvivel.android.common.helper.AppHelper
import com.ixvivel.android.common.helper.redpoint.RedPointManager
import com.ixvivel.android.common.view.NonoNickTextView
import com.ixvivel.android.common.view.PreciousIDTextView
import com.ixvivel.android.modules.liveroom.giftrank.hostrank.LiveGiftRankActivity
import com.ixvivel.android.modules.liveroom.level.LevelUpInfo
import com.ixvivel.android.modules.liveroom.userinfo.UserInfoImageHelper
import com.ixvivel.android.modules.livepusher.lucky_draw.history.LuckyDrawHistoryActivity
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.main.guess.GuessHistoryActivity
import com.ixvivel.android.modules.main.me.adapter.MeFuncListItem
import com.ixvivel.android.modules.main.me.adapter.MeItemAdapter
import com.ixvivel.android.modules.main.me.presenter.MeFragmentPresenter
import com.ixvivel.android.modules.me.FansActivity
import com.ixvivel.android.modules.me.FollowingActivity
import com.ixvivel.android.modules.me.MeQRScanActivity
import com.ixvivel.android.modules.me.incomecoins.IncomeActivity
import com.ixvivel.android.modules.message_box.MessageMainActivity
import com.ixvivel.android.modules.profile.UserProfileActivity
import com.ixvivel.android.modules.setting.SettingActivity
import com.ixvivel.android.modules.wallet.WalletActivity
import com.ixvivel.android.modules.webview.BrowserActivity
import com.ixvivel.android.protocols.TopupProtocol
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.AddWatchTimesEntity
import com.ixvivel.android.protocols.entity.LoginUserEntity
import com.ixvivel.android.protocols.entity.UserProfileEntity
import app.session.UserSession
import app.settings.RemoteConfig
import app.analytics.AppLogger
import app.util.CommonUtils
import app.util.ui.StatusBarUtil
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import theme.support.content.res.ColorResolver
import java.util.ArrayList
import java.util.Locale

@ViewPagerAware
@PresenterBinding(MeFragmentPresenter::class)
class MeFragmentV2 : BaseMvpFragment<MeView, MeFragmentPresenter>(), MeView {
    /**
     * Lazy, so the adapter is created on first use, when baseActivity is available. It starts
     * empty, and every buildFuncList call replaces its contents through setNewData.
     */
    private val funcAdapter: MeItemAdapter by lazy {
        MeItemAdapter(baseActivity, arrayListOf())
    }

    /**
     * Reports active once the fragment's view has been created. The view methods below all go
     * through requireView, which throws when no view exists.
     */
    override fun isActive(): Boolean = isViewCreated

    override fun getLayoutResId(): Int {
        return R.layout.nn_me_fragment_v2_layout
    }

    override fun onResume() {
        super.onResume()
        // Guests skip the info request and the header check, but still get the status bar mode, a
        // rebuilt list and a red-point refresh below.
        if (UserSession.isLoggedIn()) {
            getPresenter().requestUserInfo(false)
            // The header is redrawn only when the session login name differs from the name
            // currently shown, so an unchanged profile is not re-rendered on every resume.
            if (UserSession.getLoginName() != requireView().findViewById<NonoNickTextView>(R.id.tv_me_v2_user_name)?.text) {
                updateUserInfo2()
            }
        }
        StatusBarUtil.setStatusBarMode(baseActivity)
        // Rebuilt on each resume so that badge counts and the remote-config-gated row match the
        // current state.
        buildFuncList()
        getPresenter().refreshRedPoints()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the guest panel and the login button call jumpLoginIfNeeded, so taps on them do
        // nothing once a user is logged in.
        requireView().findViewById<LinearLayout>(R.id.me_user_not_login).setOnClickListener {
            jumpLoginIfNeeded()
        }
        requireView().findViewById<Button>(R.id.btn_me_login).setOnClickListener {
            jumpLoginIfNeeded()
        }
        requireView().findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            baseActivity.onBackPressed()
        }
        // The toolbar height is 40 dp plus the status bar height. For example, if dpToPx returns
        // 120 and the status bar is 72 px, the toolbar is 192 px high.
        val toolbarHeight = ScreenUtils.dpToPx(baseActivity, 40F)
        this.toolbarHeight = toolbarHeight + ScreenUtils.getStatusBarHeight(baseActivity)

        // The cast requires the toolbar's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException here.
        val toolbarLayoutParams =
            requireView().findViewById<Toolbar>(R.id.toolbar).layoutParams as RelativeLayout.LayoutParams
        toolbarLayoutParams.height = this.toolbarHeight
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            layoutParams = toolbarLayoutParams
            // The top padding equals the status bar height, so the toolbar background reaches
            // under the status bar while its content starts below it. With the numbers above, that
            // leaves 120 px for content.
            setPadding(0, ScreenUtils.getStatusBarHeight(baseActivity), 0, 0)
        }
        scrollToTop()
        updateUserInfo2()

        // Nested scrolling is turned off so the surrounding NestedScrollView does all the
        // scrolling and the list lays out inside it at full height.
        requireView().findViewById<RecyclerView>(R.id.me_v2_func_list).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            adapter = funcAdapter
        }
        // getItem can give null for a position with no item; such a click is ignored through the
        // labelled return.
        funcAdapter.setOnItemClickListener { _, _, position ->
            onFuncItemClick(funcAdapter.getItem(position) ?: return@setOnItemClickListener)
        }
        buildFuncList()
        getPresenter().refreshRedPoints()

        // On API 22 and below, pull the user info header up by the status bar height
        if (requireView().findViewById<RelativeLayout>(R.id.rl_me_user_info) != null
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
        ) {
            // The cast requires the header's parent to be a LinearLayout.
            val param = requireView().findViewById<RelativeLayout>(R.id.rl_me_user_info)
                .layoutParams as LinearLayout.LayoutParams
            // Worked example: with a 72 px status bar and 10 dp = 30 px, topMargin = -72 + 30 =
            // -42 px.
            param.topMargin = -ScreenUtils.getStatusBarHeight(baseActivity) + ScreenUtils.dpToPx(baseActivity, 10F)
            requireView().findViewById<RelativeLayout>(R.id.rl_me_user_info).layoutParams = param
        }

        // Clears the first-topup badge in the session, then requests first-topup info again with
        // no callback.
        UserSession.resetFirstTopupBadge()
        TopupProtocol().getFirstTopupInfo(null)
    }

    /**
     * Draws the whole header from UserSession. The login flag picks between the info body and the
     * guest panel and also shows or hides the fans row. Every field then gets either the user's
     * value or a guest default, so the method can run repeatedly in any login state.
     */
    private fun updateUserInfo2() {
        val isLoggedIn = UserSession.isLoggedIn()

        requireView().findViewById<RelativeLayout>(R.id.me_user_info_body).isVisible = isLoggedIn
        requireView().findViewById<LinearLayout>(R.id.me_user_not_login).isVisible = !isLoggedIn

        requireView().findViewById<View>(R.id.ll_fans_layout).isVisible = isLoggedIn

        // 游客登录背景
        if (!isLoggedIn) {
            requireView().findViewById<ImageView>(R.id.iv_me_v2_user_head_blur)
                .setBackgroundResource(R.drawable.nn_login_me_guest_bg)
        }

        val myId = UserSession.getUserId()
        // user is null for guests, and each null branch below draws the guest version of a field.
        val user = if (UserSession.isLoggedIn()) UserSession.currentUser else null

        // The toolbar title gets the login name cut to 12 characters but stays INVISIBLE, which
        // keeps its layout space.
        requireView().findViewById<NonoNickTextView>(R.id.title_text).text =
            CommonUtils.truncate(UserSession.getLoginName(), 12)
        requireView().findViewById<NonoNickTextView>(R.id.title_text).visibility = View.INVISIBLE

        // myId is captured when the header is drawn. The edit report and the profile launch are
        // passed as the callback to startLoginWithCallback.
        requireView().findViewById<RelativeLayout>(R.id.rl_me_user_info).setOnClickListener {
            LoginActivity.startLoginWithCallback(baseActivity, "") {
                getPresenter().reportEvent(baseActivity, "me", "edit")
                UserProfileActivity.start(mContext, myId)
            }
        }
        if (user != null) {
            // sex 0 shows the female icon and 1 the male icon; any other value hides the icon.
            when (user.sex) {
                0 -> {
                    requireView().findViewById<ImageView>(R.id.sex_img).apply {
                        setImageResource(R.drawable.nn_ic_sex_female)
                        isVisible = true
                    }
                }
                1 -> {
                    requireView().findViewById<ImageView>(R.id.sex_img).apply {
                        setImageResource(R.drawable.nn_ic_sex_male)
                        isVisible = true
                    }
                }
                else -> {
                    requireView().findViewById<ImageView>(R.id.sex_img).isVisible = false
                }
            }

            // Writes a default colour into the user object itself when the server sent none. The
            // third emptiness check below therefore always passes, and the badge depends only on
            // logo and intro.
            if (TextUtils.isEmpty(user.certification_color)) {
                user.certification_color = "#FFF7AD19"
            }
            if (!TextUtils.isEmpty(user.certification_logo) &&
                !TextUtils.isEmpty(user.certification_intro) &&
                !TextUtils.isEmpty(user.certification_color)) {
                requireView().findViewById<LinearLayout>(R.id.ly_official_ahtuentication).isVisible = true
                UserInfoImageHelper.loadBadgeImage(
                    DispatcherUrls.resolveFileUrl(user.certification_logo),
                    requireView().findViewById<ImageView>(R.id.iv_authentication_icon)
                )
                requireView().findViewById<TextView>(R.id.tv_authentication_detail).setTextColor(
                    Color.parseColor(user.certification_color)
                )
                requireView().findViewById<TextView>(R.id.tv_authentication_detail).text =
                    user.certification_intro
            } else {
                requireView().findViewById<LinearLayout>(R.id.ly_official_ahtuentication).isVisible = false
            }
            // The anchor-type icon is shown only when a logo path is present. The path is resolved
            // through DispatcherUrls before loading.
            if (!TextUtils.isEmpty(user.anchor_type_logo)) {
                requireView().findViewById<ImageView>(R.id.iv_id_icon).isVisible = true
                UserInfoImageHelper.loadBadgeImage(
                    DispatcherUrls.resolveFileUrl(user.anchor_type_logo),
                    requireView().findViewById<ImageView>(R.id.iv_id_icon)
                )
            } else {
                requireView().findViewById<ImageView>(R.id.iv_id_icon).isVisible = false
            }
        } else {
            requireView().findViewById<ImageView>(R.id.sex_img).isVisible = false
            requireView().findViewById<LinearLayout>(R.id.ly_official_ahtuentication).isVisible = false
        }
        // The blurred backdrop falls back to an empty avatar string for guests and uses the guest
        // background drawable as its placeholder.
        AppHelper.getImageLoader().displayImage(activity,
                DispatcherUrls.appendImageSize(user?.avatar ?: "", 320, 320),
                requireView().findViewById<ImageView>(R.id.iv_me_v2_user_head_blur), R.drawable.nn_login_me_guest_bg, 100)
        // Same avatar at 320x320, here passed as null for guests, with the default head drawable
        // as placeholder.
        AppHelper.getImageLoader().displayImage(
            DispatcherUrls.appendImageSize(user?.avatar, 320, 320),
            requireView().findViewById<ImageView>(R.id.iv_me_v2_user_head),
            R.drawable.nn_icon_me_userhead_default
        )
        // Shows the login name, or for guests the login-reward prompt string.
        requireView().findViewById<NonoNickTextView>(R.id.tv_me_v2_user_name).text =
            user?.loginname ?: getStringById(R.string.login_get_reward)
        // Redraws the level badge; that step does nothing while no session user exists.
        onRefreshComplete()

        // useMyID picks the user's my_id over the session user id. Both branches format with
        // Locale.US so the digits stay ASCII whatever the device locale, and both call
        // saveTextSizes before setting the text.
        if (user != null && user.useMyID()) {
            requireView().findViewById<PreciousIDTextView>(R.id.tv_me_v2_user_id).saveTextSizes()
            requireView().findViewById<PreciousIDTextView>(R.id.tv_me_v2_user_id).text =
                String.format(Locale.US, "ID: %d", user.my_id)
        } else {
            requireView().findViewById<PreciousIDTextView>(R.id.tv_me_v2_user_id).saveTextSizes()
            requireView().findViewById<PreciousIDTextView>(R.id.tv_me_v2_user_id).text =
                String.format(Locale.US, "ID: %d", myId)
        }

        // Counts show "0" for guests. The tap handlers pass the launch of the following or fans
        // screen as the callback to startLoginWithCallback.
        requireView().findViewById<TextView>(R.id.tv_me_following_count).text = "${user?.following ?: "0"}"
        requireView().findViewById<LinearLayout>(R.id.ly_me_follow).setOnClickListener {
            LoginActivity.startLoginWithCallback(mContext, "") {
                getPresenter().reportEvent(baseActivity, "me", "following")
                mContext.startActivity<FollowingActivity>()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_me_fans_count).text = "${user?.fans ?: "0"}"
        requireView().findViewById<LinearLayout>(R.id.ly_me_fans).setOnClickListener {
            LoginActivity.startLoginWithCallback(mContext, "") {
                getPresenter().reportEvent(baseActivity, "me", "fans")
                mContext.startActivity<FansActivity>()
            }
        }
        // gift_revenue_history is shown through CommonUtils.formatCompact; guests see a plain "0".
        if (user != null) {
            requireView().findViewById<TextView>(R.id.tv_me_coin).text = CommonUtils.formatCompact(user.gift_revenue_history)
        } else {
            requireView().findViewById<TextView>(R.id.tv_me_coin).text = "0"
        }

        // Opens the gift rank screen for myId at tab index 0 and logs a "Ranking" event.
        requireView().findViewById<RelativeLayout>(R.id.top_fans_layout).setOnClickListener {
            LoginActivity.startLoginWithCallback(mContext, "") {
                LiveGiftRankActivity.startWithIndex(mContext, myId, UserSession.getLoginName(), 0)
                AppLogger.logEvent(mContext, "me", "Ranking", null, null)
            }
        }

        // 单击扫码
        requireView().findViewById<ImageView>(R.id.iv_me_fragment_scan).setOnClickListener {
            LoginActivity.startLoginWithCallback(mContext, "") {
                mContext.startActivity<MeQRScanActivity>()
            }
        }
    }

    /**
     * Each row's name is also its key: onFuncItemClick switches on item.name and setItemRedPoint
     * finds rows by name. Renaming a row here needs the same change in those places. The type-2
     * entry with an empty name sits between Host center and Level and matches no click case.
     */
    private fun buildFuncList() {
        val dataSet = ArrayList<MeFuncListItem>()

        // A missing red-point node counts as 0, so the Wallet badge shows only when the topup node
        // number is above 0.
        val hasTopupBadge = (RedPointManager.getInstance().topupNode?.number ?: 0) > 0
        dataSet.add(MeFuncListItem(1, "Wallet", hasTopupBadge))

        dataSet.add(MeFuncListItem(1, "Lucky draw", false))
        // The Guess history row is listed only while the remote flag is on.
        if (RemoteConfig.getInstance().isQuizEnterEnabled) {
            dataSet.add(MeFuncListItem(1, "Guess history", false))
        }
        dataSet.add(MeFuncListItem(1, "Fans Group", false))
        dataSet.add(MeFuncListItem(1, "Host center", false))
        dataSet.add(MeFuncListItem(2, "", false))

        dataSet.add(MeFuncListItem(1, "Level", false))

        // Same rule for the Message row, using the message box node.
        val hasMsgBadge = (RedPointManager.getInstance().messageBoxNode?.number ?: 0) > 0
        dataSet.add(MeFuncListItem(1, "Message", hasMsgBadge))

        dataSet.add(MeFuncListItem(1, "FAQ", false))
        dataSet.add(MeFuncListItem(1, "Contact Us", false))
        dataSet.add(MeFuncListItem(1, "Setting", false))

        // Replaces the whole data set, so earlier setItemRedPoint changes are lost until red
        // points are refreshed again.
        funcAdapter.setNewData(dataSet)
    }

    /**
     * Starts plain login for guests only; logged-in users are left where they are.
     */
    private fun jumpLoginIfNeeded() {
        if (!UserSession.isLoggedIn()) {
            LoginActivity.startLogin(baseActivity)
        }
    }

    /**
     * Shows the new-fans delta with a " +" prefix; for example, "5" is displayed as " +5".
     */
    override fun showMessage(fansMessage: String) {
        requireView().findViewById<TextView>(R.id.tv_me_fans_new).isVisible = true
        requireView().findViewById<TextView>(R.id.tv_me_fans_new).text = " +$fansMessage"
    }

    /**
     * Hides the new-fans delta that showMessage made visible.
     */
    override fun onDataLoaded() {
        requireView().findViewById<TextView>(R.id.tv_me_fans_new).isVisible = false
    }

    override fun setFansCount(new: Int) {
        requireView().findViewById<TextView>(R.id.tv_me_fans_count).text = "$new"
    }

    /**
     * Set in onViewCreated to 40 dp plus the status bar height.
     */
    private var toolbarHeight: Int = 0
    private fun scrollToTop() {
        // Returns early when the layout has no scroll view; otherwise it scrolls smoothly to the
        // top.
        if (requireView().findViewById<NestedScrollView>(R.id.me_scroll_view) == null) return
        requireView().findViewById<NestedScrollView>(R.id.me_scroll_view)?.smoothScrollTo(0, 0)
    }

    /**
     * Errors are dropped while the fragment is not visible, so a background request failure shows
     * no toast.
     */
    override fun showErrorMessage(message: String) {
        if (!isFragmentVisible) return
        showToast(message)
    }

    /**
     * rank 0, 1 and 2 fill the first, second and third fan avatars; any other rank is ignored. A
     * null bean and an empty avatar both fall back to the default head drawable. Avatars are
     * requested at 200x200.
     */
    override fun setGiftRank(rank: Int, giftRankBean: UserProfileEntity.GiftRankBean?) {
        when (rank) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.top_fan_first).apply {
                    if (giftRankBean != null) {
                        if (CommonUtils.isNotEmpty(giftRankBean.avatar)) {
                            val imgUrl = DispatcherUrls.appendImageSize(giftRankBean.avatar, 200, 200)
                            AppHelper.getImageLoader()
                                .displayImage(imgUrl, this, R.drawable.nn_icon_me_userhead_default)
                        } else {
                            setImageDrawable(ColorResolver.resolveDrawable(baseActivity, R.drawable.nn_icon_me_userhead_default))
                        }
                    } else {
                        setImageDrawable(ColorResolver.resolveDrawable(baseActivity, R.drawable.nn_icon_me_userhead_default))
                    }
                }
            }
            1 -> {
                requireView().findViewById<ImageView>(R.id.top_fan_second).apply {
                    if (giftRankBean != null) {
                        if (CommonUtils.isNotEmpty(giftRankBean.avatar)) {
                            val imgUrl = DispatcherUrls.appendImageSize(giftRankBean.avatar, 200, 200)
                            AppHelper.getImageLoader()
                                .displayImage(imgUrl, this, R.drawable.nn_icon_me_userhead_default)
                        } else {
                            setImageDrawable(ColorResolver.resolveDrawable(baseActivity, R.drawable.nn_icon_me_userhead_default))
                        }
                    } else {
                        setImageDrawable(ColorResolver.resolveDrawable(baseActivity, R.drawable.nn_icon_me_userhead_default))
                    }
                }
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.top_fan_third).apply {
                    if (giftRankBean != null) {
                        if (CommonUtils.isNotEmpty(giftRankBean.avatar)) {
                            val imgUrl = DispatcherUrls.appendImageSize(giftRankBean.avatar, 200, 200)
                            AppHelper.getImageLoader()
                                .displayImage(imgUrl, this, R.drawable.nn_icon_me_userhead_default)
                        } else {
                            setImageDrawable(ColorResolver.resolveDrawable(baseActivity, R.drawable.nn_icon_me_userhead_default))
                        }
                    } else {
                        setImageDrawable(ColorResolver.resolveDrawable(baseActivity, R.drawable.nn_icon_me_userhead_default))
                    }
                }
            }
        }
    }

    /**
     * Toggles the red point of the "Message" row by name.
     */
    override fun setEmptyState(show: Boolean) {
        funcAdapter.setItemRedPoint("Message", show)
    }

    /**
     * Toggles the red point of the "Setting" row by name.
     */
    override fun setLoading(isLoading: Boolean) {
        funcAdapter.setItemRedPoint("Setting", isLoading)
    }

    /**
     * Rows are matched by their display name. Setting, FAQ and Contact Us open directly; every
     * other case passes its action as the callback to startLoginWithCallback. A name with no case,
     * such as the empty type-2 entry, does nothing.
     */
    internal fun onFuncItemClick(item: MeFuncListItem) {
        when (item.name) {
            "Wallet" -> {
                LoginActivity.startLoginWithCallback(baseActivity, "") {
                    getPresenter().reportEvent(baseActivity, "me", "wallet")
                    startActivity(WalletActivity.createIntent(baseActivity))
                }
            }
            "Fans Group" -> {
                LoginActivity.startLoginWithCallback(baseActivity, "") {
                    mContext.startActivity<FansGroupListActivity>()
                }
            }
            "Message" -> {
                LoginActivity.startLoginWithCallback(baseActivity, "") {
                    getPresenter().reportEvent(baseActivity, "me", "message-click")
                    mContext.startActivity<MessageMainActivity>()
                }
            }
            "Host center" -> {
                // 房管中心/主播中心
                LoginActivity.startLoginWithCallback(baseActivity, "") {
                    mContext.startActivity<HostCenterActivity>()
                }
            }
            "Setting" -> {
                getPresenter().reportEvent(baseActivity, "me", "setting")
                mContext.startActivity<SettingActivity>()
            }
            "Guess history" -> {
                // 猜题记录
                LoginActivity.startLoginWithCallback(baseActivity, "") {
                    mContext.startActivity<GuessHistoryActivity>()
                }
            }
            "Diamonds" -> {
                LoginActivity.startLoginWithCallback(baseActivity, "") {
                    getPresenter().reportEvent(baseActivity, "me", "giftvalue")
                    mContext.startActivity<IncomeActivity>()
                }
            }
            "FAQ" -> {
                startActivity(
                    BrowserActivity.createIntent(
                        mContext,
                        "https://support.example/hc/ja"
                    )
                )
            }
            "Level" -> {
                // The level page URL substitutes the H5 server URL into the template. An empty
                // string is passed instead when that server URL is empty.
                LoginActivity.startLoginWithCallback(baseActivity, "") {
                    startActivity(
                        BrowserActivity.createIntent(
                            mContext,
                            if (CommonUtils.isNotEmpty(DispatcherUrls.getH5SvrUrl())) {
                                "\${server_url}/views/level.html"
                                    .replace("\${server_url}", DispatcherUrls.getH5SvrUrl())
                                    .replace(".html", "" + ".html")
                            } else {
                                ""
                            }
                        )
                    )
                }
            }
            "Lucky draw" -> {
                // 幸运抽奖
                LoginActivity.startLoginWithCallback(baseActivity, "") {
                    mContext.startActivity<LuckyDrawHistoryActivity>()
                }
            }
            "Contact Us" -> {
                startActivity(
                    BrowserActivity.createIntent(
                        mContext,
                        DispatcherUrls.getContactUrl()
                    )
                )
            }
        }
    }

    /**
     * Does nothing without a session user. Otherwise it draws a tinted background badge and the
     * cached badge bitmap for the user's level.
     */
    override fun onRefreshComplete() {
        if (UserSession.currentUser != null) {
            requireView().findViewById<ImageView>(R.id.iv_me_v2_user_level_bg).setImageBitmap(
                LevelBadgeHelper.createColoredBadge(getColor(R.color.alpha_10_black))
            )
            requireView().findViewById<ImageView>(R.id.iv_me_v2_user_level).setImageBitmap(
                LevelBadgeHelper.getCachedLevelBadge(baseActivity, UserSession.currentUser.level)
            )
        }
    }

    /**
     * A null wrapper matches no branch. The payloads for the presenter calls are cast with as, so
     * for those codes the data must be of the cast type or null.
     */
    override fun onEvent(eventWrapper: EventWrapper<*>?) {
        when (eventWrapper?.eventCode) {
            24582 -> {
                getPresenter().refreshRedPoints()
            }
            49157 -> {
                getPresenter().onSocketMessage(eventWrapper?.data as JSONObject?)
            }
            // These two codes run the same refresh as onResume plus a first-topup request, then
            // ask for user info with true where onResume passes false.
            45111, 45097 -> {
                updateUserInfo2()
                StatusBarUtil.setStatusBarMode(baseActivity)
                buildFuncList()
                getPresenter().refreshRedPoints()
                TopupProtocol().getFirstTopupInfo(null)

                // 重新请求用户信息.
                getPresenter()?.requestUserInfo(true)
            }
            45131 -> {
                getPresenter().onLoginUserLoaded(eventWrapper?.data as LoginUserEntity?)
            }
            45132 -> {
                getPresenter().setRequestInFlight(false)
            }
            8216 -> {
                getPresenter().onLevelUpdated(eventWrapper?.data as LevelUpInfo?)
            }
            45151 -> {
                getPresenter().onWatchTimesAdded(eventWrapper?.data as AddWatchTimesEntity?)
            }
            45318 -> {
                getPresenter()?.refreshRedPoints()
            }
            // These codes only trigger a user info request with true.
            28684, 28685, 8294, 45075, 45077 -> {
                getPresenter()?.requestUserInfo(true)
            }
            8352 -> {
                // Returns when the view has not been created yet, because scrollToTop calls
                // requireView.
                if (!isViewCreated) return
                scrollToTop()
            }
        }
    }

    /**
     * MeView entry point that the presenter uses; it redraws the full header through
     * updateUserInfo2.
     */
    override fun updateUserInfo() {
        updateUserInfo2()
    }

    // Static form the Java click listener calls.
    companion object {
        /**
         * Delegates to jumpLoginIfNeeded, so it does nothing when a user is logged in.
         */
        @JvmStatic
        fun ensureLogin(fragment: MeFragmentV2) = fragment.jumpLoginIfNeeded()
    }
}

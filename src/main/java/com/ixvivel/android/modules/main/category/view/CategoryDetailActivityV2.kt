/*
 * Builds a channel's category screen from a title bar, an auto-rotating banner, a tag selector,
 * and two tabs that hold a live fragment and a playback fragment. onCreate must build the views
 * and both fragments before it subscribes observers to the view model's LiveData, because tag and
 * banner handling use those fragments and views. The app bar's scroll offset drives a three-state
 * machine that restyles the tabs and allows pull-to-refresh only when the bar is fully expanded. A
 * refresh reloads the first page through the view model, and choosing a tag filters the live
 * fragment and requests recommendations for that tag.
 */
package com.ixvivel.android.modules.main.category.view

import ui.adapter.FragmentTabAdapter
import theme.support.content.res.ColorResolver
import app.analytics.AppLogger
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.core.view.isVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.pribevel.android.R
import com.pribevel.base.views.TitleBar
import com.pribevel.common.utils.ScreenUtils
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.view.Banner
import com.youth.banner.listener.OnBannerListener
import com.ixvivel.android.modules.main.category.BannerImageLoader
import com.ixvivel.android.modules.main.category.CategoryPageViewModel
import com.ixvivel.android.modules.main.home_v3.DeepLinkHelper
import com.ixvivel.android.protocols.entity.BannerEntity
import com.ixvivel.android.protocols.entity.CategoryTagEntity
import kotlinx.android.synthetic.main.nn_activity_category_detail_layout_v2.*
import org.jetbrains.anko.startActivity

class CategoryDetailActivityV2 : BaseActivity(), OnBannerListener {

    companion object {
        /**
         * The two extras are read back lazily by channelKey and channelName, where a null key
         * becomes "".
         */
        fun start(context: Context, channelKey: String?, channelName: String) {
            context.startActivity<CategoryDetailActivityV2>("channelKey" to channelKey, "channelName" to channelName)
        }

        // Static forms the Java observers of this package call.
        @JvmStatic
        fun getInviteWatchDelegate(activity: CategoryDetailActivityV2): InviteWatchDelegate? = activity.inviteWatchDelegate

        @JvmStatic
        fun setTagList(activity: CategoryDetailActivityV2, tags: List<CategoryTagEntity>) = activity.handleTagList(tags)

        @JvmStatic
        fun updateBanner(activity: CategoryDetailActivityV2, bannerView: Banner?, banners: List<BannerEntity>) =
                activity.updateBannerLayout(bannerView, banners)
    }

    /**
     * Assigned in onCreate before any observer is registered, so the tag callbacks can use these
     * fragments.
     */
    internal lateinit var categoryPlaybackFragment: CategoryPlaybackFragment
    internal lateinit var categoryLiveFragment: CategoryLiveFragment
    /**
     * Index 0 is the live tab, because that fragment is added first, and only there is the tag
     * selector shown.
     */
    internal var tabIndex: Int = 0
    private var viewModel: CategoryPageViewModel? = null
    private var inviteWatchDelegate: InviteWatchDelegate? = null
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val channelKey by lazy { intent.extras?.getString("channelKey", "") ?: "" }
    private val channelName by lazy { intent.extras?.getString("channelName", "") ?: "" }
    /**
     * Starts empty, so the first updateBannerLayout call hides the banner container and sets the
     * banner height to 0.
     */
    private val bannerList = arrayListOf<BannerEntity>()
    /**
     * Starting at EXPANDED means the first callback at offset 0 does not restyle the tabs.
     */
    private var scrollState: State = State.EXPANDED

    /**
     * IDLE marks an app bar that is only partly scrolled.
     */
    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    override fun getLayoutId() = R.layout.nn_activity_category_detail_layout_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TitleBar>(R.id.nn_title_bar).setTitle(channelName)
        setupViews()
        updateBannerLayout(findViewById(R.id.banner_category), bannerList)
        // Registering this activity as the listener routes taps to OnBannerClick, and pages rotate
        // every 5000 ms.
        findViewById<Banner>(R.id.banner_category)
                .setBannerData(bannerList)
                .setImageLoader(BannerImageLoader())
                .setBannerStyle(7)
                .setDelayTime(5000)
                .setOnBannerListener(this)
                .start()

        categoryLiveFragment = CategoryLiveFragment
                .newInstance(channelKey, channelName)
        categoryPlaybackFragment = CategoryPlaybackFragment
                .newInstance(channelKey, channelName)
        fragments.add(categoryLiveFragment)
        fragments.add(categoryPlaybackFragment)
        // With swiping off, only tab taps change pages. A limit equal to the fragment count, which
        // is 2, keeps both fragments alive.
        customViewPager.setSwipeEnabled(false)
        customViewPager.offscreenPageLimit = fragments.size
        customViewPager.adapter = FragmentTabAdapter(supportFragmentManager, fragments)

        // The observers use this activity as lifecycle owner, and hideRefreshing clears any
        // spinner left running.
        viewModel = ViewModelProviders.of(this).get(CategoryPageViewModel::class.java).also {
            it.getTags().observe(this, CategoryListObserver(this))
            it.getBanners().observe(this, CategoryBannerObserver(this))
            it.getRecommendItems().observe(this, PlaybackListObserver(this))
            it.getPlayBackList().observe(this, LiveListObserver(this))
            it.getLoadState().observe(this, TabVisibilityObserver(this))
            hideRefreshing()
        }

        // The tabs come from the adapter, and titles are assigned by index, so the two titles must
        // match the two fragments.
        tabLayout.setupWithViewPager(customViewPager)
        tabLayout.addOnTabSelectedListener(CategoryDetailTabListener(this))
        val tabTitles = arrayListOf(
                getStringById(R.string.cmm_live),
                getStringById(R.string.cmm_video)
        )
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.text = tabTitles[i]
        }

        // Created last, after contentView exists, so getInviteWatchDelegate returns null until
        // onCreate reaches here.
        inviteWatchDelegate = InviteWatchDelegate(this)
        inviteWatchDelegate?.setChannelKey(channelKey)
        inviteWatchDelegate?.bindView(contentView)
    }

    private fun setupViews() {
        // Example: with totalScrollRange 300, offset 0 is EXPANDED, -150 is IDLE and -300 is
        // COLLAPSED. Colors are reapplied only when the state changes, not on every offset event.
        category_app_bar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            when {
                offset == 0 -> {
                    if (scrollState != State.EXPANDED) {
                        applyExpandedTabStyle()
                    }
                    scrollState = State.EXPANDED
                }
                Math.abs(offset) >= appBarLayout.totalScrollRange -> {
                    if (scrollState != State.COLLAPSED) {
                        ll_tab_container?.setBackgroundColor(getColorById(R.color.color_theme_background_color))
                        tabLayout?.setSelectedTabIndicatorColor(getColorById(R.color.white))
                        tabLayout?.setTabTextColors(
                                getColorById(R.color.alpha_50_white),
                                getColorById(R.color.white)
                        )
                    }
                    scrollState = State.COLLAPSED
                }
                else -> {
                    if (scrollState != State.IDLE) {
                        applyExpandedTabStyle()
                    }
                    scrollState = State.IDLE
                }
            }
            // pull-to-refresh only while the app bar is fully expanded
            ly_swipe_category.isEnabled = offset >= 0
        })
        // The spinner settles at 82 dp and a refresh triggers after a 120 dp pull.
        // NoChildScrollChecker never reports child scrolling, so only the offset check above gates
        // refreshing.
        ly_swipe_category.run {
            setColorSchemeResources(R.color.colorAccent)
            setProgressViewEndTarget(true, ScreenUtils.dpToPx(this@CategoryDetailActivityV2, 82f))
            setDistanceToTriggerSync(ScreenUtils.dp2px(this@CategoryDetailActivityV2.mContext, 120f))
            setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { requestRefresh() })
            setOnChildScrollUpCallback(NoChildScrollChecker)
        }
    }

    /**
     * Always reloads the first page with an empty second argument.
     */
    private fun requestRefresh() {
        viewModel?.loadFirstPage(channelKey, "")
    }

    /**
     * Only writes isRefreshing when a spinner is actually showing.
     */
    fun hideRefreshing() {
        if (ly_swipe_category.isRefreshing) {
            ly_swipe_category.isRefreshing = false
        }
    }

    /**
     * Performs the same first-page reload as a pull-to-refresh, but is callable from outside.
     */
    fun getKeyHelper() {
        viewModel?.loadFirstPage(channelKey, "")
    }

    /**
     * Shared by the EXPANDED and IDLE states, so only a full collapse gets the opaque theme style.
     */
    private fun applyExpandedTabStyle() {
        ll_tab_container?.setBackgroundColor(getColorById(R.color.transparent))
        tabLayout?.setSelectedTabIndicatorColor(getColorById(R.color.color_theme_background_color))
        tabLayout?.setTabTextColors(
                ColorResolver.getColor(this, R.color.theme_color_cccccc_30white),
                getColorById(R.color.color_theme_background_color)
        )
    }

    /**
     * The first tag filters the live fragment before the listener is installed. The visible
     * selection is then cleared, and an empty list or missing view leaves everything unchanged.
     */
    private fun handleTagList(tagList: List<CategoryTagEntity>) {
        if (tagList.isNotEmpty() && tagChannelSelectView != null) {
            val code = tagList[0]._id
            val tagName = tagList[0].name
            categoryLiveFragment.filterByTag(code, tagName)
            tagChannelSelectView.setTags(tagList)
            tagChannelSelectView.setOnTagSelectListener(object : TagChannelSelectView.TagSelectListener {
                override fun onTagSelected(tag: CategoryTagEntity) {
                    this@CategoryDetailActivityV2.onTagSelected(tag._id, tag.name)
                }
            })
            updateTagChannelVisibility()
            tagChannelSelectView.clearSelection()
        }
    }

    internal fun updateTagChannelVisibility() {
        if (tabIndex == 0 && tagChannelSelectView != null && tagChannelSelectView.hasTags()) {
            tagChannelSelectView.isVisible = true
        } else {
            tagChannelSelectView.isVisible = false
        }
    }

    /**
     * Returns "" when there is no view, no selected tag, or the tag id is empty.
     */
    fun getCurrentTagId(): String {
        return if (tagChannelSelectView != null && tagChannelSelectView.selectedTag != null && !TextUtils.isEmpty(tagChannelSelectView.selectedTag._id)) tagChannelSelectView.selectedTag._id
        else ""
    }

    /**
     * Null id or name becomes "" for the filter, while loadRecommend receives the raw, possibly
     * null, id.
     */
    private fun onTagSelected(tagId: String?, tagName: String?) {
        AppLogger.logEvent(mContext, null, "channelpage", "tag", "tagCode", channelKey, null)
        categoryLiveFragment.filterByTag(tagId ?: "", tagName ?: "")
        viewModel?.loadRecommend(channelKey, tagId)
    }

    /**
     * Position indexes bannerList, so it must hold the same items the banner shows.
     */
    override fun OnBannerClick(position: Int) {
        val bean = bannerList[position]
        DeepLinkHelper.openLink(this, bean.link, position, 2, channelKey)
    }

    /**
     * Example: a 1080 px screen minus 48 px (if dp2px gives 48 for 16 dp) gives a width of 1032.
     * 1032 * 110 / 352 truncates to 322 in integer division, adding 0.5 gives 322.5, and toInt
     * yields a height of 322.
     */
    private fun updateBannerLayout(bannerView: Banner?, banners: List<BannerEntity>) {
        val devicewith = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(this, 16f)
        // banner keeps a 352:110 aspect ratio
        val bannerViewHeight = if (banners.isNotEmpty()) {
            layout_banner_parent.isVisible = true
            devicewith * 110 / 352 + 0.5f
        } else {
            layout_banner_parent.isVisible = false
            0f
        }
        val bannerParams = bannerView?.layoutParams

        bannerParams?.width = devicewith
        bannerParams?.height = bannerViewHeight.toInt()
        bannerView?.layoutParams = bannerParams
    }
}

/*
 * Shows the user's own videos and favourite videos as two tabs of FavouriteVideoFragment in a view
 * pager linked to a sliding tab layout. The fragments are told apart only by their "position_key"
 * argument. A grid flag is read from the "is_grid_layout_manager" preference and chooses the right
 * toolbar icon. Both toolbar icons pass a 0/1 index and this activity to
 * MyVideoToolbarClickListener, which can read or change the flag and the fragment list through the
 * companion statics. shareVideo hands off to VideoShareDelegate, tagging the share with the tab it
 * came from.
 */
package com.ixvivel.android.modules.me.myvideo.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.session.UserSession
import app.util.CommonUtils
import app.util.ui.StatusBarUtil
import com.pribevel.android.R
import com.pribevel.base.views.CustomViewPager
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.view.tablayout.SlidingTabLayout
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.modules.video.momentv2.delegate.VideoShareDelegate
import theme.support.content.res.ColorResolver
import ui.adapter.FragmentTabAdapter

class MyVideoActivity : BaseActivity() {

    /**
     * Grid flag, false by default and when the preference is missing. Outside code can only read
     * it directly; writes go through the companion setGridLayout.
     */
    var keyHelp = false
        private set
    /**
     * Created in onCreate. The safe call in shareVideo means nothing happens if it is still null.
     */
    private var shareDelegate: VideoShareDelegate? = null
    /**
     * Kept parallel with titles: title i labels fragment i, and the adapter receives both lists.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.nn_activity_my_video
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shareDelegate = VideoShareDelegate(this)
        shareDelegate?.apply {
            bindView(contentView)
        }
        keyHelp = CommonUtils.getPreference(this, "is_grid_layout_manager", false) as Boolean
        // When the flag is true the right icon uses the linear-list drawable; otherwise it uses
        // the grid-list drawable.
        if (keyHelp) {
            findViewById<ImageView>(R.id.iv_main_tool_bar_right_icon).setImageResource(R.drawable.nn_my_video_linear_list)
        } else {
            findViewById<ImageView>(R.id.iv_main_tool_bar_right_icon).setImageResource(R.drawable.nn_my_video_grid_list)
        }
        // 0: left toolbar icon, 1: right toolbar icon
        findViewById<ImageView>(R.id.iv_main_tool_bar_left_icon)?.setOnClickListener(MyVideoToolbarClickListener(0, this))
        findViewById<ImageView>(R.id.iv_main_tool_bar_right_icon)?.setOnClickListener(MyVideoToolbarClickListener(1, this))
        titles.add(getString(R.string.moment_my_moments))
        titles.add(getString(R.string.cmm_favourite))
        // Both tabs use the same fragment class. position_key 0 goes with the first title (my
        // moments) and 1 with the second (favourite).
        val myVideoFragment = FavouriteVideoFragment().apply {
            val mBundle = Bundle()
            mBundle.putInt("position_key", 0)
            arguments = mBundle
        }
        val myLikeVideoFragment = FavouriteVideoFragment().apply {
            val mBundle = Bundle()
            mBundle.putInt("position_key", 1)
            arguments = mBundle
        }

        // Add order must match the order of titles, or tabs would show the wrong labels.
        fragments.add(myVideoFragment)
        fragments.add(myLikeVideoFragment)
        findViewById<CustomViewPager>(R.id.my_video_viewpager)?.apply {
            adapter = FragmentTabAdapter(supportFragmentManager, titles, fragments)
        }
        findViewById<CustomViewPager>(R.id.my_video_viewpager)?.apply {
            // A limit equal to the page count (2) keeps both pages alive, so the pager retains
            // them when switching tabs.
            offscreenPageLimit = fragments.size
        }
        findViewById<SlidingTabLayout>(R.id.video_sliding_tab_layout)?.apply {
            // The pager gets its adapter before it is handed to the tab layout.
            setViewPager(this@MyVideoActivity.findViewById<CustomViewPager>(R.id.my_video_viewpager))

        }
    }

    override fun onResume() {
        super.onResume()
        val window = window
        // On API 23 and above, this clears translucency, lets content draw under the status bar
        // and makes the status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The v_status_bar view is shown only on API 23+, where content is laid out under the
            // status bar. Below that it is GONE.
            findViewById<View>(R.id.v_status_bar).visibility = View.VISIBLE
            // Light mode is used only when the theme background resolves to exactly Color.WHITE.
            // Any other colour, even near-white, gets dark mode.
            if (ColorResolver.getColor(this, R.color.color_theme_background_color) == Color.WHITE) {
                StatusBarUtil.setLightMode(this)
            } else {
                StatusBarUtil.setDarkMode(this)
            }
        } else {
            findViewById<View>(R.id.v_status_bar).visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
    }

    fun shareVideo(position: Int, shortVideoItem: ShortVideoItem, listenter: VideoShareDelegate.VideoShareCallback) {
        // "mine" for tab 0. Otherwise "myfavorite", which also applies if the pager is not found,
        // since null never equals 0.
        val from = if (findViewById<CustomViewPager>(R.id.my_video_viewpager)?.currentItem==0)"mine" else "myfavorite"
        // The ownership argument is true only when the item's author id, converted to Int, equals
        // the logged-in user's id.
        shareDelegate?.showHomeShareDialog(position, shortVideoItem, shortVideoItem.author_id.toInt() == UserSession.getUserId(), from, listenter)
    }

    /**
     * Calls findViewById on every call and keeps no result.
     */
    fun findViewCached(id: Int): View? = findViewById(id)

    // Static forms the toolbar click listener of this screen calls.
    companion object {
        // Static accessors for the grid flag. The setter changes only the field; it does not save
        // the preference or swap the icon.
        @JvmStatic
        fun getGridLayout(activity: MyVideoActivity): Boolean = activity.keyHelp

        @JvmStatic
        fun setGridLayout(activity: MyVideoActivity, gridLayout: Boolean) {
            activity.keyHelp = gridLayout
        }

        // Returns the activity's own list, not a copy, so changes made by callers affect this
        // screen.
        @JvmStatic
        fun getFragments(activity: MyVideoActivity): ArrayList<Fragment> = activity.fragments
    }
}

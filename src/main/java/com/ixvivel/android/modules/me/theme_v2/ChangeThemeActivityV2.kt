/*
 * Runs the theme picker screen, with a horizontal row of theme icons and a horizontal row of
 * preview images for the selected theme. onCreate wires both adapters and requests the theme list
 * for the session country. ThemeListCallback then sorts the list, fills the icon adapter and
 * selects the theme whose pkg_add hash matches the one ThemeStore saved last. Tapping another icon
 * reveals the title-bar confirm image, and pressing it runs onThemeChosen, which may hand the
 * theme to ThemeSkinLoader. The loader's listeners call back into updateDownloadProgress,
 * dismissDialog and showLoadFailed, so progressDialog3 is state shared with them.
 */
package com.ixvivel.android.modules.me.theme_v2

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.session.UserSession
import app.util.CommonUtils
import app.util.ui.StatusBarUtil
import com.pribevel.android.R
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig
import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.protocols.ThemeProtocol
import com.ixvivel.android.protocols.entity.Theme
import java.util.Collections
import kotlinx.android.synthetic.main.nn_activity_change_theme_layout_v2.*
import skin.support.widget.SkinCompatSupportable
import skin.support.SkinCompatManager as SkinManager
import theme.support.content.res.ColorResolver

class ChangeThemeActivityV2 : BaseActivity(), SkinCompatSupportable {

    /**
     * Non-null only from the start of a non-default skin change in onThemeChosen until
     * dismissDialog resets it, and callers check it before every use.
     */
    private var progressDialog3: ThemeDownloadDialog? = null
    private val skinLoader = ThemeSkinLoader(this)
    private val themeProtocol = ThemeProtocol()
    /**
     * Internal so ThemeSelectListener can save the chosen theme through it after a skin is
     * applied.
     */
    internal val themeStore by lazy { ThemeStore(this) }                     // 保存上次主题，用于是否切换主题的判断

    override fun getLayoutId(): Int {
        return R.layout.nn_activity_change_theme_layout_v2
    }

    private lateinit var themePreViewAdapter: RvThemePreViewAdapter
    internal lateinit var themeIconAdapter: ThemeIconAdapter
    /**
     * Set only by onIconSelected and read by the confirm image's click handler, so a click before
     * any selection does nothing.
     */
    var selectedTheme: Theme? = null

    private fun setupLoadingManager() {
        // Wraps ll_content so the empty, retry and loading views replace the content. The retry
        // button re-requests the theme list.
        this.setLoadingManager(findViewById<LinearLayout>(R.id.ll_content), object : LoadingAndRetryConfig() {
            override fun onViewAttached(contentView: View?) {
                contentView?.let {
                    (it.findViewById<View>(R.id.empty_text) as TextView).text = getString(R.string.cmm_no_data)
                }
            }

            override fun onRetry(view: View?) {
                view?.findViewById<View>(R.id.id_btn_retry)
                        ?.setOnClickListener {
                            showLoading()
                            refreshThemes()                 // 无网络重试按钮
                        }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        nn_title_bar.setTitleResource(R.string.cmm_theme)
        nn_title_bar.setRightActionImage(R.drawable.nn_edit_profile_complete_for_theme)
        // The confirm image starts hidden. ThemeItemClickListener shows it only when a different
        // icon is tapped, so the screen opens with no confirm action.
        nn_title_bar.findViewById<View>(R.id.iv_right_action_img).visibility = View.GONE
        nn_title_bar.setRightActionImageClickListener { selectedTheme?.let { onThemeChosen(it) } }

        // set preRecyclerView
        themePreViewAdapter = RvThemePreViewAdapter()
        // RvThemePreViewAdapter plays this animation only for its first two items.
        themePreViewAdapter.openLoadAnimation(ThemeSlideAnimation)
        preRecyclerView.adapter = themePreViewAdapter
        preRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        preRecyclerView.setHasFixedSize(true)

        // set recyclerView
        themeIconAdapter = ThemeIconAdapter()
        recyclerView.adapter = themeIconAdapter
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        themeIconAdapter.setOnItemClickListener(ThemeItemClickListener(this))

        setupLoadingManager()
        hideLoadingView()

        val code = UserSession.getCountry()
        // Same request as refreshThemes; the result arrives in ThemeListCallback.
        themeProtocol.getThemeList(code, ThemeListCallback(this))
    }

    override fun applySkin() {
        // Tints the status bar only on API 23 and above, and only when the base activity has it
        // enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isStatusBarColorEnabled) {
            // A statusBarColor of 0 falls back to the theme background colour. A white bar
            // switches to dark status text so the icons stay visible.
            val statusColor = if (statusBarColor != 0) ColorResolver.getColor(this, statusBarColor) else ColorResolver.getColor(this, R.color.color_theme_background_color)
            StatusBarUtil.setColor(this, statusColor, 0)
            if (statusColor == Color.WHITE) {
                enableStatusBarDarkText()
            } else {
                disableStatusBarDarkText()
            }
        }
    }

    /**
     * Compares the saved hash with md5(pkg_add) of each item, and the first match wins. If nothing
     * matches or nothing is saved, it returns 0. For example, with list [A, B, C] and C saved it
     * returns 2, and with no saved theme it returns 0, the first item after sorting.
     */
    private fun findCurrentThemeIndex(themeList: List<Theme>): Int {
        var theme = themeStore.getLastTheme()
        var index = 0
        for ((i, item) in themeList.withIndex()) {
            if (theme == CommonUtils.md5(item.pkg_add)) {
                index = i
                break
            }
        }
        return index
    }

    internal fun updateDownloadProgress(progress: Int) {
        // Progress is only pushed while the activity is created and the dialog is showing, so late
        // download events after the dialog closes are ignored.
        if (progressDialog3 != null && created && progressDialog3!!.isShowing) {
            progressDialog3!!.setProgress(progress)
        }
    }

    /**
     * Re-confirming the theme already saved just closes the screen. A theme with is_default == 1
     * needs no download: the skin manager is called directly, the choice is saved and the screen
     * closes. Any other theme is applied through ThemeSkinLoader.
     */
    fun onThemeChosen(theme: Theme) {
        if (themeStore.isLastTheme(theme)) {
            finish()
        } else if (theme.is_default == 1) {
            SkinManager.getInstance().loadSkin("", null, -1)
            themeStore.saveLastTheme(theme)
            finish()
        } else {
            // The dialog must exist before applySkin. For a cached skin the loader calls
            // onThemeSelected at once, which dismisses it, and downloads report progress into it.
            progressDialog3 = ThemeDownloadDialog(this)
            progressDialog3!!.show()
            skinLoader.applySkin(theme, ThemeSelectListener(this))
        }
    }

    /**
     * Moves the highlight with a full refresh so both the old row and the new row redraw, then
     * shows the new theme's previews from their start.
     */
    internal fun onIconSelected(position: Int) {
        selectedTheme = themeIconAdapter.getItem(position)
        themeIconAdapter.selectedPosition = position
        themeIconAdapter.notifyDataSetChanged()

        selectedTheme?.let { it ->
            themePreViewAdapter.setNewData(it.preview)
            themePreViewAdapter.notifyDataSetChanged()
            preRecyclerView.scrollToPosition(0)
        }
    }

    internal fun dismissDialog() {
        if (progressDialog3 != null && created && progressDialog3!!.isShowing) {
            progressDialog3!!.dismiss()
        }
        // Cleared even when the dialog was not showing, so later progress calls find nothing to
        // update.
        progressDialog3 = null
    }

    private fun refreshThemes() {
        val code = UserSession.getCountry()
        themeProtocol.getThemeList(code, ThemeListCallback(this))
    }

    private fun hideLoading() {
        showLoadingView()
    }

    private fun showEmptyState() {
        showEmptyView()
    }

    internal fun showLoadFailed() {
        showRetryView()
    }

    private fun showLoading() {
        hideLoadingView()
    }

    /**
     * Receives the theme list request. A failure shows the retry view, an empty list shows the
     * empty view, and otherwise the list is sorted and shown.
     */
    internal class ThemeListCallback(val activity: ChangeThemeActivityV2) : ThemeProtocol.ThemeListCallback {
        override fun onFailure(failEntity: FailEntity) {
            activity.showLoadFailed()
        }

        override fun onSuccess(themeList: MutableList<Theme>) {
            // 无网络的空白状态在 onFailure 中出处理
            // 没有数据的空白状态在这里处理
            if (themeList.isEmpty()) {
                activity.showEmptyState()
                return
            }
            activity.hideLoading()

            //主题排序
            if (themeList.size > 1) {
                // Collections.sort is stable, so themes with equal is_default keep the order the
                // server sent.
                Collections.sort(themeList, ThemeDefaultComparator())
            }
            //主题设置，并选中当前使用的主题
            activity.themeIconAdapter.setNewData(themeList)
            // Always true here, because an empty list already returned above.
            if (themeList.isNotEmpty()) {
                val index = activity.findCurrentThemeIndex(themeList)
                activity.onIconSelected(index)
                // Scrolls only when the selected index is above 2. For indices 0 to 2 the icon row
                // stays at its start.
                if (index > 2) {
                    activity.recyclerView.scrollToPosition(index)
                }
            }
        }

        internal class ThemeDefaultComparator : Comparator<Theme> {  // 默认皮肤排到最前面
            override fun compare(o1: Theme, o2: Theme): Int {
                // Arguments are swapped, so higher is_default sorts first. Comparing o1 = 0 with
                // o2 = 1 gives a positive result, which puts the default theme (1) ahead.
                return compareValues(o2.is_default, o1.is_default)
            }
        }
    }
}

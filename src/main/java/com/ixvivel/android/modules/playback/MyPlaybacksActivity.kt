/*
 * Shows the signed-in user's playback videos in a paged list with pull-to-refresh and load-more,
 * and offers an open action and a more menu on each entry. A refresh resets page to 1 and sends
 * the answer to PlaybackListCallback, which replaces the list and advances page. Load-more
 * requests the current page through MyPlaybacksCallback. Tapping an entry's more icon stores it in
 * selectedEntity. The menu, the delete confirmation and the edit event all read that field later,
 * so it must be set before any of them run.
 */
package com.ixvivel.android.modules.playback

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.session.UserSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pribevel.android.R
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig
import com.pribevel.base.protocol.entity.PlayBackEntity
import com.pribevel.base.views.TitleBar
import com.pribevel.base.views.dialog.list.ListDialog
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog
import com.pribevel.common.entity.EntityCallback
import com.pribevel.common.entity.FailEntity
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.ScreenUtils
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.view.VerticalLoadMoreView
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.playback.adapter.MyPlaybackListAdapter
import com.ixvivel.android.modules.profile.entity.PlayBackList
import com.ixvivel.android.modules.setting.nono_switch.SettingSwitchActivity
import com.ixvivel.android.protocols.PlaybackProtocol
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.nn_activity_my_playbacks.*

/**
 * my playbacks
 */
class MyPlaybacksActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    internal val playbackProtocol by lazy { PlaybackProtocol() }
    internal val myPlaybackAdapter by lazy { MyPlaybackListAdapter() }
    internal val expireVideoHelper by lazy { ExpiredDialogController() }

    // The entry whose more icon was tapped last; it stays set after the menu closes and is not
    // cleared by a refresh.
    internal var selectedEntity: PlayBackEntity? = null
    // The next page number to request. It starts at 1 and is reset to 1 by onRefresh.
    // PlaybackListCallback advances it after a non-empty first page, e.g. 1 -> 2.
    internal var page = 1
    private val pageSize = 20
    // False until a page arrives, so a load-more request before the first answer only disables
    // load-more.
    internal var hasMore = false

    override fun getLayoutId(): Int {
        return R.layout.nn_activity_my_playbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initLoadingManager()
        onRefresh()
    }


    // The retry button re-requests the current page with PlaybackListCallback, so a success
    // replaces the list rather than appending to it.
    private fun initLoadingManager() {
        setLoadingManager(swipeRefreshLayout, object : LoadingAndRetryConfig() {
            override fun onViewAttached(view: View?) {
                view?.run {
                    val emptyText = this.findViewById<TextView>(R.id.empty_text)
                    emptyText?.text = this@MyPlaybacksActivity.resources.getString(R.string.cmm_no_data)
                }
            }

            override fun onRetry(view: View?) {
                view?.run {
                    findViewById<View>(R.id.id_btn_retry)?.setOnClickListener {
                        hideLoadingView()
                        fetchPlaybackPage()
                    }
                }
            }
        })
    }


    private fun showMoreMenu() {
        val entity = selectedEntity
        // An entity with hide_status 1 is hidden, so the second item offers to show it; a null
        // selection counts as visible.
        val isHideEntity = entity != null && entity.hide_status == 1
        val titleMenu = getString(R.string.playbacks_dialog_edit_title)
        val deleteMenu = getString(R.string.playbacks_dialog_delete_title)
        val showVideo = getString(R.string.playbacks_dialog_show_video)
        val hideVideo = getString(R.string.playbacks_dialog_hide_video)
        // The item order is fixed: edit title, then the hide or show toggle, then delete. The red
        // color below is keyed by the delete label's text, not by its position.
        val items = arrayOf(
                titleMenu,
                if (!isHideEntity) hideVideo else showVideo,
                deleteMenu)
        // the item click listener receives the holder of the dialog
        val dialog = Ref.ObjectRef<ListDialog>()
        dialog.element = ListDialog(mContext, items, null)
        dialog.element.setItemColor(deleteMenu, Color.parseColor("#F86262"))
        dialog.element.setCancelable(false)
        dialog.element.setCancelText(getStringById(R.string.cmm_cancel))
        dialog.element.show()
        dialog.element.setItemClickListener(HideStatusItemClickListener(this, dialog))
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.nn_title_bar).setRightActionImageClickListener {
            // The settings screen is started only from the callback passed to
            // LoginActivity.startLoginWithCallback, never directly from the click.
            LoginActivity.startLoginWithCallback(mContext, "", object : EntityCallback {
                override fun invoke() {
                    SettingSwitchActivity.start(mContext, 14)
                }
            })
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        swipeRefreshLayout.setProgressViewEndTarget(true, ScreenUtils.dp2px(this, 82f))
        swipeRefreshLayout.setDistanceToTriggerSync(ScreenUtils.dp2px(mContext, 120f))
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = myPlaybackAdapter
        recyclerView.tag = "playback_video_tab"
        swipeRefreshLayout.setOnRefreshListener(this@MyPlaybacksActivity)
        myPlaybackAdapter.setOnLoadMoreListener(this, recyclerView)
        myPlaybackAdapter.setLoadMoreView(VerticalLoadMoreView())
        myPlaybackAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val entity = myPlaybackAdapter.getItem(i)
            entity?.run {
                // A tap on a status 3 entry does nothing. An entry for which the expired dialog is
                // shown also stops here, and only the remaining entries open the player.
                if (status == 3) {
                    return@setOnItemClickListener
                }
                if (expireVideoHelper.showExpiredDialog(baseActivity, status)) {
                    return@setOnItemClickListener
                }
                PlaybackVideoActivity.startWithIndex(this@MyPlaybacksActivity, this, 3)
            }
        }

        myPlaybackAdapter.setOnItemChildClickListener { _, view, position ->
            val entity = myPlaybackAdapter.getItem(position)
            // Only iv_more is handled. The tapped entity must be stored before showMoreMenu, which
            // reads selectedEntity.
            when (view.id) {
                R.id.iv_more -> {
                    selectedEntity = entity
                    showMoreMenu()
                }
            }
        }

    }

    private fun fetchPlaybackPage() {
        val uid = UserSession.getUserId()
        PlaybackProtocol().getManagementPlaybackList(uid, page, pageSize, PlaybackListCallback(this))
    }

    internal fun showDeleteConfirmDialog() {
        val dialog = ConfirmDialog.newInstance(this)
        dialog.setMessage(getString(R.string.playbacks_dialog_delete_confirm))
        dialog.setNegativeButton(resources.getString(R.string.cmm_cancel), null)
        dialog.setPositiveButton(resources.getString(R.string.cmm_delete), null)
        dialog.setConfirmListener {
            // Reads selectedEntity when the user confirms, not when the dialog is built; with no
            // selection the id passed is null. The answer removes that same entity.
            val entity = selectedEntity
            playbackProtocol.deleteVideo(entity?.v_id, object : PlaybackProtocol.Callback2<Int> {
                override fun onSuccess(data: Int) {
                    removeSelectedEntity(entity)
                    showLongToast(getStringById(R.string.cmm_success))
                }

                // The parameter shadows the captured playback entity, so entity in this method is
                // the failure, not the video.
                override fun onFail(entity: FailEntity?) {
                    showFailToast(entity, getString(R.string.cmm_failed))
                }
            })
        }
        dialog.show()
    }

    // Marks loading as finished and then turns load-more off, so the adapter stops asking for
    // further pages.
    internal fun disableLoadMore() {
        myPlaybackAdapter?.run {
            loadMoreEnd()
            setEnableLoadMore(false)
        }
    }

    internal fun onLoadMoreFailed() {
        myPlaybackAdapter?.run {
            loadMoreFail()
        }
    }

    internal fun onLoadMoreCompleted() {
        myPlaybackAdapter?.run {
            loadMoreComplete()
        }
    }

    internal fun notifyPlaybackListChanged() {
        myPlaybackAdapter.notifyDataSetChanged()
    }

    internal fun stopRefreshing() {
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    // Without hasMore the footer is closed instead of calling the server. The page value is sent
    // as it is; this method does not advance it.
    override fun onLoadMoreRequested() {
        if (!hasMore) {
            disableLoadMore()
            return
        }
        val uid = UserSession.getUserId()
        PlaybackProtocol().getManagementPlaybackList(uid, page, pageSize, MyPlaybacksCallback(this@MyPlaybacksActivity))
    }


    class PlaybackListCallback(val activity: MyPlaybacksActivity) : PlaybackProtocol.Callback2<PlayBackList> {
        override fun onSuccess(data: PlayBackList) {
            // Replaces every row, so anything loaded by earlier load-more calls is dropped.
            activity.myPlaybackAdapter.setNewData(data.models)
            if (data.models.size == 0) {
                activity.showEmptyView()
            } else {
                activity.showLoadingView()
            }
            activity.stopRefreshing()
            // hasMore depends only on the page being non-empty, not on it holding pageSize items.
            // A page of 5 items still sets hasMore and moves page from 1 to 2.
            activity.hasMore = data.models.size > 0
            if (activity.hasMore) {
                activity.page++
            } else {
                activity.disableLoadMore()
            }
        }

        override fun onFail(entity: FailEntity?) {
            activity.showRetryView()
            activity.stopRefreshing()
        }
    }

    // Appends only entries whose v_id is not already in the adapter. For example, with A and B in
    // the adapter and A and C arriving, only C is added. The duplicates are removed from the
    // passed list itself. Duplicates within the incoming list are not removed.
    internal fun appendNewItems(models: List<PlayBackEntity>?) {
        if (models.isNullOrEmpty()) {
            return
        }
        val items = (models as ArrayList<PlayBackEntity>)
        val adapterData = myPlaybackAdapter.data
        for (entity in adapterData) {
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val newItem = iterator.next()
                if (newItem.v_id == entity.v_id) {
                    iterator.remove()
                }
            }
        }
        if (items.isNotEmpty()) {
            myPlaybackAdapter.addData(items)
        }
    }

    // Removes the entity by equality from the adapter's list and redraws all rows; when the last
    // row goes, the empty view is shown. A null entity only triggers the redraw.
    private fun removeSelectedEntity(entity: PlayBackEntity?) {
        entity?.run {
            myPlaybackAdapter.data.remove(this)
        }
        myPlaybackAdapter.notifyDataSetChanged()
        if (myPlaybackAdapter.data.size == 0) {
            showEmptyView()
        }

    }

    // Always restarts at page 1, and the answer replaces the list whatever was loaded before.
    override fun onRefresh() {
        page = 1
        val uid = UserSession.getUserId()
        PlaybackProtocol().getManagementPlaybackList(uid, page, pageSize, PlaybackListCallback(this))
    }

    override fun onLifecycleEvent(event: EventWrapper<*>?) {
        // Only event code 28696 is handled, and only once the activity is created. Its data must
        // be a PlayBackEntity, or the cast throws.
        if (event != null && isCreated() && event.eventCode == 28696) {
            val entity = event.data as PlayBackEntity

            // Copies title, video_pic and video_intro onto selectedEntity, the entry chosen from
            // the menu, so the new values show without a refetch. With no selection, only the
            // redraw runs.
            selectedEntity?.run {
                this.title = entity.title
                this.video_pic = entity.video_pic
                this.video_intro = entity.video_intro
            }
            myPlaybackAdapter.notifyDataSetChanged()
        }
    }
}

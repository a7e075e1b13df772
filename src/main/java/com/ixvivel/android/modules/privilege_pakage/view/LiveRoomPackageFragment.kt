/*
 * Shows packs from a GetPrivilegeResult in a three-column grid whose setup is deferred to
 * onLazyLoad. onLazyLoad installs the click listener and span lookup, builds the grid and divider,
 * then reaches showEmptyState through the presenter's view. showEmptyState calls loadData only
 * when data is set and isLoaded is false. loadData turns the result's packs into PackItem rows
 * behind a single header row. The static showPackageDetail marks a tapped row as selected and
 * fills the detail panel from that pack's price and intro.
 */
package com.ixvivel.android.modules.privilege_pakage.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.pribevel.android.R
import com.ixvivel.android.common.base.annotation.ViewPagerAware
import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding
import com.ixvivel.android.modules.privilege_pakage.adapter.LiveRoomPakageAdapter
import com.ixvivel.android.modules.privilege_pakage.adapter.PackItem
import com.ixvivel.android.modules.privilege_pakage.presenter.PrivilegePresenter
import com.ixvivel.android.protocols.entity.GetPrivilegeResult

@ViewPagerAware
@PresenterBinding(PrivilegePresenter::class)
class LiveRoomPackageFragment : LazyLoadFragment<PrivilegeStateView, PrivilegePresenter, GetPrivilegeResult>(), PrivilegeStateView {

    private val liveRoomAdapter by lazy {
        LiveRoomPakageAdapter()
    }

    /**
     * Exposes the adapter so the static showPackageDetail can read rows and set the selection.
     */
    fun adapterOf() = liveRoomAdapter

    override fun getLayoutResId() = R.layout.nn_fragment_live_room_pakage

    override fun onLazyLoad() {
        // Both the listener and the span lookup are given this fragment.
        liveRoomAdapter.onItemClickListener = LiveRoomItemClickListener(this)
        liveRoomAdapter.setSpanSizeLookup(LiveRoomSpanSizeLookup(this))
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_privilege_list)
        // The grid has 3 columns, and the span lookup decides how many of them each row takes.
        rv.layoutManager = GridLayoutManager(mContext, 3)
        rv.isFocusable = false;
        (rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv.adapter = liveRoomAdapter
        val dividerItemDecoration = DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL)
        val divider = ContextCompat.getDrawable(mContext, R.drawable.nn_shape_privilege_list_item_divider)
        // The custom drawable is applied only if it resolves; otherwise the decoration keeps its
        // default divider.
        divider?.let {
            dividerItemDecoration.setDrawable(divider)
        }
        rv.addItemDecoration(dividerItemDecoration)
        // If the presenter or its view is null, no data is shown at this point.
        presenter?.view?.showEmptyState()
    }

    override fun loadData() {
        val items = ArrayList<PackItem>()
        // Each pack becomes a PackItem of type 2; a null result or null pack list yields null
        // here.
        val packItems = data?.pack?.map { pack -> PackItem(pack, 2) }
        // The header of type 1 is added only when there is at least one pack, so 3 packs give 4
        // rows: the header at 0 and the packs at 1 to 3.
        if (packItems != null && !packItems.isEmpty()) {
            items.addAll(packItems)
            // header entry goes in front of the pack entries
            items.add(0, PackItem(null, 1))
        }
        // An empty list is still passed, so rows left from an earlier load are cleared and the
        // empty view can show.
        liveRoomAdapter.setNewData(items)
        // A fresh empty view is inflated on every load, and its text is then set to the no-data
        // string.
        liveRoomAdapter.emptyView = layoutInflater.inflate(R.layout.nn_common_empty_default_theme, null)
        val emptyView = liveRoomAdapter.emptyView
        val msg = emptyView.findViewById<TextView>(R.id.empty_text)
        msg.text = getString(R.string.cmm_no_data)
    }

    override fun showEmptyState() {
        if(data != null && !isLoaded){
            loadData();
        }
    }

    companion object {

        @JvmStatic
        fun showPackageDetail(fragment: LiveRoomPackageFragment, position: Int) {
            // The position counts the header row, so position 0 is the header whenever packs
            // exist.
            val item = fragment.adapterOf().data?.get(position) as PackItem;
            val type = item.type
            // Taps on the header change neither the selection nor the panel.
            if (type != PackItem.TYPE_HEADER) {
                fragment.adapterOf().setSelectedPosition(position);

                if (item.pack != null) {
                    val pack = item.pack
                    var text: CharSequence? = null
                    // With a price, the text is the price, the lowercased coins label and the
                    // "each" string, plus a comma and the intro when the intro is non-empty.
                    if (pack!!.price != null) {
                        val coins: String = fragment.mContext.getString(R.string.cmm_coins)
                        val lowCoins = coins.toLowerCase()
                        if (pack.intro != null && pack.intro!!.length > 0)
                            text = "${pack.price} ${lowCoins} ${
                                fragment.mContext.getString(
                                    R.string.cmm_each
                                )
                            }, ${pack.intro}"
                        else
                            text = "${pack.price} ${lowCoins} ${
                                fragment.mContext.getString(
                                    R.string.cmm_each
                                )
                            }"
                    } else {
                        // Without a price, the intro alone is used, or an empty string when it is
                        // null.
                        text = "${pack.intro ?: ""}"
                    }
                    // Empty text hides the panel, so selecting a pack with neither price nor intro
                    // removes the previous detail.
                    if (text!!.isNotEmpty()) {
                        val if_liveroom_pakage_detail = fragment.requireView().findViewById<FrameLayout>(R.id.fl_liveroom_pakage_detail)
                        if_liveroom_pakage_detail!!.visibility = View.VISIBLE
                        val tv_liveroom_pakage_detail = fragment.requireView().findViewById<TextView>(R.id.tv_liveroom_pakage_desc)
                        tv_liveroom_pakage_detail.text = text
                    } else {
                        val tv_liveroom_pakage_detail = fragment.requireView().findViewById<FrameLayout>(R.id.fl_liveroom_pakage_detail)
                        tv_liveroom_pakage_detail.visibility = View.GONE
                    }
                }
            }

        }
    }
}

/*
 * Shows the user's privilege tools in a three-column grid and lets the user pick one to see its
 * details and use or remove it. loadData takes the presenter's items, adds noble seat and
 * invisible mode entries from NobleSettingHelper, and gives the list to the shared toolsAdapter. A
 * click on an item that is not a header stores selectedPosition and fills the detail panel. The
 * presenter then reports back through showPackageMessage, showPackageDialog and showPackageDetail.
 * showPackageDetail writes the new using state into the adapter's items and redraws the panel when
 * the changed item is the one shown.
 */
package com.ixvivel.android.modules.privilege_pakage.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.session.UserSession
import com.pribevel.android.R
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog
import com.ixvivel.android.common.base.annotation.ViewPagerAware
import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding
import com.ixvivel.android.modules.privilege_pakage.adapter.PrivilegeToolItem
import com.ixvivel.android.modules.privilege_pakage.adapter.PrivilegeToolsAdapter
import com.ixvivel.android.modules.privilege_pakage.presenter.PrivilegeSettingPresenter
import com.ixvivel.android.modules.setting.noble.NobleSettingHelper
import com.ixvivel.android.protocols.entity.GetPrivilegeResult
import com.ixvivel.android.protocols.entity.Privilege
import kotlinx.android.synthetic.main.nn_fragment_tools.*

@ViewPagerAware
@PresenterBinding(PrivilegeSettingPresenter::class)
class ToolsFragment :
    LazyLoadFragment<PrivilegeSelectView, PrivilegeSettingPresenter, GetPrivilegeResult>(),
    PrivilegeSelectView {

    override fun getLayoutResId() = R.layout.nn_fragment_tools


    // Created once on first access and shared by loadData, the click handler and the show
    // callbacks, so all of them read and change the same item list.
    val toolsAdapter by lazy {
        PrivilegeToolsAdapter()
    }
    // Stays -1 until a tool is shown in the detail panel; showPackageDetail compares against it to
    // decide whether the panel needs a refresh.
    var selectedPosition = -1
        private set

    override fun loadData() {
        // Falls back to an empty mutable list when there is no presenter or buildItems gives null,
        // so the noble entries below can still be appended.
        val items = presenter?.buildItems(mContext, data?.privilege) ?: mutableListOf()

        val nobleSettingHelper = NobleSettingHelper.getInstance()
        // The noble section gets one header, then a seat entry of type 10 when completed and an
        // invisible mode entry of type 11 when pending; both entries can appear at once.
        if (nobleSettingHelper.isCompleted() || nobleSettingHelper.isPending()) {
            var title = mContext.getString(R.string.liveroom_noble)
            items.add(PrivilegeToolItem(title))
            if (NobleSettingHelper.getInstance().isCompleted()) {
                val seatLastDay = NobleSettingHelper.getInstance().getLastUpdated()
                // using is 1 when the helper reports the seat as loaded, which is the same flag
                // showPackageDialog sets after a successful change to the seat key.
                val isSeatOn =
                    if (NobleSettingHelper.getInstance().isLoaded()) 1 else 0
                val nobleSeatName = mContext.getString(R.string.setting_privilege_noble_seat)
                val nobleSeatIntro = mContext.getString(R.string.setting_noble_seat_intro)
                items.add(
                    PrivilegeToolItem(
                        10, Privilege(
                            "",
                            seatLastDay,
                            isSeatOn,
                            nobleSeatName,
                            nobleSeatIntro,
                            ""
                        )
                    )
                )
            }
            if (NobleSettingHelper.getInstance().isPending()) {
                val effectLastDay = NobleSettingHelper.getInstance().getLastUpdated()
                // Mirrors the seat case with the enabled flag, which showPackageDialog sets after
                // a successful change to the effect key.
                val isEffectOn = if (NobleSettingHelper.getInstance()
                        .isEnabled()
                ) 1 else 0
                val nobleEffectName = mContext.getString(R.string.setting_invisible_mode)
                val nobleEffectIntro =
                    mContext.getString(R.string.setting_noble_invisible_func_intro)
                items.add(
                    PrivilegeToolItem(
                        11, Privilege(
                            "",
                            effectLastDay,
                            isEffectOn,
                            nobleEffectName,
                            nobleEffectIntro,
                            ""
                        )
                    )
                )
            }
        }

        // The extra type 7 entry with no privilege is appended only to a non-empty list, so an
        // empty list still lets the adapter show its empty view.
        if (items.size > 0) {
            items.add(PrivilegeToolItem(7, null))
        }
        toolsAdapter.setNewData(items)

        // A new empty view is inflated on each loadData call, with no parent, and its text is set
        // to the no-data string.
        toolsAdapter.emptyView =
            layoutInflater.inflate(R.layout.nn_common_empty_default_theme, null)
        val emptyView = toolsAdapter.emptyView
        val tvEmpty = emptyView.findViewById<TextView>(R.id.empty_text)
        tvEmpty.text = this.getString(R.string.cmm_no_data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btn_choose_tools.setOnClickListener(ToolsClickListener(this))

        toolsAdapter.setSpanSizeLookup(ToolsSpanSizeLookup(this))
        toolsAdapter.onItemClickListener = ToolsItemClickListener(this)
        rv_tools_list.layoutManager = GridLayoutManager(mContext, 3)
        rv_tools_list.isFocusable = false
        rv_tools_list.adapter = toolsAdapter
        (rv_tools_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val divider =
            DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL)
        val horizontalDrawable =
            ContextCompat.getDrawable(mContext, R.drawable.nn_shape_privilege_list_item_divider)
        // getDrawable can return null, and the divider then keeps its default drawable.
        if (null != horizontalDrawable) {
            divider.setDrawable(horizontalDrawable)
        }
        rv_tools_list.addItemDecoration(divider)
        
        // Covers data that arrived before the view existed, so the list is filled once the
        // RecyclerView is set up.
        if (data != null && !isLoaded) {
            loadData()
        }
        // With no logged-in user the content state is shown directly.
        if (!UserSession.isLoggedIn()) {
            showContent()
        }
    }

    // Items of type 1 are not selectable
    fun onToolItemClick(position: Int) {
        if (toolsAdapter.data[position].type != PrivilegeToolItem.TYPE_HEADER) {
            toolsAdapter.setSelectedPosition(position)
            showToolDetail(position, toolsAdapter.getItem(position))
        }
    }

    override fun showToast4(message: String) {
        Toast.makeText(
            mContext,
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showToolDetail(position: Int, item: PrivilegeToolItem?) {
        selectedPosition = position
        fl_tools_detail.visibility = View.VISIBLE
        val tvTip = tv_tools_desc
        // With an intro the panel reads "name, intro", otherwise just the name, or an empty string
        // when the item or its privilege is null.
        val realDesc = if (item?.privilege?.intro != null) {
            "${item.privilege?.name}, ${item.privilege?.intro}"
        } else {
            item?.privilege?.name ?: ""
        }
        tvTip.text = realDesc

        if (item?.type == PrivilegeToolItem.TYPE_NOBLE_SEAT) {
            if (item.privilege != null && item.privilege!!.using == 0) {
                btn_choose_tools.text =
                    getString(R.string.cmm_remove)
            } else {
                btn_choose_tools.text = getString(R.string.cmm_use)
            }
        } else if (item?.privilege != null && item.privilege!!.using == 1) {
            btn_choose_tools.text =
                getString(R.string.cmm_remove)
        } else {
            btn_choose_tools.text = getString(R.string.cmm_use)
        }
    }

    override fun showPackageMessage(result: Int, message: String?) {
        // 0 is success, and 2 shows the message in a confirm dialog whose OK button has no
        // listener; any other result toasts the message, or an empty string when it is null.
        when (result) {
            0 -> {
                postEventId(28684)
                Toast.makeText(mContext, mContext.getString(R.string.cmm_success), Toast.LENGTH_SHORT).show()
            }
            2 -> {
                val dialog = ConfirmDialog.create(baseActivity)
                dialog.setMessage(message)
                dialog.setPositiveButton(mContext.getString(R.string.cmm_ok), null as ConfirmDialog.ConfirmListener?)
                dialog.show()
            }
            else -> {
                Toast.makeText(mContext, message ?: "", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun showPackageDialog(result: Int, type: String, using: Int) {
        if (result == 0) {
            postEventId(28684)
            Toast.makeText(mContext, mContext.getString(R.string.cmm_success), Toast.LENGTH_SHORT)
                .show()
            // On success the matching NobleSettingHelper flag is updated, so the next loadData
            // builds the noble entry with the new using value.
            if (type == presenter?.getNobleSeatKey()) {
                NobleSettingHelper.getInstance().setLoaded(using == 1)
            } else if (type == presenter?.getNobleEffectKey()) {
                NobleSettingHelper.getInstance().setEnabled(using == 1)
            }
            postEventId(8293)
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.cmm_failed), Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun showPackageDetail(position: Int, using: Int, beforeForm: Int) {
        // Positions past the end are ignored, but the adapter is still refreshed below.
        if (position < toolsAdapter.data.size) {
            toolsAdapter.data[position].privilege?.using = using
            // Turning an item on clears using on every other item whose type equals beforeForm,
            // unless beforeForm is -1 or 2. Example: using 1 at position 4 with beforeForm 5 sets
            // using 0 on each other type-5 item and leaves position 4 on.
            if (using == 1 && beforeForm != -1 && beforeForm != 2) {
                for (i in 0 until toolsAdapter.data.size) {
                    if (toolsAdapter.data[i].type == beforeForm && i != position) {
                        toolsAdapter.data[i].privilege?.using = 0
                    }
                }
            }
        }
        toolsAdapter.notifyDataSetChanged()
        // Redraws the detail panel only when the changed item is the one on show, so its text and
        // button follow the new state.
        if (position == selectedPosition) {
            showToolDetail(position, toolsAdapter.data[position])
        }
    }

}

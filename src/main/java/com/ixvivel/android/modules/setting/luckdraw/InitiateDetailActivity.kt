/*
 * Shows one initiated lucky draw as a list: the draw itself as a header row, followed by a
 * placeholder row and, once loaded, its winners. start() packs the entity into the intent, and
 * onCreate reads it back. onCreate registers one binder per item class on a MultiTypeAdapter,
 * seeds the item list, and requests the winner list. WinnerListCallback later changes the shared
 * items, loadState and initiateHistory fields directly and refreshes the adapter, which is why
 * those fields are internal.
 */
package com.ixvivel.android.modules.setting.luckdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.android.R
import com.pribevel.base.views.TitleBar
import com.ixvivel.android.common.base.BaseActivity
import com.ixvivel.android.common.multitype.Items
import com.ixvivel.android.common.multitype.MultiTypeAdapter
import com.ixvivel.android.protocols.LuckyDrawProtocol
import com.ixvivel.android.protocols.entity.LuckyDrawInitiateEntity
import com.ixvivel.android.protocols.entity.LuckyDrawWinnnerEntity

/**
 * Lucky Draw History detail screen activity.
 */
class InitiateDetailActivity: BaseActivity() {
    companion object {
        /**
         * The entity travels as a parcelable extra under the key "initiateHistory", and onCreate
         * reads it back with the same key, so the two strings must stay equal.
         */
        fun start(context: Context, initiateHistory: LuckyDrawInitiateEntity) {
            val intent = Intent()
            intent.putExtra("initiateHistory", initiateHistory)
            intent.setClass(context, InitiateDetailActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val protocol = LuckyDrawProtocol()
    internal lateinit var initiateHistory : LuckyDrawInitiateEntity
    lateinit var adapter: MultiTypeAdapter
    /**
     * This single placeholder instance is put into items and also kept here, so WinnerListCallback
     * can clear, reset or set a message on the row already in the list.
     */
    internal var loadState = EmptyItemBinder.EmptyEntity()
    internal val items = Items()

    override fun getLayoutId() = R.layout.nn_setting_luckdraw_initiate_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = findViewById<TitleBar>(R.id.nn_title_bar)
        titleBar.setTitle(getStringById(R.string.setting_luckdraw_initiate_detail_title))

        initiateHistory = intent.getParcelableExtra("initiateHistory")

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // binders
        adapter = MultiTypeAdapter(items)
        val headerBinder = HeaderItemBinder()
        val winnerBinder = WinnerItemBinder(initiateHistory.draw_config.draw_type)
        val emptyBinder = EmptyItemBinder()

        // binds
        recyclerView.adapter = adapter
        // Each item's class selects its binder. The header is at position 0 and the placeholder at
        // position 1, and winners are appended after them.
        adapter.register(LuckyDrawInitiateEntity::class.java, headerBinder)
        adapter.register(LuckyDrawWinnnerEntity::class.java, winnerBinder)
        adapter.register(EmptyItemBinder.EmptyEntity::class.java, emptyBinder)

        // activity data
        items.add(initiateHistory)
        items.add(loadState)
        adapter.notifyItemInserted(0)

        // fetch winner list
        initiateHistory.draw_id?.also {drawId ->
            protocol.fetchWinnerList(drawId, WinnerListCallback(this))
        }

    }
}

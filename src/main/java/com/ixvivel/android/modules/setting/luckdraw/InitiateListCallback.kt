/*
 * Handles the protocol's reply for one page of initiated history. It records a position code in
 * the presenter, reports it to the observer, appends the entries to the fragment's list and
 * switches it to content or empty, and then updates paging. The codes are 1 for the first page, 2
 * for a later page and 3 for a failure. handlePageResult and incrementPage run last, so the page
 * read here is still the page that was requested.
 */
package com.ixvivel.android.modules.setting.luckdraw

import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.protocols.LuckyDrawProtocol
import com.ixvivel.android.protocols.entity.LuckyDrawInitiateEntity

/**
 * Callback to handle response from [LuckyDrawProtocol].
 */
class InitiateListCallback(private val presenter: InitiateListPresenter)
    : LuckyDrawProtocol.InitiateHistoryCallback {

    override fun onListLoaded(results: List<LuckyDrawInitiateEntity>) {
        // For example, a reply to page 1 gives 1, and a reply to page 3 gives 2.
        presenter.position = if (presenter.page != 1) {
            2
        } else {
            1
        }

        presenter.initiateList = results
        presenter.observer?.also {
            (it as LuckDrawTabActionListener).onPositionChanged(presenter.position)
        }
        presenter.observer?.also {
            val fragment = (it as LuckDrawTabActionListener).owner
            fragment.items.addAll(presenter.initiateList)
            fragment.adapter.notifyDataSetChanged()
            // Emptiness is checked on the fragment's whole list, not this page, so an empty later
            // page after earlier rows still shows content.
            if (fragment.items.size == 0) {
                InitiateListFragment.onListEmpty(fragment)
            } else {
                InitiateListFragment.onListFilled(fragment)
            }
        }
        presenter.handlePageResult(results)
        presenter.incrementPage()

    }

    /**
     * The page number is left unchanged, so the next load asks for the same page again.
     */
    override fun onListFailed(entity: FailEntity?) {
        presenter.position = 3
        presenter.observer?.also {
            (it as LuckDrawTabActionListener).onPositionChanged(presenter.position)
        }
    }
}

/*
 * Toggles a tapped game in the shared selection. A selected game is removed, and an unselected one
 * is added unless five keys are already held, in which case the over-size toast is shown instead.
 * Every tap, including a refused one, redraws the adapter and posts the total count to the view
 * model.
 */
package com.ixvivel.android.modules.like_tag;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.ixvivel.android.protocols.live.GameEntity;

class LikeTagItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final LikeTagFragment fragment;

    LikeTagItemClickListener(LikeTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameEntity data = fragment.adapter.getItem(position);
        if (data == null) {
            return;
        }

        boolean isSelect = fragment.isSelected(data);
        if (isSelect) {
            // The currently selected status is to cancel the interest label
            fragment.removeSelected(data);
        } else {
            if (fragment.isSelectionFull()) {
                fragment.showToast(fragment.getStringOrEmpty(R.string.home_like_tag_choose_over_size));
            } else {
                fragment.addSelected(data);
            }
        }

        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }

        if (fragment.viewModel != null) {
            // The count is the static list's size, so it totals picks across all pages; with five
            // held, a refused tap posts 5 again.
            int lastSubSelectedCount = LikeTagFragment.getSelectedGameKeys().size();
            fragment.viewModel.setSelectedCount(lastSubSelectedCount);
        }
    }
}

/*
 * Handles two toolbar clicks on the video screen, chosen by the action code given at construction:
 * code 0 closes the activity and code 1 switches between grid and list layouts. The switch saves
 * the new mode under the preference key "is_grid_layout_manager", swaps the right toolbar icon and
 * asks each favourite-video fragment to refresh its empty state.
 */
package com.ixvivel.android.modules.me.myvideo.view;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.pribevel.android.R;

import app.util.CommonUtils;


public final class MyVideoToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    @Override public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MyVideoActivity finishingActivity = (MyVideoActivity) this.target;
                finishingActivity.finish();
                return;
            case 1:
                MyVideoActivity activity = (MyVideoActivity) this.target;
                // The flag is flipped first, so each later read of getGridLayout sees the new
                // value and the saved preference and icon agree with it.
                MyVideoActivity.setGridLayout(activity, !MyVideoActivity.getGridLayout(activity));
                CommonUtils.putPreference((MyVideoActivity) this.target, "is_grid_layout_manager", MyVideoActivity.getGridLayout((MyVideoActivity) this.target));
                // In grid mode the icon shows the linear-list image, the way back to the list; in
                // list mode it shows the grid image.
                if (MyVideoActivity.getGridLayout((MyVideoActivity) this.target)) {
                    ImageView linearIcon = (ImageView) ((MyVideoActivity) this.target).findViewCached(R.id.iv_main_tool_bar_right_icon);
                    linearIcon.setImageResource(R.drawable.nn_my_video_linear_list);
                } else {
                    ImageView gridIcon = (ImageView) ((MyVideoActivity) this.target).findViewCached(R.id.iv_main_tool_bar_right_icon);
                    gridIcon.setImageResource(R.drawable.nn_my_video_grid_list);
                }

                // Only FavouriteVideoFragment instances are touched, and only those whose
                // setupLoadingManager returns true get updateEmptyState.
                for (Fragment fragment : MyVideoActivity.getFragments((MyVideoActivity) this.target)) {
                    if (fragment instanceof FavouriteVideoFragment) {
                        FavouriteVideoFragment favouriteFragment = (FavouriteVideoFragment) fragment;
                        if (favouriteFragment.setupLoadingManager()) {
                            favouriteFragment.updateEmptyState();
                        }
                    }
                }

                return;
            default:
                throw null;
        }
    }

    public MyVideoToolbarClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}

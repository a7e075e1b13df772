/*
 * Overrides canChildScrollUp for SwipeMenuRecyclerView content and reads the layout manager of the
 * RecyclerView that is that wrapper's first child. For a linear layout, it can scroll up when the
 * list has items and its first fully visible position is not 0: an empty list gives false, and
 * position 3 gives true. For staggered grids, any span whose first fully visible position is 0
 * gives false. Other cases fall back to the wrapper's canScrollVertically(-1), and other content
 * falls back to the superclass.
 */
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixvivel.android.common.view.swipemenu.SwipeMenuRecyclerView;

public class SwipeRefreshLayoutCompat extends MySwipeRefreshLayout {

    public SwipeRefreshLayoutCompat(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        if (contentView != null && contentView instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView rv = (SwipeMenuRecyclerView) this.contentView;
            // The wrapper's first child must exist and be a RecyclerView, because it is cast
            // directly.
            RecyclerView inner = (RecyclerView) rv.getChildAt(0);
            RecyclerView.LayoutManager layoutManager = inner.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                return linearLayoutManager.getItemCount() != 0
                        && linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] pp = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
                // One span starting fully at position 0 is enough to treat the grid as at its top.
                for (int i = 0; i < pp.length; i++) {
                    if (pp[i] == 0) {
                        return false;
                    }
                }
            }
            return this.contentView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

}

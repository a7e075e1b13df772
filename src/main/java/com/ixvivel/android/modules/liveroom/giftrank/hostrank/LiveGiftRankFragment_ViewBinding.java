/*
 * Looks up the fragment's list and swipe-refresh views by id and stores them in its fields. unbind
 * nulls them again and throws if called a second time.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LiveGiftRankFragment_ViewBinding implements Unbinder {
    private LiveGiftRankFragment target;

    public LiveGiftRankFragment_ViewBinding(LiveGiftRankFragment liveGiftRankFragment, View view) {
        this.target = liveGiftRankFragment;
        // Both ids are required, so a missing view makes the lookup fail with the quoted field
        // name instead of leaving the field null.
        liveGiftRankFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        liveGiftRankFragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        LiveGiftRankFragment liveGiftRankFragment = this.target;
        if (liveGiftRankFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        liveGiftRankFragment.recyclerView = null;
        liveGiftRankFragment.swipeRefreshLayout = null;
    }
}

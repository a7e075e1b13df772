package com.ixvivel.android.modules.like_tag;

import android.view.View;

import androidx.lifecycle.Observer;

import com.ixvivel.android.protocols.live.GameEntity;

import java.util.List;

class ChooseTagListObserver implements Observer {

    final LikeChooseTagDelegate delegate;

    ChooseTagListObserver(LikeChooseTagDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * A non-empty list gets its page count computed before the pager is built from it, and shows
     * the choose part (behind the login part). An empty list takes the setupViews path instead.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onChanged(Object o) {
        List<GameEntity> entities = (List<GameEntity>) o;
        if (entities.size() > 0) {
            delegate.computePageCount(entities);
            delegate.setupPager(entities);
            delegate.view.setVisibility(View.VISIBLE);
        } else {
            delegate.setupViews();
        }
    }
}

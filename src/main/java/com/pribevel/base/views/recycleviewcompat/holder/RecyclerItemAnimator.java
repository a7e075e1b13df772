package com.pribevel.base.views.recycleviewcompat.holder;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator for lists whose rows are refreshed in place: rows fade in and out when added or
 * removed, but an updated row is redrawn without the cross-fade that makes it flash.
 */
public class RecyclerItemAnimator extends DefaultItemAnimator {
    public RecyclerItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}

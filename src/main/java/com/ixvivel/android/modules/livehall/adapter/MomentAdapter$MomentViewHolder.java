/*
 * Empty ClickViewHolder subtype whose protected constructor passes null as both item view and
 * listener.
 */
package com.ixvivel.android.modules.livehall.adapter;

import ui.adapter.ClickViewHolder;

public class MomentAdapter$MomentViewHolder extends ClickViewHolder {
    protected MomentAdapter$MomentViewHolder() {
        super(null, null);
    }
}

/*
 * Click handler for an emotion tile's error cover, which is shown for illegal emotions: it looks
 * up the holder's position when clicked and hands it, with the cover view, to the adapter's
 * listener.
 */
package com.pribevel.subscribe.profile.setting;

import android.view.View;

class ErrorCoverClickListener implements View.OnClickListener {

    final EmotionAdapter adapter;
    final EmotionAdapter.EmotionViewHolder holder;

    ErrorCoverClickListener(EmotionAdapter adapter, EmotionAdapter.EmotionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        ((EmotionItemClickListener)adapter.listener).onItemClick(position, view);
    }
}

/*
 * Click handler for an emotion tile's delete button: it reads the holder's adapter position when
 * the click happens, so the index follows items that have shifted, and passes it with the view to
 * the adapter's listener.
 */
package com.pribevel.subscribe.profile.setting;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final EmotionAdapter adapter;
    final EmotionAdapter.EmotionViewHolder holder;

    DeleteClickListener(EmotionAdapter adapter, EmotionAdapter.EmotionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        ((EmotionItemClickListener)adapter.listener).onItemClick(position, view);
    }
}

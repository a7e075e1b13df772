/*
 * Click handler for an emotion tile's image: it takes the holder's live adapter position, which
 * can be RecyclerView.NO_POSITION while layout is pending, and passes it with the clicked view to
 * the adapter's listener.
 */
package com.pribevel.subscribe.profile.setting;

import android.view.View;

class ItemClickListener implements View.OnClickListener{

    final EmotionAdapter adapter;
    final EmotionAdapter.EmotionViewHolder holder;

    ItemClickListener(EmotionAdapter adapter, EmotionAdapter.EmotionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        ((EmotionItemClickListener)adapter.listener).onItemClick(position, view);
    }
}

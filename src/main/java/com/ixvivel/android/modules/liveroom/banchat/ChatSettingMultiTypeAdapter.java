/*
 * Multi-type item binder that renders every ChatItemData as an invisible placeholder. Each holder
 * wraps a bare View set to GONE, and binding does nothing beyond casting the holder and the item.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.android.common.multitype.ItemViewBinder;

public class ChatSettingMultiTypeAdapter extends ItemViewBinder {

    /**
     * Has no fields; only its type matters, for matching items to this binder.
     */
    public static class ChatItemData {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = new View(viewGroup.getContext());
        // GONE keeps the placeholder row from taking any space in the list.
        view.setVisibility(View.GONE);

        return new ChatItemViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object o) {
        // Either cast throws ClassCastException if another holder or item type reaches this
        // binder.
        ChatItemViewHolder holder = (ChatItemViewHolder)viewHolder;
        ChatItemData chatItemData = (ChatItemData) o;
    }

    public class ChatItemViewHolder extends RecyclerView.ViewHolder {

        ChatItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}

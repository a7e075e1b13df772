/*
 * RecyclerView adapter for the post's photo grid. Each TextHolder's key is shown as an image in a
 * square cell sized from the screen width, followed by one add cell while fewer than maxCount
 * photos are present. Photo cells get click listeners only when listener is set; those listeners
 * receive this adapter and the holder. The item list is kept by reference from setItems and never
 * notified here, so callers must call a notify method after changing it.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.views.image.FixScaleImageView;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.modules.social_post.entity.TextHolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter {
    /**
     * Backing list; setItems replaces the reference rather than copying it.
     */
    private List<TextHolder> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private int screenWidth;
    private int itemWidth;
    private int itemHeight;
    /**
     * Upper limit on photos; once the list reaches it, the add cell disappears.
     */
    private int maxCount = 9;
    /**
     * Used only as the gap in dp between cells.
     */
    private int columnCount = 3;
    /**
     * Number of cells per row in the width calculation.
     */
    private int spanCount = 4;

    OnPhotoChangeListener changeListener;

    public PhotoGridAdapter(Context context, OnPhotoChangeListener changeListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.changeListener = changeListener;
        // Usable width is the screen width minus 16 dp of margin.
        screenWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 16);
        // Square cells: spanCount per row, separated by a gap of columnCount dp
        int wGap = ScreenUtils.dpToPx(context, columnCount);
        // Four cells share the width with three gaps; e.g. 1032 px usable and a 9 px gap give
        // (1032 - 3*9) / 4 = 251 px, and integer division drops the remainder.
        itemWidth = (screenWidth - (spanCount - 1) * wGap) / spanCount;
        itemHeight = itemWidth;

    }

    /**
     * While null, photo cells are bound without any click listeners.
     */
    protected OnPhotoClickListener listener;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    // One extra trailing cell holds the add button until maxCount is reached
    @Override
    public int getItemCount() {
        // For example, 3 photos with maxCount 9 give 4 cells, while 9 photos give 9 cells and no
        // add cell.
        return (items.size() < maxCount) ? (items.size() + 1) : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add cell at index items.size(); that index exists only while below
        // maxCount, otherwise every position is a photo of type 2.
        return (position == items.size()) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Both view types use the same holder class, so this cast holds for every position.
        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        if (getItemViewType(position) == 1) {
            // INVISIBLE rather than GONE keeps the delete icon's layout space in the add cell.
            holder.deleteButton.setVisibility(View.INVISIBLE);
            holder.image.setImageResource(R.drawable.nn_edit_post_add);
            holder.image.setOnClickListener(new PhotoAddClickListener(this));
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            final TextHolder textHolder = items.get(position);
            // A null or empty key skips image loading for that cell.
            if (!TextUtils.isEmpty(textHolder.key)) {
                ImageLoader.getInstance().displayImage(textHolder.key, holder.image, 0);
            }

            // A count of -1 shows the error cover; it is set or cleared on every bind because
            // holders are recycled.
            if (textHolder.count == -1) {
                holder.errorCover.setVisibility(View.VISIBLE);
            } else {
                holder.errorCover.setVisibility(View.INVISIBLE);
            }

            if (listener != null) {
                holder.image.setOnClickListener(new PhotoRemoveClickListener(this, holder));
                holder.errorCover.setOnClickListener(new PhotoPreviewClickListener(this, holder));
                holder.deleteButton.setOnClickListener(new PhotoActionClickListener(this, holder));
            }
        }

        // Both cell types are forced to the computed square size.
        ViewGroup.LayoutParams layoutParams = holder.itemRoot.getLayoutParams();
        layoutParams.height = itemHeight;
        layoutParams.width = itemWidth;
        holder.itemRoot.setLayoutParams(layoutParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // One layout serves both view types, and onBindViewHolder decides how each cell looks.
        View v = inflater.inflate(R.layout.nn_eidt_post_photo_item, viewGroup, false);
        return new PhotoViewHolder(v);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        FixScaleImageView image;
        View itemRoot;
        ImageView deleteButton;
        ImageView errorCover;


        public PhotoViewHolder(View view) {
            super(view);
            image = (FixScaleImageView) view.findViewById(R.id.img);
            itemRoot = view.findViewById(R.id.item_root);
            errorCover = (ImageView) view.findViewById(R.id.iv_error_cover);
            deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Keeps the caller's list itself and triggers no redraw.
     */
    public void setItems(List<TextHolder> items) {
        this.items = items;
    }

    public List<TextHolder> getItems() {
        return items;
    }

    public interface OnPhotoClickListener {
    }

    public interface OnPhotoChangeListener {
        void onChanged();
    }
}

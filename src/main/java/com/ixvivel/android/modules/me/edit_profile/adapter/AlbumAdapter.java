/*
 * Grid adapter for a profile photo album. It shows each UserAlbum image and then one add tile
 * while there are fewer albums than maxCount. Every cell uses one layout and one square size,
 * computed from the screen width in the constructor. Only the first album shows the cover view.
 * Clicks on the add tile reach addClickListener through AddButtonClickListener. Clicks on albums
 * reach itemClickListener through AlbumClickListener, but only when a listener is set. Callers
 * replace the list with setAlbums and must notify the adapter themselves.
 */
package com.ixvivel.android.modules.me.edit_profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.image.FixScaleImageView;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {

    private List<UserEntity.UserAlbum> albums = new ArrayList<>();
    /**
     * Upper bound on the number of albums; once it is reached, getItemCount leaves out the add
     * tile.
     */
    private int maxCount = 9;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Package-visible so that AddButtonClickListener can call it.
     */
    AddClickListener addClickListener;
    /**
     * Read by AlbumClickListener at click time; it may be null.
     */
    protected OnItemClickListener itemClickListener;
    /**
     * Gap in dp. Five gaps are taken out of the screen width to fit four columns.
     */
    private int spacingDp = 9;
    private int screenWidth;
    private int itemWidth;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    private int columns = 4;

    private int itemHeight;

    public AlbumAdapter(Context context, AddClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addClickListener = listener;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        // Example: a 1080 px screen at density 3 gives 27 px per gap and 135 px for five gaps.
        // Then 1080 - 135 = 945, and 945 / 4 = 236 px per cell after integer division.
        this.itemWidth = (this.screenWidth - ScreenUtils.dpToPx(this.context, (float) this.spacingDp) * 5) / this.columns;
        this.itemHeight = this.itemWidth;
    }

    @Override
    public int getItemCount() {
        // With 3 albums and maxCount 9 this returns 4, and the last slot is the add tile. With 9
        // albums it returns 9 and there is no add tile.
        if (albums.size() < maxCount) {
            return albums.size() + 1;
        } else {
            return albums.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile sits at index albums.size(), just past the last album, so every lower index
        // is an album. Type 1 is the add tile and type 2 an album.
        if (position == (albums.size() == 0 ? 0 : albums.size())) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds an AlbumViewHolder for both view types.
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        if (getItemViewType(position) == 1) {
            // The cover visibility is set in both branches so that a recycled holder does not keep
            // the state of its previous item.
            viewHolder.cover.setVisibility(View.INVISIBLE);
            viewHolder.image.setImageDrawable(ColorResolver.getDrawable(context, R.drawable.nn_profile_edit_plus));
            viewHolder.image.setOnClickListener(new AddButtonClickListener(this));
        } else {
            UserEntity.UserAlbum item = albums.get(position);
            AppInitHelper.getImageLoader().loadImage(item.url, viewHolder.image, R.drawable.nn_live_rounded_category);
            if(position == 0){
                viewHolder.cover.setVisibility(View.VISIBLE);
            }else{
                viewHolder.cover.setVisibility(View.INVISIBLE);
            }
            if (itemClickListener!= null){
                // The listener is attached only if itemClickListener was set before this bind. A
                // listener set later takes effect only for holders bound afterwards.
                viewHolder.itemView.setOnClickListener(new AlbumClickListener(this,viewHolder));
            }
        }
        // The size is forced on every bind so that each cell matches the computed square.
        ViewGroup.LayoutParams layoutParams = viewHolder.itemRoot.getLayoutParams();
        layoutParams.height = this.itemHeight;
        layoutParams.width = this.itemWidth;
        viewHolder.itemRoot.setLayoutParams(layoutParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nn_gv_filter_image, parent, false);
        return new AlbumViewHolder(view);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        FixScaleImageView image;
        ImageView cover;
        View itemRoot;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            cover = itemView.findViewById(R.id.cover);
            itemRoot = itemView.findViewById(R.id.item_root);
        }
    }

    /**
     * Returns the adapter's own list, so changes made to it alter what is shown after the next
     * notify.
     */
    public List<UserEntity.UserAlbum> getAlbums() {
        return albums;
    }

    /**
     * Stores the given list itself and does not notify the adapter; callers must call a notify
     * method afterwards.
     */
    public void setAlbums(List<UserEntity.UserAlbum> albums) {
        this.albums = albums;
    }

    public interface AddClickListener {
        void onAddClick();
    }

    public interface OnItemClickListener{
        void onItemClick(int position, View view);
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }
}

/*
 * Feeds a horizontal list whose first row is a fixed music library entry and whose other rows are
 * music categories, each shifted by one against items. A click on a category advances that
 * category's track index, marks its row as selected and rebinds every row, then hands the chosen
 * track to the listener, which is cast to FastMusicSelectionHandler. Both kinds of row share one
 * 200 ms click throttle through lastClickTime.
 */
package com.ixvivel.android.modules.video.record.fast_music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.video.record.fast_music.data.MusicCategory;
import com.ixvivel.android.modules.video.record.fast_music.data.MusicItem;

import java.util.ArrayList;
import java.util.List;

public class FastMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Categories in display order; row n, for n of 1 or more, shows items.get(n - 1).
     */
    private List<MusicCategory> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-visible so MusicClickListener can read it; it may be null, and each click path
     * checks it before use.
     */
    MusicSelectionListener listener;
    /**
     * Adapter position of the highlighted category row, or -1 for none; only category clicks set
     * it, so it never holds the library row's position 0.
     */
    private int selectedPosition = -1;

    /**
     * Time of the last accepted click; starting at 0, the first click passes the throttle.
     */
    private long lastClickTime = 0;

    public FastMusicAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // One extra row for the library entry, so an empty category list still shows one row.
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 1 is the library row: it gets a fixed icon and label and is never shown as
        // selected.
        if (getItemViewType(position) == 1) {
            MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
            // A new listener on each bind replaces the one left from the view's earlier use.
            musicViewHolder.itemView.setOnClickListener(new MusicClickListener(musicViewHolder));

            musicViewHolder.iconImage.setImageResource(R.drawable.nn_moment_music_library);
            musicViewHolder.titleText.setText(R.string.cmm_library);
            musicViewHolder.selectedImage.setVisibility(View.GONE);
            musicViewHolder.titleText.setSelected(false);
        } else {
            // Shifted by one because position 0 holds the library row; position 3, for example,
            // shows items.get(2).
            MusicCategory category = items.get(position - 1);
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.bind(category, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new MusicViewHolder(inflater.inflate(R.layout.nn_moment_fast_music_item, parent, false));
        } else {
            return new CategoryViewHolder(inflater.inflate(R.layout.nn_moment_fast_music_category_item, parent, false));
        }
    }

    // Position 0 is the music library entry, the rest are categories
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    // Ignores a click that comes within 200 ms of the previous one
    final boolean isClickTooFrequent() {
        long now = System.currentTimeMillis();
        // Example: clicks at 1000 and 1150 ms differ by 150, under 200, so the second is dropped
        // and lastClickTime stays 1000; a third click at 1250 passes. Only accepted clicks move
        // the timestamp.
        if (now - lastClickTime < 200) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_image)
        ImageView iconImage;
        @BindView(R.id.title_text)
        TextView titleText;
        @BindView(R.id.selected_image)
        ImageView selectedImage;

        public MusicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Lets MusicClickListener reach the enclosing adapter.
         */
        final FastMusicAdapter outerAdapter() {
            return FastMusicAdapter.this;
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bg_image)
        ImageView bgImage;
        @BindView(R.id.title_text)
        TextView titleText;
        @BindView(R.id.selected_image)
        ImageView selectedImage;

        /**
         * The last bound category and position, read at click time so the listener acts on what
         * this row shows now.
         */
        private MusicCategory category;
        private int position;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(MusicCategory category, int position) {
            this.category = category;
            this.position = position;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The throttle is shared with the library row, so a category click right after
                    // a library click is ignored too.
                    if (isClickTooFrequent()) {
                        return;
                    }
                    MusicCategory category = CategoryViewHolder.this.category;
                    // Stays null when the category has no tracks; the row is still selected, but
                    // the handler then forwards nothing.
                    MusicItem selectedTrack = null;
                    // Each click moves on to the next track of the category
                    if (category.musics != null && category.musics.size() > 0) {
                        // The index steps forward and wraps: with 3 tracks and index 2 it becomes
                        // 3 and then 0, so the first track follows the last.
                        category.index++;
                        category.index %= category.musics.size();
                        selectedTrack = category.musics.get(category.index);
                    }
                    outerAdapter().selectedPosition = CategoryViewHolder.this.position;
                    // A full refresh is needed because both the new and the old selected row
                    // change their badge and label.
                    outerAdapter().notifyDataSetChanged();
                    // The cast holds for the handler that FastMusicPresenter installs; any other
                    // listener type would throw ClassCastException here.
                    if (listener != null) {
                        ((FastMusicSelectionHandler) listener).onTrackSelected(selectedTrack);
                    }
                }
            });
            // Selection is worked out at every bind by comparing positions, so it follows
            // selectedPosition after each refresh.
            final boolean select = selectedPosition == this.position;
            selectedImage.setVisibility(select ? View.VISIBLE : View.GONE);
            titleText.setSelected(select);

            String categoryText = category.name;
            // Example: a selected category named Pop at index 1 shows "Pop 2", while rows that are
            // not selected show the bare name.
            if (category.index >= 0 && select) {
                categoryText = categoryText + " " + (category.index + 1);
            }
            titleText.setText(categoryText);

            // The corner radius of 3 dp is converted to pixels for the current screen.
            AppInitHelper.getImageLoader().loadRoundImage(category.picUrl, bgImage,
                    ScreenUtils.dp2px(context, 3f), 0, R.drawable.nn_moment_fast_music_item_bg);
        }

        final FastMusicAdapter outerAdapter() {
            return FastMusicAdapter.this;
        }
    }

    public void setItems(List<MusicCategory> categories) {
        // Copies the categories into the adapter's own list, and selectedPosition is kept, so the
        // highlight stays on whatever category now sits at that position.
        items.clear();
        items.addAll(categories);
        notifyDataSetChanged();
    }

    public void setListener(MusicSelectionListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        // Set back to -1 so no row matches during the rebind; the category indices keep their
        // values.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Declares no methods; click code casts it to FastMusicSelectionHandler to deliver a track.
     */
    public interface MusicSelectionListener {
    }
}

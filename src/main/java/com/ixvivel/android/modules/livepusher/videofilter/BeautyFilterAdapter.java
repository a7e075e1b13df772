/*
 * Backs a horizontal list of beauty options: an "original" entry, downloadable filter resources
 * and a "custom" entry, each bound to a thumbnail, name, selection highlight, download icon, cover
 * and progress bar. Binding reads each item's filter entity to decide whether its resource file
 * exists or is still downloading. The entity's progress field is the shared download state:
 * negative or 100 and above means idle, 0 to 99 means in progress. A tap on an available item
 * records the selected position, redraws every row and hands the item to the owning fragment's
 * applyItem through the listener. A tap on a filter whose file is missing starts or reports its
 * download through the resource manager instead.
 */
package com.ixvivel.android.modules.livepusher.videofilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResEntity;
import com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResManager;
import theme.support.content.res.ColorResolver;

import java.util.List;

public class BeautyFilterAdapter extends RecyclerView.Adapter<BeautyFilterAdapter.FilterViewHolder> {
    /**
     * Set through setListener. Click handling casts it to FilterAdapterListener to reach the
     * fragment, so any other implementation fails with a ClassCastException on tap. When it is
     * null, taps only update the selection.
     */
    AdapterListener listener;
    private Context context;
    /**
     * Held by reference, not copied: the fragment fills this same list, and progress updates write
     * into the entities it holds.
     */
    private List<BeautyListItem> items;
    /**
     * Index of the highlighted row; -1 highlights nothing.
     */
    int selectedPosition = -1;

    public interface AdapterListener {
    }

    public BeautyFilterAdapter(Context context, List<BeautyListItem> list) {
        this.context = context;
        this.items = list;
    }

    /**
     * Linear scan that returns the first index whose entity has the given id, or -1. Items without
     * an entity, such as the original and custom entries, never match, so any index returned has a
     * non-null entity.
     */
    public int findPositionByFilterId(int filterId) {
        for (int index = 0; index < this.items.size(); index++) {
            if (this.items.get(index).filterResEntity != null && this.items.get(index).filterResEntity.filter_id == filterId) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Only stores the index and does no refresh, so rows that are already bound keep their old
     * highlight until the next rebind.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(FilterViewHolder filterViewHolder, final int position) {
        // A null item leaves the recycled row exactly as it was bound before. A filter item
        // without an entity keeps the old name, image and download views, but still gets its
        // highlight and click handler.
        final BeautyListItem beautyListItem = this.items.get(position);
        if (beautyListItem != null) {
            // Stays true unless the resource file exists, and is read only by bindDownloadState in
            // the idle case.
            boolean showCover = true;
            if (beautyListItem.beautyType == BeautyListItem.DISPATCH_BEAUTY_TYPE) {
                if (beautyListItem.filterResEntity != null) {
                    filterViewHolder.nameView.setText(beautyListItem.filterResEntity.name);
                    AppInitHelper.getImageLoader().loadImage(beautyListItem.filterResEntity.cover, filterViewHolder.thumbnail, R.drawable.nn_default_image_placeholder_cat);
                    if (beautyListItem.filterResEntity.isValidFilterResExist(AppInitHelper.getContext())) {
                        filterViewHolder.downloadIcon.setVisibility(View.GONE);
                        filterViewHolder.coverView.setVisibility(View.GONE);
                        showCover = false;
                    } else {
                        filterViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                        filterViewHolder.coverView.setVisibility(View.VISIBLE);
                    }
                    int progress = beautyListItem.filterResEntity.progress;
                    // Example: progress -1 or 100 goes to bindDownloadState, which hides the bar
                    // and shows the cover only when the file is missing. Progress 42 shows the
                    // cover and a bar at 42 and hides the download icon, whatever the file check
                    // found.
                    if (progress < 0 || progress >= 100) {
                        bindDownloadState(filterViewHolder, showCover);
                    } else {
                        showDownloadProgress(filterViewHolder, progress);
                        filterViewHolder.downloadIcon.setVisibility(View.GONE);
                    }
                }
            } else if (beautyListItem.beautyType == BeautyListItem.CUSTOM_BEAUTY_TYPE) {
                // The built-in entries never download, so the cover and progress bar are always
                // hidden for them.
                bindDownloadState(filterViewHolder, false);
                filterViewHolder.nameView.setText(R.string.cmm_custom);
                filterViewHolder.thumbnail.setImageDrawable(ColorResolver.getDrawable(this.context, R.drawable.nn_beauty_filter_custom));
                filterViewHolder.downloadIcon.setVisibility(View.GONE);
            } else if (beautyListItem.beautyType == BeautyListItem.ORIGINAL_BEAUTY_TYPE) {
                bindDownloadState(filterViewHolder, false);
                filterViewHolder.nameView.setText(R.string.cmm_original);
                filterViewHolder.thumbnail.setImageDrawable(ColorResolver.getDrawable(this.context, R.drawable.nn_beauty_filter_original));
                filterViewHolder.downloadIcon.setVisibility(View.GONE);
            }
            // The highlight is recomputed from selectedPosition on every bind, which is why each
            // selecting click calls notifyDataSetChanged after changing it.
            filterViewHolder.selectBg.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.GONE);
            filterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    BeautyListItem clickedItem = beautyListItem;
                    if (clickedItem != null) {
                        // Built-in entries can always be applied: highlight them, redraw all rows
                        // and apply them through the fragment.
                        if (clickedItem.beautyType == BeautyListItem.ORIGINAL_BEAUTY_TYPE || beautyListItem.beautyType == BeautyListItem.CUSTOM_BEAUTY_TYPE) {
                            BeautyFilterAdapter.this.selectedPosition = position;
                            BeautyFilterAdapter.this.notifyDataSetChanged();
                            if (BeautyFilterAdapter.this.listener != null) {
                                ((FilterAdapterListener) BeautyFilterAdapter.this.listener).presenter.applyItem(beautyListItem);
                            }
                        } else if (beautyListItem.beautyType == BeautyListItem.DISPATCH_BEAUTY_TYPE) {
                            // A filter that is not downloaded yet starts its download instead of being applied
                            if (beautyListItem.filterResEntity == null || !beautyListItem.filterResEntity.isValidFilterResExist(AppInitHelper.getContext())) {
                                BeautyFilterAdapter.this.handleItemClick(filterViewHolder, beautyListItem);
                                return;
                            }
                            // Only a filter whose file exists reaches here. The selection changes
                            // only after that check, so tapping a missing filter keeps the
                            // previous highlight.
                            BeautyFilterAdapter.this.selectedPosition = position;
                            BeautyFilterAdapter.this.notifyDataSetChanged();
                            if (BeautyFilterAdapter.this.listener != null) {
                                ((FilterAdapterListener) BeautyFilterAdapter.this.listener).presenter.applyItem(beautyListItem);
                            }
                        } else {
                            // Items of any other type take the download path, which returns at
                            // once when they have no entity.
                            BeautyFilterAdapter.this.handleItemClick(filterViewHolder, beautyListItem);
                        }
                    }
                }
            });
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(this.context).inflate(R.layout.nn_beauty_filter_list_item, viewGroup, false));
    }

    /**
     * True only for an item with an entity whose status equals 1, the same value the fragment uses
     * to admit filters into the list. The position must be within the list bounds.
     */
    public boolean isFilterReady(int position) {
        BeautyListItem beautyListItem = this.items.get(position);
        return (beautyListItem == null || beautyListItem.filterResEntity == null || beautyListItem.filterResEntity.status != 1) ? false : true;
    }

    public void setListener(AdapterListener adapterListener) {
        this.listener = adapterListener;
    }

    /**
     * Copies the given item's progress onto the list item with the same filter id, then rebinds
     * every row. The argument may be the very object held in the list, in which case the copy
     * changes nothing and only the refresh matters. Items without an entity or with an unknown id
     * are ignored.
     */
    public void updateItemProgress(BeautyListItem beautyListItem) {
        if (beautyListItem == null || beautyListItem.filterResEntity == null) {
            return;
        }
        FilterResEntity filterResEntity = beautyListItem.filterResEntity;
        int findPositionByFilterId = filterResEntity == null ? -1 : findPositionByFilterId(filterResEntity.filter_id);
        if (findPositionByFilterId < 0) {
            return;
        }
        this.items.get(findPositionByFilterId).filterResEntity.progress = beautyListItem.filterResEntity.progress;
        notifyDataSetChanged();
    }

    /**
     * Takes download progress by filter id and ignores an unknown id. The index found always has a
     * non-null entity, because the lookup skips items without one.
     */
    public void setItemProgress(int filterId, int progress) {
        int findPositionByFilterId = findPositionByFilterId(filterId);
        if (findPositionByFilterId < 0) {
            return;
        }
        this.items.get(findPositionByFilterId).filterResEntity.progress = progress;
        notifyDataSetChanged();
    }

    /**
     * Starts a download, or reports one already running, for a tapped filter whose file is
     * missing. The entity's progress acts as the guard: the start path sets it to 0 at once, so a
     * second tap before any further progress takes the "downloading" branch instead of starting
     * another download.
     */
    private void handleItemClick(final FilterViewHolder filterViewHolder, final BeautyListItem beautyListItem) {
        if (beautyListItem.filterResEntity == null) {
            return;
        }
        // A progress of 0..99 means the download is already running
        if (beautyListItem.filterResEntity.progress >= 0 && beautyListItem.filterResEntity.progress < 100) {
            ToastUtils.showToast(this.context, R.string.cmm_downloading, Toast.LENGTH_LONG);
            updateItemProgress(beautyListItem);
            showDownloadProgress(filterViewHolder, beautyListItem.filterResEntity.progress);
            return;
        }
        // This callback handles only failure. It resets progress to -1 and rebinds, which returns
        // the row to the idle cover with the download icon.
        FilterResManager.getInstance().downloadRes(beautyListItem.filterResEntity, new FilterResManager.FilterResCallback() {
            @Override // com.ixvivel.android.modules.livepusher.videofilter.filter_res.FilterResManager.FilterResCallback
            public void onError(String message) {
                // A null context skips both the toast and the reset, leaving progress as it stood.
                if (BeautyFilterAdapter.this.context != null) {
                    ToastUtils.showToast(BeautyFilterAdapter.this.context, R.string.beauty_filter_download_failed, Toast.LENGTH_LONG);
                    beautyListItem.filterResEntity.progress = -1;
                    BeautyFilterAdapter.this.updateItemProgress(beautyListItem);
                }
            }
        });
        // With progress 0, onBindViewHolder draws an empty bar over the cover. The direct
        // showDownloadProgress call also updates the tapped holder.
        beautyListItem.filterResEntity.progress = 0;
        updateItemProgress(beautyListItem);
        showDownloadProgress(filterViewHolder, beautyListItem.filterResEntity.progress);
    }

    /**
     * Idle layout: the bar is hidden and reset to 0, so a recycled row never shows another item's
     * progress.
     */
    private void bindDownloadState(FilterViewHolder filterViewHolder, boolean showCover) {
        filterViewHolder.coverView.setVisibility(showCover ? View.VISIBLE : View.GONE);
        filterViewHolder.progressBar.setVisibility(View.GONE);
        filterViewHolder.progressBar.setProgress(0);
    }

    /**
     * In-progress layout: the cover always shows behind the bar, and callers hide the download
     * icon themselves.
     */
    private void showDownloadProgress(FilterViewHolder filterViewHolder, int progress) {
        filterViewHolder.coverView.setVisibility(View.VISIBLE);
        filterViewHolder.progressBar.setVisibility(View.VISIBLE);
        filterViewHolder.progressBar.setProgress(progress);
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding does not search the
     * hierarchy again.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private ImageView downloadIcon;
        private TextView nameView;
        private ProgressBar progressBar;
        private ImageView selectBg;
        private ImageView thumbnail;

        public FilterViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.iv_filter);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.selectBg = (ImageView) view.findViewById(R.id.iv_select_bg);
            this.downloadIcon = (ImageView) view.findViewById(R.id.iv_need_download_icon);
            this.coverView = (ImageView) view.findViewById(R.id.iv_filter_cover);
            this.progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
        }
    }
}

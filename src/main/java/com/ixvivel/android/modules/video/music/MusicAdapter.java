/*
 * Feeds a RecyclerView with music rows and an optional trailing footer row. musicList drives both
 * the item count and the view types. replaceData, appendData and remove change the list and send
 * the matching notify call, while setSelectedPosition and setDeleteMode change state that is read
 * during binding. onCreateViewHolder picks a layout by view type. onBindViewHolder fills each row
 * from its MusicEntity: checked rows show a play, pause or loading indicator taken from the entity
 * status, and unchecked rows show the formatted duration.
 */
package com.ixvivel.android.modules.video.music;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.ixvivel.android.database.entity.MusicEntity;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import ui.adapter.ClickViewHolder;
import app.net.codec.Tag;

public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Tag<MusicEntity> {
    /**
     * Handed to each MusicItemHolder when it is created, so setPlayCallback must be called before
     * rows are built; holders that already exist keep the old value.
     */
    private ClickViewHolder.ItemActionListener playCallback;

    private List<MusicEntity> musicList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    AdapterListener listener;
    /**
     * Ends up true only when setShowFooter(true) was called while the list had at least ten items.
     */
    private boolean showFooter = false;
    /**
     * 2 shows the delete control on each bound row and 0 hides it; any other value leaves whatever
     * visibility the recycled row already had.
     */
    private int deleteMode = 0;

    public interface AdapterListener {
        void onMusicListButtonClicked(MusicAdapter adapter, int position);
    }

    public class MusicItemHolder extends ClickViewHolder {
        @BindView(R.id.iv_music_delete)
        public ImageView iv_music_delete;
        @BindView(R.id.iv_music_play)
        public ImageView iv_music_play;
        @BindView(R.id.ll_music_delete)
        public LinearLayout ll_music_delete;
        @BindView(R.id.pb_music_loading)
        public ProgressBar pb_music_loading;
        @BindView(R.id.tv_music_duration)
        public TextView tv_music_duration;
        @BindView(R.id.tv_music_name)
        public TextView tv_music_name;

        public MusicItemHolder(View itemView, ClickViewHolder.ItemActionListener itemActionListener) {
            super(itemView, itemActionListener);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_footer_warp)
        RelativeLayout rl_footer_warp;
        @BindView(R.id.tv_music_footer)
        TextView tv_music_footer;

        public FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public MusicAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ArrayList<MusicEntity> getData() {
        // Returns the adapter's own list rather than a copy, so changes made through it skip the
        // notify calls.
        return (ArrayList) this.musicList;
    }

    public MusicEntity getItem(int pos) {
        // Out-of-range positions, including the footer slot, return null instead of throwing.
        if (this.musicList == null || this.musicList.size() == 0 || pos < 0 || pos >= this.musicList.size())
            return null;
        return this.musicList.get(pos);
    }

    @Override
    public int getItemCount() {
        // The footer takes one slot after the last music row; for example, 12 songs give 13 items.
        if (this.showFooter) {
            return this.musicList.size() + 1;
        }
        return this.musicList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only index musicList.size() is the footer (type 2). With 12 songs and the footer on,
        // position 12 is type 2 and positions 0 to 11 are type 1.
        if (!this.showFooter || position != this.musicList.size()) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // The footer is always bound hidden, with empty white text on a transparent
            // background.
            if (footerHolder.rl_footer_warp != null) {
                footerHolder.rl_footer_warp.setVisibility(View.GONE);
                footerHolder.tv_music_footer.setTextColor(Color.WHITE);
                footerHolder.tv_music_footer.setText("");
                footerHolder.tv_music_footer.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if (holder instanceof MusicItemHolder) {
            MusicItemHolder viewHolder = (MusicItemHolder) holder;
            MusicEntity musicEntity = this.musicList.get(position);
            int time = musicEntity.duration;
            StringBuilder stringBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
            // Duration is in milliseconds and is shown as mm:ss with no hours. 125500 ms gives 125
            // s, which is 2 min 5 s, shown as "02:05"; 3725000 ms gives 3725 s, minutes (62 % 60)
            // = 2, also shown as "02:05".
            int totalSeconds = time / 1000;
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            stringBuilder.setLength(0);
            String s = mFormatter.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
            // Stays 0 when context is null, and the text color is then set to 0.
            int black = 0;
            viewHolder.tv_music_duration.setText(s);
            viewHolder.tv_music_name.setText(musicEntity.music_name);
            if (musicEntity.isChecked()) {
                if (this.context != null) {
                    black = this.context.getResources().getColor(R.color.music_list_text_selected_color);
                }
                viewHolder.tv_music_name.setTextColor(black);
                viewHolder.tv_music_duration.setVisibility(View.GONE);
                // For a checked row, the play icon is shown unless the status is downloading or
                // error, in which case the progress bar replaces it. Pause status shows the play
                // icon, and every other status shows the pause icon.
                MusicEntity.Status status = musicEntity.getStatus();
                viewHolder.iv_music_play.setVisibility(View.VISIBLE);
                viewHolder.pb_music_loading.setVisibility(View.GONE);
                if (MusicEntity.Status.STATUS_PAUSE == status) {
                    viewHolder.iv_music_play.setImageResource(R.drawable.nn_music_list_icon_play);
                } else if (MusicEntity.Status.STATUS_PLAYING == status) {
                    viewHolder.iv_music_play.setImageResource(R.drawable.nn_music_list_icon_pause);
                } else if (MusicEntity.Status.STATUS_DOWNLOADING == status || MusicEntity.Status.STATUS_ERROR == status) {
                    viewHolder.pb_music_loading.setVisibility(View.VISIBLE);
                    viewHolder.iv_music_play.setVisibility(View.GONE);
                } else {
                    viewHolder.iv_music_play.setImageResource(R.drawable.nn_music_list_icon_pause);
                }
            } else {
                // Unchecked rows show the duration in white and hide both the play icon and the
                // progress bar.
                if (this.context != null) {
                    black = this.context.getResources().getColor(R.color.white);
                }
                viewHolder.tv_music_name.setTextColor(black);
                viewHolder.tv_music_duration.setVisibility(View.VISIBLE);
                viewHolder.tv_music_duration.setTextColor(black);
                viewHolder.pb_music_loading.setVisibility(View.GONE);
                viewHolder.iv_music_play.setVisibility(View.GONE);
            }
            if (2 == this.deleteMode) {
                showDeleteButton(viewHolder, position);
            } else if (this.deleteMode == 0) {
                hideDeleteButton(viewHolder);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 gets the footer layout; every other type gets a music row wired to the current
        // playCallback.
        if (2 == viewType) {
            return new FooterHolder(this.inflater.inflate(R.layout.nn_music_footer_layout, parent, false));
        }
        return new MusicItemHolder(this.inflater.inflate(R.layout.nn_music_picker_item, parent, false), this.playCallback);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        // The footer is decided from the list size at the time of the call. With 9 songs it stays
        // off, and later appends do not turn it on.
        if (this.showFooter && this.musicList.size() < 10) {
            this.showFooter = false;
        }
    }

    public void setDeleteMode(int mode) {
        this.deleteMode = mode;
    }

    public void replaceData(List<MusicEntity> results) {
        // A null list is ignored, and an empty list clears all rows.
        if (results != null && results.size() >= 0) {
            this.musicList.clear();
            this.musicList.addAll(results);
            notifyDataSetChanged();
        }
    }

    private void hideDeleteButton(MusicItemHolder holder) {
        holder.iv_music_delete.setVisibility(View.GONE);
    }

    private void showDeleteButton(MusicItemHolder holder, int position) {
        holder.ll_music_delete.setVisibility(View.VISIBLE);
        // The listener captures the position at bind time, so it stays the same until the row is
        // bound again.
        holder.ll_music_delete.setOnClickListener(new MusicItemClickListener(this, position));
    }

    public void remove(int pos) {
        // List.remove throws IndexOutOfBoundsException for a bad position. notifyItemRemoved does
        // not rebind the other rows, so they keep the positions from their last bind.
        this.musicList.remove(pos);
        notifyItemRemoved(pos);
    }

    public void appendData(List<MusicEntity> results) {
        if (results != null && results.size() >= 0) {
            this.musicList.addAll(results);
            // The start index is the old size. Appending 5 songs to 10 notifies an insert of 5
            // items starting at position 10.
            notifyItemRangeInserted(this.musicList.size() - results.size(), results.size());
        }
    }

    /**
     * Checks only the row at position and rebinds the list.
     */
    public void setSelectedPosition(int position) {
        // A position outside the list, such as -1, leaves every row unchecked.
        for (int i = 0; i < this.musicList.size(); i++) {
            this.musicList.get(i).setChecked(i == position);
        }
        notifyDataSetChanged();
    }

    public void setPlayCallback(ClickViewHolder.ItemActionListener itemActionListener) {
        this.playCallback = itemActionListener;
    }

    public void setListener(AdapterListener listener2) {
        this.listener = listener2;
    }
}

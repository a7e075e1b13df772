/*
 * Supplies the rows of a sticker picker list: two fixed text-sticker items followed by one item
 * per sticker resource. getItemViewType splits positions into the two kinds, onCreateViewHolder
 * inflates the matching row layout, and onBindViewHolder hands the holder either its position or
 * its sticker entity, shifted by two. Clicks reach the listener: fixed items report their
 * position, and sticker rows delegate to an ImageTextClickListener.
 */
package com.ixvivel.android.modules.video.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.paster_res.StickerResEntity;
import com.ixvivel.android.common.helper.paster_res.StickerResManager;

import java.util.ArrayList;
import java.util.List;

public class MomentEditCoverStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Holds the adapter's own list; setStickers replaces its contents rather than the list object.
   */
  private List<StickerResEntity> stickers = new ArrayList<>();
  private Context context;
  /**
   * It is read at click time rather than at bind time, so a listener set after binding still
   * receives clicks.
   */
  StickerSelectListener listener;

  public MomentEditCoverStickerAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemCount() {
    // There are always two more rows than stickers; for example, 3 stickers give 5 rows, and an
    // empty list still shows the two fixed items.
    return stickers.size() + 2;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int itemViewType = getItemViewType(position);
    if (itemViewType == 1) {
      ((TextViewHolder) holder).bindPosition(position);
    } else if (itemViewType == 2) {
      // Positions from 2 upward map to sticker indexes by subtracting the two fixed rows; for
      // example, position 4 gives stickers.get(2).
      StickerResEntity sticker = stickers.get(position - 2);
      ((ImageTextViewHolder) holder).bindSticker(sticker);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 1) {
      return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.nn_moment_cover_sticker_text_item, parent, false));
    } else if (viewType == 2) {
      return new ImageTextViewHolder(LayoutInflater.from(context).inflate(R.layout.nn_moment_cover_sticker_imgtext_item, parent, false));
    }
    // It is reached only for a view type other than 1 or 2, and getItemViewType returns nothing
    // else.
    return null;
  }

  public void setStickers(List<StickerResEntity> stickers) {
    this.stickers.clear();
    // The caller's elements are added into the internal list, so later changes to the caller's
    // list do not reach the adapter until setStickers is called again.
    this.stickers.addAll(stickers);
    notifyDataSetChanged();
  }

  public void setListener(StickerSelectListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemViewType(int position) {
    // The first two items are fixed text stickers; the rest come from the sticker list.
    if (position == 0 || position == 1) {
      return 1;
    }
    return 2;
  }

  public class TextViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.sticker_image)
    ImageView stickerImage;
    private int position;

    public TextViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bindPosition(int position) {
      // The position is stored in a field so that the click listener reports the holder's most
      // recent bind even after RecyclerView reuses it.
      this.position = position;
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            // The listener receives 0 or 1, the only positions bound to this holder type.
            listener.onPositionClick(TextViewHolder.this.position);
          }
        }
      });
      // Each of the two fixed rows gets its own icon; no other position reaches this holder.
      if (position == 0) {
        stickerImage.setImageResource(R.drawable.nn_moment_icon_sticker1);
      } else if (position == 1) {
        stickerImage.setImageResource(R.drawable.nn_moment_icon_sticker2);
      }
    }
  }

  public class ImageTextViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.sticker_image)
    ImageView stickerImage;
    StickerResEntity sticker;
    final MomentEditCoverStickerAdapter adapter = MomentEditCoverStickerAdapter.this;

    public ImageTextViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bindSticker(StickerResEntity sticker) {
      this.sticker = sticker;
      Bitmap bitmap = StickerResManager.getInstance().loadMiniBitmap(sticker);
      // A missing or recycled thumbnail clears the image with resource id 0 instead of drawing a
      // recycled bitmap, so a reused row does not keep a previous sticker's image.
      if (bitmap == null || bitmap.isRecycled()) {
        stickerImage.setImageResource(0);
      } else {
        stickerImage.setImageBitmap(bitmap);
      }
      // A new click listener is attached on every bind and is given this holder, which carries the
      // sticker just stored.
      itemView.setOnClickListener(new ImageTextClickListener(this));
    }
  }

  /**
   * Callback for picker selections: onPositionClick receives the index of a fixed text item, and
   * onStickerClick receives a sticker resource entity.
   */
  public interface StickerSelectListener {
    void onPositionClick(int position);

    void onStickerClick(StickerResEntity entity);
  }
}

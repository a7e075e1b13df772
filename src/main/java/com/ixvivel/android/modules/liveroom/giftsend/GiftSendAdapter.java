/*
 * Binds gift items into fixed-size grid cells. Each cell shows the image and name, then, depending
 * on item type, either the price with a timed mark icon or an owned count. One selected item,
 * matched through GiftItem.equals, is drawn with a selected background and theme colors. Each
 * image gets a GiftButtonAttachListener carrying its selected flag, and startSelectedAnimation
 * plays the single shared selection animation on a view.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.utils.NonoDecimalFormat;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.animation.config.AnimationConfig;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;
import app.util.CommonUtils;

public class GiftSendAdapter extends BaseRecyclerAdapter {

    /**
     * Stays null until setSelectedItem gets a non-null item; while it is null no cell matches it.
     */
    private GiftItem selectedItem;
    /**
     * When true, gift names use a fixed light gray instead of the night-mode-dependent resource
     * color.
     */
    private boolean highlighted = false;
    boolean visible = true;
    /**
     * Read once at construction, so a later night-mode change does not reach an existing adapter.
     */
    private boolean roomShielded = false;

    /**
     * One Animation instance shared by every cell.
     */
    Animation selectedAnim;

    private int itemWidth;
    private int itemHeight;
    private int imageHeight;

    public GiftSendAdapter(Context context, int itemWidth, int itemHeight, boolean highlightedForType, boolean isAllInOne) {
        super(context);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.highlighted = highlightedForType;

        roomShielded = NightModeManager.getInstance().isNightMode();

        selectedAnim = AnimationUtils.loadAnimation(context, R.anim.nn_gift_selected_anim);

        // Leaves 40dp under the picture for text. For example, an itemHeight of 300px at density 3
        // gives 300 - 120 = 180px. If itemHeight is 40dp or less the result is not positive, and
        // convert leaves the image's size alone.
        imageHeight = itemHeight - ScreenUtils.dpToPx(context, 40.0F);
    }

    @Override
    public int getItemLayoutId(Object item) {
        GiftItem giftItem = (GiftItem) item;
        int layout;
        // Every item maps to the same cell layout, whatever its type.
        layout = R.layout.nn_liveroom_gift_send_item;
        return layout;
    }

    @Override
    public void convert(ViewHelper holder, Object item, int position) {
        final GiftItem giftItem = (GiftItem) item;
        View itemView = holder.getItemView();
        // Forces each recycled cell to the configured size, overriding the inflated layout size.
        ViewGroup.LayoutParams lps = holder.getItemView().getLayoutParams();
        lps.width = itemWidth;
        lps.height = itemHeight;

        itemView.setLayoutParams(lps);

        ImageView imageView = (ImageView) holder.getView(R.id.gift_image);
        if (imageHeight > 0) {
            ViewGroup.LayoutParams imageLps = imageView.getLayoutParams();
            imageLps.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageLps.height = imageHeight;
            imageView.setLayoutParams(imageLps);
        }

        itemView.setVisibility(giftItem.isAvailable() ? View.VISIBLE : View.GONE);

        // Unavailable items stay in the list, but they are hidden and the rest of binding is
        // skipped.
        if (!giftItem.isAvailable()) {
            return;
        }

        if (!TextUtils.isEmpty(giftItem.picUrl)) {
            AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(giftItem.picUrl), imageView, R.drawable.nn_transparent);
        }
        holder.setText(R.id.gift_name, giftItem.name);

        if (highlighted) {
            holder.setTextColor(R.id.gift_name, 0xFFEFEFEF);
        } else {
            if (roomShielded) {
                holder.setTextColor(R.id.gift_name, context.getResources().getColor(R.color.alpha_95_white));
            } else {
                holder.setTextColor(R.id.gift_name, context.getResources().getColor(R.color.color_333333));
            }
        }
        // The price, coin, exp, count and mark views are hidden first so a recycled cell shows no
        // fields from the previous item's type. Each branch below turns on only its own views.
        holder.setVisible(R.id.iv_gift_coin, false);
        holder.setVisible(R.id.gift_price, false);
        holder.setVisible(R.id.gift_exp, false);
        holder.setVisible(R.id.gift_count, false);
        ImageView markIconView = (ImageView) holder.getView(R.id.iv_gift_mark_icon);
        markIconView.setVisibility(View.GONE);
        if (giftItem.type == 0) { // normal gift
            holder.setVisible(R.id.iv_gift_coin, true);
            holder.setVisible(R.id.gift_price, true);
            holder.setText(R.id.gift_price, String.valueOf(giftItem.price));
            boolean available = false;
            if (giftItem.markType == 1 && CommonUtils.isNotEmpty(giftItem.markIcon)) {
                available = true;
                if (giftItem.markEffectStart != 0 || giftItem.markEffectEnd != 0) {
                    // 如果有效期全为0，则表示一直有效；但是如果其中一个不为0，另一个为0，则表示没有提供值
                    if (giftItem.markEffectStart <= 0 || giftItem.markEffectEnd <= 0) {
                        available = false;
                    } else {
                        // The bounds are inclusive: with start 1000 and end 2000, cloud times of
                        // both 1000 and 2000 keep the mark visible.
                        long now = GuestInfoManager.getCloudTime();
                        if (now < giftItem.markEffectStart || now > giftItem.markEffectEnd) {
                            available = false;
                        }
                    }
                }
            }

            if (available) {
                markIconView.setVisibility(View.VISIBLE);
                AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(giftItem.markIcon), markIconView, R.drawable.nn_transparent);
            }
        } else if (giftItem.type == 2) { // nobel pack gift
            if (giftItem.packCount > 0) {
                holder.setVisible(R.id.gift_count, true);
                // Prefixes the multiplication sign, so 5 shows as ×5 and 1500 as ×999+.
                String countText = "\u00D7" + formatCount(giftItem.packCount);
                holder.setText(R.id.gift_count, countText);
            }

            // INVISIBLE rather than GONE, so the exp view keeps its space in the cell.
            TextView hintView = (TextView) holder.getView(R.id.gift_exp);
            hintView.setVisibility(View.INVISIBLE);

        } else if (giftItem.type == 1) { // pack gift
            double exp = giftItem.exp;
            // Formats the value (2.5 becomes +2.5) but keeps the view hidden.
            holder.setText(R.id.gift_exp, NonoDecimalFormat.getInstance("+#.#").format(exp));
            holder.setVisible(R.id.gift_exp, false);
            if (giftItem.packCount > 0) {
                holder.setVisible(R.id.gift_count, true);
                String countText = "\u00D7" + formatCount(giftItem.packCount);
                holder.setText(R.id.gift_count, countText);
            }
        }

        // Because equals compares packCount and count, an item reloaded with a different count no
        // longer matches the stored selection.
        boolean selected = giftItem.equals(selectedItem);
        holder.getView(R.id.gift_count).setSelected(selected);
        holder.setBackgroundResource(R.id.gift_send_item_layout, selected ? R.drawable.nn_room_gift_selected_shape : 0);

        // The previous listener is kept in the view's tag and removed before a new one is added,
        // so a recycled image holds only one listener per bind.
        if (imageView.getTag() != null) {
            imageView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) imageView.getTag());
        }
        GiftButtonAttachListener listener = new GiftButtonAttachListener(this, selected, imageView);
        imageView.addOnAttachStateChangeListener(listener);
        imageView.setTag(listener);

        // Stops any animation left over from this view's previous bind.
        imageView.clearAnimation();

        if (selected) {
            holder.setTextColor(R.id.gift_price, context.getResources().getColor(R.color.color_theme_background_color));
            holder.setTextColor(R.id.gift_count, context.getResources().getColor(R.color.color_theme_background_color));
        } else {
            holder.setTextColor(R.id.gift_price, context.getResources().getColor(R.color.color_cccccc));
            holder.setTextColor(R.id.gift_count, context.getResources().getColor(R.color.color_cccccc));
        }
    }

    /**
     * Caps the displayed count: 1000 becomes "999+", and 42 stays "42".
     */
    private String formatCount(long count) {
        if (count > 999) {
            return "999+";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * A null item, or one equal to the current selection, is ignored so no full rebind happens.
     * Otherwise every cell is rebound so the old and new selections redraw.
     */
    public void setSelectedItem(GiftItem giftItem) {
        if (giftItem != null && !giftItem.equals(this.selectedItem)) {
            this.selectedItem = giftItem;
            notifyDataSetChanged();
        }
    }

    // Restarts the selection animation on the gift image unless animations are turned off
    static void startSelectedAnimation(GiftSendAdapter adapter, ImageView view) {
        if (!AnimationConfig.isAnimationDisabled(adapter.context)) {
            Animation anim = adapter.selectedAnim;
            // The field is null after cancelAnimation, and then nothing starts. Canceling first
            // resets the shared instance before it runs on this view.
            if (anim != null) {
                anim.cancel();
                view.startAnimation(adapter.selectedAnim);
            }
        }
    }

    /**
     * Nothing here reloads the animation, so after this call the adapter has no selection
     * animation.
     */
    public void cancelAnimation() {
        if (selectedAnim != null) {
            selectedAnim.cancel();
            selectedAnim = null;
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

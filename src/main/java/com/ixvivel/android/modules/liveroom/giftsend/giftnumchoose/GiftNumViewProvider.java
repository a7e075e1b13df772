/*
 * Binds each ComboEffectInfo to a list row showing its quantity. Background and text colors come
 * from state lists whose palette depends on the landscape flag or night mode. Each row's selected
 * state comes from comparing its item with the owning popup's selected effect. The popup is
 * reached by casting the callback to PopupCallbackAdapter. A click stores the row's item as the
 * selection, rebinds all rows, notifies the popup's listener and dismisses the popup.
 */
package com.ixvivel.android.modules.liveroom.giftsend.giftnumchoose;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.GiftList;
import com.ixvivel.android.common.multitype.ItemViewBinder;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

import app.util.common.AppUtils;

public class GiftNumViewProvider extends ItemViewBinder<GiftList.ComboEffectInfo, GiftNumViewProvider.ViewHolder> {

    private ProviderCallback callback;

    /**
     * Set through setLandscape and read only in bind, so it affects rows bound after the change.
     */
    private boolean landscape;


    public GiftNumViewProvider(ProviderCallback callback) {
        this.callback = callback;
    }

    @Override
    protected GiftNumViewProvider.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {

        View view = inflater.inflate(R.layout.nn_live_room_git_num_item, parent, false);

        return new GiftNumViewProvider.ViewHolder(view);

    }

    @Override
    protected void onBindViewHolder(GiftNumViewProvider.ViewHolder holder, GiftList.ComboEffectInfo item) {
        holder.bind(item);
    }

    /**
     * Only landscape is stored; isFull has no effect in this class.
     */
    public void setLandscape(boolean landscape, boolean isFull) {
        this.landscape = landscape;

    }


    /**
     * Declares no methods. The holder casts it to PopupCallbackAdapter to reach the popup, so any
     * other implementation would throw ClassCastException on bind or click.
     */
    public interface ProviderCallback {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private GiftList.ComboEffectInfo effectInfo;

        @BindView(R.id.tv_gift_num)
        TextView tvGiftNum;

        @BindView(R.id.root)
        View root;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bind(GiftList.ComboEffectInfo effectInfo) {
            this.effectInfo = effectInfo;

            AppUtils.setTextFromBuilder(AppUtils.newBuilderString(""), this.effectInfo.quantity, tvGiftNum);

            // Landscape and night mode share one darker palette, and the day palette is used only
            // when both are false.
            boolean isLandCapeOrNightMode = landscape || NightModeManager.getInstance().isNightMode();

            // StateListDrawable returns the first state set that matches. The empty set matches
            // everything, so it must be added last as the default.
            StateListDrawable bg = new StateListDrawable();
            Drawable selected = root.getContext().getResources().getDrawable(isLandCapeOrNightMode ? R.drawable.nn_liveroom_effecr_chooser_gray_bg_landcape : R.drawable.nn_liveroom_effecr_chooser_gray_bg);
            Drawable normal = root.getContext().getResources().getDrawable(isLandCapeOrNightMode ? R.drawable.nn_circle_rect_trans_bg : R.drawable.nn_circle_rect_white_bg);
            bg.addState(new int[]{android.R.attr.state_checked}, selected);
            bg.addState(new int[]{android.R.attr.state_pressed}, selected);
            bg.addState(new int[]{android.R.attr.state_selected}, selected);
            bg.addState(new int[]{}, normal);
            tvGiftNum.setBackgroundDrawable(bg);

            // In the day palette both entries are color_666666, so selection changes only the
            // background there. In the other palette, selected text uses the theme background
            // color and unselected text is white.
            ColorStateList gColors = new ColorStateList(new int[][]{
                    {android.R.attr.state_selected},
                    {}
            }, new int[]{
                    isLandCapeOrNightMode ? root.getContext().getResources().getColor(R.color.color_theme_background_color) : root.getContext().getResources().getColor(R.color.color_666666),
                    isLandCapeOrNightMode ? Color.WHITE : root.getContext().getResources().getColor(R.color.color_666666)
            });
            tvGiftNum.setTextColor(gColors);

            // A new listener is attached on each bind and reads the holder's effectInfo field, so
            // a click uses the item currently bound to this recycled holder.
            tvGiftNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the popup has no listener, the click does nothing: the selection stays
                    // and the popup stays open.
                    if (GiftNumViewProvider.this.callback != null) {
                        GiftList.ComboEffectInfo info = ViewHolder.this.effectInfo;
                        PopupCallbackAdapter callbackAdapter = (PopupCallbackAdapter) GiftNumViewProvider.this.callback;
                        // select the clicked quantity, notify the listener and close the popup
                        if (callbackAdapter.popup.listener != null) {
                            callbackAdapter.popup.selectedEffect = info;
                            // Rebinding every row clears the old highlight and applies the new one
                            // before the listener runs and the popup closes.
                            callbackAdapter.popup.adapter.notifyDataSetChanged();
                            callbackAdapter.popup.listener.onEffectSelected(info);
                            callbackAdapter.popup.dismiss();
                        }
                    }
                }
            });

            // Matching uses equals on the bound item, and a null selection leaves every row
            // unselected.
            if (GiftNumViewProvider.this.callback != null && ((PopupCallbackAdapter) GiftNumViewProvider.this.callback).popup.getSelectedEffect() != null && effectInfo.equals(((PopupCallbackAdapter) GiftNumViewProvider.this.callback).popup.getSelectedEffect())) {
                tvGiftNum.setSelected(true);
            } else {
                tvGiftNum.setSelected(false);
            }

        }

    }

}

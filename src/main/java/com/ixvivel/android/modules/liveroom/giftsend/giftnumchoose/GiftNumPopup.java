/*
 * Shows a popup list of combo effect quantities and tracks which one is selected. The constructor
 * inflates the list and registers GiftNumViewProvider for ComboEffectInfo rows. The provider gets
 * a PopupCallbackAdapter pointing back at this popup. Each row reads selectedEffect through it,
 * and a click writes selectedEffect, refreshes the adapter, calls listener and dismisses. Call
 * setEffects before setSelectedEffect or showAt. effects and items are changed together, one for
 * selection lookup and one for the adapter.
 */
package com.ixvivel.android.modules.liveroom.giftsend.giftnumchoose;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.GiftList;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.multitype.Items;
import com.ixvivel.android.common.multitype.MultiTypeAdapter;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

import java.util.ArrayList;
import java.util.List;

public class GiftNumPopup extends PopupWindow {

    private Context context;

    /**
     * Scratch array reused by showAt for the anchor's screen position, x then y.
     */
    private final int[] location = new int[2];
    private Rect anchorRect = new Rect();

    /**
     * Bottom-left gravity means showAt's y offset is measured up from the bottom edge of the
     * screen, and its x offset from the left edge.
     */
    private int gravity = Gravity.BOTTOM | Gravity.LEFT;

    private RecyclerView titleList;

    private Items items;
    /**
     * Package-private, like selectedEffect and listener, because the row click handler in
     * GiftNumViewProvider reaches them through PopupCallbackAdapter.popup.
     */
    MultiTypeAdapter adapter;

    private GiftNumViewProvider provider;


    private List<GiftList.ComboEffectInfo> effects = new ArrayList<>();
    GiftList.ComboEffectInfo selectedEffect;


    ItemSelectListener listener;

    public GiftNumPopup(Context context, int width, int height) {
        this.context = context;

        setFocusable(true);
        setTouchable(true);
        // Focusable and outside-touchable, together with the background drawable set below, let a
        // touch outside the window dismiss the popup.
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());

        View contentView = LayoutInflater.from(this.context).inflate(R.layout.nn_liveroom_gift_num_choose_list, null);
        setContentView(contentView);

        titleList = getContentView().findViewById(R.id.title_list);
        titleList.setLayoutManager(new LinearLayoutManager(this.context));
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        provider = new GiftNumViewProvider(new PopupCallbackAdapter(this));
        adapter.register(GiftList.ComboEffectInfo.class, provider);
        titleList.setAdapter(adapter);

    }

    public void setSelectedEffect(GiftList.ComboEffectInfo item) {
        // contains compares with equals. A null or unknown item falls back to the first entry, and
        // with an empty list get(0) throws IndexOutOfBoundsException. The adapter is not refreshed
        // here, so highlighting follows the next rebind.
        if (item != null && effects.contains(item)) {
            this.selectedEffect = item;
        } else {
            this.selectedEffect = effects.get(0);
        }
    }

    public GiftList.ComboEffectInfo getSelectedEffect() {
        return selectedEffect;
    }

    public void showAt(View view) {
        view.getLocationOnScreen(location);
        anchorRect.set(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
        int height = 0;
        if (ScreenUtils.needsBottomOffset(context)) {
            height = ScreenUtils.getBottomOffset(context);
        }
        // Example: with an anchor 120 px tall, no bottom offset and 12 dp as 36 px at density 3,
        // the popup sits 156 px above the screen bottom, left-aligned with the anchor.
        showAtLocation(view, gravity, anchorRect.left, view.getHeight() + height + ScreenUtils.dp2px(context, 12.0F));
        getContentView().requestFocus();

    }


    public void setEffects(List<GiftList.ComboEffectInfo> effects) {
        items.clear();
        this.effects.clear();
        // On null or empty input both lists stay empty but selectedEffect keeps its previous
        // value. Otherwise the first entry becomes selected.
        if (effects != null && effects.size() != 0) {
            this.effects.addAll(effects);
            items.addAll(effects);

            selectedEffect = this.effects.get(0);
        }

        adapter.notifyDataSetChanged();

    }

    public void clearEffects() {
        if (effects != null && items != null) {
            this.effects.clear();
            items.clear();

            adapter.notifyDataSetChanged();

            // From here on getSelectedEffect returns null until setEffects adds entries.
            selectedEffect = null;
        }
    }


    public interface ItemSelectListener {
        void onEffectSelected(GiftList.ComboEffectInfo info);
    }


    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void updateBackground(boolean landscape, boolean isFull) {
        if (titleList != null) {
            // Landscape takes precedence over night mode when choosing the list background.
            if (landscape) {
                titleList.setBackground(context.getResources().getDrawable(R.drawable.nn_live_room_gift_num_choose_list_bg_landcape));
            } else {
                if (NightModeManager.getInstance().isNightMode()) {
                    titleList.setBackground(context.getResources().getDrawable(R.drawable.nn_live_room_gift_num_choose_list_bg_night));
                } else {
                    titleList.setBackground(context.getResources().getDrawable(R.drawable.nn_live_room_gift_num_choose_list_bg));
                }

            }

        }

        if (provider != null) {
            // Rows already bound keep their colors until rebound, because the provider reads its
            // flag only in bind.
            provider.setLandscape(landscape, isFull);
        }
    }


}

/*
 * Binds each PlatformTopupItem in the platform chooser list: the platform picture, the extra-coin
 * label and badge, and a check mark on the item equal to the dialog's selected item. Every row
 * reads the shared dialog's current selection while it is bound, so the list needs a refresh to
 * move the check mark.
 */
package com.ixvivel.android.modules.recharge;

import android.content.Context;
import android.widget.ImageView;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.modules.recharge.topupitems.PlatformTopupItem;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;

import app.util.common.AppUtils;
import app.util.CommonUtils;

import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

class TopupPlatformAdapter extends BaseRecyclerAdapter {
    TopupPlatformAdapter(TopupPlatformDialog dialog, Context ctx) {
        super(ctx);
        this.dialog = dialog;
    }

    @Override
    public void convert(ViewHelper helper, Object object, int position) {
        PlatformTopupItem pitem = (PlatformTopupItem) object;
        // A null row returns early, so the recycled view keeps whatever it showed last.
        if (pitem == null) {
            return;
        }
        TopupCoinBuyItems.PlatformBean platform = pitem.platform;
        // The image loads only when a picture path exists. Otherwise the recycled view's image
        // is cleared.
        ImageView img = (ImageView) helper.getView(R.id.platform_image);
        if (platform != null && CommonUtils.isNotEmpty(platform.pic)) {
            // A placeholder of 0 passes no default drawable while the image loads.
            AppHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(pitem.platform.pic), img, 0);
        } else {
            img.setImageDrawable(null);
        }

        int extra = pitem.getExtraCoins();
        // For example, 1500 extra coins give "+ " followed by formatNumber's rendering of 1500.0.
        // Zero or less gives an empty label.
        String extraDesc = extra > 0 ? AppUtils.newBuilderString("+ ").append(CommonUtils.formatNumber((double) extra)).toString() : "";
        helper.setText(R.id.extra_coin_text, extraDesc);
        // The free badge shows only when there are extra coins.
        helper.setVisible(R.id.free_image, extra > 0);

        // equals is used, so a distinct but equal item object still shows as checked.
        boolean checked = pitem.item != null && pitem.item.equals(dialog.selectedItem);
        ((ImageView) helper.getView(R.id.check_image)).setSelected(checked);
    }

    @Override
    public int getItemLayoutId(Object object) {
        PlatformTopupItem pitem = (PlatformTopupItem) object;
        // Every row uses the same layout, whatever the item.
        return R.layout.nn_topup_main_platform_item;
    }

    final TopupPlatformDialog dialog;
}

/*
 * Bottom dialog that lets the user choose a payment platform for one coin package and reports the
 * choice on the pay button. showFor shows the dialog, records the package, preselects a platform
 * and scrolls the list to it; taps on the platform list toggle selectedItem. updateSummary redraws
 * the coin, free-extra and price summary and the pay button state after each change. onViewClicked
 * passes the selected bean to the PlatformSelectListener and dismisses.
 */
package com.ixvivel.android.modules.recharge;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.modules.recharge.topupitems.PlatformTopupItem;
import com.ixvivel.android.modules.recharge.topupitems.TopupProduct;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

public class TopupPlatformDialog extends BaseBottomDialog {

    @BindView(R.id.coin_text)
    TextView coinText;
    @BindView(R.id.free_image)
    ImageView freeImage;
    @BindView(R.id.price_text)
    TextView priceText;
    @BindView(R.id.platform_recycle_view)
    RecyclerView platformRecycleView;
    @BindView(R.id.pay_btn)
    TextView payBtn;

    private TopupProduct coinItem;
    /**
     * The chosen platform bean, or null; while it is null the pay button stays disabled.
     */
    TopupCoinBuyItems.TopupItemBean selectedItem;

    private BaseRecyclerAdapter<PlatformTopupItem> platformAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    private PlatformSelectListener listener;

    public TopupPlatformDialog(Context ctx) {
        super(ctx, R.style.NonoShadowDialog);
    }

    /**
     * Views are null-checked before use. Example: 1000 coins with an on-sale bean of 200 extra
     * shows formatted 1000, " + ", formatted 200, and the free image.
     */
    private void updateSummary() {
        boolean itemOnSale = (selectedItem != null && selectedItem.isOnSale());

        if (coinText != null && coinItem != null) {
            String coinsStr = String.valueOf(CommonUtils.formatNumber((double) coinItem.coins));
            if (itemOnSale) {
                coinsStr = new StringBuilder(coinsStr).append(" + ")
                        .append(CommonUtils.formatNumber((double) selectedItem.extra_coins)).toString();

            }
            coinText.setText(coinsStr);
        }
        if (freeImage != null) {
            freeImage.setVisibility(itemOnSale ? View.VISIBLE : View.GONE);
        }
        if (priceText != null && selectedItem != null) {
            priceText.setText(CommonUtils.appendFormattedNumber(selectedItem.currency,
                    selectedItem.price));
        }
        if (payBtn != null) {
            payBtn.setEnabled(selectedItem != null);
        }
    }

    /**
     * Refreshes the extra coins text and free image on the platform rows currently laid out, then
     * the summary; nothing happens without a valid package. A row whose platform has 0 extra coins
     * gets empty text and a hidden image, while 30 gets "+ 30".
     */
    public void setupWindow() {
        if (coinItem == null || !coinItem.isValid()) return;

        if (platformAdapter != null && platformRecycleView != null) {
            for (int i = 0; i < platformAdapter.getItemCount(); i++) {
                RecyclerView.ViewHolder viewHolder = platformRecycleView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null && viewHolder instanceof BaseRecyclerAdapter.HelperViewHolder) {
                    PlatformTopupItem platformTopupItem = platformAdapter.getItem(i);
                    ViewHelper helper = ((BaseRecyclerAdapter.HelperViewHolder) viewHolder).getHelper();
                    if (helper == null || platformTopupItem == null) continue;

                    int freeExtra = platformTopupItem.getExtraCoins();
                    helper.setText(R.id.extra_coin_text, freeExtra > 0 ? "+ " + freeExtra : "");
                    helper.setVisible(R.id.free_image, freeExtra > 0);
                }
            }
        }
        updateSummary();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pay stays disabled until a platform is chosen; updateSummary enables it later.
        payBtn.setEnabled(false);
        platformAdapter = new TopupPlatformAdapter(this, getContext());
        platformAdapter.setOnItemClickListener((baseAdapter, convertView, position) -> {
            PlatformTopupItem topupItemBean = platformAdapter.getItem(position);
            if (topupItemBean != null) {
                // tapping the selected platform again clears the selection
                if (selectedItem != null && selectedItem.equals(topupItemBean.item)) {
                    selectedItem = null;
                } else {
                    selectedItem = topupItemBean.item;
                }
                // The whole list is redrawn since both the old and the new selected rows change.
                platformAdapter.notifyDataSetChanged();
                updateSummary();
            }
        });

        layoutManager = new WrapContentLinearLayoutManager(getContext());

        platformRecycleView.setLayoutManager(layoutManager);
        platformRecycleView.setAdapter(platformAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_topup_main_platform_dialog;
    }

    @OnClick(R.id.pay_btn)
    public void onViewClicked() {
        if (selectedItem != null) {
            if (listener != null) {
                listener.onPlatformSelected(selectedItem);
            }
            dismiss();
        }
    }

    public void setListener(PlatformSelectListener listener) {
        this.listener = listener;
    }

    public void showFor(TopupProduct coinItem, TopupCoinBuyItems.TopupItemBean selection) {
        if (coinItem == null) return;
        // show comes first: on the first show it runs onCreate, which creates platformAdapter and
        // layoutManager used below.
        super.show();
        this.coinItem = coinItem;
        TopupCoinBuyItems.TopupItemBean preference = null;
        // keep the previous choice for the same coin amount, otherwise pick the platform with the most extra coins
        if (selection != null && selection.coins == this.coinItem.coins) {
            // If the earlier choice is not among this package's platforms, preference stays null
            // and nothing is preselected; there is no fallback to the best platform here.
            if (coinItem.items != null && coinItem.items.size() > 0) {
                for (PlatformTopupItem platformTopupItem : coinItem.items) {
                    if (platformTopupItem != null && selection.equals(platformTopupItem.item)) {
                        preference = platformTopupItem.item;
                        break;
                    }
                }
            }
        } else {
            // Starting at -1 lets a platform with 0 extra coins still be chosen; the strict <
            // keeps the first of equal maxima, so extras 0, 20, 20 select index 1.
            int maxFree = -1;
            if (coinItem.items != null && coinItem.items.size() > 0) {
                for (int i = 0; i < coinItem.items.size(); i++) {
                    PlatformTopupItem platformItem = coinItem.items.get(i);
                    int freeExtra = platformItem.getExtraCoins();
                    if (maxFree < freeExtra) {
                        maxFree = freeExtra;
                        preference = platformItem.item;
                    }
                }

            }
        }
        selectedItem = preference;

        // A package with null items leaves the adapter's previous data in place.
        if (platformAdapter != null && coinItem.items != null) {
            platformAdapter.setData(coinItem.items);
        }
        if (layoutManager != null) {
            // Scrolls to the preselected row's index, or to the top when nothing is selected or
            // the selection is not found.
            int scrollTo = 0;
            if (selectedItem != null && coinItem.items != null && coinItem.items.size() > 0) {
                for (int j = 0; j < coinItem.items.size(); j++) {
                    PlatformTopupItem pItem = coinItem.items.get(j);
                    if (pItem != null && selectedItem.equals(pItem.item)) {
                        scrollTo = j;
                        break;
                    }
                }
            }

            layoutManager.scrollToPosition(scrollTo);
        }
        // The summary is redrawn last so it reflects the new package and preference.
        updateSummary();
    }

    /**
     * Receives the bean chosen when pay is pressed, never null.
     */
    public interface PlatformSelectListener {
        void onPlatformSelected(TopupCoinBuyItems.TopupItemBean itemBean);
    }
}

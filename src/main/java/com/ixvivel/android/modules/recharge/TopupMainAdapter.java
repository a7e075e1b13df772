/*
 * Drives the top-up screen's RecyclerView as one flat list of rows: a banner row, the user account
 * row, then promotional entries and coin packages. setItems rebuilds the list and notifies,
 * getItemViewType reads each row's type tag, onCreateViewHolder picks the matching layout and
 * holder, and onBindViewHolder hands the row to that holder. One externally supplied banner view
 * and its computed height are reused across rebinds, and taps on entries and coins go to a single
 * TopupItemClickListener. refreshCoinViews updates sale countdowns on on-screen coin rows without
 * a full rebind.
 */
package com.ixvivel.android.modules.recharge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.DebouncedClickListener;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.modules.recharge.topupitems.TopupProduct;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;
import app.session.UserSession;
import app.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TopupMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type tags are stored in ListItem.type and returned as view types; onCreateViewHolder and the
     * bind branches must agree on them.
     */
    private static final int ITEM_TYPE_BANNER = 1;
    private static final int ITEM_TYPE_USER = 2;
    private static final int ITEM_TYPE_ENTRY = 3;
    private static final int ITEM_TYPE_COIN = 4;

    private Context context;
    private LayoutInflater inflater;
    private List<ListItem> items = new ArrayList<>();
    /**
     * 1 shows the extra coins line on coin rows, any other value hides it; it is read in
     * CoinViewHolder.bind.
     */
    public int extraCoinsMode = 0;
    private TopupItemClickListener clickListener;

    private View bannerView;
    /**
     * Layout height in pixels for the banner row; it stays 1 until setBannerView computes the real
     * value, and a hidden banner is also forced to 1 rather than 0.
     */
    private int bannerHeight = 1;
    private boolean bannerVisible = false;

    public TopupMainAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Returns null for any position outside the list, so callers can guard instead of catching
     * IndexOutOfBoundsException.
     */
    private ListItem getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        if (item != null) {
            return item.type;
        }
        // An out-of-range position falls back to the coin type, the same layout onCreateViewHolder
        // uses by default.
        return ITEM_TYPE_COIN;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = getItem(position);
        // A position outside the list binds nothing and leaves the holder's old content.
        if (item == null) return;
        // Each branch also checks the holder class, so a mismatched holder is skipped rather than
        // cast.
        if (item.type == ITEM_TYPE_BANNER && holder instanceof BannerViewHolder) {
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            ViewGroup.LayoutParams params = bannerHolder.containerLayout.getLayoutParams();
            if (bannerVisible && bannerView != null) {
                // the banner view is shared, only attach it when it is not shown elsewhere
                if (bannerView.getParent() == null) {
                    bannerHolder.containerLayout.removeAllViews();
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    bannerHolder.containerLayout.addView(bannerView, lp);
                    bannerHolder.containerLayout.setPadding(0, 0, 0, ScreenUtils.dpToPx(context, 16.0F));
                }
                // The height is applied even when the banner was already attached; with a screen
                // width of 1080 px it is 1080 * 90 / 375 = 259.
                params.height = bannerHeight;
            } else {
                // Hidden banner: padding and children are cleared and the row shrinks to 1 px.
                bannerHolder.containerLayout.setPadding(0, 0, 0, 0);
                bannerHolder.containerLayout.removeAllViews();
                params.height = 1;
            }
            // Setting the params back is what makes the changed height take effect in a new layout
            // pass.
            bannerHolder.containerLayout.setLayoutParams(params);
        } else if (item.type == ITEM_TYPE_USER && holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).bind();
        } else if (item.type == ITEM_TYPE_ENTRY && holder instanceof EntryViewHolder) {
            ((EntryViewHolder) holder).bind(item);
        } else if (item.type == ITEM_TYPE_COIN && holder instanceof CoinViewHolder) {
            ((CoinViewHolder) holder).bind(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_BANNER:
                holder = new BannerViewHolder(inflater.inflate(R.layout.nn_topup_main_banner_item, parent, false));
                break;
            case ITEM_TYPE_USER:
                holder = new UserViewHolder(inflater.inflate(R.layout.nn_topup_main_user_item, parent, false));
                break;
            case ITEM_TYPE_ENTRY:
                holder = new EntryViewHolder(inflater.inflate(R.layout.nn_topup_main_entry_item, parent, false));
                break;
            case ITEM_TYPE_COIN:
                holder = new CoinViewHolder(inflater.inflate(R.layout.nn_topup_main_coin_item, parent, false));
                break;
            // Unknown view types fall back to a coin row, matching getItemViewType.
            default:
                holder = new CoinViewHolder(inflater.inflate(R.layout.nn_topup_main_coin_item, parent, false));
                break;
        }
        return holder;
    }

    public void setItems(List<TopupProduct> coins,
                         List<TopupCoinBuyItems.EntryBean> entries) {
        // The banner and user rows always occupy positions 0 and 1, entries follow in the given
        // order, then coins; null or empty lists just add nothing.
        items.clear();
        items.add(new ListItem(ITEM_TYPE_BANNER));
        items.add(new ListItem(ITEM_TYPE_USER));
        if (entries != null && entries.size() > 0) {
            for (TopupCoinBuyItems.EntryBean entry : entries) {
                items.add(new ListItem(entry));
            }
        }
        if (coins != null && coins.size() > 0) {
            for (TopupProduct coin : coins) {
                items.add(new ListItem(coin));
            }
        }
        // A full notify, because the whole list is replaced.
        notifyDataSetChanged();
    }

    /**
     * No notify here: rows already bound keep their extra coins state until they are rebound, so
     * call this before setItems or refresh the list.
     */
    public void setExtraCoinsMode(int mode) {
        extraCoinsMode = mode;
    }

    public void setClickListener(TopupItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Like setExtraCoinsMode, this only takes effect at the next bind of the banner row.
     */
    public void setBannerVisible(boolean visible) {
        bannerVisible = visible;
    }

    /**
     * The height is computed once here from the current screen width; call this before the banner
     * row binds.
     */
    public void setBannerView(View bv) {
        bannerView = bv;
        // banner keeps a 375:90 aspect ratio over the screen width
        bannerHeight = ScreenUtils.getScreenWidth(context) * 90 / 375;
    }

    /**
     * Walks every adapter position, but findViewHolderForAdapterPosition returns null for rows
     * that are not laid out, so only on-screen coin holders get their countdown updated;
     * off-screen rows pick up current values at their next bind.
     */
    public void refreshCoinViews(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        for (int i = 0; i < items.size(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && holder instanceof CoinViewHolder) {
                ((CoinViewHolder) holder).refreshSale();
            }
        }
    }

    /**
     * True as soon as one coin product reports isActive; banner, user and entry rows never count.
     */
    public boolean hasSaleItem() {
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item != null && item.type == ITEM_TYPE_COIN) {
                TopupProduct coinItem = item.coinItem;
                if (coinItem != null && coinItem.isActive()) return true;
            }
        }
        return false;
    }

    /**
     * One row of the list: type is always set, entryItem only for entry rows and coinItem only for
     * coin rows.
     */
    private static class ListItem {
        public int type;
        public TopupCoinBuyItems.EntryBean entryItem;
        public TopupProduct coinItem;

        private ListItem() {}

        public ListItem(int t) {
            type = t;
        }

        public ListItem(TopupCoinBuyItems.EntryBean item) {
            type = ITEM_TYPE_ENTRY;
            entryItem = item;
        }

        public ListItem(TopupProduct item) {
            type = ITEM_TYPE_COIN;
            coinItem = item;
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container_layout)
        RelativeLayout containerLayout;

        public BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head_image)
        ImageView headImage;
        @BindView(R.id.user_name_text)
        TextView userNameText;
        @BindView(R.id.user_id_text)
        PreciousIDTextView userIdText;
        @BindView(R.id.user_coins_text)
        TextView userCoinsText;
        @BindView(R.id.topup_history_btn)
        View topupHistoryBtn;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The history button opens TopupHistoryActivity using the adapter's context.
            topupHistoryBtn.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    context.startActivity(new Intent(context, TopupHistoryActivity.class));
                }
            });
        }

        public void bind() {
            // Without a logged-in user nothing is set, so the row keeps its layout defaults or
            // whatever a previous bind left.
            if (!UserSession.isLoggedIn()) return;
            // The avatar URL is passed through appendImageSize with 320 x 320 and falls back to
            // the default head drawable.
            AppInitHelper.getImageLoader().loadAvatar(DispatcherUrls.appendImageSize(UserSession.currentUser.avatar, 320, 320),
                    headImage, R.drawable.nn_icon_me_userhead_default);
            userNameText.setText(StringUtils.truncate(UserSession.getLoginName(), 8));
            // Both branches reset the text size and then set text of the form (ID:value); they
            // differ only in taking my_id or getUserId().
            if (UserSession.currentUser.useMyID()) {
                userIdText.resetTextSize();
                userIdText.setText(new StringBuilder("(ID:")
                        .append(UserSession.currentUser.my_id)
                        .append(")")
                        .toString());
            } else {
                userIdText.resetTextSize();
                userIdText.setText(new StringBuilder("(ID:")
                        .append(UserSession.getUserId())
                        .append(")")
                        .toString());
            }
            // The available_account balance is widened to double for formatNumber.
            userCoinsText.setText(CommonUtils.formatNumber((double) UserSession.currentUser.available_account));
        }
    }

    public class EntryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.entry_image)
        ImageView entryImage;

        /**
         * Set by bind and read when the row is tapped, so a recycled holder reports its current
         * entry; before any bind the listener gets null.
         */
        private TopupCoinBuyItems.EntryBean entry;

        public EntryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is created once per holder and checks clickListener at tap time, so
            // setClickListener can be called after rows exist.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onEntryClicked(entry);
                    }
                }
            });
        }

        public void bind(ListItem item) {
            if (item == null || item.entryItem == null) return;
            entry = item.entryItem;
            AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(entry.pic), entryImage, 0);
        }
    }

    public class CoinViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coin_text)
        TextView coinText;
        @BindView(R.id.price_text)
        TextView priceText;
        @BindView(R.id.extra_coin_text)
        TextView extraCoinText;
        @BindView(R.id.sale_title_text)
        TextView saleTitleText;
        @BindView(R.id.sale_time_image)
        ImageView saleTimeImage;
        @BindView(R.id.sale_time_text)
        TextView saleTimeText;
        @BindView(R.id.sale_layout)
        LinearLayout saleLayout;

        /**
         * The product currently shown; onClick and refreshSale read it.
         */
        private TopupProduct coinItem;

        public CoinViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onCoinClicked(coinItem);
                    }
                }
            });
        }

        public void bind(ListItem item) {
            if (item == null || item.coinItem == null) return;
            coinItem = item.coinItem;
            coinText.setText(CommonUtils.formatNumber((double) coinItem.coins));
            priceText.setText(CommonUtils.appendFormattedNumber(coinItem.currency, coinItem.price));
            // The extra line is visible only in mode 1; its text is still reset below in every
            // other case, so a recycled row never shows a stale amount.
            extraCoinText.setVisibility(extraCoinsMode == 1 ? View.VISIBLE : View.GONE);
            // In mode 1, a first bean with extra_coins 50 shows "+ " followed by the formatted 50;
            // a bean with 0, or no bean, leaves the visible line empty.
            if (extraCoinsMode == 1 && item.coinItem.items != null && item.coinItem.items.size() > 0) {
                TopupCoinBuyItems.TopupItemBean itemBean = item.coinItem.getFirstBean();
                if (itemBean != null && itemBean.extra_coins > 0) {
                    String extraStr = new StringBuilder("+ ").append(CommonUtils.formatNumber((double) itemBean.extra_coins)).toString();
                    extraCoinText.setText(extraStr);
                } else {
                    extraCoinText.setText("");
                }
            } else {
                extraCoinText.setText("");
            }

            // The sale layout follows isActive; the clock icon additionally needs isValid.
            boolean saleVisible = coinItem.isActive();
            saleLayout.setVisibility(saleVisible ? View.VISIBLE : View.GONE);
            if (saleVisible) {
                saleTitleText.setText(coinItem.title);
                saleTimeText.setText(coinItem.getCountdownText());
                saleTimeImage.setVisibility(coinItem.isValid() ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Lighter update used by refreshCoinViews: only the sale visibility and countdown text
         * change, and a product that is no longer valid, or a holder never bound, is left as it
         * was.
         */
        public void refreshSale() {
            if (coinItem == null || !coinItem.isValid() || saleLayout == null || saleTimeText == null) {
                return;
            }
            boolean showSale = coinItem.isActive();
            saleLayout.setVisibility(showSale ? View.VISIBLE : View.GONE);
            if (showSale) {
                saleTimeText.setText(coinItem.getCountdownText());
            }
        }
    }

    /**
     * Receives the tapped product or entry; the argument is null for a holder tapped before its
     * first bind.
     */
    public interface TopupItemClickListener {
        void onCoinClicked(TopupProduct coinItem);

        void onEntryClicked(TopupCoinBuyItems.EntryBean entryBean);
    }
}

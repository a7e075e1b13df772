/*
 * Lays out one section's features in a four-column grid: a feature with code 1000 becomes a
 * full-width header, and code 1001 becomes an icon cell with optional lock and new badges. The
 * feature code serves directly as the view type, so onCreateViewHolder picks the layout from it
 * and onBindViewHolder switches on the type saved in the holder. The caller must attach the layout
 * manager from getLayoutManager, whose span lookup reads the same list. A tap posts the feature
 * with result code 1 to the shared view model.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.util.List;

/**
 * Grid adapter to display {@link AnchorFeature} items.
 */
public class AuthorityGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private GridLayoutManager layoutManager;
    /**
     * Columns per row; headers take this many spans, so they always fill a whole row.
     */
    private int spanCount = 4;
    private List<AnchorFeature> items;
    private HeaderSpanSizeLookup spanSizeLookup;
    /**
     * Package-visible so ItemClickListener can reach the result LiveData.
     */
    AnchorAuthorityViewModel viewModel;

    public AuthorityGridAdapter(Context context, List<AnchorFeature> items, AnchorAuthorityViewModel viewModel) {
        this.context = context;
        layoutManager = new GridLayoutManager(context, spanCount);
        spanSizeLookup = new HeaderSpanSizeLookup();
        // Without this lookup every item, headers included, would occupy a single column.
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.viewModel = viewModel;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, so the null-list case never reaches this
        // line.
        final AnchorFeature item = items.get(position);
        return item.getFeatureCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        AuthorityViewHolder holder = (AuthorityViewHolder) holder0;
        final AnchorFeature item = items.get(position);
        switch (holder.type) {
            case 1000:
                holder.title.setText(item.getFeatureTitle());
                break;
            case 1001:
                holder.title.setText(item.getFeatureSecondaryName());
                holder.iconBackground.setBackground(context.getResources().getDrawable(R.drawable.nn_anchor_authority_bg_oval));
                // Night mode picks the placeholder, which shows while the remote icon loads and is
                // the final image when the feature has no icon url.
                int defaultSrc = NightModeManager.getInstance().isNightMode() ? R.drawable.nn_night_anchor_default_bg : R.drawable.nn_anchor_default_bg;
                if (CommonUtils.isNotEmpty(item.getFeatureIconUrl())) {
                    AppInitHelper.getImageLoader().displayImage(DispatcherUrls.resolveFileUrl(item.getFeatureIconUrl()), holder.icon, defaultSrc);
                } else {
                    holder.icon.setImageResource(defaultSrc);
                }
                // The lock shows only for type "condition" with status 1; the same type with
                // status 0, or any other type, hides it.
                holder.lockIcon.setVisibility("condition".equals(item.getFeatureType()) &&  1 == item.getStatus() ? View.VISIBLE : View.GONE);
                holder.newIcon.setVisibility(item.getEnabled() ? View.VISIBLE : View.GONE);

                // The tag carries the bound feature, so the listener reads whichever item the
                // recycled view holds at click time.
                holder.itemView.setTag(item);
                holder.itemView.setOnClickListener(new ItemClickListener(AuthorityGridAdapter.this));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        AuthorityViewHolder holder = null;
        // Each branch fills only the holder fields its layout has, so a header holder keeps its
        // icon fields null and binding must not touch them.
        switch (viewType) {
            case 1000:
                view = inflater.inflate(R.layout.nn_anchor_authority_header_item, parent, false);
                holder = new AuthorityViewHolder(view);
                holder.title = view.findViewById(R.id.anchor_authority_header_tv);
                holder.setType(viewType);
                break;
            case 1001:
                view = inflater.inflate(R.layout.nn_anchor_authority_content_item, parent, false);
                holder = new AuthorityViewHolder(view);
                holder.icon = view.findViewById(R.id.anchor_authority_content_icon);
                holder.newIcon = view.findViewById(R.id.anchor_authority_new_icon);
                holder.iconBackground = view.findViewById(R.id.anchor_authority_content_icon_bg);
                holder.lockIcon = view.findViewById(R.id.anchor_authority_lock_icon);
                holder.title = view.findViewById(R.id.anchor_authority_title_tv);
                holder.setType(viewType);
                break;
        }
        return holder;
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public static class AuthorityViewHolder extends RecyclerView.ViewHolder {
        int type;
        ImageView icon;
        ImageView newIcon;
        ImageView lockIcon;
        TextView title;
        FrameLayout iconBackground;

        public AuthorityViewHolder(View itemView) {
            super(itemView);
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Makes headers span the full row so the cells after them start on a new row.
     */
    public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            final AnchorFeature item = items.get(position);
            return item.getFeatureCode() == 1000 ? spanCount : 1;
        }
    }
}

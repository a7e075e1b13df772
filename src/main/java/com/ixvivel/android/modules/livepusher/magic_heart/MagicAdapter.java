/*
 * Binds magic effect entries into a recycler list. Each row shows an icon, an expiry tip, a
 * download button or progress sector, and a selection background, driven by the entry's download
 * state and the single entry set through setSelectedMagic.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.progress.SectorProgressView;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.live.MagicEntity;

import theme.support.content.res.ColorResolver;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

/**
 * 魔法选择适配器
 */
public class MagicAdapter extends BaseRecyclerAdapter {


    /**
     * Localized day unit, read once in the constructor and passed to formatExpiryTime.
     */
    private String dayUnit;
    private MagicEntity selectedMagic;

    public MagicAdapter(Context context) {
        super(context);
        dayUnit = context.getResources().getString(R.string.cmm_day);
    }

    @Override
    public int getItemLayoutId(Object entity) {
        MagicEntity item = (MagicEntity) entity;
        return R.layout.nn_livepusher_magic_dialog_item_layout;
    }

    @Override
    public void convert(ViewHelper holder, Object entity, int position) {
        MagicEntity item = (MagicEntity) entity;
        // A null entry keeps its row but hides it.
        holder.getItemView().setVisibility(item != null ? View.VISIBLE : View.GONE);
        if (item != null) {
            boolean select = item.equals(selectedMagic);

            ImageView icon = (ImageView) holder.getView(R.id.iv_magic);
            // Takes the effect branch for a nonzero effect_id once some magic is selected;
            // otherwise the row is drawn as the original, no-effect entry.
            if (item.effect_id != 0 && selectedMagic != null) {
                String imgUrl = DispatcherUrls.resolveImgUrl(item.effect_img);
                if (!TextUtils.isEmpty(imgUrl)) {
                    AppInitHelper.getImageLoader().displayImage(imgUrl, icon, R.drawable.nn_livepusher_magic_default_bg);
                }

                String tips = item.formatExpiryTime(dayUnit);
                // The tip view is shown only when the expiry text is non-empty.
                boolean showTips = TextUtils.isEmpty(tips);
                holder.setVisible(R.id.tv_magic_tips, !showTips);
                holder.setText(R.id.tv_magic_tips, tips);

                boolean isDownload = item.hasDownload();
                float progress = item.progress;
                // Progress in (0, 1] counts as downloading; for example, 0.35 shows the sector at
                // 35 and hides the download button.
                boolean downldoading = progress > 0f && progress <= 1f;

                holder.setVisible(R.id.iv_magic_btn_icon, !isDownload);
                if (!isDownload) {
                    holder.setVisible(R.id.iv_magic_cover, !downldoading);
                    Drawable download = context.getResources().getDrawable(R.drawable.nn_livepusher_magic_icon_download);
                    holder.setImageDrawable(R.id.iv_magic_btn_icon, download);
                } else {
                    holder.setVisible(R.id.iv_magic_cover, false);
                }
                SectorProgressView spv = (SectorProgressView) holder.getView(R.id.spv_progress);
                holder.setVisible(R.id.spv_progress, downldoading);
                if (downldoading) {
                    spv.setProgress((int) (progress * 100));
                    holder.setVisible(R.id.iv_magic_btn_icon, false);
                }
                // At 0, or at 1 and above, the sector is hidden even though 1 passed the
                // downloading check.
                if (progress == 0f || progress >= 1f) {
                    spv.setVisibility(View.GONE);
                }
                // The selection background appears only on a selected entry that is downloaded and
                // not downloading.
                holder.setVisible(R.id.iv_magic_select_bg, !isDownload || downldoading ? false : select);
            } else {
                holder.setVisible(R.id.iv_magic_btn_icon, false);
                Drawable drawable = ColorResolver.getDrawable(context, R.drawable.nn_beauty_filter_original);
                icon.setImageDrawable(drawable);
                holder.setVisible(R.id.iv_magic_select_bg, select);
                holder.setVisible(R.id.tv_magic_tips, false);
            }
        }
    }

    /**
     * Null is ignored, so the selection can be changed but not cleared; every row is rebound.
     */
    public void setSelectedMagic(MagicEntity item) {
        if (item != null) {
            this.selectedMagic = item;
            this.notifyDataSetChanged();
        }
    }
}

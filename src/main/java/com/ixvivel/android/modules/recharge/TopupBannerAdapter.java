/*
 * Supplies banner images to an AdapterView so that it can scroll through them in a loop. Once
 * there are two or more banners, getCount reports a padded count, and every position is folded
 * back onto the real list with a modulo before an item or image is looked up. getView reuses
 * recycled rows through a holder stored as a keyed tag, and it loads each picture through the
 * shared image loader.
 */
package com.ixvivel.android.modules.recharge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pribevel.android.R;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;

import com.ixvivel.android.common.helper.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class TopupBannerAdapter extends BaseAdapter {

    List<TopupCoinBuyItems.BannerBean> banners = new ArrayList<>();

    /**
     * Maps a virtual position onto the list: for example, position 7 with 5 banners gives 2. An
     * empty list gives 0 instead of dividing by zero.
     */
    public int getRealPosition(int position) {
        return banners.size() == 0 ? 0 : position % banners.size();
    }

    // A fixed large count lets more than one banner loop
    @Override
    public int getCount() {
        int size = banners.size();
        return size > 1 ? 1000 : size;
    }

    @Override
    public TopupCoinBuyItems.BannerBean getItem(int position) {
        int index = getRealPosition(position);
        // With no banners the index is 0 and the size check fails, so null is returned instead of
        // throwing.
        return (index != -1) && banners.size() > index ? banners.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nn_livehall_banner_item, parent, false);
            holder = new BannerViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.banner_imageView);
            // The holder is stored under the image view's id as the tag key, and the recycled
            // branch must read that same key.
            convertView.setTag(R.id.banner_imageView, holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag(R.id.banner_imageView);
        }

        TopupCoinBuyItems.BannerBean bbean = banners.get(getRealPosition(position));
        if (bbean != null) {
            // The banner's pic path is resolved to a loadable address first, and the default
            // drawable is passed along with it.
            String url = DispatcherUrls.resolveImgUrl(bbean.pic);
            AppHelper.getImageLoader().loadImage(url, holder.imageView, R.drawable.nn_icon_livehall_banner_default);
        }
        return convertView;
    }

    public void setBanners(List<TopupCoinBuyItems.BannerBean> bannerBeans) {
        banners.clear();
        // A null or empty argument leaves the list empty, so getCount drops to 0.
        if (null != bannerBeans && 0 < bannerBeans.size()) {
            banners.addAll(bannerBeans);
        }
        notifyDataSetChanged();
    }

    static class BannerViewHolder {
        ImageView imageView;
    }
}

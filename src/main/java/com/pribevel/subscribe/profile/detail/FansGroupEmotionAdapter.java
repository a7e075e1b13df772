/*
 * Quick-adapter that binds each SubEmotion row: it resolves the pic value through CommonService
 * and loads the result into the img view with a placeholder drawable. The activity passed to the
 * constructor is not kept.
 */
package com.pribevel.subscribe.profile.detail;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.SubEmotion;
import com.pribevel.common.provider.CommonService;

import com.alibaba.android.arouter.launcher.ARouter;

class FansGroupEmotionAdapter extends BaseQuickAdapter<SubEmotion, BaseViewHolder> {
    FansGroupEmotionAdapter(FansGroupDetailActivity activity, int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubEmotion item) {
        // Rows whose pic is null or empty get no image call, so their img view is left as it is.
        if (!TextUtils.isEmpty(item.pic)) {
            CommonService service = ARouter.getInstance().navigation(CommonService.class);
            // The pic value goes through resolveFileUrl before it is used as the image URL.
            String url = service.resolveFileUrl(item.pic);
            ImageView imageView = helper.getView(R.id.img);
            service.loadImageUrl(url, imageView, R.drawable.nn_default_image_placeholder_cat);
        }
    }
}

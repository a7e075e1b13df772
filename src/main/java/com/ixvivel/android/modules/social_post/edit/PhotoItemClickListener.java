/*
 * Handles clicks on photo grid cells by view id. The image opens ImagePreviewActivity over all of
 * the activity's selectedPhotos, starting at the clicked position, and the delete icon removes
 * that photo through removePhotoAt. Other ids do nothing.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pribevel.android.R;
import com.ixvivel.android.modules.social_post.entity.TextHolder;
import com.ixvivel.android.modules.social_post.ninegrid.ImageInfo;
import com.ixvivel.android.modules.social_post.ninegrid.preview.ImagePreviewActivity;

import java.util.ArrayList;

class PhotoItemClickListener implements PhotoGridAdapter.OnPhotoClickListener {
    final EditPostActivity activity;
    PhotoItemClickListener(EditPostActivity activity1){
        this.activity = activity1;
    }

    public void onPhotoClick(int pos, View view) {
        switch (view.getId()) {
            case R.id.img:
                ArrayList<ImageInfo> infos = new ArrayList<>();
                // A null selectedPhotos still opens the preview, with an empty list.
                if (null != activity.selectedPhotos) {
                    for (TextHolder photoTask : activity.selectedPhotos) {
                        ImageInfo info = new ImageInfo();
                        // A null key becomes an empty URL, so the list keeps one entry per photo
                        // and pos still matches its index.
                        info.setThumbnailUrl(null != photoTask.key ? photoTask.key : "");
                        info.setBigImageUrl(null != photoTask.key ? photoTask.key : "");
                        infos.add(info);
                    }
                }
                Intent intent = new Intent(activity, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                // The preview receives the info list, the starting index pos, and a source type of
                // 2.
                bundle.putSerializable("IMAGE_INFO", infos);
                bundle.putInt("CURRENT_ITEM", pos);
                bundle.putInt("TYPE_FROM", 2);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.iv_delete:
                activity.removePhotoAt(pos);
                break;
        }
    }
}

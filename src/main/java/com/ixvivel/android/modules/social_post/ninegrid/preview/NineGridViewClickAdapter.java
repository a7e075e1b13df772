/*
 * Replaces the grid adapter's empty tap handler with one that builds a fresh preview intent on
 * each tap; the context the grid passes decides whether the preview needs its own task.
 */
package com.ixvivel.android.modules.social_post.ninegrid.preview;

import android.content.Context;
import android.content.Intent;

import com.ixvivel.android.modules.social_post.ninegrid.ImageInfo;
import com.ixvivel.android.modules.social_post.ninegrid.NineGridView;
import com.ixvivel.android.modules.social_post.ninegrid.NineGridViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post's picture grid whose tap opens the pictures in ImagePreviewActivity at the tapped one,
 * without the delete action (type 1).
 */
public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Copied into an ArrayList, which is Serializable, so any List the grid holds can go in
        // the extra.
        intent.putExtra("IMAGE_INFO", (Serializable) new ArrayList<>(imageInfo));
        intent.putExtra("CURRENT_ITEM", index);
        intent.putExtra("TYPE_FROM", 1);
        // Without an Activity context, startActivity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

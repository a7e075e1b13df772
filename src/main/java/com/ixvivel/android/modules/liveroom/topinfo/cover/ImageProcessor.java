/*
 * Loads a cover image by URL through the app's image loader and turns a bitmap into a JPEG file,
 * with an optional watermark or square crop. The two steps are independent: loadImage hands a
 * bitmap to a LoadCallback, and callers chain saving by calling saveBitmap from onLoaded, passing
 * a SaveCallback to learn whether the file was written. No state is shared between calls beyond
 * the two protocol objects created with each instance.
 */
package com.ixvivel.android.modules.liveroom.topinfo.cover;

import android.graphics.Bitmap;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.protocols.ShareProtocol;
import com.ixvivel.android.protocols.live.GameLiveProtocol;

import app.download.ThreadPools;

public class ImageProcessor {
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);
    }

    public interface SaveCallback {
        void onError(String message);

        void onSaved(String path);
    }

    private GameLiveProtocol gameLiveProtocol = new GameLiveProtocol();
    private ShareProtocol shareProtocol = new ShareProtocol();

    /**
     * When loading fails, onLoaded runs on an IO thread with the bundled image, not on the
     * loader's callback thread.
     */
    public void loadImage(String url, final LoadCallback loadCallback) {
        // Only completion and failure are overridden; other loader events keep the empty
        // listener's behaviour.
        AppInitHelper.getImageLoader().loadImage(url, new EmptyImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadCallback != null) {
                    // The loaded bitmap is passed on unchecked, so callers test it for null or
                    // recycled before use.
                    loadCallback.onLoaded(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, String failedReason) {
                // fall back to the default share image
                ThreadPools.getIoPool().execute(() -> {
                    // Whatever this decode returns is passed on, so a failed load still reaches
                    // onLoaded with a bitmap rather than an error.
                    final Bitmap bitmapResource = CommonUtil.loadBitmapResource(AppInitHelper.getContext(), R.drawable.nn_share_user);
                    if (loadCallback != null) {
                        loadCallback.onLoaded(bitmapResource);
                    }
                });
            }
        });
    }

    /**
     * The work runs on the IO pool and the callbacks fire on that thread. The output is always
     * JPEG at quality 90.
     */
    public void saveBitmap(final Bitmap source, final boolean recycleSource, final int userId, final String path, final boolean cropSquare, final boolean addWatermark, final SaveCallback saveCallback) {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap result;
                    // The watermark takes precedence over cropSquare, which is then passed on to
                    // composeAvatarWithId.
                    if (addWatermark) {
                        Bitmap watermark = CommonUtil.loadBitmapResource(AppInitHelper.getContext(), R.drawable.nn_icon_watermark_v2);
                        // The user id is drawn onto the composed image together with the
                        // watermark.
                        result = CommonHelper.composeAvatarWithId(source, watermark, userId, 1, cropSquare);
                        // The watermark is decoded on every call and recycled once the composition
                        // is done.
                        watermark.recycle();
                        if (recycleSource) {
                            source.recycle();
                        }
                    } else if (cropSquare) {
                        result = CommonUtil.cropCenterSquare(source);
                        if (recycleSource) {
                            source.recycle();
                        }
                    } else {
                        result = source;
                    }
                    if (result != null) {
                        boolean saveBitmapWithQuality = CommonUtil.saveBitmapWithQuality(result, path, Bitmap.CompressFormat.JPEG, 90);
                        // Recycling follows ownership: a newly created result is always recycled,
                        // and the source is recycled only when recycleSource is set. For example,
                        // with no watermark, no crop and recycleSource false, result equals
                        // source, so the caller's bitmap stays usable.
                        if (result != source || recycleSource) {
                            result.recycle();
                        }
                        // A false return from the compress step becomes the generic "saveBitmap
                        // fail" error.
                        if (saveBitmapWithQuality) {
                            if (saveCallback != null) {
                                saveCallback.onSaved(path);
                            }
                        } else if (saveCallback != null) {
                            saveCallback.onError("saveBitmap fail");
                        }
                    }
                } catch (Exception e) {
                    if (saveCallback != null) {
                        saveCallback.onError(e.getMessage());
                    }
                }
            }
        });
    }
}

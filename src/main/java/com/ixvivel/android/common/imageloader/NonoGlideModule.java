/*
 * Glide application module that sizes the memory cache, bitmap pool and disk cache and sets the
 * default options for every request. registerComponents adds nothing beyond the superclass.
 */
package com.ixvivel.android.common.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import app.log.Logger;

public class NonoGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The cast binds before the division: max heap is narrowed to int, then divided by 8. For
        // example, 268435456 bytes gives 33554432 bytes (32 MiB).
        int memoryCacheSizeBytes = (int) Runtime.getRuntime().maxMemory() / 8; // 1/8 of max heap
        Logger.println(3, "memoryCacheSizeBytes", "" + memoryCacheSizeBytes, null);
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
        // The bitmap pool gets the same byte budget as the memory cache, so together they can use
        // a quarter of max heap.
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSizeBytes));
        // 104857600 bytes (100 MiB) in the app's internal cache directory under
        // image_manager_disk_cache.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_manager_disk_cache", 1024 * 1024 * 100));
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        builder.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
    }
}

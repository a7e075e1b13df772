package com.ixvivel.android.common.imageloader;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.j;
import com.bumptech.glide.load.engine.i_2;
import com.bumptech.glide.load.engine.y.g_2;

import app.log.Logger;

public class NonoGlideModule extends com.bumptech.glide.n.a {
    @Override
    public void a(Context context, com.bumptech.glide.d_2 builder) {
        // The cast applies before the division. Example: a 256 MB heap gives 33554432 bytes,
        // passed to both objects below.
        int memoryCacheSizeBytes = (int) Runtime.getRuntime().maxMemory() / 8; // 1/8 of max heap
        Logger.println(3, "memoryCacheSizeBytes", "" + memoryCacheSizeBytes, null);

        builder.a(new g_2(memoryCacheSizeBytes));
        builder.a(new j(memoryCacheSizeBytes));

        // 1024 * 1024 * 100 = 104857600 bytes, named "image_manager_disk_cache".
        builder.a(new com.bumptech.glide.load.engine.y.f_2(context, "image_manager_disk_cache", 1024 * 1024 * 100));

        com.bumptech.glide.request.g_2 requestOptions = new com.bumptech.glide.request.g_2()
                .a(DecodeFormat.PREFER_ARGB_8888)
                .a(i_2.c);
        builder.a(requestOptions);
    }

    @Override
    public void a(Context context, com.bumptech.glide.c_2 glide, Registry registry) {
        super.a(context, glide, registry);
    }
}

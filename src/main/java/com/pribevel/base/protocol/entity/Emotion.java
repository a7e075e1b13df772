/*
 * Interface exposing display text, a resource and its type, a cache key, and a Drawable built from
 * a Context.
 */
package com.pribevel.base.protocol.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface Emotion {
    CharSequence getText();

    Object getRes();

    Object getResType();

    Object getCacheKey();

    Drawable getDrawable(Context context);
}

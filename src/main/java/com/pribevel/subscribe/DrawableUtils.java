/*
 * Fills a GradientDrawable with one color and scales the radius by the system density.
 */
package com.pribevel.subscribe;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Solid backgrounds with rounded corners (the radius in dp).
 */
public class DrawableUtils {

    public static GradientDrawable createRoundedGradient(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // For example, 8 dp at density 2.75 gives 22 px.
        drawable.setCornerRadius(radiusDp * Resources.getSystem().getDisplayMetrics().density);
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(String color, int radiusDp) {
        // parseColor throws IllegalArgumentException on unreadable color text.
        return createRoundedGradient(Color.parseColor(color), radiusDp);
    }
}

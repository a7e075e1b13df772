package com.pribevel.subscribe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.pribevel.common.utils.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a drawable resource as a PNG file (for code that needs a file path, such as the face gift
 * renderer's default images).
 */
public class DrawableSaver {

    /** Answers whether the file was written. */
    public static boolean saveDrawableToFile(int drawableRes, String path) {
        Drawable drawable = AppGlobals.getContext().getResources().getDrawable(drawableRes, null);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}

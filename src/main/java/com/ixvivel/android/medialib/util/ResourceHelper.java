/*
 * Static helpers for decoding bitmaps from assets and reading raw resources or streams into UTF-8
 * text. They swallow I/O failures and return null, empty or partial results instead of throwing.
 */
package com.ixvivel.android.medialib.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ResourceHelper {

    /**
     * Returns null for missing resources or an empty name, and also when opening or decoding
     * fails; the stream is closed in every case.
     */
    public static Bitmap getBitmapFromAsset(Resources resources, String fileName) {
        if (resources == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        AssetManager assets = resources.getAssets();
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = assets.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads line by line and appends '\n' after each line, so "a\r\nb" becomes "a\nb\n". A read
     * error returns the text gathered so far. The stream is left open for the caller to close.
     */
    public static String getStrFromInputStream(InputStream is) {
        InputStreamReader inputreader = null;
        try {
            inputreader = new InputStreamReader(is, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line = "";

        StringBuffer text = new StringBuffer("");
        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }


    /**
     * A null Resources yields an empty string; otherwise the raw stream is closed after reading.
     */
    public static String getStringFromRaw(Resources resources, int resId) {
        if (resources == null) {
            return "";
        }

        InputStream is = resources.openRawResource(resId);
        String text = getStrFromInputStream(is);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

}

/*
 * Static helpers that send text, images and videos to chosen apps through Android send intents or
 * ShareUtils. Image sharing is a chain: shareImage loads the image, and ImageLoadListener hands
 * the bitmap to WatermarkTask. WatermarkTask then writes a watermarked JPEG to tempImagePath and
 * passes that file to shareToInstagram.
 */
package com.ixvivel.android.modules.login.helper;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.StorageUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.ShareUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import java.io.File;

public class ShareHelper {
    private static String shareDirectory = StorageUtils.rootPath + "/.liveapp";
    /**
     * One fixed file is reused by every image share, so each share overwrites the previous image.
     */
    public static String tempImagePath = shareDirectory + "/share_instagram_temp.jpg";

    /**
     * Each text share targets one app package. If no activity there accepts the intent, nothing
     * happens; only shareToMessenger shows a toast in that case.
     */
    public static void shareToLine(Context mContext, String mShareText) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.setPackage("jp.naver.line.android");
        share.putExtra(Intent.EXTRA_TEXT, mShareText);
        if (share.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(share);
        }
    }

    public static void shareToMessenger(Context mContext, String mShareText) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, mShareText);
        share.setType("text/plain");
        share.setPackage("com.facebook.orca");
        if (share.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(share);
        } else {
            ToastUtils.showRes(mContext, R.string.share_start_app_first_toast, Toast.LENGTH_SHORT);
        }
    }

    public static void shareToWhatsApp(Context mContext, String mShareText) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setPackage("com.whatsapp");
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, mShareText);
        // Only this text share adds the read-URI permission flag.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (share.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(share);
        }
    }

    /**
     * The path must point to a local file; the sharing itself is done by ShareUtils.
     */
    public static void shareVideoToYoutube(Context context, String mVideoFilePath) {
        File file = new File(mVideoFilePath);
        ShareUtils.shareFile(context, false, file, "com.google.android.youtube", "Youtube");
    }

    /**
     * Returns at once. resultListener hears the save outcome later, and only after a bitmap has
     * been loaded and watermarked.
     */
    public static void shareImage(Context context, String text, String imageUrl, ShareResultListener resultListener) {
        AppInitHelper.getImageLoader().loadImage(imageUrl, new ImageLoadListener(resultListener, context, text));
    }

    /**
     * Copies the text to the clipboard and shows a toast before handing the file to ShareUtils; a
     * null file does nothing.
     */
    public static void shareToInstagram(Context context, String text, boolean fromLive, File imageFile) {
        if (imageFile != null) {
            ScreenUtils.copyText(context, text);
            ToastUtils.showRes(context, R.string.live_record_share_dialog_msg, Toast.LENGTH_SHORT);
            ShareUtils.shareFile(context, fromLive, imageFile, "com.instagram.android", "Instagram");
        }
    }

    /**
     * Told whether the watermarked image was saved, before any sharing starts.
     */
    public interface ShareResultListener {
        void onResult(boolean isSuccess);
    }
}

package com.pribevel.subscribe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pribevel.android.R;

import java.io.File;

/**
 * Hands a local image or video file to one named app through the share intent.
 */
public class ShareUtils {

    /**
     * Shares the file with packageName; when that app is not installed a toast names appName.
     * A share started from a live room opens in a new task.
     */
    public static void shareFile(Context context, boolean fromLive, File file, String packageName, String appName) {
        Uri uri = FileProvider.getUriForFile(context, "com.pribevel.android.fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(file.getName().endsWith(".mp4") ? "video/*" : "image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setPackage(packageName);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (fromLive) {
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (share.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(share);
        } else {
            Toast.makeText(context, context.getString(R.string.share_app_not_installed, appName), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Takes a photo or picks one from the album, then crops it or copies it, and passes it to
 * onPhotoPicked. The steps are: the pick dialog or startPickPhoto, then a permission request, then
 * a camera or GET_CONTENT activity under REQUEST_PICK_PHOTO. onActivityResult then either starts
 * the system cropper under REQUEST_CROP_PHOTO or copies the image into the cache. captureUri and
 * cropFile carry state between launching an activity and reading its result, so each holds only
 * the most recent capture or crop.
 */
package com.ixvivel.android.common.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.list.ListDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * A screen that lets the user take a photo or pick one from the album, crops it to a
 * getCropSize() square (1 : getAspectRatioY()) with the system cropper when there is one, and
 * hands the result to onPhotoPicked with a file path the app can read.
 */
public abstract class BasePickPhotoActivity extends BasePermissionActivity {
    protected static final int REQUEST_PICK_PHOTO = 41;
    protected static final int REQUEST_CROP_PHOTO = 42;
    /**
     * Must match a FileProvider authority declared for the cache directory; getUriForFile throws
     * IllegalArgumentException otherwise.
     */
    private static final String FILE_PROVIDER = "com.pribevel.android.fileprovider";

    /**
     * Set when the camera is launched and cleared for the album, so onActivityResult falls back to
     * it only after a camera capture.
     */
    private Uri captureUri;
    /**
     * Target file of the latest crop, read when the REQUEST_CROP_PHOTO result comes back.
     */
    private File cropFile;

    public abstract void onPhotoPicked(Uri uri, String path);

    /** Width of the cropped photo in pixels. */
    public abstract int getCropSize();

    /** The crop is 1 wide and this high. */
    public float getAspectRatioY() {
        // The default of 1 gives a square; with getCropSize 600 and 1.5 here the crop is 600 by
        // 900.
        return 1;
    }

    /** Take photo / choose from album / cancel. */
    public void showPickPhotoDialog() {
        String[] items = {getStringById(R.string.cmm_take_photo), getStringById(R.string.cmm_choose_from_album)};
        ListDialog dialog = new ListDialog(this, items, null);
        dialog.setCancelText(getStringById(R.string.cmm_cancel));
        dialog.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            // Item 0 is take photo; any other position opens the album.
            if (position == 0) {
                requestCameraPermission();
            } else {
                requestAlbumPermission();
            }
        });
        dialog.show();
    }

    /** Straight to the album. */
    public void startPickPhoto() {
        requestAlbumPermission();
    }

    @Override
    public void onCameraPermissionGranted() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera app, the user gets a toast and no capture file or Uri is made.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showShortToast(getStringById(R.string.cmm_camera_not_found));
            return;
        }
        // A timestamped name gives each capture its own file, which the camera writes through
        // EXTRA_OUTPUT.
        File file = new File(getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        captureUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    public void onCameraPermissionDenied() {
        showShortToast(getStringById(R.string.cmm_open_camera_failed));
    }

    @Override
    public void onAlbumPermissionGranted() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Clears any earlier camera Uri so an album result without data cannot fall back to an
            // old capture.
            captureUri = null;
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        }
    }

    @Override
    public void onAlbumPermissionDenied() {
        showShortToast(getStringById(R.string.cmm_load_album_failed));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed activity ends here, and onPhotoPicked is not called.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_PHOTO) {
            // The album returns its Uri in data; a camera writing to EXTRA_OUTPUT may return no
            // data, so the captured file's Uri is used instead.
            Uri source = data != null && data.getData() != null ? data.getData() : captureUri;
            // When cropping starts, delivery waits for the REQUEST_CROP_PHOTO result; otherwise
            // the picked image is copied right away.
            if (source != null && !startCrop(source)) {
                deliver(source);
            }
        } else if (requestCode == REQUEST_CROP_PHOTO && cropFile != null) {
            onPhotoPicked(Uri.fromFile(cropFile), cropFile.getPath());
        }
    }

    /** Starts the system cropper on source; false when the device has none. */
    private boolean startCrop(Uri source) {
        // cropFile is reassigned even when no cropper is found; only a crop result reads it.
        cropFile = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, FILE_PROVIDER, cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", getCropSize());
        // The int cast truncates: size 333 with ratio 1.5 gives 499.5, so 499.
        intent.putExtra("aspectY", (int) (getCropSize() * getAspectRatioY()));
        intent.putExtra("outputX", getCropSize());
        intent.putExtra("outputY", (int) (getCropSize() * getAspectRatioY()));
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // An empty or null match list returns false, so the caller copies the uncropped image
        // instead.
        List<ResolveInfo> croppers = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (croppers == null || croppers.isEmpty()) {
            return false;
        }
        ResolveInfo cropper = croppers.get(0);
        // The intent flags cover the data Uri only; the output Uri sits in an extra, so write
        // access is granted to the chosen cropper's package directly.
        grantUriPermission(cropper.activityInfo.packageName, output, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // An explicit component sends the intent to the first match, the same package granted
        // access above.
        intent.setComponent(new ComponentName(cropper.activityInfo.packageName, cropper.activityInfo.name));
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
        return true;
    }

    /** Copies the picked image into the app's cache and hands over that copy. */
    private void deliver(Uri source) {
        // A content Uri has no file path, so the image is copied into the cache under a
        // timestamped name to give onPhotoPicked a readable path.
        File copy = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(copy)) {
            // A null stream returns without calling onPhotoPicked.
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            copy.delete();
            showShortToast(getStringById(R.string.cmm_load_album_failed));
            return;
        }
        // The caller gets the original source Uri paired with the path of the cached copy.
        onPhotoPicked(source, copy.getPath());
    }
}

/*
 * Gets a photo from the camera or the gallery and turns it into a file path for the subclass, with
 * cropping in between. The permission callbacks from the parent start the camera or the gallery,
 * and both use request code 21. When code 21 returns, the result either goes to onImageSelected,
 * is turned straight into a path, or is handed to UCrop. The UCrop result, code
 * UCrop.REQUEST_CROP, ends in onImagePath; a UCrop error falls back to the system crop intent,
 * code 22, which writes its output to cropUri. sourceUri and cropUri carry state between these
 * calls, so they must stay as they are while another activity is open.
 */
package com.pribevel.base.common;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pribevel.android.R;
import com.pribevel.common.utils.StorageUtils;
import com.yalantis.ucrop.UCrop;
import app.log.Logger;
import app.util.CommonUtils;

import java.util.List;

public abstract class BaseCommonPickPhotoActivity extends BaseCommomPermissionActivity {
    /**
     * For the camera this holds the capture target set before launch, because onActivityResult
     * reads it back when the returned intent carries no data.
     */
    private Uri sourceUri;
    protected Uri cropUri;
    /**
     * When true and cropping is not requested, the picked image is passed to onImagePath by its
     * real file path, and UCrop is skipped.
     */
    private boolean useRealPath = false;


    /**
     * The crop intent is sent explicitly to the first activity that can handle it; if there is
     * none, nothing starts and no message is shown. Any exception is only printed.
     */
    private void startSystemCrop(Uri source, Uri output,int aspectX, int aspectY, int requestCode) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(source, "image/*");
            intent.putExtra("crop", "true");// crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("aspectX", aspectX);
            // aspectY is taken from aspectX times getAspectRatio, not from the aspectY argument:
            // with crop size 600 and ratio 1.5 it is 900, while outputY stays 600.
            intent.putExtra("aspectY", (int) (aspectX * getAspectRatio()));
            intent.putExtra("outputX", aspectX);//输出图片大小
            intent.putExtra("outputY", aspectY);
            intent.putExtra("scale", true);
            intent.putExtra("output", output);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);

            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfoList != null && resInfoList.size() > 0) {
                ResolveInfo resolveInfo = resInfoList.get(0);
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCameraStoragePermissionDenied() {
        showToast(getString(R.string.cmm_open_camera_failed));
    }

    @Override
    public void onCameraStoragePermissionGranted() {
        Intent iCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(iCamera.resolveActivity(getPackageManager()) != null) {
            iCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no capture URI can be created under this FileProvider authority, the camera is
            // not started and no message is shown.
            sourceUri = StorageUtils.createCaptureUri(context, "com.pribevel.android.fileprovider");
            if (sourceUri != null) {
                iCamera.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
                iCamera.putExtra("android.intent.extras.CAMERA_FACING", 1);
                iCamera.putExtra("autofocus", true);
                iCamera.putExtra("fullScreen", true);
                iCamera.putExtra("showActionIcons", false);
                // The camera and the gallery share request code 21, so onActivityResult treats
                // their results the same way.
                startActivityForResult(iCamera, 21);
            }
        } else {
            showToast(getString(R.string.cmm_camera_not_found));
        }
    }

    @Override
    public void onAlbumPermissionDenied() {
        showToast(getString(R.string.cmm_load_album_failed));
    }

    @Override
    public void onAlbumPermissionGranted() {
        Intent iAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        iAlbum.setType("image/*");
        // If no app can pick images, the request is silently ignored.
        if (iAlbum.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(iAlbum, 21);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 21) {
            // A gallery pick returns its URI in the intent and replaces sourceUri.
            if (data != null && data.getData() != null) {
                sourceUri = data.getData();
            }
            // If the data that is passed by the system is null, there is a single camera filePath.
            if (sourceUri != null) {
                Logger.info("onActivityResult fileUri:" + sourceUri.getPath() + " " + sourceUri.getScheme());
            }
            // The crop target is derived from the source; startCrop makes it again before UCrop
            // runs.
            cropUri = CommonUtils.createImageUri(context, sourceUri);
            if (cropUri != null) {
                Logger.info("onActivityResult fileCropUri:" + cropUri.getPath());
            }
            try {
                // There are three outcomes: the subclass handles the raw URIs itself, the source
                // path is used directly, or the image is cropped by UCrop.
                if(shouldCropImage()){
                    onImageSelected(cropUri, sourceUri);
                } else {
                    if(this.useRealPath){
                        try{
                            // An empty path with no exception calls nothing, but a lookup that
                            // throws still calls onImagePath with an empty path.
                            String mPhotoFilePath = CommonUtils.getFilePathFromUri(this, sourceUri);
                            if(!TextUtils.isEmpty(mPhotoFilePath)){
                                onImagePath(sourceUri, mPhotoFilePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onImagePath(sourceUri, "");
                        }

                    }else{
                        startCrop(Bitmap.CompressFormat.JPEG);
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == 22) {
            try {
                String mPhotoFilePath = CommonUtils.getFilePathFromUri(this, cropUri);
                if (CommonUtils.isNotEmpty(mPhotoFilePath)) {
                    onImagePath(cropUri, mPhotoFilePath);
                }
                Logger.info("Photo FilePath="+mPhotoFilePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            try {
                String mPhotoFilePath = CommonUtils.getFilePathFromUri(this, resultUri);
                Logger.info("Photo UCrop FilePath="+mPhotoFilePath);
                if (CommonUtils.isNotEmpty(mPhotoFilePath)) {
                    onImagePath(resultUri, mPhotoFilePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Logger.error("com.yalantis.ucrop failed");
            final Throwable cropError = UCrop.getError(data);
            if(cropError!=null){
                cropError.printStackTrace();
            }
            try {
                startSystemCrop(sourceUri, cropUri, getCropSize(), getCropSize(), 22);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds cropUri from sourceUri, so sourceUri must already be set. It then starts UCrop with
     * a 1:getAspectRatio ratio, at most getCropSize by getCropSize, and quality 100. The result
     * comes back to onActivityResult under UCrop.REQUEST_CROP.
     */
    protected void startCrop(Bitmap.CompressFormat compressFormat){
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(compressFormat);
        cropUri = CommonUtils.createImageUri(context, sourceUri);
        if (cropUri != null) {
            Logger.info("onActivityResult fileCropUri:" + cropUri.getPath());
        }
        options.setHideBottomControls(false);
        options.setCompressionQuality(100);
        UCrop.of(sourceUri, cropUri)
                .withAspectRatio(1, getAspectRatio())
                .withMaxResultSize(getCropSize(), getCropSize())
                .withOptions(options)
                .start(this);
    }

    /**
     * Called only when shouldCropImage returns true; no crop or path lookup has been done at that
     * point.
     */
    public void onImageSelected(Uri outUri, Uri inUri){

    }

    /**
     * Receives the final URI and its file path; the path can be empty only after a failed direct
     * lookup.
     */
    public abstract void onImagePath(Uri outUri, String path);
    public abstract int getCropSize();
    /**
     * This is height over width for UCrop and the system crop: 1 gives a square, 1.5 a frame
     * taller than it is wide.
     */
    public float getAspectRatio(){
        return 1;
    }
    public boolean shouldCropImage(){
        return false;
    }
}

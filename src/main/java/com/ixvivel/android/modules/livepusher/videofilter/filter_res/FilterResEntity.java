/*
 * Describes one downloadable filter resource and maps it to a local file: the file name is the MD5
 * of res_url plus ".nn", kept under the app's filters folder, so the same URL always resolves to
 * the same path. Callers use the path helpers to check, download into or delete that file, and an
 * existing file counts as valid only if it is non-empty.
 */
package com.ixvivel.android.modules.livepusher.videofilter.filter_res;

import android.content.Context;
import android.text.TextUtils;

import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.utils.FileUtils;

import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.io.Serializable;

public class FilterResEntity implements BaseEntity, Serializable {
    public int progress;
    public int filter_id;
    public String name;
    public String cover;
    public String res_url;
    public int status;
    public int auto_download;

    public FilterResEntity(int filter_id, String name, String cover, String res_url, int status, int auto_download) {
        this.filter_id = filter_id;
        this.name = name;
        this.cover = cover;
        this.res_url = res_url;
        this.status = status;
        this.auto_download = auto_download ;
    }

    /**
     * Returns an empty string when there is no context or no files directory.
     */
    public static String getFilterFolderPath(Context context) {
        if (context == null || context.getFilesDir() == null) {
            return "";
        }
        return AppUtils.appendFilesPath(context, new StringBuilder(), "/filters") ;
    }

    /**
     * 删除滤镜资源
     */
    public void deleteSelfFilterRes(Context context) {

        String sFilePath = getFilterFilePath(context);
        // An empty or one-character path is skipped, so the delete only runs on a real file path
        // and not on an empty result or a lone slash.
        if (TextUtils.isEmpty(sFilePath) || sFilePath.length() <= 1)
            return;
        FileUtils.forceDelete(sFilePath);
    }

    public String getFilterFileName() {
        String md5 = CommonUtils.md5(this.res_url);
        // If hashing yields nothing, the empty name carries through, and getFilterFilePath then
        // returns an empty path as well.
        if (TextUtils.isEmpty(md5)) {
            return "";
        }
        return AppUtils.concatThree("", md5, ".nn");
    }

    public String getFilterFilePath(Context context) {
        String folder = getFilterFolderPath(context);
        String filterFileName = getFilterFileName();
        return TextUtils.isEmpty(filterFileName) ? "" : AppUtils.concatThree(folder, "/", filterFileName);
    }

    /**
     * 是否有效的滤镜资源存在
     */
    public boolean isValidFilterResExist(Context context) {
        String filePath = getFilterFilePath(context);
        if (FileUtils.isNonEmptyFile(filePath)) {
            return true;
        } else {
            // A missing or zero-length file is removed here, so the caller sees no resource and
            // can download it again.
            FileUtils.forceDelete(filePath); //错误资源
            return false;
        }
    }
}

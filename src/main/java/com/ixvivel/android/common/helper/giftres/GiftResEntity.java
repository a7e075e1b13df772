/*
 * Holds one gift definition mirrored from the GiftList.GiftBean wire type, plus the rules for
 * where its effect resources live on disk. from and update copy every bean field in, and
 * toGiftBean copies them back, with active standing for status 10. The effect URL is hashed by
 * CommonUtils.md5 to name an SVGA file in the svga folder, a downloaded zip in facegifttemp, and
 * an unpacked folder in facegift. The isValid checks look for those files, and getSVGAInputStream
 * opens the SVGA file only after its check passes.
 */
package com.ixvivel.android.common.helper.giftres;

import android.content.Context;
import android.text.TextUtils;

import com.pribevel.base.protocol.entity.GiftList;
import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.facealignment.FaceControllerImpl;

import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

public class GiftResEntity implements BaseEntity {

    /**
     * Maps to the bean status: true only when status is 10, and written back as 10 or 0, so any
     * other status becomes 0 after a round trip.
     */
    public boolean active = false;
    public int giftId;
    public int category;
    public int type;
    public long price;
    public String giftName;
    public String picUrl;
    public double exp;
    public List<GiftList.ComboEffectInfo> combo_list;
    public int gift_play_type;
    public String effect_res_url;
    public List<GiftList.EffectDynamicItem> effect_dynamic_items;
    public int markType;
    public String markIcon;
    public String intro; //礼物描述
    public int sort;
    public List<Integer> challenge_selectable_nums;
    public long mark_effect_start;
    public long mark_effect_end;
    public int face_effect_frames;
    public String face_effect_text;
    public int face_gift;

    public GiftResEntity() {
    }

    /**
     * Fields not passed in keep their defaults; picUrl is "" rather than null, and active is
     * false.
     */
    public GiftResEntity(int giftId, int category, int type, long price, String giftName, double exp) {
        this.giftId = giftId;
        this.category = category;
        this.type = type;
        this.price = price;
        this.giftName = giftName;
        this.picUrl = "";
        this.exp = exp;
    }

    /**
     * True for categories 0, 1 and 2, for any gift with face_gift 1, and for category 3 only when
     * gift_play_type is 1 and the effect URL is non-empty. Example: category 3 with gift_play_type
     * 2 and face_gift 0 gives false.
     */
    public boolean isSupportEffect() {
        return category == 0 || category == 1 || category == 2
                || (face_gift == 1)
                || (category == 3 && gift_play_type == 1 && !TextUtils.isEmpty(effect_res_url));
    }

    /**
     * Play types 2 and 3 both return true; type 1 is the type tested by isSvgaGift.
     */
    public boolean hostDownloadFaceGift() {
        return gift_play_type == 2 || gift_play_type == 3;
    }

    public boolean isSvgaGift() {
        return gift_play_type == 1;
    }

    /**
     * Any id of zero or below counts as invalid, including the default 0 left by the no-argument
     * constructor.
     */
    public boolean isValid() {
        return this.giftId > 0;
    }

    /**
     * A null bean gives null rather than an empty entity.
     */
    public static GiftResEntity from(GiftList.GiftBean giftBean) {
        if (giftBean == null) {
            return null;
        }
        GiftResEntity newInstance = new GiftResEntity();
        newInstance.update(giftBean);
        return newInstance;
    }

    public GiftList.GiftBean toGiftBean() {
        GiftList.GiftBean bean = new GiftList.GiftBean();
        bean.status = this.active ? 10 : 0;
        bean.gift_id = this.giftId;
        bean.category = this.category;
        bean.type = this.type;
        bean.price = this.price;
        bean.name = this.giftName;
        bean.pic = this.picUrl;
        bean.new_exp = this.exp;
        // Lists are assigned by reference, so the bean and this entity share them.
        bean.combo_list = this.combo_list;
        bean.gift_play_type = this.gift_play_type;
        bean.effect_res_url = this.effect_res_url;
        bean.effect_dynamic_items = this.effect_dynamic_items;
        bean.mark_type = this.markType;
        bean.mark_icon = this.markIcon;
        bean.intro = this.intro;
        bean.sort = this.sort;
        bean.challenge_selectable_nums = this.challenge_selectable_nums;
        bean.mark_effect_start = this.mark_effect_start;
        bean.mark_effect_end = this.mark_effect_end;
        bean.face_effect_frames = this.face_effect_frames;
        bean.face_effect_text = this.face_effect_text;
        bean.face_gift = this.face_gift;
        return bean;
    }

    /**
     * A null bean leaves every field unchanged; otherwise every field is overwritten, with nulls
     * included.
     */
    public void update(GiftList.GiftBean update) {
        if (update == null) {
            return;
        }
        this.active = update.status == 10;
        this.giftId = update.gift_id;
        this.category = update.category;
        this.type = update.type;
        this.price = update.price;
        this.giftName = update.name;
        this.picUrl = update.pic;
        this.exp = update.new_exp;
        this.combo_list = update.combo_list;
        this.gift_play_type = update.gift_play_type;
        this.effect_res_url = update.effect_res_url;
        this.effect_dynamic_items = update.effect_dynamic_items;
        this.markType = update.mark_type;
        this.markIcon = update.mark_icon;
        this.intro = update.intro;
        this.sort = update.sort;
        this.challenge_selectable_nums = update.challenge_selectable_nums;
        this.mark_effect_start = update.mark_effect_start;
        this.mark_effect_end = update.mark_effect_end;
        this.face_effect_frames = update.face_effect_frames;
        this.face_effect_text = update.face_effect_text;
        this.face_gift = update.face_gift;
    }

    /**
     * Returns "" when the context or its files directory is null; the folder getters below follow
     * the same rule.
     */
    public static String getSvgaFolderPath(Context context) {
        if (context != null && context.getFilesDir() != null) {
            return AppUtils.appendFilesPath(context, new StringBuilder(), "/svga");
        } else {
            return "";
        }
    }

    public static String getFaceGiftRootFolderName(Context context) {
        if (context != null && context.getFilesDir() != null) {
            return AppUtils.appendFilesPath(context, new StringBuilder(), "/facegift");
        } else {
            return "";
        }
    }

    public static String getFaceGiftZipFolderPath(Context context) {
        if (context != null && context.getFilesDir() != null) {
            return AppUtils.appendFilesPath(context, new StringBuilder(), "/facegifttemp");
        } else {
            return "";
        }
    }

    /**
     * The name is the md5 of effect_res_url plus ".svga", so a hash h gives "h.svga". If md5
     * returns an empty result, the name is "", and so is every path built on it. The zip and
     * folder names below use the same hash, so the same URL always maps to the same set of names.
     */
    public String getSvgaFileName() {
        String svga = CommonUtils.md5(effect_res_url);
        if (TextUtils.isEmpty(svga)) {
            return "";
        } else {
            return AppUtils.concatThree("", svga, ".svga");
        }
    }

    public String getFaceGiftFileName() {
        String zip = CommonUtils.md5(effect_res_url);
        if (TextUtils.isEmpty(zip)) {
            return "";
        } else {
            return AppUtils.concatThree("", zip, ".zip");
        }
    }

    public String getFaceGiftFolderName() {
        String zip = CommonUtils.md5(effect_res_url);
        if (TextUtils.isEmpty(zip)) {
            return "";
        } else {
            return AppUtils.concatTwo("", zip);
        }
    }

    /**
     * Example: folder F and hash h give "F/h.zip"; an empty file name gives "" whatever the folder
     * is.
     */
    public String getFaceGiftZipFilePath(Context context) {
        String zipFolder = getFaceGiftZipFolderPath(context);
        String zipFile = getFaceGiftFileName();
        if (TextUtils.isEmpty(zipFile)) {
            return "";
        } else {
            return AppUtils.concatThree(zipFolder, "/", zipFile);
        }
    }

    public String getSVGAFilePath(Context context) {
        String svgaFolder = getSvgaFolderPath(context);
        String svgaFile = getSvgaFileName();
        if (TextUtils.isEmpty(svgaFile)) {
            return "";
        } else {
            return AppUtils.concatThree(svgaFolder, "/", svgaFile);
        }
    }

    /**
     * Compares a bare file name with this gift's SVGA name, ignoring case; null or empty input
     * gives false.
     */
    public boolean isActiveRes(String fileName) {
        String svgaFileName = getSvgaFileName();
        return CommonUtils.isNotEmpty(fileName) && fileName.equalsIgnoreCase(svgaFileName);
    }

    public boolean isActiveFaceGiftRes(String folderName) {
        String faceGiftName = getFaceGiftFolderName();
        return CommonUtils.isNotEmpty(folderName) && folderName.equalsIgnoreCase(faceGiftName);
    }

    /**
     * Looks in facegift/<hash>, takes the first file name FileUtils reports there, and requires
     * both that the file exists and that FaceControllerImpl.isModelExist accepts it. An empty
     * root, an empty hash or a null first name gives false.
     */
    public boolean isValidFaceGiftResExist(Context context) {
        String rootFolder = getFaceGiftRootFolderName(context);
        String modelFolderName = getFaceGiftFolderName();
        if (rootFolder.isEmpty() || modelFolderName.isEmpty()) {
            return false;
        }
        String filePath = AppUtils.concatThree(rootFolder, "/", modelFolderName);
        String fileName = FileUtils.getFirstFileName(filePath);
        if (fileName == null) {
            return false;
        }
        if (!FileUtils.exists(filePath + "/" + fileName)) {
            return false;
        } else {
            return FaceControllerImpl.isModelExist(filePath + "/" + fileName);
        }
    }

    /**
     * A file that fails the non-empty check is force-deleted before false is returned, so no empty
     * leftover stays on disk.
     */
    public boolean isValidSVGAResExist(Context context) {
        String svgaFile = getSVGAFilePath(context);
        if (FileUtils.isNonEmptyFile(svgaFile)) {
            return true;
        } else {
            FileUtils.forceDelete(svgaFile);
            return false;
        }
    }

    /**
     * Equality uses giftId only, so two entities with the same id but different fields are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GiftResEntity)) {
            return false;
        }
        GiftResEntity other = (GiftResEntity) obj;
        return other.giftId == this.giftId;
    }

    public void deleteSelfSVGARes(Context context) {
        FileUtils.forceDelete(getSVGAFilePath(context));
    }

    /**
     * 包含个体的非空校验
     */
    public InputStream getSVGAInputStream(Context context) {
        // The caller owns the returned stream and must close it. Null comes back when the file
        // check fails, after an "svga_play_fail" event is logged. It also comes back when opening
        // the file throws, in which case only the stack trace is printed.
        if (isValidSVGAResExist(context)) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(new File(getSVGAFilePath(context)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return inputStream;
        } else {
            AppLogger.logEvent(AppInitHelper.getContext(), "svga_play_fail", null, null, null, "333", "");
        }
        return null;
    }
}

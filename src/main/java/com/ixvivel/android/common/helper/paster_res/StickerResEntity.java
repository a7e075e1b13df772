/*
 * Short-video sticker record built from a server model bean, with a full picture and a mini
 * picture. Each picture gets a lazily derived local file name, the md5 of its URL, kept after
 * first use. isActiveRes accepts a saved file name that matches either one.
 */
package com.ixvivel.android.common.helper.paster_res;

import android.text.TextUtils;

import app.util.CommonUtils;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.StickerList;

public class StickerResEntity implements BaseEntity {
    public int    sticker_id;
    public String pic;
    public String name;
    public int    type;
    public int    status;

    public int text_top;
    public int text_left;
    public int text_width;
    public int text_height;
    public String font_color;
    public String font_input_color;

    public int pic_width;
    public int pic_height;
    public String mini_pic;
    public int mini_pic_width;
    public int mini_pic_height;

    /**
     * Both names start null and are filled on first request.
     */
    public String saveFileName = null;
    public String miniSaveFileName = null;

    /**
     * A null bean gives null. Otherwise geometry, colours and both picture URLs and sizes are
     * copied.
     */
    public static StickerResEntity from(StickerList.ModelsBean modelsBean) {
        if (modelsBean != null) {
            StickerResEntity resEntity = new StickerResEntity();
            resEntity.sticker_id = modelsBean.sticker_id;
            resEntity.pic = modelsBean.pic;
            resEntity.name = modelsBean.name;
            resEntity.type = modelsBean.type;
            resEntity.text_top = modelsBean.text_top;
            resEntity.text_left = modelsBean.text_left;
            resEntity.text_width = modelsBean.text_width;
            resEntity.text_height = modelsBean.text_height;
            resEntity.font_color = modelsBean.font_color;
            resEntity.font_input_color = modelsBean.font_input_color;
            resEntity.pic_width = modelsBean.pic_width;
            resEntity.pic_height = modelsBean.pic_height;
            resEntity.mini_pic = modelsBean.mini_pic;
            resEntity.mini_pic_width = modelsBean.mini_pic_width;
            resEntity.mini_pic_height = modelsBean.mini_pic_height;
            return resEntity;
        }
        return null;
    }

    public String getSaveFileName() {
        if (TextUtils.isEmpty(saveFileName)) {
            saveFileName = CommonUtils.md5(pic);
        }
        return saveFileName;
    }

    /**
     * An empty cached name is computed again from mini_pic, the same way the full name comes from
     * pic.
     */
    public String getSaveMiniFileName() {
        if (TextUtils.isEmpty(miniSaveFileName)) {
            miniSaveFileName = CommonUtils.md5(mini_pic);
        }
        return miniSaveFileName;
    }

    /**
     * The full name is checked first, and the mini name is computed only when that fails. Null or
     * empty input gives false.
     */
    public boolean isActiveRes(String saveFileName) {
        if (CommonUtils.isNotEmpty(saveFileName)) {
            if (saveFileName.equals(getSaveFileName())) {
                return true;
            }
            if (saveFileName.equals(getSaveMiniFileName())) {
                return true;
            }
        }
        return false;
    }

}

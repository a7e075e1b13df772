/*
 * Sticker resource record, built from a server model bean or from explicit values and kept in the
 * cached list. Its local file name is the md5 of the picture URL, computed on first request and
 * kept in saveFileName. isActiveRes compares against that name to tell whether a saved file
 * belongs to this resource.
 */
package com.ixvivel.android.common.helper.paster_res;

import android.text.TextUtils;

import app.util.CommonUtils;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.PasterList;

public class PasterResEntity implements BaseEntity {
    public int    paste_id;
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

    /**
     * Null until getSaveFileName first runs; the computed name is then reused.
     */
    public String saveFileName = null;

    public PasterResEntity() {
    }

    /**
     * A null bean gives null, which the list builder skips.
     */
    public static PasterResEntity from(PasterList.ModelsBean modelsBean) {
        if (modelsBean != null) {
            PasterResEntity resEntity = new PasterResEntity();
            resEntity.paste_id = modelsBean.paste_id;
            resEntity.pic = modelsBean.pic;
            resEntity.name = modelsBean.name;
            resEntity.type = modelsBean.type;
            resEntity.text_top = modelsBean.text_top;
            resEntity.text_left = modelsBean.text_left;
            resEntity.text_width = modelsBean.text_width;
            resEntity.text_height = modelsBean.text_height;
            resEntity.font_color = modelsBean.font_color;
            resEntity.font_input_color = modelsBean.font_input_color;
            return resEntity;
        }
        return null;
    }

    public String getSaveFileName() {
        // An empty stored name counts as absent, so it is computed again from pic.
        if (TextUtils.isEmpty(saveFileName)) {
            saveFileName = CommonUtils.md5(pic);
        }
        return saveFileName;
    }

    /**
     * Null or empty input is never active. A non-empty input forces the lazy name to be computed
     * for the comparison.
     */
    public boolean isActiveRes(String saveFileName) {
        if (CommonUtils.isNotEmpty(saveFileName)) {
            if (saveFileName.equals(getSaveFileName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the same fields that from copies, and the file-name cache starts null.
     */
    public PasterResEntity(
            int paste_id,
            String pic,
            String name,
            int type,
            int status,
            int text_top,
            int text_left,
            int text_width,
            int text_height,
            String font_color,
            String font_input_color) {
        this.paste_id = paste_id;
        this.pic = pic;
        this.name = name;
        this.type = type;

        this.text_top = text_top;
        this.text_left = text_left;
        this.text_width = text_width;
        this.text_height = text_height;
        this.font_color = font_color;
        this.font_input_color = font_input_color;
    }
}

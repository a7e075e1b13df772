/*
 * Holds an uploaded emotion's type, file type and URL for saveEmotion.
 */
package com.pribevel.subscribe.profile.setting;

import com.pribevel.common.entity.BaseEntity;

public class UploadEntity implements BaseEntity {
    public String  emotionType;
    public String fileType;
    public String url;
}

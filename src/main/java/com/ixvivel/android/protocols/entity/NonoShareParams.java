/*
 * Carries the text, picture URL and link for one share action, all set once through the
 * constructor.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class NonoShareParams implements BaseEntity {

    public String content;
    public String picUrl;
    public String link;

    public NonoShareParams(String content, String picUrl, String link) {
        this.content = content;
        this.picUrl = picUrl;
        this.link = link;
    }
}

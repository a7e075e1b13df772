package com.ixvivel.android.modules.social_post.ninegrid;

import java.io.Serializable;

/**
 * One picture of a post: the small image the grid shows and the big one the preview opens.
 */
public class ImageInfo implements Serializable {
    public String thumbnailUrl;
    public String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}

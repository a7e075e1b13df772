/*
 * Holds one URL string set at construction and offers read-only access.
 */
package com.ixvivel.android.modules.liveroom.video;

public class SourceUrlHolder {

    private String url;

    public SourceUrlHolder(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

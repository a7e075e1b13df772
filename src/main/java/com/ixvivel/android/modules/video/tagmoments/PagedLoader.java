/*
 * Keeps a URL and a page counter and passes them to the subclass's fetch, always with a page size
 * of 60.
 */
package com.ixvivel.android.modules.video.tagmoments;

import com.ixvivel.android.common.base.mvp.PagedLoaderCallback;

public abstract class PagedLoader implements PagedLoaderCallback {
    private String url = "";
    private int page = 1;

    public PagedLoader(int page, String url) {
        this.url = url;
    }

    public void load() {
        fetch(url, page, 60);
    }

    /**
     * This only advances the counter, so the next load() fetches the new page.
     */
    public void nextPage() {
        page++;
    }

    public void reload() {
        page = 1;
        fetch(url, page, 60);
    }

    public abstract void fetch(String url, int page, int pageSize);
}

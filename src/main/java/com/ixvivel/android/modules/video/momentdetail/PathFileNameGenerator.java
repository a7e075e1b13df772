/*
 * Names video-cache files by the URL's path alone, so URLs that differ only in host or query map
 * to one file.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

public class PathFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(final String url) {
        return Uri.parse(url).getPath();
    }
}

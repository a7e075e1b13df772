// Stand-in for Matisse (com.zhihu.matisse), a photo-picker screen no registry serves:
// the app's filter that keeps out files larger than its limit, in bytes.
package com.zhihu.matisse.filter;

import android.content.Context;
import android.net.Uri;

public class FileSizeFilter extends Filter {
    private final long maxSize;

    public FileSizeFilter(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public String filter(Context context, Uri uri, long sizeBytes) {
        return sizeBytes > maxSize ? "larger than " + maxSize + " bytes" : null;
    }
}

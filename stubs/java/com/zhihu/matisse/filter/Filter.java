// Stand-in for Matisse (com.zhihu.matisse), a photo-picker screen no registry serves:
// a rule that keeps some media out of a pick; filter returns the reason, or null to allow it.
package com.zhihu.matisse.filter;

import android.content.Context;
import android.net.Uri;

public abstract class Filter {
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;
    public static final int K = 1024;

    public abstract String filter(Context context, Uri uri, long sizeBytes);
}

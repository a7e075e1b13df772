/*
 * BrowserFragment subclass marked @ViewPagerAware. Its factory stores the URL and source as
 * arguments, under the same keys BrowserActivity uses for its intent extras.
 */
package com.ixvivel.android.modules.webview;

import android.os.Bundle;

import com.ixvivel.android.common.base.annotation.ViewPagerAware;

import app.util.CommonUtils;

@ViewPagerAware
public class ProfileBrowserFragment extends BrowserFragment {
    public static ProfileBrowserFragment newInstance(String url, String from) {
        String source = "default";
        // A null or empty from falls back to "default", the same as BrowserActivity.createIntent.
        if (!CommonUtils.isEmpty(from)) {
            source = from;
        }
        Bundle bundle = new Bundle();
        bundle.putString("NONOLIVE_BROWSER_URL", url);
        bundle.putString("NONOLIVE_BROWSER_FROM", source);
        ProfileBrowserFragment fragment = new ProfileBrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}

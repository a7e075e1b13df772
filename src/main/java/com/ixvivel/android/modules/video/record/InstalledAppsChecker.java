/*
 * Checks which share target apps are installed and stores the answers in the delegate's
 * installedAppsMap under numeric share-type keys. It then calls restoreSelectedShareType, which
 * therefore sees the complete map.
 */
package com.ixvivel.android.modules.video.record;

import com.pribevel.common.utils.ScreenUtils;

class InstalledAppsChecker implements Runnable {
    final ShareDelegate delegate;

    InstalledAppsChecker(ShareDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        boolean hasFacebook = ScreenUtils.isAppInstalled(this.delegate.getActivity(), "com.facebook.katana");
        boolean hasIns = ScreenUtils.isAppInstalled(this.delegate.getActivity(), "com.instagram.android");
        boolean hasWhatsapp = ScreenUtils.isAppInstalled(this.delegate.getActivity(), "com.whatsapp");
        boolean hasTwitter = ScreenUtils.isAppInstalled(this.delegate.getActivity(), "com.twitter.android");
        boolean hasYoutube = ScreenUtils.isAppInstalled(this.delegate.getActivity(), "com.google.android.youtube");
        boolean hasCopy = ScreenUtils.isAppInstalled(this.delegate.getActivity(), "Copy");
        boolean hasLine = ScreenUtils.isAppInstalled(this.delegate.getActivity(), "jp.naver.line.android");
        boolean hasPath = ScreenUtils.isAppInstalled(this.delegate.getActivity(), "com.path");
        boolean hasMessenger = ScreenUtils.isAppInstalled(this.delegate.getActivity(), "com.facebook.orca");
        // The keys are share-type numbers, not insertion order: 1 Facebook, 2 Instagram, 3
        // Messenger, 4 WhatsApp, 5 Path, 6 Twitter, 7 Line, 8 Copy, 9 YouTube.
        this.delegate.installedAppsMap.put(1, hasFacebook);
        this.delegate.installedAppsMap.put(2, hasIns);
        this.delegate.installedAppsMap.put(4, hasWhatsapp);
        this.delegate.installedAppsMap.put(6, hasTwitter);
        this.delegate.installedAppsMap.put(9, hasYoutube);
        this.delegate.installedAppsMap.put(8, hasCopy);
        this.delegate.installedAppsMap.put(7, hasLine);
        this.delegate.installedAppsMap.put(5, hasPath);
        this.delegate.installedAppsMap.put(3, hasMessenger);
        this.delegate.restoreSelectedShareType();
    }
}

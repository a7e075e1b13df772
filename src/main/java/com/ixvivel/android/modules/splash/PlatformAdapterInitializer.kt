package com.ixvivel.android.modules.splash

/**
 * Builds the dialog's lazy adapter and reads the dialog's context and platform list only when
 * first invoked.
 */
internal class PlatformAdapterInitializer(val dialog: SplashMorePlatformDialog) :
    (() -> PlatformAdapter) {
    override fun invoke(): PlatformAdapter {
        return PlatformAdapter(dialog.mContext, dialog.platforms)
    }

}

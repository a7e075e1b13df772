/*
 * Abstract upload callback that declares the progress, failure and success methods again and adds
 * a public cancelled flag, false until set.
 */
package com.ixvivel.android.modules.video.record;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.ShortVideoProtocol;

public abstract class ShareResultCallback implements ShortVideoProtocol.UploadCallback {
    public boolean cancelled = false;

    public abstract void onProgress(float progress);

    public abstract void onFail(FailEntity failEntity);

    public abstract void onSuccess(String result);
}

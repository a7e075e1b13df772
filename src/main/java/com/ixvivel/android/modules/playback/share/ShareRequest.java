/*
 * Pairs the controller with the shared entity so that ShareUploadCallback can call shareToTwitter
 * once the watermark job finishes.
 */
package com.ixvivel.android.modules.playback.share;

import com.pribevel.base.protocol.entity.PlayBackEntity;

class ShareRequest implements PlaybackShareController.ShareTarget {

    final PlaybackShareController host;
    final PlayBackEntity              entity;

    ShareRequest(final PlaybackShareController host, PlayBackEntity entity) {
        this.host   = host;
        this.entity = entity;
    }
}

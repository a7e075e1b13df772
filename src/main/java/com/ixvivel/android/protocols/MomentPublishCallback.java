/*
 * Turns the outcome of a moment-publish request into events on its ShortVideoProtocol. A failure
 * posts fail event 45232, and a success posts event 45231, which wraps the parsed
 * MomentPublishEntity.
 */
package com.ixvivel.android.protocols;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.protocols.entity.MomentPublishEntity;

class MomentPublishCallback implements RequestCallback {
    final ShortVideoProtocol protocol;

    MomentPublishCallback(ShortVideoProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onFail(FailEntity entity) {
        protocol.postFailEvent(45232, entity);
    }

    @Override
    public void onResult(ResultEntity resultEntity) {

        MomentPublishEntity entity = protocol.parseEntity(resultEntity.getBody(), MomentPublishEntity.class);
        // Nothing checks the parsed value, so event 45231 is posted even when parseEntity returns
        // null.
        EventWrapper<MomentPublishEntity> wrapper = new EventWrapper<>(45231, entity);
        protocol.postEvent(wrapper);
    }

}

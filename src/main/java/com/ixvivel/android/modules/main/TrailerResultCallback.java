/*
 * Handles the trailer-detail response that TrailerPresenter requests on event 45097. A failure or
 * any non-null result clears TrailerManager's saved trailers. A parsed result is passed to the
 * owner's preloadTrailerImages, using the owner's Gson.
 */
package com.ixvivel.android.modules.main;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.liveroom_game.trailer.TrailerManager;
import com.ixvivel.android.protocols.entity.TrailerResult;

class TrailerResultCallback implements RequestCallback {
    final TrailerPresenter owner;
    TrailerResultCallback(TrailerPresenter owner) {
        this.owner = owner;
    }

    @Override public void onFail(FailEntity fail) {
        TrailerManager.clearSavedTrailers();
    }

    @Override public void onResult(ResultEntity result) {
        // A null result returns here and leaves the saved trailers in place.
        if (result == null) {
            return;
        }
        TrailerManager.clearSavedTrailers();
        TrailerResult trailerResult = owner.gson.fromJson(result.getBody(), TrailerResult.class);
        if (trailerResult != null) {
            owner.preloadTrailerImages(trailerResult.models);
        }
    }
}

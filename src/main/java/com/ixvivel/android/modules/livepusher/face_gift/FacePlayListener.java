/*
 * Relays the start and end of face playback from the face library to the FaceGiftController,
 * logging the class name of each face's editable. A start marks the controller as playing only for
 * a non-null face, while an end always goes to onFacePlayEnd.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import com.ixvivel.facealignment.FaceController;
import com.ixvivel.facealignment.entity.Face;

import app.log.Logger;

class FacePlayListener implements FaceController.OnPlayListener {
    final FaceGiftController controller;

    FacePlayListener(FaceGiftController controller) {
        this.controller = controller;
    }

    @Override
    public void onPlay(Face face) {
        if (face != null) {
            // The name stays empty when the face has no editable, and the log line is still
            // printed.
            String name = "";
            if (face.getEditable() != null) {
                name = face.getEditable().getClass().getName();
            }
            Logger.debug(controller.logTag, "onPlay face: " + name, null);
        }

        if (face != null) {
            controller.isPlaying = true;
        }
    }

    @Override
    public void onEnd(Face face) {
        if (face != null) {
            String name = "";
            if (face.getEditable() != null) {
                name = face.getEditable().getClass().getName();
            }
            Logger.debug(controller.logTag, "onEnd face: " + name, null);
        }

        // Unlike onPlay, this call is made even when face is null, so onFacePlayEnd must accept
        // null.
        controller.onFacePlayEnd(face);
    }
}

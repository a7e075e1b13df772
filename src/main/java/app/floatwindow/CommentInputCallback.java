package app.floatwindow;

/**
 * Closes the camera float window when its camera cannot be opened.
 */
class CommentInputCallback implements LiveRoomPresenter.Callback {
    final FloatWindowManager manager;

    CommentInputCallback(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCameraError() {
        manager.dismiss();
    }
}

package com.ixvivel.videoeditor.editor;

/** An editing session over one media file; release() ends it. */
public class MediaEditor {
    private boolean released;

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}

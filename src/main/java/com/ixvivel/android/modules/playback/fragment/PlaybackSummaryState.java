/*
 * Single process-wide holder of the chat history cursor: an eof flag and the detail entry the next
 * history request starts from. Responses write it, and the delegate reads it when older history is
 * requested.
 */
package com.ixvivel.android.modules.playback.fragment;

import com.ixvivel.android.modules.playback.entity.PlaybackSummaryEntity;

public class PlaybackSummaryState {

    private boolean eof = false;
    private PlaybackSummaryEntity.DetailData detail;

    PlaybackSummaryState() {
    }

    public static PlaybackSummaryState getInstance() {
        // The nested holder class creates the instance on first access, and JVM class
        // initialisation yields one instance even under concurrent first calls.
        return Holder.INSTANCE;
    }

    public void setEof(boolean eof) {
        this.eof = eof;
    }

    public boolean isEof() {
        return eof;
    }

    /**
     * Marks the history as ended and drops the cursor.
     */
    public void reset() {
        eof = true;
        detail = null;
    }

    public void setDetail(final PlaybackSummaryEntity.DetailData detail) {
        this.detail = detail;
    }

    public PlaybackSummaryEntity.DetailData getDetail() {
        return detail;
    }


    static class Holder {
        static final PlaybackSummaryState INSTANCE = new PlaybackSummaryState();
    }
}

/*
 * Carries the chosen music back from the picker. finishWithResult writes it as a Serializable
 * intent extra under the key musicResult. It holds an int id, the name, the original path, the cut
 * path and a category id. Each field has a getter and a setter with no checks, and toString builds
 * a one-line summary for logging.
 */
package com.ixvivel.android.modules.video.music;

import java.io.Serializable;

import app.util.common.AppUtils;

public class MusicResult implements Serializable {
    private int musicID;
    private String musicName;
    private String musicPath;
    private String musicCutedPath;
    private String categorId;

    /**
     * Arguments follow the field order: id, name, path, cut path, category id.
     */
    public MusicResult(int musicID, String musicName, String musicPath, String musicCutedPath, String categorId) {
        this.musicID = musicID;
        this.musicName = musicName;
        this.musicPath = musicPath;
        this.musicCutedPath = musicCutedPath;
        this.categorId = categorId;
    }

    public String getCategorId() {
        return categorId;
    }

    public String getMusicCutedPath() {
        return musicCutedPath;
    }

    public int getMusicID() {
        return musicID;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setCategorId(String categorId) {
        this.categorId = categorId;
    }

    public void setMusicCutedPath(String musicCutedPath) {
        this.musicCutedPath = musicCutedPath;
    }

    public void setMusicID(int musicID) {
        this.musicID = musicID;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    @Override
    public String toString() {
        // The summary starts with MusicResult{musicID= and the id, then adds each string field
        // after its label through AppUtils helpers, and ends with a closing brace after the
        // category id.
        StringBuilder builder = AppUtils.newBuilderString("MusicResult{musicID=");
        builder.append(this.musicID);
        builder.append(", musicName='");
        AppUtils.appendStringCharString(builder, this.musicName, '\'', ", musicPath='");
        AppUtils.appendStringCharString(builder, this.musicPath, '\'', ", musicCutedPath='");
        AppUtils.appendStringCharString(builder, this.musicCutedPath, '\'', ", categorId='");
        return AppUtils.appendStringCharChar(builder, this.categorId, '\'', '}');
    }
}

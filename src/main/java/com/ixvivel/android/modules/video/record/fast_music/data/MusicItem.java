/*
 * One parsed track: relative file name and its resolved local path.
 */
package com.ixvivel.android.modules.video.record.fast_music.data;

public class MusicItem {
    public String categoryId;
    public String name;
    public int musicId;
    public String file;
    public String url;
}

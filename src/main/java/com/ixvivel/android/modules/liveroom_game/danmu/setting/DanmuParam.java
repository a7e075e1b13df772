/*
 * Holds the danmu font size, opacity and speed, each with the seek bar position it came from, and
 * is stored as JSON.
 */
package com.ixvivel.android.modules.liveroom_game.danmu.setting;

import com.pribevel.common.entity.BaseEntity;

public class DanmuParam implements BaseEntity {
    public int fontSize = 14;
    public int alpha = 90;
    public int speed = 100;

    //save progress
    public int fontSizeProgress = 2;
    public int alphaProgress = 70;
    public int speedProgress = 50;
}

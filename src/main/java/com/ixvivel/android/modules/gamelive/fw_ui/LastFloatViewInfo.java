package com.ixvivel.android.modules.gamelive.fw_ui;

import java.io.Serializable;

/**
 * What the game live float window looked like when it was last closed (its place, open panels
 * and the video and audio switches), saved with CommonUtils.saveObject and read back on show.
 */
public class LastFloatViewInfo implements Serializable {
    public int x;
    public int y;
    public boolean isShowMenuList;
    public boolean isShowTopChatMessage;
    public boolean videoOn;
    public boolean audioOn;
}

/*
 * Plain holder for the playback screen's mode values: theaterMode, layoutMode, chatMode,
 * screenType and the current PlayBackEntity. Setters store any int without checks. A theaterMode
 * other than 0, 1 or 2 makes both isTheaterMode and isChatHidden false, which the delegate treats
 * like the default auto-hiding state.
 */
package com.ixvivel.android.modules.playback.theater_mode;

import com.pribevel.base.protocol.entity.PlayBackEntity;

public class TheaterModeState {
    // 剧院模式
    public static final int stateTheaterModeNone = 1; // chat 隐藏(不会自动隐藏)
    public static final int stateTheaterModeHalf = 0; // 默认状态, chat 5s后自动隐藏
    public static final int stateTheaterModeFull = 2; // 剧院模式

    private PlayBackEntity playBackEntity;

    //FullScreen 设置
    private int theaterMode = stateTheaterModeHalf;
    //布局设置
    private int layoutMode = 0;
    //chat 设置
    private int chatMode = 0;

    public void setPlayBackEntity(PlayBackEntity playBackEntity) {
        this.playBackEntity = playBackEntity;
    }

    public PlayBackEntity getPlayBackEntity() {
        return this.playBackEntity;
    }

    public int getTheaterMode() {
        return theaterMode;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    /**
     * Only layoutMode 1 counts as a full-screen layout; the 57347 case uses this to choose theater
     * mode in landscape.
     */
    public boolean isLayoutFullScreenMode() {
        return layoutMode == 1;
    }

    public void setTheaterMode(int theaterMode) {
        this.theaterMode = theaterMode;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public int getChatMode() {
        return chatMode;
    }

    /** The playing video's screen type as its entity gives it (1, or 0 for any other). */
    private int screenType = 0;

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }
}

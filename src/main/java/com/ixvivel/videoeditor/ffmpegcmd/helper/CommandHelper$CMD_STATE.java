package com.ixvivel.videoeditor.ffmpegcmd.helper;

/**
 * Idle or running state of a command helper.
 */
public enum CommandHelper$CMD_STATE {
    NONE,
    RUNNING
}

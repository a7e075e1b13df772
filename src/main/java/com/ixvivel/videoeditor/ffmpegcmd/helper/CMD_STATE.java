/*
 * Two states marking whether a command is idle or currently running.
 */
package com.ixvivel.videoeditor.ffmpegcmd.helper;

public enum CMD_STATE {
    NONE,
    RUNNING
}

/*
 * Contract for anything that can supply a command line to run.
 */
package com.ixvivel.videoeditor.ffmpegcmd.command;

public interface Command {

    String getCommand();

}

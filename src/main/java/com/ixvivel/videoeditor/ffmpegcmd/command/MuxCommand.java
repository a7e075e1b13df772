/*
 * Wraps a command string given by the caller, with no added behaviour.
 */
package com.ixvivel.videoeditor.ffmpegcmd.command;

public class MuxCommand extends AbstractCommand {

    public MuxCommand(String command) {
        super(command);
    }
}

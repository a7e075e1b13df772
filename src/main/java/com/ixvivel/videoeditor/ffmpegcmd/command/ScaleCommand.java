/*
 * Only keeps a command string passed in by the caller, with nothing added.
 */
package com.ixvivel.videoeditor.ffmpegcmd.command;

public class ScaleCommand extends AbstractCommand {

    public ScaleCommand(String command) {
        super(command);
    }
}

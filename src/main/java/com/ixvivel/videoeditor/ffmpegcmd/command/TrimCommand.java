/*
 * Passes a caller-built command string straight to the base class and adds nothing.
 */
package com.ixvivel.videoeditor.ffmpegcmd.command;

public class TrimCommand extends AbstractCommand {

    public TrimCommand(String command) {
        super(command);
    }
}

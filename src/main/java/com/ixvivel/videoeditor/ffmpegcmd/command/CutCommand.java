/*
 * Holds a caller-built command string unchanged and adds nothing to the base class.
 */
package com.ixvivel.videoeditor.ffmpegcmd.command;

public class CutCommand extends AbstractCommand {

    public CutCommand(String command) {
        super(command);
    }
}

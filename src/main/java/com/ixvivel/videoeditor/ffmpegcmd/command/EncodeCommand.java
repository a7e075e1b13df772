/*
 * Carries a caller-supplied command string exactly as the base class stores it.
 */
package com.ixvivel.videoeditor.ffmpegcmd.command;

public class EncodeCommand extends AbstractCommand {

    public EncodeCommand(String command) {
        super(command);
    }
}

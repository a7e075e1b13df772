/*
 * Stores a ready-made command string and inherits all behaviour from the base class.
 */
package com.ixvivel.videoeditor.ffmpegcmd.command;

public class MixCommand extends AbstractCommand {

    public MixCommand(String command) {
        super(command);
    }
}

/*
 * A plain holder for a command string built elsewhere, with no extra logic.
 */
package com.ixvivel.videoeditor.ffmpegcmd.command;

public class ExtractCommand extends AbstractCommand {

    public ExtractCommand(String command) {
        super(command);
    }
}

/*
 * Base for commands that hold a prebuilt command string; format fills templates using the device's
 * default locale.
 */
package com.ixvivel.videoeditor.ffmpegcmd.command;

import java.util.Locale;

public abstract class AbstractCommand implements Command {

    private String command;

    public AbstractCommand(String command) {
        this.command = command;
    }

    @Override
    public String getCommand() {
        return command;
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

}

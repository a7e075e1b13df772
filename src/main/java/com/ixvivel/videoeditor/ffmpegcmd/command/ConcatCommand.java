/*
 * Builds a command that joins the inputs listed in a concat list file into one output, copying the
 * video and audio streams without re-encoding.
 */
package com.ixvivel.videoeditor.ffmpegcmd.command;

public class ConcatCommand extends AbstractCommand {

    public ConcatCommand(String command) {
        super(command);
    }

    @Override
    public String getCommand() {
        return super.getCommand();
    }

    public static class Builder {
        String inputPath;
        String outputPath;

        public Builder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Builder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        /**
         * Both paths go in unquoted, so they must not contain spaces once the string is split for
         * execution; an unset path is written as null.
         */
        public Command build() {
            String command = format(
                    "ffmpeg -f concat -safe 0 -i %s -c:v copy -c:a copy %s",
                    inputPath,
                    outputPath
            );
            return new ConcatCommand(command);
        }
    }
}

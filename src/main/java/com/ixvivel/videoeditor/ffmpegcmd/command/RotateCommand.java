/*
 * Builds a command that copies all streams from input to output unchanged and sets the rotate
 * metadata of the first video stream to the given value.
 */
package com.ixvivel.videoeditor.ffmpegcmd.command;

public class RotateCommand extends AbstractCommand {

    public RotateCommand(String command) {
        super(command);
    }

    public static class Builder {
        String inputPath;
        String outputPath;
        int rotation;

        public Builder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Builder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }


        /**
         * Rotation is formatted through %s, so an unset rotation writes rotate=0, and 90 yields
         * rotate=90.
         */
        public Command build() {
            String command = format(
                    "ffmpeg -i %s -c copy -metadata:s:v:0 rotate=%s %s",
                    inputPath,
                    rotation,
                    outputPath
            );
            return new RotateCommand(command);
        }
    }
}

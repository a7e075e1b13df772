// Stand-in for the native ffmpeg library behind FFmpegBox (ijkffmpeg, ffmpegbox: a device-side tool no
// registry serves), registered for every Robolectric run in robolectric.properties. It decodes and encodes
// nothing: a command's output (its last argument) is written with the bytes of its first input (-i), held in
// the boxes an .mp4 output has (ftyp, mdat, then moov, as ffmpeg's mp4 muxer writes them); the muxer copies
// the video track's file, and the stream writer appends what it is given.
package com.ixvivel.videoeditor.ffmpegcmd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@Implements(FFmpegBox.class)
public class ShadowFFmpegBox {
    private static File mp4;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int createMp4(String path) {
        mp4 = new File(path);
        return write(mp4, new byte[0], false);
    }

    @Implementation
    protected int writeStream(byte[] data, int length) {
        return mp4 == null ? -1 : write(mp4, Arrays.copyOf(data, length), true);
    }

    @Implementation
    protected void releaseMp4() {
        mp4 = null;
    }

    @Implementation
    protected int muxerAV(String videoPath, String audioPath, String outputPath) {
        return copy(new File(videoPath), new File(outputPath));
    }

    @Implementation
    protected int ffexecute(int argc, String[] argv) {
        List<String> args = Arrays.asList(argv).subList(0, argc);
        int input = args.indexOf("-i");
        if (input < 0 || input + 1 >= args.size() - 1) {
            return -1;
        }
        File output = new File(args.get(args.size() - 1));
        if (!output.getName().endsWith(".mp4")) {
            return copy(new File(args.get(input + 1)), output);
        }
        try {
            byte[] media = Files.readAllBytes(new File(args.get(input + 1)).toPath());
            ByteBuffer mp4 = ByteBuffer.allocate(16 + 8 + media.length + 8);
            mp4.putInt(16).put("ftypisom".getBytes()).putInt(0x200);
            mp4.putInt(8 + media.length).put("mdat".getBytes()).put(media);
            mp4.putInt(8).put("moov".getBytes());
            return write(output, mp4.array(), false);
        } catch (IOException e) {
            return -1;
        }
    }

    private static int copy(File from, File to) {
        try {
            return from.isFile() ? write(to, Files.readAllBytes(from.toPath()), false) : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    private static int write(File file, byte[] bytes, boolean append) {
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}

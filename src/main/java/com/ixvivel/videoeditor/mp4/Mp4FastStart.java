package com.ixvivel.videoeditor.mp4;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Rewrites an MP4 file so that its index (the moov atom) comes before the media data (mdat), so
 * that playback can start while the file is still loading. The chunk offsets (stco, co64) inside
 * moov move by the size of moov.
 */
public final class Mp4FastStart {

    private Mp4FastStart() {
    }

    /**
     * Writes the fast-start form of input to output. Returns false when input holds no moov or no
     * mdat atom; a file whose moov already leads is copied unchanged.
     */
    public static boolean fastStart(String input, String output) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(input, "r")) {
            List<long[]> atoms = new ArrayList<>(); // {start, size, type}
            long length = in.length();
            long pos = 0;
            while (pos + 8 <= length) {
                in.seek(pos);
                long size = in.readInt() & 0xFFFFFFFFL;
                int type = in.readInt();
                if (size == 1) {
                    size = in.readLong();
                } else if (size == 0) {
                    size = length - pos;
                }
                if (size < 8 || pos + size > length) {
                    return false;
                }
                atoms.add(new long[]{pos, size, type});
                pos += size;
            }
            long[] moov = find(atoms, "moov");
            long[] mdat = find(atoms, "mdat");
            if (moov == null || mdat == null || moov[1] > Integer.MAX_VALUE) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(output)) {
                if (moov[0] < mdat[0]) {
                    copy(in, 0, length, out);
                    return true;
                }
                byte[] moovData = new byte[(int) moov[1]];
                in.seek(moov[0]);
                in.readFully(moovData);
                patchOffsets(ByteBuffer.wrap(moovData), 8, moovData.length, moov[1]);
                for (long[] atom : atoms) {
                    if (atom == mdat) {
                        out.write(moovData);
                    }
                    if (atom != moov) {
                        copy(in, atom[0], atom[1], out);
                    }
                }
            }
            return true;
        }
    }

    private static long[] find(List<long[]> atoms, String type) {
        int code = fourCc(type);
        for (long[] atom : atoms) {
            if (atom[2] == code) {
                return atom;
            }
        }
        return null;
    }

    private static int fourCc(String type) {
        return (type.charAt(0) << 24) | (type.charAt(1) << 16) | (type.charAt(2) << 8) | type.charAt(3);
    }

    /** Walks the container atoms from start to end and moves every chunk offset by shift. */
    private static void patchOffsets(ByteBuffer buf, int start, int end, long shift) {
        int pos = start;
        while (pos + 8 <= end) {
            long size = buf.getInt(pos) & 0xFFFFFFFFL;
            int type = buf.getInt(pos + 4);
            if (size < 8 || pos + size > end) {
                return;
            }
            if (type == fourCc("trak") || type == fourCc("mdia") || type == fourCc("minf") || type == fourCc("stbl")) {
                patchOffsets(buf, pos + 8, (int) (pos + size), shift);
            } else if (type == fourCc("stco")) {
                int count = buf.getInt(pos + 12);
                for (int i = 0; i < count; i++) {
                    int at = pos + 16 + i * 4;
                    buf.putInt(at, (int) ((buf.getInt(at) & 0xFFFFFFFFL) + shift));
                }
            } else if (type == fourCc("co64")) {
                int count = buf.getInt(pos + 12);
                for (int i = 0; i < count; i++) {
                    int at = pos + 16 + i * 8;
                    buf.putLong(at, buf.getLong(at) + shift);
                }
            }
            pos += (int) size;
        }
    }

    private static void copy(RandomAccessFile in, long start, long size, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        in.seek(start);
        long left = size;
        while (left > 0) {
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (read < 0) {
                throw new IOException("unexpected end of file");
            }
            out.write(buffer, 0, read);
            left -= read;
        }
    }
}

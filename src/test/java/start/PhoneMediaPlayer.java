package start;

import android.content.Context;
import android.net.Uri;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone's media player (Robolectric's plays only the sources a test has described): it plays what it can read,
 * as a phone's does. A source is a file path (or file: URI), a raw resource (android.resource: URI, as
 * MediaPlayer.create(context, R.raw.x) makes it) or an open file from an offset (an asset's descriptor, as
 * SoundPlayer hands it); an MP3 (its frames counted) or WAV file plays for its own length. Streams from the
 * network and other formats stay unknown (Robolectric's "Don't know what to do with dataSource").
 */
final class PhoneMediaPlayer {
    private PhoneMediaPlayer() {
    }

    /** Reads bytes at a position of a source; -1 at its end. */
    private interface Bytes {
        int read(long position, byte[] into) throws IOException;
    }

    static void install(Context context) {
        // an open file is named by its descriptor and offset; keep both to read it when it is played
        Map<String, Object[]> descriptors = new ConcurrentHashMap<>();
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String name = "fd:" + System.identityHashCode(fd) + "@" + offset;
            descriptors.put(name, new Object[]{fd, offset});
            return name;
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                long ms = duration(context, name(source), descriptors);
                return ms < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) ms, 0);
            } catch (IOException | RuntimeException e) {
                return null;
            }
        });
    }

    private static String name(DataSource source) throws IOException {
        try {
            java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    /** The length in ms of the named source, or -1 when it cannot be read. */
    private static long duration(Context context, String name, Map<String, Object[]> descriptors) throws IOException {
        if (name == null) {
            return -1;
        }
        Object[] fd = descriptors.get(name);
        if (fd != null) {
            // positional reads leave the descriptor (the caller's) open and where it was
            FileChannel channel = new FileInputStream((FileDescriptor) fd[0]).getChannel();
            long offset = (Long) fd[1];
            return length((position, into) -> channel.read(ByteBuffer.wrap(into), offset + position));
        }
        if (name.startsWith("android.resource:")) {
            Uri uri = Uri.parse(name);
            java.util.List<String> path = uri.getPathSegments(); // an id, or a type and a name
            int id = path.size() == 1 ? Integer.parseInt(path.get(0))
                    : context.getResources().getIdentifier(path.get(1), path.get(0), uri.getHost());
            byte[] bytes;
            try (InputStream in = context.getResources().openRawResource(id)) {
                bytes = in.readAllBytes();
            }
            return length((position, into) -> {
                if (position >= bytes.length) {
                    return -1;
                }
                int n = (int) Math.min(into.length, bytes.length - position);
                System.arraycopy(bytes, (int) position, into, 0, n);
                return n;
            });
        }
        File file = new File(name.startsWith("file:") ? Uri.parse(name).getPath() : name);
        if (!file.isFile()) {
            return -1;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            return length((position, into) -> {
                in.seek(position);
                return in.read(into);
            });
        }
    }

    private static long length(Bytes bytes) throws IOException {
        byte[] head = new byte[12];
        if (bytes.read(0, head) < 12) {
            return -1;
        }
        if (head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F' && head[8] == 'W' && head[9] == 'A') {
            return wavLength(bytes);
        }
        return mp3Length(bytes, head);
    }

    /** A WAV file's data chunk at the byte rate of its fmt chunk. */
    private static long wavLength(Bytes bytes) throws IOException {
        byte[] chunk = new byte[16];
        long position = 12;
        long byteRate = 0;
        while (bytes.read(position, chunk) >= 8) {
            long size = le(chunk, 4);
            String id = new String(chunk, 0, 4, java.nio.charset.StandardCharsets.US_ASCII);
            if (id.equals("fmt ") && bytes.read(position + 8, chunk) >= 12) {
                byteRate = le(chunk, 8);
            } else if (id.equals("data")) {
                return byteRate == 0 ? -1 : size * 1000 / byteRate;
            }
            position += 8 + size + (size & 1);
        }
        return -1;
    }

    private static long le(byte[] b, int at) {
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
    }

    private static final int[] MPEG1_KBITS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MPEG2_KBITS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    private static final int[] MPEG1_RATES = {44100, 48000, 32000, 0};

    /** An MP3 (Layer III) stream's frames, after an ID3v2 tag, counted to the first bytes that are not a frame. */
    private static long mp3Length(Bytes bytes, byte[] head) throws IOException {
        long position = 0;
        if (head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            position = 10 + ((head[6] & 0x7F) << 21 | (head[7] & 0x7F) << 14 | (head[8] & 0x7F) << 7 | (head[9] & 0x7F));
        }
        byte[] h = new byte[4];
        long samples = 0;
        int rate = 0;
        while (bytes.read(position, h) == 4) {
            int version = (h[1] >> 3) & 3; // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
            boolean frame = (h[0] & 0xFF) == 0xFF && (h[1] & 0xE0) == 0xE0 && version != 1 && ((h[1] >> 1) & 3) == 1;
            int kbits = frame ? (version == 3 ? MPEG1_KBITS : MPEG2_KBITS)[(h[2] >> 4) & 0xF] : 0;
            int sampleRate = frame ? MPEG1_RATES[(h[2] >> 2) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2) : 0;
            if (kbits == 0 || sampleRate == 0) {
                break;
            }
            int perFrame = version == 3 ? 1152 : 576;
            position += perFrame / 8 * kbits * 1000L / sampleRate + ((h[2] >> 1) & 1);
            samples += perFrame;
            rate = sampleRate;
        }
        return rate == 0 ? -1 : samples * 1000 / rate;
    }
}

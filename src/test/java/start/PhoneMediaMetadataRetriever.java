package start;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The phone's media reader (registered in robolectric.properties): what a test set for a source first, else
 * the length of an MP3 file as a phone estimates a constant-rate one, its size at its first frame's bit rate.
 */
@Implements(MediaMetadataRetriever.class)
public class PhoneMediaMetadataRetriever extends ShadowMediaMetadataRetriever {
    /** MPEG-1 Layer III bit rates in kbit/s by the header's index. */
    private static final int[] KBITS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        this.path = path;
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        String value = super.extractMetadata(keyCode);
        if (value != null || keyCode != MediaMetadataRetriever.METADATA_KEY_DURATION || path == null) {
            return value;
        }
        File file = new File(path);
        byte[] header = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            if (in.read(header) != 4) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // frame sync, MPEG-1, Layer III
        if ((header[0] & 0xFF) != 0xFF || (header[1] & 0xFE) != 0xFA) {
            return null;
        }
        int kbits = KBITS[(header[2] >> 4) & 0xF];
        return kbits == 0 ? null : String.valueOf(file.length() * 8 / kbits);
    }
}

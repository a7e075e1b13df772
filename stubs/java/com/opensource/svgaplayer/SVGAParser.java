// Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation renderer no registry serves:
// it decodes no SVGA data. Each parse answers on the main thread, as the real parser does: a
// placeholder SVGAVideoEntity for any source it is given, onError for a missing one.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SVGAParser {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** Parses the named file under assets/. */
    public void parse(String assetsName, ParseCompletion callback) {
        answer(assetsName != null && !assetsName.isEmpty(), callback);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        if (inputStream != null && closeInputStream) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
                // a stream that fails to close is still parsed
            }
        }
        answer(inputStream != null, callback);
    }

    /** The key a decoded animation is cached under: the MD5 of its name or address, in hex. */
    public String buildCacheKey(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(final boolean found, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    callback.onComplete(new SVGAVideoEntity(SVGAVideoEntity.PLACEHOLDER_FPS,
                            SVGAVideoEntity.PLACEHOLDER_FRAMES, SVGAVideoEntity.PLACEHOLDER_SIZE,
                            SVGAVideoEntity.PLACEHOLDER_SIZE));
                } else {
                    callback.onError();
                }
            }
        });
    }
}

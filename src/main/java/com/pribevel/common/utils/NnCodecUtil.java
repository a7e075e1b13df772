/*
 * Wraps three native functions from a library that is loaded once when the class initializes. Each
 * public method calls its native counterpart only if that load succeeded. When the library is
 * absent or the call throws, the method returns an empty byte array or an empty string, so callers
 * see a failure as empty output.
 */
package com.pribevel.common.utils;

public class NnCodecUtil {
    private static boolean loaded;

    static {
        try {
            // A missing library throws UnsatisfiedLinkError, which is an Error, so the second
            // catch is the one that records the failure.
            System.loadLibrary("nncodec");
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            loaded = false;
        } catch (Error error) {
            error.printStackTrace();
            loaded = false;
        }
    }

    private static native byte[] _decode(String str, byte[] data);

    private static native byte[] _encode(String str, byte[] data);

    private static native String _getProtocolKey(int i);

    public static byte[] decode(String str, byte[] data) {
        if (loaded) {
            try {
                return _decode(str, data);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return new byte[0];
    }

    public static byte[] encode(String str, byte[] data) {
        if (loaded) {
            try {
                return _encode(str, data);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return new byte[0];
    }

    public static String getProtocolKey(int i) {
        if (loaded) {
            try {
                return _getProtocolKey(i);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return "";
    }
}

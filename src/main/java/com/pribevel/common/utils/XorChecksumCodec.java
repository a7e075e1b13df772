package com.pribevel.common.utils;

/**
 * XORs data with a repeating key and appends two checksum bytes derived from the plain data.
 */
public class XorChecksumCodec {
    // Placeholder key bytes; the real key is not included here.
    public static final byte[] xorKey = {0, 0, 0, 0, 0, 0, 0, 0};

    public static byte[] encode(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] result = new byte[(data.length + 2)];
        int checksum = 0;
        for (int index = 0; index < data.length; index++) {
            byte[] key = xorKey;
            result[index] = (byte) (data[index] ^ key[index % key.length]);
            checksum ^= data[index];
        }
        result[data.length] = (byte) (xorKey[0] ^ checksum);
        byte lastByte = (byte) (checksum ^ xorKey[1]);
        int lastIndex = data.length + 1;
        result[lastIndex] = lastByte;
        return result;
    }

    public static byte[] decode(byte[] data) {
        if (data == null || data.length < 2) {
            return null;
        }
        byte[] result = new byte[(data.length - 2)];
        int checksum = 0;
        for (int index = 0; index < data.length - 2; index++) {
            byte[] key = xorKey;
            result[index] = (byte) (data[index] ^ key[index % key.length]);
            checksum ^= result[index];
        }
        // The two trailing bytes must match the checksum of the decoded data.
        if (data[data.length - 2] != ((byte) (xorKey[0] ^ checksum)) || data[data.length - 1] != ((byte) (checksum ^ xorKey[1]))) {
            return null;
        }
        return result;
    }
}

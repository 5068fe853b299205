/*
 * Reads and writes integers of up to eight bytes in a byte array, lowest byte first.
 */
package app.zip.util;

/**
 * Utility class for little-endian encoded long values.
 */
public final class LittleEndian {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static long readLong(final byte[] buf, final int offset, final int length) {
        checkByteCount(length);
        long x = 0;
        for (int i = 0; i < length; i++) {
            // Masking with 0xffL stops negative bytes from sign-extending; bytes 0x34, 0x12 with
            // length 2 give 0x1234.
            x |= (0xffL & buf[offset + i]) << (i * 8);
        }
        return x;
    }

    public static void writeLong(final byte[] buf, long value, final int offset, final int length) {
        for (int i = 0; i < length; i++) {
            buf[offset + i] = (byte) (0xffL & value);
            // Bytes beyond length are dropped, so writing 0x1234 with length 1 stores only 0x34.
            value >>= 8;
        }
    }

    public static void checkByteCount(final int bytes) {
        if (bytes > Long.BYTES) {
            throw new IllegalArgumentException("Can't read more than eight bytes into a long value");
        }
    }
}

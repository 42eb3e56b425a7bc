/*
 * Decodes a 32-bit int stored little-endian, lowest byte first, from the four bytes starting at
 * offset.
 */
package norlavo.capture;


public abstract class ByteReader {

    // bytes: byte[], offset: int
    public static int readIntLe(
            byte[] bytes,
            int offset
    ) {
        // Masking with 0xFF stops sign extension; bytes 01 00 00 00 give 1.
        return (
                (bytes[offset++] & 0xFF)
                    | ((bytes[offset++] & 0xFF) << 8)
                    | ((bytes[offset++] & 0xFF) << 16)
                    | ((bytes[offset] & 0xFF) << 24));
    }

}

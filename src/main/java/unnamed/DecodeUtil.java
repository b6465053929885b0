package unnamed;

public final class DecodeUtil {
    // Continuation bytes are 0x80..0xBF, the lowest signed byte values.
    public static boolean isNotContinuationByte(byte b) {
        return b > (byte) 0xBF;
    }
}

/*
 * Tests Utf8Codec in modes 0 and 1 on offsets, malformed bytes, lone surrogates and output ranges
 * that are too short. TEXT spans all four UTF-8 sequence lengths, and BYTES is the JDK's encoding
 * of it, used as the reference.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class Utf8CodecTest {
    // 1-, 2-, 3- and 4-byte sequences.
    private static final String TEXT = "a\u00e9\u20ac\ud83d\ude00z";
    /**
     * 1 + 2 + 3 + 4 + 1 = 11 bytes.
     */
    private static final byte[] BYTES = TEXT.getBytes(StandardCharsets.UTF_8);

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void decodesFromAnOffsetInsideALargerArray(int mode) throws Exception {
        // Two padding bytes on each side, so decode must honour both offset 2 and the given
        // length.
        byte[] bytes = new byte[BYTES.length + 4];
        System.arraycopy(BYTES, 0, bytes, 2, BYTES.length);
        assertEquals(TEXT, new Utf8Codec(mode).decode(bytes, 2, BYTES.length));
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void rejectsMalformedInput(int mode) {
        Utf8Codec codec = new Utf8Codec(mode);
        // These are an overlong form, an encoded surrogate, a truncated three-byte sequence, a
        // lone continuation byte and a lead byte followed by ASCII.
        byte[][] inputs = {
            {(byte) 0xC0, (byte) 0x80},
            {(byte) 0xED, (byte) 0xA0, (byte) 0x80},
            {(byte) 0xE2, (byte) 0x82},
            {(byte) 0x80},
            {(byte) 0xC3, (byte) 0x41},
        };
        for (byte[] input : inputs) {
            assertThrows(MalformedInputException.class, () -> codec.decode(input, 0, input.length));
        }
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void encodesAndReturnsTheAbsoluteEndIndex(int mode) {
        byte[] out = new byte[BYTES.length + 5];
        // There is room for 11 + 2 = 13 bytes from index 3. The expected 3 + 11 = 14 is the index
        // after the last byte written, not a count.
        assertEquals(3 + BYTES.length, new Utf8Codec(mode).encode(TEXT, out, 3, BYTES.length + 2));
        byte[] written = new byte[BYTES.length];
        System.arraycopy(out, 3, written, 0, BYTES.length);
        assertArrayEquals(BYTES, written);
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void rejectsALoneSurrogate(int mode) {
        Utf8Codec codec = new Utf8Codec(mode);
        // A high surrogate at the end and a low surrogate at the start each lack a partner.
        assertThrows(UnpairedSurrogateException.class, () -> codec.encode("a\ud83d", new byte[8], 0, 8));
        assertThrows(UnpairedSurrogateException.class, () -> codec.encode("\ude00a", new byte[8], 0, 8));
    }

    @Test
    void tooLittleRoomReturnsZeroInTheDefaultModeAndThrowsInModeOne() {
        // é needs two bytes but the range allows only one, so the default mode returns 0 and mode
        // 1 throws.
        assertEquals(0, new Utf8Codec(CodecDefaults.defaultMode).encode("\u00e9", new byte[4], 0, 1));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new Utf8Codec(1).encode("\u00e9", new byte[4], 0, 1));
    }

    @Test
    void modeZeroRejectsARangeOutsideTheArray() {
        // Offset 2 plus length 3 ends at 5, past the end of the 4-byte array.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new Utf8Codec(0).decode(new byte[4], 2, 3));
    }
}

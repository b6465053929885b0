/*
 * Converts between UTF-8 bytes and Java strings using one of two strategies, chosen by the mode
 * fixed at construction. In mode 0, decode walks the byte range by hand, copying ASCII runs
 * directly and validating each multi-byte form. Mode 0 encode writes into the array with explicit
 * room checks and reports through WriteFailures when output runs out. Any other mode decodes with
 * the standard UTF-8 charset and re-encodes to catch replaced input, and encodes through
 * UnsafeWriter after one up-front range check. Bad byte sequences raise MalformedInputException;
 * lone surrogates raise UnpairedSurrogateException.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Utf8Codec {
    // 0 selects plain array decoding/encoding; any other value the charset-backed decoder and direct byte writer.
    public final int mode;

    public Utf8Codec(int mode) {
        this.mode = mode;
    }

    /**
     * Decodes bytes[offset, offset+size) into a String, throwing MalformedInputException on any
     * invalid or truncated sequence.
     */
    public final String decode(byte[] bytes, int offset, int size) throws MalformedInputException {
        switch (this.mode) {
            case 0: {
                // OR-ing the three values makes the result negative if any one is negative, so one
                // test catches a negative offset, a negative size, or a range running past the
                // array end.
                if ((offset | size | bytes.length - offset - size) < 0) {
                    throw new ArrayIndexOutOfBoundsException(String.format("buffer length=%d, index=%d, size=%d", bytes.length, offset, size));
                }
                var offsetLimit = offset + size;
                // UTF-8 never yields more UTF-16 chars than bytes (one byte gives at most one
                // char, four bytes give two), so size chars always suffice.
                var resultArr = new char[size];
                var resultPos = 0;
                // Leading run of ASCII bytes; stops at the first byte >= 0x80 (i.e. non-ASCII).
                while (offset < offsetLimit) {
                    byte b = bytes[offset];
                    if (b < 0) {
                        break;
                    }
                    offset++;
                    resultArr[resultPos++] = (char) b;
                }
                // Main loop: each pass consumes one lead byte and, for multi-byte forms, its
                // continuation bytes.
                while (offset < offsetLimit) {
                    byte byte1 = bytes[offset++];
                    if (byte1 >= 0) {
                        resultArr[resultPos++] = (char) byte1;
                        // Copy any further ASCII bytes of this run directly.
                        while (offset < offsetLimit) {
                            byte b = bytes[offset];
                            if (b < 0) {
                                break;
                            }
                            offset++;
                            resultArr[resultPos++] = (char) b;
                        }
                    } else if (byte1 < (byte) 0xE0) {
                        // Two-byte form.
                        if (offset >= offsetLimit) {
                            // A two-byte lead with no byte after it is a truncated sequence.
                            throw MalformedInputException.create();
                        }
                        byte byte2 = bytes[offset++];
                        // Lead bytes 0xC0 and 0xC1 would be overlong encodings.
                        if (byte1 < (byte) 0xC2 || DecodeUtil.isNotContinuationByte(byte2)) {
                            throw MalformedInputException.create();
                        }
                        // Example: 0xC3 0xA9 gives 0x29 | (0x03 << 6) = 0xE9.
                        resultArr[resultPos++] = (char) (byte2 & 0x3F | (byte1 & 0x1F) << 6);
                    } else if (byte1 < (byte) 0xF0) {
                        // Three-byte form.
                        if (offset >= offsetLimit - 1) {
                            // Fewer than two bytes remain after the lead.
                            throw MalformedInputException.create();
                        }
                        byte byte2 = bytes[offset++];
                        byte byte3 = bytes[offset++];
                        // Rejects overlong encodings (after 0xE0) and surrogates (after 0xED).
                        if (DecodeUtil.isNotContinuationByte(byte2)
                                || byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0
                                || byte1 == (byte) 0xED && byte2 >= (byte) 0xA0
                                || DecodeUtil.isNotContinuationByte(byte3)) {
                            throw MalformedInputException.create();
                        }
                        // Example: 0xE2 0x82 0xAC gives (0x02 << 12) | (0x02 << 6) | 0x2C =
                        // 0x20AC.
                        resultArr[resultPos++] = (char) ((byte2 & 0x3F) << 6 | (byte1 & 0x0F) << 12 | byte3 & 0x3F);
                    } else {
                        // Four-byte form.
                        if (offset >= offsetLimit - 2) {
                            // Fewer than three bytes remain after the lead.
                            throw MalformedInputException.create();
                        }
                        byte byte2 = bytes[offset++];
                        byte byte3 = bytes[offset++];
                        byte byte4 = bytes[offset++];
                        // The middle test rejects code points outside 0x10000..0x10FFFF.
                        if (DecodeUtil.isNotContinuationByte(byte2)
                                || (byte2 + 112 + (byte1 << 28)) >> 30 != 0
                                || DecodeUtil.isNotContinuationByte(byte3)
                                || DecodeUtil.isNotContinuationByte(byte4)) {
                            // Range test traced: for lead 0xF0 the shifted lead is 0, so byte2
                            // must be 0x90..0xBF (signed -112..-65, plus 112 gives 0..47, shifted
                            // right by 30 gives 0), and 0x80 gives -16, shifted -1, rejected; for
                            // lead 0xF4 the shifted lead is 0x40000000, so byte2 0x80..0x8F keeps
                            // the sum below it, while 0x90 reaches it and shifts to 1, rejected.
                            throw MalformedInputException.create();
                        }
                        // Example: 0xF0 0x9F 0x98 0x80 gives 0x1F600, stored below as (0x1F600 >>>
                        // 10) + 0xD7C0 = 0xD83D and 0x200 + 0xDC00 = 0xDE00.
                        int codepoint = (byte2 & 0x3F) << 12 | (byte1 & 0x07) << 18 | (byte3 & 0x3F) << 6 | byte4 & 0x3F;
                        // High and low surrogate of the supplementary code point.
                        resultArr[resultPos] = (char) ((codepoint >>> 10) + 0xD7C0);
                        resultArr[resultPos + 1] = (char) ((codepoint & 0x3FF) + 0xDC00);
                        resultPos += 2;
                    }
                }
                // resultPos can be smaller than size whenever multi-byte forms appeared, so only
                // the filled prefix is used.
                return new String(resultArr, 0, resultPos);
            }
            default: {
                // The String constructor replaces malformed input with U+FFFD instead of throwing,
                // hence the check below.
                var result = new String(bytes, offset, size, StandardCharsets.UTF_8);
                // A replacement character is only accepted if it was really encoded in the input.
                if (result.indexOf('\uFFFD') >= 0) {
                    // A genuinely encoded U+FFFD re-encodes to the same bytes, while a replaced
                    // bad sequence does not, so the mismatch is what triggers the exception.
                    var correctEncoded = result.getBytes(StandardCharsets.UTF_8);
                    if (!Arrays.equals(correctEncoded, Arrays.copyOfRange(bytes, offset, size + offset))) {
                        throw MalformedInputException.create();
                    }
                }
                return result;
            }
        }
    }

    /**
     * Writes in as UTF-8 starting at out[off], using at most len bytes, and returns the index just
     * past the last byte written, not a count; for example off 2 and "aé" write three bytes at
     * 2..4 and return 5.
     */
    public final int encode(String in, byte[] out, int off, int len) {
        switch (mode) {
            case 0: {
                int inLength = in.length();
                // Exclusive end of the writable region.
                int outIndexLimit = len + off;
                int inIndex;
                // Handle ASCII first.
                for (inIndex = 0; inIndex < inLength; inIndex++) {
                    // In the ASCII prefix one char is one byte, so the output position follows
                    // inIndex directly.
                    int outPos = inIndex + off;
                    if (outPos >= outIndexLimit) {
                        break;
                    }
                    final char c = in.charAt(inIndex);
                    if (c >= 0x80) {
                        break;
                    }
                    out[outPos] = (byte) c;
                }
                int outIndex;
                if (inIndex == inLength) {
                    // We are done, it was ASCII encoded.
                    outIndex = off + inLength;
                } else {
                    // Resume writing where the ASCII prefix stopped, either at a non-ASCII char or
                    // at the limit.
                    outIndex = off + inIndex;
                    for (; inIndex < inLength; inIndex++) {
                        final char c = in.charAt(inIndex);
                        // Each branch needs room for its whole form; when a char does not fit its
                        // own form, it also fails every later room test and lands in the final
                        // else.
                        if (c < 0x80 && outIndex < outIndexLimit) {
                            out[outIndex++] = (byte) c;
                        } else if (c < 0x800 && outIndex <= outIndexLimit - 2) {// 11 bits, two UTF-8 bytes
                            // The 0x3C0 prefix truncates to 0xC0 in a byte; for 'é' (0xE9) the
                            // bytes are 0xC3 then 0xA9.
                            out[outIndex++] = (byte) ((0xF << 6) | (c >>> 6));
                            out[outIndex++] = (byte) (0x80 | (0x3F & c));
                        } else if ((c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c) && outIndex <= outIndexLimit - 3) {// 16 bits, three UTF-8 bytes
                            // For '€' (0x20AC) the bytes are 0xE2, 0x82, 0xAC.
                            out[outIndex++] = (byte) ((0xF << 5) | (c >>> 12));
                            out[outIndex++] = (byte) (0x80 | (0x3F & (c >>> 6)));
                            out[outIndex++] = (byte) (0x80 | (0x3F & c));
                        } else if (outIndex <= outIndexLimit - 4) {// 21 bits, four UTF-8 bytes
                            // Minimum code point represented by a surrogate pair is 0x10000, 17 bits, four UTF-8
                            // bytes
                            final char low;
                            // Only surrogates reach here, since smaller chars short of room also
                            // lack four bytes; ++inIndex consumes the low half so the loop
                            // increment moves past the pair.
                            if (inIndex + 1 == in.length() || !Character.isSurrogatePair(c, (low = in.charAt(++inIndex)))) {
                                throw new UnpairedSurrogateException(inIndex - 1, inLength);
                            }
                            int codePoint = Character.toCodePoint(c, low);
                            // Example: U+1F600 is written as 0xF0, 0x9F, 0x98, 0x80.
                            out[outIndex++] = (byte) ((0xF << 4) | (codePoint >>> 18));
                            out[outIndex++] = (byte) (0x80 | (0x3F & (codePoint >>> 12)));
                            out[outIndex++] = (byte) (0x80 | (0x3F & (codePoint >>> 6)));
                            out[outIndex++] = (byte) (0x80 | (0x3F & codePoint));
                        } else {
                            // A lone surrogate is reported as unpaired before any out-of-room
                            // handling.
                            if (Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE
                                    && (inIndex + 1 == in.length() || !Character.isSurrogatePair(c, in.charAt(inIndex + 1)))) {
                                throw new UnpairedSurrogateException(inIndex, inLength);
                            }
                            // Not enough room left in the output for this character.
                            WriteFailures.report(c, outIndex);
                            // After reporting the char and output position, the method returns 0
                            // instead of an output index.
                            return 0;
                        }
                    }
                }
                return outIndex;
            }
            default: {
                // Long indices are what UnsafeWriter.putByte takes here.
                long outIndex = off;
                long outIndexLimit = len + outIndex;
                var inLength = in.length();
                var inIndex = 0;
                // Every char needs at least one byte, so more chars than len can never fit; the
                // second test keeps off+len within out.
                if (inLength > len || out.length - len < off) {
                    throw new ArrayIndexOutOfBoundsException("Failed writing " + in.charAt(inLength - 1) + " at index " + (off + len));
                }
                // Handle ASCII first.
                for (; inIndex < inLength; outIndex++, inIndex++) {
                    final var c = in.charAt(inIndex);
                    if (c >= 0x80) {
                        break;
                    }
                    // No limit test is needed here because inLength is at most len, so this prefix
                    // stays below off+len.
                    UnsafeWriter.putByte(out, outIndex, (byte) c);
                }
                if (inIndex == inLength) {
                    // We are done, it was ASCII encoded.
                    return (int) outIndex;
                }
                // Same branch order and room checks as mode 0, writing through UnsafeWriter.
                for (; inIndex < inLength; inIndex++) {
                    final var c = in.charAt(inIndex);
                    if (c < 0x80 && outIndex < outIndexLimit) {
                        UnsafeWriter.putByte(out, outIndex++, (byte) c);
                    } else if (c < 0x800 && outIndex <= outIndexLimit - 2) {// 11 bits, two UTF-8 bytes
                        UnsafeWriter.putByte(out, outIndex++, (byte) ((0xF << 6) | (c >>> 6)));
                        UnsafeWriter.putByte(out, outIndex++, (byte) (0x80 | (0x3F & c)));
                    } else if ((c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c) && outIndex <= outIndexLimit - 3) {// 16 bits, three UTF-8 bytes
                        UnsafeWriter.putByte(out, outIndex++, (byte) ((0xF << 5) | (c >>> 12)));
                        UnsafeWriter.putByte(out, outIndex++, (byte) (0x80 | (0x3F & (c >>> 6))));
                        UnsafeWriter.putByte(out, outIndex++, (byte) (0x80 | (0x3F & c)));
                    } else if (outIndex <= outIndexLimit - 4) {// 21 bits, four UTF-8 bytes
                        // Minimum code point represented by a surrogate pair is 0x10000, 17 bits, four UTF-8
                        // bytes
                        final char low;
                        // As in mode 0, the pair consumes two input chars.
                        if (inIndex + 1 == in.length() || !Character.isSurrogatePair(c, (low = in.charAt(++inIndex)))) {
                            throw new UnpairedSurrogateException(inIndex - 1, inLength);
                        }
                        int codePoint = Character.toCodePoint(c, low);
                        UnsafeWriter.putByte(out, outIndex++, (byte) ((0xF << 4) | (codePoint >>> 18)));
                        UnsafeWriter.putByte(out, outIndex++, (byte) (0x80 | (0x3F & (codePoint >>> 12))));
                        UnsafeWriter.putByte(out, outIndex++, (byte) (0x80 | (0x3F & (codePoint >>> 6))));
                        UnsafeWriter.putByte(out, outIndex++, (byte) (0x80 | (0x3F & codePoint)));
                    } else {
                        if (Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE
                                && (inIndex + 1 == inLength || !Character.isSurrogatePair(c, in.charAt(inIndex + 1)))) {
                            throw new UnpairedSurrogateException(inIndex, inLength);
                        }
                        // Unlike mode 0, running out of room throws instead of reporting and
                        // returning 0.
                        throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + outIndex);
                    }
                }
                // As in mode 0, this is the absolute index after the last byte written.
                return (int) outIndex;
            }
        }
    }
}

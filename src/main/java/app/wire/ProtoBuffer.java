/*
 * Reads and writes little-endian fixed-width integers, 7-bit varints and UTF-8 strings over one
 * byte array. The sequential methods move a single cursor, position, while the ...At methods take
 * an explicit offset and leave the cursor alone. No method grows the array, so callers size it
 * first, using utf8Length and varintSize where needed. The ...With readers pass the raw value
 * through a DatabaseHelper when one is given. Strings of up to 2048 bytes decode through a char
 * buffer kept on the instance; longer ones go to the JDK decoder.
 */
package app.wire;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import codec.DatabaseHelper;

public class ProtoBuffer {
    /**
     * Scratch space for decodeUtf8, created lazily by ensureCharBuffer and reused across calls,
     * which is why decodeUtf8 is synchronized.
     */
    public char[] charBuffer = null;
    public byte[] bytes;
    /**
     * Cursor for the sequential read and write methods; the ...At methods neither read nor change
     * it.
     */
    public int position;

    public ProtoBuffer(int capacity) {
        this(new byte[capacity]);
    }

    public ProtoBuffer(byte[] buffer) {
        this(buffer, 0);
    }

    public ProtoBuffer(byte[] buffer, int pos) {
        bytes = buffer;
        position = pos;
    }

    /**
     * Counts the bytes encodeUtf8 will write: 1 below U+0080, 2 below U+0800, 3 for other
     * non-surrogate chars and 4 for a surrogate pair, whose second char is skipped. "é€" gives 2 +
     * 3 = 5.
     */
    public static int utf8Length(String string) {
        int length = string.length();
        int byteCount = 0;
        for (int i = 0; i < length; ++i) {
            char c = string.charAt(i);
            if (c < 0x80) ++byteCount;
            else if (c< 0x800) byteCount += 2;
            else if (c< Character.MIN_SURROGATE||c> Character.MAX_SURROGATE) byteCount += 3;
            else {
                // A surrogate is taken as the start of a pair, so the char after it is consumed
                // without being examined.
                byteCount += 4;
                ++i;
            }
        }
        return byteCount;
    }

    /**
     * Writes the UTF-8 bytes from position and moves position past them. The array must already
     * have utf8Length(string) free bytes, or an ArrayIndexOutOfBoundsException is thrown partway
     * through.
     */
    private void encodeUtf8(String string) {
        byte[] bytes = this.bytes;
        int pos = position;
        for (int i = 0, l = string.length(); i < l; i++) {
            char c = string.charAt(i);
            if (c < 0x80) bytes[pos++] = (byte) c;
            else if (c < 0x800) {
                // é (U+00E9) becomes 0xC3 0xA9: 0xE9 >>> 6 is 3, which is or'd with 0xC0, and 0xE9
                // & 0x3F is 0x29, which is or'd with 0x80.
                bytes[pos++] = (byte) ((c >>> 6) | 0xC0);
                bytes[pos++] = (byte) ((c & 0x3F) | 0x80);
            } else if (c< Character.MIN_SURROGATE||c> Character.MAX_SURROGATE) {
                bytes[pos++] = (byte) ((c >>> 12) | 0xE0);
                bytes[pos++] = (byte) (((c >>> 6) & 0x3F) | 0x80);
                bytes[pos++] = (byte) ((c & 0x3F) | 0x80);
            } else {
                char c2 = string.charAt(++i);
                // combines the surrogate pair into its code point
                int code = (c << 10) + c2 - 56613888;
                // The 56613888 above equals (0xD800 << 10) + 0xDC00 - 0x10000, so the sum removes
                // both surrogate bases and adds 0x10000 back; the code point is then split into
                // 3+6+6+6 bits under an 0xF0 lead.
                bytes[pos++] = (byte) ((code >>> 18) | 0xF0);
                bytes[pos++] = (byte) (((code >>> 12) & 0x3F) | 0x80);
                bytes[pos++] = (byte) (((code >>> 6) & 0x3F) | 0x80);
                bytes[pos++] = (byte) ((code & 0x3F) | 0x80);
            }
        }
        position = pos;
    }

    /**
     * Returns the instance buffer. On first use it allocates 256 chars for small requests and 2048
     * otherwise, and a later larger request replaces it with 2048. Decoded chars never outnumber
     * input bytes, so 2048 covers the lengths that readString and readStringWith pass in.
     */
    private char[] ensureCharBuffer(int size) {
        char[] charBuffer = this.charBuffer;
        if (charBuffer == null) {
            charBuffer = size <= 256 ? new char[256] : new char[2048];
            this.charBuffer = charBuffer;
        } else if (charBuffer.length < size) {
            charBuffer = new char[2048];
            this.charBuffer = charBuffer;
        }
        return charBuffer;
    }

    /**
     * Bytes writeVarintAt needs, one per started 7-bit group; 300 gives 2. Negative ints never
     * shift down to zero, so they take 5.
     */
    public static int varintSize(int value) {
        if ((value >> 7) == 0) return 1;
        if ((value >> 14) == 0) return 2;
        if ((value >> 21) == 0) return 3;
        if ((value >> 28) == 0) return 4;
        return 5;
    }

    /**
     * Reads 8 little-endian bytes at position and returns decryptor.decodeLong of them when a
     * decryptor is given, otherwise the raw value.
     */
    public long readLong(DatabaseHelper decryptor) {
        long value = readLongRaw();
        return decryptor != null ? decryptor.decodeLong(value) : value;
    }

    /**
     * Least significant byte first. The & 0xFFL keeps each byte unsigned so that sign bits cannot
     * spill into higher bytes.
     */
    public long readLongAt(int pos) {
        return (bytes[pos++] & 0xFFL) |
                ((bytes[pos++] & 0xFFL) << 8) |
                ((bytes[pos++] & 0xFFL) << 16) |
                ((bytes[pos++] & 0xFFL) << 24) |
                ((bytes[pos++] & 0xFFL) << 32) |
                ((bytes[pos++] & 0xFFL) << 40) |
                ((bytes[pos++] & 0xFFL) << 48) |
                ((bytes[pos] & 0xFFL) << 56);
    }

    /**
     * Writes the value 7 bits at a time, low group first, with 0x80 set on every byte but the
     * last; >>> makes negative values end after 5 bytes. 300 becomes 0xAC 0x02. Returns the offset
     * just after the last byte.
     */
    public int writeVarintAt(int pos, int value) {
        while ((value & 0xFFFFFF80) != 0) {
            bytes[pos++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        bytes[pos++] = (byte) value;
        return pos;
    }

    public double readDouble(DatabaseHelper decryptor) {
        return Double.longBitsToDouble(readLong(decryptor));
    }

    public void writeVarint(int value) {
        position = writeVarintAt(position, value);
    }

    /**
     * As in readDouble, the decryptor acts on the raw bits before they are turned into a
     * floating-point value.
     */
    public float readFloat(DatabaseHelper decryptor) {
        return Float.intBitsToFloat(readIntWith(decryptor));
    }

    /**
     * XORs count bytes from start as little-endian 8-byte words, folds the leftover 0 to 7 bytes
     * into the low bits of one more word, then rotates left by 8 times start mod 8. For count 11
     * that is one word plus 3 bytes at shifts 0, 8 and 16.
     */
    public long xorChecksum(int start, int count) {
        long total = 0;
        if (count <= 0) return 0;
        int wordCount = count >> 3;
        int tailCount = count & 7;
        int pos = start;
        for (int i = 0; i < wordCount; i++) {
            total ^= readLongAt(pos);
            pos += 8;
        }
        int shift = 0;
        for (int limit = tailCount << 3; shift < limit; shift += 8) {
            total ^= (bytes[pos++] & 0xFFL) << shift;
        }
        // When start is a multiple of 8, rotate is 0 and Java masks the shift of 64 to 0, so total
        // comes back unchanged.
        int rotate = (start & 7) << 3;
        return (total << rotate) | (total >>> (64 - rotate));
    }

    public void writeLong(long value) {
        writeLongAt(position, value);
        position += 8;
    }

    /**
     * Only the low byte is masked, so the high byte's sign carries into the short: bytes 0xFF 0xFF
     * give -1.
     */
    public short readShort() {
        byte[] bytes = this.bytes;
        int pos = position;
        short value = (short) ((bytes[pos++] & 0xFF) | ((bytes[pos++]) << 8));
        position = pos;
        return value;
    }

    /**
     * Copies into a new array, so the result shares no storage with the buffer.
     */
    public byte[] readBytes(int len) {
        byte[] result = new byte[len];
        System.arraycopy(bytes, position, result, 0, len);
        position += len;
        return result;
    }

    /**
     * The cursor advances by the stored len, whatever size decodeBytes returns.
     */
    public byte[] readBytesWith(DatabaseHelper decryptor, int len) {
        byte[] encrypted = readBytes(len);
        return decryptor != null ? decryptor.decodeBytes(encrypted) : encrypted;
    }

    public int readInt() {
        byte[] bytes = this.bytes;
        int pos = position;
        int value = (bytes[pos++] & 0xFF)
                | ((bytes[pos++] & 0xFF) << 8)
                | ((bytes[pos++] & 0xFF) << 16)
                | ((bytes[pos++]) << 24);
        position = pos;
        return value;
    }

    public void writeShort(short value) {
        byte[] bytes = this.bytes;
        int pos = position;
        bytes[pos++] = (byte) value;
        bytes[pos++] = (byte) (value >> 8);
        position = pos;
    }

    /**
     * With no decryptor, or a length of zero or less, this is just readString. Otherwise the
     * stored bytes are copied, passed to decodeBytes and decoded as UTF-8, and a null result gives
     * null; in that branch the cursor moves by the stored len, not the decoded length.
     */
    public String readStringWith(DatabaseHelper decryptor, int len) {
        String result;
        if (decryptor == null || len <= 0) {
            result = readString(len);
        } else {
            byte[] encrypted = Arrays.copyOfRange(bytes, position, position + len);
            byte[] raw = decryptor.decodeBytes(encrypted);
            result = raw == null ? null
                    : raw.length > 2048 ? new String(raw, StandardCharsets.UTF_8)
                    : decodeUtf8(raw, 0, raw.length);
            position += len;
        }
        return result;
    }

    /**
     * A negative len means null and 0 means the empty string, and neither moves the cursor; longer
     * runs are decoded in place.
     */
    public String readString(int len) {
        if (len < 0) return null;
        if (len == 0) return "";
        String result = len > 2048
                ? new String(bytes, position, len, StandardCharsets.UTF_8)
                : decodeUtf8(bytes, position, len);
        position += len;
        return result;
    }

    public final void writeByte(byte value) {
        bytes[position++] = value;
    }

    /**
     * Inverse of writeVarintAt. A byte with its continuation bit set is negative, so once shifted
     * into place it makes result negative. The >> test against zero therefore finds the last byte,
     * and the next mask drops both the sign-extended bits and the continuation bit.
     */
    public int readVarint() {
        byte[] bytes = this.bytes;
        int pos = position;
        byte b = bytes[pos++];
        int result;
        if ((b >> 7) == 0) {
            result = b;
        } else {
            // For 0xAC 0x02: 0x2C | (2 << 7) is 300, and 300 >> 14 is 0, so decoding stops after
            // two bytes.
            if (((result = (b & 0x7F) | (bytes[pos++] << 7)) >> 14) == 0) {
            } else if (((result = (result & 0x3FFF) | (bytes[pos++] << 14)) >> 21) == 0) {
            } else if (((result = (result & 0x1FFFFF) | (bytes[pos++] << 21)) >> 28) == 0) {
            } else {
                // A fifth byte supplies only its low 4 bits; the rest shift out of the int.
                result = (result & 0xFFFFFFF) | (bytes[pos++] << 28);
            }
        }
        this.position = pos;
        return result;
    }

    public int readIntWith(DatabaseHelper decryptor) {
        int encrypted = readInt();
        return decryptor != null ? decryptor.decodeInt(encrypted) : encrypted;
    }

    /**
     * Like readInt but at start, leaving position alone. The top byte is not masked because its
     * sign belongs in bit 31.
     */
    public int readIntAt(int start) {
        byte[] bytes = this.bytes;
        int pos = start;
        return (bytes[pos++] & 0xFF)
                | ((bytes[pos++] & 0xFF) << 8)
                | ((bytes[pos++] & 0xFF) << 16)
                | ((bytes[pos]) << 24);
    }

    public void writeBytes(byte[] data) {
        int len = data.length;
        if (len > 0) {
            System.arraycopy(data, 0, bytes, position, len);
            position += len;
        }
    }

    public byte readByte() {
        return bytes[position++];
    }

    /**
     * Mirror of readLongAt: least significant byte first, position unchanged.
     */
    public void writeLongAt(int pos, long value) {
        byte[] bytes = this.bytes;
        bytes[pos++] = (byte) value;
        bytes[pos++] = (byte) (value >> 8);
        bytes[pos++] = (byte) (value >> 16);
        bytes[pos++] = (byte) (value >> 24);
        bytes[pos++] = (byte) (value >> 32);
        bytes[pos++] = (byte) (value >> 40);
        bytes[pos++] = (byte) (value >> 48);
        bytes[pos] = (byte) (value >> 56);
    }

    public void writeInt(int value) {
        byte[] bytes = this.bytes;
        int pos = position;
        bytes[pos++] = (byte) value;
        bytes[pos++] = (byte) (value >> 8);
        bytes[pos++] = (byte) (value >> 16);
        bytes[pos++] = (byte) (value >> 24);
        position = pos;
    }

    /**
     * Writes only the UTF-8 bytes, with no length; null and empty write nothing. Callers must
     * record the length themselves, since readString needs it.
     */
    public void writeString(String value) {
        if (value != null && !value.isEmpty()) encodeUtf8(value);
    }

    public void writeIntAt(int pos, int value) {
        byte[] bytes = this.bytes;
        bytes[pos++] = (byte) value;
        bytes[pos++] = (byte) (value >> 8);
        bytes[pos++] = (byte) (value >> 16);
        bytes[pos] = (byte) (value >> 24);
    }

    public long readLongRaw() {
        long value = readLongAt(position);
        position += 8;
        return value;
    }

    /**
     * Decodes len bytes at offset into the shared char buffer and throws IllegalArgumentException
     * on a malformed sequence. Range checks use signed byte comparisons: continuation bytes 0x80
     * to 0xBF are negative, so > (byte) 0xBF rejects both 0xC0 to 0xFF and 0x00 to 0x7F.
     */
    public synchronized String decodeUtf8(byte[] bytes, int offset, int len) {
        char[] characters = ensureCharBuffer(len);
        int outputIndex = 0;
        int end = offset + len;
        while (offset < end) {
            byte byte1 = bytes[offset++];
            if (byte1 >= 0) {
                characters[outputIndex++] = (char) byte1;
                continue;
            }
            int codePoint;
            // For a two-byte lead, 0xC0 and 0xC1 would be overlong and 0x80 to 0xBF are stray
            // continuation bytes, hence the < 0xC2 test.
            if (byte1 < (byte) 0xE0) {
                byte byte2 = bytes[offset++];
                if (byte1 < (byte) 0xC2 || byte2 > (byte) 0xBF) {
                    throw new IllegalArgumentException("Invalid String");
                }
                codePoint = ((byte1 & 0x1F) << 6) | (byte2 & 0x3F);
            } else if (byte1 >= (byte) 0xF0) {
                byte byte2 = bytes[offset++];
                byte byte3 = bytes[offset++];
                byte byte4 = bytes[offset++];
                // The shift test keeps the code point within U+10000 to U+10FFFF. For 0xF0 0x80,
                // -16 << 28 is 0 and -128 + 0x70 is -16, so >> 30 gives -1 and the decode throws;
                // 0xF0 0x90 sums to 0 and passes.
                if (byte2 > (byte) 0xBF || (((byte1 << 28) + (byte2 + 0x70)) >> 30) != 0
                        || byte3 > (byte) 0xBF || byte4 > (byte) 0xBF) {
                    throw new IllegalArgumentException("Invalid String");
                }
                codePoint = ((byte1 & 7) << 18) | ((byte2 & 0x3F) << 12)
                        | ((byte3 & 0x3F) << 6) | (byte4 & 0x3F);
                // high surrogate: ((codePoint - 0x10000) >>> 10) + 0xD800
                characters[outputIndex++] = (char) ((codePoint >>> 10) + 0xD7C0);
                // 0xD7C0 is 0xD800 minus 0x10000 >> 10, which folds the subtraction into one
                // constant; the low 10 bits become the low surrogate.
                codePoint = (codePoint & 0x3FF) + Character.MIN_LOW_SURROGATE;
            } else {
                byte byte2 = bytes[offset++];
                byte byte3 = bytes[offset++];
                // 0xE0 followed by a byte below 0xA0 is overlong, and 0xED followed by 0xA0 or
                // above would encode a surrogate in U+D800 to U+DFFF.
                if (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0
                        || byte1 == (byte) 0xED && byte2 >= (byte) 0xA0
                        || byte2 > (byte) 0xBF || byte3 > (byte) 0xBF) {
                    throw new IllegalArgumentException("Invalid String");
                }
                codePoint = ((byte1 & 0x0F) << 12) | ((byte2 & 0x3F) << 6) | (byte3 & 0x3F);
            }
            characters[outputIndex++] = (char) codePoint;
        }
        // A sequence cut off by the end of the range reads past end, and that overrun is caught
        // here after the loop.
        if (offset > end) {
            throw new IllegalArgumentException("Invalid String");
        }
        return new String(characters, 0, outputIndex);
    }
}

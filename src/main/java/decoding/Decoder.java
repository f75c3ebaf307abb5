package decoding;

import java.nio.charset.StandardCharsets;

/** Gives the bytes of a hidden string back as text; the key is not used, nothing is decoded. */
public class Decoder {
    public String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}

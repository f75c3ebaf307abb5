package codec;

import java.nio.charset.StandardCharsets;

/** Turns the text of a hidden string into bytes for {@link decoding.Decoder}. */
public final class Codec {
    private Codec() {}

    public static byte[] toBytes(String text, int flags) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}

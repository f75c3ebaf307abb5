/*
 * HMAC-MD5 signing helper. The key is encoded as UTF-8 and the content as US-ASCII, and the
 * 16-byte MAC is returned as 32 lowercase hex characters.
 */
package ad.tracking;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.log.Logger;

public abstract class SignatureUtils {

    public static String hmacMd5(String content, String KEY_STRING) {
        try {
            final byte[] byteKey = KEY_STRING.getBytes(StandardCharsets.UTF_8);

            SecretKeySpec secretKeySpec = new SecretKeySpec(byteKey, "HmacMD5");
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(secretKeySpec);
            // US-ASCII encoding turns each non-ASCII character of the content into '?' before
            // signing.
            byte[] signBytes = mac.doFinal(content.getBytes(StandardCharsets.US_ASCII));
            return bytes2Hex(signBytes);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            Logger.errorLog("SeSecurityUtils", "get h mac failed");
        }
        // Reached only when the key is rejected or HmacMD5 is unavailable; callers then receive
        // null rather than an exception.
        return null;
    }

    private static String bytes2Hex(byte[] byteArray) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (byte b : byteArray) {
            // Masking with 0xFF maps a negative byte into 0-255, so byte -1 gives ff rather than
            // ffffffff; a single digit gets a leading 0, so 0x0a becomes 0a.
            tmp = Integer.toHexString(0xFF & b);
            if (tmp.length() == 1) {
                sb.append(0);
            }
            sb.append(tmp);
        }
        return sb.toString();
    }
    public static String getKeyString() {
        // Encodes the literal to US-ASCII bytes and decodes them with the platform charset before
        // returning it.
        byte[] bytes = "SIGNING_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
        return new String(bytes);
    }

}

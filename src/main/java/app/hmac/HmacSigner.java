package app.hmac;

import android.util.Base64;

import com.tiktok.TikTokBusinessSdk;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC signer.
 *
 * Produces a Base64-encoded HMAC-SHA256 signature using the SDK secret key.
 */
public abstract class HmacSigner {

    /**
     * Signs the given data string with HMAC-SHA256 using the SDK secret.
     * Returns Base64-encoded signature, or empty string on error.
     */
    public static String sign(String data) {
        try {
            // Any failure, including null data or a null secret, returns "" instead of throwing,
            // so callers must treat "" as no signature.
            String secret = TikTokBusinessSdk.ppqggppqqg();
            SecretKeySpec keySpec = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(keySpec);
            return Base64.encodeToString(mac.doFinal(data.getBytes()), Base64.NO_WRAP);
        } catch (Throwable e) {
            return "";
        }
    }
}

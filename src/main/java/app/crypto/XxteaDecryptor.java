/*
 * Restores '-', '_' and '*' to '+', '/' and '=', then decrypts via Xxtea; empty input gives an
 * empty string.
 */
package app.crypto;

import android.text.TextUtils;

import app.log.AdLog;

public abstract class XxteaDecryptor {

	public static String decrypt(String encoded, String key) {

		if(TextUtils.isEmpty(encoded)) {
			return "";
		}
		String base64 = "";
		try {
			base64 = encoded.replace("-", "+").replace("_", "/").replace("*", "=");
			return Xxtea.decryptBase64(base64, key);
		} catch (Throwable ex) {
			AdLog.log("xxtea decrypt failed: " + ex);
			// On any error the substituted text is returned instead of plaintext.
			return base64;
		}

	}
}

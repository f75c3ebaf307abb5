package app.crypto;

import android.text.TextUtils;

import app.log.AdLog;

public abstract class XxteaDecryptor {

	public static String decrypt(String c, String key) {

		if(TextUtils.isEmpty(c)) {
			return "";
		}
		String old = "";
		try {
			// Maps URL-safe characters back to standard Base64 before decoding.
			old = c.replace("-", "+").replace("_", "/").replace("*", "=");
			return Xxtea.decryptBase64(old, key);
		} catch (Throwable ex) {
			AdLog.log("xxtea decrypt failed: " + ex);
			// On failure this returns the remapped input, not plaintext.
			return old;
		}

	}
}

/*
 * XXTEA encryption over byte arrays with a 16-byte key, plus UTF-8 and Base64 string wrappers.
 * Bytes are packed little-endian into ints, encryption appends the plaintext length as a final
 * word, the rounds mix the words in place, and the words are unpacked again; decryption runs the
 * rounds in reverse and trims the padding using that length word.
 */
package app.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public abstract class Xxtea {

	//加密字符串，返回原始的byte[]
	public static final byte[] encryptString(String content, String key) {
		try {
			return encrypt(content.getBytes("UTF-8"), key.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	//传入BASE64编码的信息，解密后转为String返回
	public static final String decryptBase64(String rawData, String key) {
		try {
			byte[] r = decryptBytes(Base64.decode(rawData, Base64.DEFAULT), key);
			if (r == null) {
				return null;
			}
			return new String(r, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	//key不足16字节补零，超过16字节则截断
	private static byte[] padKey(byte[] key) {
		// Shorter keys are zero-filled and longer ones are cut, so keys that share their first 16
		// bytes behave the same.
		if(key.length == 16) return key;
		byte[] k = new byte[16];
		if(key.length < 16) System.arraycopy(key, 0, k, 0, key.length);
		else System.arraycopy(key, 0, k, 0, 16);

		return k;
	}

	//解密返回byte[]，传入的是原始crypt出来的bytes
	public static final byte[] decryptBytes(byte[] rawData, String key) {
		try {
			return decryptRaw(rawData, key.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	//解密成功返回String，传入的是原始crypt出来的bytes
	public static final String decryptToString(byte[] rawData, String key) {
		try {
			byte[] r = decryptBytes(rawData, key);
			if (r == null) {
				return null;
			}
			return new String(r, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static final byte[] encrypt(byte[] data, byte[] key) {
		// Empty data is returned as is; for example, 5 bytes become 2 words plus the length word,
		// giving 12 output bytes.
		return (data.length == 0) ? data : toByteArray(encodeBlocks(toIntArray(data, true), toIntArray(padKey(key), false)), false);
	}

	public static final byte[] decryptRaw(byte[] data, byte[] key) {
		return (data.length == 0) ? data : toByteArray(decodeBlocks(toIntArray(data, false), toIntArray(padKey(key), false)), true);
	}

	private static int[] encodeBlocks(int[] v, int[] k) {
		int l = v.length, l_1 = l - 1;
		if(l_1 < 1) return v;

		int DELTA = 0x9E3779B9;
		// Shorter arrays get more rounds: 2 words give 32 rounds, 3 words give 23.
		int n = 6 + 52 / l;
		int sum = 0, z = v[l_1], y, e;
		while(n-- > 0) {
			sum += DELTA;
			e = sum >>> 2 & 3;
			for(int p = 0; p < l_1; p++) {
				y = v[p + 1];
				// Each word is mixed with its right neighbour and the already updated left word;
				// the last word wraps around to v[0].
				v[p] += mix(sum, y, z, p, e, k);
				z = v[p];
			}
			y = v[0];
			v[l_1] += mix(sum, y, z, l_1, e, k);
			z = v[l_1];
		}
		return v;
	}
	private static int[] decodeBlocks(int[] v, int[] k) {
		int l = v.length, l_1 = l - 1;
		if(l_1 < 1) return v;

		final int DELTA = 0x9E3779B9;
		int n = 6 + 52 / l;
		// DELTA is odd, so sum returns to zero only after exactly n subtractions, even with int
		// overflow.
		int sum = n * DELTA, z, y, e;
		while(sum != 0) {
			y = v[0];
			e = sum >>> 2 & 3;
			for(int p = l_1; p > 0; p--) {
				z = v[p - 1]; y = v[p] - mix(sum, y, z, p, e, k);
				v[p] = y;
			}
			z = v[l_1]; y = v[0] - mix(sum, y, z, 0, e, k);
			v[0] = y;
			sum -= DELTA;
		}
		return v;
	}

	private static int mix(int sum, int y, int z, int p, int e, int[] k) {
		return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
	}

	private static int[] toIntArray(byte[] data, boolean includeLength) {
		int n = (((data.length & 3) == 0) ? (data.length >>> 2) : ((data.length >>> 2) + 1));
		int[] result;
		if (includeLength) {
			result = new int[n + 1];
			result[n] = data.length;
		} else {
			result = new int[n];
		}
		n = data.length;
		for (int i = 0; i < n; ++i) {
			// Byte i lands in word i/4 at bit 8*(i%4); the 0xff mask stops negative bytes from
			// sign-extending.
			result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
		}

		return result;
	}

	private static byte[] toByteArray(int[] data, boolean includeLength) {
		int n = data.length << 2;

		if (includeLength) {
			int m = data[data.length - 1];

			n -= 4;

			// With 3 words n is 8, so a stored length outside 5..8 means a wrong key or bad data
			// and returns null.
			if ((m < (n - 3)) || (m > n)) {
				return null;
			}
			n = m;
		}
		byte[] result = new byte[n];

		for (int i = 0; i < n; ++i) {
			result[i] = (byte)(data[i >>> 2] >>> ((i & 3) << 3));
		}
		return result;
	}
}

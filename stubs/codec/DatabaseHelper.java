// Stands in for FastKV's FastCipher, the decryption side that ProtoBuffer calls (FastKV is not served).
package codec;

public interface DatabaseHelper {
    long decodeLong(long value);

    int decodeInt(int value);

    byte[] decodeBytes(byte[] value);
}

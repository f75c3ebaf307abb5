// Stands in for FastKV's FastEncoder, the object encoder (FastKV is not served).
package codec;

public interface AppSession {
}

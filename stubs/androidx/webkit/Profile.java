// Stands in for androidx.webkit's Profile (androidx.webkit is not served).
package androidx.webkit;

public interface Profile {
}

// Stands in for androidx.webkit's ProfileStore (androidx.webkit is not served).
package androidx.webkit;

import java.util.List;

public interface ProfileStore {
    Profile getOrCreateProfile(String name);

    Profile getProfile(String name);

    List<String> getAllProfileNames();

    boolean deleteProfile(String name);
}

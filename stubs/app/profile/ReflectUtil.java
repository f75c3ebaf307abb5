// Stands in for androidx.webkit's internal ProfileImpl (androidx.webkit is not served).
package app.profile;

import androidx.webkit.Profile;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;

final class ReflectUtil implements Profile {
    private final ProfileBoundaryInterface boundary;

    ReflectUtil(ProfileBoundaryInterface boundary) {
        this.boundary = boundary;
    }
}

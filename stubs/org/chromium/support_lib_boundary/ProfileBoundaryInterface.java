// Stands in for the WebView support-library boundary interface shipped inside androidx.webkit (not served).
package org.chromium.support_lib_boundary;

public interface ProfileBoundaryInterface {
}

// The name under which the tree's copy of androidx.webkit's internals reaches its
// WebViewFeatureInternal: the multi-profile feature as the copy's own feature class, and the real
// unsupported-operation error of androidx.webkit.
package app.profile;

import androidx.webkit.WebViewFeature;
import androidx.webkit.internal.WebViewFeatureInternal;

import org.chromium.support_lib_boundary.util.Features;

final class FeatureRegistry {
    static final BoundaryFeature PROFILE = new BoundaryFeature.NeverSupportedFeature(WebViewFeature.MULTI_PROFILE, Features.MULTI_PROFILE);

    static UnsupportedOperationException unsupportedException() {
        return WebViewFeatureInternal.getUnsupportedOperationException();
    }
}

/*
 * These tests check that OverlayManager hands out one overlay view per activity and, once the
 * overlay is removed, builds a new one for the next activity.
 */
package app.chat.api;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayManagerTest {
    @Test
    public void theSplashOverlayIsOneViewThatIsTakenOffTheScreenAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout overlay = OverlayManager.INSTANCE.getOrCreateOverlay(activity);
        // A second request for the same activity returns the same view.
        assertSame(overlay, OverlayManager.INSTANCE.getOrCreateOverlay(activity));

        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay);
        // The overlay is attached to the decor view first, so removal has a parent to detach it
        // from.
        OverlayManager.INSTANCE.removeOverlay();
        assertNull(overlay.getParent());

        // once taken off, the overlay is let go: the next screen gets one of its own
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // The next overlay is built with the new activity as its context.
        assertSame(next, OverlayManager.INSTANCE.getOrCreateOverlay(next).getContext());
    }
}

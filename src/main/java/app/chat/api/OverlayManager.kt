/*
 * Holds a single full-screen transparent FrameLayout shared by all callers. It is created on the
 * first request, and removeOverlay detaches it and drops the reference so the next request builds
 * a fresh one.
 */
package app.chat.api

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout

object OverlayManager {
    /**
     * The view keeps the context of the activity that created it until removeOverlay clears this
     * field.
     */
    private var overlayView: FrameLayout? = null

    fun removeOverlay() {
        val ov = overlayView ?: return
        (ov.parent as? ViewGroup)?.removeView(ov)
        overlayView = null
    }

    fun getOrCreateOverlay(activity: Activity): FrameLayout {

        if (overlayView == null) {

            overlayView = FrameLayout(activity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                setBackgroundColor(Color.TRANSPARENT) // transparent
            }
        }

        return overlayView!!
    }

}

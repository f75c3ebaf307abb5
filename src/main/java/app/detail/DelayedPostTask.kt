/*
 * Suspends for 200 ms, then asks the scroll view to scroll fully downward from its own message
 * queue.
 */
package app.detail

import android.view.View
import app.ui.binding.ContentBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedPostTask internal constructor(private val binding: ContentBinding) {

  suspend operator fun invoke(scope: CoroutineScope) {
    delay(200)
    binding.scrollView.post { runPostedAction(binding) }
  }

  private fun runPostedAction(binding: ContentBinding) {
    val direction = View.FOCUS_DOWN
    // FOCUS_DOWN makes fullScroll jump to the bottom of the content.
    binding.scrollView.fullScroll(direction)
  }

}

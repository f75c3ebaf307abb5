/*
 * Declares a single factory method that builds an Animator for a given target View.
 */
package app.animation;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
    Animator createAnimator(View target);
}

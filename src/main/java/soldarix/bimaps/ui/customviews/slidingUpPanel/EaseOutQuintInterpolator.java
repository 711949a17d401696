/*
 * Ease-out curve that starts fast and slows down: input 0 gives 0, 0.5 gives 0.96875, 1 gives 1.
 */
package soldarix.bimaps.ui.customviews.slidingUpPanel;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
  @Override
  public float getInterpolation(float input) {
    // f(x) = (x-1)^5 + 1
    input -= 1.0f;
    return input * input * input * input * input + 1.0f;
  }
}

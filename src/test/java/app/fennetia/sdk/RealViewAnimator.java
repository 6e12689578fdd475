package app.fennetia.sdk;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;

/**
 * Lets switchers (ViewAnimator) run their real code, animations included, in place of
 * Robolectric's shadow, which switches children without animating them; the slot machine lands
 * on the ends of those animations.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends org.robolectric.shadows.ShadowViewGroup {
}

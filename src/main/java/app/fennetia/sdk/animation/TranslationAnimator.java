/*
 * Builds vertical shake animations for views through one shared instance.
 */
package app.fennetia.sdk.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public final class TranslationAnimator {
    public static final TranslationAnimator INSTANCE = new TranslationAnimator();

    private TranslationAnimator() {
    }

    /**
     * Keyframes go up by length, back to rest, up a third as far, then back to rest. For example,
     * length 30 gives -30, 0, -10, 0. The returned animator is not started.
     */
    public final ObjectAnimator shake(View view, float length) {
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(
            view,
            "translationY",
            -length, 0.0F, -length / 3, 0.0F
            );
        shakeAnimator.setDuration(500);
        return shakeAnimator;
    }
}

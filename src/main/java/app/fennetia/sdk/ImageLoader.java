package app.fennetia.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Loads the pictures the screens show, and tells which other apps are installed.
 */
public class ImageLoader {

    /** True when the package is installed with at least the given version code. */
    public static boolean isPackageInstalled(Context context, String packageName, int minVersionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // A minVersionCode of 0 or less accepts any installed version.
            return info.versionCode >= minVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gives false rather than an error.
            return false;
        }
    }

    /** Loads the picture into the view, fading in or not, with corners rounded by the given dp (0 for none). */
    public static void setImage(ImageView view, int drawableId, boolean fade, int cornerRadiusDp, Callback callback) {
        RequestCreator request = Picasso.get().load(drawableId);
        if (!fade) {
            // Picasso fades in by default, so only the no-fade case needs a call.
            request.noFade();
        }
        if (cornerRadiusDp > 0) {
            // The radius is turned into pixels for the view's display, with a margin of 0. A
            // radius of 0 or less adds no transform.
            request.transform(new RoundedCornersTransformation((int) ViewUtils.dpToPx(view.getContext(), cornerRadiusDp), 0));
        }
        request.into(view, callback);
    }

    public static void setOnClick(View view, Function1<? super View, Unit> onClick) {
        // Adapts the Kotlin function to a click listener; its Unit result is dropped.
        view.setOnClickListener(onClick::invoke);
    }

    /** Moves the bar to the value over half a second, then runs onEnd. */
    public static void animateProgress(ProgressBar progressBar, int value, Function0<Unit> onEnd) {
        // Starts from the bar's current progress, so a later call carries on from wherever the bar
        // now stands.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), value);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel, so onEnd runs then too.
                onEnd.invoke();
            }
        });
        animator.start();
    }
}

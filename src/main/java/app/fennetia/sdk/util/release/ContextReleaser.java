package app.fennetia.sdk.util.release;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Lets go of what was started for a context that is no longer needed.
 */
public final class ContextReleaser {
    private ContextReleaser() {
    }

    /** Cancels the image loads tagged with the context. */
    public static void release(Context context) {
        // Only loads tagged with this same context object are cancelled; others keep running.
        Picasso.get().cancelTag(context);
    }
}

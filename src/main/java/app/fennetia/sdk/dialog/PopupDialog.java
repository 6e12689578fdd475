package app.fennetia.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A dialog with no frame of its own that shows the given content.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context) {
        super(context);
        // This must come before any content is set, since a window feature can't be requested
        // after the window's decor exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent, so only the content's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setContent(View content) {
        setContentView(content);
    }

    /** Closes the dialog without cancelling it, so its cancel listener is not told. */
    public void close() {
        dismiss();
    }
}

package app.fennetia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.fennetia.sdk.MainPageV4Activity;

/**
 * The main page's promotion-code button: shown while a code is on offer, and opens its dialog.
 */
public class PromotionCodeView extends TextView {

    public PromotionCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Works only inside the main page: any other context fails the cast with
        // ClassCastException.
        setOnClickListener(v -> ((MainPageV4Activity) getContext()).promotionCodeManager.showPromotionDialog());
    }

    /**
     * The view does not watch availability, so this must be called whenever it may have changed.
     */
    public void refresh() {
        setVisibility(((MainPageV4Activity) getContext()).promotionCodeManager.isAvailable() ? VISIBLE : GONE);
    }
}

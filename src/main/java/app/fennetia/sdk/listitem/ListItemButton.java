/*
 * Inflates a row with an icon and a description and shows it or collapses it according to the
 * visible flag. Clicks are passed to a callback that receives the row object itself. The binding
 * is kept so the description and icon can be changed later. Visibility is applied only at
 * construction, and isVisible keeps reporting that starting value.
 */
package app.fennetia.sdk.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import app.fennetia.sdk.ImageLoader;
import app.fennetia.sdk.databinding.ListitemIndividualpageButtonBinding;
import app.fennetia.sdk.listener.ClickListener;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ListItemButton {
    private final ListitemIndividualpageButtonBinding binding;
    private final Function1<ListItemButton, Unit> onClick;
    private boolean visible;

    public ListItemButton(Context context, @DrawableRes int iconResourceId, String description, boolean visible, boolean circleIcon, Function1<? super ListItemButton, Unit> onClick) {
        this.visible = visible;
        // Unchecked cast from the Function1<? super ListItemButton> parameter. Calling such a
        // function with a ListItemButton is valid whatever its declared input type.
        this.onClick = (Function1<ListItemButton, Unit>) onClick;
        // Inflated without a parent, so layout parameters depend on the layout that later adds the
        // root.
        ListitemIndividualpageButtonBinding inflated = ListitemIndividualpageButtonBinding.inflate(LayoutInflater.from(context));
        ImageLoader.loadImage(inflated.listitemIndividualpageButtonIconIv, iconResourceId, circleIcon);
        inflated.listitemIndividualpageButtonDescriptionTv.setText(description);
        LinearLayout rootLayout = inflated.getRoot();
        // Visible rows use View.VISIBLE, hidden ones View.GONE so they take no space; the inner
        // isShown check can never be true.
        boolean isShown = this.isVisible();
        int visibility;
        if (isShown) {
            visibility = View.VISIBLE;
        } else {
            if (isShown) {
                throw new NoWhenBranchMatchedException();
            }

            visibility = View.GONE;
        }

        rootLayout.setVisibility(visibility);
        View root = inflated.getRoot();
        // The callback gets this row rather than the clicked view, so it can update the row's
        // description or icon.
        root.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                ListItemButton.this.onClick.invoke(ListItemButton.this);
            }
        });
        // Stored last, after the view is fully set up, so the setters below always act on a
        // configured binding.
        this.binding = inflated;
    }

    public final ListitemIndividualpageButtonBinding getBinding() {
        return this.binding;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * Changes only the text. Visibility stays as set in the constructor.
     */
    public final void setDescription(String description) {
        this.binding.listitemIndividualpageButtonDescriptionTv.setText(description);
    }

    /**
     * Goes through the same loader as the constructor, so a changed icon is drawn the same way as
     * the first one.
     */
    public final void setIcon(@DrawableRes int iconResourceId, boolean circleIcon) {
        ImageLoader.loadImage(this.binding.listitemIndividualpageButtonIconIv, iconResourceId, circleIcon);
    }

    // Kotlin default-argument constructor: bit 0x10 of the mask leaves circleIcon at false.
    public ListItemButton(Context context, int iconResourceId, String description, boolean visible, boolean circleIcon, Function1 onClick, int mask, DefaultConstructorMarker marker) {
        // Bit 0x10 is the only mask bit checked, so every other argument passes through as given.
        this(context, iconResourceId, description, visible, (mask & 0x10) != 0 ? false : circleIcon, onClick);
    }
}

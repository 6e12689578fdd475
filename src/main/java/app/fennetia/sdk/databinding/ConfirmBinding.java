/*
 * Inflates the confirm layout and looks up its background image and two button images once, so
 * callers reach them as fields instead of searching the tree again.
 */
package app.fennetia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.fennetia.sdk.R;

/** The views of layout/confirm.xml that the code uses, as view binding makes them. */
public final class ConfirmBinding {
    private final View root;
    public final ImageView uiBackgroundImage;
    public final ImageView uiButtonPositive;
    public final ImageView uiButtonNegative;

    private ConfirmBinding(View root) {
        this.root = root;
        // findViewById returns null when the layout has no view with that id, and the field keeps
        // that null.
        this.uiBackgroundImage = root.findViewById(R.id.uiBackgroundImage);
        this.uiButtonPositive = root.findViewById(R.id.uiButtonPositive);
        this.uiButtonNegative = root.findViewById(R.id.uiButtonNegative);
    }

    public static ConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToParent is false still lets the parent supply layout params.
        // The view is added by hand below, so parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ConfirmBinding(root);
    }

    public View getRoot() {
        return root;
    }
}

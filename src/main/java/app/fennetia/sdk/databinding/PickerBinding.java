/*
 * Inflates the picker layout and looks up its outline image and three option images once, keeping
 * them as final fields next to the root.
 */
package app.fennetia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.fennetia.sdk.R;

/** The views of layout/picker.xml that the code uses, as view binding makes them. */
public final class PickerBinding {
    private final View root;
    public final ImageView uiOutlineImage;
    public final ImageView uiOption1;
    public final ImageView uiOption2;
    public final ImageView uiOption3;

    private PickerBinding(View root) {
        this.root = root;
        this.uiOutlineImage = root.findViewById(R.id.uiOutlineImage);
        this.uiOption1 = root.findViewById(R.id.uiOption1);
        this.uiOption2 = root.findViewById(R.id.uiOption2);
        this.uiOption3 = root.findViewById(R.id.uiOption3);
    }

    public static PickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent resolve layout params without
        // attaching. The root is added by hand below, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PickerBinding(root);
    }

    public View getRoot() {
        return root;
    }
}

/*
 * Inflates the story layout and holds its background, its progress bar and seven item images as
 * fields, with the root typed as a ConstraintLayout.
 */
package app.fennetia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.fennetia.sdk.R;

/** The views of layout/story.xml that the code uses, as view binding makes them. */
public final class StoryBinding {
    /**
     * getRoot returns this as a ConstraintLayout, unlike the other bindings, which return a plain
     * View.
     */
    private final ConstraintLayout root;
    public final ImageView uiBackgroundImage;
    public final ProgressBar uiProgressBar;
    public final ImageView uiKenken;
    public final ImageView uiBowtie;
    public final ImageView uiHat;
    public final ImageView uiBag;
    public final ImageView uiToy;
    public final ImageView uiBento;
    public final ImageView uiTransportation;

    private StoryBinding(ConstraintLayout root) {
        this.root = root;
        // Each lookup returns null when the layout has no view with that id, and the field keeps
        // that null.
        this.uiBackgroundImage = root.findViewById(R.id.uiBackgroundImage);
        this.uiProgressBar = root.findViewById(R.id.uiProgressBar);
        this.uiKenken = root.findViewById(R.id.uiKenken);
        this.uiBowtie = root.findViewById(R.id.uiBowtie);
        this.uiHat = root.findViewById(R.id.uiHat);
        this.uiBag = root.findViewById(R.id.uiBag);
        this.uiToy = root.findViewById(R.id.uiToy);
        this.uiBento = root.findViewById(R.id.uiBento);
        this.uiTransportation = root.findViewById(R.id.uiTransportation);
    }

    public static StoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only resolves layout params here. When attachToParent is true, the root is
        // added below, so parent must then be non-null.
        View root = inflater.inflate(R.layout.story, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException if the story layout's root element is not a
        // ConstraintLayout.
        return new StoryBinding((ConstraintLayout) root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}

/*
 * Inflates the summary layout and looks up its views once, keeping them as final fields next to
 * the root. These are the background, seven item images, the comment and bonus texts, and two
 * button images.
 */
package app.fennetia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.fennetia.sdk.R;

/** The views of layout/summary.xml that the code uses, as view binding makes them. */
public final class SummaryBinding {
    private final View root;
    public final ImageView uiBackgroundImage;
    public final ImageView uiKenken;
    public final ImageView uiBowtie;
    public final ImageView uiHat;
    public final ImageView uiBag;
    public final ImageView uiToy;
    public final ImageView uiBento;
    public final ImageView uiTransportation;
    public final TextView uiComment;
    public final TextView uiBonusPoints;
    public final TextView uiBonusLabel;
    public final ImageView uiButtonPositive;
    public final ImageView uiButtonDismiss;

    private SummaryBinding(View root) {
        this.root = root;
        // findViewById searches the root and its descendants. An id the layout lacks leaves that
        // field null.
        this.uiBackgroundImage = root.findViewById(R.id.uiBackgroundImage);
        this.uiKenken = root.findViewById(R.id.uiKenken);
        this.uiBowtie = root.findViewById(R.id.uiBowtie);
        this.uiHat = root.findViewById(R.id.uiHat);
        this.uiBag = root.findViewById(R.id.uiBag);
        this.uiToy = root.findViewById(R.id.uiToy);
        this.uiBento = root.findViewById(R.id.uiBento);
        this.uiTransportation = root.findViewById(R.id.uiTransportation);
        // The generic findViewById casts to each field's type, so a view of another class under
        // that id throws ClassCastException here.
        this.uiComment = root.findViewById(R.id.uiComment);
        this.uiBonusPoints = root.findViewById(R.id.uiBonusPoints);
        this.uiBonusLabel = root.findViewById(R.id.uiBonusLabel);
        this.uiButtonPositive = root.findViewById(R.id.uiButtonPositive);
        this.uiButtonDismiss = root.findViewById(R.id.uiButtonDismiss);
    }

    public static SummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params. The root
        // is added by hand below, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SummaryBinding(root);
    }

    public View getRoot() {
        return root;
    }
}

/*
 * Builds the help page in code as a single padded TextView that holds the help string, with no
 * layout file.
 */
package app.fennetia.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.fennetia.sdk.StringIds;

/**
 * The help page: how the game is played.
 */
public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        text.setText(StringIds.helpText);
        text.setPadding(32, 32, 32, 32);
        // An opaque white background, 0xFFFFFFFF in ARGB, so the page hides whatever lies behind
        // it.
        text.setBackgroundColor(0xFFFFFFFF);
        return text;
    }
}

/*
 * Lists the activity's settings options as check boxes built in code. reload rebuilds the whole
 * list, reading each stored value and writing every change back at once, so it can be called again
 * whenever the options or values change.
 */
package app.fennetia.sdk.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;

/**
 * The settings page: one switch for each of the activity's settings options, each a stored
 * on/off setting of the profile page named by its key.
 */
public class SettingsFragment extends Fragment implements Reloadable {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        reload();
    }

    @Override
    public void reload() {
        LinearLayout list = (LinearLayout) getView();
        if (list == null) {
            return;
        }
        // Clearing first keeps a repeated reload from adding a second set of boxes.
        list.removeAllViews();
        SharedPreferences settings = requireContext().getSharedPreferences(SdkPrefs.individualPagePrefs, Context.MODE_PRIVATE);
        for (String key : ((MainPageV4Activity) requireActivity()).settingsOptions) {
            CheckBox option = new CheckBox(requireContext());
            // The box's title is the string resource whose name equals the key.
            option.setText(getResources().getIdentifier(key, "string", requireContext().getPackageName()));
            // A key never stored reads as true, so a new option starts switched on.
            option.setChecked(settings.getBoolean(key, true));
            // The listener is set after setChecked, so filling in the stored value does not write
            // it back. apply saves asynchronously.
            option.setOnCheckedChangeListener((button, checked) -> settings.edit().putBoolean(key, checked).apply());
            list.addView(option);
        }
    }
}

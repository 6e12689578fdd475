/*
 * Builds the main page header from a layout and fills its text views from values stored in
 * SdkPrefs and from the activity's mailManager. Every refresh reads the stored values afresh. Both
 * refresh methods do nothing until the view exists, so the activity can call them at any time.
 */
package app.fennetia.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.fennetia.sdk.LayoutIds;
import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.StringIds;
import app.fennetia.sdk.ViewIds;

/**
 * The main page's header: the user's coins, gems and dollars, the chances left, and the unread mails.
 */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.mainHeader, container, false);
        // Tapping the mail count opens the first mail through the activity's mailManager.
        view.findViewById(ViewIds.mailCount).setOnClickListener(v -> ((MainPageV4Activity) requireActivity()).mailManager.showFirstMail());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first fill writes every section, items and chances both, before the mail count.
        refresh(true, true);
        updateMailCount();
    }

    /**
     * items rewrites the coin, gem and dollar lines, and chances rewrites the chances line. For
     * example, refresh(false, true) leaves the three item texts untouched.
     */
    public void refresh(boolean items, boolean chances) {
        View view = getView();
        // getView is null before onCreateView and after the view is destroyed.
        if (view == null) {
            return;
        }
        if (items) {
            ((TextView) view.findViewById(ViewIds.coin)).setText(getString(StringIds.coins, SdkPrefs.getQuizCoin(requireContext())));
            ((TextView) view.findViewById(ViewIds.gem)).setText(getString(StringIds.gems, SdkPrefs.getQuizGem(requireContext())));
            ((TextView) view.findViewById(ViewIds.dollar)).setText(getString(StringIds.dollars, SdkPrefs.getQuizDollar(requireContext())));
        }
        // The available and limited chances share one formatted string.
        if (chances) {
            ((TextView) view.findViewById(ViewIds.chances)).setText(getString(StringIds.chances,
                    SdkPrefs.getQuizAvailableChances(requireContext()), SdkPrefs.getQuizLimitedChances(requireContext())));
        }
    }

    public void updateMailCount() {
        View view = getView();
        if (view != null) {
            ((TextView) view.findViewById(ViewIds.mailCount))
                    .setText(getString(StringIds.mailCount, ((MainPageV4Activity) requireActivity()).mailManager.getMailCount()));
        }
    }
}

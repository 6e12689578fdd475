package app.fennetia.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.StringIds;
import app.fennetia.sdk.result.UserRegisterV4Result;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page's quiz content: the levels of the login's quiz data, one a line, or all on one
 * line while the compact display is toggled on.
 */
public class ContentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is a single TextView, and refreshDisplayType casts getView() to it.
        TextView levels = new TextView(requireContext());
        levels.setPadding(16, 8, 16, 8);
        return levels;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshDisplayType();
    }

    public void refreshDisplayType() {
        TextView view = (TextView) getView();
        // May be called before the view exists or after it is gone. Then nothing happens.
        if (view == null) {
            return;
        }
        UserRegisterV4Result.QuizBean quiz = ((MainPageV4Activity) requireActivity()).getQuiz();
        List<String> lines = new ArrayList<>();
        if (quiz != null && quiz.getLevels() != null) {
            for (UserRegisterV4Result.QuizBean.LevelBean level : quiz.getLevels()) {
                // A level with an event shows its id and the event's total. Others show only the
                // id.
                lines.add(level.getEvent() != null ? getString(StringIds.levelEvent, level.getId(), level.getEvent().getTotal())
                        : getString(StringIds.level, level.getId()));
            }
        }
        // E.g. three levels with the toggle on are joined as "a · b · c" on one line, otherwise
        // one a line. No quiz or no levels gives empty text.
        view.setText(String.join(SdkPrefs.isDisplayToggled(requireContext()) ? " · " : "\n", lines));
    }

    /** The quiz data changed with the connected account. */
    public void refreshAfterTwitterConnect() {
        refreshDisplayType();
    }

    /** Debug builds: logs a test event of the given type and value. */
    public void triggerDebugEvent(int type, float value) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putFloat("value", value);
        ((MainPageV4Activity) requireActivity()).logEvent("debug_event", bundle);
    }
}

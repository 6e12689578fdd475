package app.fennetia.sdk.quiz;

import android.os.Bundle;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;

import java.util.Random;

/**
 * The quiz's side of the rewards: what a watched video earns.
 */
public final class QuizFragment {
    /** The reward type of a spin of the slot machine. */
    public static final int SPIN = 4;
    private final MainPageV4Activity activity;
    private final Random random = new Random();

    public QuizFragment(MainPageV4Activity activity) {
        this.activity = activity;
    }

    /**
     * A video of the given type was watched. A spin lands on one of the open slot machine's four
     * slots: a slot with questions is the big prize, any other multiplies the gems the machine was
     * opened with by its ratio. Other types add their value in gems.
     */
    public void onRewardEarned(int type, float value, String label) {
        if (type == SPIN) {
            SpinWheelFragment wheel = activity.getSpinWheel();
            // Without an open slot machine, a spin earns nothing.
            if (wheel != null) {
                Bundle wheels = wheel.requireArguments();
                // nextInt(4) gives 0 to 3, matching the keys wheel_0 to wheel_3. A key that is
                // missing reads as 0.
                int slot = random.nextInt(4);
                int questions = wheels.getInt("wheel_questions_num_" + slot);
                int ratio = wheels.getInt("wheel_" + slot);
                // E.g. gem_at_first 10 and ratio 3 on a slot with no questions gives 30 gems. A
                // slot with questions gives 0 gems.
                wheel.onSpinResult(questions, ratio, questions > 0 ? 0 : wheels.getInt("gem_at_first") * ratio);
            }
            return;
        }
        // value is rounded to whole gems, e.g. 2.5 adds 3.
        SdkPrefs.setQuizGem(activity, SdkPrefs.getQuizGem(activity) + Math.round(value));
        activity.updateUserItems();
    }

    /** The slot machine closed; the gems won are added. */
    public void onSpinWheelClosed(boolean won, int gems, int questions, int ratio) {
        // Gems are added only on a win.
        if (won) {
            SdkPrefs.setQuizGem(activity, SdkPrefs.getQuizGem(activity) + gems);
            activity.updateUserItems();
        }
    }
}

/*
 * Drives a dress-up story screen in which a progress bar tracks a score toward a target. The score
 * is mapped onto a fixed list of nine story steps, each a StoryController whose run opens a dialog
 * and whose stop draws its result. When updateProgress moves the score into a different step, that
 * step's run shows a picker, a summary or nothing, and the caller's callback receives a
 * StoryResult. Picked drawable ids are kept in SharedPreferences through the Companion. The
 * Companion also builds the three dialogs and turns the saved picks into a score between 20 and
 * 100, which feeds both the bonus points and the summary message.
 */
package app.fennetia.sdk.story;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.fennetia.sdk.DrawableIds;
import app.fennetia.sdk.ImageLoader;
import app.fennetia.sdk.StringIds;
import app.fennetia.sdk.ViewUtils;
import app.fennetia.sdk.databinding.ConfirmBinding;
import app.fennetia.sdk.databinding.PickerBinding;
import app.fennetia.sdk.databinding.StoryBinding;
import app.fennetia.sdk.databinding.SummaryBinding;
import app.fennetia.sdk.dialog.PopupDialog;
import app.fennetia.sdk.shower.StoryController;
import app.fennetia.sdk.shower.StoryView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One presenter owns one inflated StoryBinding. Apart from the enabled flag, currentScore is the
 * only state that changes during the story, and ProgressEnd writes it after each animated update.
 */
public final class StoryPresenter implements StoryView {

    private static final String TAG = "StoryPresenter";

    /**
     * Items that can be chosen; the names are the preference keys.
     */
    public enum GoalType {
        /**
         * computeBonusTotal reads one stored value per constant, so adding a constant adds a
         * factor to the score; order does not matter because the factors are multiplied.
         */
        SUIT, // Clothes
        BOWTIE, // Bow Tie
        HAT, // Hat
        BAG,
        TOY,
        BENTO,
        TRANSPORTATION,
    }

    /**
     * Stateless helper reached through the static companion field. Every preference it touches
     * lives in one private SharedPreferences file, so any Context of the app reads the same picks.
     */
    public static final class Companion {

        /**
         * Each save method stores a drawable id under its GoalType name. apply() updates the
         * in-memory preferences at once and writes to disk in the background, so a getXId call
         * made right after sees the new id.
         */
        public final void saveSuit(@NonNull Context context,
                                   int id) {
            writePref(context, GoalType.SUIT.name(), id);
        }

        public final void saveBowtie(@NonNull Context context,
                                     int id) {
            writePref(context, GoalType.BOWTIE.name(), id);
        }

        public final void saveHat(@NonNull Context context,
                                  int id) {
            writePref(context, GoalType.HAT.name(), id);
        }

        public final void saveBag(@NonNull Context context,
                                  int id) {
            writePref(context, GoalType.BAG.name(), id);
        }

        public final void saveToy(@NonNull Context context,
                                  int id) {
            writePref(context, GoalType.TOY.name(), id);
        }

        public final void saveBento(@NonNull Context context,
                                    int id) {
            writePref(context, GoalType.BENTO.name(), id);
        }

        public final void saveTransportation(@NonNull Context context,
                                             int id) {
            writePref(context, GoalType.TRANSPORTATION.name(), id);
        }

        public final int getSuitId(@NonNull Context context) {
            // With no saved choice, the first option's drawable id is the fallback, so the image
            // is never empty.
            return readPref(context, GoalType.SUIT.name(), getSuitOptions().get(0));
        }

        public final int getBowtieId(@NonNull Context context) {
            return readPref(context, GoalType.BOWTIE.name(), getBowtieOptions().get(0));
        }

        public final int getHatId(@NonNull Context context) {
            return readPref(context, GoalType.HAT.name(), getHatOptions().get(0));
        }

        public final int getBagId(@NonNull Context context) {
            return readPref(context, GoalType.BAG.name(), getBagOptions().get(0));
        }

        public final int getToyId(@NonNull Context context) {
            return readPref(context, GoalType.TOY.name(), getToyOptions().get(0));
        }

        public final int getBentoId(@NonNull Context context) {
            return readPref(context, GoalType.BENTO.name(), getBentoOptions().get(0));
        }

        public final int getTransportationId(@NonNull Context context) {
            return readPref(context, GoalType.TRANSPORTATION.name(), getTransportationOptions().get(0));
        }

        /**
         * Multiplies the nonzero remainders of the choices modulo 41, reducing after each step,
         * then adds 60 and caps at 100. Multiples of 41 are skipped so the product cannot become
         * zero. Java's % keeps the sign of the dividend, so unset picks read as -1 flip the sign:
         * seven -1 values give 1, -1, 1 and so on, ending at -1, hence 59. The running value stays
         * within -40..40, so the multiplication cannot overflow, and the total lands between 20
         * and 100.
         */
        public final int computeScore(@NonNull List<Integer> choices) {
            Log.d(TAG, "computeScore: choices = " + choices);
            int result = 1;
            for (int choice : choices) {
                if (choice % 41 != 0) {
                    result = (result * (choice % 41)) % 41;
                }
            }
            result += 60;
            return Math.min(result, 100);
        }

        /**
         * Each options method builds a new fixed-size list of three drawable ids. Index 0 is the
         * fallback the matching getXId returns, and createSelectionDialog reads exactly three
         * entries.
         */
        public final List<Integer> getSuitOptions() {
            return Arrays.asList(
                    DrawableIds.suitOption1,
                    DrawableIds.suitOption2,
                    DrawableIds.suitOption3
            );
        }

        public final List<Integer> getBowtieOptions() {
            return Arrays.asList(
                    DrawableIds.bowtieOption1,
                    DrawableIds.bowtieOption2,
                    DrawableIds.bowtieOption3
            );
        }

        public final List<Integer> getHatOptions() {
            return Arrays.asList(
                    DrawableIds.hatOption1,
                    DrawableIds.hatOption2,
                    DrawableIds.hatOption3
            );
        }

        public final List<Integer> getBagOptions() {
            return Arrays.asList(
                    DrawableIds.bagOption1,
                    DrawableIds.bagOption2,
                    DrawableIds.bagOption3
            );
        }

        public final List<Integer> getToyOptions() {
            return Arrays.asList(
                    DrawableIds.toyOption1,
                    DrawableIds.toyOption2,
                    DrawableIds.toyOption3
            );
        }

        public final List<Integer> getBentoOptions() {
            return Arrays.asList(
                    DrawableIds.bentoOption1,
                    DrawableIds.bentoOption2,
                    DrawableIds.bentoOption3
            );
        }

        public final List<Integer> getTransportationOptions() {
            return Arrays.asList(
                    DrawableIds.transportationOption1,
                    DrawableIds.transportationOption2,
                    DrawableIds.transportationOption3
            );
        }

        /**
         * Builds but does not show the end-of-story dialog: the seven picked images over a
         * background, the comment text and the bonus line; the caller must call show(). Both exits
         * report through onResult: the positive button closes the dialog and reports RETRY, while
         * the dismiss button cancels, which the cancel listener turns into LEAVE.
         */
        public final PopupDialog createSummaryDialog(@NonNull Context context,
                                                     @DrawableRes final int suitId,
                                                     @DrawableRes final int bowtieId,
                                                     @DrawableRes final int hatId,
                                                     @DrawableRes final int bagId,
                                                     @DrawableRes final int toyId,
                                                     @DrawableRes final int bentoId,
                                                     @DrawableRes final int transportationId,
                                                     final int bonusPoints,
                                                     @NonNull final String comment,
                                                     final Function1<? super StoryResult, Unit> onResult) {

            final PopupDialog dialog = new PopupDialog(context);
            final SummaryBinding binding = SummaryBinding.inflate(dialog.getLayoutInflater(), null, false);

            // Display the background
            ImageView backgroundView = binding.uiBackgroundImage;
            ImageLoader.setImage(backgroundView, DrawableIds.summaryBackground, false, 2, null);

            // Show chosen objects
            ImageView kenkenView = binding.uiKenken;
            // The suit image goes into the uiKenken view, the same view SuitItem.stop draws into,
            // so the figure appears wearing the chosen suit.
            ImageLoader.setImage(kenkenView, suitId, false, 2, null);
            ImageView bowtieView = binding.uiBowtie;
            ImageLoader.setImage(bowtieView, bowtieId, false, 2, null);
            ImageView hatView = binding.uiHat;
            ImageLoader.setImage(hatView, hatId, false, 2, null);
            ImageView bagView = binding.uiBag;
            ImageLoader.setImage(bagView, bagId, false, 2, null);
            ImageView toyView = binding.uiToy;
            ImageLoader.setImage(toyView, toyId, false, 2, null);
            ImageView bentoView = binding.uiBento;
            ImageLoader.setImage(bentoView, bentoId, false, 2, null);
            ImageView transportView = binding.uiTransportation;
            ImageLoader.setImage(transportView, transportationId, false, 2, null);

            // Display comment
            binding.uiComment.setText(comment);

            // Display bonus points
            if (bonusPoints > 0) {
                final TextView textView = binding.uiBonusPoints;
                textView.setText(String.format("+ %d", bonusPoints));
            } else {
                // Hide the message and its bonus point, since there were no bonus points
                binding.uiBonusPoints.setVisibility(View.GONE);
                // Any bonus of zero or below takes this branch, including the -1 that
                // getBonusPoints returns when the presenter is disabled; the label is hidden too,
                // so no bare label is left.
                binding.uiBonusLabel.setVisibility(View.GONE);
            }

            // Display the positive button
            final ImageView positiveButtonView = binding.uiButtonPositive;
            ImageLoader.setImage(positiveButtonView, DrawableIds.summaryPositiveButton, false, 2, null);
            ImageLoader.setOnClick(positiveButtonView, v -> {
                dialog.close();
                // onResult is optional here; a null callback only closes the dialog.
                if (onResult != null) {
                    onResult.invoke(StoryResult.RETRY);
                }
                return Unit.INSTANCE;
            });

            // The dismiss button cancels the dialog
            final ImageView dismissButtonView = binding.uiButtonDismiss;
            ImageLoader.setOnClick(dismissButtonView, view -> {
                dialog.cancel();
                return Unit.INSTANCE;
            });

            dialog.setContent(binding.getRoot());
            // A stray tap outside the dialog cannot cancel it and so cannot report LEAVE.
            dialog.setCanceledOnTouchOutside(false);
            // Every cancel, whether from the dismiss button or otherwise, becomes a LEAVE result.
            dialog.setOnCancelListener(dialogInterface -> notifyLeave(onResult, dialogInterface));

            return dialog;
        }

        /**
         * Builds the dialog that leave shows before the summary step is reached. The positive
         * button reports RETRY and the negative button reports LEAVE, each after closing the
         * dialog; the caller must call show().
         */
        public final PopupDialog createConfirmDialog(@NonNull Context context,
                                                     final Function1<? super StoryResult, Unit> onResult) {

            final PopupDialog dialog = new PopupDialog(context);
            final ConfirmBinding binding = ConfirmBinding.inflate(dialog.getLayoutInflater(), null, false);

            // Display the background
            ImageView backgroundView = binding.uiBackgroundImage;
            ImageLoader.setImage(backgroundView, DrawableIds.confirmBackground, false, 2, null);

            // Display the positive button
            final ImageView positiveButtonView = binding.uiButtonPositive;
            ImageLoader.setImage(positiveButtonView, DrawableIds.confirmPositiveButton, false, 2, null);
            ImageLoader.setOnClick(positiveButtonView, v -> {
                dialog.close();
                if (onResult != null) {
                    onResult.invoke(StoryResult.RETRY);
                }
                return Unit.INSTANCE;
            });

            // Display the negative button
            final ImageView negativeButtonView = binding.uiButtonNegative;
            ImageLoader.setImage(negativeButtonView, DrawableIds.confirmNegativeButton, false, 2, null);
            ImageLoader.setOnClick(negativeButtonView, v -> {
                dialog.close();
                if (onResult != null) {
                    onResult.invoke(StoryResult.LEAVE);
                }
                return Unit.INSTANCE;
            });

            dialog.setContent(binding.getRoot());
            // Not cancelable, so the outcome comes from one of the two buttons rather than from a
            // back press or an outside tap.
            dialog.setCancelable(false);

            return dialog;
        }

        /**
         * Fills three fixed option views from options in order, so options must hold at least
         * three ids; any extra entries are ignored. Tapping an option closes the dialog and passes
         * that option's drawable id, not its index, to onResult. onResult must be non-null here
         * because it is invoked directly.
         */
        public final PopupDialog createSelectionDialog(@NonNull Context context,
                                                       @NonNull @DrawableRes final List<Integer> options,
                                                       final Function1<? super Integer, Unit> onResult) {

            final PopupDialog dialog = new PopupDialog(context);
            final PickerBinding binding = PickerBinding.inflate(dialog.getLayoutInflater(), null, false);

            // Display the image
            final ImageView outlineImageView = binding.uiOutlineImage;
            ImageLoader.setImage(outlineImageView, DrawableIds.pickerOutline, false, 2, null);

            // Display the images
            int index = 0;
            for (final ImageView imageView : Arrays.asList(
                    binding.uiOption1, binding.uiOption2, binding.uiOption3)) {
                ImageLoader.setImage(imageView, options.get(index), false, 2, null);
                // The loop counter is copied into a final local so that each click handler keeps
                // its own index, since index goes on changing after the lambda is made.
                final int optionIndex = index;
                ImageLoader.setOnClick(imageView, v -> {
                    dialog.close();
                    onResult.invoke(options.get(optionIndex));
                    return Unit.INSTANCE;
                });
                index++;
            }

            dialog.setContent(binding.getRoot());
            // Not cancelable, so a pick is required before the story can go on.
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * writePref and readPref share the preferences file name; changing it in only one of them
         * would make saved picks unreadable.
         */
        private void writePref(Context context, String name, int id) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "KenkenGoToSchoolStory", Context.MODE_PRIVATE);
            preferences.edit()
                    .putInt(name, id)
                    .apply();
        }

        /**
         * Returns defaultId when the key was never written. It is public because computeBonusTotal
         * reads with -1 as the default, which tells unset picks apart from the drawable fallbacks
         * that the getXId methods use.
         */
        public final int readPref(@NonNull Context context, @NonNull String name, int defaultId) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "KenkenGoToSchoolStory", Context.MODE_PRIVATE);
            return preferences.getInt(name, defaultId);
        }

        /**
         * Private so that the static companion field is the single instance.
         */
        private Companion() {
        }

        /**
         * Picks a message by the first threshold the score reaches: 100 or more is perfect, 86 to
         * 99 great, 73 to 85 good, and anything lower okay. With seven unset picks the score is
         * 59, which falls to the okay message.
         */
        public final String getScoreMessage(@NonNull Context context, final int score) {
            int id;
            if (score >= 100) {
                id = StringIds.scoreMessagePerfect;
            } else if (score >= 86) {
                id = StringIds.scoreMessageGreat;
            } else if (score >= 73) {
                id = StringIds.scoreMessageGood;
            } else {
                id = StringIds.scoreMessageOkay;
            }
            return context.getString(id);
        }

        private static void notifyLeave(Function1<? super StoryResult, Unit> onResult, DialogInterface dialog) {
            if (onResult != null) {
                // A null onResult makes the cancel silent.
                onResult.invoke(StoryResult.LEAVE);
            }
        }
    }

    public static final Companion companion = new Companion();

    @NonNull
    private final StoryBinding binding;
    @NonNull
    private final Context context;
    /**
     * Changed by ProgressEnd when an animated update finishes, or through setCurrentScore; every
     * step lookup reads it.
     */
    private int currentScore;
    /**
     * Divisor in indexFor, so it must be above zero; a score equal to it maps to the last item,
     * SummaryItem.
     */
    private final int targetScore;
    /**
     * Maximum bonus; getBonusPoints scales it by computeBonusTotal, read as a percentage.
     */
    private final int bonus;

    /**
     * A step's position in this list is its story step. indexFor maps a score onto 0..size-1, and
     * leave stops prompting only when that index holds the SummaryItem.
     */
    private final List<StoryController> items;
    /**
     * Only getBonusPoints reads this flag.
     */
    private boolean enabled;

    /**
     * @param context      Context.
     * @param currentScore The score reached so far.
     * @param targetScore  The score at which the story is complete.
     * @param bonus        The maximum bonus points.
     */
    public StoryPresenter(@NonNull Context context,
                          int currentScore,
                          final int targetScore,
                          final int bonus) {
        this.context = context;
        this.currentScore = currentScore;
        this.targetScore = targetScore;
        this.bonus = bonus;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; getView hands the root to the caller to attach.
        this.binding = StoryBinding.inflate(inflater, null, false);

        this.enabled = true;
        this.items = Arrays.asList(
                new KenkenItem(), // Kenken
                new SuitItem(), // Suit
                new BowtieItem(), // Bow Tie
                new HatItem(), // Hat
                new BagItem(), // Bag
                new ToyItem(), // Toy
                new BentoItem(), // Bento
                new TransportItem(), // Transportation
                new SummaryItem() // Summary
        );
        Log.d(TAG, "init. current = " + currentScore + ", target = " + targetScore + ", bonus = " + bonus);

        // Display the background
        Picasso.get()
                .load(DrawableIds.storyBackground)
                .fit()
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .transform(new RoundedCornersTransformation((int) ViewUtils.dpToPx(context, 12f), 0,
                        RoundedCornersTransformation.CornerType.TOP))
                .into(binding.uiBackgroundImage);
        // Maximum and progress share the same times-ten scale: a target of 80 and a score of 30
        // give 800 and 300.
        final ProgressBar progressBar = binding.uiProgressBar;
        progressBar.setMax(scaleToProgress(targetScore));
        progressBar.setProgress(scaleToProgress(this.currentScore));

        // Show the items already reached
        final int reachedIndex = indexFor(this.currentScore, targetScore);
        // Redraws every step up to and including the one the score has already reached, so a
        // presenter rebuilt mid-story shows the saved picks. For example, score 30 of target 80
        // gives index 30*8/80 = 3, which draws Kenken, suit, bow tie and hat. stop() only draws
        // and opens no dialog.
        int index = 0;
        for (StoryController item : items) {
            if (index <= reachedIndex) {
                item.stop();
            }
            index++;
        }

        // An index at or past the last position means the summary step was already reached when
        // this presenter was built.
        if (reachedIndex >= items.size() - 1) {
            Log.e(TAG, "The new KenkenGoToSchoolStory is already completed");
        }
    }

    /**
     * The lifecycle hooks have no work to do here.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void leave(final Function1<? super StoryResult, Unit> onResult) {
        // Before the summary step, the confirm dialog asks the player, and its buttons report
        // RETRY or LEAVE. Once the score maps to SummaryItem, nothing is shown and onResult is not
        // called.
        if (!(itemFor(currentScore, targetScore) instanceof SummaryItem)) {
            new LockedItem().run(onResult);
        }
    }

    @Override
    public void updateProgress(final int newScore,
                               final Function1<? super StoryResult, Unit> onResult) {
        Log.d(TAG, "Update progress from " + currentScore + " to " + newScore);

        // An unchanged score skips the animation and reports NONE at once, so the caller still
        // gets a result.
        if (currentScore == newScore) {
            if (onResult != null) {
                onResult.invoke(StoryResult.NONE);
            }
            return;
        }

        final ProgressBar progressBar = binding.uiProgressBar;
        // ProgressEnd is given to ImageLoader.animateProgress as the Function0 it calls. Until it
        // runs, currentScore keeps the old value, so a second updateProgress made before then
        // compares against the old score.
        ImageLoader.animateProgress(progressBar, scaleToProgress(newScore), new ProgressEnd(newScore, onResult));
    }

    @Override
    public void setActive(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public ConstraintLayout getView() {
        return binding.getRoot();
    }

    @Override
    public int getBonusPoints() {
        // A disabled presenter reports -1, which createSummaryDialog treats as no bonus and hides.
        if (!isEnabled()) {
            return -1;
        }
        // Float math reads computeBonusTotal as a percentage and the cast truncates: a bonus of 50
        // with a total of 59 gives 29.5, reported as 29.
        return (int) (bonus * (computeBonusTotal() / 100f));
    }

    public final String getScoreText() {
        // The message comes from the same total that sets the bonus, not from currentScore.
        return companion.getScoreMessage(context, computeBonusTotal());
    }

    public final Context getContext() {
        return context;
    }

    public final int getCurrentScore() {
        return currentScore;
    }

    public final int getTargetScore() {
        return targetScore;
    }

    /**
     * Changes only the stored score; neither the progress bar nor the item images are redrawn.
     */
    public final void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    /**
     * Reads the seven saved picks, using -1 for any never saved, and scores them. The result
     * depends only on stored preferences, so it is the same for every presenter that shares the
     * file.
     */
    private int computeBonusTotal() {
        List<Integer> list = new ArrayList<>(GoalType.values().length);
        for (GoalType type : GoalType.values()) {
            list.add(companion.readPref(context, type.name(), -1));
        }
        return companion.computeScore(list);
    }

    private StoryController itemFor(final int newScore, final int targetScore) {
        final int index = indexFor(newScore, targetScore);
        return items.get(index);
    }

    /**
     * Integer division spreads 0..targetScore over the nine steps: with a target of 80, scores 0
     * to 9 map to 0, scores 10 to 19 map to 1, and 80 maps to 8, the summary. It expects
     * targetScore above zero and newScore between 0 and targetScore, so the index stays within the
     * list.
     */
    private int indexFor(int newScore, int targetScore) {
        return newScore * (items.size() - 1) / targetScore;
    }

    /**
     * Used for both the bar maximum and each progress value, so the factor must stay the same in
     * both places.
     */
    private int scaleToProgress(int score) {
        return (score * 10);
    }

    /**
     * First step: run and stop both just draw the base figure, so reaching this step shows no
     * dialog and reports NONE at once.
     */
    public final class KenkenItem extends StoryController {
        @Override
        public void run(final Function1<? super StoryResult, Unit> onResult) {
            stop();
            if (onResult != null) {
                onResult.invoke(StoryResult.NONE);
            }
        }

        @Override
        public void stop() {
            // Show Kenken
            ImageView kenkenView = binding.uiKenken;
            // SuitItem.stop later draws into the same uiKenken view, replacing this image.
            ImageLoader.setImage(kenkenView, DrawableIds.kenken, false, 2, null);
        }
    }

    /**
     * Each picker step follows the same pattern: run opens the selection dialog with its three
     * options, saves the chosen id, redraws through stop and then reports NONE. stop draws the
     * saved id, or the first option if none is saved.
     */
    public final class SuitItem extends StoryController {
        @Override
        public void run(final Function1<? super StoryResult, Unit> onResult) {
            // The dialog uses the root view's context while the save uses the presenter's context;
            // both reach the same preferences file.
            companion.createSelectionDialog(binding.getRoot().getContext(), companion.getSuitOptions(),
                    new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer id) {
                            companion.saveSuit(context, id);
                            // Saving before stop() matters because stop reads the id back from
                            // preferences; in the reverse order it would draw the previous pick.
                            stop();
                            if (onResult != null) {
                                onResult.invoke(StoryResult.NONE);
                            }
                            return Unit.INSTANCE;
                        }
                    }).show();
        }

        @Override
        public void stop() {
            ImageView kenkenView = binding.uiKenken;
            ImageLoader.setImage(kenkenView, companion.getSuitId(context), false, 2, null);
        }
    }

    public final class BowtieItem extends StoryController {
        @Override
        public void run(final Function1<? super StoryResult, Unit> onResult) {
            companion.createSelectionDialog(binding.getRoot().getContext(), companion.getBowtieOptions(),
                    new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer id) {
                            companion.saveBowtie(context, id);
                            stop();
                            if (onResult != null) {
                                onResult.invoke(StoryResult.NONE);
                            }
                            return Unit.INSTANCE;
                        }
                    }).show();
        }

        @Override
        public void stop() {
            ImageView bowtieView = binding.uiBowtie;
            // As with the other picker steps, the saved id, or the first option if none is saved,
            // is drawn, so this view is never left empty after stop.
            ImageLoader.setImage(bowtieView, companion.getBowtieId(context), false, 2, null);
        }
    }

    public final class HatItem extends StoryController {
        @Override
        public void run(final Function1<? super StoryResult, Unit> onResult) {
            companion.createSelectionDialog(binding.getRoot().getContext(), companion.getHatOptions(),
                    new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer id) {
                            companion.saveHat(context, id);
                            stop();
                            if (onResult != null) {
                                onResult.invoke(StoryResult.NONE);
                            }
                            return Unit.INSTANCE;
                        }
                    }).show();
        }

        @Override
        public void stop() {
            ImageView hatView = binding.uiHat;
            ImageLoader.setImage(hatView, companion.getHatId(context), false, 2, null);
        }
    }

    public final class BagItem extends StoryController {
        @Override
        public void run(final Function1<? super StoryResult, Unit> onResult) {
            companion.createSelectionDialog(binding.getRoot().getContext(), companion.getBagOptions(),
                    new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer id) {
                            companion.saveBag(context, id);
                            stop();
                            if (onResult != null) {
                                onResult.invoke(StoryResult.NONE);
                            }
                            return Unit.INSTANCE;
                        }
                    }).show();
        }

        @Override
        public void stop() {
            ImageView bagView = binding.uiBag;
            ImageLoader.setImage(bagView, companion.getBagId(context), false, 2, null);
        }
    }

    public final class ToyItem extends StoryController {
        @Override
        public void run(final Function1<? super StoryResult, Unit> onResult) {
            companion.createSelectionDialog(binding.getRoot().getContext(), companion.getToyOptions(),
                    new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer id) {
                            companion.saveToy(context, id);
                            stop();
                            if (onResult != null) {
                                onResult.invoke(StoryResult.NONE);
                            }
                            return Unit.INSTANCE;
                        }
                    }).show();
        }

        @Override
        public void stop() {
            ImageView toyView = binding.uiToy;
            ImageLoader.setImage(toyView, companion.getToyId(context), false, 2, null);
        }
    }

    public final class BentoItem extends StoryController {
        @Override
        public void run(final Function1<? super StoryResult, Unit> onResult) {
            companion.createSelectionDialog(binding.getRoot().getContext(), companion.getBentoOptions(),
                    new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer id) {
                            companion.saveBento(context, id);
                            stop();
                            if (onResult != null) {
                                onResult.invoke(StoryResult.NONE);
                            }
                            return Unit.INSTANCE;
                        }
                    }).show();
        }

        @Override
        public void stop() {
            ImageView bentoView = binding.uiBento;
            ImageLoader.setImage(bentoView, companion.getBentoId(context), false, 2, null);
        }
    }

    public final class TransportItem extends StoryController {
        @Override
        public void run(final Function1<? super StoryResult, Unit> onResult) {
            companion.createSelectionDialog(binding.getRoot().getContext(), companion.getTransportationOptions(),
                    new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer id) {
                            companion.saveTransportation(context, id);
                            stop();
                            if (onResult != null) {
                                onResult.invoke(StoryResult.NONE);
                            }
                            return Unit.INSTANCE;
                        }
                    }).show();
        }

        @Override
        public void stop() {
            ImageView transportView = binding.uiTransportation;
            ImageLoader.setImage(transportView, companion.getTransportationId(context), false, 2, null);
        }
    }

    /**
     * Final step: run gathers the saved ids, the bonus and the message, then shows the summary
     * dialog, which passes RETRY or LEAVE to onResult. stop is empty, so the constructor's redraw
     * loop draws nothing for this step.
     */
    public final class SummaryItem extends StoryController {
        @Override
        public void run(final Function1<? super StoryResult, Unit> onResult) {
            companion.createSummaryDialog(
                    context, companion.getSuitId(context),
                    companion.getBowtieId(context),
                    companion.getHatId(context),
                    companion.getBagId(context),
                    companion.getToyId(context),
                    companion.getBentoId(context),
                    companion.getTransportationId(context),
                    getBonusPoints(), getScoreText(), onResult).show();
        }

        @Override
        public void stop() {
        }
    }

    /**
     * Not part of the items list; leave creates a new one each time to show the confirm dialog.
     */
    public final class LockedItem extends StoryController {
        @Override
        public void run(final Function1<? super StoryResult, Unit> onResult) {
            companion.createConfirmDialog(context, onResult).show();
        }

        @Override
        public void stop() {
        }
    }

    /**
     * Finishes an updateProgress call: it holds the new score and the caller's callback until it
     * is invoked.
     */
    final class ProgressEnd implements Function0<Unit> {
        private final int newScore;
        private final Function1<? super StoryResult, Unit> onDone;

        ProgressEnd(int newScore, Function1<? super StoryResult, Unit> onDone) {
            this.newScore = newScore;
            this.onDone = onDone;
        }

        @Override
        public Unit invoke() {
            runAction();
            return Unit.INSTANCE;
        }

        public void runAction() {
            // Item for the current score
            final StoryController oldController = itemFor(currentScore, targetScore);
            // Item for the new score
            final StoryController newController = itemFor(newScore, targetScore);

            // Update the current score
            currentScore = newScore;

            if (newController != oldController) {
                // Level up
                newController.run(onDone);
            } else {
                // No item update
                if (onDone != null) {
                    // The score stayed within the same step, so there is nothing to show and NONE
                    // is reported.
                    onDone.invoke(StoryResult.NONE);
                }
            }
        }
    }
}

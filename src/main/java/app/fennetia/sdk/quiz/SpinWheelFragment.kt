/*
 * Runs a four-slot spin-wheel dialog hosted by MainPageV4Activity. It reads each slot's ratio and
 * question count from its arguments, shows the slots as text or as images depending on a stored
 * group setting, and slides its panels into view. The OK and spin-again controls ask the activity
 * for a rewarded video. onSpinResult, called from outside, stores a result, adds its gems to a
 * running total and calls spin, which is deferred to onResume if the fragment is paused. spin
 * starts each slot in turn, and one SlotAnimationListener per slot chains switcher animations
 * through random values down to the final ratio; when slot 3 finishes, the reward text, back
 * button and optional spin-again control appear. SoundController plays the spin and result sounds
 * and follows pause and resume.
 */
package app.fennetia.sdk.quiz

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import app.fennetia.sdk.AdManager
import app.fennetia.sdk.DrawableIds
import app.fennetia.sdk.LayoutIds
import app.fennetia.sdk.MainPageV4Activity
import app.fennetia.sdk.RawRes
import app.fennetia.sdk.SdkPrefs
import app.fennetia.sdk.StringIds
import app.fennetia.sdk.ViewIds
import app.fennetia.sdk.ViewUtils

import com.squareup.picasso.Picasso

import java.util.Locale

import kotlin.random.Random

class SpinWheelFragment : DialogFragment() {
    /**
     * Uptime of the latest tap seen by isClickAllowed, whether that tap was accepted or not; 0
     * until the first tap.
     */
    private var lastClickTime: Long = 0

    /**
     * Starts true, so a spin requested before the first onResume is deferred; onPause sets it and
     * onResume clears it.
     */
    private var paused: Boolean = true

    /**
     * Holds only the delayed reveal of the back button; spin and onDestroy clear it so a stale
     * reveal cannot fire.
     */
    private var handler: Handler = Handler()

    private val soundController: SoundController = SoundController()

    /**
     * Per-slot containers indexed 0..3, filled by initSwitchers; an entry is null when the layout
     * lacks that id.
     */
    private var wheelViews: MutableList<View?> = ArrayList()

    /**
     * In-animations of whichever switcher kind the group setting selects; spin resets them and
     * attaches the slot listeners.
     */
    private var inAnimations: MutableList<Animation?> = ArrayList()

    private var outAnimations: MutableList<Animation?> = ArrayList()

    /**
     * Sum of every finalGemTotal passed to onSpinResult in this dialog; it is shown on the back
     * button and returned by onBackToQuizClicked.
     */
    private var gemTotal: Int = 0

    /**
     * Gems from the latest spin only; showRewardText counts from gemTotal - finalGem up to
     * gemTotal.
     */
    private var finalGem: Int = 0

    /**
     * Starting gem count from "gem_at_first"; shown in tv_gem and never changed by spins.
     */
    private var gems: Int = 0

    /**
     * Question count of the latest spin; a nonzero value selects the big-prize texts and colours
     * and blocks another round.
     */
    private var questionNum: Int = 0

    /**
     * Ratio of the latest spin; every slot lands on this value.
     */
    private var ratio: Int = 0

    private var imageSwitchers: MutableList<ImageSwitcher?> = ArrayList()

    /**
     * Set when spin arrives while paused; onResume clears it and replays the spin once.
     */
    private var spinDelayed: Boolean = false

    private var textSwitchers: MutableList<TextSwitcher?> = ArrayList()

    /**
     * Per-slot ratio from "wheel_0".."wheel_3", or 0 when the argument is absent.
     */
    private val wheelRatios: MutableList<Int> = ArrayList(listOf(0, 0, 0, 0))

    /**
     * Per-slot question count from "wheel_questions_num_0".."3"; a count of 0 selects the empty
     * image for slot 3.
     */
    private val wheelQuestionCounts: MutableList<Int> = ArrayList(listOf(0, 0, 0, 0))

    /**
     * Cast on first use and cached afterwards, so the fragment must be attached to a
     * MainPageV4Activity; any other host throws ClassCastException.
     */
    private val activityLazy: MainPageV4Activity by lazy {
        activity as MainPageV4Activity
    }

    /**
     * Number of spins that actually ran; deferred requests are counted only when they run. It is
     * compared with maximum_spins_slot_machine.
     */
    private var spinCount: Int = 0

    private fun loadSlotImage(
        slotIndex: Int
    ): Unit {
        // Returns quietly when the slot container or its image view is missing; Picasso then fits
        // the slot drawable into the view's bounds.
        val wheelView: View? = wheelViews[slotIndex]
        val ivImage: ImageView = wheelView?.findViewById(ViewIds.iv_slot_image) ?: return
        Picasso.get().load(getSlotImageRes(slotIndex)).fit().into(ivImage)
    }

    private fun showRewardText(
    ): Unit {
        // playResult first recreates both players, so the result sound always starts from the
        // beginning.
        soundController.playResult()
        view?.findViewById<TextView>(ViewIds.tv_reward)?.visibility = View.VISIBLE
        // A zero question count means a gem reward. For example, with gemTotal 20 before a spin
        // that gave 15, onSpinResult makes it 35, and the count below is given 20 and 35.
        if (questionNum == 0) {
            val tvReward: TextView? = view?.findViewById(ViewIds.tv_reward)
            if (tvReward != null) {
                val str = String.format(
                    Locale.getDefault(),
                    getMainActivity().getString(StringIds.text_slot_machine_reward),
                    gems
                )
                tvReward.text = str
            }
            ViewUtils.animateNumber(
                view?.findViewById<TextView>(ViewIds.tv_reward),
                getMainActivity().getString(StringIds.text_slot_machine_reward),
                gemTotal - finalGem,
                gemTotal,
                false
            )
        } else {
            // Big-prize path: the text names the question count and ratio, then fades in over 500
            // ms instead of counting.
            val tvReward: TextView? = view?.findViewById(ViewIds.tv_reward)
            if (tvReward != null) {
                val str = String.format(
                    Locale.getDefault(),
                    getMainActivity().getString(StringIds.text_slot_machine_reward_big_prize),
                    questionNum,
                    ratio
                )
                tvReward.text = str
            }
            val objectAnimator: ObjectAnimator =
                ObjectAnimator.ofFloat(view?.findViewById<TextView>(ViewIds.tv_reward), "alpha", 0.0f, 1.0f)
            objectAnimator.duration = 500L
            objectAnimator.start()
        }
        // Runs on both paths, so every finished spin ends by scheduling the back button.
        showBackButton()
    }

    private fun playEntranceAnimation(
    ): Unit {
        // The top panel drops in from 400 dp above, while OK, cancel and the bottom panel rise
        // from 400 dp below; all four run together for 1200 ms and decelerate.
        val animatorSet = AnimatorSet()
        val topAnimator = ObjectAnimator.ofFloat(
            view?.findViewById<ConstraintLayout>(ViewIds.cl_top),
            "translationY",
            ViewUtils.dpToPx(getMainActivity(), -400.0f),
            0.0f
        )
        topAnimator.interpolator = DecelerateInterpolator()
        topAnimator.duration = 1200L
        val okAnimator = ObjectAnimator.ofFloat(
            view?.findViewById<ImageView>(ViewIds.iv_ok),
            "translationY",
            ViewUtils.dpToPx(getMainActivity(), 400.0f),
            0.0f
        )
        okAnimator.interpolator = DecelerateInterpolator()
        okAnimator.duration = 1200L
        val cancelAnimator = ObjectAnimator.ofFloat(
            view?.findViewById<ImageView>(ViewIds.iv_cancel),
            "translationY",
            ViewUtils.dpToPx(getMainActivity(), 400.0f),
            0.0f
        )
        cancelAnimator.interpolator = DecelerateInterpolator()
        cancelAnimator.duration = 1200L
        val bottomAnimator = ObjectAnimator.ofFloat(
            view?.findViewById<ConstraintLayout>(ViewIds.cl_bottom),
            "translationY",
            ViewUtils.dpToPx(getMainActivity(), 400.0f),
            0.0f
        )
        bottomAnimator.interpolator = DecelerateInterpolator()
        bottomAnimator.duration = 1200L
        animatorSet.playTogether(topAnimator, okAnimator, cancelAnimator, bottomAnimator)
        // Click listeners are registered again once the slide-in ends, in addition to the
        // registration in onActivityCreated.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                setupClickListeners()
            }
        })
        animatorSet.start()
    }

    private fun showBackButton(): Unit {
        val animatorSet = AnimatorSet()
        // The label carries the running gemTotal, not just the latest spin's gems.
        val backButton: Button? = view?.findViewById(ViewIds.btn_back_to_quiz)
        if (backButton != null) {
            val str = String.format(
                Locale.getDefault(),
                getMainActivity().getString(StringIds.text_slot_machine_back_to_quiz),
                gemTotal
            )
            backButton.text = str
        }
        // A plain win gets white text on the normal background; a big prize gets #c23805 text on
        // the big-prize background.
        if (questionNum == 0) {
            view?.findViewById<Button>(ViewIds.btn_back_to_quiz)?.setTextColor(Color.parseColor("#ffffff"))
            view?.findViewById<Button>(ViewIds.btn_back_to_quiz)?.setBackgroundResource(DrawableIds.bg_button_normal)
        } else {
            view?.findViewById<Button>(ViewIds.btn_back_to_quiz)?.setTextColor(Color.parseColor("#c23805"))
            view?.findViewById<Button>(ViewIds.btn_back_to_quiz)?.setBackgroundResource(DrawableIds.bg_button_big_prize)
        }
        // Padding is reapplied after the background change, with 18 dp on top and 23 dp at the
        // bottom.
        view?.findViewById<Button>(ViewIds.btn_back_to_quiz)?.setPadding(
            0,
            ViewUtils.dpToPx(getMainActivity(), 18.0f).toInt(),
            0,
            ViewUtils.dpToPx(getMainActivity(), 23.0f).toInt()
        )
        val backAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(view?.findViewById<Button>(ViewIds.btn_back_to_quiz), "alpha", 0.0f, 1.0f)
        backAnimator.duration = 500L
        // The set starts with only the back-button fade; revealBackButton may add the spin-again
        // fade before starting it.
        animatorSet.playTogether(backAnimator)
        val againAnimator: ObjectAnimator =
            ObjectAnimator.ofFloat(view?.findViewById<LinearLayout>(ViewIds.ll_spin_again), "alpha", 0.0f, 1.0f)
        againAnimator.duration = 500L
        // Waits 2000 ms after the reward text; a new spin clears this pending reveal through
        // handler.
        handler.postDelayed({
            revealBackButton(animatorSet, againAnimator)
        }, 2000L)
    }

    private fun revealBackButton(
        animSet: AnimatorSet,
        animator: ObjectAnimator
    ): Unit {
        view?.findViewById<Button>(ViewIds.btn_back_to_quiz)?.visibility = View.VISIBLE
        // The round check runs at reveal time, so it sees the video availability and spin count of
        // that moment, and it logs an event each time.
        if (canSpinNextRound()) {
            view?.findViewById<LinearLayout>(ViewIds.ll_spin_again)?.visibility = View.VISIBLE
            animSet.playTogether(animator)
        }
        // Starts even when spin-again stays hidden, so the back button always fades in.
        animSet.start()
    }

    private fun spin(
    ): Unit {
        Log.d("SpinWheelFragment", "spin, is paused ?= ".plus(paused))
        // A spin requested while paused is replayed in onResume.
        if (paused) {
            spinDelayed = true
            return
        }
        // Incremented only past the pause check, so a deferred spin is counted once, when onResume
        // replays it.
        spinCount += 1
        // Drops a pending back-button reveal from an earlier spin so it cannot show during this
        // one.
        handler.removeCallbacksAndMessages(null)
        view?.findViewById<ImageView>(ViewIds.iv_ok)?.visibility = View.GONE
        view?.findViewById<ImageView>(ViewIds.iv_cancel)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(ViewIds.ll_spin_again)?.visibility = View.GONE
        view?.findViewById<Button>(ViewIds.btn_back_to_quiz)?.visibility = View.GONE
        view?.findViewById<TextView>(ViewIds.tv_gem)?.text = gems.toString()
        // showFinalSlot leaves each in-animation at 300 ms with a bounce, so every spin restores
        // 150 ms and linear timing. A fresh listener also restarts the step count at 0.
        for (i in 0 until 4) {
            val inAnimation: Animation? = inAnimations[i]
            if (inAnimation != null) {
                inAnimation.duration = 150L
                inAnimation.setAnimationListener(SlotAnimationListener(i))
                inAnimation.interpolator = LinearInterpolator()
            }
            outAnimations[i]?.duration = 150L
            // Slots start 500 ms apart, at 0, 500, 1000 and 1500 ms. These posts go to new Handler
            // instances, not handler, so the clear above does not affect them.
            Handler().postDelayed({
                updateSlotText(i)
            }, i * 500L)
        }
        soundController.playSpin()
    }

    private fun updateSlotText(
        slotIndex: Int
    ): Unit {
        // Setting a value runs the switcher's in- and out-animations, and the end of the
        // in-animation starts the slot's listener chain. The first value is the slot's own ratio
        // or image.
        if (SdkPrefs.getSlotMachineTextImageGroup(getMainActivity()) == 0) {
            val txtSwitcher: TextSwitcher? = textSwitchers[slotIndex]
            if (txtSwitcher != null) {
                txtSwitcher.setText(
                    String.format(
                        Locale.getDefault(),
                        getMainActivity().getString(StringIds.text_spin_wheel_ratio),
                        wheelRatios[slotIndex]
                    )
                )
            }
        } else {
            val img: ImageSwitcher? = imageSwitchers[slotIndex]
            img?.setImageResource(getSlotImageRes(slotIndex))
        }
    }

    private fun initSwitchers(
    ): Unit {
        // Needs the inflated view, so it is called from onActivityCreated, which runs after
        // onCreateView; the slot lists are index-aligned 0..3.
        textSwitchers = arrayListOf(
            view?.findViewById<TextSwitcher>(ViewIds.ts_wheel_0),
            view?.findViewById<TextSwitcher>(ViewIds.ts_wheel_1),
            view?.findViewById<TextSwitcher>(ViewIds.ts_wheel_2),
            view?.findViewById<TextSwitcher>(ViewIds.ts_wheel_3)
        )
        imageSwitchers = arrayListOf(
            view?.findViewById<ImageSwitcher>(ViewIds.is_wheel_0),
            view?.findViewById<ImageSwitcher>(ViewIds.is_wheel_1),
            view?.findViewById<ImageSwitcher>(ViewIds.is_wheel_2),
            view?.findViewById<ImageSwitcher>(ViewIds.is_wheel_3)
        )
        wheelViews = arrayListOf(
            view?.findViewById<View>(ViewIds.layout_wheel_0),
            view?.findViewById<View>(ViewIds.layout_wheel_1),
            view?.findViewById<View>(ViewIds.layout_wheel_2),
            view?.findViewById<View>(ViewIds.layout_wheel_3)
        )
        // Group 0 selects text switchers; any other value selects image switchers, both here and
        // everywhere else the setting is read.
        var spinMode: Int = SdkPrefs.getSlotMachineTextImageGroup(getMainActivity())
        if (spinMode == 0) {
            inAnimations = arrayListOf(
                view?.findViewById<TextSwitcher>(ViewIds.ts_wheel_0)?.inAnimation,
                view?.findViewById<TextSwitcher>(ViewIds.ts_wheel_1)?.inAnimation,
                view?.findViewById<TextSwitcher>(ViewIds.ts_wheel_2)?.inAnimation,
                view?.findViewById<TextSwitcher>(ViewIds.ts_wheel_3)?.inAnimation
            )
        } else {
            inAnimations = arrayListOf(
                view?.findViewById<ImageSwitcher>(ViewIds.is_wheel_0)?.inAnimation,
                view?.findViewById<ImageSwitcher>(ViewIds.is_wheel_1)?.inAnimation,
                view?.findViewById<ImageSwitcher>(ViewIds.is_wheel_2)?.inAnimation,
                view?.findViewById<ImageSwitcher>(ViewIds.is_wheel_3)?.inAnimation
            )
        }
        spinMode = SdkPrefs.getSlotMachineTextImageGroup(getMainActivity())
        if (spinMode == 0) {
            outAnimations = arrayListOf(
                view?.findViewById<TextSwitcher>(ViewIds.ts_wheel_0)?.outAnimation,
                view?.findViewById<TextSwitcher>(ViewIds.ts_wheel_1)?.outAnimation,
                view?.findViewById<TextSwitcher>(ViewIds.ts_wheel_2)?.outAnimation,
                view?.findViewById<TextSwitcher>(ViewIds.ts_wheel_3)?.outAnimation
            )
        } else {
            outAnimations = arrayListOf(
                view?.findViewById<ImageSwitcher>(ViewIds.is_wheel_0)?.outAnimation,
                view?.findViewById<ImageSwitcher>(ViewIds.is_wheel_1)?.outAnimation,
                view?.findViewById<ImageSwitcher>(ViewIds.is_wheel_2)?.outAnimation,
                view?.findViewById<ImageSwitcher>(ViewIds.is_wheel_3)?.outAnimation
            )
        }
    }

    private fun isClickAllowed(
    ): Boolean {
        // Every call moves lastClickTime, rejected taps included. With taps at 5000, 5600 and 6200
        // ms, the second and third are each only 600 ms after the one before, so both are refused.
        val now: Long = SystemClock.uptimeMillis()
        val previousClickTime: Long = lastClickTime
        lastClickTime = now
        return (now - previousClickTime) > 1000L
    }

    private fun getMainActivity(
    ): MainPageV4Activity {
        return activityLazy
    }

    // Slot 3 shows a different image when it carries no questions.
    @DrawableRes
    private fun getSlotImageRes(
        slotIndex: Int
    ): Int {
        // Expects indices 0..3; any index from 3 upward takes the else branch and reads
        // wheelQuestionCounts at that index.
        return when (slotIndex) {
            0 -> DrawableIds.img_slot_0
            1 -> DrawableIds.img_slot_1
            2 -> DrawableIds.img_slot_2
            else -> {
                if (wheelQuestionCounts[slotIndex] != 0) {
                    DrawableIds.img_slot_3
                } else {
                    DrawableIds.img_slot_3_empty
                }
            }
        }
    }

    // Image of the first slot whose ratio matches, or -1.
    private fun findSlotImageRes(
        ratio: Int
    ): Int {
        // Scans slots in order, so when two slots share a ratio, the lower index's image wins. The
        // -1 result is checked in showFinalSlot.
        for (index in 0 until 4) {
            if (wheelRatios[index] == ratio) {
                return getSlotImageRes(index)
            }
        }
        return -1
    }

    private fun setupClickListeners(
    ): Unit {
        // The four controls go through ViewUtils.setClickListener; the debug hook on tv_gem uses a
        // plain listener.
        ViewUtils.setClickListener(view?.findViewById<ImageView>(ViewIds.iv_ok)) { onOkClicked(it) }
        ViewUtils.setClickListener(view?.findViewById<ImageView>(ViewIds.iv_cancel)) { onCancelClicked(it) }
        ViewUtils.setClickListener(view?.findViewById<LinearLayout>(ViewIds.ll_spin_again)) { onAgainClicked(it) }
        ViewUtils.setClickListener(view?.findViewById<Button>(ViewIds.btn_back_to_quiz)) { onBackToQuizClicked(it) }
        // Only in debug mode does tapping the gem counter simulate an earned spin reward.
        if (ViewUtils.isDebugMode(getMainActivity())) {
            view?.findViewById<TextView>(ViewIds.tv_gem)?.setOnClickListener { onTestClicked(it) }
        }
    }

    private fun onOkClicked(
        view: View
    ): Unit {
        // Logs the tap with the fragment's arguments, which include "type", then requests a
        // rewarded video for the SPIN reward.
        if (isClickAllowed()) {
            getMainActivity().logEvent("click_ok_spin_wheel_fragment", arguments)
            getMainActivity().showRewardedVideo(QuizFragment.SPIN)
        }
    }

    private fun onCancelClicked(
        view: View
    ): Unit {
        // Closes the wheel and reports no win, with zero gems, questions and ratio.
        if (isClickAllowed()) {
            getMainActivity().logEvent("click_cancel_spin_wheel_fragment", arguments)
            getMainActivity().closeSpinWheel()
            getMainActivity().quizFragment.onSpinWheelClosed(false, 0, 0, 0)
        }
    }

    private fun onAgainClicked(
        view: View
    ): Unit {
        // Same request as OK; it is reachable only when revealBackButton has shown ll_spin_again.
        if (isClickAllowed()) {
            getMainActivity().logEvent("click_again_spin_wheel_fragment", arguments)
            getMainActivity().showRewardedVideo(QuizFragment.SPIN)
        }
    }

    private fun onBackToQuizClicked(
        view: View
    ): Unit {
        // Reports a win with the accumulated gemTotal and the latest questionNum and ratio.
        if (isClickAllowed()) {
            getMainActivity().closeSpinWheel()
            getMainActivity().quizFragment.onSpinWheelClosed(true, gemTotal, questionNum, ratio)
        }
    }

    private fun onTestClicked(
        view: View
    ): Unit {
        // Sets the reward type on the activity first, then feeds a zero-value reward straight into
        // quizFragment.
        MainPageV4Activity.rewardType = QuizFragment.SPIN
        getMainActivity().quizFragment.onRewardEarned(QuizFragment.SPIN, 0.0f, "test spin")
    }

    private fun initWheelViews(
    ): Unit {
        // Shows each slot's starting state without animation; it reads the switcher lists, so
        // initSwitchers must run first.
        for (value in 0 until 4) {
            if (SdkPrefs.getSlotMachineTextImageGroup(getMainActivity()) == 0) {
                val txtSwitcher: TextSwitcher? = textSwitchers[value]
                if (txtSwitcher != null) {
                    // setCurrentText changes the shown text without playing the switcher
                    // animations.
                    txtSwitcher.setCurrentText(
                        String.format(
                            Locale.getDefault(),
                            getMainActivity().getString(StringIds.text_spin_wheel_ratio),
                            wheelRatios[value]
                        )
                    )
                }
                textSwitchers[value]?.visibility = View.VISIBLE
                imageSwitchers[value]?.visibility = View.INVISIBLE
                // In text mode the bottom panel is hidden; this is repeated on each loop pass.
                view?.findViewById<ConstraintLayout>(ViewIds.cl_bottom)?.visibility = View.GONE
            } else {
                imageSwitchers[value]?.setImageResource(getSlotImageRes(value))
                textSwitchers[value]?.visibility = View.INVISIBLE
                imageSwitchers[value]?.visibility = View.VISIBLE
                // A slot with questions shows the image-questions caption in #FFFFAF. Otherwise
                // its ratio is formatted into the explanation in white.
                if (wheelQuestionCounts[value] > 0) {
                    val textView: TextView? = wheelViews[value]?.findViewById(ViewIds.tv_slot_explanation)
                    textView?.text = getString(StringIds.text_slot_machine_image_questions)
                    textView?.setTextColor(Color.parseColor("#FFFFAF"))
                } else {
                    val textView: TextView? = wheelViews[value]?.findViewById(ViewIds.tv_slot_explanation)
                    if (textView != null) {
                        textView.text = String.format(
                            getString(StringIds.text_slot_machine_image_explanation),
                            wheelRatios[value]
                        )
                    }
                    textView?.setTextColor(Color.parseColor("#ffffff"))
                }
                loadSlotImage(value)
            }
        }
        // Resets the controls to the pre-spin state: only OK and cancel are visible.
        view?.findViewById<TextView>(ViewIds.tv_gem)?.text = gems.toString()
        view?.findViewById<ImageView>(ViewIds.iv_ok)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(ViewIds.iv_cancel)?.visibility = View.VISIBLE
        view?.findViewById<Button>(ViewIds.btn_back_to_quiz)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(ViewIds.ll_spin_again)?.visibility = View.GONE
        view?.findViewById<TextView>(ViewIds.tv_reward)?.visibility = View.GONE
        // Machine artwork and the OK and cancel images are loaded through Picasso.
        Picasso.get().load(DrawableIds.img_machine).into(view?.findViewById<ImageView>(ViewIds.iv_machine))
        Picasso.get().load(DrawableIds.img_machine_frame).into(view?.findViewById<ImageView>(ViewIds.iv_machine_frame))
        Picasso.get().load(DrawableIds.img_spin_ok).into(view?.findViewById<ImageView>(ViewIds.iv_ok))
        Picasso.get().load(DrawableIds.img_spin_cancel).into(view?.findViewById<ImageView>(ViewIds.iv_cancel))
        Picasso.get().load(DrawableIds.img_machine_base).into(view?.findViewById<ImageView>(ViewIds.iv_machine_base))
    }

    // Logs whether another round is offered, with the reason, and returns it.
    private fun canSpinNextRound(
    ): Boolean {
        // Remote-config defaults are a price floor of 10 and 2 spins. For example, with
        // questionNum 0, spinCount 1, a video available and a price of 12, the result is true.
        val hasVideo: Boolean = MainPageV4Activity.hasRewardedVideo(getMainActivity())
        val videoPrice: Double = AdManager.getRewardedVideoAd().getPrice()
        val priceFloor: Int = SdkPrefs.getRemoteConfig(getMainActivity(), "price_floor_slot_machine", 10)
        val maxSpins: Int = SdkPrefs.getRemoteConfig(getMainActivity(), "maximum_spins_slot_machine", 2)
        val result: Boolean =
            questionNum == 0 && spinCount < maxSpins && hasVideo && videoPrice >= priceFloor
        Log.d(
            "SpinWheelFragment",
            "check whether next round enabled?, has rewarded video ?= " + hasVideo +
                ", price = " + videoPrice + ", price floor = " + priceFloor +
                ", spin times = " + spinCount + ", max spins = " + maxSpins +
                ", has won big prize? = " + (questionNum > 0)
        )
        // The logged bundle records every input of the decision as well as the result.
        val bundle = Bundle()
        if (hasVideo) {
            bundle.putInt("has_video", 1)
        } else {
            bundle.putInt("has_video", 0)
        }
        if (result) {
            bundle.putInt("enabled", 1)
        } else {
            bundle.putInt("enabled", 0)
        }
        bundle.putFloat("price_cpm", videoPrice.toFloat())
        bundle.putInt("price_com_floor", priceFloor)
        bundle.putInt("spin_times", spinCount)
        bundle.putInt("max_spins", maxSpins)
        bundle.putInt("type", SdkPrefs.getSlotMachineTextImageGroup(getMainActivity()))
        // The first failing condition is reported, checked in this order: big prize, spin count,
        // no video, low price.
        if (result) {
            bundle.putString("disable_reason", "none")
        } else if (questionNum > 0) {
            bundle.putString("disable_reason", "has won big")
        } else if (spinCount >= maxSpins) {
            bundle.putString("disable_reason", "spin times")
        } else if (!hasVideo) {
            bundle.putString("disable_reason", "no videos")
        } else if (videoPrice < priceFloor) {
            bundle.putString("disable_reason", "low price")
        } else {
            bundle.putString("disable_reason", "unknown")
        }
        getMainActivity().logEvent("check_if_spin_next_round_enable", bundle)
        return result
    }

    fun releaseSounds(
    ): Unit {
        // SoundController only stops and releases the players when the sound setting is off.
        soundController.stopAndReleaseIfEnabled()
    }

    fun onSpinResult(
        questionNum: Int,
        ratio: Int,
        finalGemTotal: Int
    ): Unit {
        Log.d(
            "SpinWheelFragment",
            "spin, final question num = ".plus(questionNum).plus(", final ratio = ").plus(ratio)
                .plus(", final gem = ").plus(finalGemTotal)
        )
        // Overwrites the latest-result fields, while gemTotal keeps accumulating across spins.
        this.questionNum = questionNum
        this.ratio = ratio
        this.finalGem = finalGemTotal
        gemTotal += finalGemTotal
        // If the fragment is paused, spin only marks itself as delayed.
        spin()
    }

    override
    fun onActivityCreated(
        savedInstanceState: Bundle?
    ): Unit {
        // Order matters: the switcher lists must exist before initWheelViews reads them, and the
        // players are created before any spin can play.
        super.onActivityCreated(savedInstanceState)
        getMainActivity().logEvent("see_spin_wheel_fragment", arguments)
        initSwitchers()
        initWheelViews()
        setupClickListeners()
        soundController.createPlayers()
        playEntranceAnimation()
    }

    override
    fun onCreate(
        savedInstanceState: Bundle?
    ): Unit {
        Log.d("SpinWheelFragment", "on create")
        super.onCreate(savedInstanceState)
        // Copies the slot data out of the arguments before any view exists; missing keys become 0.
        wheelRatios[0] = arguments?.getInt("wheel_0") ?: 0
        wheelRatios[1] = arguments?.getInt("wheel_1") ?: 0
        wheelRatios[2] = arguments?.getInt("wheel_2") ?: 0
        wheelRatios[3] = arguments?.getInt("wheel_3") ?: 0
        wheelQuestionCounts[0] = arguments?.getInt("wheel_questions_num_0") ?: 0
        wheelQuestionCounts[1] = arguments?.getInt("wheel_questions_num_1") ?: 0
        wheelQuestionCounts[2] = arguments?.getInt("wheel_questions_num_2") ?: 0
        wheelQuestionCounts[3] = arguments?.getInt("wheel_questions_num_3") ?: 0
        this.gems = arguments?.getInt("gem_at_first") ?: 0
        // Writes the group setting into the arguments, so every later logEvent that passes the
        // arguments carries it.
        arguments?.putInt("type", SdkPrefs.getSlotMachineTextImageGroup(getMainActivity()))
    }

    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("SpinWheelFragment", "on create view")
        // Inflates with the activity's inflater and does not attach the view to the container.
        return LayoutInflater.from(activity).inflate(LayoutIds.fragment_spin_wheel, container, false)
    }

    override
    fun onDestroy(
    ): Unit {
        super.onDestroy()
        soundController.releasePlayers()
        // Removes only handler's pending reveal; the players are released just before.
        handler.removeCallbacksAndMessages(null)
    }

    override
    fun onPause(
    ): Unit {
        Log.d("SpinWheelFragment", "on pause")
        super.onPause()
        // Spins arriving from now on wait for onResume.
        paused = true
        soundController.pausePlayers()
    }

    override
    fun onResume(
    ): Unit {
        Log.d("SpinWheelFragment", "on resume, is spin delayed ?= ".plus(spinDelayed))
        super.onResume()
        paused = false
        // Resumes only the players that pausePlayers actually paused.
        soundController.resumePlayers()
        if (spinDelayed) {
            spinDelayed = false
            // The flag is cleared first, so the spin is replayed exactly once.
            spin()
        }
    }

    override
    fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ): Unit {
        Log.d("SpinWheelFragment", "on view created")
    }

    companion object {
        fun newInstance(
            wheel: ArrayList<ArrayList<Int>>,
            gems: Int
        ): SpinWheelFragment {
            val fragment = SpinWheelFragment()
            val bundle = Bundle()
            // Each wheel entry needs at least two ints: index 0 is the slot's question count and
            // index 1 is its ratio. The outer list needs four entries.
            bundle.putInt("wheel_questions_num_0", wheel[0][0])
            bundle.putInt("wheel_questions_num_1", wheel[1][0])
            bundle.putInt("wheel_questions_num_2", wheel[2][0])
            bundle.putInt("wheel_questions_num_3", wheel[3][0])
            bundle.putInt("wheel_0", wheel[0][1])
            bundle.putInt("wheel_1", wheel[1][1])
            bundle.putInt("wheel_2", wheel[2][1])
            bundle.putInt("wheel_3", wheel[3][1])
            bundle.putInt("gem_at_first", gems)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Steps a slot through random values, lands it on the final ratio, and shows the reward after the last slot.
    inner class SlotAnimationListener(
        private val slotIndex: Int
    ) : Animation.AnimationListener {
        /**
         * Step count for this slot in the current spin; onAnimationEnd uses it to decide what
         * happens next.
         */
        private var animationCount: Int = 0

        /**
         * With 30 steps, counts 0..28 advance randomly, 29 lands on the result, and 30 marks the
         * end.
         */
        private val maxSteps: Int = 30

        /**
         * Starts at the slot's own index, which matches the value updateSlotText shows first.
         */
        private var ratioIndex: Int = slotIndex

        private fun showFinalSlot(
            animation: Animation?
        ): Unit {
            // Raises the count to 30 and switches to a 300 ms bounce, so the landing animation
            // ends with the count above the last step.
            animationCount += 1
            animation?.interpolator = BounceInterpolator()
            animation?.duration = 300L
            if (SdkPrefs.getSlotMachineTextImageGroup(getMainActivity()) == 0) {
                val txt: TextSwitcher? = textSwitchers[slotIndex]
                if (txt != null) {
                    val str = String.format(
                        Locale.getDefault(),
                        getMainActivity().getString(StringIds.text_spin_wheel_ratio),
                        ratio
                    )
                    txt.setText(str)
                }
            } else {
                // In image mode the slot shows the image of the first slot whose ratio equals the
                // result; if none matches, the current image stays.
                val matchId = findSlotImageRes(ratio)
                if (matchId != -1) {
                    imageSwitchers[slotIndex]?.setImageResource(matchId)
                }
            }
        }

        private fun advanceSlotText(
        ): Unit {
            animationCount += 1
            // Adds 1 to 3 mod 4, so the value always changes. For example, index 2 plus 3 gives 1.
            ratioIndex = (ratioIndex + Random.nextInt(3) + 1) % 4
            if (SdkPrefs.getSlotMachineTextImageGroup(getMainActivity()) == 0) {
                val txt: TextSwitcher? = textSwitchers[slotIndex]
                if (txt != null) {
                    txt.setText(
                        String.format(
                            Locale.getDefault(),
                            getMainActivity().getString(StringIds.text_spin_wheel_ratio),
                            wheelRatios[ratioIndex]
                        )
                    )
                }
            } else {
                imageSwitchers[slotIndex]?.setImageResource(getSlotImageRes(ratioIndex))
            }
        }

        override
        fun onAnimationRepeat(
            animation: Animation?
        ): Unit {
        }

        override
        fun onAnimationStart(
            animation: Animation?
        ): Unit {
        }

        override
        fun onAnimationEnd(
            animation: Animation?
        ): Unit {
            // A slot runs its first value, 29 random steps at 150 ms and the 300 ms landing, about
            // 4.8 s in total. Slot 3 starts last, so it ends about 1.5 s after slot 0.
            val lastStep: Int = maxSteps - 1
            if (animationCount >= lastStep) {
                if (animationCount == lastStep) {
                    showFinalSlot(animation)
                } else {
                    // Only slot 3, which starts last, triggers the reward, so the text appears
                    // after the other slots have settled.
                    if (slotIndex == 3) {
                        showRewardText()
                    }
                }
            } else {
                advanceSlotText()
            }
        }
    }

    private inner class SoundController {
        /**
         * Each player is created from a raw resource by createPlayers and replaced by resetPlayers
         * before every play.
         */
        private var spinPlayer: MediaPlayer? = null

        private var resultPlayer: MediaPlayer? = null

        /**
         * Records that this player was playing when paused, so only that player restarts on
         * resume.
         */
        private var spinPaused: Boolean = false

        private var resultPaused: Boolean = false

        fun createPlayers(
        ): Unit {
            // Players are tied to the host activity's context, so this needs an attached fragment.
            spinPlayer = MediaPlayer.create(getMainActivity(), RawRes.sound_spin)
            resultPlayer = MediaPlayer.create(getMainActivity(), RawRes.sound_result)
        }

        fun releasePlayers(
        ): Unit {
            spinPlayer?.release()
            resultPlayer?.release()
        }

        fun pausePlayers(
        ): Unit {
            // A player that was not playing is left alone and not flagged.
            if (spinPlayer?.isPlaying == true) {
                spinPaused = true
                spinPlayer?.pause()
            }
            if (resultPlayer?.isPlaying == true) {
                resultPaused = true
                resultPlayer?.pause()
            }
        }

        fun resumePlayers(
        ): Unit {
            if (spinPaused) {
                spinPaused = false
                spinPlayer?.start()
            }
            if (resultPaused) {
                resultPaused = false
                resultPlayer?.start()
            }
        }

        fun stopAndReleaseIfEnabled(
        ): Unit {
            // Acts only when the sound setting is off: both players are stopped and then released.
            if (!SdkPrefs.isSoundOn(getMainActivity())) {
                spinPlayer?.stop()
                resultPlayer?.stop()
                spinPlayer?.release()
                resultPlayer?.release()
            }
        }

        fun playSpin(
        ): Unit {
            // Recreates both players, so the sound always starts from the beginning and the other
            // sound is cut off.
            resetPlayers()
            if (SdkPrefs.isSoundOn(getMainActivity())) {
                spinPlayer?.start()
            }
        }

        fun playResult(
        ): Unit {
            resetPlayers()
            if (SdkPrefs.isSoundOn(getMainActivity())) {
                resultPlayer?.start()
            }
        }

        fun resetPlayers(
        ): Unit {
            // Releases before creating, so each MediaPlayer is released before its reference is
            // replaced.
            releasePlayers()
            createPlayers()
        }
    }
}

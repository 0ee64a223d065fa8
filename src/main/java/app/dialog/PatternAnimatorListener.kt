package app.dialog

import android.animation.Animator
import com.garvira.media.hide.picture.image.customviews.PatternView

// The shake of a wrong pattern: vibrates (when vibration is on) and redraws the view at the end
class PatternAnimatorListener(private val view: PatternView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        if (view.tinyDB.getBoolean("isVibrationOn", true)) view.vibrator.vibrate(100)
    }

    override fun onAnimationEnd(animation: Animator) = view.invalidate()
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}

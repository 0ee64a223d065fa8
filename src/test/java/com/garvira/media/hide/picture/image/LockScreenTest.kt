/*
 * Drives the PIN and pattern lock screens through the shared helpers, checking toasts, stored
 * prefs and which activity each screen starts next. PINs are stored as digits joined by
 * underscores. Patterns are stored as row,column pairs joined by underscores. Each test starts
 * from resetStatics, so no lock carries over. The forgot tests go through SecurityQuestionDialog:
 * first saving a question, then answering it wrongly and rightly.
 */
package com.garvira.media.hide.picture.image

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.widget.TextView
import app.dialog.SecurityQuestionDialog
import com.garvira.media.hide.picture.image.activities.MainActivity
import com.garvira.media.hide.picture.image.activities.screenlockactivities.PatternViewActivity
import com.garvira.media.hide.picture.image.activities.screenlockactivities.PinViewActivity
import com.garvira.media.hide.picture.image.customviews.PatternView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LockScreenTest {
    @Before
    fun setUp() = resetStatics()

    private fun passText(pin: PinViewActivity) = pin.pinView.findViewById<TextView>(R.id.pass_text)

    private fun startedClass(activity: android.app.Activity) = nextStarted(activity)?.component?.className

    @Test
    fun J2_create_a_pin_typed_twice() {
        val pin = start(PinViewActivity::class.java)
        typePin(pin.pinView, "12")
        val pass = passText(pin)
        // Typed digits are masked one bullet (U+2022) per digit, so 12 shows as two bullets.
        assertEquals("\u2022\u2022", pass.transformationMethod.getTransformation(pass.text, pass).toString())
        typePin(pin.pinView, "34")
        // Four digits complete a first entry. After 12 and 34 the screen asks for the same four
        // again before saving.
        assertEquals("Confirm Pin", lastToast())
        typePin(pin.pinView, "1234")
        assertEquals("Pin Created", lastToast())
        // Only a matching confirmation writes the PIN as 1_2_3_4 and starts MainActivity.
        assertEquals("1_2_3_4", prefs().getString("correctpain"))
        assertEquals(MainActivity::class.java.name, startedClass(pin))
        assertTrue(pin.isFinishing)
    }

    @Test
    fun a_different_confirmation_starts_the_pin_over_and_delete_removes_a_digit() {
        val pin = start(PinViewActivity::class.java)
        typePin(pin.pinView, "1234")
        typePin(pin.pinView, "5678")
        assertEquals("Pin doesn't match try again", lastToast())
        // A mismatch saves nothing and puts the prompt back to the first-entry text, so the next
        // four digits begin a new PIN.
        assertEquals("", prefs().getString("correctpain"))
        assertEquals(pin.getString(R.string.setyourpin), pin.pinView.findViewById<TextView>(R.id.instruction_text).text)
        typePin(pin.pinView, "98")
        pin.pinView.findViewById<View>(R.id.back).performClick()
        // The back view deletes the last digit. Typing 98 and then back leaves 9, 765 then
        // completes 9765, and the second 9765 confirms it.
        assertEquals("9", passText(pin).text.toString())
        typePin(pin.pinView, "765")
        typePin(pin.pinView, "9765")
        assertEquals("9_7_6_5", prefs().getString("correctpain"))
    }

    @Test
    fun J3_the_right_pin_unlocks_and_a_wrong_one_is_refused() {
        prefs().putString("correctpain", "1_2_3_4")
        val pin = start(PinViewActivity::class.java)
        typePin(pin.pinView, "9999")
        assertEquals("Incorrect Pin try again", lastToast())
        // A wrong PIN clears the entered digits and starts nothing, so the next try begins empty.
        assertEquals("", passText(pin).text.toString())
        assertNull(nextStarted(pin))
        typePin(pin.pinView, "1234")
        assertEquals("Pin Matched", lastToast())
        assertEquals(MainActivity::class.java.name, startedClass(pin))
    }

    @Test
    fun J4_pattern_created_from_the_pin_screen_then_unlocks() {
        val pin = start(PinViewActivity::class.java)
        pin.findViewById<View>(R.id.imageView_changeto_pattern).performClick()
        assertEquals(1, prefs().getInt("selectedlocktype"))
        // Switching stores lock type 1 and starts the pattern screen. The test then starts that
        // screen itself, since Robolectric doesn't follow the started intent.
        assertEquals(PatternViewActivity::class.java.name, startedClass(pin))

        val pattern = start(PatternViewActivity::class.java)
        drawPattern(pattern.patternView, 1, 2, 3, 6)
        assertEquals("Confirm Pattern", lastToast())
        drawPattern(pattern.patternView, 1, 2, 3, 6)
        assertEquals("Pattern Created", lastToast())
        // Dots are numbered 1 to 9 row by row on the 3x3 grid and stored as zero-based row,column
        // pairs. So 1 is 0,0, 2 is 0,1, 3 is 0,2 and 6 is 1,2.
        assertEquals("0,0_0,1_0,2_1,2", prefs().getString("correctpattern"))
        assertEquals(MainActivity::class.java.name, startedClass(pattern))

        val lock = start(PatternViewActivity::class.java)
        drawPattern(lock.patternView, 1, 5, 9)
        // The diagonal 1, 5, 9 differs from the saved pattern, so it is refused and nothing
        // starts.
        assertEquals("Incorrect Pattern try again", lastToast())
        assertNull(nextStarted(lock))
        drawPattern(lock.patternView, 1, 2, 3, 6)
        assertEquals("Pattern Matched", lastToast())
        assertEquals(MainActivity::class.java.name, startedClass(lock))
    }

    @Test
    fun a_different_pattern_confirmation_starts_over() {
        val pattern = start(PatternViewActivity::class.java)
        drawPattern(pattern.patternView, 1, 2, 3)
        drawPattern(pattern.patternView, 7, 8, 9)
        assertEquals("Pattern doesnot match create again", lastToast())
        // As with the PIN, a mismatched confirmation saves nothing and starts no screen.
        assertEquals("", prefs().getString("correctpattern"))
        assertNull(nextStarted(pattern))
    }

    private fun linesDrawn(view: PatternView): Int {
        var paths = 0
        // Each drawPath call during one draw is counted. The 10x10 bitmap only gives the canvas a
        // target.
        val canvas = object : Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            override fun drawPath(path: Path, paint: Paint) {
                paths++
            }
        }
        view.draw(canvas)
        return paths
    }

    @Test
    fun an_invisible_pattern_draws_no_line() {
        // A visible pattern view draws one path even before any dot is touched. With
        // invisiblepattern set, it draws none.
        assertEquals(1, linesDrawn(start(PatternViewActivity::class.java).patternView))
        prefs().putBoolean("invisiblepattern", true)
        assertEquals(0, linesDrawn(start(PatternViewActivity::class.java).patternView))
    }

    @Test
    fun the_switch_is_hidden_once_a_lock_exists() {
        prefs().putString("correctpain", "1_2_3_4")
        val pin = start(PinViewActivity::class.java)
        // With a PIN stored, the switch to pattern is gone. With a pattern stored, the switch to
        // PIN is gone.
        assertEquals(View.GONE, pin.findViewById<View>(R.id.imageView_changeto_pattern).visibility)
        prefs().putString("correctpattern", "0,0_0,1")
        val pattern = start(PatternViewActivity::class.java)
        assertEquals(View.GONE, pattern.findViewById<View>(R.id.imageView_changeto_pin).visibility)
    }

    private fun openForgot(activity: android.app.Activity): SecurityQuestionDialog {
        viewWithText(activity, "Forgot?").performClick()
        // The dialog is found as the latest one shown after tapping the view whose text is
        // Forgot?.
        return ShadowDialog.getLatestDialog() as SecurityQuestionDialog
    }

    @Test
    fun J5_forgotten_pin_saves_a_question_then_its_answer_resets_the_lock() {
        prefs().putString("correctpain", "1_2_3_4")
        val pin = start(PinViewActivity::class.java)
        val blank = openForgot(pin)
        blank.questionField.setText("First pet?")
        press(blank, DialogInterface.BUTTON_POSITIVE)
        // A question with a blank answer is not saved, so the stored question stays empty.
        assertEquals("", prefs().getString("securityquestion"))
        val setup = openForgot(pin)
        setup.questionField.setText("First pet?")
        setup.answerField.setText("Rex")
        press(setup, DialogInterface.BUTTON_POSITIVE)
        assertEquals("question saved", lastToast())

        val wrong = openForgot(pin)
        // With a question stored, the dialog opens in answer mode with the question field hidden.
        assertEquals(View.GONE, wrong.questionField.visibility)
        wrong.answerField.setText("Max")
        press(wrong, DialogInterface.BUTTON_POSITIVE)
        assertEquals("wrong answer", lastToast())
        assertNull(nextStarted(pin))

        val right = openForgot(pin)
        // Lowercase rex matches the stored Rex because the comparison ignores case.
        right.answerField.setText("rex")
        press(right, DialogInterface.BUTTON_POSITIVE)
        assertEquals("Create new pin", lastToast())
        val reset = nextStarted(pin)!!
        assertEquals(PinViewActivity::class.java.name, reset.component!!.className)
        assertTrue(pin.isFinishing)

        val create = start(PinViewActivity::class.java, reset)
        // The reset intent makes the PIN screen show the change-PIN prompt. Of the eight digits
        // typed, the first four form the PIN and the last four confirm it.
        assertEquals(pin.getString(R.string.change_pin), create.pinView.findViewById<TextView>(R.id.instruction_text).text)
        typePin(create.pinView, "55665566")
        assertEquals("5_5_6_6", prefs().getString("correctpain"))
        assertEquals(MainActivity::class.java.name, startedClass(create))
    }

    @Test
    fun forgotten_pattern_answered_opens_pin_creation() {
        prefs().putString("correctpattern", "0,0_0,1")
        prefs().putString("securityquestion", "First pet?")
        prefs().putString("securityanswer", "Rex")
        prefs().putInt("selectedlocktype", 1)
        val pattern = start(PatternViewActivity::class.java)
        val dialog = openForgot(pattern)
        dialog.answerField.setText("Rex")
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        // A right answer on the pattern screen sets the lock type back to 0, stores ispinset as
        // false, and opens PIN creation with the reset extra set.
        assertEquals(0, prefs().getInt("selectedlocktype"))
        assertFalse(prefs().getBoolean("ispinset", true))
        val reset = nextStarted(pattern)!!
        assertEquals(PinViewActivity::class.java.name, reset.component!!.className)
        assertTrue(reset.getBooleanExtra("resetlock_securitycode", false))
    }
}

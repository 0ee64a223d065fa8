/*
 * Runs a numeric PIN pad that either enrolls a new PIN or checks a typed one against the value
 * kept in TinyDB under "correctpain". Construction inflates the layout and routes every digit key,
 * plus the back and clear views, to onClick. It then picks the mode from whether that stored
 * string is empty. In create mode, state goes from 0 (first entry) to 1 (confirmation), and a
 * matching confirmation is saved with underscores between its digits. In check mode, each key
 * press rebuilds the same underscore form and compares it once it is long enough, with the
 * OnAuthenticationListener told of each outcome.
 */
package com.garvira.media.hide.picture.image.customviews

import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ui.widget.input.text.transform.MaskTransformation
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garvira.media.hide.picture.image.R
import app.storage.prefs.tiny.db.TinyDB

class MyPinView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0), View.OnClickListener {
    /**
     * True while the view is enrolling a PIN rather than checking one; it is set only in
     * setupViews.
     */
    var createpin: Boolean
    var vibrator: Vibrator
    /**
     * Enrollment step: 0 while the first PIN is typed, 1 while it is being confirmed; it is only
     * consulted when createpin is true.
     */
    var state: Int
    /**
     * Digits typed in step 0, kept so that the confirmation can be compared against them.
     */
    var first_pin: String
    /**
     * Stored value read during a check, in underscore form such as "1_2_3_4".
     */
    var correct_pin: String = ""
    /**
     * Digits needed before step 0 ends; confirmation compares against first_pin's length instead.
     */
    var pinLength: Int
    @JvmField
    var resetpin: Boolean = false
    var onAuthenticationListener: OnAuthenticationListener? = null
    lateinit var tinyDB: TinyDB
    lateinit var root_view: ConstraintLayout
    lateinit var textView_pinvalue: TextView
    lateinit var back: ConstraintLayout
    lateinit var buttons_parent: ConstraintLayout
    lateinit var imageView_clear: ImageView
    lateinit var number_1: TextView
    lateinit var number_2: TextView
    lateinit var number_3: TextView
    lateinit var number_4: TextView
    lateinit var number_5: TextView
    lateinit var number_6: TextView
    lateinit var number_7: TextView
    lateinit var number_8: TextView
    lateinit var number_9: TextView
    lateinit var number_0: TextView
    lateinit var instruction_text: TextView
    /**
     * Defaults are assigned before setupViews, which may overwrite createpin, state and first_pin
     * depending on the stored PIN.
     */
    init {
        createpin = false
        state = 0
        first_pin = ""
        pinLength = 4
        setupViews()
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Inflates pinview_layout with this view as root, so root_view is this layout itself; it also
     * writes isVibrationOn as true on every construction.
     */
    fun setupViews() {
        tinyDB = TinyDB(context)
        tinyDB.putBoolean("isVibrationOn", true)
        root_view = View.inflate(context, R.layout.pinview_layout, this) as ConstraintLayout
        instruction_text = root_view.findViewById(R.id.instruction_text)
        textView_pinvalue = root_view.findViewById(R.id.pass_text)
        textView_pinvalue.setTransformationMethod(MaskTransformation())
        number_1 = root_view.findViewById(R.id.number_1)
        number_2 = root_view.findViewById(R.id.number_2)
        number_3 = root_view.findViewById(R.id.number_3)
        number_4 = root_view.findViewById(R.id.number_4)
        number_5 = root_view.findViewById(R.id.number_5)
        number_6 = root_view.findViewById(R.id.number_6)
        number_7 = root_view.findViewById(R.id.number_7)
        number_8 = root_view.findViewById(R.id.number_8)
        number_9 = root_view.findViewById(R.id.number_9)
        number_0 = root_view.findViewById(R.id.number_0)
        back = root_view.findViewById(R.id.back)
        buttons_parent = root_view.findViewById(R.id.buttons_parent)
        imageView_clear = root_view.findViewById(R.id.imageView_clear)
        // All digit keys share onClick, which appends view.tag, so each key's tag in the layout
        // must hold its digit.
        number_1.setOnClickListener(this)
        number_2.setOnClickListener(this)
        number_3.setOnClickListener(this)
        number_4.setOnClickListener(this)
        number_5.setOnClickListener(this)
        number_6.setOnClickListener(this)
        number_7.setOnClickListener(this)
        number_8.setOnClickListener(this)
        number_9.setOnClickListener(this)
        number_0.setOnClickListener(this)
        back.setOnClickListener(this)
        imageView_clear.setOnClickListener(this)
        // An empty stored value means no PIN exists yet, which switches the view into create mode.
        val pin: String = tinyDB.getString("correctpain")
        textView_pinvalue.setHint("")
        if (pin.isEmpty() || resetpin) {
            createpin = true
            state = 0
            first_pin = ""
            if (resetpin) {
                instruction_text.setText(context.getString(R.string.change_pin))
            } else {
                instruction_text.setText(context.getString(R.string.setyourpincode))
                // First-time setup shows a hint at the smaller 16sp size used whenever the field
                // is empty.
                textView_pinvalue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                val hint = context.getString(R.string.pinhint)
                textView_pinvalue.setHint(hint)
            }
        } else {
            instruction_text.setText(context.getString(R.string.enteryourpincode))
        }
    }

    /**
     * Shows a short toast at bottom centre, offset 1 pixel up from the edge.
     */
    fun showToast(toast_text: String?) {
        val toast = Toast.makeText(context, toast_text, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 1)
        toast.show()
    }

    override fun onClick(view: View) {
        // Back and clear each delete one character; the size drops to 16sp once the field is empty
        // and stays 24sp while digits remain.
        if (view.id == R.id.back || view.id == R.id.imageView_clear) {
            if (textView_pinvalue.text.isNotEmpty()) {
                val s = textView_pinvalue.text.subSequence(0, textView_pinvalue.text.length - 1).toString()
                if (s.isEmpty()) {
                    textView_pinvalue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                } else {
                    textView_pinvalue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                }
                textView_pinvalue.text = s
                return
            }
            return
        }
        if (view.id == R.id.done) {
            return
        }
        textView_pinvalue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        // The tag is appended as is: a key tagged "7" turns "12" into "127".
        textView_pinvalue.text = textView_pinvalue.text.toString() + view.tag
        if (createpin) {
            if (state == 0) {
                // With pinLength 4, the fourth digit ends step 0: "1234" moves into first_pin and
                // the field clears for confirmation.
                if (textView_pinvalue.text.length >= pinLength) {
                    first_pin = textView_pinvalue.text.toString()
                    state = 1
                    showToast("Confirm Pin")
                    instruction_text.setText(context.getString(R.string.confiryourpin))
                    textView_pinvalue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    textView_pinvalue.text = ""
                }
                return
            }
            // Nothing is compared until the confirmation is as long as first_pin; shorter input
            // simply keeps accumulating.
            if (state == 1 &&
                textView_pinvalue.text.length >= first_pin.length
            ) {
                if (first_pin == textView_pinvalue.text.toString()) {
                    showToast("Pin Created")
                    // The stored pin keeps an underscore between its digits
                    var str = ""
                    // For "1234" the loop builds "1_2_3_4_", and the substring drops the trailing
                    // underscore to give "1_2_3_4"; first_pin holds at least pinLength digits
                    // here, so the cut is in range.
                    for (index in 0 until first_pin.length) {
                        str += first_pin[index].toString() + "_"
                    }
                    val substring = str.substring(0, str.length - 1)
                    tinyDB.putString("correctpain", substring)
                    tinyDB.putBoolean("ispinset", true)
                    onAuthenticationListener?.onPinCreated()
                    // The "correctpattern" key is cleared once the PIN has been saved.
                    tinyDB.putString("correctpattern", "")
                } else {
                    showToast("Pin doesn't match try again")
                    // A mismatch restarts enrollment from step 0 with an empty field and the
                    // set-your-pin prompt.
                    state = 0
                    first_pin = ""
                    instruction_text.setText(context.getString(R.string.setyourpin))
                    textView_pinvalue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    textView_pinvalue.text = ""
                }
            }
        } else if (textView_pinvalue.text.isEmpty()) {
            showToast("Pin empty try again")
            textView_pinvalue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView_pinvalue.text = ""
            onAuthenticationListener?.onPinFailed()
            YoYo.with(Techniques.Shake).duration(500L).repeat(0)
                .playOn(this.imageView_clear)
        } else {
            // Same underscore-separated form as the stored pin
            var str2 = ""
            // Typing "12" gives "1_2"; against a stored "1_2_3_4" of 7 characters, the check waits
            // until four digits produce an equal-length string.
            for (index in 0 until textView_pinvalue.text.length) {
                str2 += textView_pinvalue.text[index].toString() + "_"
            }
            val substring2 = str2.substring(0, str2.length - 1)
            correct_pin = tinyDB.getString("correctpain")
            // Shorter input returns with no feedback so the user can keep typing; from equal
            // length on, the stored string decides between a match and a failure.
            if (substring2.length >= correct_pin.length) {
                if (tinyDB.getString("correctpain") == substring2) {
                    textView_pinvalue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    textView_pinvalue.text = ""
                    showToast("Pin Matched")
                    onAuthenticationListener?.onPinMatched()
                    return
                }
                showToast("Incorrect Pin try again")
                textView_pinvalue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                textView_pinvalue.text = ""
                onAuthenticationListener?.onPinFailed()
                // A failed check shakes the key grid, while the empty-field case above shakes the
                // clear icon.
                YoYo.with(Techniques.Shake).duration(500L).repeat(0)
                    .playOn(buttons_parent)
            }
        }
    }

    fun setVibrationOn(isvibrationOn: Boolean) {
        // Does nothing.
    }

    /**
     * Registers the callback for created, failed and matched events, replacing any earlier one.
     */
    fun setOnAuthenticationListner(_onPatternCreated: OnAuthenticationListener) {
        this.onAuthenticationListener = _onPatternCreated
    }

    /**
     * Callbacks fire after the toast is shown; onPinCreated comes after the PIN and "ispinset" are
     * written but before "correctpattern" is cleared.
     */
    interface OnAuthenticationListener {
        fun onPinCreated()
        fun onPinFailed()
        fun onPinMatched()
    }
}

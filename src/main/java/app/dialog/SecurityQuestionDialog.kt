/*
 * Picks its mode once, at construction, by checking whether a question is stored in TinyDB. It
 * reports the outcome through the optional listener, which has to be set before a button is
 * pressed for the caller to hear of it. Both modes share the two text fields. The answer mode
 * hides the question field and shows the stored question as the title.
 */
package app.dialog

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.storage.prefs.tiny.db.TinyDB
import com.garvira.media.hide.picture.image.R

// The forgotten-lock question: with none saved it saves a question and its answer;
// with one saved it asks it, and the right answer resets the lock.
class SecurityQuestionDialog(activity: Activity) : AlertDialog(activity) {
    @JvmField
    var listener: SecurityQuestionListener? = null
    private val tinyDB = TinyDB(activity)
    val questionField = EditText(activity)
    val answerField = EditText(activity)

    init {
        val savedQuestion = tinyDB.getString("securityquestion")
        val fields = LinearLayout(activity)
        fields.orientation = LinearLayout.VERTICAL
        fields.addView(questionField)
        fields.addView(answerField)
        setView(fields)
        questionField.setHint(R.string.security_question_hint)
        answerField.setHint(R.string.security_answer_hint)
        // The question text itself is not checked. An empty question with a non-blank answer is
        // stored as empty, so the next opening is again in set-up mode.
        if (savedQuestion.isEmpty()) {
            setTitle(activity.getString(R.string.security_question))
            setButton(BUTTON_POSITIVE, activity.getString(R.string.save)) { _, _ ->
                // a blank answer is not saved: any blank answer would reset the lock
                if (answerField.text.isNotBlank()) {
                    tinyDB.putString("securityquestion", questionField.text.toString().trim())
                    tinyDB.putString("securityanswer", answerField.text.toString().trim())
                    listener?.onSaved()
                }
            }
        } else {
            setTitle(savedQuestion)
            questionField.visibility = LinearLayout.GONE
            setButton(BUTTON_POSITIVE, activity.getString(R.string.dialog_ok)) { _, _ ->
                if (answerField.text.toString().trim().equals(tinyDB.getString("securityanswer"), ignoreCase = true)) {
                    listener?.onReset()
                } else {
                    listener?.onAuthFailed()
                }
            }
        }
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.dialog_cancel)) { dialog, _ -> dialog.dismiss() }
    }

    interface SecurityQuestionListener {
        fun onAuthFailed()
        fun onSaved()
        fun onReset()
    }
}
